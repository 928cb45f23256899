package valravio.toolkit.math;

import java.io.Serializable;

/**
 * A circular sector is a part of a circle around an origin with a
 * certain radius, bounded by two edge angles. One is the counter clock
 * wise edge (<b>ccw</b>, also called <b>left</b>), the other is the
 * clock wise edge (<b>cw</b>, also called <b>right</b>).
 */

/* IMPLEMENTATION_NOTES:
 *
 * Data:
 *  o angle_         central angle in degrees
 *  o left_edge_     angle of the ccw edge
 *  o right_edge_    angle of the cw edge
 *  o mid_direction_ direction of the middle of the sector
 *  o offset_        half of the angle
 *
 * Object Creation:
 *
 * Circular sectors can be configured in two ways.
 *  o directly with mid direction, angle and radius
 *  o with left and right edge points and the radius
 */
public class CircularSector implements Serializable, Region {

    /**
     * Serialization version ID.
     */
    private static final long serialVersionUID = 8979188728559248231L;

    /*
    **************************************************************************************
    *                                 data object structure                              *
    **************************************************************************************
    */

    /**
     * The center of the circle defining the circular sector
     */
    protected Vector2D origin_;

    /**
     * Direction from the origin to the middle of the sector
     */
    protected double mid_direction_;

    /**
     * The radius of the circular sector
     */
    protected double radius_;

    /**
     * The central angle between the edges of this sector
     */
    protected double angle_;

    /**
     * the left edge of this circular sector
     */
    private double left_edge_ = 0.0;

    /**
     * the right edge of this circular sector
     */
    private double right_edge_ = 0.0;

    /**
     * Half of angle_, used to place both edges around mid_direction_.
     */
    private double offset_ = 0.0;

    /**
     * Reusable helper vector for calculations
     */
    protected Vector2D vec_helper_ = new Vector2D();

    /*
    **************************************************************************************
    *                                   c'tor and methods                                *
    **************************************************************************************
    */

    /**
     * Creates a new circular sector defined by the provided center points, the
     * mid direction, the angle and the radius.
     *
     * @param origin        The center of the circular sector.
     * @param mid_direction the mid direction of this circular sector from the center point to the edge
     * @param radius        The radius of the circular sector.
     * @param angle         The angle of the circular sector between the left and the right edge.
     */
    public CircularSector(SafeVector2D origin, double mid_direction, double radius, double angle) {

        origin_ = new Vector2D();

        reconfigure(origin, mid_direction, radius, angle);
    }

    /**
     * Reconfigures this circular sector with the data provided.<BR/>
     * Radius and angle have to be greater than zero.
     *
     * @param origin        the center point of the circular sector
     * @param mid_direction the direction from the center to the middle of the sector
     * @param radius        the radius of the circle
     * @param angle         the central angle of the circular sector
     */
    public void reconfigure(SafeVector2D origin, double mid_direction, double radius, double angle) {

        assert origin.isValid();

        assert !Double.isNaN(mid_direction);
        assert !Double.isInfinite(mid_direction);

        assert !Double.isNaN(radius);
        assert !Double.isInfinite(radius);
        assert radius > 0.0;


        assert !Double.isNaN(angle);
        assert !Double.isInfinite(angle);
        assert angle > 0.0;

        origin.writeInto(origin_);

        mid_direction_ = mid_direction;

        radius_ = radius;

        angle_ = angle;

        offset_ = angle_ / 2.;

        // The CCW edge is mid minus half the angle. For mid 97.971 and angle 240 this gives
        // -22.029, and the CW edge is 217.971, which wraps to -142.029.
        left_edge_ = Calculation.normalizeAngle(mid_direction_ - offset_);
        right_edge_ = Calculation.normalizeAngle(mid_direction_ + offset_);
    }


    /**
     * Reconfigures the CircularSector with the points given.
     *
     * @param origin  The center of the Circular Sector
     * @param left_p  The Point which describes the Left boundary Line of the Circular Sector
     * @param right_p The Point which describes the Right boundary Line of the Circular Sector
     * @param radius  The Radius of the Circular Sector
     */
    public void reconfigure(SafeVector2D origin, SafeVector2D left_p, SafeVector2D right_p, double radius) {
        // This overload never updates offset_, so offset_ keeps the value from the previous
        // configuration.
        assert origin.isValid();

        assert left_p.isValid();
        assert right_p.isValid();

        assert !Double.isNaN(radius);
        assert !Double.isInfinite(radius);
        assert radius > 0.0;

        origin.writeInto(origin_);

        left_edge_ = angleToPoint(left_p);
        right_edge_ = angleToPoint(right_p);

        radius_ = radius;

        // The angle is the positive sweep from the left edge to the right edge, in [0, 360].
        angle_ = Calculation.angleBetween(left_edge_, right_edge_);

        mid_direction_ = Calculation.normalizeAngle(left_edge_ + angle_ / 2.);
    }

    /**
     * Writes this circular sector into the circular sector <code>target</code>.
     *
     * @param target The CircularSector where the data is written into.
     */
    public void writeInto(CircularSector target) {
        // offset_ is not copied to target.
        origin_.writeInto(target.origin_);

        target.left_edge_ = left_edge_;
        target.right_edge_ = right_edge_;
        target.radius_ = radius_;
        target.angle_ = angle_;
        target.mid_direction_ = mid_direction_;
    }

