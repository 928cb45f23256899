package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToSafePassTarget extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public turnToSafePassTarget(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "turnToSafePassTarget";
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("Target", "X1");
    incoming_parameters_.add("Self");
    setPrecondition("turntosafepasstarget_pre(Self,Target)");
    setPostcondition("turntosafepasstarget_post");
    setInvariant("turntosafepasstarget_inv");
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
    // The cast needs the value under X1 to be an Integer, and any other type throws
    // ClassCastException.
    execution_.turnToPlayer((Integer) getVariableValue("X1"));
  }
}
