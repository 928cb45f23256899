package valravio.highlevel.system.xmlhandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.InitialState;
import valravio.highlevel.system.components.State;
import valravio.highlevel.system.components.Transition;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Handler for an automaton: one initial state plus further states, all keyed by id in states_.
 */
public class AutomatonXMLHandler extends ComponentXMLHandler {
	InitialState initial_state_;
	HashMap<Integer, State> states_ = new HashMap<Integer, State>();

	public AutomatonXMLHandler(File xsd_file, String folder) {
		super(xsd_file, folder);
	}

	public AutomatonXMLHandler(File file) {
		super(file);
		if (validates()) {
			initial_state_ = new InitialState(root_.getChild("initial-state"));
			// The initial state is also kept in the map, so lookups by id find it too.
			states_.put(initial_state_.getId(), initial_state_);
			parseStates();
		} else {
			System.err.println("handler does not validate " + error_line_);
		}
	}

	public AutomatonXMLHandler(HighLevelProject project) {
		super(project.getAutomatonXSD(), project.getDataDir() + HighLevelConst.REL_AUTOMATON_DIR);
	}

	public InitialState getInitialState() {
		return initial_state_;
	}

	public HashMap<Integer, State> getStates() {
		return states_;
	}

	/**
	 * Adds a transition to the state with id id.
	 * 
	 * @param id State to which the transition is added
	 * @param transition New transtion of the state
	 * @return true if the state exists. False otherwise.
	 */
	public boolean setTransition(int id, Transition transition) {
		State state = getState(id);
		if (state == null) {
			return false;
		}
		state.addTransition(transition);
		return true;
	}

	/**
	 * Adds multiple transitions to the state with
	 * the id id.
	 * 
	 * @param id State to which the transitions are added
	 * @param transitions Array of transtion of the state
	 * @return true if the state exists. False otherwise.
	 * 
	 */
	public boolean setTransitions(int id, Transition... transitions) {
		State state = getState(id);
		if (state == null) {
			return false;
		}
		for (Transition transition : transitions) {
			state.addTransition(transition);
		}
		return true;
	}

	/**
	 * Removes the state with id
	 */
	public boolean deleteState(int id) {
		// Throws if no initial state is set; deleting the initial state also removes its entry from
		// the map.
		if(initial_state_.getId() == id){
			states_.remove(id);
			initial_state_ = null;		
		}else{
			if(!states_.containsKey(id)){
				System.err.println("No state with id: " + id);
				return false;
			}
			states_.remove(id);
		}
		return true;
	}

	/**
	 * Get the state with id id
	 * 
	 * @param id ID of the requested state
	 * @return State with the id id, or null if there is no state with such an id.
	 */
	private State getState(int id) {
		State state;
		// The initial state is checked first; a null initial state makes this throw.
		if (initial_state_.getId() == id) {
			state = initial_state_;
		} else {
			if (!states_.containsKey(id)) {
				System.err.println("No state with id: " + id);
				return null;
			}
			state = states_.get(id);
		}
		return state;
	}

	public void setInitialState(InitialState initial_state) {
		// Removes the old initial state from the map so a changed id does not leave a stale entry.
		if(initial_state_ != null){
			states_.remove(initial_state_.getId());
		}
		initial_state_ = initial_state;
		setState(initial_state);
	}

	public void setState(State state) {
		// A state with an existing id replaces the earlier one.
		states_.put(state.getId(), state);
	}

	public void parseStates() {
		List<Element> states = root_.getChildren("state");
		for (Element state_element : states) {
			State state = new State(state_element);
			states_.put(state.getId(), state);
		}
	}

	@Override
	protected Document getDoc() {
		// Any failure, such as a missing initial state, is printed and returns null so no file is
		// written.
		try{
		Document doc = new Document();
		Element root = new Element("automaton");
		doc.addContent(root);
		root.setAttribute(getXSDAttribute());
		root.addContent(getInternalNameElement());
		root.addContent(initial_state_.toXMLElement("initial-state"));
		int init_id = initial_state_.getId();
		for (Integer id : states_.keySet()) {
			// The initial state is written once as "initial-state" and skipped here; states follow
			// in map iteration order.
			if (init_id != id) {
				State state = states_.get(id);
				root.addContent(state.toXMLElement("state"));
			}
		}
		return doc;
		}catch(Exception exc){
			exc.printStackTrace();
			return null;
		}
	}

	@Override
	public void emptyContent() {
		// Only the map is cleared; the initial state field is kept.
		states_.clear();
	}

}
