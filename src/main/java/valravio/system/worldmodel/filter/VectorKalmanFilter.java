package valravio.system.worldmodel.filter;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Kalman filter for 2D measurements.
 * 
 */
public class VectorKalmanFilter implements KalmanFilter<SafeVector2D, Double> {
	
	/*------------------------------ Constants ---------------------------------*/	
	
	/** Minimum error of measurements */
	private final static double EPSILON = 0;
	
	
	/*------------------------------ Variables ---------------------------------*/
	
	/** Helper object for VectorKalmanFilter.update */
	private Vector2D helper_;
	
	/** Current state of the filter */
	private Vector2D state_ = new Vector2D();
	
	/** Current variance of the state */
	private double variance_;
	/** additional to global variance for position which is used in case the measurement consist of x and y */
	private double variance_x_, variance_y_;
	
	/** Is the filter already initialized? */
	private boolean init_;
	

	/*---------------------------------- Math ----------------------------------*/
	/**
	 * Constructs the filter
	 */
	public VectorKalmanFilter() {
		helper_ = new Vector2D();
		variance_ = Double.POSITIVE_INFINITY;
		init_ = false;
	}
	
	
	/**
	 * Sets a new state for the filter 
	 * @param state State vector
	 * @param variance Variance of state
	 */
	@Override
	public void init(SafeVector2D state, Double variance) {

		state.writeInto(state_);
		variance_ = variance;
		
		init_ = true;
	}

	/**
	 * Performs one update step for the filter
	 * @param measurement Measurement object
	 * @param measuring_error Measurement error
	 */
	@Override
	public void update(SafeVector2D measurement, Double measuring_error) {
		
		// With EPSILON 0 this clamp only removes negative errors; a zero error gives k = 1 when
		// the variance is finite.
		measuring_error = Math.max(EPSILON, measuring_error);
	
		if (init_) { // Is the filter already initialized?
			// a) Update filter
			
			// Use the single variance for x and y
			double k = variance_/(variance_ + measuring_error);
			
			Vector2D.vector(measurement, state_, helper_);
			helper_.multiply(k);
			
			state_.add(helper_);
				
			variance_ = (1 - k)*variance_;
		} else { 
			// b) Reinitialize filter
			init(measurement, measuring_error);
		}
	}
	

	/**
	 * Performs one update step for the filter with different measurement error for x and y.
	 * You are recommended to use this method instead of using the universal method above
	 * @param measurement Measurement object
	 * @param variance_x Measurement error for x direction
	 * @param variance_y Measurement error for y direction
	 */
	public void update(SafeVector2D measurement, double variance_x, double variance_y) {


		// Each variance is kept at no less than half the other, limiting how uneven x and y
		// weighting can be, e.g. (1, 10) becomes (5, 10).
		variance_x = Math.max(variance_y/2,variance_x);
		variance_y = Math.max(variance_x/2,variance_y);
		
		if (init_) { // Is the filter already initialized?
			// a) Update filter
			
			// TODO: Use variance_ and not variance_x for kalman calculation
			double k_x = variance_x_/(variance_x_+variance_x);
			double k_y = variance_y_/(variance_y_+variance_y);

			Vector2D.vector(measurement, state_, helper_);
			
			// use kalman calculation (update state) for x and y
			helper_.setX(helper_.getX()*k_x);
			helper_.setY(helper_.getY()*k_y);			
			state_.add(helper_);

			variance_x_ = (1 - k_x)*variance_x_;
			variance_y_ = (1 - k_y)*variance_y_;

		} else { 
			// b) Reinitialize filter
			init(measurement, Calculation.lawOfPythagoras(variance_x, variance_y));
			variance_x_ = variance_x;
			variance_y_ = variance_y; 	
		}
	}
	
	/**
	 * Performs one move step (prediction) for the filter
	 * @param move Movement of the object
	 * @param movement_error Movement error
	 */
	@Override
	public void move(SafeVector2D move, Double movement_error) {
		
		if (init_) { // Is the filter already initialized?
			// a) Update filter	
			state_.add(move);
			// Prediction inflates variance_ and the per-axis variances.
			variance_ += movement_error;
			variance_x_ += movement_error;
			variance_y_ += movement_error;
		}
	}

	/**
	 * Fetches the state vector
	 * @return State vector
	 */
	@Override
	public SafeVector2D getState() {
		// The internal vector is returned, so callers see later updates to it.
		return state_;
	}
	
	/**
	 * Fetches the variance of the state
	 * @return Variance of the state
	 */
	@Override
	public Double getVariance() {
		return variance_;
	}
	
	/**
	 * Resets the state of the filter
	 */
	@Override
	public void reset() {
		init_ = false;
		
		state_.reset();
		variance_ = Double.POSITIVE_INFINITY;
		variance_x_ = Double.POSITIVE_INFINITY;
		variance_y_ = Double.POSITIVE_INFINITY;
	}
	
	/**
	 * Checks if a measurement is conform to the stored state
	 * @param measurement Measurement to be tested
	 * @return True, if it conforms, false if not
	 */
	public boolean isAccpetableState(Vector2D measurement) {
		if (!init_) {
			return false;
		}
		
		double distance = state_.distance(measurement);
		// TODO: Check if this is a sensible filter threshold
		return distance < variance_;
	}

}
