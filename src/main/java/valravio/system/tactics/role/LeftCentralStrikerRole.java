/*
 * Central striker on the left side.
 */
package valravio.system.tactics.role;

public class LeftCentralStrikerRole extends CentralStrikerRole {

	@Override
	public boolean isLeftPlayer() {
		return true;
	}

}
