/*
 * Role set built from the Helios2009 mapping, with that mapping applied to all its roles.
 */
package valravio.system.tactics.role;

import valravio.system.ValraVioInitialisationException;

public class Helios2009Roles extends Roles {

	private Helios2009RoleMapping mapping_ = new Helios2009RoleMapping();

	public Helios2009Roles() throws ValraVioInitialisationException {
		for (int unum = 1 ; unum <= 11 ; unum ++) {
			// getRoleName gives the class name, e.g. "GoalieRole", which addRole loads through its
			// unsuffixed fallback lookup.
			addRole(mapping_.getRoleForAbstraction(unum).getRoleName());
		}
		applyPlayerRoleMapping(mapping_);
	}

	@Override
	public PlayerRoleMapping getRoleMapping() {
		return mapping_;
	}

}
