/*
 * Runs one instance of a state machine over time steps, with states kept by integer id and Prolog
 * variables bound to integer values as transitions fire. setProlog hands the Prolog to every state
 * and is repeated on each clone. checkInitialStates then returns one clone for each solution of
 * the initial conditions. On each step this object follows the first solution of the first
 * satisfied transition, and every further solution becomes a clone in getNewUnifiedAutomata, so
 * one automaton fans out into a set. The state map, the initial state and the Prolog are
 * transient.
 */
package valravio.highlevel.system.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;

public class Automaton implements Serializable {
	private static final long serialVersionUID = 6686243734500340763L;

	//***************************************************************************************************
	// public

	public static final int NOT_FINISHED = 0;
	public static final int FINISHED = 1;
	public static final int ERROR = -1;
	public static final int INVARIANT_VIOLATED = -2;

	//***************************************************************************************************
	// public
	
	public Automaton(String internal_name){
		internal_name_ = internal_name;
		
		initial_state_ = new InitialState(0,true,false,new ArrayList<Transition>());
		active_state_ = initial_state_.getId();
		
		states_ = new HashMap<Integer,State>();
		states_.put(initial_state_.getId(), initial_state_);
	}
	
	public String getInternalName(){
		return internal_name_;
	}
	
	/**
	 * States are cloned so this automaton never shares them with the handler. The initial state is
	 * put in last, so it replaces any handler state that has the same id.
	 */
	public Automaton(AutomatonXMLHandler handler) {
		internal_name_ = handler.getInternalName();
		
		initial_state_ = handler.getInitialState().clone();
		active_state_ = initial_state_.getId();
		
		for (State s : handler.getStates().values()){
			states_.put(s.getId(), s.clone());
		}
		states_.put(initial_state_.getId(), initial_state_);
	}

	public ArrayList<AutomatonWorldState> getSavedStates(){
		return saved_states_;
	}
	
	/**
	 * Also rebuilds initial_parameters_ as the distinct variable names of the initial conditions,
	 * in the order they are first met.
	 */
	public void setProlog(Prolog prolog){
		prolog_ = prolog;
		initial_parameters_ = new ArrayList<String>();
		for (valravio.highlevel.system.xmlhandler.Condition c : initial_state_.getConditions()){
			for (String param : c.getVariables()){
				if (!initial_parameters_.contains(param)){
					initial_parameters_.add(param);
				}
			}
		}

		for (State s : states_.values()){
			s.setProlog(prolog,internal_name_);
		}
	}
	
	public void saveActiveState(AutomatonWorldState automaton_world_state){
		saved_states_.add(automaton_world_state);
	}

	/**
	 * Copies the state graph, the active state, the saved records and the final-state index, but
	 * not unified_variables_ or pending clones; callers add the bindings they need afterwards. The
	 * saved-state list is a new list that holds the same AutomatonWorldState objects.
	 */
	@Override
	public Automaton clone(){
		Automaton automaton = new Automaton(internal_name_);
		
		automaton.initial_state_ = initial_state_.clone();
		automaton.states_.put(automaton.initial_state_.getId(),automaton.initial_state_);
		
		automaton.active_state_ = active_state_;
		automaton.saved_states_.addAll(saved_states_);
		automaton.last_saved_index_at_final_state_ = last_saved_index_at_final_state_;
		
		for (State s : states_.values()){
			int id = s.getId();
			if (id != initial_state_.getId()){
				automaton.states_.put(s.getId(),s.clone());
			}
		}
		
		if (prolog_ != null){
			automaton.setProlog(prolog_);
		}

		return automaton;
	}

	/**
	 * Produces space-separated name and value pairs in HashMap iteration order; for example,
	 * bindings X=3 and Y=4 give "X 3 Y 4".
	 */
	public StringBuilder getUnifiedVariablesString(){
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (String var : unified_variables_.keySet()){
			if (first){
				first = false;
			} else {
				builder.append(' ');
			}
			builder.append(var).append(' ').append(unified_variables_.get(var));
		}
		
		return builder;
	}

	/**
	 * The receiver itself is never in the list; an empty list means the initial conditions had no
	 * solution.
	 */
	public ArrayList<Automaton> checkInitialStates(){
		ArrayList<Automaton> automata = new ArrayList<Automaton>();
		
		if (initial_state_.checkInitialConditions()){
			Automaton clone = clone();
			clone.unified_variables_.putAll(initial_state_.getUnifiedVariables());
			automata.add(clone);
			while (initial_state_.nextSolution()){
				clone = clone();
				clone.unified_variables_.putAll(initial_state_.getUnifiedVariables());
				automata.add(clone);
			}
		}
		
		return automata;
	}

