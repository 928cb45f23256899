package valravio.toolkit.pfield.kernels;

import junit.framework.TestCase;

public class ConarKernelTest extends TestCase {

	protected double[][] test_data = {
		{3.30,4.00,4.50,4.90,5.00,4.90,4.50,4.00,3.30},
		{4.00,4.80,5.40,5.80,6.00,5.80,5.40,4.80,4.00},
		{4.50,5.40,6.20,6.80,7.00,6.80,6.20,5.40,4.50},
		{4.90,5.80,6.80,7.60,8.00,7.60,6.80,5.80,4.90},
		{5.00,6.00,7.00,8.00,9.00,8.00,7.00,6.00,5.00},
		{4.90,5.80,6.80,7.60,8.00,7.60,6.80,5.80,4.90},
		{4.50,5.40,6.20,6.80,7.00,6.80,6.20,5.40,4.50},
		{4.00,4.80,5.40,5.80,6.00,5.80,5.40,4.80,4.00},
		{3.30,4.00,4.50,4.90,5.00,4.90,4.50,4.00,3.30}
	};


	public void testKernel() {
		// Radius 9 gives a 19x19 kernel with peak 9.0 at index 9; the data are its central 9x9
		// cells (offset 5); tolerance is 0.1.
		ConarKernel kernel = new ConarKernel( 9.00, 9.00 );
		double[][] kernel_data = kernel.kernel_;
		assertEquals( 19, kernel_data.length );
		// checking the data
		for( int x = 0; x < test_data.length; x++ )
			for( int y = 0; y < test_data[x].length; y++ )
				assertEquals( test_data[x][y], kernel_data[x + 5][y + 5], 0.1 );
	}

}
