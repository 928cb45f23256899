/*
 * Builds a symmetric 2x2 matrix, creates an EllipticUniformKernel from it and prints the kernel;
 * nothing is asserted, so the test fails only if construction or printing throws.
 */
package valravio.system.toolkit;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import junit.framework.TestCase;

import valravio.toolkit.pfield.kernels.EllipticUniformKernel;

/**
 * Test general use of kernels.
 */
public class EllipticUniformKernelTest extends TestCase {
	
	public void testKernel() {
		DenseDoubleMatrix2D m = new DenseDoubleMatrix2D(2, 2);
		m.set(0, 0, 39.655); m.set(0, 1, 5);
		m.set(1, 0, 5); m.set(1, 1, 11.371);
		EllipticUniformKernel ek = new EllipticUniformKernel(50, 50, 1, m);
		ek.printString();
	}

}
