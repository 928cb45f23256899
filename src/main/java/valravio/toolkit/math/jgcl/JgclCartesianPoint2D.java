package valravio.toolkit.math.jgcl;

/**
 * A point given by cartesian coordinates. Unlike most geometry objects of this package it can be
 * moved, so callers can reuse one instance instead of allocating a new point.
 */
public class JgclCartesianPoint2D extends JgclPoint2D
{
	/**
	 * These fields are not final. A line copies them when it is set, and a placement copies them
	 * once when it is created.
	 */
	private double x_;
	private double y_;

	/**
	 * A point at (x, y).
	 */
	public JgclCartesianPoint2D(double x, double y)
	{
		x_ = x;
		y_ = y;
	}

	/**
	 * Moves this point to (x, y).
	 */
	public void setCoordinates(double x, double y)
	{
		x_ = x;
		y_ = y;
	}

	@Override
	public double x()
	{
		return x_;
	}

	@Override
	public double y()
	{
		return y_;
	}

	@Override
	public String toString()
	{
		return "(" + x_ + ", " + y_ + ")";
	}
}
