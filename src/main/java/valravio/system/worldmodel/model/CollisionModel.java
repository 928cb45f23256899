package valravio.system.worldmodel.model;

import valravio.system.GameInfo;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * The class CollisionModel can be used within the BallModel. If a collision is detected or will definitely occur
 * it will adjust seen positions of the collided / will collide objects to a position where they do not overlap.
 * Also, velocities will be reduced on collisions.
 */
public class CollisionModel {
    
    /** The sp_. */
    private ServerParameters sp_;

    /** The gi_. */
    private GameInfo gi_;

    /** The ball_position_. */
    private Vector2D ball_position_;

    /** The ball_velocity_. */
    private Vector2D ball_velocity_;

    /** The self_position_. */
    private Vector2D self_position_;

    /** The self_velocity_. */
    private Vector2D self_velocity_;
    
    /** The collision_. */
    private int collision_ = 0;

    /**
     * Instantiates a new collision model.
     * 
     * @param sp
     *            the sp
     * @param gi
     *            the gi
     */
    public CollisionModel( ServerParameters sp, GameInfo gi ) {
        sp_ = sp;
        gi_ = gi;
        // Internal copies are allocated once; store calls copy values into them, so callers'
        // vectors are never modified here.
        ball_position_ = new Vector2D();
        ball_velocity_ = new Vector2D();
        self_position_ = new Vector2D();
        self_velocity_ = new Vector2D();
    }
    
    /**
     * Reset.
     */
    public void reset(){
        ball_position_.reset();
        ball_velocity_.reset();
        self_position_.reset();
        self_velocity_.reset();
        // Collision flags accumulate until reset; this is the only place they are cleared.
        collision_ = 0;
    }

    /**
     * Apply sense info.
     * 
     * @param si
     *            the si
     */
    public void applySenseInfo(SenseInfo si) {
        // Bit flags: 1 for ball, 2 for player, 4 for post. Flags are only ever set here, never
        // cleared, so several can hold at once.
        if ( si.isCollidedBall() ) {
            collision_ = collision_ | 1;
        }
        if ( si.isCollidedPlayer() ) {
            collision_ = collision_ | 2;
        }
        if ( si.isCollidedPost() ) {
            collision_ = collision_ | 4;
        }
    }

    /**
     * Collided.
     * 
     * @return true, if successful
     */
    public boolean collided() {
        return collision_ != 0;
    }

    /**
     * Checks if is collided player.
     * 
     * @return true, if is collided player
     */
    public boolean isCollidedPlayer() {
        return ( collision_ & 2 ) == 2;
    }

    /**
     * Checks if is collided ball.
     * 
     * @return true, if is collided ball
     */
    public boolean isCollidedBall() {
        return ( collision_ & 1 ) == 1;
    }

    /**
     * Checks if is collided post.
     * 
     * @return true, if is collided post
     */
    public boolean isCollidedPost() {
        return ( collision_ & 4 ) == 4;
    }
    

    /**
     * Store self information.
     * 
     * @param self_position
     *            the self_position
     * @param self_velocity
     *            the self_velocity
     */
    public void storeSelfInformation(SafeVector2D self_position, SafeVector2D self_velocity) {
        self_position.writeInto( self_position_ );
        self_velocity.writeInto( self_velocity_ );
    }

    /**
     * Store ball information.
     * 
     * @param ball_position
     *            the ball_position
     * @param ball_velocity
     *            the ball_velocity
     */
    public void storeBallInformation(SafeVector2D ball_position, SafeVector2D ball_velocity) {
        ball_position.writeInto( ball_position_ );
        ball_velocity.writeInto( ball_velocity_ );
    }

    /**
     * Calculate velocity after collision. This Method reverses the velocity and reduces it to .1 times its former
     * value.
     * 
     * @param vel
     *            the vel
     */
    public void calculateVelocityAfterCollision(Vector2D vel) {
        // Example: a velocity of (2, 0) becomes (-0.2, 0). The vector is changed in place.
        vel.multiply( -0.1 );
    }

    /**
     * This method determines whether the ball and the player overlap and if so, it will move each moving object back
     * along its velocity by half the overlap to resolve this overlap.
     * 
     * @param self_player_type
     *            the self_player_type
     */
    public void calculatePositionsAfterCollision(HeterogenousPlayerType self_player_type) {
        double r_ball = sp_.getBallSize();
        double r_self = sp_.getPlayerSize( self_player_type );
        double distance = self_position_.distance( ball_position_ );
        // Example: radii 0.3 and 0.085 at a distance of 0.3 give an overlap of 0.085 and a setback
        // of 0.0425 per object.
        double overlap = r_ball + r_self - distance;
        // Touching, with an overlap of exactly 0, is not treated as a collision; this matches the
        // strict comparison in doOverlap.
        if ( overlap <= 0.0 ) {
            return;
        }
        double setback = overlap / 2.0;
        // An object with zero velocity is not moved, so only half the overlap is resolved when
        // just one object moves.
        if ( !self_velocity_.isZero() ) {
            // The stored velocity is overwritten with the setback vector, so the stored velocities
            // are no longer valid after this call until stored again.
            self_velocity_.multiply( -1.0 );
            self_velocity_.unitVector();
            self_velocity_.multiply( setback );
            self_position_.add( self_velocity_ );
        }
        if ( !ball_velocity_.isZero() ) {
            ball_velocity_.multiply( -1.0 );
            ball_velocity_.unitVector();
            ball_velocity_.multiply( setback );
            ball_position_.add( ball_velocity_ );
        } 
    }


    /**
     * Write ball position.
     * 
     * @param target
     *            the target
     */
    public void writeBallPosition(Vector2D target) {
        // Position getters copy out, so callers must call calculatePositionsAfterCollision first
        // to read adjusted positions.
        ball_position_.writeInto( target );
    }

    /**
     * Write self position.
     * 
     * @param target
     *            the target
     */
    public void writeSelfPosition(Vector2D target) {
        self_position_.writeInto( target );
    }
    
    /**
     * Do overlap.
     * 
     * @param player
     *            the player
     * @param ball
     *            the ball
     * @param sp
     *            the sp
     * @return true, if successful
     */
    public static boolean doOverlap( Player player, Ball ball, ServerParameters sp ) {
        double distance = player.getPosition().distance( ball.getPosition() );
        // The test is strict, so objects exactly at touching distance do not count as overlapping.
        return distance < ( sp.getPlayerSize( player.getPlayerType() ) + sp.getBallSize() );
    }

}
