/*
 * Wing midfielder on the left side.
 */
package valravio.system.tactics.role;

public class LeftWingMidfielderRole extends WingMidfielderRole {

	@Override
	public boolean isLeftPlayer() {
		return true;
	}

}
