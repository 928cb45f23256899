/*
 * Midfielder role reporting itself central, so isCentralMidfielder returns true.
 */
package valravio.system.tactics.role;

public class CentralMidfielderRole extends MidfielderRole {

	@Override
	public boolean isCentralPlayer() {
		return true;
	}

}
