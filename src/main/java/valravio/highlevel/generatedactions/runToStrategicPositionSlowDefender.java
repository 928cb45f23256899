package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToStrategicPositionSlowDefender
 */
public class runToStrategicPositionSlowDefender extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToStrategicPositionSlowDefender(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Keep in step with the lower-case predicate names below.
    internal_name_ = "runToStrategicPositionSlowDefender";
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("PositionX", "X1");
    param_name_conversions_.put("PositionY", "X2");
    // Ball is the last slot, X3, matching its fourth position in the pre term, while the
    // coordinates stay in X1 and X2.
    param_name_conversions_.put("Ball", "X3");
    incoming_parameters_.add("Self");
    // Self and Ball are inputs, and the coordinates are bound by the precondition.
    incoming_parameters_.add("Ball");
    // Complete the Condition objects
    setPrecondition("runtostrategicpositionslowdefender_pre(Self,PositionX,PositionY,Ball)");
    // The post term drops Ball and keeps only Self and the coordinates.
    setPostcondition("runtostrategicpositionslowdefender_post(Self,PositionX,PositionY)");
    setInvariant("runtostrategicpositionslowdefender_inv");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    preconditions_.unify(0, getVariableValue("X0"), "object");
    // Index 3 is Ball, the fourth argument of the pre term, not index 1.
    preconditions_.unify(3, getVariableValue("X3"), "object");
    return (preconditions_.checkCondition());
  }

  /**
   * Checks the postcondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPostconditions() {
    postconditions_.unify(0, getVariableValue("X0"), "object");
    // Only Self is bound before the postcondition query.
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
   * It will call the function runToPositionSlow
   */
  public void run() {
    ((Execute)execution_).runToPositionSlow(
      (Double) getVariableValue("X1"),
      (Double) getVariableValue("X2"));
  }


}
