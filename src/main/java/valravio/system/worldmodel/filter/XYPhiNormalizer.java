package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import valravio.toolkit.math.Calculation;

/**
 * Very simple normalizer for x/y/phi dimension, this implementation normalizes phi
 * To be used for different kind of filters...
 */
public class XYPhiNormalizer implements StateNormalizer {

	boolean degree_ = false;
	
	/**
	 * Creates the normalizer depending on the degree
	 * @param degree If true the angle is interpreted as degree, if false as radiant
	 */
	public XYPhiNormalizer(boolean degree) {
		degree_ = degree;
	}
	
	@Override
	public void normalizeState(DenseDoubleMatrix2D state) {
		// Only phi at row 2 is wrapped; x and y pass through.
		if (degree_)
			state.set(2,0,Calculation.normalizeAngle(state.get(2,0)));
		else
			state.set(2,0,Calculation.normRadiant(state.get(2,0)));
	}

}
