/*
 * Keeps everything recorded during a run in memory, keyed by integer time. It holds per-time maps
 * from formalization to evaluation, one world state per time, per-time and per-category lists of
 * string, int, double, vector and object debug data, and per-time decision lists. Add methods
 * create the inner map and list on first use, and clear methods drop a whole time slot. Getters
 * return stored collections directly, or an empty or null placeholder when nothing exists. The
 * whole object, or only its object or vector debug map, can be handed to
 * ToolkitFile.serializeObject, and XML export is handed to HighLevelXMLHandler with this storage
 * as the source.
 */
package valravio.highlevel.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import valravio.toolkit.ToolkitFile;
import valravio.toolkit.math.SafeVector2D;

public class FullStorage implements Storage, Serializable
{
	/**
	 * Fixed serialization id; changing it makes previously serialized storages unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = -8369196699034197288L;

	/**
	 * Maps time to a map from formalization to evaluation; a repeated formalization at the same
	 * time keeps only the last evaluation.
	 */
	private HashMap<Integer, HashMap<String,Integer>> formalizations_;
	/**
	 * Holds one world state per time; a later add at the same time replaces the earlier one.
	 */
	private HashMap<Integer, Object> world_states_;
	/**
	 * Smallest and largest time ever passed to addWorldState. They start inverted, so the first
	 * add sets both, and until then min is greater than max.
	 */
	private int min_ws_time_ = Integer.MAX_VALUE;
	private int max_ws_time_ = Integer.MIN_VALUE;
	/**
	 * Each debug map goes from time to category to a list appended in call order, so repeated
	 * entries under one category are all kept.
	 */
	private HashMap<Integer, HashMap<String,ArrayList<String>>> string_debug_info_;
	private HashMap<Integer, HashMap<String,ArrayList<Integer>>> int_debug_info_;
	private HashMap<Integer, HashMap<String,ArrayList<Double>>> double_debug_info_;
	private HashMap<Integer, HashMap<String,ArrayList<SafeVector2D>>> debug_vectors_;
	private HashMap<Integer, HashMap<String,ArrayList<Object>>> debug_objects_;
	/**
	 * Maps time to its decisions, kept in the order they were added.
	 */
	private HashMap<Integer, ArrayList<String> > decisions_;

	/**
	 * Initializes internal data structures.
	 */
	public FullStorage()
	{
		formalizations_ = new HashMap<Integer, HashMap<String, Integer>>();
		world_states_ = new HashMap<Integer, Object>();
		string_debug_info_ = new HashMap<Integer, HashMap<String,ArrayList<String>>>();
		int_debug_info_ = new HashMap<Integer, HashMap<String,ArrayList<Integer>>>();
		double_debug_info_ = new HashMap<Integer, HashMap<String,ArrayList<Double>>>();
		debug_vectors_ = new HashMap<Integer, HashMap<String,ArrayList<SafeVector2D> >>();
		debug_objects_ = new HashMap<Integer, HashMap<String,ArrayList<Object> >>();
		decisions_ = new HashMap<Integer, ArrayList<String> >();
	}

	@Override
	public void addFormalization(int time, String formalization, Integer evaluation)
	{
		// Creates the map for a time on first use, so callers need not register times beforehand.
		HashMap<String,Integer> map = formalizations_.get(time);
		if (map == null)
		{
			map = new HashMap<String, Integer>();
			formalizations_.put(time,map);
		}
		map.put(formalization, evaluation);
	}

	@Override
	public void clearFormalizations(int time)
	{
		// Drops only the formalizations; world states, debug data and decisions for this time
		// stay.
		formalizations_.remove(time);
	}

	@Override
	public void clearDecisions(int time) 
	{
		decisions_.remove(time);
	}

	@Override
	public void clearDebugInfo(int time) 
	{
		// Clears all five debug kinds for the time; decisions and world states are not touched.
		string_debug_info_.remove(time);
		int_debug_info_.remove(time);
		double_debug_info_.remove(time);
		debug_vectors_.remove(time);
		debug_objects_.remove(time);
	}

	/**
	 * For a known time this returns the live stored map, so caller changes alter the storage.
	 * Otherwise it returns a new empty map that is not stored, so adding to it records nothing.
	 */
	@Override
	public HashMap<String, Integer> getFormalizations(int time)
	{
		HashMap<String,Integer> formalizations = formalizations_.get(time); 
		if (formalizations == null )
		{
			formalizations = new HashMap<String, Integer>();
		}
		return formalizations;
	}

	/**
	 * Yields -2 when no evaluation exists for the formalization at that time, so a stored -2 reads
	 * the same as a missing one.
	 */
	@Override
	public Integer getEvaluation(int time, String formalization)
	{
		HashMap<String,Integer> formalizations = getFormalizations(time);
		if (formalizations == null )
		{
			return -2;
		}
		Integer evaluation = formalizations.get(formalization);
		if ( evaluation == null )
		{
			return -2;
		}
		return evaluation;
	}

