/*
 * Builds a square grid of bivariate normal densities for a given 2x2 covariance, with the mean on
 * the middle cell, and adds that grid onto a potential field around a position. The constructor
 * sizes the grid from the covariance eigenvalues and fills it once. Each apply call then only
 * stamps the stored values onto the field.
 */
package valravio.toolkit.pfield.kernels;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import valravio.system.worldmodel.filter.MatrixCalculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class GaussianKernelTwoDimensional  implements Kernel {
	private double[][] kernel_;
	private int kernel_size_x_;
	private int kernel_size_y_;
	private double high_ = 0.0;
	private Vector2D point_ = new Vector2D();
	private Vector2D center_ = new Vector2D();
	DenseDoubleMatrix2D state_2d_ = new DenseDoubleMatrix2D(2, 1);
	DenseDoubleMatrix2D sigma_2d_ = new DenseDoubleMatrix2D(2, 2);
	DenseDoubleMatrix2D mu_2d_ = new DenseDoubleMatrix2D(2, 1);

	public GaussianKernelTwoDimensional(DenseDoubleMatrix2D covar) {


		// The diagonal of getD holds the eigenvalues, the variances along the principal axes, so
		// each radius is two standard deviations along one axis.
		EigenvalueDecomposition eigen_value = new EigenvalueDecomposition(covar);
		double eig_value1 = eigen_value.getD().get(0, 0);
		double eig_value2 = eigen_value.getD().get(1, 1);

		double radius_x = 2 * Math.sqrt(eig_value1);
		double radius_y = 2 * Math.sqrt(eig_value2);

		// Odd kernel size so that there is a single center cell
		int size = (int)Math.ceil(Math.max(radius_x, radius_y) * 2 + 5);
		// For example, an eigenvalue of 0.5625 gives a radius of 1.5, and 1.5*2+5 = 8, which is
		// bumped to 9.
		if(size% 2 == 0){
			size++;
		}

		kernel_ = new double[size][size];
		this.kernel_size_x_ = size;
		this.kernel_size_y_ = size;

		int center_x = kernel_size_x_ / 2;
		int center_y = kernel_size_y_ / 2;
		// The mean sits at the integer center cell, so densities are computed in cell coordinates.
		// For size 13 the center is 6.
		mu_2d_.set(0, 0, center_x);
		mu_2d_.set(1, 0, center_y);
		
		double add_value = 0.0;
		for (int point_x = 0; point_x < kernel_size_x_; point_x++) {
			for (int point_y = 0; point_y < kernel_size_x_; point_y++) {
				state_2d_.set(0, 0, point_x);
				state_2d_.set(1, 0, point_y);
				// If the density computation throws, that cell stays at 0.0 instead of aborting
				// construction.
				try {
					add_value = MatrixCalculation.normalDistribution(2, state_2d_, 
																							mu_2d_, covar);
				} catch (Exception ex) {
					add_value = 0.0;
				}
				kernel_[point_x][point_y] = add_value;
			}
		}
	}
	
	public void printString() {
		for(int i = 0; i < kernel_.length; i ++){
			for(int j = 0; j < kernel_[i].length; j ++){
				System.out.print(" " + kernel_[i][j]);
			}
			System.out.print("\n");
		}
	}
	public void apply(BasicPotentialField field, SafeVector2D position) {
		// The grid is placed relative to the position's field cell. For size 13 and cell 20, start
		// is 20-6+1 = 15, so the grid covers cells 15 to 27.
		int start_x = field.getX(position.getX()) - kernel_size_x_/2 + 1;
		int start_y = field.getY(position.getY()) - kernel_size_y_/2 + 1;
		
		
		for(int i = 0; i < kernel_.length; i++){
			for(int j = 0; j < kernel_[0].length; j++){
				field.add(start_x + i, start_y + j, kernel_[i][j]);
			}
		}
	}

}
