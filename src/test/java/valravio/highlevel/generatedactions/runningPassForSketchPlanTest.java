/*
 * Binds the generated pass action's parameters through a parent plan whose unified variables
 * supply Self, then evaluates its precondition against a Prolog store holding one fact. The same
 * variable map is changed between the two checks, and init is called again each time so the check
 * sees the new binding.
 */
package valravio.highlevel.generatedactions;

import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

import valravio.highlevel.generatedplans.subGoalieCatch;
import valravio.highlevel.system.ConditionsGateway;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.PrologTest;
import valravio.highlevel.system.SingleStateStorage;
import valravio.highlevel.system.Storage;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;

/**
 * The pass is taken only when the precondition holds for the deciding player given as Self.
 */
public class runningPassForSketchPlanTest
{
  @Test
  public void preconditionHoldsOnlyForThePlayerGivenAsSelf()
  {
    Storage storage = new SingleStateStorage();
    Prolog prolog = new Prolog(new ConditionsGateway(storage, new PrologTest.TestEvaluation()), storage);
    // The store's only consulted clause names 7 and 3. With Self bound to 5 the check below fails,
    // and with 7 it holds.
    prolog.consult("runningpassforsketchplan_pre(7, 3, 1.0, 2.0).");
    // the parent plan holds Self in X0; the pass target 3 comes as a constant
    subGoalieCatch parent = new subGoalieCatch(prolog);
    PlanElementNode node = new PlanElementNode("runningPassForSketchPlan", null);
    node.addIncomingParameter(new ParameterDefinition("Self", "object", null));
    node.addIncomingParameter(new ParameterDefinition("3", "int", null));
    runningPassForSketchPlan action = new runningPassForSketchPlan(prolog, null);
    // Links the node's two incoming parameters, Self and the constant 3, to the parent. The
    // parent's variables are read later by init.
    action.setParameterBindings(node, parent);
    HashMap<String, Object> parent_variables = new HashMap<String, Object>();

    parent_variables.put("X0", 5);
    parent.setUnifiedVariables(parent_variables);
    action.init(parent);
    Assert.assertFalse(action.checkPreconditions());

    // The map is updated and set again, and init runs again, so the action takes X0 = 7 instead of
    // the earlier 5.
    parent_variables.put("X0", 7);
    parent.setUnifiedVariables(parent_variables);
    action.init(parent);
    Assert.assertTrue(action.checkPreconditions());
  }
}
