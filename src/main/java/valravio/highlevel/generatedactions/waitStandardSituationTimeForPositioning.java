package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class waitStandardSituationTimeForPositioning extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public waitStandardSituationTimeForPositioning(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "waitStandardSituationTimeForPositioning";
    incoming_parameters_.add("Cycle");
    incoming_parameters_.add("WaitingTime");
    setPrecondition("waitstandardsituationtimeforpositioning_pre");
    setPostcondition("waitstandardsituationtimeforpositioning_post(Cycle,WaitingTime)");
    setInvariant("waitstandardsituationtimeforpositioning_inv(Cycle,WaitingTime)");
  }

  @Override
  public boolean checkPreconditions() {
    return preconditions_.checkCondition();
  }

  @Override
  public boolean checkPostconditions() {
    postconditions_.unify(0, getVariableValue("Cycle"), "int-object");
    postconditions_.unify(1, getVariableValue("WaitingTime"), "int-object");
    return postconditions_.checkCondition();
  }

  @Override
  public int checkInvariants() {
    
    // The invariant is a separate goal object from the postcondition, so the same two values must
    // be unified into it again before its own query.
    invariants_.unify(0, getVariableValue("Cycle"), "int-object");
    invariants_.unify(1, getVariableValue("WaitingTime"), "int-object");
    boolean result_value = invariants_.checkCondition();
    // True maps to 1 and false to -1.
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.turnAround();
  }
}
