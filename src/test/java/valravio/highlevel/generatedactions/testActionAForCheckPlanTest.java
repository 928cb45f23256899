/*
 * Consults an argument-free postcondition clause that is simply true, and checks that the
 * generated action, built with null as its second argument, reports that postcondition as met.
 */
package valravio.highlevel.generatedactions;

import org.junit.Assert;
import org.junit.Test;

import valravio.highlevel.system.ConditionsGateway;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.PrologTest;
import valravio.highlevel.system.SingleStateStorage;
import valravio.highlevel.system.Storage;

/**
 * The action's lower-case selfIn is a constant of its postcondition, whose term has no argument.
 */
public class testActionAForCheckPlanTest
{
  @Test
  public void postconditionIsCheckedOnItsArgumentFreeTerm()
  {
    Storage storage = new SingleStateStorage();
    Prolog prolog = new Prolog(new ConditionsGateway(storage, new PrologTest.TestEvaluation()), storage);
    // The clause takes no arguments, so nothing needs binding before the check.
    prolog.consult("testactionaforcheckplan_post :- true.");

    Assert.assertTrue(new testActionAForCheckPlan(prolog, null).checkPostconditions());
  }
}
