package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToOffensivePositionInvariant
 */
public class runToOffensivePositionInvariant extends Action {
  private static final long serialVersionUID = 1L;
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToOffensivePositionInvariant(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Despite the name, this is an ordinary action; "Invariant" is part of its identifier only.
    internal_name_ = "runToOffensivePositionInvariant";
    // Slot order X0..X2 follows the argument order of the pre and inv terms.
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("PositionX", "X1");
    param_name_conversions_.put("PositionY", "X2");
    // Only Self is supplied, and the precondition must bind PositionX and PositionY before run()
    // casts them to Double.
    incoming_parameters_.add("Self");
    // Complete the Condition objects
    setPrecondition("runtooffensivepositioninvariant_pre(Self,PositionX,PositionY)");
    setPostcondition("runtooffensivepositioninvariant_post");
    setInvariant("runtooffensivepositioninvariant_inv(Self,PositionX,PositionY)");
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
    return (postconditions_.checkCondition());
  }

  /**
   * Checks the invariant
   *
   * @return  1 if invariant is fulfilled, -1 if not
   */
  public int checkInvariants() {
    invariants_.unify(0, getVariableValue("X0"), "object");
    // Coordinates are unified without a type tag, unlike Self, which is tagged "object".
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
   * It will call the function runToPositionSlow
   */
  public void run() {
    ((Execute)execution_).runToPositionSlow(
      (Double) getVariableValue("X1"),
      (Double) getVariableValue("X2"));
  }


}
