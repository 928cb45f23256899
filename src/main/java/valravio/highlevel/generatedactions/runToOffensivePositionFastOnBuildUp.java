package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToOffensivePositionFastOnBuildUp
 */
public class runToOffensivePositionFastOnBuildUp extends Action {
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
  public runToOffensivePositionFastOnBuildUp(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    internal_name_ = "runToOffensivePositionFastOnBuildUp";
    // Ball sits in slot X1, so the coordinates move to X2 and X3; run() and checkInvariants must
    // read those slots, not X1 and X2.
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("Ball", "X1");
    param_name_conversions_.put("PositionX", "X2");
    param_name_conversions_.put("PositionY", "X3");
    incoming_parameters_.add("Self");
    // Self and Ball come from outside, and the coordinates are left for the precondition to bind.
    incoming_parameters_.add("Ball");
    // Complete the Condition objects
    setPrecondition("runtooffensivepositionfastonbuildup_pre(Self,Ball,PositionX,PositionY)");
    setPostcondition("runtooffensivepositionfastonbuildup_post");
    // The invariant leaves out Ball, so its argument 1 is PositionX (X2) and not X1.
    setInvariant("runtooffensivepositionfastonbuildup_inv(Self,PositionX,PositionY)");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    preconditions_.unify(0, getVariableValue("X0"), "object");
    // Ball is argument 1 of the pre term, matching its position in the predicate string.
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
    // The invariant indices 1 and 2 take slots X2 and X3 because Ball is missing from the inv
    // term.
    invariants_.unify(1, getVariableValue("X2"));
    invariants_.unify(2, getVariableValue("X3"));
    boolean result_value = invariants_.checkCondition();
    // 1 means the invariant still holds and -1 means it failed.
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
      (Double) getVariableValue("X2"),
      (Double) getVariableValue("X3"));
  }


}
