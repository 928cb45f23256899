/*
 * Exposes the turnToBall command to the Prolog-driven planner. The constructor names the action,
 * maps Self to X0 and registers the three condition goals. Before the precondition query, the
 * value of X0 is unified into the goal's first argument, while the postcondition and invariant
 * goals take no arguments. run then issues the turn through the Execute object given at
 * construction.
 */
package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToBallIfWithinOwnInnerPenalty extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public turnToBallIfWithinOwnInnerPenalty(Prolog prolog, Execution execution) {
    super(prolog);
    // The cast throws ClassCastException unless the Execution passed in is an Execute, and every
    // other method relies on this field.
    execution_ = (Execute) execution;
    internal_name_ = "turnToBallIfWithinOwnInnerPenalty";
    param_name_conversions_.put("Self", "X0");
    incoming_parameters_.add("Self");
    setPrecondition("turntoballifwithinowninnerpenalty_pre(Self)");
    setPostcondition("turntoballifwithinowninnerpenalty_post");
    setInvariant("turntoballifwithinowninnerpenalty_inv");
  }

  @Override
  public boolean checkPreconditions() {
    preconditions_.unify(0, getVariableValue("X0"), "object");
    return preconditions_.checkCondition();
  }

  @Override
  public boolean checkPostconditions() {
    return postconditions_.checkCondition();
  }

  @Override
  public int checkInvariants() {
    
    boolean result_value = invariants_.checkCondition();
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.turnToBall();
  }
}
