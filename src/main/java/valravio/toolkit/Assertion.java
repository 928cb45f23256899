/*
 * Checks a condition with assert and prints any AssertionError to standard error.
 */
package valravio.toolkit;

public final class Assertion{	
	private static final boolean ENABLED = true;
	
	public static void report(boolean condition){
		try{
			// This throws only when the JVM runs with assertions enabled.
			assert condition;
		}catch(AssertionError v){
			v.printStackTrace(System.err);
		}	
	}

}
