package valravio.system.worldmodel.filter;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.SeqBlas;
import cern.jet.math.Functions;

/**
 * this class describes a abstract measurement, which is done with a
 * extended kalman filter
 */
public abstract class MeasurementObject {

	/**
	 * Threshold on det(S) below which S is treated as singular and the gain becomes zero, so the
	 * state stays as predicted. Negative determinants also fall below it.
	 */
	private static double DET_INV_THRESHOLD = 1e-7;
	
	/**
	 * measurement dimension
	 */
	protected int measurement_dimension_;

	/**
	 * state dimension
	 */
	protected int state_dimension_;
	
	/**
	 * colt matrix algebra object, that allows helpful calculations
	 */
	protected Algebra algebra_ = new Algebra();
	
	/**
	 * help matrix: is set in abstract 
	 * class, the rows represent the measurement-dimension,
	 * the columns stand for the state variables
	 */
	protected DenseDoubleMatrix2D h_;

	/**
	 * gain matrix for new estimation
	 */
	protected DenseDoubleMatrix2D k_;

	/**
	 * Holds sigma * H' as the first half of the gain product, so k_ can be written without
	 * aliasing its own input.
	 */
	protected DenseDoubleMatrix2D help_k_;

	/**
	 * measurement covariance information
	 */
	protected DenseDoubleMatrix2D q_;

	/**
	 * unit matrix in state dimension
	 */
	protected DenseDoubleMatrix2D unit_matrix_;

	/**
	 * measurement values
	 */
	protected DenseDoubleMatrix2D measurement_;

	/**
	 * expected measurement
	 */
	protected DenseDoubleMatrix2D expected_measurement_;

	/**
	 * the measurement difference, necessary for calculation: measurement -
	 * expected_measurement
	 */
	protected DenseDoubleMatrix2D measurement_diff_;

	/**
	 * help matrix: is equal to H * sigma , where H is the measurement
	 * matrix, sigma the actual covariance information
	 * about the state variables
	 */
	protected DenseDoubleMatrix2D help_hs_;

	/**
	 * hepl matrix: is equal to H * sigma * H' + Q, where H is the measurement
	 * matrix, sigma the actual covariance information
	 * about the state variables
	 */
	protected DenseDoubleMatrix2D help_s_;
	
	/**
	 * the inverted of help matrix s
	 */
	protected DoubleMatrix2D help_s_inv_;


	/**
	 * help matrix: is set inside calculateNewSigma and is equal to - K * H,
	 * where K is the gain matrix, H is the measurement matrix
	 */
	protected DenseDoubleMatrix2D help_kh_;

	/**
	 * help matrix: is set in calculate new Sigma method and is equal to the calling objects sigma
	 * TODO clear up this process
	 */
	protected DenseDoubleMatrix2D help_sigma_;
	
	/**
	 * flag, that is true, if the actualization of the state vector by this measuremnts
	 * was successful, is set insinde the update method of specific filter
	 */
	protected boolean is_trustworthy_;
	
	/**
	 * the constructor of the object, that sets all matrices to defined size
	 * 
	 * for the array creation measurement and state dimension are important
	 * 
	 * @param measurement_dimension
	 * @param state_dimension
	 */
	public MeasurementObject(int measurement_dimension, int state_dimension) {
		// All help matrices are sized once here and reused by every update, so the dimensions must
		// not change after construction.
		measurement_dimension_ = measurement_dimension;
		state_dimension_ = state_dimension;
		h_ = new DenseDoubleMatrix2D(measurement_dimension_, state_dimension_);
		k_ = new DenseDoubleMatrix2D(state_dimension_, measurement_dimension_);
		help_k_ = new DenseDoubleMatrix2D(state_dimension_, measurement_dimension_);
		q_ = new DenseDoubleMatrix2D(measurement_dimension_, measurement_dimension_);
		unit_matrix_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
		measurement_ = new DenseDoubleMatrix2D(measurement_dimension_, 1);
		expected_measurement_ = new DenseDoubleMatrix2D(measurement_dimension_,
				1);
		measurement_diff_ = new DenseDoubleMatrix2D(measurement_dimension_, 1);
		help_hs_ = new DenseDoubleMatrix2D(measurement_dimension_,
				state_dimension_);
		help_s_ = new DenseDoubleMatrix2D(measurement_dimension_,
				measurement_dimension_);
		help_s_inv_ = new DenseDoubleMatrix2D(measurement_dimension_,
				measurement_dimension_);
		help_kh_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
		help_sigma_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
		// The identity is built once and later added to -K*H, giving I - K*H without a new
		// allocation.
		MatrixCalculation.setDiagonalMatrix(unit_matrix_, 1.0);
		is_trustworthy_ = true;
	}

