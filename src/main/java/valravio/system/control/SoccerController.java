package valravio.system.control;

import valravio.toolkit.math.SafeVector2D;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

/**
 * A wrapper around an input controller.
 *
 */
public abstract class SoccerController {
	/**
	 * Describes the types of controller supported.
	 * New device types must be added here.
	 */
	public enum ControllerType {
		/**
		 * The lowercased constant name is what the configuration's type name must equal, e.g.
		 * GAMEPAD is matched by "gamepad".
		 */
		GAMEPAD
	}

	/**
	 * Controllers start enabled; this class only stores the flag and does not check it itself.
	 */
	private boolean enabled_ = true;

	/**
	 * Factory method, returns a new SoccerController instance of the given type described in the
	 * configuration file.  
	 */
	public static SoccerController initializeController(SoccerControllerConfiguration configuration) throws ConfigurationException {
		// The assert only runs with assertions enabled; otherwise a null configuration fails at
		// getDeviceIndex.
		assert configuration != null;
		ControllerEnvironment environment = ControllerEnvironment.getDefaultEnvironment();
		Controller []controllers = environment.getControllers();

		// The index is a position in the environment's controller list, as printed by
		// TestInputControllers.
		int device_index = configuration.getDeviceIndex();
		SoccerController result = null;
		// A negative index, or one at or past the number of attached controllers (including when
		// none are attached), leaves result null. That case is reported below as a
		// ConfigurationException rather than an array index error.
		if (device_index >= 0 && device_index < controllers.length) {
			// A type with no case here also leaves result null and ends in the same exception.
			switch (configuration.getControllerType()) {
			case GAMEPAD:
				result = new GamepadController(controllers[device_index], configuration);
				break;
			}
		}
		
		if (result == null) {
			throw new ConfigurationException("Could not open specified input controller device.");
		}
		return result;
	}

	/**
	 * Returns the first component whose display name or identifier name equals component_name, so
	 * with duplicates the earlier one wins. Throws if nothing matches.
	 */
	protected Component findComponent(Controller controller, String component_name) throws ConfigurationException {
		assert controller != null;
		assert component_name != null;

		// The literal text "null" in the configuration, not a null reference, binds the event to a
		// NullComponent instead of a device component.
		if (component_name.equals("null")) {
			return new NullComponent();
		}
		Component []comps = controller.getComponents();
		Component result = null;

		for (int i=0; i<comps.length; i++) {
			// Both names are accepted, and the comparison is case-sensitive.
			if (component_name.equals(comps[i].getName()) ||
				component_name.equals(comps[i].getIdentifier().getName()))
			{
				result = comps[i];
				break;
			}
		}
		if (result == null) {
			throw new ConfigurationException("Specified component not found (" + component_name + ").");
		}
		return result;
	}

	/**
	 * Enables the controller.
	 */
	public void enable() {
		enabled_ = true;
	}

	/**
	 * Disables the controller.
	 */
	public void disable() {
		enabled_ = false;
	}

	/**
	 * @return true if the controller is enabled
	 */
	public boolean isEnabled() {
		return enabled_;
	}
	
	/**
	 * Resets the controller state.
	 */
	abstract public void reset();
	
	/**
	 * Reads the current state of the kick power, and returns a value between 1 and 100.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public int readKickPower();

	/**
	 * Checks the state of the pass button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readPassState();

	/**
	 * Checks the state of the tackle button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readTackleState();

	/**
	 * Checks the state of the dribble button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readDribbleState();

	/**
	 * Checks the state of the catch button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readCatchState();

	/**
	 * Checks the state of the intercept button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readInterceptState();

	/**
	 * Checks the state of the position button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readPositionState();

	/**
	 * Checks the state of the start button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readStartState();
	
	/**
	 * Checks the state of the abort button and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readAbortState();
	

	/**
	 * Checks the state of the additional button with the given index and returns true if it is pressed.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public boolean readOtherState(int index);

	/**
	 * Reads the current state of the dash power, and returns a value between -100 and +100.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public int readDashPower();

	/**
	 * Reads the current state of the turn power, and returns a value between -180 and +180.
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public int readTurnMoment();

	/**
	 * Reads the current state of the horizontal (x) and vertical (y) axes, and returns a SafeVector2D
	 * object in the range (-1, -1) to (1, 1).
	 * This is done by polling the controller, so the controller must be enabled.
	 */
	abstract public SafeVector2D readMoveVector();

	/**
	 * @return the number of additional (other) buttons available
	 */
	abstract public int getOtherButtonsCount();
}
