/*
 * Implements Execution by printing a line tagged "[E]" for each called method, with the
 * abstraction for cover.
 */
package valravio.system.lowlevel.execution;

import valravio.highlevel.system.Execution;

/**
 * Prints the called execution methods.
 *
 */
public class TestDynamicExecute implements Execution{


	public void cover(int abstraction) {
		System.out.println("[E] cover " + abstraction);
	}

        public void dummy() {
            System.out.println("[E] dummy");
        }

}
