/*
 * Marker for injectable classes and target fields; runtime retention lets Injector read it through
 * reflection.
 */
package valravio.system.runtime.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.TYPE })
public @interface Injectable {

}
