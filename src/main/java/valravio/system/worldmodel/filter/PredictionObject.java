package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

/* The abstract class for the prediction step in the Kalman Filter. */
public abstract class PredictionObject {
	/**
	 * control_dimension_ sizes M and the columns of V; state_dimension_ sizes G and sigma.
	 */
	private int control_dimension_;
	private int state_dimension_;
	
	/* G is the first derivation of F (in respect of x) */
	DenseDoubleMatrix2D g_;
	
	/* V is the first derivation of F (in respect of motion_covariance) */
	DenseDoubleMatrix2D v_;
	
	/* M is the covariance of the motion error */
	DenseDoubleMatrix2D m_;
	
	/* help matrices */
	DenseDoubleMatrix2D help_vm_;
	DenseDoubleMatrix2D help_vmv_;
	DenseDoubleMatrix2D help_gs_;
	
	DenseDoubleMatrix2D dummy_matrix_;
	
	/* Method to determine the new state. */
	public abstract void calculateNewState(DenseDoubleMatrix2D ret_buffer);
	
	/* print state of system - for logging purposes */
	public abstract void printPrediction();
	
	public PredictionObject(int control_dimension, int state_dimension) {
		control_dimension_ = control_dimension;
		state_dimension_ = state_dimension;
		
		g_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
		m_ = new DenseDoubleMatrix2D(control_dimension_, control_dimension_);
		v_ = new DenseDoubleMatrix2D(state_dimension_, control_dimension_);

		dummy_matrix_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
		help_vm_ = new DenseDoubleMatrix2D(state_dimension_, control_dimension_);
		help_vmv_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
		help_gs_ = new DenseDoubleMatrix2D(state_dimension_, state_dimension_);
	}
	
	/* Method to determine the new sigma. */
	public void calculateNewSigma(DenseDoubleMatrix2D sigma) {
		/* perform G * sigma * G' */
		
		g_.zMult(sigma, help_gs_, 1.0, 0.0, false, false);
		// Writing straight into sigma is possible because help_gs_ already holds G * sigma, so
		// sigma is no longer read.
		help_gs_.zMult(g_, sigma, 1.0, 0.0, false, true);
		
		/* additionally perform V * motion_covariance * V' */		
		
		v_.zMult(m_, help_vm_, 1.0, 0.0, false, false);
		// beta 1.0 adds V * M * V' onto G * sigma * G' already in sigma instead of replacing it.
		help_vm_.zMult(v_, sigma, 1.0, 1.0, false, true);
	}
	
	public void getDerivativeG(DenseDoubleMatrix2D ret_buffer) {
		int rows = state_dimension_;
		int cols = state_dimension_;
		
		// On a size mismatch nothing is copied and ret_buffer keeps its old contents; only a
		// message is printed.
		if(ret_buffer.rows() == rows && ret_buffer.columns() == cols) {
			MatrixCalculation.writeInto(g_, ret_buffer);
		} else {
			System.err.println("Could not set G - wrong dimensions");
			System.err.println("Expected " + rows + " " + cols);
		}
	}
	
	public void getDerivativeV(DenseDoubleMatrix2D ret_buffer) {
		int rows = state_dimension_;
		int cols = control_dimension_;
		
		if(ret_buffer.rows() == rows && ret_buffer.columns() == cols) {
			MatrixCalculation.writeInto(v_, ret_buffer);
		} else {
			System.err.println("Could not set V - wrong dimensions");
			System.err.println("Expected " + rows + " " + cols);
		}
	}
	
	public void getMeasurementCov(DenseDoubleMatrix2D ret_buffer) {
		int rows = control_dimension_;
		int cols = control_dimension_;
		
		if(ret_buffer.rows() == rows && ret_buffer.columns() == cols) {
			MatrixCalculation.writeInto(m_, ret_buffer);
		} else {
			System.err.println("Could not set sigma - wrong dimensions");
			System.err.println("Expected " + rows + " " + cols);
		}
	}
}
