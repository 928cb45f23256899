/*
 * Numbers roles from 1 upward in the iteration order of the given Roles set at construction, so
 * numbering follows that set's order; rotate leaves it unchanged.
 */
package valravio.system.tactics.role;

import java.util.ArrayList;
import java.util.List;

public class IdentityPlayerRoleMapping implements PlayerRoleMapping {

	private List<PlayerRole> player_roles_;

	public IdentityPlayerRoleMapping(Roles roles) {
		// The roles are copied once, so roles added to the Roles object later get no number.
		player_roles_ = new ArrayList<PlayerRole>(roles.getPlayerRoles().size());
		player_roles_.addAll(roles.getPlayerRoles());
	}

	@Override
	public int getAbstractionForRole(PlayerRole role) {
		return player_roles_.indexOf(role) + 1;
	}

	@Override
	public PlayerRole getRoleForAbstraction(int abstraction) {
		return player_roles_.get(abstraction-1);
	}

	@Override
	public void rotate() {}

}
