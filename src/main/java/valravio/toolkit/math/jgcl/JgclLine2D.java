package valravio.toolkit.math.jgcl;

/**
 * The infinite line through two points. The points' coordinates are copied, so the caller may
 * move its point objects and hand them in again through {@link #set(JgclPoint2D, JgclPoint2D)}.
 */
public class JgclLine2D
{
	/**
	 * Relative tolerance of the parallel test: two lines are parallel when the cross product of
	 * their directions is at most this fraction of the product of the directions' lengths. It is
	 * the same test as Vector2D.identicalDirection, so Line.intersect and
	 * {@link #intersect1Line(JgclLine2D)} agree on which lines are parallel.
	 */
	private static final double PARALLEL_EPSILON = 1e-12;

	private double p1x_;
	private double p1y_;
	private double p2x_;
	private double p2y_;

	/**
	 * The line through p1 and p2; its direction points from p1 to p2.
	 */
	public JgclLine2D(JgclPoint2D p1, JgclPoint2D p2)
	{
		set(p1, p2);
	}

	/**
	 * Makes this the line through p1 and p2.
	 */
	public void set(JgclPoint2D p1, JgclPoint2D p2)
	{
		// The coordinates are copied, so moving p1 or p2 afterwards leaves the line unchanged.
		p1x_ = p1.x();
		p1y_ = p1.y();
		p2x_ = p2.x();
		p2y_ = p2.y();
	}

	/**
	 * The direction of this line, p2 - p1. It is not normalised: its length is the distance
	 * between the two defining points.
	 */
	public JgclVector2D dir()
	{
		// A new vector is made on each call. It is zero when both defining points coincide.
		return new JgclVector2D(p2x_ - p1x_, p2y_ - p1y_);
	}

	/**
	 * The foot of the perpendicular from the point onto this line, or null when the two defining
	 * points coincide and there is no line.
	 */
	public JgclPoint2D nearestProjectFrom(JgclPoint2D point)
	{
		double t = parameterOfProjection(point.x(), point.y());

		if (Double.isNaN(t))
		{
			return null;
		}

		return new JgclCartesianPoint2D(p1x_ + t * (p2x_ - p1x_), p1y_ + t * (p2y_ - p1y_));
	}

	/**
	 * The intersection point of this line and the other.
	 *
	 * @return The intersection point, or null when the lines are parallel and distinct.
	 * @throws JgclIndefiniteSolution when the lines coincide.
	 */
	public JgclPoint2D intersect1Line(JgclLine2D other) throws JgclIndefiniteSolution
	{
		double dx = p2x_ - p1x_;
		double dy = p2y_ - p1y_;
		double other_dx = other.p2x_ - other.p1x_;
		double other_dy = other.p2y_ - other.p1y_;

		// offset from this line's first point to the other's
		double px = other.p1x_ - p1x_;
		double py = other.p1y_ - p1y_;

		// o is the cross product of both directions and is zero for parallel lines.
		double o = dx * other_dy - dy * other_dx;
		double length = Math.sqrt(dx * dx + dy * dy);
		double other_length = Math.sqrt(other_dx * other_dx + other_dy * other_dy);

		// The test is relative, so scaling all coordinates by one factor does not change which
		// lines count as parallel.
		if (Math.abs(o) <= PARALLEL_EPSILON * length * other_length)
		{
			// parallel: the lines coincide when the offset runs along this line too
			double offset_cross = px * dy - py * dx;
			double offset_length = Math.sqrt(px * px + py * py);
			if (Math.abs(offset_cross) <= PARALLEL_EPSILON * offset_length * length)
			{
				throw new JgclIndefiniteSolution("the lines coincide");
			}
			return null;
		}

		// pb / o is the intersection's parameter along this line, and pa / o its parameter along
		// the other line.
		double pa = px * dy - py * dx;
		double pb = px * other_dy - py * other_dx;

		// The point is computed on both lines and averaged, which halves the rounding error of
		// nearly parallel lines.
		double line_x = p1x_ + dx * pb / o;
		double line_y = p1y_ + dy * pb / o;
		double mate_x = other.p1x_ + other_dx * pa / o;
		double mate_y = other.p1y_ + other_dy * pa / o;

		// Each half is taken before adding, so two huge coordinates cannot overflow to infinity in
		// the sum.
		return new JgclCartesianPoint2D(line_x * 0.5 + mate_x * 0.5, line_y * 0.5 + mate_y * 0.5);
	}

	/**
	 * The parameter t of the foot of the perpendicular from (x, y), which lies at p1 + t (p2 - p1);
	 * NaN when p1 and p2 coincide.
	 */
	double parameterOfProjection(double x, double y)
	{
		double dx = p2x_ - p1x_;
		double dy = p2y_ - p1y_;
		double squared_length = dx * dx + dy * dy;

		if (squared_length == 0.0)
		{
			return Double.NaN;
		}

		// t is not clamped to [0, 1], since the line is infinite. Example: p1 (0,0), p2 (2,0) and
		// point (1,5) give t = 2 / 4 = 0.5, the foot (1,0).
		return ((x - p1x_) * dx + (y - p1y_) * dy) / squared_length;
	}

	/**
	 * The x coordinate of the first defining point.
	 */
	double p1x()
	{
		return p1x_;
	}

	/**
	 * The y coordinate of the first defining point.
	 */
	double p1y()
	{
		return p1y_;
	}
}
