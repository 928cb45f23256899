/*
 * Wing midfielder on the right side.
 */
package valravio.system.tactics.role;

public class RightWingMidfielderRole extends WingMidfielderRole {

	@Override
	public boolean isRightPlayer() {
		return true;
	}

}
