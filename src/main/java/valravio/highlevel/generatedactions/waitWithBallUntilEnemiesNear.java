package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class waitWithBallUntilEnemiesNear extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public waitWithBallUntilEnemiesNear(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "waitWithBallUntilEnemiesNear";
    param_name_conversions_.put("Self", "X0");
    incoming_parameters_.add("Self");
    setPrecondition("waitwithballuntilenemiesnear_pre(Self)");
    setPostcondition("waitwithballuntilenemiesnear_post");
    setInvariant("waitwithballuntilenemiesnear_inv");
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
    // This is the same call as in waitWithBall's run, so the difference between the two actions
    // lies only in their registered goals.
    execution_.waitWithBall();
  }
}
