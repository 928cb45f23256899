/*
 * Holds the points found by an intersection and hands them out, either by copying one point into a
 * caller's vector or as text with one line per point and coordinates rounded to the given number
 * of places.
 */
package valravio.toolkit.math;

import valravio.toolkit.math.jgcl.JgclPoint2D;

public class IntersectionPoints {
	private int intersection_points_count_;
	JgclPoint2D[] intersection_points_;
	
	public IntersectionPoints(JgclPoint2D[] intersection_points) {
		this.intersection_points_count_ = intersection_points.length;
		this.intersection_points_ = intersection_points;
	}
	
	public int getIntersectionPointsCount() {
		return this.intersection_points_count_;
	}
	
	/**
	 * Returns false and leaves the vector untouched when the index is at or past the end or the
	 * slot holds null; otherwise it copies x and y.
	 */
	public boolean writeIntersectionPointInto(int i, Vector2D vector) {
		if (i >= this.intersection_points_.length) {
			return false;
		}
		if (this.intersection_points_[i] == null) {
			return false;
		}
		vector.setX(this.intersection_points_[i].x());
		vector.setY(this.intersection_points_[i].y());
		
		return true;
	}
	
	public String printIntersectionPoints(int position) {
		StringBuilder builder = new StringBuilder();
		String INTERSECTION = "intersection ";
		String BLANK = " ";
		
		for (int i = 0; i < this.intersection_points_.length; i++) {
			builder.append(INTERSECTION).append(i).append(BLANK);
			builder.append(Calculation.round(this.intersection_points_[i].x(), position)).append(
					BLANK);
			builder.append(Calculation.round(this.intersection_points_[i].y(), position)).append(
					BLANK);
			builder.append('\n');
		}
		
		return builder.toString();
	}
}
