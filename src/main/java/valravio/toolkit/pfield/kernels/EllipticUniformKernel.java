package valravio.toolkit.pfield.kernels;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class EllipticUniformKernel implements Kernel {

	private double[][] kernel_;
	private int kernel_size_x_;
	private int kernel_size_y_;
	private double high_ = 0.0;
	private Vector2D point_ = new Vector2D();
	private Vector2D center_ = new Vector2D();


	public EllipticUniformKernel( int x, int y, double high, DenseDoubleMatrix2D covar ) {
		kernel_ = new double[x][y];
		kernel_size_x_ = x;
		kernel_size_y_ = y;
		high_ = high;

		EigenvalueDecomposition eigen_value = new EigenvalueDecomposition( covar );
		
		// Eigenvalues are read from the diagonal of D; they must be non-negative for the square
		// roots to be real.
		double eig_value1 = eigen_value.getD().get( 0, 0 );
		double eig_value2 = eigen_value.getD().get( 1, 1 );
		double theta = 0.0;
		
		// A zero first eigenvector component would divide by zero, so the axis is treated as
		// vertical.
		if( eigen_value.getV().get( 0, 0 ) == 0 )
			theta = 90.0;
		else
			theta = Calculation.atan( eigen_value.getV().get( 1, 0 ) / eigen_value.getV().get( 0, 0 ) );
		
		// Semi-axes are twice the square root of each eigenvalue, i.e. two standard deviations.
		double a = Math.sqrt( eig_value1 ) * 2.0;
		double b = Math.sqrt( eig_value2 ) * 2.0;
		
		int center_x = x / 2;
		int center_y = y / 2;
		center_.setCoordinates( center_x, center_y );
		
		int point_y = 0, point_x = 0;
		// plotting the ellipse to the kernel
		for( int alpha = 0; alpha < 360; alpha++ ) {
			// the point on the Cartesian System
			point_.setCoordinates( a * Calculation.cos( alpha ), b * Calculation.sin( alpha ) );
			// performing the rotation
			point_.rotate( theta );
			// make it relative to the center
			point_.add( center_ );
			
			point_y = Calculation.round( point_.getY() );
			point_x = Calculation.round( point_.getX() );
			// plotting the point into the field, points beyond the kernel's bounds are skipped
			if( point_y >= 0 && point_x >= 0 && point_y < y && point_x < x )
				kernel_[point_x][point_y] = high;
		}
		
		// filling the ellipse
		fill();
	}
	
	/**
	 * This constructor will generate a uniform elliptic kernel of the given height with the added additional distance
	 * in each direction defines by the values of the covariance matrix.
	 * 
	 * @param high the high to fill the kernel with
	 * @param additional_dist the additional distance to the ellipse radius in each direction
	 * @param covar the covariance matrix for the elliptic form creation
	 */
	public EllipticUniformKernel( double high, double additional_dist, DenseDoubleMatrix2D covar ) {
		high_ = high;
		
/* Eigen value decomposition for a matrix
   | a b |
   | b c |
   
   Determinant:
   det( A ) = ac - b^2
   
   Calculation:
   x1, 2 = 1/2 * ( a + c +- sqrt( ( a + c )^2 - 4 * det( A ) ) )

 */
		EigenvalueDecomposition eigen_value = new EigenvalueDecomposition( covar );

		double eig_value1 = eigen_value.getD().get( 0, 0 );
		double eig_value2 = eigen_value.getD().get( 1, 1 );
		double theta = 0.0;
		
		if( eigen_value.getV().get( 0, 0 ) == 0 )
			theta = 90.0;
		else
			theta = Calculation.atan( eigen_value.getV().get( 1, 0 ) / eigen_value.getV().get( 0, 0 ) );

		double a = Math.sqrt( eig_value1 ) * 2.0 + additional_dist;
		double b = Math.sqrt( eig_value2 ) * 2.0 + additional_dist;
		
		// the kernel is a square for easy rotation
		int size = (int)Math.ceil( ( Math.max( a, b ) * 2.0 + 5.0 ) );
		if( size % 2 == 0 )
			size++;
		
		kernel_ = new double[size][size];
		kernel_size_x_ = size;
		kernel_size_y_ = size;

		int center_x = kernel_size_x_ / 2;
		int center_y = kernel_size_y_ / 2;
		center_.setCoordinates( center_x, center_y );
		
		int point_y = 0, point_x = 0;
		// plotting the ellipse to the kernel
		for( int alpha = 0; alpha < 360; alpha++ ) {
			// the point on the Cartesian System
			point_.setCoordinates( a * Calculation.cos( alpha ), b * Calculation.sin( alpha ) );
			// performing the rotation
			point_.rotate( theta );
			// make it relative to the center
			point_.add( center_ );
			
			point_y = Calculation.round( point_.getY() );
			point_x = Calculation.round( point_.getX() );
			// plotting the point into the field, we have made sure before that the kernel can fit the ellipse
			// this if by normal case not really necessary
			if( point_y < kernel_size_y_ && point_x < kernel_size_x_ )
				kernel_[point_x][point_y] = high;
		}
		
		// filling the ellipse
		fill();
		
	}
	
	public void printString() {
		for( int i = 0; i < kernel_.length; i++ ) { 
			for( int j = 0; j < kernel_[i].length; j++ )
				System.out.print( " " + kernel_[i][j] );
			System.out.print( "\n" );
		}
	}

	/**
	 * Fills each row between the first and last outline cell; a row with one outline cell stays as
	 * is. Cells equal to high_ are matched by exact comparison.
	 */
	private void fill() {
		int end_point_x = -1;
		int start_point_x = -1;
		
		for( int i = 0; i < kernel_.length; i++ ) {
			end_point_x = -1; start_point_x = -1;
			for( int j = 0; j < kernel_[i].length; j++ )
				if( kernel_[i][j] == high_ ) {
					if( start_point_x == -1 )
						start_point_x = j;
					else
						end_point_x = j;
				}
			// filling the columns
			// setting the values between
			if( start_point_x == -1 || end_point_x == -1 )
				continue;
			for( int j = start_point_x; j <= end_point_x; j++ )
				kernel_[i][j] = high_;
		}
	}

	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append( "Gaussian Kernel: " + "\n\n" );
		
		for( int i = 0; i < kernel_size_x_; i++ ) {
			for( int j = 0; j < kernel_size_y_; j++ ) {
				builder.append( Calculation.round( kernel_[i][j], 5 ) );
				builder.append( "\t" );
			}
			builder.append( "\n" );
		}
		
		return builder.toString();
	}

	/**
	 * Applies the kernel to the given position (the kernel's center will be on this position)
	 * 
	 * @param field the field to apply the kernel
	 * @param pos where do we want the kernel to be put (relative to the center of the inner kernel)
	 */
	@Override
	public void apply( BasicPotentialField field, SafeVector2D pos ) {
		// determining the start position
		int start_x = field.getX( pos.getX() ) - kernel_size_x_ / 2 + 1;
		int start_y = field.getY( pos.getY() ) - kernel_size_y_ / 2 + 1;

		for( int i = 0; i < kernel_.length; i++ )
			for( int j = 0; j < kernel_[0].length; j++ )
				field.add( start_x + i, start_y + j, kernel_[i][j] );
	}

}
