/*
 * Contract for changing a filter state matrix in place to canonical values.
 */
package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

/**
 * Normalize a state vector
 *
 */
public interface StateNormalizer {

	public void normalizeState(DenseDoubleMatrix2D state);
}
