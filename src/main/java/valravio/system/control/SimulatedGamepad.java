/*
 * Implements the JInput Controller interface with no device behind it. The constructor builds a
 * fixed list of simulated components. getComponents hands that list out as an array, and poll
 * reports success without changing anything. Because SoccerController.findComponent matches
 * configured names against each component's name, a configuration naming for example "kick"
 * resolves to the matching component built here. The extra test component is kept in its own field
 * as well as in the list, so a caller can reach that one instance directly.
 */
package valravio.system.control;

import java.util.List;
import java.util.Vector;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.EventQueue;
import net.java.games.input.Rumbler;

/**
 * Simulated gamepad for testing.
 * Provides stubbed Components to be polled instead of using
 * a physical gamepad.
 *
 */
public class SimulatedGamepad implements Controller {

	/**
	 * Insertion order here is the order getComponents returns, with the test component last.
	 */
	private List<Component> components_;
	/**
	 * The same instance is also the last entry of components_, so changes made through
	 * getTestComponent show up in the polled component array.
	 */
	private Component test_component_;
	
	public SimulatedGamepad()
	{
		components_ = new Vector<Component>();
		test_component_ = new SimulatedComponent("test", false, false);
		components_.add(new SimulatedComponent("kick", false, false));
		components_.add(new SimulatedComponent("pass", false, false));
		components_.add(new SimulatedComponent("tackle", false, false));
		components_.add(new SimulatedComponent("dribble", false, false));
		components_.add(new SimulatedComponent("catch", false, false));
		components_.add(new SimulatedComponent("intercept", false, false));
		components_.add(new SimulatedComponent("position", false, false));
		// From here through "move", the second constructor argument is true; it is false for every
		// other component built here.
		components_.add(new SimulatedComponent("turn", true, false));
		components_.add(new SimulatedComponent("dash", true, false));
		components_.add(new SimulatedComponent("horizontal", true, false));
		components_.add(new SimulatedComponent("vertical", true, false));
		components_.add(new SimulatedComponent("move", true, false));
		components_.add(new SimulatedComponent("start", false, false));
		components_.add(new SimulatedComponent("abort", false, false));
		components_.add(new SimulatedComponent("other1", false, false));
		components_.add(new SimulatedComponent("other2", false, false));

		// Added after all named components so it is always the final element of the array from
		// getComponents.
		components_.add(test_component_);
	}

	public Component getTestComponent()
	{
		return test_component_;
	}
	
	/**
	 * @see net.java.games.input.Controller#getComponent(net.java.games.input.Component.Identifier)
	 */
	public Component getComponent(Component.Identifier identifier) {
		return null;
	}

	/**
	 * @see net.java.games.input.Controller#getComponents()
	 */
	public Component[] getComponents() {
		// Passing an exactly sized array makes toArray fill and return it, so each call yields a
		// new array whose changes do not affect the list.
		return components_.toArray(new Component[components_.size()]);
	}

	/**
	 * @see net.java.games.input.Controller#getControllers()
	 */
	public Controller[] getControllers() {
		return null;
	}

	/**
	 * @see net.java.games.input.Controller#getEventQueue()
	 */
	public EventQueue getEventQueue() {
		return null;
	}

	/**
	 * @see net.java.games.input.Controller#getName()
	 */
	public String getName() {
		return "Simulated Gamepad";
	}

	/**
	 * @see net.java.games.input.Controller#getPortNumber()
	 */
	public int getPortNumber() {
		return 0;
	}

	/**
	 * @see net.java.games.input.Controller#getPortType()
	 */
	public PortType getPortType() {
		return PortType.UNKNOWN;
	}

	/**
	 * @see net.java.games.input.Controller#getRumblers()
	 */
	public Rumbler[] getRumblers() {
		// An empty array rather than null lets callers read its length directly, as
		// TestInputControllers does.
		return new Rumbler[0];
	}

	/**
	 * @see net.java.games.input.Controller#getType()
	 */
	public Type getType() {
		return Type.STICK;
	}

	/**
	 * @see net.java.games.input.Controller#poll()
	 */
	public boolean poll() {
		// Reports success every time and changes nothing, so component values stay whatever was
		// last set on them.
		return true;
	}

	/**
	 * @see net.java.games.input.Controller#setEventQueueSize(int)
	 */
	public void setEventQueueSize(int size) {

	}

}
