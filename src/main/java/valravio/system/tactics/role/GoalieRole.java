/*
 * Player role answering true to isGoalie, with type "goalie".
 */
package valravio.system.tactics.role;

public class GoalieRole extends PlayerRole {

	@Override
	public boolean isGoalie() {
		return true;
	}

	@Override
	public String getRoleType() {
		return "goalie";
	}

}
