/*
 * Central variant of StrikerRole, answering true to isCentralPlayer.
 */
package valravio.system.tactics.role;

public class CentralStrikerRole extends StrikerRole {

	@Override
	public boolean isCentralPlayer() {
		return true;
	}

}
