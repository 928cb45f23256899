/*
 * Adapts SoccerControllerXMLReader to the SoccerControllerConfiguration interface. The file is
 * loaded and validated once in the constructor, and each query is then forwarded to the reader.
 * Only the device index can be overridden, by the two-argument constructor.
 */
package valravio.system.control;

import java.io.File;
import java.util.List;

public class SoccerControllerXMLConfiguration
	implements SoccerControllerConfiguration
{
	private SoccerControllerXMLReader reader_;
	private int device_index_override_;
	/**
	 * Selects the source used by getDeviceIndex: the file's device-id when true, otherwise
	 * device_index_override_.
	 */
	private boolean read_device_index_from_configuration_file;

	public SoccerControllerXMLConfiguration(File file)
		throws ConfigurationException
	{
		reader_ = new SoccerControllerXMLReader(file);
		read_device_index_from_configuration_file = true;
	}

	public SoccerControllerXMLConfiguration(String filename)
		throws ConfigurationException
	{
		this(new File(filename));
	}
	
	/**
	 * Delegates first so the file is still required and validated; only the device index then
	 * comes from the argument.
	 */
	public SoccerControllerXMLConfiguration(String filename, int device_index)
		throws ConfigurationException
	{
		this(filename);
		read_device_index_from_configuration_file = false;
		device_index_override_ = device_index;
	}
	
	/**
	 * @see valravio.system.control.SoccerControllerConfiguration#getDeviceIndex()
	 */
	public int getDeviceIndex() {
		// The override path never touches the reader, so a bad device-id in the file has no effect
		// once an index is passed in.
		return read_device_index_from_configuration_file ? reader_.getDeviceIndex() : device_index_override_;
	}

	/**
	 * @see valravio.system.control.SoccerControllerConfiguration#getControllerType()
	 */
	public SoccerController.ControllerType getControllerType() throws ConfigurationException {
		String device_type = reader_.getDeviceType();
		SoccerController.ControllerType controller_types[] = SoccerController.ControllerType.values();
		
		for (SoccerController.ControllerType type : controller_types) {
			// Both sides end up lowercase, because the reader already lowercases the file value. A
			// type written as "Gamepad" therefore matches GAMEPAD.
			if (type.toString().toLowerCase().equals(device_type)) {
				return type;
			}
		}
		// Reached when no enum constant matches, including when the file names a type not listed
		// in ControllerType.
		throw new ConfigurationException("Device type " + device_type + " is unsupported.");
	}

	/**
	 * @see valravio.system.control.SoccerControllerConfiguration#getComponentNameForEvent(java.lang.String)
	 */
	public String getComponentNameForEvent(String event_name) throws ConfigurationException {
		return reader_.getComponentNameForEvent(event_name);
	}

	/**
	 * @see valravio.system.control.SoccerControllerConfiguration#getSupportedEventNames()
	 */
	public List<String> getSupportedEventNames() {
		return reader_.getEventNames();
	}

	/**
	 * @see valravio.system.control.SoccerControllerConfiguration#getPollingDelay()
	 */
	public int getPollingDelay() {
		return reader_.getPollingDelay();
	}
	
}
