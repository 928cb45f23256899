package valravio.system.tactics.position;

import valravio.system.lowlevel.FieldLocations;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Alternative goalie position calculation.
 */
public class NewGoaliePositionCalculation extends GoaliePositionCalculation {
    /**
     * The distance that we need to cover the goal angle. This does not take
     * into account that we who are at y=0 try to cover a goal with probably
     * 3.7 units radius.
     */
    protected static final double DISTANCE_TO_COVER_ANGLE = 1.1;

    /**
     * The goaltending position we calculated. No need to reallocate it every
     * time.
     */
    private Vector2D goaltending_position_;

    /** A line that connects the ball with the goal center. */
    private Line ball_goal_connection_;

    private Line goal_line_;

    /** Reusable point. Don't use until you know what this means. */
    private Vector2D reuse_vector_1_ = new Vector2D();
    private Vector2D reuse_vector_2_ = new Vector2D();

    /**
     * Sets up the reusable state once so each cycle only overwrites coordinates. The ball/goal
     * line starts from the goal centre (-52.5, 0) and is re-pointed every cycle.
     */
    public NewGoaliePositionCalculation() {
        SafeVector2D goal_center = new SafeVector2D(-52.5, 0.0);
        ball_goal_connection_ = new Line(goal_center, SafeVector2D.ZERO);
        goal_line_ = new Line(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST);
        goaltending_position_ = new Vector2D();
    }

    @Override
    protected void calculateGoalTendingPosition(Ball ball) {
        ball_goal_connection_.setEndPoint(ball.getPosition());

        // With the ball in the other half the goalie simply stands at (-35, 0) and none of the
        // angle geometry below runs.
        if (ball.getPosition().getX() > 0.0) {
            goaltending_position_.setCoordinates(-35.0, 0.0);
        } else {
            Vector2D left_goal_post = reuse_vector_1_;
            Vector2D right_goal_post = reuse_vector_2_;

            Vector2D.vector(FieldLocations.GOAL_OWN_LEFT_POST, ball.getPosition(), left_goal_post);
            Vector2D.vector(FieldLocations.GOAL_OWN_RIGHT_POST, ball.getPosition(), right_goal_post);

            // A ball behind the goal line (x < -52.5) sees the posts in reversed angular order, so
            // the two vectors are swapped to keep "right" before "left" for the bisector.
            if (ball.getPosition().getX() < -52.5) {
                Vector2D.swapVectors(left_goal_post, right_goal_post);
            }

            // Half the angle the goal spans as seen from the ball. The bisector direction is the
            // right post's angle plus this half.
            double half_angle = Calculation.angleBetween(right_goal_post.getAngle(),
                    left_goal_post.getAngle()) / 2.0;

            double center_direction = Calculation.normalizeAngle(right_goal_post.getAngle() + half_angle);

            // A unit step along the bisector added to the ball position gives a second point, so
            // the line through the ball along the bisector can be built.
            reuse_vector_1_.setPolarCoordinates(1.0, center_direction);
            ball.getPosition().writeInto(reuse_vector_2_);
            reuse_vector_2_.add(reuse_vector_1_);

            // From here on the line follows the bisector, no longer the ball-to-goal-centre line
            // set above.
            ball_goal_connection_.reconfigure(ball.getPosition(), reuse_vector_2_);

            // Intersect the ball/goal connection line with the goal line.
            ball_goal_connection_.intersect(goal_line_, goaltending_position_);

            // Calculate the distance that we need to hold to cover the angle.
            double ball_dist = ball.getPosition().distance(goaltending_position_);
            // The result is the distance to hold back from the goal line toward the ball, capped
            // at 35% of the ball distance.
            double hold_dist = getHoldDistance(ball_dist, half_angle);

            // Now go shorter if needed.
            if (goaltending_position_.getY() > 0.0) {
                // Projects the post on the side where the bisector meets the goal line, so the
                // goalie moves at least as far out as that post's foot point on the line.
                ball_goal_connection_.projectPointOnLine(FieldLocations.GOAL_OWN_RIGHT_POST, reuse_vector_2_);
            } else {
                ball_goal_connection_.projectPointOnLine(FieldLocations.GOAL_OWN_LEFT_POST, reuse_vector_2_);
            }

            // The projection may yield an invalid point, for example when the line is degenerate.
            // In that case the hold distance is kept as it is.
            if (reuse_vector_2_ != null && reuse_vector_2_.isValid()) {
                double min_dist = goaltending_position_.distance(reuse_vector_2_);
                hold_dist = min_dist > hold_dist ? min_dist : hold_dist;
            }

            // Go hold_dist in the opposite direction from the ball.
            reuse_vector_1_.multiply(hold_dist);
            // reuse_vector_1_ still holds the unit bisector pointing from the ball toward the
            // goal. Subtracting it, scaled, moves the point off the goal line toward the ball.
            goaltending_position_.subtract(reuse_vector_1_);

            // Limit the goalie.
            goaltending_position_.setX(Math.max(goaltending_position_.getX(), -51.0));
        }
    }

    /**
     * Get how much a goalie needs to hold back from the ball cover the angle.
     */
    protected double getHoldDistance(double ball_dist, double half_angle) {
        // Whichever is smaller wins: 35% of the ball distance, or the distance needed to cover the
        // angle. For example, with ball_dist 20 the first cap is 7.
        return Math.min(
                ball_dist * 0.35,
                getHoldDistToCoverAngle(ball_dist, half_angle));
    }

    /**
     * Assuming we need to cover a certain angle, how far do we need to go
     * from the ball do drop back (along the y=0 line).
     */
    protected double getHoldDistToCoverAngle(double ball_dist, double half_angle) {
        // Distance from the ball at which a width of DISTANCE_TO_COVER_ANGLE fills the half angle.
        // For example, a half angle of 0.1 rad gives about 1.1 / 0.1003 ≈ 11. A half angle near 0
        // makes the tangent tiny and off_ball huge, so the result can be negative.
        double off_ball = DISTANCE_TO_COVER_ANGLE / Calculation.tan(half_angle);
        return ball_dist - off_ball;
    }

    /**
     * Only copies the result of the last calculateGoalTendingPosition call into target.
     */
    @Override
    protected void goalTendingPosition(Vector2D target) {
        goaltending_position_.writeInto(target);
    }
}
