/*
 * Checks Polygon's convex hull, Calculation.determinant, area, centroid and vertex angles against
 * hand-worked points, and runs hull intersections and random hulls for exceptions and timing.
 * setUp rebuilds the fixed point sets before each test; the random cases draw points from
 * ExecutionDebugToolkit, and the intersection tests print their result and elapsed milliseconds
 * instead of asserting.
 */
package valravio.toolkit.math;

import valravio.system.ExecutionDebugToolkit;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.worldmodel.Ball;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PolygonTest 
{
	/**
	 * Number of valid random triangles testGetConvexHullOfRandomTriangle must process.
	 */
	private static final int TEST_COUNT = 1000;
	private static final double DELTA = 1e-3;
	/**
	 * points_ holds seven points whose hull is five of them; points_3_ is a 5 by 3 rectangle with
	 * a corner at the origin, intersected with the quadrilaterals points_2_ and points_4_.
	 */
	SafeVector2D[] points_ = new SafeVector2D[7];
	SafeVector2D[] points_2_ = new SafeVector2D[4];
	SafeVector2D[] points_3_ = new SafeVector2D[4];
	SafeVector2D[] points_4_ = new SafeVector2D[4];
	
	@Before
	public void setUp()
	{
		points_[0] = new SafeVector2D(2.0, 3.0);
		points_[1] = new SafeVector2D(3.0, 6.0);
		points_[2] = new SafeVector2D(5.0, 3.0);
		points_[3] = new SafeVector2D(6.0, 5.0);
		points_[4] = new SafeVector2D(7.0, 8.0);
		points_[5] = new SafeVector2D(9.0, 2.0);
		points_[6] = new SafeVector2D(8.0, 5.0);
		
		points_2_[0] = new SafeVector2D(-1.0, 3.0);
		points_2_[1] = new SafeVector2D(-3.0, -2.0);
		points_2_[2] = new SafeVector2D(2.0, -2.5);
		points_2_[3] = new SafeVector2D(4.0, 0.0);
		
		points_3_[0] = new SafeVector2D(0.0, 0.0);
		points_3_[1] = new SafeVector2D(-5.0, 0.0);
		points_3_[2] = new SafeVector2D(-5.0, -3.0);
		points_3_[3] = new SafeVector2D(0.0, -3.0);
	
		points_4_[0] = new SafeVector2D(-1.0, 3.0);
		points_4_[1] = new SafeVector2D(-3.0, -2.0);
		points_4_[2] = new SafeVector2D(-0.5, 3.0);
		points_4_[3] = new SafeVector2D(-0.7, 4.0);
	}

	@Test
	public void testGetConvexHullRandom()
	{
		// Only checks that building a hull from a random number of random points throws nothing.
		Polygon polygon = new Polygon(ExecutionDebugToolkit.createRandomCartesians(ExecutionDebugToolkit.randomInt(1000)));
		polygon.getConvexHull();
	}

	@Test
	public void testGetConvexHull() {
		Polygon polygon = new Polygon(points_);
		Polygon result = polygon.getConvexHull();
		
		// (5,3) and (6,5) fall inside; the hull starts at the leftmost point and climbs the upper
		// chain before returning along the lower one.
		Assert.assertEquals(5, result.size());
		Assert.assertTrue(result.getVertex(0).isEqual(points_[0]));
		Assert.assertTrue(result.getVertex(1).isEqual(points_[1]));
		Assert.assertTrue(result.getVertex(2).isEqual(points_[4]));
		Assert.assertTrue(result.getVertex(3).isEqual(points_[6]));
		Assert.assertTrue(result.getVertex(4).isEqual(points_[5]));
	}
	
	@Test
	public void testGetConvexHullTroubleTriangle()
	{
		SafeVector2D point_0 = new SafeVector2D(13.921257422278558,24.379936700136724);
		SafeVector2D point_1 = new SafeVector2D(-14.164590155636349,12.343100557446947);
		SafeVector2D point_2 = new SafeVector2D(1.59224704018155,2.034169938306911);
		
		Polygon polygon = new Triangle(point_0, point_1, point_2);
		Polygon result = polygon.getConvexHull();
		
		Assert.assertTrue(polygon.isTriangle());
		Assert.assertTrue(result.isTriangle());
		
	}
	
	@Test
	public void testGetConvexHullOfRandomTriangle()
	{
		SafeVector2D[] points;
		Polygon polygon;
		Polygon result;
		
		int count = 0;
		
		while (count < TEST_COUNT)
		{
			points = ExecutionDebugToolkit.createRandomCartesians(3);
			
			// Triples with repeated points are redrawn without advancing count, since the polygon
			// would drop the duplicate and no longer be a triangle.
			if (points[0].isEqual(points[1]) || points[1].isEqual(points[2]) || points[2].isEqual(points[0])) continue;
					
			polygon = new Triangle(points);
			result = polygon.getConvexHull();
			
			// The message carries the iteration and points so a failing triangle can be
			// reproduced.
			Assert.assertEquals(count + ": " + points[0].toString() + " / " + points[1].toString() + " / " + points[2].toString(), 3, result.size());
			Assert.assertTrue(polygon.isTriangle());
			Assert.assertTrue(result.isTriangle());
			
			count++;
		}
	}
	
	@Test
	public void testDeterminantAbove1()
	{
		// determinant(a, b, c) here is (b - a) × (c - a): (3,0) × (1,3) = 3·3 - 0·1 = 9.
		Assert.assertEquals(9.0, Calculation.determinant(points_[0], points_[2], points_[1]), DELTA);
	}
	
	@Test
	public void testDeterminantAbove2()
	{
		// (-6,4) × (-4,1) = -6 + 16 = 10.
		Assert.assertEquals(10.0, Calculation.determinant(points_[5], points_[1], points_[2]), DELTA);
	}
	
	@Test
	public void testDeterminantBelow1()
	{
		// (4,2) × (3,-1) = -4 - 6 = -10.
		Assert.assertEquals(-10.0, Calculation.determinant(points_[1], points_[4], points_[3]), DELTA);		
	}

	@Test
	public void testDeterminantBelow2()
	{
		// (-7,1) × (-4,1) = -7 + 4 = -3.
		Assert.assertEquals(-3.0, Calculation.determinant(points_[5], points_[0], points_[2]), DELTA);
	}
	
	@Test
	public void testDeterminantCollinear()
	{
		// (7,8), (9,2) and (8,5) lie on one line, so every ordering gives zero.
		Assert.assertEquals(0.0, Calculation.determinant(points_[4], points_[5], points_[6]), DELTA);	
		Assert.assertEquals(0.0, Calculation.determinant(points_[5], points_[4], points_[6]), DELTA);	
		Assert.assertEquals(0.0, Calculation.determinant(points_[6], points_[4], points_[5]), DELTA);	
		Assert.assertEquals(0.0, Calculation.determinant(points_[4], points_[6], points_[5]), DELTA);	
		Assert.assertEquals(0.0, Calculation.determinant(points_[6], points_[5], points_[4]), DELTA);	
		Assert.assertEquals(0.0, Calculation.determinant(points_[5], points_[6], points_[4]), DELTA);	
	}
	
	
	@Test
	public void testIsWithinAttackingArea()
	{
		Ball ball = new Ball();
		ball.setPosition(new SafeVector2D(52.4, -25.61));
		Assert.assertTrue(FieldAreas.isWithin(ball.getPosition(), 24));
	}
	
	
	@Test
	public void testIntersectConvexHulls()
	{
		Polygon p1 = new Polygon(points_4_);
		Polygon p2 = new Polygon(points_3_);
		
		// The first call is left out of the timing; the eight timed calls are converted from
		// nanoseconds to milliseconds by dividing by 1e6.
		Polygon intersection = p1.intersectConvexHulls(p2);
		
		long start = System.nanoTime();
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		long end = System.nanoTime();
		
		System.out.println(intersection);
		System.out.println("time: " + (end - start) / 1e6);


	}
	
	@Test
	public void testIntersectConvexHullsComplex()
	{
		Polygon p1 = new Polygon(points_2_);
		Polygon p2 = new Polygon(points_3_);
		
		// Same warm-up and timing as above, with the rectangle against the quadrilateral
		// points_2_.
		Polygon intersection = p1.intersectConvexHulls(p2);
		
		long start = System.nanoTime();
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		intersection = p1.intersectConvexHulls(p2);
		long end = System.nanoTime();
		
		System.out.println(intersection);
		System.out.println("time: " + (end - start) / 1e6);
	
	}
	
	@Test
	public void testAreaAndCenterOfSquare()
	{
		Polygon square = new Polygon();
		square.addVertex(new SafeVector2D(0.0, 0.0));
		square.addVertex(new SafeVector2D(1.0, 0.0));
		square.addVertex(new SafeVector2D(1.0, 1.0));
		square.addVertex(new SafeVector2D(0.0, 1.0));
		
		// Vertices are added counterclockwise, so the shoelace area comes out positive.
		Assert.assertEquals(1.0, square.getArea(), DELTA);
		Vector2D target = new Vector2D();
		square.getCenter(target);
		Assert.assertEquals(0.5, target.getX(), DELTA);
		Assert.assertEquals(0.5, target.getY(), DELTA);
	}
	
	@Test
	public void testAngleAtVertex()
	{
		Triangle triangle = new Triangle(new SafeVector2D(1.0, 1.0), 
				new SafeVector2D(2.0, 2.0),
				new SafeVector2D(2.0, 4.0));
		
		// At (2,2) the sides toward (1,1) and (2,4) are (-1,-1) and (0,2), whose cosine is -2 /
		// (√2 · 2) ≈ -0.707, giving 135 degrees.
		Assert.assertEquals(180.0, triangle.getAngleAtVertex(0) +
				triangle.getAngleAtVertex(1) +
				triangle.getAngleAtVertex(2), DELTA);
		Assert.assertEquals(26.565, triangle.getAngleAtVertex(0), DELTA);
		Assert.assertEquals(135.0, triangle.getAngleAtVertex(1), DELTA);
		Assert.assertEquals(18.435, triangle.getAngleAtVertex(2), DELTA);
	}

}
