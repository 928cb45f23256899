package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToBallWithoutNeck extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public turnToBallWithoutNeck(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "turnToBallWithoutNeck";
    setPrecondition("turntoballwithoutneck_pre");
    setPostcondition("turntoballwithoutneck_post");
    setInvariant("turntoballwithoutneck_inv");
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
    // Maps the boolean onto the int result of checkInvariants: an invariant that holds gives 1, a
    // failed one gives -1.
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.turnToBallWithoutNeckAlign();
  }
}
