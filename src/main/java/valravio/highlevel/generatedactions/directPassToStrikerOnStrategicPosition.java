package valravio.highlevel.generatedactions;

import valravio.highlevel.system.Execution;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.Action;
import valravio.system.lowlevel.execution.Execute;

/*
 * Automatically generated! DO NOT EDIT!
 */

public class directPassToStrikerOnStrategicPosition extends Action {

  private static final long serialVersionUID = 1;

  private Execute execution_;

  public directPassToStrikerOnStrategicPosition(Prolog prologengine, Execution execution) {
    super(prologengine);
    execution_ = (Execute)execution;
    internal_name_ = "directPassToStrikerOnStrategicPosition";
    param_name_conversions_.put("Target", "X0");
    param_name_conversions_.put("PositionX", "X1");
    param_name_conversions_.put("PositionY", "X2");
    param_name_conversions_.put("Self", "X3");
    incoming_parameters_.add("Self");
    setPrecondition("directpasstostrikeronstrategicposition_pre(Target,PositionX,PositionY,Self)");
    setPostcondition("directpasstostrikeronstrategicposition_post");
    setInvariant("directpasstostrikeronstrategicposition_inv");
  }

  @Override
  public boolean checkPreconditions() {
    preconditions_.unify(3, this.getVariableValue("X3"), "object");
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
