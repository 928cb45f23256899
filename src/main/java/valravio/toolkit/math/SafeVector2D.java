package valravio.toolkit.math;

import java.io.Serializable;

/**
 * A two-dimensional vector that callers treat as read-only; {@link Vector2D} is the mutable
 * subclass. Angles are in degrees, measured counter-clockwise from +x as atan2(y, x), so they lie
 * in (-180, 180]. In the field frame +x points to the enemy goal and y grows to the right of the
 * attack direction. A vector is invalid when a coordinate is NaN or infinite.
 */
public class SafeVector2D implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Below this length a vector counts as zero in {@link #isZeroThreshold()}.
	 */
	private static final double ZERO_THRESHOLD = 0.01;

	/** The origin (0,0). */
	public static final SafeVector2D ZERO = new SafeVector2D(0.0, 0.0);
	/** (0,-1): left from the own perspective. */
	public static final SafeVector2D UP = new SafeVector2D(0.0, -1.0);
	/** (0,1): right from the own perspective. */
	public static final SafeVector2D DOWN = new SafeVector2D(0.0, 1.0);
	/** (-1,0): towards the own goal. */
	public static final SafeVector2D LEFT = new SafeVector2D(-1.0, 0.0);
	/** (1,0): towards the enemy goal. */
	public static final SafeVector2D RIGHT = new SafeVector2D(1.0, 0.0);

	/**
	 * Protected so Vector2D can change them in place. Instances of this class itself have no
	 * mutator.
	 */
	protected double x_;
	protected double y_;

	/**
	 * The zero vector; for subclasses.
	 */
	protected SafeVector2D()
	{
		this(0.0, 0.0);
	}

	/**
	 * A vector with the given cartesian coordinates.
	 */
	public SafeVector2D(double x, double y)
	{
		x_ = x;
		y_ = y;
	}

	/**
	 * A copy of the given vector.
	 */
	public SafeVector2D(SafeVector2D other)
	{
		this(other.x_, other.y_);
	}

	/**
	 * Creates a vector of the given length pointing in the given direction (degrees).
	 */
	public static SafeVector2D createFromPolarCoordinates(double distance, double angle)
	{
		return new SafeVector2D(distance * Calculation.cos(angle), distance * Calculation.sin(angle));
	}

	/**
	 * The x coordinate.
	 */
	public double getX()
	{
		return x_;
	}

	/**
	 * The y coordinate.
	 */
	public double getY()
	{
		return y_;
	}

	/**
	 * The length of this vector.
	 */
	public double getDistance()
	{
		return Math.sqrt(x_ * x_ + y_ * y_);
	}

	/**
	 * The direction of this vector in degrees, in (-180, 180]; 0 for the zero vector.
	 */
	public double getAngle()
	{
		return Math.toDegrees(Math.atan2(y_, x_));
	}

	/**
	 * The Euclidean distance between this point and the other.
	 */
	public double distance(SafeVector2D other)
	{
		double dx = other.x_ - x_;
		double dy = other.y_ - y_;

		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The direction in degrees of the vector from this point to the destination.
	 */
	public double angleToDestination(SafeVector2D destination)
	{
		return Math.toDegrees(Math.atan2(destination.y_ - y_, destination.x_ - x_));
	}

	/**
	 * The unsigned angle in degrees, in [0, 180], between this vector and the other; 0 when one
	 * of them is the zero vector (e.g. the ball on the centre spot).
	 */
	public double calculateAngleBetween(SafeVector2D other)
	{
		// Only an exactly zero length is caught here. A tiny nonzero vector still goes through the
		// division.
		if (getDistance() == 0.0 || other.getDistance() == 0.0) return 0.0;
		double cos = scalarProduct(other) / (getDistance() * other.getDistance());

		// Rounding can push the quotient just past +-1 for (anti)parallel vectors.
		return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
	}

	/**
	 * The dot product of this vector and the other.
	 */
	public double scalarProduct(SafeVector2D other)
	{
		return x_ * other.x_ + y_ * other.y_;
	}

	/**
	 * The z component of the cross product of this vector and the other, x * other.y - y * other.x.
	 */
	public double zOfCrossProduct(SafeVector2D other)
	{
		// Positive when the other vector lies counter-clockwise of this one in the atan2 sense,
		// e.g. (1,0) x (0,1) = 1.
		return x_ * other.y_ - y_ * other.x_;
	}

	/**
	 * The signed length of this vector's projection on the given unit vector; negative when this
	 * vector points away from it.
	 */
	public double orthogonalProjectionOnUnitVector(SafeVector2D unit_vector)
	{
		// The unit vector must have length 1, or the result is scaled by its length. For example,
		// (3,4) on (1,0) gives 3, and on (-1,0) gives -3.
		return scalarProduct(unit_vector);
	}

	/**
	 * True when both coordinates equal the other's.
	 */
	public boolean isEqual(SafeVector2D other)
	{
		// Exact comparison: a NaN coordinate makes a vector unequal even to itself, and 0.0 equals
		// -0.0.
		return x_ == other.x_ && y_ == other.y_;
	}

	/**
	 * True when this vector is longer than the given value.
	 */
	public boolean isGreater(double value)
	{
		return getDistance() > value;
	}

	/**
	 * True when neither coordinate is NaN or infinite.
	 */
	public boolean isValid()
	{
		return !Double.isNaN(x_) && !Double.isInfinite(x_) && !Double.isNaN(y_) && !Double.isInfinite(y_);
	}

	/**
	 * True when both coordinates are exactly zero.
	 */
	public boolean isZero()
	{
		return x_ == 0.0 && y_ == 0.0;
	}

	/**
	 * True when this vector is shorter than a small threshold, so it counts as no movement.
	 */
	public boolean isZeroThreshold()
	{
		// A vector of length 0.005 counts as zero here, although isZero is false for it.
		return getDistance() < ZERO_THRESHOLD;
	}

	/**
	 * Copies the coordinates into the target.
	 */
	public void writeInto(Vector2D target)
	{
		target.setCoordinates(x_, y_);
	}

	/**
	 * Writes the absolute values of the coordinates into the target.
	 */
	public void writeIntoAsAbsolute(Vector2D target)
	{
		target.setCoordinates(Math.abs(x_), Math.abs(y_));
	}

	/**
	 * The coordinates rounded to the given number of decimals as "x y", the form of RCG lines.
	 */
	public String toRoundedString(int decimals)
	{
		return toString(decimals, " ");
	}

	/**
	 * The coordinates rounded to the given number of decimals, joined by the separator.
	 */
	public String toString(int decimals, String separator)
	{
		return Calculation.round(x_, decimals) + separator + Calculation.round(y_, decimals);
	}

	@Override
	public String toString()
	{
		return "(" + x_ + ", " + y_ + ")";
	}
}
