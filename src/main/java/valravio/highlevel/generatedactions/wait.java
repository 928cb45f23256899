package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class wait extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public wait(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "wait";
    param_name_conversions_.put("InitialCycle", "X0");
    param_name_conversions_.put("WaitingTime", "X1");
    incoming_parameters_.add("InitialCycle");
    incoming_parameters_.add("WaitingTime");
    setPrecondition("wait_pre(InitialCycle,WaitingTime)");
    setPostcondition("wait_post");
    setInvariant("wait_inv");
  }

  @Override
  public boolean checkPreconditions() {
    preconditions_.unify(0, getVariableValue("X0"), "object");
    // Position, not name, picks the argument, so swapping the indices would put InitialCycle into
    // the WaitingTime slot.
    preconditions_.unify(1, getVariableValue("X1"), "object");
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
    execution_.turnAround();
  }
}
