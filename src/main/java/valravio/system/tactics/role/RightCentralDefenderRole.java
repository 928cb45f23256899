/*
 * Central defender on the right side.
 */
package valravio.system.tactics.role;

public class RightCentralDefenderRole extends CentralDefenderRole {

	@Override
	public boolean isRightPlayer() {
		return true;
	}

}
