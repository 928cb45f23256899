/*
 * Orders players by their distance from a reference point, nearest first unless DESCENDING is
 * chosen, for use with sorting calls such as Collections.sort. Each constructor and setPosition
 * write the point into a private vector. compare handles nulls, picks the criterion, then flips
 * the sign for descending order.
 */
package valravio.system.worldmodel;

import java.util.Comparator;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Compares players with different criteria as defined by the CRITERIA enum.
 */
public class PlayerComparator implements Comparator<Player> {

	public enum ORDER {
		ASCENDING, DESCENDING
	};

	public enum CRITERIA {
		DISTANCE
	};

	private Vector2D position_ = new Vector2D();

	private CRITERIA criteria_;

	private ORDER order_;

	public PlayerComparator(CRITERIA criteria, SafeVector2D position) {
		position.writeInto(position_);
		criteria_ = criteria;
		order_ = ORDER.ASCENDING;
	}

	public PlayerComparator(CRITERIA criteria, ORDER order, Vector2D position) {
		position.writeInto(position_);
		criteria_ = criteria;
		order_ = order;
	}

	@Override
	public int compare(Player o1, Player o2) {
		// A null on either side returns 1.
		if (o1 == null) {
			return 1;
		}
		if (o2 == null) {
			return 1;
		}
		int value = 0;
		switch (criteria_) {
		case DISTANCE:
			value = compareDistance(o1, o2);
			break;
		default:
			break;
		}
		// Negating the result turns the order around, so the farthest player comes first.
		if (order_ == ORDER.DESCENDING) {
			value *= -1;
		}
		return value;
	}

	private int compareDistance(Player o1, Player o2) {
		// A player without a valid position compares greater than one with a valid position, so it
		// ends up last in ascending order; two invalid positions tie.
		if (!o1.getPosition().isValid() && !o2.getPosition().isValid()) {
			return 0;
		} else if (!o1.getPosition().isValid()) {
			return 1;
		} else if (!o2.getPosition().isValid()) {
			return -1;
		} else {
			double dist1 = o1.getPosition().distance(position_);
			double dist2 = o2.getPosition().distance(position_);
			if (dist1 > dist2) {
				return 1;
			}
			if (dist1 < dist2) {
				return -1;
			}
			// Equal distances compare as equal.
			return 0;
		}
	}

	public void setPosition(SafeVector2D position) {
		position.writeInto(position_);
	}

}
