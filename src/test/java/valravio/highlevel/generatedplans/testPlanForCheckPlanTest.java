package valravio.highlevel.generatedplans;

import org.junit.Assert;
import org.junit.Test;

import valravio.highlevel.system.ConditionsGateway;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.PrologTest;
import valravio.highlevel.system.SingleStateStorage;
import valravio.highlevel.system.Storage;

/**
 * The plan's lower-case self is a constant of its invariant, whose term has no argument.
 */
public class testPlanForCheckPlanTest
{
  @Test
  public void invariantIsCheckedOnItsArgumentFreeTerm()
  {
    Storage storage = new SingleStateStorage();
    Prolog prolog = new Prolog(new ConditionsGateway(storage, new PrologTest.TestEvaluation()), storage);
    prolog.consult("testplanforcheckplan_inv :- true.");

    Assert.assertEquals(1, new testPlanForCheckPlan(prolog).checkInvariants());
  }
}
