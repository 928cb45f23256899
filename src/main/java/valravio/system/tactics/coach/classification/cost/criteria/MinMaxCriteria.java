/*
 * Scores a player type by reading one numeric property reflectively for every server type,
 * rescaling the chosen type's value between the smallest and largest seen, and optionally flipping
 * it so bigger becomes smaller.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import java.lang.reflect.Method;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.Calculation;

public class MinMaxCriteria implements CostCriteria {
	
	/**
	 * Must be a public ServerParameters method that takes a HeterogenousPlayerType and returns a
	 * double or Double; compute invokes it on the ServerParameters it receives.
	 */
	private Method value_retriever_;
	
	private boolean invert_;
	
	public MinMaxCriteria(Method value_retriever, boolean big_is_good) {
		value_retriever_ = value_retriever;
		// When true, compute returns 1 minus the normalised value.
		invert_ = big_is_good;
	}

	@Override
	public double compute(HeterogenousPlayerType playerType, ServerParameters serverParameters) {
		
		// Infinite starting bounds let the first type's value set both min and max.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		double normalized;
		try {
			for(int i = 0; i < serverParameters.getPlayerTypes(); i ++ ) {
				HeterogenousPlayerType type = serverParameters.getPlayerTypeByID(i);
				double current = (Double) value_retriever_.invoke(serverParameters, type);
				if(current > max)
					max = current;
				
				if(current < min)
					min = current;
			}
			
			double value = (Double) value_retriever_.invoke(serverParameters, playerType);
			normalized = value;
			// If every type has the same value, min equals max and the raw value is returned
			// unscaled, so no zero-width range is passed to normalize.
			if(min != max)
				normalized = Calculation.normalize(value, min, max, 0, 1);
			
			if(invert_)
				return 1.-normalized;
			else
				return normalized;
				
		} catch (Exception exc) {
			// A reflection failure, or a result that is not a Double, is printed and reported as
			// NaN instead of being thrown.
			System.err.println(exc.getMessage());
			exc.printStackTrace();
			return Double.NaN;
		}
	}

}
