/*
 * JUnit checks of Line: distances from points to a horizontal segment, and a long seeded random
 * comparison of Line.intersect against the intersection that the wrapped geometry line computes.
 */
package valravio.toolkit.math;

import java.util.Random;

import junit.framework.TestCase;

import valravio.toolkit.math.jgcl.JgclIndefiniteSolution;
import valravio.toolkit.math.jgcl.JgclPoint2D;

/**
 * test the line class
 *
 */
public class LineTest extends TestCase {

	public LineTest(String name) {
		super(name);
		
	}
	protected void setUp() throws Exception {
		super.setUp();
	}
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testPointDistance() {
		Vector2D p = new Vector2D(0, 0);
		Vector2D q = new Vector2D(0, 1);
		Vector2D r = new Vector2D(3, -2);
		Vector2D s = new Vector2D(-6, -1);
		
		// The expected values are the vertical offsets from y=2; for example, r=(3,-2) expects
		// 2-(-2)=4 even though r lies to the right of the end point (0,2).
		Line line = new Line(new SafeVector2D(-2, 2), new SafeVector2D(0, 2));
		assertEquals(2d, line.getDistance(p), 0.0001);
		assertEquals(1d, line.getDistance(q), 0.0001);
		assertEquals(4d, line.getDistance(r), 0.0001);
		assertEquals(3d, line.getDistance(s), 0.0001);
	}
	
	/**
	 * Reference result: a non-null point from intersect1Line is copied and returns true, while
	 * null or JgclIndefiniteSolution sets both coordinates to positive infinity and returns false.
	 */
	public boolean intersect(Line first_line, Line second_line, Vector2D result) {
		JgclPoint2D r = null;
		try {
			r = first_line.getInternalLine().intersect1Line(second_line.getInternalLine());
			if (r != null) {
				result.setX(r.x());
				result.setY(r.y());
				return true;
			}
		} catch (JgclIndefiniteSolution e) {
		}
		
		result.setX(Double.POSITIVE_INFINITY);
		result.setY(Double.POSITIVE_INFINITY);
		
		return false;
	}
	
	public void testRandom() {
		// The fixed seed draws the same sequence on every run, so the index printed in a failing
		// assertion can be reproduced.
		Random rand = new Random(213456);

		final int TEST_COUNT = 99999999;
		int executed_tests = 0;
		
		for (int i = 0; i < TEST_COUNT; i++) {
			
			// Prints progress once every million iterations of the loop.
			if (i % 1000000 == 0) {
				System.out.println(i);
			}
			
			double first_sx = rand.nextDouble();
			double first_sy = rand.nextDouble();
			double first_ex = rand.nextDouble();
			double first_ey = rand.nextDouble();
			
			double second_sx = rand.nextDouble();
			double second_sy = rand.nextDouble();
			double second_ex = rand.nextDouble();
			double second_ey = rand.nextDouble();
			
			Vector2D old_first_start = new Vector2D(first_sx, first_sy);
			Vector2D old_first_end = new Vector2D(first_ex, first_ey);
			Vector2D old_second_start = new Vector2D(second_sx, second_sy);
			Vector2D old_second_end = new Vector2D(second_ex, second_ey);

			Vector2D new_first_start = new Vector2D(first_sx, first_sy);
			Vector2D new_first_end = new Vector2D(first_ex, first_ey);
			Vector2D new_second_start = new Vector2D(second_sx, second_sy);
			Vector2D new_second_end = new Vector2D(second_ex, second_ey);

			// The Line constructor asserts a positive length, so pairs where either segment is
			// 0.0001 or shorter are skipped and are not counted as executed.
			if (old_first_start.distance(old_first_end) <= 0.0001 ||
					old_second_start.distance(old_second_end) <= 0.0001) {
				continue;
			}
			
			executed_tests++;
			Line new_first_line = new Line(new_first_start, new_first_end);
			Line new_second_line = new Line(new_second_start, new_second_end);
			Line old_first_line = new Line(old_first_start, old_first_end);
			Line old_second_line = new Line(old_second_start, old_second_end);
			
			Vector2D old_result = new Vector2D();
			Vector2D new_result = new Vector2D();
			
			boolean old_ok = this.intersect(old_first_line, old_second_line, old_result);
			boolean new_ok = new_first_line.intersect(new_second_line, new_result);
		
			// Coordinates are compared only when the reference found a point, but the success
			// flags are always compared, so both methods must reject the same pairs.
			if (old_ok) {
				assertEquals(i + " x", old_result.getX(), new_result.getX(), 0.000001);
				assertEquals(i + " y", old_result.getY(), new_result.getY(), 0.000001);
			}
			assertEquals(i + "", old_ok, new_ok);
		}
		
		System.out.println("executed " + executed_tests + " tests");
	}
}
