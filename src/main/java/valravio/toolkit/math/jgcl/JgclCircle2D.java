package valravio.toolkit.math.jgcl;

/**
 * A circle given by a placement (its center) and a radius. Any radius is accepted, including 0
 * and positive infinity. The circle keeps the placement object, so moving the placement moves the
 * circle.
 */
public class JgclCircle2D
{
	/**
	 * Relative tolerance for touching: a line or circle whose distance differs from the touching
	 * distance by at most this fraction of the radius (at least of 1) touches in exactly one
	 * point.
	 */
	private static final double TANGENT_TOLERANCE = 1e-9;

	private JgclAxis2Placement2D position_;

	private double radius_;

	/**
	 * A circle around the location of the placement.
	 */
	public JgclCircle2D(JgclAxis2Placement2D position, double radius)
	{
		position_ = position;
		radius_ = radius;
	}

	/**
	 * Centers this circle at the location of the placement.
	 */
	public void setCenter(JgclAxis2Placement2D position)
	{
		position_ = position;
	}

	/**
	 * Sets the radius of this circle.
	 */
	public void setRadius(double radius)
	{
		radius_ = radius;
	}

	/**
	 * The points where the infinite line meets this circle.
	 *
	 * @return No point when the line passes by, one when it touches the circle (within the
	 *         tolerance), two when it crosses; never null.
	 * @throws JgclIndefiniteSolution when the line's defining points coincide.
	 */
	public JgclPoint2D[] intersect(JgclLine2D line) throws JgclIndefiniteSolution
	{
		double cx = position_.location().x();
		double cy = position_.location().y();

		// t is NaN only when the line's two defining points coincide.
		double t = line.parameterOfProjection(cx, cy);
		if (Double.isNaN(t))
		{
			throw new JgclIndefiniteSolution("the line has no direction");
		}

		JgclVector2D dir = line.dir();
		double foot_x = line.p1x() + t * dir.x();
		double foot_y = line.p1y() + t * dir.y();

		double distance = Math.hypot(cx - foot_x, cy - foot_y);

		// This test runs before the crossing case. A nearly tangent line then gives its foot point
		// once, not two points a rounding error apart.
		if (touches(distance, radius_))
		{
			return new JgclPoint2D[] { new JgclCartesianPoint2D(foot_x, foot_y) };
		}
		// The test is written negated so that a NaN distance also yields no point.
		if (!(distance < radius_))
		{
			return new JgclPoint2D[0];
		}

		// half the chord length, along the unit direction of the line
		double half_chord = Math.sqrt((radius_ - distance) * (radius_ + distance));
		// The direction is as long as the defining segment, so it is scaled to unit length.
		// Example: radius 5 at distance 3 gives a half chord of sqrt(2 * 8) = 4.
		double length = Math.hypot(dir.x(), dir.y());
		double ux = dir.x() / length;
		double uy = dir.y() / length;

		// The first point lies from the foot towards p1, the second towards p2.
		return new JgclPoint2D[] {
				new JgclCartesianPoint2D(foot_x - ux * half_chord, foot_y - uy * half_chord),
				new JgclCartesianPoint2D(foot_x + ux * half_chord, foot_y + uy * half_chord) };
	}

	/**
	 * The points where the other circle meets this circle.
	 *
	 * @return No point when the circles are apart or one lies inside the other, one when they
	 *         touch (within the tolerance), two when they cross; never null.
	 * @throws JgclIndefiniteSolution when both circles are identical.
	 */
	public JgclPoint2D[] intersect(JgclCircle2D other) throws JgclIndefiniteSolution
	{
		double cx = position_.location().x();
		double cy = position_.location().y();
		double dx = other.position_.location().x() - cx;
		double dy = other.position_.location().y() - cy;
		double distance = Math.hypot(dx, dy);

		double r1 = radius_;
		double r2 = other.radius_;

		// This check comes first because a and the unit vector below divide by the distance.
		if (distance == 0.0)
		{
			if (r1 == r2)
			{
				throw new JgclIndefiniteSolution("the circles are identical");
			}
			// concentric circles never meet
			return new JgclPoint2D[0];
		}

		// Both tests scale the tolerance by the larger radius, so a small circle on a large one
		// uses the large circle's tolerance.
		double larger = Math.max(r1, r2);
		boolean outer_touch = touches(distance, r1 + r2, larger);
		boolean inner_touch = touches(distance, Math.abs(r1 - r2), larger);

		if (!outer_touch && !inner_touch
				&& !(distance < r1 + r2 && distance > Math.abs(r1 - r2)))
		{
			return new JgclPoint2D[0];
		}

		// distance from this center to the chord through the intersection points
		double a = (distance * distance + r1 * r1 - r2 * r2) / (2.0 * distance);
		// Example: distance 6 and radii 5 and 5 give a = 3 and a half chord of 4.
		double ux = dx / distance;
		double uy = dy / distance;
		double base_x = cx + a * ux;
		double base_y = cy + a * uy;

		// A touch returns the base point. Example: radii 5 and 2 at distance 3 give a = 5, a point
		// on this circle's rim.
		if (outer_touch || inner_touch)
		{
			return new JgclPoint2D[] { new JgclCartesianPoint2D(base_x, base_y) };
		}

		// The value is clamped at 0 because rounding can leave r1² slightly below a² for nearly
		// touching circles.
		double half_chord = Math.sqrt(Math.max(0.0, r1 * r1 - a * a));

		// Seen from this center towards the other, the first point lies to the left and the second
		// to the right.
		return new JgclPoint2D[] {
				new JgclCartesianPoint2D(base_x - uy * half_chord, base_y + ux * half_chord),
				new JgclCartesianPoint2D(base_x + uy * half_chord, base_y - ux * half_chord) };
	}

	/**
	 * Whether the distance equals the touching distance within the tolerance scaled by the
	 * radius. An infinite radius never touches.
	 */
	private static boolean touches(double distance, double touching_distance)
	{
		// For a line, the touching distance is the radius itself.
		return touches(distance, touching_distance, touching_distance);
	}

	/**
	 * Whether the distance equals the touching distance within the tolerance scaled by the given
	 * radius. An infinite radius never touches.
	 */
	private static boolean touches(double distance, double touching_distance, double radius)
	{
		// An infinite radius would make the tolerance infinite, and every distance would then
		// touch.
		if (Double.isInfinite(radius))
		{
			return false;
		}
		// Example: radius 1000 allows 1e-6, while radius 0.5 still allows 1e-9 because the scale
		// is at least 1.
		return Math.abs(distance - touching_distance) <= TANGENT_TOLERANCE * Math.max(1.0, radius);
	}
}
