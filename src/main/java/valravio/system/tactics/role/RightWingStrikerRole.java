/*
 * Wing striker on the right side.
 */
package valravio.system.tactics.role;

public class RightWingStrikerRole extends WingStrikerRole {

	@Override
	public boolean isRightPlayer() {
		return true;
	}

}
