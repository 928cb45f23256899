/*
 * Holds one automaton state: an integer id, a final flag, a save flag and an ordered list of
 * outgoing transitions. A state can be built directly, from a JDOM element or by clone, and
 * toXMLElement writes the same id/final/save/transitions layout that the element constructor
 * reads. setProlog passes a prefix, made from an internal name and the id, to every transition; it
 * must run before those transitions are queried. printState walks the states reachable through
 * transition targets.
 */
package valravio.highlevel.system.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.generation.PrologCode;
import valravio.toolkit.XMLHandler;

import org.jdom.Element;

public class State implements Cloneable {
  protected int id_;
  protected boolean final_state_;
  protected boolean save_;
  /**
   * The list is ordered: transitions are exported, cloned and printed in list order, and
   * setTransition inserts by index.
   */
  protected ArrayList<Transition> transitions_ = new ArrayList<Transition>();

  public State(int id, boolean final_state, boolean save) {
    id_ = id;
    final_state_ = final_state;
    save_ = save;
    transitions_ = new ArrayList<Transition>();
  }

  /**
   * addAll copies the references into this state's own list, so later changes to the caller's list
   * do not reach it, but the Transition objects themselves are shared.
   */
  public State(int id, boolean final_state, boolean save, ArrayList<Transition> transitions) {
    this(id, final_state, save);
    transitions_.addAll(transitions);
  }

  public State(int id, boolean final_state, boolean save, Transition[] transitions) {
    this(id, final_state, save);
    transitions_ = new ArrayList<Transition>();
    for (Transition transition : transitions) {
      transitions_.add(transition);
    }
  }

  public State(int id) {
    this(id, false, false);
  }
  
  public boolean isFinalState() {
    return final_state_;
  }
  
  public boolean stateToSave() {
    return save_;
  }

  /**
   * The id child must hold an integer, or parseInt throws NumberFormatException. final and save
   * are true only for the text true, in any case; a missing child yields false.
   */
  public State(Element root) {
    id_ = Integer.parseInt(root.getChildTextNormalize("id"));
    final_state_ = Boolean.parseBoolean(root.getChildTextNormalize("final"));
    save_ = Boolean.parseBoolean(root.getChildTextNormalize("save"));
    Element transitions_element = root.getChild("transitions");
    if (transitions_element != null) {
      List<Element> transitions = transitions_element.getChildren("transition");
      for (Element transition : transitions) {
        addTransition(new Transition(transition));
      }
    }
  }

  public void addTransition(Transition transition) {
    transitions_.add(transition);
  }

  /**
   * Inserts rather than replaces, so later transitions move up one index. position must lie
   * between 0 and the current size, or add throws IndexOutOfBoundsException.
   */
  public void setTransition(int position, Transition transition) {
    transitions_.add(position, transition);
  }

  public void setTransitions(Transition[] transitions) {
    if (transitions != null) {
      for (Transition transition : transitions) {
        addTransition(transition);
      }
    }
  }

  public void setFinal(boolean final_state) {
    final_state_ = final_state;
  }

  public int getId() {
    return id_;
  }

  /**
   * Returns the live list, so changes the caller makes alter this state.
   */
  public ArrayList<Transition> getTransitions() {
    return transitions_;
  }

  /**
   * Recursively export to an element tree
   */
  public Element toXMLElement(String type) {
    Element root = new Element(type);
    root.addContent(XMLHandler.createElement("id", Integer.valueOf(id_).toString()));
    root.addContent(XMLHandler.createElement("final", Boolean.valueOf(final_state_).toString()));
    root.addContent(XMLHandler.createElement("save", Boolean.valueOf(save_).toString()));
    // The transitions element is written only when the list is not empty; the element constructor
    // reads its absence as an empty list, so a round trip gives the same state.
    if (!transitions_.isEmpty()) {
      Element transitions_element = new Element("transitions");
      root.addContent(transitions_element);
      for (Transition transition : transitions_) {
        transitions_element.addContent(transition.toXMLElement("transition"));
      }
    }

    return root;
  }

  /**
   * Each transition is cloned as well, so the copy can be changed without touching this state.
   */
  public State clone() {
    State state = new State(id_, final_state_, save_);
    for (Transition transition : transitions_) {
      state.addTransition(transition.clone());
    }
    return state;
  }

  public void setProlog(Prolog prolog, String internal_name) {
    String prefix = PrologCode.getAutomatonAppend(internal_name, id_);
    for (Transition transition : transitions_) {
      transition.setProlog(prolog, prefix);
    }
  }

  public void printState(StringBuilder builder, int depth, ArrayList<Integer> checked_states,
      HashMap<Integer, State> states) {
    // States already printed are skipped, which ends the recursion when transitions form a cycle.
    if (checked_states.contains(id_)) {
      return;
    }
    StringBuilder indent_builder = new StringBuilder();
    for (int i = 0; i < depth; i++) {
      indent_builder.append(' ');
    }
    String indent = indent_builder.toString();
    builder.append(indent).append(id_).append('\n');
    for (Transition transition : transitions_) {
      builder.append(indent).append(transition.getTarget());
    }
    // The id is recorded before recursing, so a path that leads back here stops at the check
    // above. Every target id must be a key in states, or get returns null and the call fails.
    checked_states.add(id_);
    depth += 2;
    for (Transition transition : transitions_) {
      State state = states.get(transition.getTarget());
      state.printState(builder, depth, checked_states, states);
    }
  }
}
