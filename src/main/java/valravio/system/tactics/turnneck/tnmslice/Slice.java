/*
 * Models one angular sector of a full circle and scores how much it deserves attention, by
 * combining three things: how long since it was last seen, a clamped object weight, and an
 * estimated area of field in its direction. setSeen moves the timestamp forward by the share of
 * the slice that was covered. setObjectWeight also raises a shared maximum in the settings object.
 * The area estimate is recomputed only in setOrigin, and calculateWeight multiplies the three
 * factors together.
 */
package valravio.system.tactics.turnneck.tnmslice;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;

public class Slice extends CircularSector {
	private static final long serialVersionUID = 3461065821568364238L;
	public static final double LEFT_RIGHT_THRESHOLD = 90.0;
	public static final double TOP_BOTTOM_THRESHOLD = 0.0;
	public static final double MAX_AGE = 50;
	public static final double STANDARD_RADIUS = 200;
	public static final double MAX_DIST_IN_FIELD = 1000;
	public static final double INITIAL_OBJECT_WEIGHT = 0.1;
	public static final double MIN_OBJECT_WEIGHT = 0.1;
	public static final double MAX_OBJECT_WEIGHT = 10;
	public static final double INITIAL_TIMESTAMP = -1.0;
	public static final double INITIAL_ESTIMATED_AREA = 0.0;
	private double object_weight_;
	private double timestamp_;
	private double estimated_area_in_field_;
	private boolean visible_;

	/**
	 * Slice i of n gets mid direction (360/n)*i, after normalizeAngle, and width 360/n; for
	 * example, n=12 and i=3 give direction 90 and width 30.
	 */
	public Slice(int slice_index, int number_of_slices) {
		super(SafeVector2D.ZERO,
				Calculation.normalizeAngle((360.0 / number_of_slices) * slice_index), Slice.STANDARD_RADIUS,
				360.0 / number_of_slices);
		object_weight_ = Slice.INITIAL_OBJECT_WEIGHT;
		timestamp_ = Slice.INITIAL_TIMESTAMP;
		estimated_area_in_field_ = Slice.INITIAL_ESTIMATED_AREA;
		visible_ = true;
	}

	public double getTimeStamp() {
		return timestamp_;
	}

	/**
	 * Shrinks the elapsed age by the fraction left unseen; with timestamp 10, cycle 20 and
	 * coverage 0.75, age 10 becomes 2.5 and the timestamp becomes 17.5. Coverage 1 sets the
	 * timestamp to the cycle, and coverage 0 leaves it unchanged.
	 */
	public void setSeen(double coverage, int cycle) {
		double age = (cycle - timestamp_);
		age *= (1.0 - coverage);
		timestamp_ = cycle - age;
	}

	public void resetObjectWeight() {
		object_weight_ = Slice.INITIAL_OBJECT_WEIGHT;
	}

	public void incObjectWeight(double by, TNMSliceSettings settings) {
		setObjectWeight(object_weight_ + by, settings);
	}

	public void setObjectWeight(double to, TNMSliceSettings settings) {
		object_weight_ = to;
		// Clamps the weight to [0.1, 10] before it reaches the settings, so the shared maximum can
		// only grow and never passes 10.
		object_weight_ = Math.min(Slice.MAX_OBJECT_WEIGHT, object_weight_);
		object_weight_ = Math.max(Slice.MIN_OBJECT_WEIGHT, object_weight_);

		// provide the maximum slice weight to the settings object
		settings.setMaxSliceWeight(Math.max(
				settings.getMaxSliceWeight(), object_weight_));

	}

	@Override
	public void setOrigin(SafeVector2D origin) {
		// Copies into the existing origin_ instance rather than replacing the reference, then
		// refreshes the area that depends on the origin.
		origin.writeInto(origin_);
		calculateEstimatedSizeInField();
	}

	@Override
	public SafeVector2D getOrigin() {
		return origin_;
	}

	/**
	 * Stores the squared distance along the mid direction to the nearest field edge it checks,
	 * capped at 1000 squared; distances are floored at 0 when the origin lies outside the field.
	 */
	private void calculateEstimatedSizeInField() {
		double current_area = Slice.MAX_DIST_IN_FIELD * Slice.MAX_DIST_IN_FIELD;

		// field coordinates: half field length is 52.5, half field width is 34.0
		double dist_to_right = 52.5 - origin_.getX();
		double dist_to_left = 52.5 + origin_.getX();
		double dist_to_top = 34.0 + origin_.getY();
		double dist_to_bottom = 34.0 - origin_.getY();

		dist_to_top = Math.max(0.0, dist_to_top);
		dist_to_bottom = Math.max(0.0, dist_to_bottom);
		dist_to_left = Math.max(0.0, dist_to_left);
		dist_to_right = Math.max(0.0, dist_to_right);

		double dist_to_line;
		double view_dir_rad = Math.toRadians(mid_direction_);

		// At origin (0,0) with direction 0, only this branch runs: 52.5/cos 0 gives 52.5 and an
		// area of 2756.25. At exactly ±90, both left and right are skipped.
		if (Math.abs(mid_direction_) < Slice.LEFT_RIGHT_THRESHOLD) { // right
			dist_to_line = dist_to_right
					/ Math.cos(view_dir_rad);
			current_area = Math.min(current_area,
					dist_to_line * dist_to_line);
		}
		if (Math.abs(mid_direction_) > Slice.LEFT_RIGHT_THRESHOLD) { // left
			dist_to_line = dist_to_left
					/ Math.cos(view_dir_rad + Math.PI);
			current_area = Math.min(current_area,
					dist_to_line * dist_to_line);
		}
		// A positive direction faces +y, which is measured as 34 minus y; cos(pi/2 - θ) equals sin
		// θ.
		if (mid_direction_ > Slice.TOP_BOTTOM_THRESHOLD) { // bottom
			dist_to_line = dist_to_bottom
					/ Math.cos((Math.PI / 2) - view_dir_rad);
			current_area = Math.min(current_area,
					dist_to_line * dist_to_line);
		}
		if (mid_direction_ < Slice.TOP_BOTTOM_THRESHOLD) { // top
			dist_to_line = dist_to_top
					/ Math.cos((-Math.PI / 2) - view_dir_rad);
			current_area = Math.min(current_area,
					dist_to_line * dist_to_line);
		}

		estimated_area_in_field_ = current_area;
	}

	public double calculateWeight(TNMSliceSettings settings, int cycle) {
		// Each factor is raised to its own exponent from the settings, so an exponent of 0 removes
		// that factor.
		return Math.pow(getNormalizedAge(cycle), settings.getHistoryWeight())
				* Math.pow(object_weight_, settings.getStateWeight())
				* Math.pow(estimated_area_in_field_, settings.getAreaWeight());
	}

	public double getNormalizedAge(int cycle) {
		// Ages below 1, negative ones included, map to 0.1; at cycle 0 the initial timestamp of -1
		// gives age 1, which maps to 1.5.
		double age = cycle - timestamp_;
		if (age < 1)
			return 0.1;
		if (age < 2)
			return 1.5;
		if (age < 3)
			return 2.5;
		if (age < 4)
			return 3.5;
		if (age < 5)
			return 4.0;
		if (age < 6)
			return 4.5;
		if (age < 8)
			return 5.0;
		if (age < 10)
			return 6.0;
		if (age < 25)
			return 7.0;
		if (age < 50)
			return 8.0;
		if (age < 100)
			return 9.0;
		return 10.0;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean visible() {
		return visible_;
	}

	@Override
	public String toString() {
		return "[w:" + object_weight_ + "]";
	}
}
