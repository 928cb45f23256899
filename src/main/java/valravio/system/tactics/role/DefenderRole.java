/*
 * Player role answering true to isDefender, with type "defender".
 */
package valravio.system.tactics.role;

public class DefenderRole extends PlayerRole {

	@Override
	public boolean isDefender() {
		return true;
	}

	@Override
	public String getRoleType() {
		return "defender";
	}

}
