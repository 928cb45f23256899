package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.system.worldmodel.model.WorldCalculation;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Measurement of the position relative to an object
 * 
 */
public class RelativePosMeasurement extends MeasurementObject {

	/** Minimal distance below it doesn't make sense to try to get an exact position */
	private static final double MINIMAL_DIST = 2;

	/** The point to which the angle and distance is measured */
	private Vector2D point_;
	
	/** If true degrees are used, otherwise radians */
	private boolean degree_;
	
	/** If true the measurement is used to add the point to the state, otherwise to subtract */
	private boolean meas_to_add_;
	
	/** The quantize step for distance measurement */
	private double quantize_step_;
	
	
	/** Angle and distance measured - only for logging */
	private double distance_, angle_;
	/** State Logging */
	private double state_x_, state_y_, state_phi_;
	
	/** Worldcalculation */
	private WorldCalculation wcalc_;
	
	/** dummy to calculate variance of angle */
	private DenseDoubleMatrix2D d_alpha_var_ = new DenseDoubleMatrix2D(2, 2);
	
	/**
	 * Measurement is (distance, angle) of size 2 against a 3-dimensional state (x, y, phi); q_
	 * stays diagonal with no cross term.
	 */
	public RelativePosMeasurement(WorldCalculation wcalc, double quantize_step, boolean degree, boolean measurement_to_add) {
		super(2, 3);
		point_ = new Vector2D(0,0);
		wcalc_ = wcalc;
		d_alpha_var_.assign(0);
		q_.assign(0);
		quantize_step_ = quantize_step;
		degree_ = degree;
		meas_to_add_ = measurement_to_add;
	}
	
	/**
	 * Reset the measurement
	 */
	public void reset(SafeVector2D point, double dist, double angle) {
		// 1) Save relative points
		point.writeInto(point_);
		distance_ = dist;
		
		// 2) Set measurement
		double max_dist = wcalc_.getMaximumDistance(dist,quantize_step_);
		double min_dist = wcalc_.getMinimumDistance(dist,quantize_step_);
		// The distance measurement is the gaussMu of the quantization interval bounds rather than
		// the raw reported distance.
		double measurement_dist = Calculation.gaussMu(max_dist,min_dist);
		double dist_var = wcalc_.getQuantizeVarianceDist(dist);
		// angle
		double measurement_angle, angle_var;
		if (degree_) {
			measurement_angle = angle;
			angle_var = wcalc_.getQuantizeVarianceAngleDegree();
		} else {
			// The incoming angle is always taken as degrees; it is converted only when the filter
			// works in radians.
			measurement_angle = Math.toRadians(angle);
			angle_var = wcalc_.getQuantizeVarianceAngleRad();					
		}
		measurement_.set(0,0,measurement_dist);
		measurement_.set(1,0,measurement_angle);
		angle_ = measurement_angle;
		
		// 3) Set q
		//  a) distance
		q_.assign(0.0);
		q_.set(0, 0, dist_var);
		//  b) angle
		q_.set(1, 1, angle_var);
		
		// Below MINIMAL_DIST (2) the measurement is flagged untrustworthy, though measurement and
		// q are still filled in.
		if (dist < MINIMAL_DIST) {
			is_trustworthy_ = false;
		} else {
			is_trustworthy_ = true;	
		}
	}

	
	@Override
	public DenseDoubleMatrix2D getMeasurement() {
		return measurement_;
	}

	@Override
	protected void calculateMeasurementDiff() {
		// Distance residual is a plain difference; only the angle residual is wrapped.
		measurement_diff_.set(0, 0, measurement_.get(0, 0)-expected_measurement_.get(0, 0));
		double angle_diff;
		// Wrapping keeps a residual across the seam small, e.g. 179 - (-179) gives -2 rather than
		// 358 in degrees.
		if (degree_)
			angle_diff = Calculation.normalizeAngle(measurement_.get(1, 0)-expected_measurement_.get(1, 0));
		else 
			angle_diff = Calculation.normRadiant(measurement_.get(1, 0)-expected_measurement_.get(1, 0));
		measurement_diff_.set(1, 0, angle_diff);
	}

