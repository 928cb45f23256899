package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/**
 * This class represents the action runToOffensivePositionFastIfGoodStamina
 */
public class runToOffensivePositionFastIfGoodStamina extends Action {
  /**
   * Only needed because Action objects can be serialized; the value stays fixed unless the stored
   * form changes.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Kept as Execute so that run() can call the movement methods; getExecution hands it back as an
   * Execution.
   */
  private Execute execution_;

  /**
   * Constructor of the Action object
   * It sets the precondition, postcondition and invariant values
   *
   * @param prolog The Prolog reference
   * @param execution The Execution object container
   */
  public runToOffensivePositionFastIfGoodStamina(Prolog prolog, Execution execution) {
    super(prolog);
    // Set specific attributes
    execution_ = (Execute) execution;
    // Keep in step with the class name and the lower-case Prolog predicate names below.
    internal_name_ = "runToOffensivePositionFastIfGoodStamina";
    // Prolog-side names map to the X0..X2 slots read by getVariableValue; the slot index order
    // must match the argument order of the pre and inv terms.
    param_name_conversions_.put("Self", "X0");
    param_name_conversions_.put("PositionX", "X1");
    param_name_conversions_.put("PositionY", "X2");
    // Only Self is supplied from outside; PositionX and PositionY are expected to be bound by the
    // precondition query.
    incoming_parameters_.add("Self");
    // Complete the Condition objects
    setPrecondition("runtooffensivepositionfastifgoodstamina_pre(Self,PositionX,PositionY)");
    setPostcondition("runtooffensivepositionfastifgoodstamina_post");
    setInvariant("runtooffensivepositionfastifgoodstamina_inv(Self,PositionX,PositionY)");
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
    // Argument 0 is bound as an object while 1 and 2 take the raw coordinate values; the indices
    // follow the argument order of the inv term.
    invariants_.unify(0, getVariableValue("X0"), "object");
    invariants_.unify(1, getVariableValue("X1"));
    invariants_.unify(2, getVariableValue("X2"));
    boolean result_value = invariants_.checkCondition();
    // Maps the boolean onto the 1 / -1 code that the checkInvariants contract returns.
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
