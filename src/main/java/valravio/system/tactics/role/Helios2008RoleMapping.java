/*
 * Maps role instances to abstraction numbers 1 to 11, fixing the goalie at 1 and the ten outfield
 * roles at list index plus 2. rotate shifts the outfield order so the same roles take different
 * numbers.
 */
package valravio.system.tactics.role;

import java.util.ArrayList;
import java.util.List;

import valravio.system.ValraVioInitialisationException;

public class Helios2008RoleMapping implements PlayerRoleMapping {

	private List<PlayerRole> mapping_;
	private PlayerRole goalie_role_ = new GoalieRole();

	public Helios2008RoleMapping() throws ValraVioInitialisationException {
		mapping_ = new ArrayList<PlayerRole>(10);
		mapping_.add(new LeftCentralDefenderRole());
		mapping_.add(new RightCentralDefenderRole());
		mapping_.add(new LeftWingDefenderRole());
		mapping_.add(new RightWingDefenderRole());
		mapping_.add(new CentralMidfielderRole());
		mapping_.add(new LeftWingMidfielderRole());
		mapping_.add(new RightWingMidfielderRole());
		mapping_.add(new LeftWingStrikerRole());
		mapping_.add(new RightWingStrikerRole());
		mapping_.add(new CentralStrikerRole());
	}

	@Override
	public int getAbstractionForRole(PlayerRole role) {
		// indexOf uses PlayerRole.equals, which compares role names, so any instance of a listed
		// class gets the same number; an unlisted role gives -1 + 2 = 1.
		if (role.isGoalie()) return 1;
		else return mapping_.indexOf(role)+2;
	}

	@Override
	public PlayerRole getRoleForAbstraction(int abstraction) {
		// Abstraction 2 maps to index 0, i.e. LeftCentralDefenderRole before rotation; values
		// outside 1 to 11 make get throw IndexOutOfBoundsException.
		if (abstraction == 1) return goalie_role_;
		else return mapping_.get(abstraction-2);
	}

	@Override
	public void rotate() {
		// Three front-to-back moves shift every outfield role back three slots: after one call
		// abstraction 2 is RightWingDefenderRole and LeftCentralDefenderRole moves to 9.
		mapping_.add(mapping_.remove(0));
		mapping_.add(mapping_.remove(0));
		mapping_.add(mapping_.remove(0));
	}

}
