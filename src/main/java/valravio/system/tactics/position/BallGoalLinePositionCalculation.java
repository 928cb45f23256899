package valravio.system.tactics.position;

import valravio.system.lowlevel.FieldLocations;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Finds where a player should stand on the line from the ball through the middle of the own goal.
 * Shared scratch vectors mean one instance serves one caller at a time.
 */
public class BallGoalLinePositionCalculation
{
    private Vector2D blocking_position_;

    private Line ball_goal_connection_;

    private Line goal_line_;

    private Vector2D reuse_vector_1_ = new Vector2D();

    private Vector2D reuse_vector_2_ = new Vector2D();

    private Vector2D last_ball_position_;

    private boolean calculated = false;

    public BallGoalLinePositionCalculation()
    {
        last_ball_position_ = new Vector2D();
        // To fasten things we do not calculate the endpoint of the
        // ball_goal_connection_
        SafeVector2D goal_center = new SafeVector2D(-52.5, 0);
        // Starts at the own goal centre; only the end point is changed per call.
        ball_goal_connection_ = new Line(goal_center, SafeVector2D.ZERO);

        // The geometrie of this line is always the same
        goal_line_ = new Line(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST);
        
        blocking_position_ = new Vector2D();
    }
    
    public void getBallGoalLine(Line target, Ball ball, Player blocking_player)
    {
        assert target != null; 
        assert ball != null; 
        // For an invalid ball the target line is left untouched.
        if (ball.valid())
        {
            calculateBlockingPosition(ball, blocking_player, target);
        }
    }

    public void getPosition(Vector2D target, Ball ball, Player blocking_player)
    {
        assert target != null; 
        assert ball != null; 
        if (ball.valid())
        {
            // For an invalid ball getPosition returns the last stored position unchanged.
            calculateBlockingPosition(ball, blocking_player, ball_goal_connection_);
        }
    	
        // Default: Use last stored value
        blockingPosition(target);
    }

    private void calculateBlockingPosition(Ball ball, Player blocking_player, Line target_line) 
    {
    	// The own-half branch below overwrites this line again through reconfigure.
    	target_line.setEndPoint(ball.getPosition());
        
        // If ball is in the opponent half simply stand at a fixed position in front of the own goal
        if (ball.getPosition().getX() > 0)
        {
            // In the opponent half the player holds a fixed point 13.125 in front of the goal line
            // at -52.5.
            blocking_position_.setCoordinates(-39.375, 0);
        }
        else
        {
        	// These alias the scratch vectors that are overwritten below, so both angles must be
        	// read before setPolarCoordinates runs.
        	Vector2D left_goal_post = reuse_vector_1_;
        	Vector2D right_goal_post = reuse_vector_2_;
        	
        	// Make left and right posts relative to the ball position
        	Vector2D.vector(FieldLocations.GOAL_OWN_LEFT_POST, ball.getPosition(), left_goal_post);
        	Vector2D.vector(FieldLocations.GOAL_OWN_RIGHT_POST, ball.getPosition(), right_goal_post);
        	
            // If ball is past goal align on the line between the ball 
            // and the middle between the goal posts.
            if (ball.getPosition().getX() < -52.5)
        	{
        		// Seen from behind the goal line the posts change sides, so swapping them keeps
        		// the right-to-left angle order.
        		Vector2D.swapVectors(left_goal_post, right_goal_post);
            }
        	
        	double half_angle = Calculation.angleBetween(right_goal_post.getAngle(), left_goal_post.getAngle()) / 2;
        	
        	// Direction from the ball that bisects the angle between the two posts.
        	double center_direction = Calculation.normalizeAngle(right_goal_post.getAngle() + half_angle);
        	
        	// Calculate position like this to get rid of magic numbers
        	reuse_vector_1_.setPolarCoordinates(1, center_direction);
    		// This direction needs a position
        	ball.getPosition().writeInto(reuse_vector_2_);
        	// Calculate a point on the line between the middle of the goal
        	reuse_vector_2_.add(reuse_vector_1_);

		// Take vector and "line" to calclulate point on  "line"
		target_line.reconfigure(ball.getPosition(), reuse_vector_2_);
		// The projection moves the player the shortest way onto the bisecting line.
		target_line.projectPointOnLine(blocking_player.getPosition(), blocking_position_);
        }    	
    }

    /**
     * Writes the last computed position, which stays the same until a valid ball triggers a new
     * calculation.
     */
    protected void blockingPosition(Vector2D target)
    {
        blocking_position_.writeInto(target);
    }

}
