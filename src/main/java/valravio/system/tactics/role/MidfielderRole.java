/*
 * Player role answering true to isMidfielder, with type "midfielder".
 */
package valravio.system.tactics.role;

public class MidfielderRole extends PlayerRole {

	@Override
	public boolean isMidfielder() {
		return true;
	}

	@Override
	public String getRoleType() {
		return "midfielder";
	}

}
