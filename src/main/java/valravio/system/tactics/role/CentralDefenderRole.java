/*
 * Defender role that reports itself central, so isCentralDefender returns true.
 */
package valravio.system.tactics.role;

public class CentralDefenderRole extends DefenderRole {

	@Override
	public boolean isCentralPlayer() {
		return true;
	}

}
