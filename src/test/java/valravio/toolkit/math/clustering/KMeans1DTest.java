package valravio.toolkit.math.clustering;

import org.junit.Assert;
import org.junit.Test;

/**
 * 1D k-means as the opponent formation detection runs it: given start centers, 9 iterations.
 */
public class KMeans1DTest
{
	@Test
	public void linesOfPlayersFormClustersAndAnEmptyCenterStays()
	{
		// a goalie, four defenders, four midfielders and two forwards (x positions)
		double[] x = { -50.0, -30.0, -31.0, -29.0, -30.5, -10.0, -9.0, -11.0, -10.5, 8.0, 9.0 };

		// The first center ends at the mean of the goalie and the defenders, -170.5 / 5 = -34.1.
		KMeans1D kmeans = new KMeans1D(x, new double[] { -35.0, -20.0, 0.0, 50.0 }, 9);

		// The goalie pulls the first center down and joins the defenders; the last center has
		// no member and stays at 50.
		Assert.assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2 },
				kmeans.getClusterAffiliations());
		// 40 lies nearest the unmoved center at 50, and 5 lies nearest the forwards' center at
		// 8.5.
		Assert.assertEquals(3, kmeans.getClusterIndex(40.0));
		Assert.assertEquals(2, kmeans.getClusterIndex(5.0));
	}
}
