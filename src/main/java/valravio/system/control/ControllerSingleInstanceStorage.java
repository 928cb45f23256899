/*
 * Single-instance storage that supplies controller-aware conditions and execute objects in place
 * of the base ones. It also keeps the SoccerController that both of them read in their init. The
 * conditions and execute fields stay null until createAndRegisterConditions and
 * createAndRegisterExecute have run. Each getter pair returns the same object, typed either as the
 * base class or as the controller class.
 */
package valravio.system.control;

import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.lowlevel.execution.Execute;

public class ControllerSingleInstanceStorage
extends SingleInstanceStorage
{
	
	private SoccerController soccer_controller_;
	
	private ControllerConditions controller_conditions_;
	private ControllerExecute controller_execute_;
	
	public ControllerSingleInstanceStorage(SoccerController soccer_controller) {
		soccer_controller_ = soccer_controller;
	}
	
	@Override
	protected void createAndRegisterConditions() {
		controller_conditions_ = new ControllerConditions();
		registerSingleInstanceObject(controller_conditions_);
	}

	@Override
	protected void createAndRegisterExecute() {
		controller_execute_ = new ControllerExecute();
		registerSingleInstanceObject(controller_execute_);
	}
	

	public SoccerController getSoccerController() {
		return soccer_controller_;
	}
	
	@Override
	public Conditions getConditions() {
		return controller_conditions_;
	}

	public ControllerConditions getControllerConditions() {
		return controller_conditions_;
	}

	@Override
	public Execute getExecute() {
		return controller_execute_;
	}
	
	public ControllerExecute getControllerExecute() {
		return controller_execute_;
	}
	
}
