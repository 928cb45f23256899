/*
 * Turns two sighted flags with known coordinates into a direct x/y position measurement. reset
 * orders the flags by bearing and intersects their distance circles; with equal bearings,
 * calculateMeasurementAngleDiff places the position on the line through the flags instead. Each
 * path maps its own variances into position variances as F Q F^T in q_, and H stays as set in the
 * constructor.
 */
package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.model.WorldCalculation;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

/**
 * Calculates the position measurement with 2 flag measurements 
 *
 */
public class TwoFlagsPositionMeasurement extends MeasurementObject {

	/** Both flags */
	private Flag flag1_, flag2_;
	
	/** WorldCalculation for position calculation */
	private WorldCalculation wcalc_;
	
	/** variance of the flag measurements */
	private DenseDoubleMatrix2D fr_gr_var_;
	/** Help matrices */
	private DenseDoubleMatrix2D F_fr_gr_, q_part_, q_part_help_;
	
	/** Is the angle in degree or rad */
	private boolean degree_ = false;
	
	
	public TwoFlagsPositionMeasurement(WorldCalculation wcalc, boolean degree) {
		super(2,2);
		
		wcalc_ = wcalc;
		fr_gr_var_ = new DenseDoubleMatrix2D(2, 2);
		F_fr_gr_ = new DenseDoubleMatrix2D(2, 2);
		q_part_help_ = new DenseDoubleMatrix2D(2, 2);
		q_part_ = new DenseDoubleMatrix2D(2, 2);
		fr_gr_var_.assign(0);
		MatrixCalculation.setDiagonalMatrix(h_, 1);
		degree_ = degree;
	}
	
	@Override
	public DenseDoubleMatrix2D getMeasurement() {
		return measurement_;
	}
	
	/**
	 * Calculates the measurement for two flags seen at the same angle
	 * 
	 */
	public void calculateMeasurementAngleDiff(Flag flag1, Flag flag2) {
		
		double px=0, py=0;
		double d1 = 0;
		
		// Orders the pair so flag1_ is the nearer flag; the position is then placed behind it,
		// away from the farther one.
		if (flag1.getDistance() < flag2.getDistance()) {
			flag1_ = flag1;
			flag2_ = flag2;
		} else {
			flag1_ = flag2;
			flag2_ = flag1;
		}
			
		SafeVector2D p1 = flag1_.getCoordinates();
		SafeVector2D p2 = flag2_.getCoordinates();
		
		double delta_x = p2.getX()-p1.getX();
		double delta_y = p2.getY()-p1.getY();
		double d = Calculation.lawOfPythagoras(delta_x, delta_y);
		
		// Flags under 10 units apart give an unstable direction; measurement_ and q_ keep their
		// old values and only is_trustworthy_ marks the result unusable.
		if (d<10) {
			is_trustworthy_ = false;
			return;
		}
		
		double angle = Math.atan2(delta_y, delta_x);

		d1 = flag1_.getDistance();
		flag2_.getDistance();
		
		// Steps d1 back from the near flag against the direction to the far flag, e.g. p1 (0,0),
		// p2 (20,0) and d1 5 give (-5, 0).
		px = p1.getX() - d1*Math.cos(angle);
		py = p1.getY() - d1*Math.sin(angle);
		
		
		measurement_.set(0,0,px);
		measurement_.set(1,0,py);

		q_.set(0,0,wcalc_.getQuantizeVarianceDist(d1));
		q_.set(0,1,0);
		q_.set(1,0,0);
		if (degree_) {
			q_.set(1,1,wcalc_.getQuantizeVarianceAngleDegree());
		} else {
			q_.set(1,1,wcalc_.getQuantizeVarianceAngleRad());	
		}
		
		// D_xa Q (D_xa)^T
		F_fr_gr_.set(0, 0, -Math.cos(angle)); 
		// F is the Jacobian of (px, py) with respect to (d1, angle): -cos and d1*sin for px, -sin
		// and -d1*cos for py.
		F_fr_gr_.set(0, 1, d1*Math.sin(angle));
		F_fr_gr_.set(1, 0, -Math.sin(angle));
		F_fr_gr_.set(1, 1, -d1*Math.cos(angle));
		
		// The first product stores F Q in q_part_help_, so the second can overwrite q_ with F Q
		// F^T.
		F_fr_gr_.zMult(q_, q_part_help_, 1, 0 , false, false);
		q_part_help_.zMult(F_fr_gr_, q_, 1, 0, false, true);
		
		is_trustworthy_ = true;
	}
	
