package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/*
 * Automatically generated! DO NOT EDIT!
 */

public class directPassToWingPlayer extends Action {

  private static final long serialVersionUID = 1;

  private Execute execution_;

  public directPassToWingPlayer(Prolog prologengine, Execution execution) {
    super(prologengine);
    execution_ = (Execute)execution;
    internal_name_ = "directPassToWingPlayer";
    param_name_conversions_.put("Target", "X0");
    param_name_conversions_.put("Self", "X1");
    incoming_parameters_.add("Self");
    setPrecondition("directpasstowingplayer_pre(Target,Self)");
    setPostcondition("directpasstowingplayer_post");
    setInvariant("directpasstowingplayer_inv");
  }

  @Override
  public boolean checkPreconditions() {
    preconditions_.unify(1, this.getVariableValue("X1"), "object");
    return preconditions_.checkCondition();
  }

  @Override
  public boolean checkPostconditions() {
    return postconditions_.checkCondition();
  }

  @Override
  public int checkInvariants() {
    boolean result_value = invariants_.checkCondition();
    return result_value ? 1 : -1;
  }

  @Override
  protected Execution getExecution() {
    return execution_;
  }

  @Override
  public void run() {
    execution_.directPass((Integer)this.getVariableValue("X0"));
  }
}