	@Override
	protected void calculateHAndExpMeasurement(DenseDoubleMatrix2D state) {
		double ref_x = point_.getX();
		double ref_y = point_.getY();
		// if measurement is subtracted we use the negative difference!
		double diff_x = meas_to_add_ ? state.get(0,0)-ref_x : ref_x-state.get(0,0);
		double diff_y = meas_to_add_ ? state.get(1,0)-ref_y : ref_y-state.get(1,0);		
		// for measurement evaluation
		state_x_ = state.get(0,0);
		state_y_ = state.get(1,0);
		state_phi_ = state.get(2,0);
		// calculate expected measurement
		double exp_dist = Calculation.lawOfPythagoras(diff_x, diff_y);
		double exp_dist_sqr = exp_dist*exp_dist;
		// The bearing is taken in radians and reduced by the state heading, so state phi must be
		// in radians here even in degree mode.
		double exp_angle = Calculation.normRadiant(Math.toRadians(Calculation.cartesianToPolarAngle(diff_x, diff_y))-state_phi_);
		if (degree_)
			exp_angle = Calculation.normalizeAngle(Math.toDegrees(exp_angle));

		
		expected_measurement_.set(0,0,exp_dist);
		expected_measurement_.set(1,0,exp_angle);

		// H Matrix
		h_.assign(0);
		double sign = meas_to_add_ ? -1 : 1;
		double scale = degree_ ? Math.toDegrees(1) : 1;
		// Distance row of the Jacobian with respect to x and y. A zero expected distance, with the
		// state on the point, divides by zero.
		h_.set(0,0,-sign*diff_x/exp_dist);
		h_.set(0,1,-sign*diff_y/exp_dist);
		// Angle row: derivative of the bearing with respect to x and y, and -1 (scaled to the angle
		// unit) with respect to phi since the heading is subtracted.
		h_.set(1,0,sign*scale*diff_y/exp_dist_sqr);
		h_.set(1,1,-sign*scale*diff_x/exp_dist_sqr);
		h_.set(1,2,-scale);
	}
	
	public DenseDoubleMatrix2D getH() {
		return h_;
	}

	@Override
	public void printMeasurement() {
		System.out.println("RelativePosMeasurement " + point_.toRoundedString(3) + " distance " + distance_ + " angle " + angle_ + " q " + q_.get(0,0)+" "+q_.get(1,1));
		double degrees_angle = degree_? angle_ : Math.toDegrees(angle_); 
		// Rebuilds the target point from the logged distance and angle, flipped when the
		// measurement is subtracted, for comparison in the log.
		Vector2D help_vector = new Vector2D(distance_, degrees_angle, true);
		if (!meas_to_add_)
			help_vector.multiply(-1);
		help_vector.add(point_);
		System.out.println("calc target " + help_vector.toRoundedString(2));
		// evaluate measurement
		double ref_x = point_.getX();
		double ref_y = point_.getY();
		double diff_x = meas_to_add_ ? state_x_-ref_x : ref_x-state_x_;
		double diff_y = meas_to_add_ ? state_y_-ref_y : ref_y-state_y_;
		double exp_dist = Calculation.lawOfPythagoras(diff_x, diff_y);
		double subtract = meas_to_add_ ? 0 : state_phi_; 
		double exp_angle;
		if (degree_) {
			exp_angle = Calculation.cartesianToPolarAngle(diff_x, diff_y);
			exp_angle = Calculation.normalizeAngle(exp_angle-subtract);
		} else {
			exp_angle = Calculation.normRadiant(Math.atan2(diff_y, diff_x)-subtract);			
		}
		
		double dist_diff = distance_-exp_dist;
		double angle_diff;
		
		if (degree_) {
			angle_diff = Calculation.normalizeAngle(measurement_.get(1,0) - exp_angle);
		} else {
			System.out.println(String.format("m angle %.2f angle %.2f exp angle %.2f",angle_, measurement_.get(1,0), exp_angle));
			angle_diff = Calculation.normRadiant(angle_ - exp_angle);
		}
		
		System.out.println(String.format("diff_x %.2f diff_y %.2f exp dist %.2f exp angle %.2f", diff_x, diff_y, exp_dist, exp_angle));
		System.out.println(String.format("dist diff %.2f angle diff %.2f", dist_diff, angle_diff));
	}

}
