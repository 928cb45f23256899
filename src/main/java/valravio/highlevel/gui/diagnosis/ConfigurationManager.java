package valravio.highlevel.gui.diagnosis;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Handles access to the Diagnosis configuration file.
 * 
 * The configuration manager currently holds the following keys:
 *  - sourcetypes_package: A package name containing all implemented source types
 */
public class ConfigurationManager {
	
	/** The parsed configuration */
	private static Properties config_ = null;
	
	/** The default delimiter used by properties that have several values */
	private static final String CONFIG_DELIMITER = ",";
	
	/**
	 * Contains all keys that are reserved for system use and therefore not to be used 
	 * in a configuration file.
	 */
	// Keep in sync with appropriate constants
	public static final String SOURCETYPES_PACKAGE_KEY = "sourcetypes_package";
	public static final String LOOK_AND_FEEL_KEY       = "look_and_feel";
	public static final String BACKGROUND_COLOR_KEY    = "background_color";
	public static final String BACKGROUND_IMAGE_KEY    = "background_image";
		
	/**
	 * Lists every key above, so a new key constant must also be added here.
	 */
	public static final String[] RESERVED_KEYS = { SOURCETYPES_PACKAGE_KEY, LOOK_AND_FEEL_KEY, BACKGROUND_COLOR_KEY, BACKGROUND_IMAGE_KEY };		
	
	/** The location of the config file */
	private static String config_path_;
	
	/**
	 * Sets the config filename
	 * @param location The filename
	 */
	public static void setConfigLocation(String location) {
		config_path_ = location;
	}
	
	/**
	 * Reads the configuration file
	 * @return The parsed config
	 */
	public static synchronized Properties readConfig() {
		Properties config = new Properties();
		
		// Nothing to read without a config location
		if(config_path_ == null || config_path_.isEmpty())
			return config;
		
		// Read the file
		try {
			config.load( new FileInputStream(config_path_) );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return new Properties();
		} catch (IOException e) {
			e.printStackTrace();
			return new Properties();
		}
		
		config_ = config;
			
		return config;
	}
	
	/**
	 * (Re-)reads the config if not yet done before.
	 */
	private static synchronized void readConfigIfNecessary() {
		// Lazily loads the config on first access; once a read has succeeded, later accesses use
		// the cached copy.
		if(config_ == null)
			readConfig();
	}
	
	/**
	 * Reads a property value from the config file
	 * @param property The name of the property to read
	 * @return The value of the property or null if property is not found
	 */
	public static String getProperty(String property) {
		readConfigIfNecessary();
		
		// config_ can still be null here when the path is unset or the read failed.
		if(config_ == null) return null;
		else return config_.getProperty(property);
	}
	
	/**
	 * Reads a delimited property value from the config file
	 * @param property The name of the property to read
	 * @return The values of the property or null if property is not found
	 */
	public static String[] getDelimitedProperty(String property) {
		// Returns null both when the key is absent and when lookup throws. Example: "10,20,30"
		// splits into three values, with no trimming of spaces.
		String[] result = null;
		try {
			final String prop = getProperty(property);
			if(prop != null) {
				result = prop.split(CONFIG_DELIMITER);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
