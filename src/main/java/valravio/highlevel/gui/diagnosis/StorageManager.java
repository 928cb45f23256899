/*
 * Loads storage files on first request and caches them by filename. Files ending in ".str" are
 * deserialized; files ending in ".xml" are validated against the schema directory, repaired and
 * revalidated once if needed, then parsed. For XML files it records the schema name each one used,
 * so the save methods can write back against the same schema and pick the world-state handler
 * registered under that name. The data getters all load through getStorage and fall back to an
 * empty map when loading fails.
 */
package valravio.highlevel.gui.diagnosis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.FullStorage;
import valravio.highlevel.system.HighLevelXMLHandler;
import valravio.highlevel.system.WorldStateXMLHandler;
import valravio.toolkit.ToolkitFile;
import valravio.toolkit.XMLHandler;

import org.jdom.Document;

public class StorageManager {

	/**
	 * Keyed by the exact filename string passed in, so two different spellings of one path are
	 * loaded and cached separately.
	 */
	protected HashMap<String, FullStorage> storages_;

	/**
	 * Starts empty and is protected; getStorage and saveStorageWithWM use whatever handler it
	 * holds for a schema name, and get null when there is none.
	 */
	protected HashMap<String, WorldStateXMLHandler> ws_xml_handler_;

	/**
	 * Only ".xml" files get an entry here, so for a ".str" file getRelatedXSD returns null and
	 * both save methods return without writing.
	 */
	protected HashMap<String, String> xsd_files_;

	private String xsd_dir_;

	public StorageManager(String xsd_dir) {
		xsd_dir_ = xsd_dir;
		storages_ = new HashMap<String, FullStorage>();
		ws_xml_handler_ = new HashMap<String, WorldStateXMLHandler>();
		xsd_files_ = new HashMap<String, String>();
	}

	public FullStorage getStorage(String filename) {
		// The extension check comes before the cache lookup, so a name like "run.txt" prints an
		// error and returns null on every call and is never cached.
		if (!filename.endsWith(".xml") && !filename.endsWith(".str")) {
			System.err.println("Incorrect File format in StorageManager " + filename);
			return null;
		}
		if (!storages_.containsKey(filename)) {
			if (filename.endsWith(".str")) {
				// Whatever deserializeObject returns is cached as is, so a later call for the same
				// name returns it from the map without reading the file again.
				FullStorage storage = (FullStorage)ToolkitFile.deserializeObject(filename);
				storages_.put(filename, storage);
				return storage;
			}
			File file = new File(filename);
			Document doc = XMLHandler.validateXML(file, xsd_dir_);
			// If the first validation fails, the file is repaired in place and validated once
			// more. A second failure returns null without caching, so the next call tries the file
			// again.
			if (doc == null){
				HighLevelXMLHandler.repairFile(file);
				doc = XMLHandler.validateXML(file, xsd_dir_);
				if (doc == null) {
					System.err.println("Invalid file " + filename + " doc == null");
					System.err.println(XMLHandler.getErrorLine());
					return null;
				}
			}
			// The schema name is recorded before parsing, so it stays in the map even when
			// parseStorage fails below.
			String xsd = XMLHandler.getXSDName(doc);
			xsd_files_.put(filename, xsd);
			// May be null when no handler is registered for this schema; it is passed to
			// parseStorage unchanged.
			WorldStateXMLHandler handler = ws_xml_handler_.get(xsd);
			FullStorage storage = HighLevelXMLHandler.parseStorage(doc.getRootElement(), handler);
			// A failed parse is not cached, so a later request reads and validates the file again.
			if(storage == null){
				System.err.println("Invalid file " + filename + " parseStorage");
				return null;
			}
			storages_.put(filename, storage);
			return storage;
		}
		else{
			return storages_.get(filename);
		}
	}

	public String getRelatedXSD(String storage_filename) {
		return xsd_files_.get(storage_filename);
	}

	public WorldStateXMLHandler getRelatedWSXMLHandler(String xsd) {
		if (xsd == null) {
			return null;
		}
		return ws_xml_handler_.get(xsd);
	}

	public void saveStorage(String storage_filename, int start_time, int end_time,
			String filename) {
		// Loads and caches the storage if it has not been requested yet. A load failure or a
		// missing schema name makes the save a silent no-op.
		FullStorage storage =  getStorage(storage_filename);
		String xsd = getRelatedXSD(storage_filename);
		if(storage==null || xsd == null){
			return;
		}
		storage.saveToXML(filename, xsd, start_time, end_time);
	}

	public void saveStorageWithWM(String storage_filename, int start_time, int end_time,
			String filename) {
		FullStorage storage =  getStorage(storage_filename);
		String xsd = xsd_files_.get(storage_filename);
		if(storage==null || xsd==null) {
			return;
		}else {	
			WorldStateXMLHandler handler = getRelatedWSXMLHandler(xsd);
			// Without a handler for the schema, the storage is still saved, but in the plain form
			// without the world model, and a message goes to stderr.
			if (handler == null) {
				storage.saveToXML(filename, xsd, start_time, end_time);
				System.err.println("incorrect xsd do save without worldmodel");
			}else {			
				storage.saveToXMLWithWM(filename, xsd, start_time, end_time, handler);
			}
		}
	}

	/**
	 * This getter and the five below share one pattern: load through getStorage, and return a
	 * fresh empty map when that yields null, so callers can iterate without a null check.
	 */
	public HashMap<Integer, HashMap<String, Integer>> getFormalizations(String filename) {
		FullStorage storage = getStorage(filename);
		if (storage == null)
			return new HashMap<Integer, HashMap<String, Integer>>();
		else
			return storage.getFormalizationMap();
	}

	public HashMap<Integer, ArrayList<String>> getDecisions(String filename) {
		FullStorage storage = getStorage(filename);
		if (storage == null)
			return new HashMap<Integer, ArrayList<String>>();
		else
			return storage.getDecisionMap();
	}

	public HashMap<Integer, HashMap<String, ArrayList<String>>> getDebugInfos(String filename) {
		FullStorage storage = getStorage(filename);
		if (storage == null)
			return new HashMap<Integer, HashMap<String, ArrayList<String>>>();
		else
			return storage.getDebugInfoMap();
	}

	public HashMap<Integer, HashMap<String, ArrayList<Integer>>> getIntDebugInfos(String filename) {
		FullStorage storage = getStorage(filename);
		if (storage == null)
			return new HashMap<Integer, HashMap<String, ArrayList<Integer>>>();
		else
			return storage.getIntDebugInfoMap();
	}

	public HashMap<Integer, HashMap<String, ArrayList<Double>>> getDoubleDebugInfos(String filename) {
		FullStorage storage = getStorage(filename);
		if (storage == null)
			return new HashMap<Integer, HashMap<String, ArrayList<Double>>>();
		else
			return storage.getDoubleDebugInfoMap();
	}

	public HashMap<Integer, Object> getWorldStates(String filename) {
		FullStorage storage = getStorage(filename);
		if (storage == null)
			return new HashMap<Integer, Object>();
		else
			return storage.getWorldStateMap();
	}

}
