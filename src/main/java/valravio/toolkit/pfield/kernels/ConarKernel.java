package valravio.toolkit.pfield.kernels;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class ConarKernel implements Kernel {

	protected double height_;
	protected double radius_;
	
	double[][] kernel_;
	
	public ConarKernel( double height, double radius ) {
		height_ = height;
		radius_ = radius;
		// The kernel reaches radius cells to each side of its single centre cell.
		kernel_ = new double[2 * (int)radius + 1][2 * (int)radius + 1];
		createKernelValues();
	}


	/**
	 * Applies the kernel to the given position (the kernel's center will be on this position)
	 * 
	 * @param field the field to apply the kernel
	 * @param position where to center it
	 */
	@Override
	public void apply(BasicPotentialField field, SafeVector2D position) {
		// The +1 shifts the placement one cell toward higher indices relative to the kernel
		// centre.
		int start_x = field.getX( position.getX() ) - kernel_.length / 2 + 1;
		int start_y = field.getY( position.getY() ) - kernel_[0].length / 2 + 1;
		for( int x = 0; x < kernel_.length; x++ )
			for( int y = 0; y < kernel_[0].length; y++ )
				field.add( start_x + x, start_y + y, kernel_[x][y] );
	}


	private void createKernelValues() {
		double kernel_center_x = kernel_.length / 2;
		double kernel_center_y = kernel_[0].length / 2;
		
		for( int x = 0; x < kernel_.length; x++ )
			for( int y = 0; y < kernel_[x].length; y++ ) {
				double real_x = (double)x - kernel_center_x;
				double real_y = (double)y - kernel_center_y;
				double rad = Calculation.lawOfPythagoras( real_x, real_y );
				// calculation of the specific value, 0 beyond the radius (in the corners)
				double value = Math.max( 0.0, -(height_/radius_) * rad + (height_) );
				
				kernel_[x][y] = value;
			}
	}

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();
		builder.append( "ConarKernel:" + "\n" );

		for( int x = 0; x < kernel_.length; x++ ) {
			for( int y = 0; y < kernel_[x].length; y++ ) {
				builder.append( Calculation.round( kernel_[x][y], 2 ) );
				builder.append( "  " );
			}
			builder.append( "\n" );
		}
		
		return builder.toString();
	}

}
