package valravio.toolkit.math;

import valravio.toolkit.math.jgcl.JgclCartesianPoint2D;
import valravio.toolkit.math.jgcl.JgclLine2D;
import valravio.toolkit.math.jgcl.JgclPoint2D;

/**
 * Line (segment)
 * 
 * 
 */
public class Line {
	
	/**
	 * tolerance used when testing whether a point lies within
	 * the range of the line segment
	 */
	private final static double DIST_TOLERANCE = 1e-07; 
	
	private JgclLine2D line_;
	
	private JgclCartesianPoint2D start_;
	private Vector2D start_vector_;
	
	private Vector2D direction_vector_;
	
	private JgclCartesianPoint2D end_;
	private Vector2D end_vector_;
	
	/**
	 * Scratch point reused by projectPointOnLine to avoid allocation, so calls on one instance
	 * must not overlap.
	 */
	private JgclCartesianPoint2D point_ = new JgclCartesianPoint2D(Double.NaN, Double.NaN);
	
	private double nx_;
	private double ny_;
	
	private double normal_nx_;
	private double normal_ny_;
	
	private double dist_between_points_;
	
	private double normal_line_normal_constant_start_;
	private double normal_line_normal_constant_end_;
	
	/**
	 * Empty Line constructor that creates a line from (0,0) to (1,0)
	 */
	public Line() {
		this(SafeVector2D.ZERO, SafeVector2D.RIGHT);
	}
	
	/**
	 * Creates a line between the two given points. The direction of
	 * the line is determined with these points
	 * @param start
	 * @param end
	 */
	public Line(SafeVector2D start, SafeVector2D end) {
		assert start.isValid();
		assert end.isValid();
		assert start.distance(end) > 0;
		
		this.start_vector_ = new Vector2D(start.getX(), start.getY());
		this.end_vector_ = new Vector2D(end.getX(), end.getY());
		this.direction_vector_ = new Vector2D(end.getX() - start.getX(), end.getY() - start.getY());
		
		this.start_ = new JgclCartesianPoint2D(start.getX(), start.getY());
		this.end_ = new JgclCartesianPoint2D(end.getX(), end.getY());
		
		this.line_ = new JgclLine2D(this.start_, this.end_);

		// optimized computation
		double p1x = start.getX();
		double p1y = start.getY();
		double p2x = end.getX();
		double p2y = end.getY();
		
		this.dist_between_points_ = start.distance(end);
		
		// Unit normal of the direction, e.g. from (0,0) to (2,0) gives (0,1).
		this.nx_ = (p1y - p2y) / this.dist_between_points_;
		this.ny_ = (p2x - p1x) / this.dist_between_points_;
		
		// Unit vector along the segment; the two constants below place perpendicular lines through
		// start and end.
		this.normal_nx_ = this.ny_;
		this.normal_ny_ = -this.nx_;
		
		// compute the constant of the normal line
		this.normal_line_normal_constant_start_ = this.normal_nx_ * p1x + this.normal_ny_ * p1y;
		this.normal_line_normal_constant_end_ = this.normal_nx_ * p2x + this.normal_ny_ * p2y;
	}
	
	public JgclLine2D getInternalLine() {
		return this.line_;
	}
	
	/**
	 * Reconfigure an existing line to reuse it with new points
	 * @param start
	 * @param end
	 */
	public void reconfigure(SafeVector2D start, SafeVector2D end) {
		assert start.isValid();
		assert end.isValid();
		assert start.distance(end) > 0;
		
		this.start_vector_.setCoordinates(start.getX(), start.getY());
		this.end_vector_.setCoordinates(end.getX(), end.getY());
		this.direction_vector_.setCoordinates(end.getX() - start.getX(), end.getY() - start.getY());
		
		this.start_.setCoordinates(start.getX(), start.getY());
		this.end_.setCoordinates(end.getX(), end.getY());
		
		this.line_.set(this.start_, this.end_);
		
		double p1x = start.getX();
		double p1y = start.getY();
		double p2x = end.getX();
		double p2y = end.getY();
		
		this.dist_between_points_ = start.distance(end);
		
		this.nx_ = (p1y - p2y) / this.dist_between_points_;
		this.ny_ = (p2x - p1x) / this.dist_between_points_;
		
		this.normal_nx_ = this.ny_;
		this.normal_ny_ = -this.nx_;
		
		this.normal_line_normal_constant_start_ = this.normal_nx_ * p1x + this.normal_ny_ * p1y;
		this.normal_line_normal_constant_end_ = this.normal_nx_ * p2x + this.normal_ny_ * p2y;
	}
	
	/**
	 * Set the starting point (on line) 
	 * @param start
	 */
	public void setStartPoint(SafeVector2D start) {
		assert start.isValid();

		// reconfigure already updates start_, end_ and line_; the following lines repeat that.
		this.reconfigure(start, this.end_vector_);
		
		this.start_.setCoordinates(start.getX(), start.getY());
		
		this.line_.set(this.start_, this.end_);
	}
	
	public void setEndPoint(SafeVector2D end) {
		assert end.isValid();

		this.reconfigure(this.start_vector_, end);
		
		this.end_.setCoordinates(end.getX(), end.getY());
		
		this.line_.set(this.start_, this.end_);
	}

