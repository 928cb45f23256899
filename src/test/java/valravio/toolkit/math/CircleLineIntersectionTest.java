/*
 * Checks Circle and Line against the IntersectionPoints they return, reading each point by index
 * into a Vector2D the caller owns. The cases are a secant, a tangent, a miss, an infinite radius
 * followed by reconfigure, two crossing circles, identical circles giving null, tangents refused
 * when the intersection is indefinite, parallel and coinciding lines, and the projection and
 * factor of a point on a line.
 */
package valravio.toolkit.math;

import org.junit.Assert;
import org.junit.Test;

import valravio.toolkit.math.jgcl.JgclIndefiniteSolution;

/**
 * Circle and Line intersections as the callers use them, worked by the jgcl classes.
 */
public class CircleLineIntersectionTest
{
	/**
	 * Absolute tolerance for every coordinate compared below.
	 */
	private static final double DELTA = 1e-9;

	@Test
	public void lineThroughCircleGivesBothCrossings()
	{
		Circle circle = new Circle(new SafeVector2D(1.0, 1.0), 2.0);
		// The line through x = -5 and x = -4 is y = 1, which passes through the centre, so it
		// meets the circle at x = 1 - 2 = -1 and x = 1 + 2 = 3.
		Line line = new Line(new SafeVector2D(-5.0, 1.0), new SafeVector2D(-4.0, 1.0));

		IntersectionPoints points = circle.intersectLine(line);

		Assert.assertEquals(2, points.getIntersectionPointsCount());
		Vector2D first = new Vector2D();
		Vector2D second = new Vector2D();
		// The test does not fix the order of the two points, so their x values are checked through
		// min and max.
		points.writeIntersectionPointInto(0, first);
		points.writeIntersectionPointInto(1, second);
		// the line is infinite: both crossings lie beyond the segment's end
		Assert.assertEquals(-1.0, Math.min(first.getX(), second.getX()), DELTA);
		Assert.assertEquals(3.0, Math.max(first.getX(), second.getX()), DELTA);
		Assert.assertEquals(1.0, first.getY(), DELTA);
		Assert.assertEquals(1.0, second.getY(), DELTA);
	}

	@Test
	public void tangentGivesExactlyTheTouchingPoint()
	{
		Circle circle = new Circle(new SafeVector2D(1.0, 1.0), 2.0);
		// y = 3 lies exactly one radius (3 - 1 = 2) above the centre, so a single point (1, 3) is
		// expected, not two equal ones.
		Line line = new Line(new SafeVector2D(0.0, 3.0), new SafeVector2D(5.0, 3.0));

		IntersectionPoints points = circle.intersectLine(line);

		Assert.assertEquals(1, points.getIntersectionPointsCount());
		Vector2D touching = new Vector2D();
		points.writeIntersectionPointInto(0, touching);
		Assert.assertEquals(1.0, touching.getX(), DELTA);
		Assert.assertEquals(3.0, touching.getY(), DELTA);
	}

	@Test
	public void lineMissingTheCircleGivesNoPoint()
	{
		Circle circle = new Circle(new SafeVector2D(1.0, 1.0), 2.0);
		// This line is y = 3.5 - 0.1x, whose distance from (1, 1) is |0.1 + 1 - 3.5| / sqrt(1.01),
		// about 2.39, which is more than the radius 2.
		Line line = new Line(new SafeVector2D(0.0, 3.5), new SafeVector2D(5.0, 3.0));

		Assert.assertEquals(0, circle.intersectLine(line).getIntersectionPointsCount());
	}

	@Test
	public void infiniteRadiusIsAcceptedAndTheCircleCanBeReconfigured()
	{
		// as ExecLowLevel builds its scratch circle
		Circle circle = new Circle(new Vector2D(), Double.POSITIVE_INFINITY);
		Assert.assertTrue(circle.isWithin(new SafeVector2D(1e6, -1e6)));

		// reconfigure sets a new centre and a finite radius on the same object, so an
		// infinite-radius circle can be reused.
		circle.reconfigure(new SafeVector2D(4.0, 0.0), 1.0);

		Line line = new Line(new SafeVector2D(0.0, 0.0), new SafeVector2D(1.0, 0.0));
		// The x axis passes through the new centre (4, 0), so the crossings are x = 3 and x = 5,
		// and whichever comes first lies 1 away from 4.
		IntersectionPoints points = circle.intersectLine(line);
		Assert.assertEquals(2, points.getIntersectionPointsCount());
		Vector2D point = new Vector2D();
		points.writeIntersectionPointInto(0, point);
		Assert.assertEquals(1.0, Math.abs(point.getX() - 4.0), DELTA);
	}

