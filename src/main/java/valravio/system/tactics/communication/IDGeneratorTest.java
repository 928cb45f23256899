package valravio.system.tactics.communication;

import java.util.ArrayList;
import java.util.Arrays;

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
		// The 330 sets of four numbers from 1..11 get IDs 0..329 in ascending order, so the last ID
		// belongs to 8, 9, 10, 11.
		assertEquals(Arrays.asList(8, 9, 10, 11), Arrays.asList(IDGenerator.requestUnums(329)));
	}

}