	@Override
	public void addWorldState(int time, Object world_state) 
	{
		// Example: adding times 5 then 2 leaves min 2 and max 5. The range only ever widens, even
		// if states are removed through getWorldStateMap.
		min_ws_time_ = Math.min(min_ws_time_, time);
		max_ws_time_ = Math.max(max_ws_time_, time);
		world_states_.put(time, world_state);
	}

	@Override
	public Object getWorldState(int time) 
	{
		return world_states_.get(time);
	}

	/**
	 * Uses the same two-level creation as the other debug adders: the category map for the time,
	 * then the list for the category, before appending.
	 */
	@Override
	public void addDebugInfo(int time, String category, String info) 
	{
		HashMap<String,ArrayList<String>> category_map = string_debug_info_.get(time);
		if (category_map == null)
		{
			category_map = new HashMap<String,ArrayList<String>>();
			string_debug_info_.put(time, category_map);
		}
		ArrayList<String> info_list = category_map.get(category);
		if (info_list == null ) 
		{
			info_list = new ArrayList<String>();
			category_map.put(category, info_list);
		}
		info_list.add(info);
	}

	@Override
	public void addIntDebugInfo(int time, String category, int info)
	{
		HashMap<String,ArrayList<Integer>> category_map = int_debug_info_.get(time);
		if (category_map == null)
		{
			category_map = new HashMap<String,ArrayList<Integer>>();
			int_debug_info_.put(time, category_map);
		}
		ArrayList<Integer> info_list = category_map.get(category);
		if (info_list == null ) 
		{
			info_list = new ArrayList<Integer>();
			category_map.put(category, info_list);
		}
		info_list.add(info);
	}

	@Override
	public void addDoubleDebugInfo(int time, String category, double info)
	{
		HashMap<String,ArrayList<Double>> category_map = double_debug_info_.get(time);
		if (category_map == null)
		{
			category_map = new HashMap<String,ArrayList<Double>>();
			double_debug_info_.put(time, category_map);
		}
		ArrayList<Double> info_list = category_map.get(category);
		if (info_list == null ) 
		{
			info_list = new ArrayList<Double>();
			category_map.put(category, info_list);
		}
		info_list.add(info);
	}

	@Override
	public void addDebugVector(int time, String category, SafeVector2D vector) 
	{
		HashMap<String,ArrayList<SafeVector2D>> category_map = debug_vectors_.get(time);
		if (category_map == null)
		{
			category_map = new HashMap<String,ArrayList<SafeVector2D>>();
			debug_vectors_.put(time, category_map);
		}
		ArrayList<SafeVector2D> vector_list = category_map.get(category);
		if (vector_list == null ) 
		{
			vector_list = new ArrayList<SafeVector2D>();
			category_map.put(category, vector_list);
		}
		vector_list.add(vector);
	}

	@Override
	public void addDebugObject(int time, String category, Object object)
	{
		HashMap<String,ArrayList<Object>> category_map = debug_objects_.get(time);
		if (category_map == null)
		{
			category_map = new HashMap<String,ArrayList<Object>>();
			debug_objects_.put(time, category_map);
		}
		ArrayList<Object> object_list = category_map.get(category);
		if (object_list == null ) 
		{
			object_list = new ArrayList<Object>();
			category_map.put(category, object_list);
		}
		object_list.add(object);
	}

	/**
	 * Returns null, not an empty list, when either the time or the category is missing. A found
	 * list is the stored one, so appending to it records data.
	 */
	@Override
	public ArrayList<String> getDebugInfo(int time, String category) 
	{
		HashMap<String,ArrayList<String>> category_map = string_debug_info_.get(time);
		if (category_map == null)
		{
			return null;
		}
		return category_map.get(category);
	}

	public ArrayList<Integer> getIntDebugInfo(int time, String category) 
	{
		HashMap<String,ArrayList<Integer>> category_map = int_debug_info_.get(time);
		if (category_map == null)
		{
			return null;
		}
		return category_map.get(category);
	}

	public ArrayList<Double> getDoubleDebugInfo(int time, String category) 
	{
		HashMap<String,ArrayList<Double>> category_map = double_debug_info_.get(time);
		if (category_map == null)
		{
			return null;
		}
		return category_map.get(category);
	}

	@Override
	public ArrayList<SafeVector2D> getDebugVectors(int time, String category) 
	{
		HashMap<String,ArrayList<SafeVector2D>> category_map = debug_vectors_.get(time);
		if (category_map == null)
		{
			return null;
		}
		return category_map.get(category);
	}

	@Override
	public ArrayList<Object> getDebugObjects(int time, String category) 
	{
		HashMap<String,ArrayList<Object>> category_map = debug_objects_.get(time);
		if (category_map == null)
		{
			return null;
		}
		return category_map.get(category);
	}

	/**
	 * An unknown time gives a new empty set. A known time gives the key-set view of the stored
	 * map, which reflects later adds, and removing from it removes categories.
	 */
	@Override
	public Set<String> getDebugCategories(int time)
	{
		HashMap<String,ArrayList<String>> category_map = string_debug_info_.get(time);
		if (category_map == null)
		{
			return (new HashSet<String>());
		}
		return category_map.keySet();
	}

