/*
 * Converts between roles and abstraction numbers; rotate lets implementations reorder them.
 */
package valravio.system.tactics.role;

public interface PlayerRoleMapping {

	public int getAbstractionForRole(PlayerRole role);

	public PlayerRole getRoleForAbstraction(int abstraction);

	public void rotate();

}
