package valravio.system.tactics.turnneck.tnmslice;

import java.util.Arrays;

public class TNMSlicePreferences {
	
	public static final double NEUTRAL_OBJECT_PREFERENCE = 0;
	
	private static final double OFFSET = 1;
	
	public static final double MAX_IMPORTANCE = 5.0;
	
	// preferences indexed by abstraction + 11
	private double[] preferred_objects_; 
	
	
	public TNMSlicePreferences() {
		preferred_objects_ = new double[23]; 
	}
	
	/**
	 * Gets importance of observing assigned abstraction
	 * @param abstraction -11..11
	 * @return value between [0.0, MAX_IMPORTANCE + OFFSET]
	 */
	public double getImportance(int abstraction) {
		// Abstractions -11..11 map to indices 0..22; a value outside that range throws
		// ArrayIndexOutOfBoundsException.
		double importance = preferred_objects_[abstraction+11];
		// The offset makes a neutral preference of 0 return importance 1, so weights are unchanged
		// by default; the result is then clamped to [0, 6].
		importance += OFFSET;
		
		if(importance < 0.0) {
			return 0.0;
		} else if (importance > MAX_IMPORTANCE + OFFSET) {
			return MAX_IMPORTANCE + OFFSET; 
		}
		
		return importance;
	}

	/**
	 * Sets assigned abstraction with importance
	 * @param abstraction -11..11
	 * @param importance preference value for the abstraction
	 */
	public void setImportance(int abstraction, double importance) {
		preferred_objects_[abstraction+11] = importance;
	}
	
	
	public void reset(double val) {
		Arrays.fill(preferred_objects_,val);
	}
}
