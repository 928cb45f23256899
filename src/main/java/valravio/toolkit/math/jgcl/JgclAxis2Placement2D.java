package valravio.toolkit.math.jgcl;

/**
 * Places a figure in the plane: a location and a reference direction. Circles use the location as
 * their center. The location can be moved in place, so a circle holding this placement follows it.
 */
public class JgclAxis2Placement2D
{
	private final JgclCartesianPoint2D location_;

	/**
	 * A placement at the given location; the location's coordinates are copied.
	 *
	 * @param location      The origin of the placement.
	 * @param ref_direction The reference (x axis) direction. Circles are rotation invariant, so
	 *                      nothing in this package reads it.
	 */
	public JgclAxis2Placement2D(JgclPoint2D location, JgclVector2D ref_direction)
	{
		// The coordinates are copied, so moving the caller's point later leaves this placement
		// alone. Only setCoordinates moves it.
		location_ = new JgclCartesianPoint2D(location.x(), location.y());
	}

	/**
	 * Moves the location of this placement to (x, y).
	 */
	public void setCoordinates(double x, double y)
	{
		location_.setCoordinates(x, y);
	}

	/**
	 * The location of this placement; the returned point is the placement's own.
	 */
	public JgclPoint2D location()
	{
		// Circles read this point on every intersection, so setCoordinates takes effect for them
		// at once.
		return location_;
	}
}
