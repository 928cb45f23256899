package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runningPass
 */
public class runningPass extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runningPass(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Keep in step with the lower-case predicate names below.
    internal_name_ = "runningPass";
    // Target comes first here, so Self is X1; the sibling behind-offside-line action has the
    // reverse order.
    param_name_conversions_.put("Target", "X0");
    param_name_conversions_.put("Self", "X1");
    param_name_conversions_.put("PositionX", "X2");
    param_name_conversions_.put("PositionY", "X3");
    // Only Self is an input, and the precondition binds Target and both coordinates.
    incoming_parameters_.add("Self");
    // Complete the Condition objects
    setPrecondition("runningpass_pre(Target,Self,PositionX,PositionY)");
    setPostcondition("runningpass_post");
    setInvariant("runningpass_inv");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    // Self is at index 1 because Target takes index 0 in the pre term.
    preconditions_.unify(1, getVariableValue("X1"), "object");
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
      (Integer) getVariableValue("X0"),
      (Double) getVariableValue("X2"),
      (Double) getVariableValue("X3"));
  }


}
