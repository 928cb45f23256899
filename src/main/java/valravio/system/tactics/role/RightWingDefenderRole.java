/*
 * Wing defender on the right side.
 */
package valravio.system.tactics.role;

public class RightWingDefenderRole extends WingDefenderRole {

	@Override
	public boolean isRightPlayer() {
		return true;
	}

}
