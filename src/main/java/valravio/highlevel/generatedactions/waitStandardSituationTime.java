package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class waitStandardSituationTime extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public waitStandardSituationTime(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "waitStandardSituationTime";
    incoming_parameters_.add("C");
    incoming_parameters_.add("W");
    setPrecondition("waitstandardsituationtime_pre");
    setPostcondition("waitstandardsituationtime_post(C,W)");
    setInvariant("waitstandardsituationtime_inv(C,W)");
  }

  @Override
  public boolean checkPreconditions() {
    return preconditions_.checkCondition();
  }

  @Override
  public boolean checkPostconditions() {
    // The values are looked up by the names C and W, the same names added to incoming parameters,
    // because this class registers no X-name conversion.
    postconditions_.unify(0, getVariableValue("C"), "int-object");
    postconditions_.unify(1, getVariableValue("W"), "int-object");
    return postconditions_.checkCondition();
  }

  @Override
  public int checkInvariants() {
    
    invariants_.unify(0, getVariableValue("C"), "int-object");
    invariants_.unify(1, getVariableValue("W"), "int-object");
    boolean result_value = invariants_.checkCondition();
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.turnAround();
  }
}
