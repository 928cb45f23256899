/*
 * Edits an automaton definition as a tree of table rows and moves it between that table and an
 * AutomatonXMLHandler. setUpXMLTable builds a row template with an internal name, one initial
 * state, a repeatable state section and a repeatable final-state section. Each state holds an id
 * plus optional conditions and, except for final states, optional transitions. loadXMLTable copies
 * the handler's name, initial state and states into that template. saveXMLTable walks the rows
 * back, emptying the handler first and then calling its save. Rows are always looked up by tag and
 * taken with getFirst, so a tag that has no row fails at that call.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import valravio.highlevel.gui.project.OpenProjectComponent;
import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.poolhandler.ConditionPoolHandler;
import valravio.highlevel.gui.project.xmlframe.table.OptionalCompound;
import valravio.highlevel.gui.project.xmlframe.table.OptionalSimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.SimpleCompound;
import valravio.highlevel.gui.project.xmlframe.table.SimpleLine;
import valravio.highlevel.gui.project.xmlframe.table.ValueChoiceFromDialogLine;
import valravio.highlevel.gui.project.xmlframe.table.ValuedLineElement;
import valravio.highlevel.system.components.State;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;
import valravio.highlevel.system.xmlhandler.Condition;

public class AutomatonFrame extends XMLTableFrame {
	
	private static final long serialVersionUID = 3687372770611079804L;
	
	/**
	 * Tag strings used both to create rows and to look them up again, so each constant must match
	 * between setUpXMLTable and the load and save paths.
	 */
	private static final String FRAME_ID = "Automaton";
	private static final String INTERNAL_NAME = "internal-name";
	private static final String INITIAL_STATE = "initial-state";
	private static final String STATE = "state";
	private static final String FINAL_STATE = "final-state";
	private static final String ID = "id";
	private static final String CONDITIONS = "conditions";
	private static final String CONDITION = "condition";
	private static final String NAME = "name";
	private static final String PARAM = "param";
	private static final String TRANSITIONS = "transitions";
	private static final String TRANSITION = "transition";
	
	/**
	 * Section kind passed to saveState, telling initial, ordinary and final state rows apart.
	 */
	private static final int TYPE_INITIAL_STATE = 0;
	private static final int TYPE_STATE = 1;
	private static final int TYPE_FINAL_STATE = 2;
	
	private AutomatonXMLHandler automaton_handler_;
	private ConditionPoolHandler condition_pool_handler_;
	
	private OpenProjectComponent open_element_;
	private UserInfo user_info_;
	
	public AutomatonFrame(AutomatonXMLHandler automaton_handler,
			ConditionPoolHandler condition_pool_handler,
			OpenProjectComponent open_element, UserInfo user_info) {
		super(FRAME_ID, automaton_handler, user_info);
		condition_pool_handler_ = condition_pool_handler;
		automaton_handler_ = automaton_handler;
		open_element_ = open_element;
		user_info_ = user_info;
		
		init();
		
		loadXMLTable();
	}
	
	protected void setUpXMLTable() {
		SimpleLine internal_name = new SimpleLine(INTERNAL_NAME);
		SimpleCompound initial_state = new SimpleCompound(INITIAL_STATE);
		SimpleLine id = new SimpleLine(ID);
		OptionalCompound conditions = new OptionalCompound(CONDITIONS, true); /* single element */
		OptionalCompound condition = new OptionalCompound(CONDITION, false); /* multiple elements */
		
		ValueChoiceFromDialogLine name = new ValueChoiceFromDialogLine(NAME,
				open_element_, user_info_, condition_pool_handler_);
		OptionalSimpleLine param = new OptionalSimpleLine(PARAM, false); /* multiple elements */
		
		condition.addElement(name);
		condition.addElement(param);
		conditions.addElement(condition);
		condition.expandElementNonRemovable();
		
		OptionalCompound transitions = new OptionalCompound(TRANSITIONS, true); /* single element */
		OptionalSimpleLine transition = new OptionalSimpleLine(TRANSITION, false); /* multiple elements */
		
		transitions.addElement(transition);
		transition.expandElementNonRemovable();
		
		initial_state.addElement(id);
		initial_state.addElement(conditions);
		initial_state.addElement(transitions);
		
		// The initial-state compound takes the original id, conditions and transitions templates,
		// while the state section below takes their copy() results.
		OptionalCompound state = new OptionalCompound(STATE, false);
		state.addElement(id.copy());
		state.addElement(conditions.copy());
		state.addElement(transitions.copy());
		
		// Final states get only an id and conditions, so their rows never carry a transitions
		// block.
		OptionalCompound final_state = new OptionalCompound(FINAL_STATE, false);
		final_state.addElement(id.copy());
		final_state.addElement(conditions.copy());
		
		getRoot().addElement(internal_name);
		getRoot().addElement(initial_state);
		getRoot().addElement(state);
		getRoot().addElement(final_state);
		
		final_state.expandElementNonRemovable();
	}
	
	protected void loadXMLTable() {
		// The handler's internal name fills the single internal-name row.
		getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().setValue(automaton_handler_.getInternalName());
		
		
		SimpleCompound initial_state = getRoot().getCompoundElements(INITIAL_STATE).getFirst();
		
		// A new automaton has no initial state yet, so its row stays empty.
		if (automaton_handler_.getInitialState() != null)
			expandState(initial_state, automaton_handler_.getInitialState());
		
		expandStates(automaton_handler_.getStates());
	}
	
	/**
	 * Adds one state row per map entry, expanding the first optional STATE compound each time and
	 * filling it through expandState. HashMap gives no order guarantee, so row order need not
	 * follow the integer keys.
	 */
	private void expandStates(HashMap<Integer, State> states) {
		for (State state : states.values()) {
			SimpleCompound state_compound = getRoot().getOptionalCompoundElements(STATE).getFirst().expandElement();
			expandState(state_compound, state);
		}
	}
	
	/**
	 * Sets the id and conditions through expandStateBase, then expands a transitions block and
	 * fills it only when the transition list is non-empty.
	 */
	private void expandState(SimpleCompound state_compound, State state) {
		expandStateBase(state_compound, state);
		ArrayList<Integer> transitions = new ArrayList<Integer>();
		if (!transitions.isEmpty()) {
			SimpleCompound transitions_compound = state_compound.getOptionalCompoundElements(TRANSITIONS).getFirst().expandElement();
			expandTransitions(transitions_compound, transitions);
		}
	}
	
	/**
	 * Writes the id as text, so id 7 becomes "7". The conditions block is expanded only for a
	 * non-empty list, and ActionFrame.expandConditions then fills its rows.
	 */
	private void expandStateBase(SimpleCompound state_compound, State state) {
		state_compound.getValuedLineElements(ID).getFirst().setValue(state.getId()+"");
		ArrayList<Condition> conditions = new ArrayList<Condition>();
		if (!conditions.isEmpty()) {
			SimpleCompound conditions_compound = state_compound.getOptionalCompoundElements(CONDITIONS).getFirst().expandElement();
			ActionFrame.expandConditions(conditions_compound, conditions);
		}
	}
	
	/**
	 * An expanded transitions block already holds one TRANSITION line, so the first value goes
	 * there and each later value gets a newly expanded line. For [3, 5, 9], the existing line gets
	 * "3" and two new lines get "5" and "9".
	 */
	private void expandTransitions(SimpleCompound transitions_compound, ArrayList<Integer> transitions) {
		boolean first = true;
		for (int transition : transitions) {
			ValuedLineElement transition_line;
			if (first) {
				first = false;
				transition_line = transitions_compound.getValuedLineElements(TRANSITION).getFirst();
			} else {
				transition_line = transitions_compound.getOptionalLineElements(TRANSITION).getFirst().expandElement();
			}
			transition_line.setValue(transition+"");
		}
	}
	
	/**
	 * Rebuilds the handler from the table: after emptyContent, the name and file are set and the
	 * sections are visited in the order initial, states, finals. The handler's save result is
	 * returned, and on failure its error line is printed first.
	 */
	protected boolean saveXMLTable() {
		automaton_handler_.emptyContent();
		
		automaton_handler_.setInternalName(getRoot().getValuedLineElements(INTERNAL_NAME).getFirst().getValue());
		automaton_handler_.setFile(getFile());
		
		SimpleCompound initial_state = getRoot().getCompoundElements(INITIAL_STATE).getFirst();
		saveState(initial_state, TYPE_INITIAL_STATE);
		
		
		LinkedList<SimpleCompound> states = getRoot().getCompoundElements(STATE);
		for (SimpleCompound state : states) {
			saveState(state, TYPE_STATE);
		}
		
		LinkedList<SimpleCompound> final_states = getRoot().getCompoundElements(FINAL_STATE);
		for (SimpleCompound state : final_states) {
			saveState(state, TYPE_FINAL_STATE);
		}
		boolean success = automaton_handler_.save();
		if (!success) {
			printError(automaton_handler_.getErrorLine());
		}
		return success;
	}
	
	/**
	 * peekFirst returns null when a state row has no conditions or transitions block, and the null
	 * checks skip that part. type tells which of the three sections the row came from.
	 */
	private void saveState(SimpleCompound state, int type) {
		SimpleCompound conditions_compound = state.getCompoundElements(CONDITIONS).peekFirst();
		if (conditions_compound != null) {
			LinkedList<SimpleCompound> elements = conditions_compound.getCompoundElements(CONDITION);
			ArrayList<Condition> conditions = saveConditions(elements);
			
		}
		
		SimpleCompound transitions_compound = state.getCompoundElements(TRANSITIONS).peekFirst();
		if (transitions_compound != null) {
			LinkedList<ValuedLineElement> elements = transitions_compound.getValuedLineElements(TRANSITION);
			int[] transitions = saveTransitions(elements);
			
		}
		
		switch (type) {
		case TYPE_INITIAL_STATE:
			
			break;
		case TYPE_STATE:
			
			break;
		case TYPE_FINAL_STATE:
			
			break;
		}
	}
	
	/**
	 * Builds one Condition per condition row from its name value and all its param values in row
	 * order. A row without params yields an empty list, and no rows yield an empty result.
	 */
	private ArrayList<Condition> saveConditions(LinkedList<SimpleCompound> elements) {
		ArrayList<Condition> conditions = new ArrayList<Condition>();
		for (SimpleCompound condition_compound : elements) {
			String name = condition_compound.getValuedLineElements(NAME).getFirst().getValue();
			LinkedList<ValuedLineElement> params = condition_compound.getValuedLineElements(PARAM);
			ArrayList<String> objects = new ArrayList<String>();
			for (ValuedLineElement element : params) {
				objects.add(element.getValue());
			}
			conditions.add(new Condition(name, objects));
		}
		return conditions;
	}
	
	/**
	 * Parses each transition line as a base-10 int in row order, so lines "4" and "12" give {4,
	 * 12}. A blank or non-numeric line makes Integer.parseInt throw NumberFormatException, which
	 * leaves saveXMLTable after the handler has already been emptied.
	 */
	private int[] saveTransitions(LinkedList<ValuedLineElement> elements) {
		int[] transitions = new int[elements.size()];
		int counter = 0;
		for (ValuedLineElement transition_line : elements) {
			int transition = Integer.parseInt(transition_line.getValue());
			transitions[counter++] = transition;
		}
		return transitions;
	}
	
	@Override
	protected void notifyPool() {
	}

	@Override
	public void checkContent() {
	}
}
