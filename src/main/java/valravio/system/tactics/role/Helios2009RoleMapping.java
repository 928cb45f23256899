/*
 * Fixed mapping from roles to abstraction numbers: the goalie is 1 and ten outfield roles take
 * list index plus 2, with two central strikers in place of a central midfielder. Its rotate does
 * nothing, so numbers never change.
 */
package valravio.system.tactics.role;

import java.util.ArrayList;
import java.util.List;

import valravio.system.ValraVioInitialisationException;

public class Helios2009RoleMapping implements PlayerRoleMapping {

	private List<PlayerRole> mapping_;
	private PlayerRole goalie_role_ = new GoalieRole();

	public Helios2009RoleMapping() throws ValraVioInitialisationException {
		mapping_ = new ArrayList<PlayerRole>(10);
		// List order defines the numbering: LeftCentralDefenderRole is 2 and
		// RightCentralStrikerRole is 11.
		mapping_.add(new LeftCentralDefenderRole());
		mapping_.add(new RightCentralDefenderRole());
		mapping_.add(new LeftWingDefenderRole());
		mapping_.add(new RightWingDefenderRole());
		mapping_.add(new LeftWingMidfielderRole());
		mapping_.add(new RightWingMidfielderRole());
		mapping_.add(new LeftWingStrikerRole());
		mapping_.add(new RightWingStrikerRole());
		mapping_.add(new LeftCentralStrikerRole());
		mapping_.add(new RightCentralStrikerRole());
	}

	@Override
	public int getAbstractionForRole(PlayerRole role) {
		if (role.isGoalie()) return 1;
		else return mapping_.indexOf(role)+2;
	}

	@Override
	public PlayerRole getRoleForAbstraction(int abstraction) {
		if (abstraction == 1) return goalie_role_;
		else return mapping_.get(abstraction-2);
	}

	@Override
	public void rotate() {}
}
