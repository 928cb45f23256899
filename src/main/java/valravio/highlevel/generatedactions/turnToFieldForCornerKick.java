package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

public class turnToFieldForCornerKick extends Action {
  private final static long serialVersionUID = 1;
  private Execute execution_;

  public turnToFieldForCornerKick(Prolog prolog, Execution execution) {
    super(prolog);
    execution_ = (Execute) execution;
    internal_name_ = "turnToFieldForCornerKick";
    incoming_parameters_.add("Self");
    setPrecondition("turntofieldforcornerkick_pre");
    setPostcondition("turntofieldforcornerkick_post");
    setInvariant("turntofieldforcornerkick_inv");
  }

  @Override
  public boolean checkPreconditions() {
    return preconditions_.checkCondition();
  }

  @Override
  public boolean checkPostconditions() {
    return postconditions_.checkCondition();
  }

  @Override
  public int checkInvariants() {
    
    boolean result_value = invariants_.checkCondition();
    // A holding invariant yields 1 and a failed one yields -1.
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.turnToFieldForCornerKick();
  }
}
