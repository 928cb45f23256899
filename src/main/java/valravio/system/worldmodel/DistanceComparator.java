package valravio.system.worldmodel;

import java.util.Comparator;

import valravio.toolkit.math.SafeVector2D;

public class DistanceComparator implements Comparator<MovingObject> {
    /** A vector Compare to */
    private SafeVector2D origin_;

    /**
     * Construct a DistanceComparator with origin vector from origin
     * 
     * @param origin
     *            MovingObject to calculate from
     */
    public DistanceComparator(MovingObject origin) {
        // Stores the object's position at construction time. Later moves of that object are not
        // followed unless reset is called.
        this.origin_ = origin.getPosition();
    }

    /**
     * Construct a DistanceComparator with origin
     * 
     * @param origin
     *            SafeVector2D to calculate from
     */
    public DistanceComparator(SafeVector2D origin) {
        this.origin_ = origin;
    }

    /**
     * Reset the starting point for this comparator to origin
     * 
     * @param origin
     *            New starting point
     */
    public void reset(MovingObject origin) {
        this.origin_ = origin.getPosition();
    }

    /**
     * Reset the starting point for this comparator to origin.
     * <strong>Caution:</strong> If you give a vector different from the origin
     * vector you gave at construction, the sorting of your heap will be messed
     * up!
     * 
     * @param origin
     *            New starting point
     */
    public void reset(SafeVector2D origin) {
        this.origin_ = origin;
    }

    /**
     * Compares its two arguments for order. Returns a negative integer, zero,
     * or a positive integer as the first argument is less than, equal to, or
     * greater than the second argument.
     */
    @Override
    public int compare(MovingObject o1, MovingObject o2) {
        // Invalid objects sort after all valid ones and are equal to each other, so a sorted list
        // starts with the valid objects nearest to the origin.
        if (!o1.valid() && !o2.valid())
            return 0;
        if (!o1.valid())
            return 1; // o1>o2
        if (!o2.valid())
            return -1; // o1<o2
        double dist_1 = o1.getPosition().distance(origin_);
        double dist_2 = o2.getPosition().distance(origin_);
        // Equal distances return 0, so the order between them depends on the sort used.
        return Double.compare(dist_1, dist_2);
    }

}
