/*
 * Holds the ball state reported to the coach for one cycle and converts it into the world model's
 * Ball.
 */
package valravio.system.server.coach;

import valravio.system.worldmodel.Ball;

/**
 * Extra info needed to carry information from the coach
 */
public class CoachBall extends CoachObject {

    private Ball ball_;

    public CoachBall() {

        ball_ = new Ball();
    }

    public void init(int cycle, double x_pos, double y_pos, double x_vel, double y_vel ) {

        cycle_ = cycle;

        position_.setX(x_pos);

        position_.setY(y_pos);

        velocity_.setX(x_vel);

        velocity_.setY(y_vel);
    }

    /**
     * The same Ball object is reset and refilled on each call, so a Ball returned earlier changes
     * as well. If init has never run, position and velocity are still at infinity.
     */
    public Ball toBall(){
        
        ball_.reset(cycle_);

        ball_.setPosition(position_);

        ball_.setVelocity(velocity_);

        ball_.setPositionTimestamp(cycle_);

        return ball_;
    }
}