	/**
	 * Get the point projected onto an endless line running 
	 * through the given parameters
	 * @param point
	 * @param result
	 */
	public void projectPointOnLine(SafeVector2D point, Vector2D result) {
		assert point.isValid();
		
		this.point_.setCoordinates(point.getX(), point.getY());
		
		JgclPoint2D r = this.line_.nearestProjectFrom(this.point_);
		
		if (r == null) {
			// Infinity marks a failed projection; withinRange then returns false for it.
			result.setX(Double.POSITIVE_INFINITY);
			result.setY(Double.POSITIVE_INFINITY);
		}
		else {
			result.setX(r.x());
			result.setY(r.y());
		}
	}

	/**
	 * Determines whether the given point could be projected within
	 * this line segment.
	 * @param point
	 * @return
	 */
	public boolean canBeProjectedWithinRange(SafeVector2D point) {
		Vector2D temp_result = new Vector2D();
		this.projectPointOnLine(point, temp_result);
		
		return this.withinRange(temp_result);
	}
	
	/**
	 * Calculates a factor describing how much of the distance of the given
	 * start point to the projected point result in ratio to the distance
	 * between start and end point.
	 * 
	 * @param start
	 * @param point
	 * @return
	 */
	public double getFactor(SafeVector2D start, SafeVector2D point) {
		// Uses x, or y for a vertical segment whose x component is zero.
		double length_x_points = this.line_.dir().x();
		double distance_to_projection_x = (point.getX() - start.getX());
		if (length_x_points == 0) {
			return (point.getY() - start.getY()) / this.line_.dir().y();
		}
		
		return distance_to_projection_x / length_x_points;
	}
	
	/**
	 * Compute the closes distance from a point to the line segment
	 * @param point
	 * @return
	 */
	public double getDistance(SafeVector2D point) {
		return Calculation.distancePointToLine(this.start_.x(), this.start_.y(), this.end_.x(),
				this.end_.y(), point.getX(), point.getY());
	}
	
	/**
	 * Does the point lie between the normals through start and end point,
	 * and is its distance to this line LESS than the given distance?
	 * @param point
	 * @param distance
	 * @return
	 */
	public boolean isWithinLineSegmentDistance(SafeVector2D point, double distance) {
		double px = point.getX();
		double py = point.getY();
		
		// Signed offsets from the perpendiculars at start and end; the point lies between them
		// exactly when the signs differ or one is zero.
		double a = px * this.normal_nx_ + py * this.normal_ny_ - this.normal_line_normal_constant_start_;
		double b = px * this.normal_nx_ + py * this.normal_ny_ - this.normal_line_normal_constant_end_;
		
		if ((a > 0 && b > 0) || (a < 0 && b < 0)) {
			return false;
		}
		
		double d = getDistance(point);
		
		// Strict comparison: a point at exactly the given distance is outside.
		return d < distance;
	}
	
	/**
	 * Intersect this line with another Line and compute the intersection point
	 * @param line
	 * @param result receives the intersection point
	 * @return false if the lines have the same direction
	 */
	public boolean intersect(Line line, Vector2D result) {
		Vector2D p = new Vector2D();
		
		Vector2D.vector(line.start_vector_, this.start_vector_, p);
		
		double pa = p.zOfCrossProduct(this.direction_vector_);
		double pb = p.zOfCrossProduct(line.direction_vector_);

		// Computed after pa and pb but before dividing by o, which is zero for parallel lines.
		if (this.direction_vector_.identicalDirection(line.direction_vector_, true)) {
			return false;
		}

		double o = this.direction_vector_.zOfCrossProduct(line.direction_vector_);
		
		// point of intersection
		double line_x = this.start_vector_.getX() + this.direction_vector_.getX() * pb / o;
		double line_y = this.start_vector_.getY() + this.direction_vector_.getY() * pb / o;
		
		double mate_x = line.start_vector_.getX() + line.direction_vector_.getX() * pa / o;
		double mate_y = line.start_vector_.getY() + line.direction_vector_.getY() * pa / o;
		
		// Both lines' own parameter forms are averaged to reduce rounding error in the
		// intersection point.
		double result_x = line_x * 0.5 + mate_x * 0.5;
		double result_y = line_y * 0.5 + mate_y * 0.5;
		
		result.setCoordinates(result_x, result_y);
		
		return true;
	}

	/**
	 * Determines whether the given point is within the range of this line segment. This means
	 * that the given point lies within the bounding box of start and end point.
	 * 
	 * @param p
	 * @return
	 */
	public boolean withinRange(SafeVector2D p) {
		double max_x = Math.max(this.start_vector_.getX(), this.end_vector_.getX());
		double max_y = Math.max(this.start_vector_.getY(), this.end_vector_.getY());
		
		double min_x = Math.min(this.start_vector_.getX(), this.end_vector_.getX());
		double min_y = Math.min(this.start_vector_.getY(), this.end_vector_.getY());
		
		double x = p.getX();
		double y = p.getY();
		
		// Box test with 1e-7 slack, so points on the infinite line just past an end still fail,
		// while off-line points inside the box pass.
		return ((x >= min_x - DIST_TOLERANCE && x <= max_x + DIST_TOLERANCE) &&
				(y >= min_y - DIST_TOLERANCE && y <= max_y + DIST_TOLERANCE));
	}
	
	/**
	 * Intersect this line with the given line. Only if the intersection point is within the
	 * ranges of both lines it is valid.
	 * @param line
	 * @return
	 */
	public boolean intersectWithinRange(Line line, Vector2D result) {
		// try to intersect
		if (!this.intersect(line, result)) {
			return false;
		}
		
		return this.withinRange(result) && line.withinRange(result);
	}
	
	public String toString() {
		return this.start_vector_.toRoundedString(2) + " to " + this.end_vector_.toRoundedString(2);
	}
}
