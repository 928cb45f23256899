/*
 * Callback contract for stepping forward or back between goals.
 */
package valravio.highlevel.gui.navigation;

public interface JumpInterface {
	public void jumpToNextGoal();
	public void jumpToPrevGoal();
}
