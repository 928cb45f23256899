package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToOffensivePositionWithinEnemyPenalty
 */
public class runToOffensivePositionWithinEnemyPenalty extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToOffensivePositionWithinEnemyPenalty(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Keep in step with the lower-case predicate names below.
    internal_name_ = "runToOffensivePositionWithinEnemyPenalty";
    // Only Self and the two coordinates have slots; the pre and inv terms take no Ball argument.
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("PositionX", "X1");
    param_name_conversions_.put("PositionY", "X2");
    incoming_parameters_.add("Self");
    // Ball is listed as an incoming parameter although no slot or predicate argument refers to it
    // here.
    incoming_parameters_.add("Ball");
    // Complete the Condition objects
    setPrecondition("runtooffensivepositionwithinenemypenalty_pre(Self,PositionX,PositionY)");
    setPostcondition("runtooffensivepositionwithinenemypenalty_post");
    setInvariant("runtooffensivepositionwithinenemypenalty_inv(Self,PositionX,PositionY)");
  }

  /**
   * Checks the precondition
   *
   * @return  true if fulfilled, false if not
   */
  public boolean checkPreconditions() {
    // Only Self is bound before the query, so PositionX and PositionY must come back from it.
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
    invariants_.unify(0, getVariableValue("X0"), "object");
    // Indices 1 and 2 are the coordinates in X1 and X2, in the same order as the inv term.
    invariants_.unify(1, getVariableValue("X1"));
    invariants_.unify(2, getVariableValue("X2"));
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
      (Double) getVariableValue("X1"),
      (Double) getVariableValue("X2"));
  }


}
