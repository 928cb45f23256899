/*
 * Test evaluation methods that print their arguments and return fixed answers: the boolean checks
 * always return false, condition returns 1 for equal ints and 0 otherwise, and unify binds its
 * term to a value that depends on how often it has been called.
 */
package valravio.highlevel.system.generation;

import valravio.highlevel.system.Evaluation;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.Term;

public class TestConditions implements Evaluation {
	
	public boolean isSuper( String x, double bond_value ){
		System.out.println ( "questioning isSuper Object " + x + " double value " + bond_value  );
		return false;
	}
	
	public boolean isSexy( String x, double double_value ){
		System.out.println ( "questioning isSexy Object " + x + " double value " + double_value  );
		return false;
	}
	
	public boolean isFun( String x, int int_value ){
		System.out.println ( "questioning isFun Object " + x + " int value " + int_value  );
		return false;
	}
	
	public boolean isHappy( String x, String y, String string_value){
		System.out.println ( "questioning isHappy Object " + x + " Object " + y 
				+ " string_value " + string_value );
		return false;
	}
	
	public int condition( int x, int y ){
		
		if(x == y)
			return 1;
		
		return 0;
	}
	
	public int someDynamicCondition( String x, String y ) {
		return -1;
	}
	
	public int anotherDynamicCondition() {
		return -1;
	}
	
	/**
	 * Counts unify calls over the object's whole life and is never reset.
	 */
	private int calls_ = 0;

	public int unify(Term to_unify) {
		System.out.print ( "TestConditions.unify");
		
		// The first call binds -1 and returns 2; the second and every later call binds 1 and
		// returns -2.
		if( ++calls_ > 1) {
			System.out.println ( "(1)");
			to_unify.bind(new IntNumber( 1 ) );
			return -2;
		}
		else {
			System.out.println ( "(-1)");
			to_unify.bind(new IntNumber( -1 ) );
			return  2;
		}
	}
	
}
