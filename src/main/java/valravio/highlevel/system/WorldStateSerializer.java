/*
 * Interface with init and finish hooks around handleWorldState, which takes a timed world state.
 */
package valravio.highlevel.system;

public interface WorldStateSerializer
{
	public void init();
	public void handleWorldState(int time, Object world_state);
	public void finish();
}
