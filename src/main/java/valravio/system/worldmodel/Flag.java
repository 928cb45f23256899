package valravio.system.worldmodel;

import java.io.Serializable;

import valravio.system.server.relative.RelativeMovingFieldObject;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This Flag class describes a flag on the soccer field you see
 * 
 * This class uses the RelativeMovingFieldObject class, but actually, a flag
 * cannot move
 */

public class Flag extends RelativeMovingFieldObject implements
        Serializable {

    private static final long serialVersionUID = 4063560774587374706L;

    /** The absolute coordinates of the flag */
    private SafeVector2D absolute_coordinates_;

    /** The identifier of the flag */
    private String id_;

    /**
     * Construct an empty flag object
     */
    public Flag() {
        // Distance and angle are left at the superclass defaults, and the identifier stays null
        // until setIdentifier is called.
        absolute_coordinates_ = new SafeVector2D(0.0, 0.0);
    }

    /**
     * Constructs a flag object with the given parameters
     * 
     * @param x_coord
     *            x coordinate of the flag
     * @param y_coord
     *            y coordinate of the flag
     * @param distance
     *            distance from our player to the flag
     * @param angle
     *            angle from our player to the flag
     */
    public Flag(double x_coord, double y_coord, double distance, int angle) {
        super(distance, angle);
        absolute_coordinates_ = new SafeVector2D(x_coord, y_coord);
    }

    public Flag(Vector2D pos, double distance, double angle) {
        super(distance, angle);
        // Stores the given vector as the coordinates, so it must already hold the flag's absolute
        // position.
        absolute_coordinates_ = pos;
    }

    public void setIdentifier(String id) {
        this.id_ = id;
    }

    /**
     * Get the identifier of the flag
     * 
     * @return Identifier of the flag
     */
    public String getIdentifier() {
        return id_;
    }

    /**
     * Return the coordinates of the Flag.
     * 
     * @return Coordinates of the flag
     */
    public SafeVector2D getCoordinates() {
        return absolute_coordinates_;
    }

    /**
     * Returns the flag data as in the server sense information: the identifier
     * followed by the distance and direction relative to the player.
     * 
     * @return Server sense information representation of this flag object
     */
    public String toServerSeeString() {
        // The identifier is written after a doubled open parenthesis, and the closing parenthesis
        // is added after distance and angle. A null id is appended as the text "null".
        StringBuilder builder = new StringBuilder("((").append(id_);
        appendEndEntityDistanceAngle(builder);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Flag ").append(id_).append(
                " abs pos ");
        builder.append(absolute_coordinates_);
        builder.append(" rel pos to me ");
        builder.append(getDistance());
        builder.append(" ");
        builder.append(getAngle());
        return builder.toString();
    }

    @Override
    public Flag clone() {
        Flag flag = new Flag(absolute_coordinates_.getX(), absolute_coordinates_
                .getY(), getDistance(), (int) getAngle());
        flag.id_ = id_;
        return flag;
    }
}