	/**
	 * Reset the measurement
	 * 
	 * @param flag1 First flag
	 * @param flag2 Second flag
	 */
	public void reset(Flag flag1, Flag flag2) {
		/**
		 * Order the flags by their angle difference; if both flags
		 * are seen at the same angle, calculate the measurement along
		 * the line through both flags
		 */
		double angle_diff = Calculation.normalizeAngle(flag2.getAngle()-flag1.getAngle());
		if (angle_diff < 0) {
			flag1_ = flag2; 
			flag2_ = flag1;
			angle_diff = Calculation.normalizeAngle(flag2.getAngle()-flag1.getAngle());
		} else {
			flag1_ = flag1; 
			flag2_ = flag2;
		}

		if (angle_diff == 0) {
			calculateMeasurementAngleDiff(flag1,flag2);
			return;
		}

		SafeVector2D p1 = flag1_.getCoordinates();
		SafeVector2D p2 = flag2_.getCoordinates();
		
		double delta_x = p2.getX()-p1.getX();
		double delta_y = p2.getY()-p1.getY();
		double d1 = flag1_.getDistance();
		double d2 = flag2_.getDistance();
		double d = Calculation.lawOfPythagoras(delta_x, delta_y);
		
		// a is the distance from p1 toward p2 to the chord joining the circle intersections, h
		// half that chord; e.g. p1 (0,0), p2 (10,0), d1 6, d2 8 give a 3.6, h 4.8 and the point
		// (3.6, 4.8).
		double a = (d1*d1-d2*d2+d*d)/(2*d);
		double h = Math.sqrt(d1*d1-a*a);
		
		is_trustworthy_ = true;
		// Identify case, that there is no real intersection
		if (Double.isNaN(h) || Math.abs(h)<0.001 || Double.isInfinite(h)) {
			is_trustworthy_ = false;
			return;
		}

		if (Double.isInfinite(h)) {
			System.out.println("h is Inf F1 " + p1.toRoundedString(3) + " F2 " + p2.toRoundedString(3) + " dist1 " + d1 + " angle 1 " + flag1_.getAngle() + " dist2 " + d2 + " angle2 " + flag2_.getAngle());
			System.exit(-15);
		}
		
		double cos_alpha = delta_x/d;
		double sin_alpha = delta_y/d;

		double px_prime = p1.getX()+a*cos_alpha;
		double py_prime = p1.getY()+a*sin_alpha;
		
		// Takes the intersection rotated +90 degrees from the p1-to-p2 direction, so the bearing
		// order above picks the side.
		double px = px_prime-h*sin_alpha;
		double py = py_prime+h*cos_alpha;
		
		
		measurement_.set(0,0,px);
		measurement_.set(1,0,py);

		q_.set(0,0,wcalc_.getQuantizeVarianceDist(d1));
		q_.set(0,1,0);
		q_.set(1,0,0);
		q_.set(1,1,wcalc_.getQuantizeVarianceDist(d2));
		
		// Jacobian of (px, py) with respect to (d1, d2); q_ holds both distance variances on its
		// diagonal until the product replaces it.
		F_fr_gr_.set(0, 0, (d1/(d*d*h))*(delta_x*h-(d-a)*delta_y));
		F_fr_gr_.set(0, 1, -(d2/(d*d*h))*(delta_x*h+a*delta_y));
		F_fr_gr_.set(1, 0, (d1/(d*d*h))*(delta_y*h+(d-a)*delta_x));
		F_fr_gr_.set(1, 1, -(d2/(d*d*h))*(delta_y*h-a*delta_x));
		
		F_fr_gr_.zMult(q_, q_part_help_, 1, 0 , false, false);
		q_part_help_.zMult(F_fr_gr_, q_, 1, 0, false, true);
		
	}

	@Override
	protected void calculateHAndExpMeasurement(DenseDoubleMatrix2D state) {
		// Position is measured directly, so the expected measurement is the state's leading rows.
		for (int i = 0; i < measurement_dimension_; i++)	expected_measurement_.set(i,0,state.get(i,0));
	}
	
	@Override
	protected void calculateMeasurementDiff() {
		measurement_diff_.set(0, 0, measurement_.get(0, 0)-expected_measurement_.get(0, 0));
		measurement_diff_.set(1, 0, measurement_.get(1, 0)-expected_measurement_.get(1, 0));
	}
	
	@Override
	public void printMeasurement() {
		System.out.println("TwoFlagsPositionMeasurement x " + Calculation.round(measurement_.get(0,0),3) + " y " + Calculation.round(measurement_.get(1,0),3)); 
	}

}
