/*
 * Builds the assignment array 1 to 11 and prints the advice generated for it, in which the first
 * entry is left out and players 2 to 11 mark enemies 2 to 11.
 */
package valravio.system.tactics.coach;

import junit.framework.TestCase;

public class CLangCreatorTest extends TestCase {
	private CLangCreator cLangCreator = null;

	public CLangCreatorTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		cLangCreator = new CLangCreator();
	}
	
	protected void tearDown() throws Exception {
		cLangCreator = null;
		super.tearDown();
	}

	public void testGetCompleteDefenderAssignments() {
		int[] assignments = new int[] {1,2,3,4,5,6,7,8,9,10,11};
		String actualReturn = CLangCreator.getCompleteDefenderAssignments(assignments, 10);
		System.out.println(actualReturn);
		assertTrue (true);
	}
}