    /**
     * Checks whether this CircularSector contains (or touches) the <code>point</code>.
     *
     * @param point The point which's containment is tested.
     * @return <code>true</code> if this Circular Sector contains or touches the given point, <code>false</code>
     * otherwise.
     */
    public boolean contains(SafeVector2D point) {
        point.writeInto(vec_helper_);
        vec_helper_.subtract(origin_);

        // Points exactly on the radius still count as inside.
        double distance = Calculation.lawOfPythagoras(vec_helper_.getX(), vec_helper_.getY());

        if (distance > radius_) return false;

        double angle = vec_helper_.getAngle();

        if (containsAngle(angle)) {
            return true;
        }

        return false;
    }

    /**
     * Calculates the coverage factor of <code>sec</code>
     * within this CircularSector.
     *
     * @param sec The second circular sector.
     * @return The angle shared with <code>sec</code> divided by
     * the angle of this sector.
     */
    public double coverage(CircularSector sec) {
        // Divides by angle_, so the result is 1 when this sector is fully covered by sec.
        return commonAngle(sec) / angle_;
    }

    /**
     * Determines how much of <code>sec</code> is within this
     * circular sector.
     *
     * @param sec
     * @return The angle intersecting both sectors.
     */
    public double commonAngle(CircularSector sec) {

        boolean cont_l2 = containsAngle(sec.left_edge_);
        boolean cont_r2 = containsAngle(sec.right_edge_);

        if (cont_l2 && cont_r2) {

            // Both edges of sec can lie inside this sector while sec still wraps around outside
            // it. The mid direction tells these cases apart, and in the wrapped case the two
            // overlapping pieces are added together.
            if (containsAngle(sec.mid_direction_)) {
                //-- second sector is fully included --//
                return sec.angle_;
            }

            return Calculation.angleBetween(left_edge_, sec.right_edge_) + Calculation.angleBetween(sec.left_edge_, right_edge_);
        } else if (cont_r2) {

            //-- right edge within sector --//
            return Calculation.angleBetween(left_edge_, sec.right_edge_);
        } else if (cont_l2) {

            //-- left edge within sector --//
            return Calculation.angleBetween(sec.left_edge_, right_edge_);
        } else {
            //-- one sector might be fully within the other one or they do not overlap --//

            if (sec.containsAngle(left_edge_)) return angle_;

            return 0.0;
        }
    }

    /**
     * Checks whether the given angle belongs to this circular sector.
     *
     * @param angle the angle that needs to be checked.
     * @return true if the angle lies within this sector.
     */

    public boolean containsAngle(double angle) {

        // Both angles are compared in [0, 360). The difference is wrapped so that a sector whose
        // interval crosses 0 degrees is handled as well.
        double norm_angle = Calculation.normalizeAngleTo360(angle);
        double norm_dir = Calculation.normalizeAngleTo360(mid_direction_);

        double difference = Math.abs(norm_dir - norm_angle);
        if (difference > 180.) difference = 360. - difference;

        // For angles of 360 or more, this covers every direction.
        final double max_diff = angle_ / 2.;

        if (difference <= max_diff) return true;

        // This raw check on the edges is an additional test against the edge angles.
        if (getCCWEdge() <= angle && getCWEdge() >= angle) {
            return true;
        }

        return false;
    }

    /**
     * @return the angle of the clock wise edge of this circular area.
     */
    public double getCWEdge() {
        return right_edge_;
    }

    /**
     * @return the angle of the counter clock wise edge of this circular area.
     */
    public double getCCWEdge() {
        return left_edge_;
    }

    /**
     * @return Angle indicating the size of this sector.
     */
    public double getAngle() {
        return angle_;
    }

    /**
     * @return Radius of this sector.
     */
    public double getRadius() {
        return radius_;
    }

    /**
     * @return Mid direction of this sector.
     */
    public double getMidDirection() {
        return mid_direction_;
    }

    /**
     * Returns the angle from the origin of this sector to the point given.
     *
     * @param point
     * @return the angle from the center to the point given.
     */
    protected double angleToPoint(SafeVector2D point) {
        point.writeInto(vec_helper_);

        vec_helper_.subtract(origin_);

        return vec_helper_.getAngle();
    }

    /**
     * Changes the origin of this sector to the one specified.
     *
     * @param origin The new origin for the sector.
     */
    public void setOrigin(SafeVector2D origin) {
        origin.writeInto(origin_);
    }

    public SafeVector2D getOrigin() {
        return origin_;
    }


    @Override
    public String toString() {

        StringBuilder result = new StringBuilder("Area: \n");
        result.append("mid_direction=" + mid_direction_ + "\n");
        result.append("radius_ = " + radius_ + "\n");
        result.append("origin_ = " + origin_ + "\n");
        result.append("angle_ = " + angle_ + "\n");
        result.append("cw_edge = " + getCWEdge() + "\n");
        result.append("ccw_edge = " + getCCWEdge() + "\n");

        return result.toString();
    }

    @Override
    public void getCenter(Vector2D target) {
        origin_.writeInto(target);
    }

    @Override
    public boolean isWithin(SafeVector2D point) {
        return contains(point);
    }
}
