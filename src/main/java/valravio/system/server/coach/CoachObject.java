/*
 * Shared state for objects seen by the coach: the cycle, position and velocity. Both vectors start
 * at positive infinity in x and y, so an object that has not been filled in has no finite
 * coordinates.
 */
package valravio.system.server.coach;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class CoachObject {

    protected int cycle_;

    protected Vector2D position_;

    protected Vector2D velocity_;

    public CoachObject() {

        position_ = new Vector2D(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

        velocity_ = new Vector2D(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    public int getCycle(){

        return cycle_;
    }

    /**
     * Returns the stored vector itself, so a later init changes what the caller sees.
     */
    public SafeVector2D getPosition(){

        return position_;
    }

    public SafeVector2D getVelocity(){

        return velocity_;
    }
}