	/**
	 * this is the main method to update the state vector. to avoid additional
	 * costs it is done in 2 parts: by calling calculateNewState() and
	 * calculateNewSigma()
	 * 
	 * sigma is updated in place - calculation is done correctly because of
	 * additional help matrix sigma_help
	 * 
	 * @param state
	 *            the actual state vector
	 * @param sigma
	 *            the covariance matrix of the state
	 */
	public void calculateNewState(DenseDoubleMatrix2D state,
			DenseDoubleMatrix2D sigma) {
		// The subclass must fill h_ and expected_measurement_ from the current state before the
		// difference and S are formed.
		calculateHAndExpMeasurement(state);
		calculateMeasurementDiff();

		// S = H * sigma * H' + Q
		h_.zMult(sigma, help_hs_, 1.0, 0.0, false, false);
		// Q is copied into S first because the next product uses beta 1.0 and adds H*sigma*H' on
		// top of it.
		MatrixCalculation.writeInto(q_, help_s_);
		help_hs_.zMult(h_, help_s_, 1.0, 1.0, false, true);

		// a nearly singular S leads to a zero gain
		double determinante = algebra_.det(help_s_);
		// With a zero inverse K is zero, so neither the state nor, in calculateNewSigma, sigma
		// changes for this measurement.
		if (determinante < DET_INV_THRESHOLD) {
			help_s_inv_.assign(0.0);
		} else {
			// Algebra.inverse returns a new matrix, so help_s_inv_ is replaced rather than filled
			// in place.
			help_s_inv_ = algebra_.inverse(help_s_);
		}

		// K = sigma * H' * S^-1
		sigma.zMult(h_, help_k_, 1.0, 0.0, false, true);
		// k_ is kept for calculateNewSigma, which is why that method must follow this one with the
		// same h_.
		help_k_.zMult(help_s_inv_, k_, 1.0, 0.0, false, false);

		// state = state + K * (measurement - expected_measurement)
		k_.zMult(measurement_diff_, state, 1.0, 1.0, false, false);
	}

	/**
	 * calculates the new covariance matrix based on the given measurement as
	 * well as the calculated gain matrix
	 * 
	 * must always be called after calculateNewState!
	 * 
	 * @param sigma
	 *            the actual covariance matrix of the state vector will be
	 *            changes so that it describes the new state correctly
	 */
	public void calculateNewSigma(DenseDoubleMatrix2D sigma) {
		// - K * H
		k_.zMult(h_, help_kh_, -1.0, 0.0, false, false);

		// unit matrix - K * H
		SeqBlas.seqBlas.assign(help_kh_, unit_matrix_, Functions.plus);

		// sigma = (unit matrix - K * H) * sigma
		MatrixCalculation.writeInto(sigma, help_sigma_);
		// Sigma is copied first because zMult cannot read and write the same matrix; using sigma
		// directly would corrupt the product.
		help_kh_.zMult(help_sigma_, sigma, 1.0, 0.0, false, false);
	}
	
	public DenseDoubleMatrix2D getMeasurement() {
		return measurement_;
	}
	
	public DenseDoubleMatrix2D getMeasurementCov() {
		return q_;
	}
	
	/**
	 * executes a print statement, that is equal to the measurement itself
	 */
	public abstract void printMeasurement();
	
	/**
	 * main part of the measurement, h_ has to be calculated
	 * 
	 * this is done only once for the h matrix and h*x
	 * 
	 * @param state "actual state"
	 */
	protected abstract void calculateHAndExpMeasurement(DenseDoubleMatrix2D state);
	

	/**
	 * calculates the difference between measurement and expected_measurement
	 * 
	 * measurement_diff = measurement - expected_measurement
	 */
	protected void calculateMeasurementDiff() {
		// calculate the difference V = Z - H * x
		MatrixCalculation.writeInto(measurement_, measurement_diff_);
		// In-place element-wise subtraction: diff = measurement - expected, e.g. 3.0 - 2.5 gives
		// 0.5.
		SeqBlas.seqBlas.assign(measurement_diff_, expected_measurement_,
				Functions.minus);
		// Prints the difference on every update.
		MatrixCalculation.printMatrix(measurement_diff_, "measurement_diff\n");
	}
	
	/**
	 * states, if the new state vector, that was calculated by this measurement, was calculated correctly 
	 * 
	 * @return
	 */
	public boolean isTrustworthy() {
		return is_trustworthy_;
	}
}
