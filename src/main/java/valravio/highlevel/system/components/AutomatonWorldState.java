/*
 * Immutable pair of a time and a state id; Automaton.step creates one, stamped with one less than
 * its time argument, whenever the active state is marked for saving.
 */
package valravio.highlevel.system.components;

import java.io.Serializable;

public class AutomatonWorldState implements Serializable {
	//***************************************************************************************************
    // public 

	private static final long serialVersionUID = -392867381170169722L;

	public AutomatonWorldState(int time, int state_id) {
		time_ = time;
		state_id_ = state_id;
	}
	
	public int getTime(){
		return time_;
	}
	
	public int getId(){
		return state_id_;
	}
	
	//***************************************************************************************************
    // private 

	private int time_;
	private int state_id_;
}
