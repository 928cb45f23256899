package valravio.system.tactics.communication;

import java.util.ArrayList;

import junit.framework.TestCase;

public class IDGeneratorTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testRequestID() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Tuples with repeated numbers all get -1 and permutations share an ID, so only
		// ascending sets of distinct numbers are checked.
		for (int a = 1; a <= 11; a++) {
			for (int b = a + 1; b <= 11; b++) {
				for (int c = b + 1; c <= 11; c++) {
					for (int d = c + 1; d <= 11; d++) {
						int id = IDGenerator.requestID(a, b, c, d);
						if (!ids.contains(id)) {
							ids.add(id);
						} else {
							System.out.println("id: "+id+"already in list!");
							System.out.println("numbers:" +a+" "+ b+" "+ c+" "+ d);
							fail();
						}
					}
				}
			}
		}
	}

	public void testRequestUnums() {
		// Only checks that ID 452 exists without an exception; nothing about the returned numbers
		// is asserted.
		IDGenerator.requestUnums(452);
	}

}
