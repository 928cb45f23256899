package valravio.toolkit.math;

/**
 * Class for a rectangular region with axis parallel border lines.
 * 
 */
public class AxisParallelRectangle implements Region {
	
	/**
	 * The point the rectangle starts.
	 */
	private double start_x_;
	private double start_y_;
	
	/**
	 * The end of the rectangle.
	 */
	private double end_x_;
	private double end_y_;
	
	/**
	 * Basic constructor.
	 */
	public AxisParallelRectangle() {
		// Defaults to the unit square from (0, 0) to (1, 1).
		this(0, 0, 1, 1);
	}
	
	/**
	 * Generates an AxisParallelRectangle starting at start and with specified length and width.
	 * 
	 * @param start
	 *            Start point of the rectangle.
	 * @param length
	 *            The length of the rectangle.
	 * @param width
	 *            The width of the rectangle.
	 */
	public AxisParallelRectangle(SafeVector2D start, double length, double width) {
		this(start.getX(), start.getY(), length, width);
	}
	
	/**
	 * Generates an AxisParallelRectangle starting at (start_x, start_y) and with specified length
	 * and width.
	 * 
	 * @param start_x
	 *            The x value of the start point of the rectangle.
	 * @param start_y
	 *            The y value of the start point of the rectangle.
	 * @param length
	 *            The length of the rectangle.
	 * @param width
	 *            The width of the rectangle.
	 */
	public AxisParallelRectangle(double start_x, double start_y, double length, double width) {
		reconfigure(start_x, start_y, length, width);
	}
	
	/**
	 * Reconfigures the Rectangle starting at start and ending at end.
	 * 
	 * @param start
	 *            Start point of the rectangle.
	 * @param end
	 *            End point of the rectangle.
	 */
	public void reconfigure(SafeVector2D start, SafeVector2D end) {
		// Expects end to lie above and right of start, otherwise the asserts below fail.
		double length = end.getX() - start.getX();
		double width = end.getY() - start.getY();
		
		reconfigure(start, length, width);
	}
	
	/**
	 * Reconfigures the Rectangle starting at start and ending (width, length) away.
	 * 
	 * @param start
	 *            Start point of the rectangle.
	 * @param length
	 *            The length of the rectangle.
	 * @param width
	 *            The width of the rectangle.
	 */
	public void reconfigure(SafeVector2D start, double length, double width) {
		reconfigure(start.getX(), start.getY(), length, width);
	}
	
	/**
	 * Reconfigures the Rectangle starting at (start_x, start_y) and ending (width, length) away.
	 * 
	 * @param start_x
	 *            The x value of the start point of the rectangle.
	 * @param start_y
	 *            The y value of the start point of the rectangle.
	 * @param length
	 *            The length of the rectangle.
	 * @param width
	 *            The width of the rectangle.
	 */
	public void reconfigure(double start_x, double start_y, double length, double width) {
		assert !(Double.isNaN(length));
		assert !(Double.isInfinite(length));
		// With assertions disabled, non-positive sizes are stored as given and isWithin then
		// accepts nothing.
		assert (length > 0);
		
		assert !(Double.isNaN(width));
		assert !(Double.isInfinite(width));
		assert (width > 0);
		
		start_x_ = start_x;
		start_y_ = start_y;
		// The length runs along x and the width along y.
		end_x_ = start_x + length;
		end_y_ = start_y + width;
	}
	
	@Override
	public boolean isWithin(SafeVector2D point) {
		double x = point.getX();
		double y = point.getY();
		
		// Half-open on both axes: the start edges are inside and the end edges are outside, so
		// adjacent rectangles never share a point.
		if ((x < start_x_) || (x >= end_x_)) {
			return false;
		} else {
			if ((y < start_y_) || (y >= end_y_)) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	@Override
	public void getCenter(Vector2D target) {
		
		// Midpoint, e.g. start 2 and end 6 gives 4.
		double x = start_x_ + (end_x_ - start_x_) / 2;
		double y = start_y_ + (end_y_ - start_y_) / 2;
		
		target.setCoordinates(x, y);
	}
	
	/**
	 * Converts the rectangle to a polygon.
	 * 
	 * @return The rectangle as a polygon.
	 */
	public Polygon toPolygon() {
		// Corners in order: start, then along x, then the opposite corner, then back along y.
		return new Polygon(new SafeVector2D(start_x_, start_y_), new SafeVector2D(end_x_, start_y_),
				new SafeVector2D(end_x_, end_y_), new SafeVector2D(start_x_, end_y_));
	}
}
