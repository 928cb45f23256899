package valravio.toolkit;

import java.io.File;

import valravio.system.control.ConfigurationException;

import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *  General XML configuration reader
 *  This class provides functions to interpret an XML document that
 *  validates against a schema.
 */
public class XMLConfigurationReader 
{
	
	private Element root_;
	private String directory_;
	
	/**
	 * constructor for class XMLConfigurationReader.
	 * 
	 * @param xml_configuration_file - File: XML configuration file.
	 */
	public XMLConfigurationReader(File xml_configuration_file)
	throws ConfigurationException
	
	{
		if (!xml_configuration_file.exists())
		{
			throw new ConfigurationException("Configuration file " +
				xml_configuration_file.getAbsolutePath() + " not found.");
		}
		// getParentFile() is null for a bare file name, so its absolute form supplies the directory.
		File parent = xml_configuration_file.getParentFile();
		if (parent == null)
		{
			parent = xml_configuration_file.getAbsoluteFile().getParentFile();
		}
		directory_ = parent.getPath();
		try {
			loadXML(xml_configuration_file);
		} catch (DataConversionException exc) {
			throw new ConfigurationException("Configuration file " +
					xml_configuration_file.getAbsolutePath() + 
					" is invalid.");
		} catch (Exception exc) {
			// Every other failure, including one thrown by the ConfigurationException path in
			// loadXML, is rewrapped with only its message.
			throw new ConfigurationException(exc.getMessage());
		}
	}
	
	public XMLConfigurationReader(String xml_configuration_filename) 
	throws ConfigurationException {
		this(new File(xml_configuration_filename));
	}
	
	/**
	 * Null never escapes, as the constructor either sets root_ or throws.
	 */
	protected Element getRoot(){
		return root_;
	}

	protected String getDirectory(){
		return directory_;
	}
	
	//************************************************************************
	// private interpreter functions
	//************************************************************************
 
	/**
	 * The configuration is validated and its root
	 * element is stored.
	 * 
	 * @param configuration - File: configuration XML file
	 * @throws ConfigurationException is thrown when the XML file
	 * does not validate against the schema.
	 * @throws JDOMException
	 */
	private void loadXML(File configuration)
	throws ConfigurationException, JDOMException
	{
		// Only checked when the JVM runs with -ea; the constructor already guarantees it.
		assert configuration.exists();	// a file name was correctly given
		
		// A null document means schema validation failed.
		Document doc = XMLHandler.validateXML(configuration);
		if (doc == null)
		{
			throw new ConfigurationException("Configuration file " +
				configuration.getAbsolutePath() + " does not validate " + 
				"against schema.");
		}
		root_ = doc.getRootElement();
	}

}