	/**
	 * Returns NOT_FINISHED after a move. It returns FINISHED when no transition holds and the
	 * current state is final or a final state was visited earlier. Otherwise it returns ERROR,
	 * which also covers an unknown active state id.
	 */
	public int step(int time){
		State state = states_.get(active_state_);

		if (state == null){
			// no next state found, something went wrong
			return ERROR;
		}
		
		if (state.stateToSave()){
			saved_states_.add(new AutomatonWorldState(time-1,state.getId()));
		}

		if (state.isFinalState()){
			// Remembers how many saved records exist at a final state, counting one just added, so
			// a later dead end can trim back to this point.
			last_saved_index_at_final_state_ = saved_states_.size();
		}
		
		ArrayList<Transition> transitions = state.getTransitions();
		boolean current_evaluation = false;
		boolean first_evaluation = false;
		int active_state_help = -1;
		
		new_unified_automata_.clear();
		for (int i=0;i<transitions.size();i++){
			Transition transition = transitions.get(i);
			
			current_evaluation = transition.checkConditions(unified_variables_);

			if (current_evaluation){

				// Example: with two satisfied transitions of two solutions each, this automaton
				// takes the first solution of the first transition and the other three solutions
				// become clones.
				if (!first_evaluation){
					active_state_help = transition.getTarget();
					// The bindings are copied now, before nextSolution is called on the
					// transition.
					unified_variables_help_.clear();
					unified_variables_help_.putAll(transition.getUnifiedVariables());
					first_evaluation = true;
				} else {
					addCloneToNewUnifiedAutomata(transition);
				}
				
				while (transition.nextSolution()){
					addCloneToNewUnifiedAutomata(transition);
				}
			}
		}
		
		if (first_evaluation){
			// we found at least one transition
			unified_variables_.putAll(unified_variables_help_);
			active_state_ = active_state_help;
			return NOT_FINISHED;
		} else {
			if (state.isFinalState()){
				// this automaton correctly finished
				return FINISHED;
			}
			// MIN_VALUE means no final state was ever visited. Otherwise the run counts as
			// finished, and the saved records added after that visit are dropped.
			if (last_saved_index_at_final_state_ != Integer.MIN_VALUE){
                cleanSavedStates();
				return FINISHED;
			}
			return ERROR;
		}
		
	}

	/**
	 * The clone starts from the bindings held before this step, adds the transition's current
	 * solution and is placed on the transition's target state.
	 */
	private void addCloneToNewUnifiedAutomata(Transition transition) {
		Automaton clone = clone();
		clone.unified_variables_.putAll(unified_variables_);
		clone.unified_variables_.putAll(transition.getUnifiedVariables());
		clone.active_state_ = transition.getTarget();
		new_unified_automata_.add(clone);
	}

	public Integer getUnification(String var){
		return unified_variables_.get(var);
	}

	/**
	 * This is the live list, and it is cleared at the start of the next step.
	 */
	public ArrayList<Automaton> getNewUnifiedAutomata(){
		return new_unified_automata_;
	}

    private void cleanSavedStates(){
        // Keeps the first last_saved_index_at_final_state_ saved states, e.g. with 5 saved and
        // a count of 3, indices 3 and 4 are removed.
        for (int i=saved_states_.size()-1;i>=last_saved_index_at_final_state_;i--){
            saved_states_.remove(i);
        }
    }

    public int getActiveState(){
		return active_state_;
	}
	
	public void printAutomaton(){
		StringBuilder builder = new StringBuilder();
		builder.append("Automaton: ").append(internal_name_).append('\n');
		initial_state_.printState(builder, 0, new ArrayList<>(),states_);
		System.out.println(builder);
}

	//***************************************************************************************************
	// private

	private transient InitialState initial_state_;
	private int active_state_;
	private transient HashMap<Integer,State> states_ = new HashMap<Integer,State>();

	private String internal_name_;
	private ArrayList<AutomatonWorldState> saved_states_ = new ArrayList<AutomatonWorldState>();
	private ArrayList<Automaton> new_unified_automata_ = new ArrayList<Automaton>();
	private int last_saved_index_at_final_state_ = Integer.MIN_VALUE;
	private HashMap<String,Integer> unified_variables_ = new HashMap<String,Integer>();
	private HashMap<String,Integer> unified_variables_help_ = new HashMap<String,Integer>();

	private transient Prolog prolog_;
	private ArrayList<String> initial_parameters_;
}
