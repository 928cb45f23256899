package valravio.toolkit.math;

import valravio.toolkit.pool.ReusableObject;

/**
 * The mutable two-dimensional vector. Angles are in degrees (see {@link SafeVector2D}). Every
 * mutator changes this vector in place; reset() makes it (0,0) again, so pooled instances can be
 * reused.
 */
public class Vector2D extends SafeVector2D implements ReusableObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Relative tolerance of the parallel test in {@link #identicalDirection(SafeVector2D, boolean)}.
	 */
	private static final double PARALLEL_EPSILON = 1e-12;

	/**
	 * The zero vector.
	 */
	public Vector2D()
	{
		super();
	}

	/**
	 * A vector with the given cartesian coordinates.
	 */
	public Vector2D(double x, double y)
	{
		super(x, y);
	}

	/**
	 * With polar set, a is the length and b the direction in degrees; otherwise they are x and y.
	 */
	public Vector2D(double a, double b, boolean polar)
	{
		// The arguments are stored as cartesian first and overwritten when polar is set.
		super(a, b);

		if (polar)
		{
			setPolarCoordinates(a, b);
		}
	}

	/**
	 * A copy of the given vector.
	 */
	public Vector2D(SafeVector2D other)
	{
		super(other);
	}

	/**
	 * Sets result to a - b, the vector from b to a, and returns result. result may be a or b.
	 */
	public static Vector2D vector(SafeVector2D a, SafeVector2D b, Vector2D result)
	{
		// Both differences are computed before setCoordinates writes anything, which is why result
		// may be a or b.
		result.setCoordinates(a.x_ - b.x_, a.y_ - b.y_);

		return result;
	}

	/**
	 * Swaps the coordinates of the two vectors.
	 */
	public static void swapVectors(Vector2D a, Vector2D b)
	{
		// a's coordinates are saved first because setCoordinates overwrites them.
		double x = a.x_;
		double y = a.y_;

		a.setCoordinates(b.x_, b.y_);
		b.setCoordinates(x, y);
	}

	/**
	 * Makes this the zero vector.
	 */
	@Override
	public void reset()
	{
		setCoordinates(0.0, 0.0);
	}

	/**
	 * Sets the x coordinate.
	 */
	public void setX(double x)
	{
		x_ = x;
	}

	/**
	 * Sets the y coordinate.
	 */
	public void setY(double y)
	{
		y_ = y;
	}

	/**
	 * Adds the value to the x coordinate.
	 */
	public void addToX(double value)
	{
		x_ += value;
	}

	/**
	 * Adds the value to the y coordinate.
	 */
	public void addToY(double value)
	{
		y_ += value;
	}

	/**
	 * Sets both cartesian coordinates.
	 */
	public void setCoordinates(double x, double y)
	{
		x_ = x;
		y_ = y;
	}

	/**
	 * Sets this vector to the given length and direction (degrees).
	 */
	public void setPolarCoordinates(double distance, double angle)
	{
		setCoordinates(distance * Calculation.cos(angle), distance * Calculation.sin(angle));
	}

	/**
	 * Scales this vector to the given length, keeping its direction; the zero vector becomes
	 * (distance, 0).
	 */
	public void setDistance(double distance)
	{
		// A negative length makes the vector point the opposite way.
		setPolarCoordinates(distance, getAngle());
	}

	/**
	 * Turns this vector to the given direction (degrees), keeping its length.
	 */
	public void setAngle(double angle)
	{
		setPolarCoordinates(getDistance(), angle);
	}

	/**
	 * Sets both coordinates to positive infinity, farther than any point.
	 */
	public void setInfinty()
	{
		// Infinite coordinates make isValid false.
		setCoordinates(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	/**
	 * Adds the other vector to this one.
	 */
	public void add(SafeVector2D other)
	{
		x_ += other.x_;
		y_ += other.y_;
	}

	/**
	 * Subtracts the other vector from this one.
	 */
	public void subtract(SafeVector2D other)
	{
		x_ -= other.x_;
		y_ -= other.y_;
	}

	/**
	 * Multiplies both coordinates by the factor.
	 */
	public void multiply(double factor)
	{
		x_ *= factor;
		y_ *= factor;
	}

	/**
	 * Divides both coordinates by the divisor.
	 */
	public void divide(double divisor)
	{
		x_ /= divisor;
		y_ /= divisor;
	}

	/**
	 * Rotates this vector counter-clockwise by the angle (degrees), through its polar form.
	 */
	public void rotate(double angle)
	{
		// The round trip through length and angle adds rounding, so a rotation by 0 may change the
		// last digits.
		setPolarCoordinates(getDistance(), getAngle() + angle);
	}

	/**
	 * Scales this vector to length 1. Undefined for the zero vector.
	 */
	public void unitVector()
	{
		// For the zero vector this is 0 / 0, which makes both coordinates NaN.
		divide(getDistance());
	}

	/**
	 * True when this vector and the other are parallel and point the same way; with
	 * opposite_counts set, parallel vectors pointing opposite ways count too, so the result tells
	 * whether lines along them are parallel.
	 */
	public boolean identicalDirection(SafeVector2D other, boolean opposite_counts)
	{
		double cross = zOfCrossProduct(other);

		// The tolerance scales with both lengths, so the test behaves the same at any scale. For
		// (1,0) and (2,1e-13) the cross product is 1e-13, below 2e-12, so the vectors count as
		// parallel. With a zero vector the bound is 0 and the cross product is 0, so the test
		// passes.
		if (Math.abs(cross) > PARALLEL_EPSILON * getDistance() * other.getDistance())
		{
			return false;
		}

		// The dot product tells same from opposite direction. It is 0 when either vector is zero,
		// so that case is false unless opposite_counts is set.
		return opposite_counts || scalarProduct(other) > 0.0;
	}

	/**
	 * Replaces each coordinate c by the sum of the geometric sequence c, c * decay, ... over the
	 * given number of cycles.
	 */
	public void sumOfGeometricSequence(double decay, int cycles)
	{
		setCoordinates(Calculation.sumOfGeometricSequence(x_, decay, cycles),
				Calculation.sumOfGeometricSequence(y_, decay, cycles));
	}

	/**
	 * Multiplies each coordinate by decay to the power of cycles.
	 */
	public void factorOfGeometricSequence(double decay, int cycles)
	{
		setCoordinates(Calculation.factorOfGeometricSequence(x_, decay, cycles),
				Calculation.factorOfGeometricSequence(y_, decay, cycles));
	}
}
