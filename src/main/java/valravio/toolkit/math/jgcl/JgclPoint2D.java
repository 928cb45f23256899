package valravio.toolkit.math.jgcl;

/**
 * A point in the plane, read through its cartesian coordinates.
 */
public abstract class JgclPoint2D
{
	/**
	 * The x coordinate of this point.
	 */
	public abstract double x();

	/**
	 * The y coordinate of this point.
	 */
	public abstract double y();
}
