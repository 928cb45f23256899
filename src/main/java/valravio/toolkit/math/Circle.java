package valravio.toolkit.math;

import valravio.toolkit.math.jgcl.JgclAxis2Placement2D;
import valravio.toolkit.math.jgcl.JgclCartesianPoint2D;
import valravio.toolkit.math.jgcl.JgclCircle2D;
import valravio.toolkit.math.jgcl.JgclIndefiniteSolution;
import valravio.toolkit.math.jgcl.JgclLine2D;
import valravio.toolkit.math.jgcl.JgclPoint2D;
import valravio.toolkit.math.jgcl.JgclVector2D;

/**
 * Continuous 2D circle operations.<br>
 * To solve line-circle and circle-circle intersections the classes
 * of the JGCL (Java Geometric Computation Library) are used.
 */
public class Circle implements Region {

    /**
     * Library circle that does the intersection work. It must be kept in step with center_ and
     * radius_.
     */
    private JgclCircle2D circle_;

    protected Vector2D center_;

    private JgclAxis2Placement2D placement_;

    /**
     * Scratch vector reused to avoid allocation. It is overwritten by every call to
     * writeTangentsFromPointOusideCircle.
     */
    private Vector2D dummy_ = new Vector2D();

    protected double radius_;

    /**
     * Initializes this Circle with the <code>center</code>
     * and <code>radius</code> given.<br>
     *
     * @param center Center of the circle.
     * @param radius Radius of the circle.
     */
    public Circle(SafeVector2D center, double radius) {
        JgclPoint2D center_point = new JgclCartesianPoint2D(center.getX(), center.getY());

        placement_ = new JgclAxis2Placement2D(center_point, JgclVector2D.xUnitVector);

        // If the library rejects the radius, the constructor throws.
        try {
            circle_ = new JgclCircle2D(placement_, radius);
        } catch (Exception ex) {
            ex.printStackTrace();
            radius_ = Double.POSITIVE_INFINITY;
            throw new IllegalArgumentException(ex);
        }

        center_ = new Vector2D();
        center.writeInto(center_);

        // This assignment runs only when the library accepted the given radius.
        radius_ = radius;
    }


    /**
     * Computes the intersection points between the line and circle.<br>
     * Returns null if the radius is NaN or the algorithm finds no
     * definite solution.
     *
     * @param line
     * @return Intersection points or null.
     */

    public IntersectionPoints intersectLine(Line line) {

        // A NaN radius gives null before the library is ever called.
        if (Double.isNaN(radius_)) {
            return null;
        }


        JgclLine2D internal_line = line.getInternalLine();

        try {
            JgclPoint2D[] result_points = circle_.intersect(internal_line);

            return new IntersectionPoints(result_points);
        } catch (JgclIndefiniteSolution ex) {
            return null;
        }
    }

    /**
     * Computes the intersection points between <code>circle</code>
     * and this circle.<br>
     * Returns <code>null</code> if either radius is NaN or the
     * algorithm finds no definite solution.
     *
     * @param circle Circle to intersect with.
     * @return Intersection points or null.
     */

    public IntersectionPoints intersectCircle(Circle circle) {

        try {

            if (Double.isNaN(radius_) || Double.isNaN(circle.radius_)) {
                return null;
            }

            JgclPoint2D[] result_points = circle_.intersect(circle.circle_);

            return new IntersectionPoints(result_points);
        } catch (JgclIndefiniteSolution ex) {
            return null;
        }
    }

    /**
     * Fetches the radius of this circle.
     *
     * @return radius of Circle.
     */
    public double getRadius() {
        return radius_;
    }

    /**
     * Set Radius to new value.
     *
     * @param rad - the new radius.
     */
    public void setRadius(double rad) {
        // radius_ is updated before the library call, so if circle_.setRadius throws, radius_ has
        // already changed.
        radius_ = rad;
        circle_.setRadius(radius_);
    }

    /**
     * Sets the center of the circle to the position
     * specified by <code>center</code>.
     *
     * @param center
     */
    public void setCenter(SafeVector2D center) {
        center.writeInto(center_);

        // placement_ is shared with circle_ and is moved in place, then given back to circle_.
        placement_.setCoordinates(center.getX(), center.getY());

        circle_.setCenter(placement_);
    }

    /**
     * Configures this circle to the desired center and radius.
     *
     * @param center Center of the circle.
     * @param rad    Radius of the circle.
     */
    public void reconfigure(SafeVector2D center, double rad) {
        try {
            setCenter(center);
            setRadius(rad);
        } catch (Exception ex) {
            //-- on failure the radius is set to infinity --//
            radius_ = Double.POSITIVE_INFINITY;
        }
    }

    /**
     * Checks if this circle contains (or touches) the <code>point</code>.
     *
     * @param point Point to check containment for.
     * @return True iff this circle contains or touches the provided point,
     * false otherwise.
     */
    public boolean containsPoint(SafeVector2D point) {
        // The comparison uses <=, so points on the rim count as contained.
        if (point.distance(center_) <= radius_) return true;
        return false;
    }

    /**
     * Returns false when the point is inside or on the circle, or when there are not exactly two
     * tangent points. Otherwise both lines run from the point to a tangent point.
     */
    public boolean writeTangentsFromPointOusideCircle(SafeVector2D point, Line tangent_one, Line tangent_two) {

        if (containsPoint(point)) return false;

        //-- Thales circle over the point and the center: it cuts this circle in the tangent points --//
        dummy_.setCoordinates(point.getX(), point.getY());

        // The midpoint of the point and the center. For point (2,1) and center (0,0) this gives
        // (1, 0.5) with radius about 1.118.
        dummy_.add(center_);
        dummy_.divide(2.0);

        SafeVector2D thales_center = dummy_;

        // thales_center aliases dummy_, and the Circle constructor copies it before dummy_ is
        // reused below.
        Circle thales_circle = new Circle(thales_center, thales_center.distance(center_));

        // intersectCircle can return null; then there are no tangent points.
        IntersectionPoints tangent_points = thales_circle.intersectCircle(this);

        if (tangent_points == null || tangent_points.getIntersectionPointsCount() != 2) return false;

        tangent_points.writeIntersectionPointInto(0, dummy_);
        tangent_one.reconfigure(point, dummy_);

        tangent_points.writeIntersectionPointInto(1, dummy_);
        tangent_two.reconfigure(point, dummy_);

        return true;
    }

    @Override
    public void getCenter(Vector2D target) {
        center_.writeInto(target);
    }

    @Override
    public boolean isWithin(SafeVector2D point) {
        return containsPoint(point);
    }

}
