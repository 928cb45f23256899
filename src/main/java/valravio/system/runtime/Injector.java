/*
 * Assigns an object into fields of another object by reflection. inject first requires the
 * instance's class to carry @Injectable. It then sets every field declared on the target's class
 * that is marked @Injectable and whose type is an interface the instance's class implements
 * directly.
 */
package valravio.system.runtime;

import java.lang.reflect.Field;
import java.util.Arrays;

import valravio.system.runtime.annotation.Injectable;

public class Injector {

    public void inject(Object inject_to, Object instance_to_inject)
            throws IllegalArgumentException, IllegalAccessException {

        // A null instance fails here with a NullPointerException before any field is touched.
        if (instance_to_inject.getClass().getAnnotation(Injectable.class) == null) {
            throw new IllegalArgumentException(
                    "Class to inject must define the annotation @Injectable.");
        }

        // getDeclaredFields omits inherited fields, and getInterfaces omits interfaces declared on
        // superclasses, so neither ever matches.
        for (Field field : inject_to.getClass().getDeclaredFields()) {
            System.out.println(String.format(
                    "Examining field %s of %s.", field.getName(), inject_to));

            if (Arrays.asList(instance_to_inject.getClass().getInterfaces())
                    .contains(field.getType())
                    && field.getAnnotation(Injectable.class) != null) {
                System.out.println(String.format(
                        "inject %s to %s", instance_to_inject, inject_to));
                // No setAccessible call is made, so a field that is not accessible from Injector
                // raises an IllegalAccessException.
                field.set(inject_to, instance_to_inject);
            }
        }

    }
}
