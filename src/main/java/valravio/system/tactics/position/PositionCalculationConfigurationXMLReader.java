package valravio.system.tactics.position;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valravio.system.ValraVioInitialisationException;
import valravio.system.control.ConfigurationException;
import valravio.system.tactics.role.Roles;
import valravio.toolkit.XMLConfigurationReader;

import org.jdom.Element;

/**
 * XML Configuration reader for formation config file. The reader can create the formation
 * performer from the given xml file.
 *
 */
public class PositionCalculationConfigurationXMLReader extends XMLConfigurationReader {

	/**
	 * Returned unchanged by getMarkingDistance; the configuration file has no say in it.
	 */
	private final static double MARK_DISTANCE = 3.2;

	private final static double BLOCK_DISTANCE = 1.8;
	
	/**
	 * Create a new reader of the formation file, loading the file
	 * specified.
	 *
	 * @param xml_configuration_file the formation configuration file
	 * @throws ConfigurationException if the formation configuration
	 * file cannot be read successfully
	 */
	public PositionCalculationConfigurationXMLReader(File xml_configuration_file)
	throws ConfigurationException {
		super(xml_configuration_file);
	}

	/**
	 * Create a new reader of the formation file, loading the file
	 * specified.
	 *
	 * @param xml_configuration_filename name of the formation configuration file
	 * @throws ConfigurationException if the formation configuration
	 * file cannot be read successfully
	 */
	public PositionCalculationConfigurationXMLReader(String xml_configuration_filename) throws ConfigurationException {
		super(xml_configuration_filename);
	}

	/**
	 * Create a position calculation
	 *
	 * @param classname type of calculation
	 * @param filename formation configuration file
	 * @param roles current role configuration
	 * @return the calculation, or null if the type is unknown
	 * @throws ValraVioInitialisationException thrown when calculation cannot
	 * be created
	 */
	private StrategicPositionCalculation createStrategicPositionCalculation(String classname, String filename, Roles roles)
	throws ValraVioInitialisationException {
		// Matching is exact and case-sensitive on the class attribute; a null attribute throws
		// NullPointerException here.
		if(classname.equals("DelaunayTriangulationPositionCalculation")) {
			return new DelaunayTriangulationPositionCalculation(filename, roles);
		}
		else if(classname.equals("StaticPositionCalculation")) {
			return new StaticPositionCalculation(filename, roles);
		}
		else if(classname.equals("UvAStrategicPositionCalculation")) {
			// This calculation takes no file; the file attribute is read but ignored for it.
			return new UvAStrategicPositionCalculation(roles);
		}
		// An unknown class name yields null, which the caller still stores under its type.
		return null;
	}

	/**
	 * Get all strategic position calculations
	 * 
	 * @param roles current roles configuration
	 * @return the calculations
	 * @throws ValraVioInitialisationException thrown when a calculation
	 * cannot be created
	 */
	public Map<String, StrategicPositionCalculation> getStrategicPositionCalculations(Roles roles)
	throws ValraVioInitialisationException {
		// Keyed by the type attribute, so a later formation with the same type replaces an earlier
		// one, and a HashMap keeps no file order.
		Map<String, StrategicPositionCalculation> strategic_position_calculations = new HashMap<String, StrategicPositionCalculation>();

		@SuppressWarnings("unchecked")
		// Get child elements
		List<Element> formations = getRoot().getChildren();
		for(Element formation: formations) {
			// Get configuration
			String type = formation.getAttributeValue("type");
			String classname = formation.getAttributeValue("class");
			// The file attribute is resolved against the configuration file's directory; a missing
			// attribute yields a path ending in "null".
			String filename = getDirectory() + "/" + formation.getAttributeValue("file");

			StrategicPositionCalculation strategic_position_calculation = createStrategicPositionCalculation(classname, filename, roles);
			// Null values are stored as they come, so lookups may return null for an unrecognised
			// class.
			strategic_position_calculations.put(type, strategic_position_calculation);
		}

		return strategic_position_calculations;
	}

	public double getMarkingDistance() {
		return MARK_DISTANCE;
	}

	public double getBlockingDistance() {
		return BLOCK_DISTANCE;
	}

}
