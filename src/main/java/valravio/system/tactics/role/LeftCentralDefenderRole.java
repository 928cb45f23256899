/*
 * Central defender on the left side.
 */
package valravio.system.tactics.role;

public class LeftCentralDefenderRole extends CentralDefenderRole {

	@Override
	public boolean isLeftPlayer() {
		return true;
	}

}
