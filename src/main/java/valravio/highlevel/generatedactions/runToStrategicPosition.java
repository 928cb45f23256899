package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToStrategicPosition
 */
public class runToStrategicPosition extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToStrategicPosition(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Keep in step with the lower-case predicate names below.
    internal_name_ = "runToStrategicPosition";
    // Slot order X0..X2 follows the argument order of the pre and post terms.
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("PositionX", "X1");
    param_name_conversions_.put("PositionY", "X2");
    // Only Self is an input, and the precondition must bind PositionX and PositionY before run()
    // casts them to Double.
    incoming_parameters_.add("Self");
    // Complete the Condition objects
    setPrecondition("runtostrategicposition_pre(Self,PositionX,PositionY)");
    // Arrival is tested through the post term with the same arguments.
    setPostcondition("runtostrategicposition_post(Self,PositionX,PositionY)");
    setInvariant("runtostrategicposition_inv");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    preconditions_.unify(0, getVariableValue("X0"), "object");
    return (preconditions_.checkCondition());
  }

  /**
   * Checks the postcondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPostconditions() {
    // Only Self is bound, at index 0, before the postcondition query.
    postconditions_.unify(0, getVariableValue("X0"), "object");
    return (postconditions_.checkCondition());
  }

  /**
   * Checks the invariant
   *
   * @return  1 if invariant is fulfilled, -1 if not
   */
  public int checkInvariants() {
    boolean result_value = invariants_.checkCondition();
    // 1 when fulfilled and -1 when not; the invariant takes no arguments.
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
   * It will call the function runToPositionFast
   */
  public void run() {
    ((Execute)execution_).runToPositionFast(
      (Double) getVariableValue("X1"),
      (Double) getVariableValue("X2"));
  }


}
