package valravio.toolkit.math;

import java.util.Comparator;

import valravio.system.tactics.SituationAnalysis;

/**
 * Orders vectors by the chosen mode.
 */
public class VectorComparator implements Comparator<SafeVector2D>
{
	/**
	 * The orders a VectorComparator can sort by.
	 */
	public enum CompareModes
	{
		/** Ascending x, ties by ascending y. */
		X_COORDINATES,
		/** Ascending y, ties by ascending x. */
		Y_COORDINATES,
		/** Descending own threat value, so the best ranked point comes first. */
		THREAT_VALUES_OWN
	}

	private final CompareModes mode_;

	/**
	 * A comparator ordering by the given mode.
	 */
	public VectorComparator(CompareModes mode)
	{
		mode_ = mode;
	}

	@Override
	public int compare(SafeVector2D first, SafeVector2D second)
	{
		switch (mode_)
		{
			case X_COORDINATES:
			{
				int result = Double.compare(first.getX(), second.getX());
				// Ties are broken by y, so only equal points compare as 0. Double.compare puts
				// -0.0 before 0.0 and NaN last.
				return result != 0 ? result : Double.compare(first.getY(), second.getY());
			}
			case Y_COORDINATES:
			{
				int result = Double.compare(first.getY(), second.getY());
				return result != 0 ? result : Double.compare(first.getX(), second.getX());
			}
			case THREAT_VALUES_OWN:
				// The arguments are swapped, so a higher threat value sorts first.
				return Double.compare(SituationAnalysis.getThreatValueForPoint(second, true),
						SituationAnalysis.getThreatValueForPoint(first, true));
			default:
				// Reached only if a mode is added to the enum without a case here.
				throw new IllegalStateException("unknown compare mode " + mode_);
		}
	}
}
