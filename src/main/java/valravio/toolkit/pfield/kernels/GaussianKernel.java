package valravio.toolkit.pfield.kernels;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class GaussianKernel implements Kernel {

	double center_val_;
	
	double[][] kernel_;
	int kernel_size_x_;
	int kernel_size_y_;
	
	
	/**
	 * Odd sizes give a single centre cell at x/2; even sizes put the centre one cell past the
	 * middle.
	 */
	public GaussianKernel( int x, int y, double center_val, double sigma ) {
		kernel_ = new double[x][y];
		kernel_size_x_ = x;
		kernel_size_y_ = y;
		center_val_ = center_val;
		
		int center_x = x / 2;
		int center_y = y / 2;
		
		for( int i = 0; i < x; i++ )
			for( int j = 0; j < y; j++ ) {
				double diff_x = center_x - i;
				double diff_y = center_y - j;
				double dist = 0.0;
				
				// if the distance is axial to the center of the gaussian, we can just calculate
				// one dimensional gaussian function
				if( diff_x != 0.0 && diff_y != 0.0 )
					dist = Calculation.lawOfPythagoras( diff_x, diff_y );
				else if( diff_x == 0.0 )
					dist = diff_y;
				else
					dist = diff_x;
				
				// calculating the gaussian function
				kernel_[i][j] = Calculation.gauss( dist, sigma );
				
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

	@Override
	public void apply( BasicPotentialField field, SafeVector2D pos ) {
		
		// Scales all kernel values by center_val_, so the peak equals center_val_ times gauss(0,
		// sigma).
		apply( field, pos, center_val_ );
	}
	
	/**
	 * Applies the kernel to the given position (the kernel's center will be on this position)
	 * 
	 * @param field the field to apply the kernel
	 * @param pos where do we want the kernel to be put (relative to the center of the inner kernel)
	 * @param center_val the factor the kernel values are multiplied with
	 */
	public void apply( BasicPotentialField field, SafeVector2D pos, double center_val ) {
		// determining the start position
		int start_x = field.getX( pos.getX() ) - kernel_size_x_ / 2 + 1;
		int start_y = field.getY( pos.getY() ) - kernel_size_y_ / 2 + 1;

		for( int i = 0; i < kernel_.length; i++ )
			for( int j = 0; j < kernel_[0].length; j++ )
				field.add( start_x + i, start_y + j, kernel_[i][j] * center_val );
	}


	public double getKernelValue( int x, int y ) {
		return kernel_[x][y];		
	}

}