	public Set<String> getIntDebugCategories(int time)
	{
		HashMap<String,ArrayList<Integer>> category_map = int_debug_info_.get(time);
		if (category_map == null)
		{
			return (new HashSet<String>());
		}
		return category_map.keySet();
	}

	public Set<String> getDoubleDebugCategories(int time)
	{
		HashMap<String,ArrayList<Double>> category_map = double_debug_info_.get(time);
		if (category_map == null)
		{
			return (new HashSet<String>());
		}
		return category_map.keySet();
	}
	
	@Override
	public Set<String> getDebugVectorCategories(int time) 
	{
		HashMap<String,ArrayList<SafeVector2D>> category_map = debug_vectors_.get(time);
		if (category_map == null)
		{
			return (new HashSet<String>());
		}
		return category_map.keySet();
	}

	@Override
	public Set<String> getDebugObjectCategories(int time)
	{
		HashMap<String,ArrayList<Object>> category_map = debug_objects_.get(time);
		if (category_map == null)
		{
			return (new HashSet<String>());
		}
		return category_map.keySet();
	}

	/**
	 * Appends, so several decisions at one time keep their order.
	 */
	@Override
	public void addDecision(int time, String decision)
	{
		ArrayList<String> decision_list = decisions_.get(time);
		if (decision_list == null) 
		{
			decision_list = new ArrayList<String>();
			decisions_.put(time, decision_list);
		}
		decision_list.add(decision);
	}

	/**
	 * A missing time yields a new, unstored empty list, so adding to it records nothing; otherwise
	 * the stored list itself is returned.
	 */
	@Override
	public ArrayList<String> getDecision(int time) 
	{
		ArrayList<String> decisions = decisions_.get(time); 
		if (decisions == null) 
		{
			return (new ArrayList<String>());
		}
		return decisions;
	}

	/**
	 * 
	 * @return Map of (time/name/value) triples
	 */
	public HashMap<Integer, HashMap<String,Integer>> getFormalizationMap() 
	{
		return formalizations_;
	}

	/**
	 * Like the other map getters, this returns the internal map itself, so changes made through it
	 * affect this storage.
	 */
	public HashMap<Integer, Object> getWorldStateMap()
	{
		return world_states_;
	}

	/**
	 * 
	 * @return Map of (time/category/string) triples
	 */
	public HashMap<Integer, HashMap<String,ArrayList<String>>> getDebugInfoMap()
	{
		return string_debug_info_;
	}

	/**
	 * 
	 * @return Map of (time/category/int) triples
	 */
	public HashMap<Integer, HashMap<String,ArrayList<Integer>>> getIntDebugInfoMap()
	{
		return int_debug_info_;
	}

	/**
	 * 
	 * @return Map of (time/category/double) triples
	 */
	public HashMap<Integer, HashMap<String,ArrayList<Double>>> getDoubleDebugInfoMap()
	{
		return double_debug_info_;
	}

	public HashMap<Integer, ArrayList<String>> getDecisionMap()
	{
		return decisions_;
	}
	
	/**
	 * Builds a new HighLevelXMLHandler from the schema file on each call and passes the time range
	 * and this storage to toXML.
	 */
	@Override
	public void saveToXML(String filename, String xsd_file , int start_time, int end_time) 
	{
		HighLevelXMLHandler handler = new HighLevelXMLHandler(xsd_file);
		handler.toXML(filename, start_time, end_time, this);
	}

	/**
	 * Same as saveToXML, but also passes the given world state handler to toXML.
	 */
	@Override
	public void saveToXMLWithWM(String filename, String xsd_file, int start_time, int end_time, WorldStateXMLHandler handler)
	{
		HighLevelXMLHandler hl_handler = new HighLevelXMLHandler(xsd_file);
		hl_handler.toXML(filename, start_time, end_time, this,handler);
	}

	@Override
	public void serializeObjects(String filename)
	{
		// Writes only the debug object map, not the rest of the storage.
		ToolkitFile.serializeObject(filename, debug_objects_);
	}

	@Override
	public void serializeVectors(String filename)
	{
		ToolkitFile.serializeObject(filename, debug_vectors_);
	}

	@Override
	public void serializeStorage(String filename) 
	{
		System.out.println("Serializing full storage (formalisation size: " + formalizations_.size() + ", decisions size: " + decisions_.size() +")" );
		// Writes the whole storage, including world states and all debug maps. The printed sizes
		// count time slots, not individual entries.
		ToolkitFile.serializeObject(filename, this);
	}

	@Override
	public int getMaxWorldStateTime() 
	{
		// Returns Integer.MIN_VALUE until a world state has been added.
		return max_ws_time_;
	}

	@Override
	public int getMinWorldStateTime()
	{
		// Returns Integer.MAX_VALUE until a world state has been added.
		return min_ws_time_;
	}
}
