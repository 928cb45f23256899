package valravio.toolkit.math.jgcl;

/**
 * Thrown when an intersection has infinitely many solutions, e.g. for two identical circles or
 * two coinciding lines.
 */
public class JgclIndefiniteSolution extends Exception
{
	/**
	 * Exception is serializable, and the fixed id keeps serialized instances readable across
	 * builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An exception telling which intersection had no definite solution.
	 */
	public JgclIndefiniteSolution(String message)
	{
		super(message);
	}
}
