/*
 * Checks Polygon and Triangle as built from SafeVector2D: the convex hull, point containment,
 * vertex angles in degrees, validity and the circumcentre. It also checks two Vector2D rules:
 * rotate by -0.0 goes through polar form, and vector may write its result into its own base
 * argument.
 */
package valravio.toolkit.math;

import org.junit.Assert;
import org.junit.Test;

/**
 * Polygon and Triangle through the vector classes: hull, containment, angles, and the vector
 * rules the callers rest on.
 */
public class PolygonTriangleTest
{
	/**
	 * Absolute tolerance for coordinates; the angle checks use a looser tolerance of 1e-6.
	 */
	private static final double DELTA = 1e-9;

	@Test
	public void convexHullDropsTheInnerPoint()
	{
		// (3, 1) lies above the edge from (0, 0) to (6, 0) and inside the other edges, so it is
		// the one point the hull drops.
		Polygon polygon = new Polygon(new SafeVector2D(0.0, 0.0), new SafeVector2D(3.0, 1.0),
				new SafeVector2D(1.0, 3.0), new SafeVector2D(5.0, 5.0), new SafeVector2D(6.0, 0.0));

		Polygon hull = polygon.getConvexHull();

		// Starts at the smallest x and runs clockwise in the field frame.
		Assert.assertEquals(4, hull.size());
		Assert.assertTrue(hull.getVertex(0).isEqual(new SafeVector2D(0.0, 0.0)));
		Assert.assertTrue(hull.getVertex(1).isEqual(new SafeVector2D(1.0, 3.0)));
		Assert.assertTrue(hull.getVertex(2).isEqual(new SafeVector2D(5.0, 5.0)));
		Assert.assertTrue(hull.getVertex(3).isEqual(new SafeVector2D(6.0, 0.0)));
	}

	@Test
	public void triangleIsItsOwnConvexHull()
	{
		Triangle triangle = new Triangle(new SafeVector2D(0.0, 0.0), new SafeVector2D(1.0, 3.0),
				new SafeVector2D(2.0, 0.0));

		Polygon hull = triangle.getConvexHull();

		Assert.assertEquals(3, hull.size());
		// Even when nothing is dropped, getConvexHull returns a new Polygon, not the triangle
		// itself.
		Assert.assertNotSame(triangle, hull);
	}

	@Test
	public void convexHullOfAThreeVertexPolygonKeepsAllThree()
	{
		Polygon polygon = new Polygon(new SafeVector2D(0.0, 0.0), new SafeVector2D(1.0, 3.0),
				new SafeVector2D(2.0, 0.0));

		Assert.assertEquals(3, polygon.getConvexHull().size());
	}

	@Test
	public void pointInTriangleForEitherVertexOrderWithBoundary()
	{
		SafeVector2D a = new SafeVector2D(0.0, 0.0);
		SafeVector2D b = new SafeVector2D(4.0, 0.0);
		SafeVector2D c = new SafeVector2D(0.0, 4.0);

		// Both vertex orders are tried, so isWithin must not depend on the winding direction.
		for (Triangle triangle : new Triangle[] { new Triangle(a, b, c), new Triangle(a, c, b) })
		{
			Assert.assertTrue(triangle.isWithin(new SafeVector2D(1.0, 1.0)));
			// (2, 2) lies on the edge x + y = 4 and is expected inside, so boundary points count
			// as contained.
			Assert.assertTrue(triangle.isWithin(new SafeVector2D(2.0, 2.0)));
			Assert.assertTrue(triangle.isWithin(c));
			// Here x + y = 5, which is past the hypotenuse.
			Assert.assertFalse(triangle.isWithin(new SafeVector2D(2.5, 2.5)));
			Assert.assertFalse(triangle.isWithin(new SafeVector2D(-0.1, 1.0)));
		}
	}

	@Test
	public void polygonContainmentGoesThroughTheTriangulation()
	{
		Polygon square = new Polygon(new SafeVector2D(0.0, 0.0), new SafeVector2D(2.0, 0.0),
				new SafeVector2D(2.0, 2.0), new SafeVector2D(0.0, 2.0));

		Assert.assertTrue(square.isWithin(new SafeVector2D(1.5, 0.5)));
		// (2.5, 0.5) lies past the right edge x = 2.
		Assert.assertFalse(square.isWithin(new SafeVector2D(2.5, 0.5)));
	}

	@Test
	public void anglesAtVerticesOfRightTriangle()
	{
		Triangle triangle = new Triangle(new SafeVector2D(0.0, 0.0), new SafeVector2D(3.0, 0.0),
				new SafeVector2D(0.0, 4.0));

		// The right angle is at vertex 0. At (3, 0) the opposite leg is 4 and the adjacent leg is
		// 3, so the angle is atan2(4, 3), about 53.13 degrees. The angle at (0, 4) is about 36.87
		// degrees, and the three add up to 180.
		Assert.assertEquals(90.0, triangle.getAngleAtVertex(0), 1e-6);
		Assert.assertEquals(Math.toDegrees(Math.atan2(4.0, 3.0)), triangle.getAngleAtVertex(1), 1e-6);
		Assert.assertEquals(Math.toDegrees(Math.atan2(3.0, 4.0)), triangle.getAngleAtVertex(2), 1e-6);
	}

	@Test
	public void collinearTriangleIsInvalidAndCircumCenterOfRightTriangleIsOnHypotenuse()
	{
		// All three points lie on y = x, so no triangle is formed.
		Assert.assertFalse(new Triangle(new SafeVector2D(0.0, 0.0), new SafeVector2D(1.0, 1.0),
				new SafeVector2D(2.0, 2.0)).isValid());

		Triangle triangle = new Triangle(new SafeVector2D(0.0, 0.0), new SafeVector2D(4.0, 0.0),
				new SafeVector2D(0.0, 2.0));
		Vector2D center = new Vector2D();

		Assert.assertTrue(triangle.isValid());
		// The right angle is at the origin, so the circumcentre is the midpoint of the hypotenuse
		// from (4, 0) to (0, 2), which is (2, 1).
		triangle.getCircumCenter(center);
		Assert.assertEquals(2.0, center.getX(), DELTA);
		Assert.assertEquals(1.0, center.getY(), DELTA);
	}

	@Test
	public void rotateGoesThroughPolarFormAndKeepsTheZeroVector()
	{
		Vector2D zero = new Vector2D();
		zero.rotate(-0.0);
		// Rotating the zero vector must leave it exactly zero.
		Assert.assertTrue(zero.isZero());

		// The polar path leaves a tiny positive x for a vector along +y; a rotation matrix would
		// give exactly 0, and Player's tackle probability tells the sides apart by that sign.
		Vector2D up = new Vector2D(0.0, 0.5);
		up.rotate(-0.0);
		Assert.assertTrue(up.getX() > 0.0);
		// The rotation keeps the length 0.5.
		Assert.assertEquals(0.5, up.getY(), DELTA);
	}

	@Test
	public void vectorIsATargetMinusBaseEvenWhenTheResultIsTheBase()
	{
		Vector2D base = new Vector2D(1.0, 5.0);

		// The target (4, 1) minus the base (1, 5) gives (3, -4). This is written into base and
		// base is returned, so the base is read before it is overwritten.
		Vector2D result = Vector2D.vector(new SafeVector2D(4.0, 1.0), base, base);

		Assert.assertSame(base, result);
		Assert.assertEquals(3.0, base.getX(), DELTA);
		Assert.assertEquals(-4.0, base.getY(), DELTA);
	}
}