	@Test
	public void crossingCirclesMeetInTwoPointsOnBoth()
	{
		Circle first = new Circle(new SafeVector2D(0.0, 0.0), 5.0);
		// The centres are 8 apart, so the common chord lies at x = 4 with half-length sqrt(25 -
		// 16) = 3, giving (4, 3) and (4, -3).
		Circle second = new Circle(new SafeVector2D(8.0, 0.0), 5.0);

		IntersectionPoints points = first.intersectCircle(second);

		Assert.assertEquals(2, points.getIntersectionPointsCount());
		Vector2D point = new Vector2D();
		for (int i = 0; i < 2; i++)
		{
			points.writeIntersectionPointInto(i, point);
			Assert.assertEquals(4.0, point.getX(), DELTA);
			Assert.assertEquals(3.0, Math.abs(point.getY()), DELTA);
		}
	}

	@Test
	public void identicalCirclesHaveNoDefiniteIntersection()
	{
		Circle first = new Circle(new SafeVector2D(2.0, 2.0), 1.0);
		Circle second = new Circle(new SafeVector2D(2.0, 2.0), 1.0);

		// Identical circles give null rather than an empty IntersectionPoints, so callers must
		// check for null before counting.
		Assert.assertNull(first.intersectCircle(second));
	}

	@Test
	public void noTangentsWhenTheIntersectionIsIndefinite()
	{
		// A NaN radius contains no point, and intersectCircle then gives null.
		Circle circle = new Circle(new SafeVector2D(0.0, 0.0), Double.NaN);

		// The two fresh Line objects are where the tangents would be written; only the false
		// result is checked.
		Assert.assertFalse(circle.writeTangentsFromPointOusideCircle(new SafeVector2D(2.0, 1.0),
				new Line(), new Line()));
	}

	@Test
	public void parallelLinesDoNotIntersect() throws JgclIndefiniteSolution
	{
		Line first = new Line(new SafeVector2D(0.0, 0.0), new SafeVector2D(2.0, 1.0));
		// The direction (-4, -2) is parallel to (2, 1), but the start (0, 1) is off the first
		// line.
		Line second = new Line(new SafeVector2D(0.0, 1.0), new SafeVector2D(-4.0, -1.0));

		Assert.assertFalse(first.intersect(second, new Vector2D()));
		// The two APIs report parallel lines differently: the wrapper returns false and the
		// internal line returns null.
		Assert.assertNull(first.getInternalLine().intersect1Line(second.getInternalLine()));
	}

	@Test(expected = JgclIndefiniteSolution.class)
	public void coincidingLinesHaveNoDefiniteIntersection() throws JgclIndefiniteSolution
	{
		Line first = new Line(new SafeVector2D(0.0, 0.0), new SafeVector2D(2.0, 1.0));
		// Both points satisfy y = x / 2, so this is the first line again; intersect1Line throws
		// instead of returning null.
		Line second = new Line(new SafeVector2D(4.0, 2.0), new SafeVector2D(6.0, 3.0));

		first.getInternalLine().intersect1Line(second.getInternalLine());
	}

	@Test
	public void projectionIsTheFootOfThePerpendicular()
	{
		Line line = new Line(new SafeVector2D(0.0, 0.0), new SafeVector2D(2.0, 2.0));
		Vector2D foot = new Vector2D();

		line.projectPointOnLine(new SafeVector2D(0.0, 4.0), foot);

		// Projecting (0, 4) onto the direction (1, 1) / sqrt(2) gives 4 / sqrt(2) along the line,
		// that is (2, 2).
		Assert.assertEquals(2.0, foot.getX(), DELTA);
		Assert.assertEquals(2.0, foot.getY(), DELTA);
		// the factor divides by the unnormalised direction's x
		Assert.assertEquals(0.5, line.getFactor(SafeVector2D.ZERO, new SafeVector2D(1.0, 5.0)), DELTA);
	}
}
