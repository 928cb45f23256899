package valravio.system.control;

import java.util.List;

/**
 * Supplies what SoccerController.initializeController and its subclasses read: device index,
 * controller type, event-to-component names and polling delay.
 */
public interface SoccerControllerConfiguration {

	/**
	 * @return the index of the controller device to use.
	 */
	public int getDeviceIndex();
	
	/**
	 * @return the controller type declared as the 'type' field in the configuration file, e.g. gamepad  
	 */
	public SoccerController.ControllerType getControllerType() throws ConfigurationException;
	
	/**
	 * Returns the current device component (either button or axis) to use for an event.
	 */
	public String getComponentNameForEvent(String event_name) throws ConfigurationException;
	
	/**
	 * @return a list containing the canonical names of all supported events.  
	 * Must correspond to the values of getComponentNameForEvent()
	 */
	public List<String>getSupportedEventNames();

	/**
	 * @return the polling delay in milliseconds
	 */
	public int getPollingDelay();
	
}
