package valravio.toolkit.math.assignment;

import org.junit.Assert;
import org.junit.Test;

/**
 * The assignment problem and the Hungarian method: result order, maximising, the kept matrix,
 * and the "no real cost" entries the enemy assignment writes.
 */
public class AssignmentProblemTest
{
	@Test
	public void solveMaxGivesTheRowChosenForEachColumn()
	{
		// the weight matrix of the first commit's PlayerIdentificationTest
		float[][] matrix = {
				{ 0.25f, 0, 0, 0, 0 },
				{ 0.5f, 0.5f, 0, 0, 0 },
				{ 0.25f, 0.3f, 0.4f, 0, 0 },
				{ 0, 0.2f, 0.5f, 0, 0 },
				{ 0, 0, 0.1f, 0, 0 } };

		int[][] result = new AssignmentProblem(matrix).solveMax(new HungarianAlgorithm());

		// the unique maximum 1.3 takes rows 1, 2 and 3 for columns 0, 1 and 2
		Assert.assertEquals(5, result.length);
		// Each pair is {row, column}, in column order.
		Assert.assertArrayEquals(new int[] { 1, 0 }, result[0]);
		Assert.assertArrayEquals(new int[] { 2, 1 }, result[1]);
		Assert.assertArrayEquals(new int[] { 3, 2 }, result[2]);
		// Rows 0 and 4 are left for columns 3 and 4, which are all zero, so either order is a
		// maximum and only the sum 0 + 4 is checked.
		Assert.assertEquals(3, result[3][1]);
		Assert.assertEquals(4, result[4][1]);
		Assert.assertEquals(4, result[3][0] + result[4][0]);
	}

	@Test
	public void solveSeesLaterFillsAndLeavesTheMatrixAsItWas()
	{
		float[][] costs = new float[3][3];
		AssignmentProblem problem = new AssignmentProblem(costs);
		HungarianAlgorithm algorithm = new HungarianAlgorithm();

		// filled after the problem was made, as TeamCostsEnemyAssignment does
		float[][] values = { { 4, 1, 3 }, { 2, 0, 5 }, { 3, 2, 2 } };
		// The rows are filled in place, so the test passes only if the problem reads the array it
		// was given when solve runs.
		for (int row = 0; row < 3; row++)
		{
			System.arraycopy(values[row], 0, costs[row], 0, 3);
		}

		int[][] result = problem.solve(algorithm);

		// the minimum 5 is row 1 -> column 0, row 0 -> column 1, row 2 -> column 2; greedy
		// picking the 0 first would cost 6
		Assert.assertArrayEquals(new int[] { 1, 0 }, result[0]);
		Assert.assertArrayEquals(new int[] { 0, 1 }, result[1]);
		Assert.assertArrayEquals(new int[] { 2, 2 }, result[2]);
		// solve must leave the caller's costs exactly as they were filled, with zero tolerance.
		for (int row = 0; row < 3; row++)
		{
			Assert.assertArrayEquals(values[row], costs[row], 0.0f);
		}
	}

	@Test
	public void pairsWithoutRealCostAreUsedOnlyWhereUnavoidable()
	{
		// Goalies get Float.MAX_VALUE, and a huge cost cast to float becomes infinity.
		float max = Float.MAX_VALUE;
		float[][] costs = {
				{ max, max, max },
				{ max, 7, 1 },
				{ Float.POSITIVE_INFINITY, 2, 9 } };

		int[][] result = new AssignmentProblem(costs).solve(new HungarianAlgorithm());

		// Row 0 costs MAX_VALUE in every column, so one such pair cannot be avoided; the rest cost
		// 2 + 1 = 3 instead of 7 + 9, and the infinite entry is never taken.
		Assert.assertArrayEquals(new int[] { 0, 0 }, result[0]);
		Assert.assertArrayEquals(new int[] { 2, 1 }, result[1]);
		Assert.assertArrayEquals(new int[] { 1, 2 }, result[2]);
	}

	@Test
	public void emptyMatrixGivesNoPairs()
	{
		// An empty matrix gives an empty result rather than an exception.
		Assert.assertEquals(0, new AssignmentProblem(new float[0][0]).solveMax(
				new HungarianAlgorithm()).length);
	}
}
