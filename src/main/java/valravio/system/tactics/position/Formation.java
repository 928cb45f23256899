package valravio.system.tactics.position;

import java.util.HashMap;
import java.util.Map;

import valravio.system.tactics.role.PlayerRole;
import valravio.toolkit.math.SafeVector2D;

/**
 * This class represents a positions of our team in a game situation. Each position has a formation
 * position for each role, each determined by the triangulation, which was used for generation the
 * formation.
 * 
 * 
 */
public class Formation extends SafeVector2D {

	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = 2039619802519644344L;

	/**
	 * The formation positions for all players.
	 */
	private Map<PlayerRole, SafeVector2D> positions_;

	/**
	 * Standard constructor.
	 * 
	 * @param ball_x The x position where this formation apples to
	 * @param ball_y The y position where this formation applies to
	 */
	public Formation(double ball_x, double ball_y) {
		// The inherited vector is the ball position this formation is keyed on.
		super(ball_x, ball_y);

		positions_ = new HashMap<PlayerRole, SafeVector2D>();
	}

	/**
	 * adds a new formation position for the given player role.
	 * 
	 * @param player_role The role for which the position should be used
	 * @param position The position applying to this formation
	 */
	public void attachFormationPosition(PlayerRole player_role, SafeVector2D position) {
		// A second call for the same role replaces the earlier position.
		positions_.put(player_role, position);
	}

	/**
	 * Returns the position for the given role.
	 * 
	 * @param role The role to get the position for
	 * @return The position of the given role within this formation
	 */
	public SafeVector2D getPositionForPlayer(PlayerRole role) {
		// Null for a role that was never attached.
		return positions_.get(role);
	}
}
