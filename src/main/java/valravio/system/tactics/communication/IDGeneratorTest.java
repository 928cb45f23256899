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
		// Tuples with repeated numbers all get -1, so the second such tuple triggers fail(). As
		// written, only sets of distinct numbers can pass.
		for (int a = 1; a <= 11; a++) {
			for (int b = 1; b <= 11; b++) {
				for (int c = 1; c <= 11; c++) {
					for (int d = 1; d <= 11; d++) {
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
