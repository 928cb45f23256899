/*
 * Test execution layer whose methods only print their name and arguments to standard output, so a
 * run shows which call happened and with which values.
 */
package valravio.highlevel.system.generation;

import valravio.highlevel.system.Execution;

public class TestExecution implements Execution {

	/**
	 * No state is kept between calls, so these methods may be called in any order and any number
	 * of times.
	 */
	public void run( String param ) {
		System.out.println ( "Test Execution run " + param );
		
	}
	
	public void jump() {
		System.out.println ( "Test Execution jump" );
	}
	
	public void kick() {
		System.out.println ( "Test Execution kick" );
	}

	public void action1(String local_string_param, int int_value,
			double double_value) {

		System.out.println("Execution action1 with lcoal string param : "
				+ local_string_param + " int value : " + int_value
				+ " double value: " + double_value);
	}

	public void action2(String constant, int int_value, String string_value) {

		System.out.println("Execution action2 with constant : " + constant
				+ " int value : " + int_value + " string value: "
				+ string_value);
	}

	/**
	 * Both ints are printed under separate labels, so a trace tells int_param from int_value.
	 */
	public void action3(String constant, int int_param, int int_value,
			double double_param) {

		System.out.println("Execution action3 with constant : " + constant
				+ " int param : " + int_param + " int value: " + int_value
				+ " double param : " + double_param);

	}
}
