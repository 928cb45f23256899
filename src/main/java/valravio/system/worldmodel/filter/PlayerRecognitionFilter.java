/*
 * Wraps a histogram filter with fixed confidence levels for adding observed player positions.
 */
package valravio.system.worldmodel.filter;

import valravio.toolkit.filter.HistogrammFilter;
import valravio.toolkit.math.SafeVector2D;

public class PlayerRecognitionFilter extends HistogrammFilter {
	private static final double AGE_FACTOR = 0.8;

	public static final double FULL_PROBABILITY = 1.0;
	private static final double HIGH_PROBABILITY = 0.9;
	private static final double MEDIUM_PROBABILITY = 0.3;
	
	public PlayerRecognitionFilter() {
		super(115, 78, AGE_FACTOR);
	}
	
	/**
	 * Clears all earlier evidence before adding at probability 1.0, whereas the other update
	 * methods add on top of what is already stored.
	 */
	public void updateKnownPosition(SafeVector2D pos) {
		reset();
		add(pos, FULL_PROBABILITY);
	}
	
	public void updatePossiblePosition(SafeVector2D pos) {
		add(pos, HIGH_PROBABILITY);
	}
	
	public void updateApproximatedPosition(SafeVector2D pos) {
		add(pos, MEDIUM_PROBABILITY);
	}
	
	public void updatePositionWithProbability(SafeVector2D pos, double p) {
		add(pos, p);
	}
}
