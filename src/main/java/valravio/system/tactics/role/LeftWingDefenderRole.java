/*
 * Wing defender on the left side.
 */
package valravio.system.tactics.role;

public class LeftWingDefenderRole extends WingDefenderRole {

	@Override
	public boolean isLeftPlayer() {
		return true;
	}

}
