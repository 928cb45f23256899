package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * Action that holds the ball in place through waitWithBall. It takes no parameters, so all three
 * conditions are checked without bindings.
 */
public class waitWithBall extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public waitWithBall(Prolog prolog, Execution execution) {
    super(prolog);
    // Throws ClassCastException unless the given Execution is an Execute.
    execution_ = (Execute) execution;
    internal_name_ = "waitWithBall";
    setPrecondition("waitwithball_pre");
    setPostcondition("waitwithball_post");
    setInvariant("waitwithball_inv");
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
    // Returns 1 when the invariant holds and -1 otherwise.
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.waitWithBall();
  }
}
