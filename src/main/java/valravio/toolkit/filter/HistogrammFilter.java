package valravio.toolkit.filter;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.BasicPotentialField;
import valravio.toolkit.pfield.kernels.Kernel;

/**
 * Histogramm filter aging the histogramm filter and blurring it.
 *
 */
public class HistogrammFilter extends BasicPotentialField {
	/**
	 * Indicator how much the values will be "aged".
	 */
	private double age_factor_ = 1;
	
	/**
	 * Temporary field to blur the filter.
	 */
	private BasicPotentialField blurred_field_;
	
	/**
	 * Creates a histogramm filter with the specified field size.
	 * 
	 * @param field_x
	 *            Size of the first dimension of the filter.
	 * @param field_y
	 *            Size of the second dimension of the filter.
	 * @param age_factor
	 *            Indicator how much the values will be aged.
	 */
	public HistogrammFilter(int field_x, int field_y, double age_factor) {
		// The third argument 0.0001 is passed to the base field as given.
		super(field_x, field_y, 0.0001);
		
		// Values below 1 decay the field on each age() call, e.g. 0.9 leaves 0.81 after two calls.
		age_factor_ = age_factor;
		// Scratch buffer of the same size; its array is swapped with this field's array on every
		// whole-field blur.
		blurred_field_ = new BasicPotentialField(field_x, field_y);
	}
	
	/**
	 * Updates the histogramm filter with the specified KernelFunction
	 * 
	 * @param pos
	 *            Position where the Kernel function should be applied.
	 * @param probability_kernel
	 *            Kernel to represent the probability.
	 */
	public void update(SafeVector2D pos, Kernel probability_kernel) {
		// The kernel writes into this field directly; normalizing afterwards keeps the field a
		// distribution.
		probability_kernel.apply(this, pos);
		
		// normalize
		normalize();
	}
	
	/**
	 * Ages the filter.
	 * 
	 */
	public void age() {
		// apply age_factor
		multFieldWith(age_factor_);
	}
	
	/**
	 * Blurr the field.
	 * 
	 * @param pos
	 *            the position of the blurring kernel.
	 */
	public void blur(SafeVector2D pos) {
		// Blurs in place, so neighbours receive extra value while the centre keeps its own, and no
		// normalization follows.
		blur(this.getX(pos.getX()), this.getY(pos.getY()), this);
	}
	
	/**
	 * Spreads a ninth of the value at (i, j) onto the 3x3 neighbourhood in the given field.
	 */
	private void blur(int i, int j, BasicPotentialField field) {
		// Each of the nine cells, including (i, j), receives a ninth, e.g. 0.9 spreads 0.1 to
		// every cell.
		double value = this.getValue(i, j) / 9;
		
		for (int k = 0; k < 3; k++) {
			field.add(i - 1, j + k - 1, value);
			field.add(i, j + k - 1, value);
			field.add(i + 1, j + k - 1, value);
		}
	}
	
	/**
	 * Blurr the whole field.
	 */
	public void blur() {
		// Reads only from this field and writes only to the buffer, so earlier spreads do not feed
		// later ones.
		for (int i = 0; i < field_length_; i++) {
			for (int j = 0; j < field_width_; j++) {
				blur(i, j, blurred_field_);
			}
		}
		
		// assign field and blurred field
		this.reset();
		double[][] empty = this.getField();
		this.setField(blurred_field_.getField());
		blurred_field_.setField(empty);
		
		normalize();
	}
}
