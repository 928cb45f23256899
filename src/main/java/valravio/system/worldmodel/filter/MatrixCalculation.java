package valravio.system.worldmodel.filter;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.SeqBlas;
import cern.jet.math.Functions;

import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class MatrixCalculation {
	private static Algebra algebra_ = new Algebra();

	/**
	 * Sets all entries in matrix to zero
	 * besides the main diagonal.
	 *
	 * @param matrix
	 */
	public static void reduceToDiagonalMatrix( DenseDoubleMatrix2D matrix )
	{
		// Assumes a square matrix, since the row count is used for both sides.
		reduceToDiagonalMatrix( matrix, matrix.rows() );
	}


	public static void writeVectorIntoMatrix( SafeVector2D vector, DenseDoubleMatrix2D matrix )
	{
		// The matrix needs at least two rows; only column 0 is written.
		matrix.set( 0, 0, vector.getX() );
		matrix.set( 1, 0, vector.getY() );
	}


	public static void readVectorFromMatrix( SafeVector2D vector, DenseDoubleMatrix2D matrix )
	{
		// The cast fails with a ClassCastException if the SafeVector2D is not also a Vector2D.
		Vector2D internal_vector = (Vector2D) vector;
		internal_vector.setX( matrix.get( 0, 0 ) );
		internal_vector.setY( matrix.get( 1, 0 ) );
	}
	
	public static void readVectorFromMatrix( Vector2D vector, DenseDoubleMatrix2D matrix )
	{
		vector.setX( matrix.get( 0, 0 ) );
		vector.setY( matrix.get( 1, 0 ) );
	}
	

	/**
	 * Sets all entries in the upper left dimension x dimension part of matrix
	 * to zero besides the main diagonal.
	 *
	 * @param matrix
	 * @param dimension
	 */
	public static void reduceToDiagonalMatrix( DenseDoubleMatrix2D matrix, int dimension )
	{
		for ( int i = 0; i < dimension; ++i )
		{
			for ( int j = 0; j < dimension; ++j )
			{
				if ( i != j )
				{
					matrix.setQuick( i, j, 0 );
				}
			}
		}
	}

	public static void mapMinMax( DenseDoubleMatrix2D matrix )
	{

	}

	/**
	 * Writes orig into target
	 *
	 * @param orig
	 *          origin source
	 * @param target
	 *          matrix which contains
	 */
	public static void writeInto( DenseDoubleMatrix2D orig,
			DenseDoubleMatrix2D target )
	{
		// Only the size of orig is read, so target must be at least as large; extra target cells
		// are left untouched.
		int rows = orig.rows();
		int cols = orig.columns();
		for ( int i = 0; i < rows; ++i )
		{
			for ( int j = 0; j < cols; ++j )
			{
				target.setQuick( i, j, orig.getQuick( i, j ) );
			}
		}
	}

	/**
	 * Set all values in main diagonal to double d
	 * and all others to zero.
	 * @param d
	 */
	public static void setDiagonalMatrix( DenseDoubleMatrix2D matrix, double d )
	{
		int dimension = matrix.rows();
		for (int i = 0; i < dimension; ++i)
		{
			for (int j = 0; j < dimension; ++j)
			{
				if( i != j )
				{
					matrix.set( i, j, 0 );
				}
				else
				{
					matrix.set( i, j, d );
				}
			}
		}
	}
	
	/**
	 * Round all matrix positions to separate positions.
	 *  
	 * @param matrix
	 * @param position
	 */
	public static void roundMatrix( DenseDoubleMatrix2D matrix, int position )
	{
		// With position 2 the factor is 100, so 1.2345 becomes 123 / 100 = 1.23.
		double factor = Math.pow(10, position);
		int rows = matrix.rows();
		int cols = matrix.columns();
		for ( int i = 0; i < rows; ++i )
		{
			for ( int j = 0; j < cols; ++j )
			{
				matrix.setQuick( i, j, Math.round( matrix.getQuick( i, j ) * factor ) / factor );
			}
		}
	}

	/**
	 * Calculates the normal distribution density for the point represented through
	 * state. The difference vector (state - mu) is multiplied with the inverse of
	 * sigma from both sides, giving vector^t * sigma^-1 * vector in a 1x1 matrix.
	 * 
	 * @param dimension of the matrix
	 * @param state 
	 * @param mu expectation of new state
	 * @param sigma covariance inside state
	 * @return normal distribution value for given values
	 */
	public static double normalDistribution( int dimension, DenseDoubleMatrix2D state,
			DenseDoubleMatrix2D mu,
			DenseDoubleMatrix2D sigma)
					throws IllegalArgumentException
	{
		DenseDoubleMatrix2D inv = null;
		// A singular sigma cannot be inverted and leads to an IllegalArgumentException from the
		// algebra library.
		inv = (DenseDoubleMatrix2D)algebra_.inverse( sigma );
		DenseDoubleMatrix2D help_vec_sigma = new DenseDoubleMatrix2D(1,dimension);
		DenseDoubleMatrix2D vec = new DenseDoubleMatrix2D(dimension,1);

		writeInto( state, vec );

		// vec now holds state minus mu.
		SeqBlas.seqBlas.assign( vec, mu, Functions.minus );

		DenseDoubleMatrix2D matrix_res = new DenseDoubleMatrix2D(1,1);

		// Computes the row vector vec transposed times the inverse, then times vec, giving the
		// squared Mahalanobis distance in a 1x1 matrix.
		vec.zMult( inv, help_vec_sigma, 1, 0, true, false );
		help_vec_sigma.zMult( vec, matrix_res, 1, 0, false, false );

		double determinant = algebra_.det( sigma );
		// The constant is 2 pi, so the factor is 1 / sqrt((2 pi)^dimension * det(sigma)).
		double factor = 1 / Math.sqrt( Math.pow( 6.283185307179586, dimension ) * determinant );
		double p = factor * Math.exp(-0.5 * matrix_res.get( 0, 0 ) );
		
		// A NaN result is still returned after the inputs are logged to standard error.
		if(Double.isNaN(p))
		{
			System.err.println("Exception normalDistribution is NaN dimension "+ dimension );
			printMatrix( state, "state", -1, System.err );
			printMatrix( mu, "mu", -1, System.err );
			printMatrix( sigma, "sigma", -1, System.err );
		}
		
		return p;
	}

	/**
	 * Prints the vector mat_name to System.out with three decimal places.
	 * 
	 * @param mat_name
	 * @param text
	 */
	public static void printMatrix( DoubleMatrix1D mat_name, String text )
	{
		int size = mat_name.size();
		int position = 3;
		String format = "%." + position + "f";
		// A US locale keeps the decimal separator a point whatever the default locale is.
		Formatter formatter = new Formatter(Locale.US);

		System.out.print( text );

		for ( int i = 0; i < size; ++i )
		{
			formatter.format(format + ' ', mat_name.get( i ) );
		}
		System.out.println( formatter.out().toString() );
	}

	/**
	 * Prints the matrix mat_name to System.out with three decimal places.
	 * 
	 * @param mat_name
	 * @param text
	 */
	public static void printMatrix( DenseDoubleMatrix2D mat_name, String text )
	{
		printMatrix( mat_name, text, 3, System.out );
	}

	/**
	 * Prints the matrix mat_name into the given PrintStream stream.
	 * 
	 * @param mat_name
	 * @param text
	 * @param round defines the number of positions after the comma (0 or below for standard string representation from Double)
	 * @param stream print the matrix into this given stream
	 */
	public static void printMatrix( DoubleMatrix2D mat_name, String text, int round, PrintStream stream )
	{
		int rows = mat_name.rows();
		int cols = mat_name.columns();

		stream.print( text );
		for ( int i = 0; i < rows; ++i )
		{
			for ( int j = 0; j < cols; ++j )
			{
				double value = mat_name.getQuick( i, j );
				String value_string;
				// With round 0 or below, the full Double string is printed instead of a fixed
				// number of places.
				if (round > 0)
				{
					value_string = String.format("%." + round + "f", value);
				}
				else
				{
					value_string = Double.toString(value);
				}
				stream.print(value_string + " ");
			}
			stream.println();
		}
	}

	/**
	 * Prints the first column of mat_name to System.out.
	 * 
	 * @param mat_name
	 * @param text
	 * @param new_line whether a line break is printed at the end
	 */
	public static void printVector( DoubleMatrix2D mat_name, String text, boolean new_line )
	{
		int rows = mat_name.rows();
		System.out.print( text );
		for ( int i = 0; i < rows; ++i )
		{
			System.out.print( Calculation.round( mat_name.getQuick( i, 0 ), 3 ) + " ");
		}
		if( new_line )
		{
			System.out.println();
		}
	}
}
