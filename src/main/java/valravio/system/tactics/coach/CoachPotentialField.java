/*
 * Potential field on a field_x by field_y grid whose kernel is stamped at a player's position; the
 * two apply overloads let one field absorb both players seen by the coach and players from the
 * world model.
 */
package valravio.system.tactics.coach;

import valravio.system.server.coach.CoachPlayer;
import valravio.system.worldmodel.Player;
import valravio.toolkit.pfield.BasicPotentialField;
import valravio.toolkit.pfield.kernels.Kernel;

public class CoachPotentialField extends BasicPotentialField {
	private Kernel kernel_;
	
	public CoachPotentialField(Kernel kernel, int field_x, int field_y) {
		super(field_x, field_y);
		kernel_ = kernel;
	}

	public void apply(CoachPlayer player) {
		kernel_.apply(this, player.getPosition());
	}
	public void apply(Player player) {
		kernel_.apply(this, player.getPosition());
	}
}
