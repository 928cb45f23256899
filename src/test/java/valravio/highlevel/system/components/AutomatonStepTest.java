/*
 * Builds an automaton from setters on an AutomatonXMLHandler rather than a parsed file. It has two
 * states and one transition from 0 to 1, and the test steps it with a Prolog whose knowledge base
 * holds the matching fact. The first step reaches state 1, and the second finds no way on. The
 * test then checks what getSavedStates keeps.
 */
package valravio.highlevel.system.components;

import java.io.File;
import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Test;

import valravio.highlevel.system.ConditionsGateway;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.PrologTest;
import valravio.highlevel.system.SingleStateStorage;
import valravio.highlevel.system.Storage;
import valravio.highlevel.system.xmlhandler.AutomatonXMLHandler;

/**
 * Automaton.step on a hand-built automaton: saving final state 0, then state 1, a dead end.
 */
public class AutomatonStepTest
{
  @Test
  public void deadEndAfterFinalStateDropsTheStatesSavedAfterIt()
  {
    // The only transition, from the initial state to state 1.
    ArrayList<Transition> to_one = new ArrayList<Transition>();
    to_one.add(new Transition(1));
    AutomatonXMLHandler handler = new AutomatonXMLHandler(new File("data/xsd/automaton.xsd"), "data");
    handler.setInternalName("auto");
    handler.setInitialState(new InitialState(0, true, true, to_one));
    // State 1 gets no transitions, so from there the automaton has nowhere to go.
    handler.setState(new State(1, false, true));
    Automaton automaton = new Automaton(handler);
    Storage storage = new SingleStateStorage();
    Prolog prolog = new Prolog(new ConditionsGateway(storage, new PrologTest.TestEvaluation()), storage);
    // The fact is named after the automaton and the two state ids, the 0-to-1 step a step can
    // query.
    prolog.consult("auto_0_1.");
    automaton.setProlog(prolog);

    // The first step moves into state 1, and the automaton is not yet finished.
    Assert.assertEquals(Automaton.NOT_FINISHED, automaton.step(1));
    Assert.assertEquals(Automaton.FINISHED, automaton.step(2));
    // Only state 0 remains saved.
    Assert.assertEquals(1, automaton.getSavedStates().size());
    Assert.assertEquals(0, automaton.getSavedStates().get(0).getId());
  }
}
