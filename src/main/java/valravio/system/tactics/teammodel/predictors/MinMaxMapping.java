package valravio.system.tactics.teammodel.predictors;

import cern.colt.function.DoubleFunction;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.SeqBlas;

/**
 * Mapping the results of neural net predicitions in order to obtain values to the
 * next projection.
 * 
 * the matrix we update is transposed, so every row is a mapping to another interval...
 *
 */
public class MinMaxMapping {
	/**
	 * inner class used by MinMaxMapping: maps [xmin, xmax] to [ymin, ymax]
	 */
	private class ApplyFunction implements DoubleFunction {
		/**
		 * constructor storing the interval bounds.
		 */
		public ApplyFunction(double xmin, double xmax, double ymin, double ymax) { 
			xmin_ = xmin;
			xmax_ = xmax;
			ymin_ = ymin;
			ymax_ = ymax;
		}
		
		/**
		 * get string describing this function object...
		 */
		@Override
		public String toString() {
			return "x " + xmax_ + " " + xmin_ + " y " + ymax_ + " " + ymin_;
		}
		
		/**
		 * apply the function.
		 */
		public double apply(double argument) {
			// Linear map of [xmin, xmax] onto [ymin, ymax]: with x in [0,10] and y in [-1,1], 5
			// maps to 0. Equal xmin and xmax divide by zero, giving infinite or NaN values.
			return (ymax_ - ymin_)*(argument - xmin_)/(xmax_ - xmin_) + ymin_;
		}
		
		private double xmin_, xmax_, ymin_, ymax_;
	}
	
	
	/**
	 * inner class used by MinMaxMapping: maps [ymin, ymax] back to [xmin, xmax]
	 */
	private class ReverseFunction implements DoubleFunction {
		/**
		 * constructor storing the interval bounds.
		 */
		public ReverseFunction(double xmin, double xmax, double ymin, double ymax) { 
			xmin_ = xmin;
			xmax_ = xmax;
			ymin_ = ymin;
			ymax_ = ymax;
		}
		
		/**
		 * apply the function.
		 */
		public double apply(double argument) {
			// Inverse of the apply map: with x in [0,10] and y in [-1,1], 0 maps back to 5.
			return (xmax_ - xmin_)*(argument - ymin_)/(ymax_ - ymin_) + xmin_;
		}
		
		private double xmin_, xmax_, ymin_, ymax_;
	}
	
	
	/**
	 * There are two arrays to be provided
	 * @param xmin : lower bound(s)
	 * @param xmax : upper bound(s)
	 */
	public MinMaxMapping(double[] xmin, double[] xmax, double ymin, double ymax) {
		xmin_ = xmin;
		xmax_ = xmax;
		ymin_ = ymin;
		ymax_ = ymax;
		
		initFunctions ();
	}
	
	/**
	 * Calculate the bounds from the rows of the matrix...
	 */
	public MinMaxMapping(DenseDoubleMatrix2D matrix, double ymin, double ymax) {
		ymin_ = ymin;
		ymax_ = ymax;
		
		xmin_ = new double[matrix.rows()];
		xmax_ = new double[matrix.rows()];
		
		// Bounds start at plus and minus infinity, so the first value of each row sets both; a
		// matrix with no columns keeps them infinite.
		for (int i=0;i<matrix.rows ();++i) {
			xmin_[i] = Double.POSITIVE_INFINITY;
			xmax_[i] = Double.NEGATIVE_INFINITY;
		}
		for (int i=0;i<matrix.rows();++i) {
			for (int j=0; j<matrix.columns();++j) {
				double value = matrix.get(i, j);
				xmin_[i] = Math.min (value, xmin_[i]);
				xmax_[i] = Math.max (value, xmax_[i]);
			}
		}

		initFunctions ();				
	}

	/**
	 * init the map things 
	 */
	private void initFunctions () {
	    // Functions are built per row from the bounds as they are now; later changes to the bound
	    // arrays do not reach them.
	    apply_functions_ = new ApplyFunction[xmin_.length];
	    reverse_functions_ = new DoubleFunction[xmin_.length];		
		for (int i=0;i<xmin_.length;++i) {
			apply_functions_[i] = new ApplyFunction (xmin_[i], xmax_[i], ymin_, ymax_);
			reverse_functions_[i] = new ReverseFunction (xmin_[i], xmax_[i], ymin_, ymax_);
		}
	}
		
	/**
	 * get the minimum boundary for the ith value of the vector...
	 */
	public double getXMin(int index) {
		return xmin_[index];
	}
	
	/**
	 * upper bound.
	 */
	public double getXMax (int index) {
		return xmax_[index];
	}
	
	/**
	 * return ymin
	 */
	public double getYMin() {
		return ymin_;
	}
	
	/**
	 * return ymax.
	 */
	public double getYMax() {
		return ymax_;
	}
	
	/**
	 * Print X Max
	 */
	public void printXMax() {
		System.out.print ("max ");
		for (int i=0; i<xmax_.length;++i)
		{
			System.out.print(xmax_[i] + " ");
		}
		System.out.println ();
	}
	
	/**
	 * print min...
	 */
	public void printMin() {
		System.out.println ("min ");
		for (int i=0; i<xmin_.length;++i)
		{
			System.out.print(xmin_[i] + " ");
		}		
		System.out.println ();		
	}
	
	/**
	 * Apply the mapping to every row of the matrix.
	 * 
	 * @param matrix
	 */
	public void apply (DenseDoubleMatrix2D matrix) {
		int width = matrix.columns ();
		// Each row i is mapped with its own bounds; the matrix needs at least as many rows as
		// bounds, and extra rows are left untouched.
		for (int i=0; i<apply_functions_.length;++i) {
			SeqBlas.seqBlas.assign (matrix.viewPart (i, 0, 1, width), apply_functions_[i]);
		}
	}
	
	/**
	 * Undoes apply row by row, giving back the original values as far as floating point allows.
	 */
	public void reverse (DenseDoubleMatrix2D matrix) {
		int width = matrix.columns ();
		for (int i=0; i<reverse_functions_.length;++i) {
			SeqBlas.seqBlas.assign (matrix.viewPart (i, 0, 1, width), reverse_functions_[i]);
		}
	}
	
	/** minimum parameters */
	private double[] xmin_;
	/** maximum parameters */
	private double[] xmax_;
	/** map to minimum parameters */
	private double ymin_;
	/** map to maximum parameters */
	private double ymax_;
	/** function objects, one per row */
	private ApplyFunction[] apply_functions_;
	/** function objects, one per row */
	private DoubleFunction[] reverse_functions_;
}
