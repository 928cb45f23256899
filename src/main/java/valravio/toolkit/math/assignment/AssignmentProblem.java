package valravio.toolkit.math.assignment;

/**
 * An assignment problem over a cost matrix. The problem keeps the caller's matrix, so changes the
 * caller makes to it later are seen by the next solve; each solve works on a copy, so the
 * caller's values stay as they are.
 */
public class AssignmentProblem
{
	private float[][] matrix_;

	/**
	 * A problem over the given square matrix, indexed [row][column]; the reference is kept.
	 */
	public AssignmentProblem(float[][] matrix)
	{
		matrix_ = matrix;
	}

	/**
	 * Replaces the matrix of this problem; the reference is kept.
	 */
	public void reset(float[][] matrix)
	{
		matrix_ = matrix;
	}

	/**
	 * The assignment with the lowest total cost.
	 *
	 * @return One {row, column} pair per column, ordered by column.
	 */
	public int[][] solve(AssignmentAlgorithm algorithm)
	{
		// Each row is cloned, because cloning only the outer array would share the rows the
		// algorithm may change.
		float[][] copy = new float[matrix_.length][];
		for (int row = 0; row < matrix_.length; row++)
		{
			copy[row] = matrix_[row].clone();
		}
		return algorithm.computeAssignments(copy);
	}

	/**
	 * The assignment with the highest total value: solved as the minimum over (maximum - value).
	 *
	 * @return One {row, column} pair per column, ordered by column.
	 */
	public int[][] solveMax(AssignmentAlgorithm algorithm)
	{
		// An empty matrix leaves max at negative infinity, and no cost is computed from it.
		float max = Float.NEGATIVE_INFINITY;
		for (float[] row : matrix_)
		{
			for (float value : row)
			{
				max = Math.max(max, value);
			}
		}

		float[][] costs = new float[matrix_.length][];
		for (int row = 0; row < matrix_.length; row++)
		{
			costs[row] = new float[matrix_[row].length];
			for (int col = 0; col < costs[row].length; col++)
			{
				// Every entry is subtracted from the same maximum, so an assignment's cost is n *
				// max minus its value. The lowest cost is then the highest value: with values 5
				// and 3 and max 5, the costs are 0 and 2.
				costs[row][col] = max - matrix_[row][col];
			}
		}
		return algorithm.computeAssignments(costs);
	}
}
