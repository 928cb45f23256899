package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runningPassBehindEnemyOffsideLine
 */
public class runningPassBehindEnemyOffsideLine extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runningPassBehindEnemyOffsideLine(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Keep in step with the lower-case predicate names below.
    internal_name_ = "runningPassBehindEnemyOffsideLine";
    // Self is X0 and Target is X1 here, so run() must read Target from X1.
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("Target", "X1");
    param_name_conversions_.put("PositionX", "X2");
    param_name_conversions_.put("PositionY", "X3");
    // Only Self is supplied, and Target and the coordinates must be bound by the precondition for
    // run()'s casts to Integer and Double to succeed.
    incoming_parameters_.add("Self");
    // Complete the Condition objects
    setPrecondition("runningpassbehindenemyoffsideline_pre(Self,Target,PositionX,PositionY)");
    setPostcondition("runningpassbehindenemyoffsideline_post");
    setInvariant("runningpassbehindenemyoffsideline_inv");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    // Self is index 0, the first argument of the pre term.
    preconditions_.unify(0, getVariableValue("X0"), "object");
    return (preconditions_.checkCondition());
  }

  /**
   * Checks the postcondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPostconditions() {
    return (postconditions_.checkCondition());
  }

  /**
   * Checks the invariant
   *
   * @return  1 if invariant is fulfilled, -1 if not
   */
  public int checkInvariants() {
    boolean result_value = invariants_.checkCondition();
    // 1 when fulfilled and -1 when not.
    return result_value ? 1 : -1;
  }

  /**
   * Returns the execution object used to run this action
   */
  protected Execution getExecution() {
    return (Execution) execution_;
  }

   /**
   * Method that is called when the action is about to run
   * It will call the function runningPass
   */
  public void run() {
    ((Execute)execution_).runningPass(
      (Integer) getVariableValue("X1"),
      (Double) getVariableValue("X2"),
      (Double) getVariableValue("X3"));
  }


}
