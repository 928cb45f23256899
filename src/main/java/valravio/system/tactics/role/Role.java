/*
 * Root of the role hierarchy; a role's name is its class's simple name.
 */
package valravio.system.tactics.role;

public abstract class Role {

	public String getRoleName() {
		return this.getClass().getSimpleName();
	}

	public String getRoleType() {
		return "undefined";
	}

	public boolean isPlayer() {
		return false;
	}

}
