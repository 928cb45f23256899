/*
 * Builds its children from the configuration that ConfigurationManager reads: every key that is
 * not reserved names one child source, and its value lists a class name followed by
 * comma-separated string constructor arguments. refresh clears the node, then instantiates each
 * class by reflection and passes the key to setName. A class that cannot be found, built or
 * matched to a constructor has its exception printed and is skipped, so the remaining sources
 * still load.
 */
package valravio.highlevel.gui.diagnosis.datasources.sourcetypes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import valravio.highlevel.gui.diagnosis.ConfigurationManager;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;

public class ValraVioConfigDataSource extends ContextDataSource {
	
	private static final String INFO_DELIMITER = ",";
	private String sourcetypes_package_;
	
	public ValraVioConfigDataSource() {
		entries_ = new ArrayList<ContextEntry>();
		children_ = new ArrayList<ContextDataSource>();
		setContextId("config_data_source");
	}
	
	@Override
	public String toString() {
		return "Datasources";
	}
	
	@Override
	public void refresh() {
		clear();
		Properties config = ConfigurationManager.readConfig();
		// Read before the loop so each class name can be prefixed with this package; when it is
		// absent or empty, names are used as written.
		sourcetypes_package_ = config.getProperty("sourcetypes_package");
		// Properties is a hash table, so children are added in its iteration order, not in file
		// order.
		for (Map.Entry<Object, Object> entry : config.entrySet()) {
			String key = (String)entry.getKey();
			String val = (String)entry.getValue();
			
			if (isKeyReserved(key))
				continue;
			
			String source_info[] = val.split(INFO_DELIMITER);
			if (source_info == null || source_info.length == 0)
				continue;
			
			String classname = source_info[0];
			if (sourcetypes_package_ != null && !sourcetypes_package_.isEmpty())
				classname = sourcetypes_package_ + "." + classname;
			
			// A bare class name such as "ValraVioLocalDataSource" is built with its no-argument
			// constructor.
			if (source_info.length == 1) {
				try {
					Object dsO = Class.forName(classname).newInstance();
					((ContextDataSource)dsO).setName(key);
					children_.add(((ContextDataSource)dsO));
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				continue;
			}
			
			// If there exist parameters in the config file, use them to instantiate the instances.
			Class<?> constructor_argtypes[] = new Class<?>[source_info.length-1]; // minus classname
			Object[] constructor_args = new Object[source_info.length-1];
			
			for (int i = 0; i < constructor_argtypes.length; i++) {
				constructor_argtypes[i] = String.class;
				constructor_args[i] = (source_info[i+1]);
			}
			
			try {
				Object dsO = Class.forName(classname).getConstructor(constructor_argtypes).newInstance(constructor_args);
				((ContextDataSource)dsO).setName(key);
				children_.add(((ContextDataSource)dsO));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setName(String name) {
		// nothing to do here
	}
	
	/**
	 * Exact, case-sensitive comparison against each of ConfigurationManager.RESERVED_KEYS.
	 */
	private boolean isKeyReserved(String key) {
		for (String reserved_key : ConfigurationManager.RESERVED_KEYS) {
			if (key.equals(reserved_key))
				return true;
		}
		return false;
	}
	
}
