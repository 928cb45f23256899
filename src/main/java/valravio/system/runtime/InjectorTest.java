/*
 * Checks Injector with one annotated implementation and a holder whose annotated field has the
 * implemented interface type. The test passes when calling through the injected field raises no
 * NullPointerException.
 */
package valravio.system.runtime;

import valravio.system.runtime.annotation.Injectable;

import org.junit.Test;

public class InjectorTest {

    @Test
    public void testInjecetion() throws Exception {
        Injector injector = new Injector();
        GiveMeAllINeed inject_to = new GiveMeAllINeed();
        Object instance_to_inject = new ImplementationOfInjectableClass();
        injector.inject(inject_to, instance_to_inject);
        inject_to.doSomethingWithInjectable();
    }

    @Injectable
    public class ImplementationOfInjectableClass implements
            InterfaceOfInjectableClass {

        @Override
        public void doSomething() {
        }

    }

    public class GiveMeAllINeed {

        /**
         * Package-private, so Injector in the same package can set it without setAccessible.
         */
        @Injectable
        InterfaceOfInjectableClass injectable_;

        public void doSomethingWithInjectable() {
            injectable_.doSomething();
        }

    }

    public interface InterfaceOfInjectableClass {
        void doSomething();
    }

}
