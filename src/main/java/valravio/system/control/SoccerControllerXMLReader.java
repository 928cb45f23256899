/*
 * Loads an XML controller configuration once, validating it, and keeps its root and components
 * elements. Each getter then reads the relevant child element again on every call. Integer values
 * fall back to fixed defaults when their attribute text cannot be converted to an int.
 */
package valravio.system.control;

import java.io.File;
import java.util.List;
import java.util.Vector;

import valravio.toolkit.XMLHandler;

import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class SoccerControllerXMLReader {
	
	/**
	 * Used when the device-id value is not an integer.
	 */
	private static final int DEFAULT_DEVICE_INDEX = 0;
	/**
	 * Used when the polling-delay value is not an integer.
	 */
	private static final int DEFAULT_POLLING_DELAY = 20;
	
	private Element root_;
	private Element components_;
	
	public SoccerControllerXMLReader(File xml_configuration_file)
		throws ConfigurationException 
	{
		// Checked before parsing so a missing file gets its own message instead of a parser error.
		if (!xml_configuration_file.exists()) {
			throw new ConfigurationException("Input controller configuration file not found.");
		}
		
		try {
			loadXML(xml_configuration_file);
		} catch (DataConversionException exc) {
			throw new ConfigurationException("Input controller configuraton file is invalid.");	
		} catch (Exception exc) {
			throw new ConfigurationException(exc.getMessage());
		}
	}

	private void loadXML(File configuration)
		throws ConfigurationException, JDOMException
	{
		assert configuration.exists();
		
		// A null document means the file failed schema validation.
		Document doc = XMLHandler.validateXML(configuration);
		if (doc == null) {
			throw new ConfigurationException("Input controller configuration file does not validate against schema.");
		}
		
		root_ = doc.getRootElement();
		
		components_ = root_.getChild("components");
		assert components_ != null;
	}
	
	public String getComponentNameForEvent(String event_name) throws ConfigurationException {
		if (components_.getChild(event_name) == null) {
			throw new ConfigurationException("Event " + event_name + " not supported by controller.");
		}
		// Returns the name attribute of the child element named after the event.
		return components_.getChild(event_name).getAttribute("name").getValue();
	}
	
	public List<String> getEventNames() {
		// One entry per child element of components, taken in document order.
		List<String>event_names = new Vector<String>(components_.getChildren().size());
		
		for (Object elem : components_.getChildren()) {
			event_names.add(((Element)elem).getName());
		}
		return event_names;
	}

	public int getDeviceIndex() {
		try {
			return root_.getChild("device-id").getAttribute("value").getIntValue();
		} catch (DataConversionException exc) {
			return DEFAULT_DEVICE_INDEX;
		}
	}

	public String getDeviceType() {
		// Lowercased so the match in SoccerControllerXMLConfiguration does not depend on how the
		// file capitalises the type.
		return root_.getChild("type").getAttribute("name").getValue().toLowerCase();
	}
	
	public int getPollingDelay() {
		try {
			return root_.getChild("polling-delay").getAttribute("value").getIntValue();
		} catch (DataConversionException exc) {
			return DEFAULT_POLLING_DELAY;
		}
	}
}
