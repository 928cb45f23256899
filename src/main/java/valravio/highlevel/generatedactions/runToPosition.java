package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToPosition
 */
public class runToPosition extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToPosition(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // This action uses the Prolog names directly and has no X-slot mapping, so getVariableValue
    // reads "Self", "X" and "Y" as they are.
    internal_name_ = "runToPosition";
    incoming_parameters_.add("Self");
    incoming_parameters_.add("X");
    // All three values are supplied from outside, and none is bound by a precondition query.
    incoming_parameters_.add("Y");
    // Complete the Condition objects
    setPrecondition("runtoposition_pre");
    // Only the postcondition uses the target, checking that Self has reached X and Y.
    setPostcondition("runtoposition_post(Self,X,Y)");
    setInvariant("runtoposition_inv");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    return (preconditions_.checkCondition());
  }

  /**
   * Checks the postcondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPostconditions() {
    postconditions_.unify(0, getVariableValue("Self"), "object");
    // Coordinates are tagged "double-object", unlike the untagged coordinate unifies in the other
    // actions.
    postconditions_.unify(1, getVariableValue("X"), "double-object");
    postconditions_.unify(2, getVariableValue("Y"), "double-object");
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
   * It will call the function runToPositionVeryFast
   */
  public void run() {
    ((Execute)execution_).runToPositionVeryFast(
      (Double) getVariableValue("X"),
      (Double) getVariableValue("Y"));
  }


}
