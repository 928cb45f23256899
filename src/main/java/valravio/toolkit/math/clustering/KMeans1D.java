package valravio.toolkit.math.clustering;

/**
 * k-means clustering of one-dimensional data (Lloyd's algorithm) from given initial centers. The
 * clustering runs in the constructor: each value joins its nearest center, each center moves to
 * the mean of its members, until no value changes its cluster or the iterations run out. A center
 * without members stays where it is.
 */
public class KMeans1D
{
	private final double[] centers_;

	private final int[] affiliations_;

	/**
	 * Clusters the data.
	 *
	 * @param data            The values to cluster.
	 * @param initial_centers The starting centers, one per cluster; the array is not changed.
	 * @param max_iterations  The most assign-and-update rounds to run.
	 */
	public KMeans1D(double[] data, double[] initial_centers, int max_iterations)
	{
		// The array is copied, so the caller's array keeps its values. Cluster i always belongs to
		// the center at position i of initial_centers.
		centers_ = initial_centers.clone();
		affiliations_ = new int[data.length];

		for (int i = 0; i < data.length; i++)
		{
			// Every datum is assigned once before the loop. With max_iterations 0 the result
			// therefore rests on the initial centers, and they stay unchanged.
			affiliations_[i] = getClusterIndex(data[i]);
		}

		// Example: data {1, 2, 10, 11} with centers {0, 5} starts as clusters {0, 0, 1, 1}. The
		// update moves the centers to 1.5 and 10.5, nothing changes cluster, and the loop stops.
		for (int iteration = 0; iteration < max_iterations; iteration++)
		{
			// move every center to the mean of its members
			double[] sums = new double[centers_.length];
			int[] counts = new int[centers_.length];
			for (int i = 0; i < data.length; i++)
			{
				sums[affiliations_[i]] += data[i];
				counts[affiliations_[i]]++;
			}
			for (int c = 0; c < centers_.length; c++)
			{
				if (counts[c] > 0)
				{
					centers_[c] = sums[c] / counts[c];
				}
			}

			// reassign, and stop once nothing moves
			boolean changed = false;
			for (int i = 0; i < data.length; i++)
			{
				int cluster = getClusterIndex(data[i]);
				if (cluster != affiliations_[i])
				{
					affiliations_[i] = cluster;
					changed = true;
				}
			}
			if (!changed)
			{
				break;
			}
		}
	}

	/**
	 * The cluster of each datum, in data order; a new array on every call.
	 */
	public int[] getClusterAffiliations()
	{
		return affiliations_.clone();
	}

	/**
	 * The index of the final center nearest to the value; the lower index wins a tie.
	 */
	public int getClusterIndex(double value)
	{
		int nearest = 0;
		for (int c = 1; c < centers_.length; c++)
		{
			// A NaN value compares false here, so it always lands in cluster 0.
			if (Math.abs(value - centers_[c]) < Math.abs(value - centers_[nearest]))
			{
				nearest = c;
			}
		}
		return nearest;
	}
}
