/*
 * Builds a one-value filter measurement: the observed distance to a single flag, compared with the
 * distance from the state's x and y to the flag's known coordinates. reset must run first, since
 * calculateHAndExpMeasurement reads the stored flag.
 */
package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.model.WorldCalculation;
import valravio.toolkit.math.Calculation;

/**
 * Calculates the measurement of flag distance
 *
 */
public class SingleFlagDistMeasurement extends MeasurementObject {

	/** WorldCalculation for position calculation*/
	private WorldCalculation wcalc_;
	
	/** Current flag */
	private Flag flag_;
	
	
	public SingleFlagDistMeasurement(WorldCalculation wcalc) {
		super(1,3);
		wcalc_ = wcalc;
	}

	/**
	 * Reset the measurement
	 * 
	 * @param flag Measured flag
	 */
	public void reset(Flag flag) {
		
		flag_ = flag;
		double dist = flag_.getDistance();
		
		measurement_.set(0,0,dist);
		
		// Calculate q
		double max_dist = wcalc_.getMaximumDistance(dist);
		double min_dist = wcalc_.getMinimumDistance(dist);
		// Treats the true distance as uniform between the quantization bounds, giving variance
		// (max-min)^2/12; e.g. bounds 9 and 11 give 4/12, about 0.33.
		q_.set(0, 0, Math.pow(max_dist-min_dist, 2)/12.0);
		
	}

	@Override
	protected void calculateHAndExpMeasurement(DenseDoubleMatrix2D state) {
		double flag_x = flag_.getCoordinates().getX();
		double flag_y = flag_.getCoordinates().getY();
		double x = state.get(0,0);
		double y = state.get(1,0);
		
		double diff_x = flag_x - x;
		double diff_y = flag_y - y;
		
		// expected measurement
		double expected_dist = Calculation.lawOfPythagoras(diff_x, diff_y);
		
		expected_measurement_.set(0,0,expected_dist);
		
		// H Matrix
		h_.set(0,0,(-flag_x+x)/expected_dist);
		// The row is the distance gradient (x-flag_x)/dist, (y-flag_y)/dist; heading does not
		// change the distance, so its entry is 0.
		h_.set(0,1,(-flag_y+y)/expected_dist);
		h_.set(0,2,0);
		
		calculateMeasurementDiff();
		
	}

	@Override
	public void printMeasurement() {
		System.out.println("SingleFlagDistMeasurement distance " + flag_.getDistance());
	}

}
