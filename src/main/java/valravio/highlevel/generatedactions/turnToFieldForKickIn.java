package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToFieldForKickIn extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public turnToFieldForKickIn(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "turnToFieldForKickIn";
    incoming_parameters_.add("Self");
    setPrecondition("turntofieldforkickin_pre");
    setPostcondition("turntofieldforkickin_post");
    setInvariant("turntofieldforkickin_inv");
  }

  @Override
  public boolean checkPreconditions() {
    return preconditions_.checkCondition();
  }

  @Override
  public boolean checkPostconditions() {
    return postconditions_.checkCondition();
  }

  @Override
  public int checkInvariants() {
    
    boolean result_value = invariants_.checkCondition();
    // Converts the query result into the int contract: 1 when the invariant holds, -1 otherwise.
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.turnToFieldForKickIn();
  }
}
