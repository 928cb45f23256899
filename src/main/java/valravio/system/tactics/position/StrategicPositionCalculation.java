package valravio.system.tactics.position;

import java.util.Collection;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

/**
 * This is the first layer in the position stack defined in this package. It calculates
 * positions strictly for the formation.
 *
 */
public abstract class StrategicPositionCalculation {

	/**
	 * Current role configuration
	 */
	private Roles roles_;

	/**
	 * Ball position during last calculation
	 */
	private Vector2D last_ball_position_;

	/**
	 * Flag to ensure calculations are made at first run
	 */
	private boolean calculated = false;


	/**
	 * Shared scratch vector reused by getDefenseLine to avoid an allocation per role; it makes the
	 * instance unsafe to use from several threads at once.
	 */
	private Vector2D reuse_vector_ = new Vector2D();

	/**
	 * Calculate positions based on the given ball position
	 *
	 * @param new_ball position of ball
	 */
	protected abstract void calculatePositions(Ball new_ball);

	/**
	 * Calculate a strategic position
	 *
	 * Get the strategic position in the target object
	 *
	 * @param target will contain the strategic position
	 * @param role player role
	 */
	protected abstract void strategicPosition(Vector2D target, PlayerRole role);

	/**
	 * Initialize the strategic position calculation
	 *
	 * @param roles current configuration of roles
	 */
	public StrategicPositionCalculation(final Roles roles) {
		roles_ = roles;
		last_ball_position_ = new Vector2D();
	}

	/**
	 * Get strategic position for the specified role
	 *
	 * @param target will contain the strategic position
	 * @param role player role
	 * @param ball position of ball
	 */
	public void getPosition(final Vector2D target, final PlayerRole role, final Ball ball) {
		assert target != null;
		assert ball != null;
		// Recalculates on the first call and whenever a valid ball has moved; an invalid ball
		// reuses the last result.
		if((ball.valid() && !ball.getPosition().isEqual(last_ball_position_)) || !calculated) {
			calculatePositions(ball);
			calculated = true;
			// The ball position is stored even when the ball is invalid on the first run.
			ball.getPosition().writeInto(last_ball_position_);
		}
		strategicPosition(target, role);
	}

	/**
	 * Get the position (field x) of the defense line.
	 * This is defined as the smallest x coordinate of
	 * the non-goalie players.
	 *
	 * @param ball position of ball
	 * @return the position of the defense line
	 */
	public double getDefenseLine(final Ball ball) {
		// Starts at 52.5, so with no non-goalie roles the result stays at that value.
		double defense_line = 52.5; // Use field border by default
		Vector2D strategic_position = reuse_vector_;
		// Check where players should be positioned
		for(PlayerRole role : getPlayerRoles()) {
			if(!role.isGoalie()) {
				// Each call may trigger calculatePositions if the ball moved; the result lands in
				// the shared scratch vector.
				getPosition(strategic_position, role, ball);
				defense_line = Math.min(strategic_position.getX(), defense_line);
			}
		}
		return defense_line;
	}

	/**
	 * Get all player roles for this formation.
	 *
	 * @return player roles
	 */
	protected Collection<PlayerRole> getPlayerRoles() {
		return roles_.getPlayerRoles();
	}

}
