/*
 * Wing striker on the left side.
 */
package valravio.system.tactics.role;

public class LeftWingStrikerRole extends WingStrikerRole {

	@Override
	public boolean isLeftPlayer() {
		return true;
	}

}
