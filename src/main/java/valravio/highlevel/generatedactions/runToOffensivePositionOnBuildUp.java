package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToOffensivePositionOnBuildUp
 */
public class runToOffensivePositionOnBuildUp extends Action {
  /**
   * Only needed because Action objects can be serialized.
   */
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToOffensivePositionOnBuildUp(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    internal_name_ = "runToOffensivePositionOnBuildUp";
    param_name_conversions_.put("Self", "X0");
    // Ball takes X1, so the coordinates sit in X2 and X3 for run() and the invariant.
    param_name_conversions_.put("Ball", "X1");
    param_name_conversions_.put("PositionX", "X2");
    param_name_conversions_.put("PositionY", "X3");
    incoming_parameters_.add("Self");
    // Self and Ball are inputs; PositionX and PositionY are filled in by the precondition query.
    incoming_parameters_.add("Ball");
    // Complete the Condition objects
    setPrecondition("runtooffensivepositiononbuildup_pre(Self,Ball,PositionX,PositionY)");
    setPostcondition("runtooffensivepositiononbuildup_post");
    // The inv term omits Ball, so its indices 1 and 2 map to X2 and X3.
    setInvariant("runtooffensivepositiononbuildup_inv(Self,PositionX,PositionY)");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    preconditions_.unify(0, getVariableValue("X0"), "object");
    // Index 1 is Ball, the second argument of the pre term.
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
    invariants_.unify(0, getVariableValue("X0"), "object");
    // Index 1 reads X2 rather than X1 because the invariant has no Ball argument.
    invariants_.unify(1, getVariableValue("X2"));
    invariants_.unify(2, getVariableValue("X3"));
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
   * It will call the function runToPositionFast
   */
  public void run() {
    ((Execute)execution_).runToPositionFast(
      (Double) getVariableValue("X2"),
      (Double) getVariableValue("X3"));
  }


}
