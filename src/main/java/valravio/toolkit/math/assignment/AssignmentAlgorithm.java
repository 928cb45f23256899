package valravio.toolkit.math.assignment;

/**
 * Solves the linear assignment problem: pick one entry in every row and every column of a square
 * cost matrix so that the picked costs sum to a minimum.
 */
public interface AssignmentAlgorithm
{
	/**
	 * Computes a minimum-cost assignment. The algorithm may change the given matrix.
	 *
	 * @param costs A square matrix, indexed [row][column].
	 * @return One {row, column} pair per column, ordered by column: entry i is {row chosen for
	 *         column i, i}. Empty for an empty matrix.
	 */
	int[][] computeAssignments(float[][] costs);
}
