/*
 * Adds one constant to every cell of an x-by-y rectangle on a potential field, placed around the
 * cell holding the given position.
 */
package valravio.toolkit.pfield.kernels;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class ProbabilityKernel implements Kernel {

	double center_val_;
	int kernel_size_x_;
	int kernel_size_y_;
	
	public ProbabilityKernel(int x, int y, double center_val){
		this.kernel_size_x_ = x;
		this.kernel_size_y_ = y;
		this.center_val_ = center_val;
	}

	public void apply(BasicPotentialField field, SafeVector2D position) {
		// For size 5 and field cell 10, start is 10-2+1 = 9, so cells 9 to 13 each receive
		// center_val_.
		int start_x = field.getX(position.getX()) - kernel_size_x_/2 + 1;
		int start_y = field.getY(position.getY()) - kernel_size_y_/2 + 1;
		for(int i = 0; i < kernel_size_x_; i++){
			for(int j = 0; j < kernel_size_y_; j++){
				field.add(start_x + i, start_y + j, center_val_);
			}
		}

	}

}
