/*
 * Central striker on the right side.
 */
package valravio.system.tactics.role;

public class RightCentralStrikerRole extends CentralStrikerRole {

	@Override
	public boolean isRightPlayer() {
		return true;
	}

}
