package valravio.toolkit.math.jgcl;

/**
 * An immutable vector in the plane.
 */
public class JgclVector2D
{
	/**
	 * The unit vector along the x axis, (1, 0).
	 */
	public static final JgclVector2D xUnitVector = new JgclVector2D(1.0, 0.0);

	/**
	 * Final fields make instances immutable, so the shared xUnitVector can be handed out without
	 * copies.
	 */
	private final double x_;
	private final double y_;

	/**
	 * The vector (x, y).
	 */
	public JgclVector2D(double x, double y)
	{
		x_ = x;
		y_ = y;
	}

	/**
	 * The x component of this vector.
	 */
	public double x()
	{
		return x_;
	}

	/**
	 * The y component of this vector.
	 */
	public double y()
	{
		return y_;
	}
}
