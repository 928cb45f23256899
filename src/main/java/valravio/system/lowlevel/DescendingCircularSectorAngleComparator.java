package valravio.system.lowlevel;

import java.util.Comparator;

import valravio.toolkit.math.CircularSector;

/**
 * Compares two {@link CircularSector CircularSectors} by their opening angle
 * in descending order
 *
 */
class DescendingCircularSectorAngleComparator implements Comparator<CircularSector> {

	/**
	 * Returns a positive value when o1 has the smaller angle, so sorting places the widest sector
	 * first; equal angles compare as 0.
	 */
	public int compare(CircularSector o1, CircularSector o2) {
		if ( o1.getAngle() < o2.getAngle() )
			return 1;
		if ( o1.getAngle() > o2.getAngle() )
			return -1;
		else return 0;
	}

}
