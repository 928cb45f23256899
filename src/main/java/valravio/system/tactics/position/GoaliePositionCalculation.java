package valravio.system.tactics.position;

import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

/**
 * This class provides an interface to the goalie commands. It provides a
 * method for calculating the goaltending position for a certain ball position.
 * 
 * 
 */
public abstract class GoaliePositionCalculation {

	/**
	 * the last remembered ball position for which the goal tending position was
	 * calculated
	 */
	private Vector2D last_ball_position_;
	
	/**
	 * Flag to remember if any calculation already took place.
	 */
	private boolean calculated = false;

	/**
	 * Standard constructor.
	 */
	public GoaliePositionCalculation() {
		last_ball_position_ = new Vector2D();
	}

	/**
	 * returns the goaltending position for the given ball position.
	 * 
	 * @param target
	 *            The vector where the result is stored in
	 * @param ball
	 *            The ball the position should be calculated for
	 */
	public void getPosition(Vector2D target, Ball ball) {
		assert target != null;
		assert ball != null;

		// Recalculates on the first call regardless of validity; after that, only when a valid
		// ball has moved. An invalid ball reuses the previous result.
		if ((ball.valid() == true && ball.getPosition().isEqual(last_ball_position_) == false) || !calculated) {
			calculateGoalTendingPosition(ball);
			
			calculated = true;
		
			// Copies into the stored vector so later changes to the ball do not affect the
			// comparison.
			ball.getPosition().writeInto(last_ball_position_);
		}

		goalTendingPosition(target);
	}

	/**
	 * The sub classes should implement this method to do their own calculations
	 * for determining the goaltending position.
	 * 
	 * @param ball
	 *            The ball to calculate the goaltending position for
	 */
	protected abstract void calculateGoalTendingPosition(Ball ball);

	/**
	 * The sub classes should implement this method to write the previously calculated
	 * goaltending position into the given vector.
	 * 
	 * @param target
	 */
	protected abstract void goalTendingPosition(Vector2D target);
}
