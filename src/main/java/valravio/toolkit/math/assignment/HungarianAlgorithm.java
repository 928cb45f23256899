package valravio.toolkit.math.assignment;

import java.util.Arrays;

/**
 * The Hungarian method (Kuhn-Munkres) for square cost matrices, in its O(n^3) form with row and
 * column potentials: the rows are added one after another, each along a shortest augmenting path
 * in the reduced costs.
 * <p>
 * Costs of Float.MAX_VALUE or more, infinite and NaN costs all stand for "no real cost". They are
 * replaced by one value large enough that an assignment with fewer of them always costs less,
 * which keeps the arithmetic finite.
 */
public class HungarianAlgorithm implements AssignmentAlgorithm
{
	/**
	 * A solver without state; one instance can solve any number of problems.
	 */
	public HungarianAlgorithm()
	{
	}

	@Override
	public int[][] computeAssignments(float[][] costs)
	{
		// An empty matrix skips every loop and gives an empty result.
		int size = costs.length;
		double[][] cost = toFiniteCosts(costs);

		// 1-based: index 0 of the columns is the virtual column the search of each row starts
		// from; column_row[j] is the row (1-based) assigned to column j, 0 for none.
		double[] row_potential = new double[size + 1];
		double[] column_potential = new double[size + 1];
		int[] column_row = new int[size + 1];
		int[] previous_column = new int[size + 1];

		for (int row = 1; row <= size; row++)
		{
			// The virtual column 0 holds the new row, so the search starts from that row.
			column_row[0] = row;
			int column = 0;
			// min_slack[j] is the smallest reduced cost to column j from any row in the tree so
			// far; previous_column[j] is the column whose row gave it.
			double[] min_slack = new double[size + 1];
			boolean[] visited = new boolean[size + 1];
			Arrays.fill(min_slack, Double.POSITIVE_INFINITY);

			// grow the tree of tight edges until it reaches a free column
			do
			{
				visited[column] = true;
				int current_row = column_row[column];
				double delta = Double.POSITIVE_INFINITY;
				int next_column = -1;

				for (int j = 1; j <= size; j++)
				{
					if (visited[j])
					{
						continue;
					}
					double reduced = cost[current_row - 1][j - 1] - row_potential[current_row]
							- column_potential[j];
					if (reduced < min_slack[j])
					{
						min_slack[j] = reduced;
						previous_column[j] = column;
					}
					if (min_slack[j] < delta)
					{
						delta = min_slack[j];
						next_column = j;
					}
				}

				// Raising visited rows and lowering visited columns by delta keeps tight edges
				// tight and makes next_column's edge tight. The remaining slacks shrink by the
				// same delta.
				for (int j = 0; j <= size; j++)
				{
					if (visited[j])
					{
						// column_row[0] is the new row, so its potential is raised too.
						row_potential[column_row[j]] += delta;
						column_potential[j] -= delta;
					}
					else
					{
						min_slack[j] -= delta;
					}
				}
				// The search stops once the reached column has no row, i.e. it is free.
				column = next_column;
			}
			while (column_row[column] != 0);

			// flip the assignments along the augmenting path
			do
			{
				// Walking back, each column takes the row of the column before it on the path.
				// This ends at the virtual column 0, whose row is the new one.
				int previous = previous_column[column];
				column_row[column] = column_row[previous];
				column = previous;
			}
			while (column != 0);
		}

		int[][] result = new int[size][2];
		for (int column = 1; column <= size; column++)
		{
			// Converts back to 0-based indices.
			result[column - 1][0] = column_row[column] - 1;
			result[column - 1][1] = column - 1;
		}
		return result;
	}

	/**
	 * Copies the costs to doubles, replacing each cost of Float.MAX_VALUE or more (positive
	 * infinity and NaN included) by a value above any sum of n real costs, and each cost of
	 * -Float.MAX_VALUE or less by its negative.
	 */
	private static double[][] toFiniteCosts(float[][] costs)
	{
		int size = costs.length;
		double largest_real = 0.0;
		for (float[] row : costs)
		{
			for (float value : row)
			{
				if (isReal(value))
				{
					largest_real = Math.max(largest_real, Math.abs(value));
				}
			}
		}
		// For size 3 and a largest absolute real cost of 10, this gives 2 * 4 * 11 = 88, more than
		// 3 real costs can differ by (at most 60).
		double no_real_cost = 2.0 * (size + 1) * (largest_real + 1.0);

		double[][] cost = new double[size][size];
		for (int row = 0; row < size; row++)
		{
			for (int column = 0; column < size; column++)
			{
				float value = costs[row][column];
				if (isReal(value))
				{
					cost[row][column] = value;
				}
				else if (value <= -Float.MAX_VALUE)
				{
					// Negative infinity and -Float.MAX_VALUE become the negative of the same
					// bound.
					cost[row][column] = -no_real_cost;
				}
				else
				{
					cost[row][column] = no_real_cost;
				}
			}
		}
		return cost;
	}

	/**
	 * Whether the value is a real cost: finite and strictly between -Float.MAX_VALUE and
	 * Float.MAX_VALUE.
	 */
	private static boolean isReal(float value)
	{
		// NaN fails both comparisons, so it is not real and becomes no_real_cost.
		return value < Float.MAX_VALUE && value > -Float.MAX_VALUE;
	}
}
