/*
 * Keeps storage data for a single cycle only. Every add call first passes its time to setTime. A
 * time that differs from the current cycle discards the formalizations, world state, debug strings
 * and decisions before the new entry is stored. Getters answer only for the current cycle and
 * return null, or -2 for evaluations, for any other time. The maps and lists they hand out are the
 * live fields, so callers see later additions and clears. Debug vectors and objects are not
 * dropped on a cycle change and keep collecting across cycles.
 */
package valravio.highlevel.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import valravio.toolkit.ToolkitFile;
import valravio.toolkit.math.SafeVector2D;

public class SingleStateStorage implements Storage
{
	/**
	 * Starts at 0, so entries added for time 0 before any other time do not trigger a clear.
	 */
	private int actual_cycle_ = 0;
	
	/**
	 * Maps each formalization string to its evaluation; adding the same formalization again in a
	 * cycle replaces the old value.
	 */
	private HashMap<String, Integer> formalizations_ = new HashMap<String, Integer>();
	private Object world_state_ = null;
	private HashMap<String, ArrayList<String>> debug_info_ = new HashMap<String, ArrayList<String>>();
	private HashMap<String, ArrayList<SafeVector2D>> debug_vectors_ = new HashMap<String, ArrayList<SafeVector2D>>();
	private HashMap<String, ArrayList<Object>> debug_objects_ = new HashMap<String, ArrayList<Object>>();
	private ArrayList<String> decision_ = new ArrayList<String>();
	
	public SingleStateStorage()
	{
		System.out.println("Creating single state storage.");
	}

	//clear all values notinteresting for new cycles
	private void setTime(int time)
	{
		// With actual_cycle_ at 3, addDecision(4, "g") clears the cycle-3 data, sets the cycle to
		// 4 and then stores "g"; a later getDecision(3) returns null.
		if(!correctTime(time)) {
			formalizations_.clear();
			world_state_ = null;
			debug_info_.clear();
			decision_.clear();
			actual_cycle_ = time;
		}
	}
	
	private boolean correctTime(int time)
	{
		if(time == actual_cycle_)
			return true;
		return false;		
	}
	
	@Override
	public void addDebugInfo(int time, String category, String info)
	{
		setTime(time);
		
		// Each category holds a list in insertion order; the first entry for a category creates
		// its list.
		if(debug_info_.containsKey(category)) {
			ArrayList<String> info_list = debug_info_.get(category);
			info_list.add(info);
		} else {
			ArrayList<String> info_list = new ArrayList<String>();
			info_list.add(info);
			debug_info_.put(category, info_list);
		}//if debug_info contains category
	}

	@Override
	public void addIntDebugInfo(int time, String category, int info) {}

	@Override
	public void addDoubleDebugInfo(int time, String category, double info) {}
	
	@Override
	public void addDebugVector(int time, String category, SafeVector2D vector)
	{
		setTime(time);
		if(debug_vectors_.containsKey(category)) {
			debug_vectors_.get(category).add(vector);
		} else {
			ArrayList<SafeVector2D> vector_list = new ArrayList<SafeVector2D>();
			vector_list.add(vector);
			debug_vectors_.put(category, vector_list);
		}//if debug_vectors contains category
	}
	
	@Override
	public void addDebugObject(int time, String category, Object object) 
	{
		setTime(time);
		if(debug_objects_.containsKey(category)) {
			debug_objects_.get(category).add(object);
		} else {
			ArrayList<Object> object_list = new ArrayList<Object>();
			object_list.add(object);
			debug_objects_.put(category, object_list);
		}//if debug_objects contains category
	}

	@Override
	public void addDecision(int time, String decision)
	{
		setTime(time);
		decision_.add(decision);
	}
	
	@Override
	public void addFormalization(int time, String formalization, Integer evaluation)
	{
		setTime(time);
		formalizations_.put(formalization, evaluation);		
	}
	
	@Override
	public void addWorldState(int time, Object world_state)
	{
		setTime(time);
		world_state_ = world_state;
	}

	@Override
	public HashMap<String, Integer> getFormalizations(int time)
	{
		if(!correctTime(time))
			return null;
		
		return formalizations_;
	}

	@Override
	public Integer getEvaluation(int time, String formalization)
	{
		// -2 stands both for a different cycle and for an unknown formalization, so callers cannot
		// tell the two apart.
		if(!correctTime(time))
			return -2;
		
		Integer evaluation = formalizations_.get(formalization);
		if(evaluation == null) {
			return -2;
		}
		return evaluation;
	}
	
	@Override
	public Object getWorldState(int time) 
	{
		if(!correctTime(time))
			return null;
		
		return world_state_; 
	}

	@Override
	public ArrayList<String> getDebugInfo(int time, String category)
	{
		if(!correctTime(time))
			return null;
		return debug_info_.get(category);
	}

	@Override
	public ArrayList<SafeVector2D> getDebugVectors(int time, String category)
	{
		if(!correctTime(time))
			return null;

		return debug_vectors_.get(category);
	}
	
	@Override
	public ArrayList<Object> getDebugObjects(int time, String category)
	{
		if(!correctTime(time))
			return null;
		
		return debug_objects_.get(category);
	}
	
	@Override
	public Set<String> getDebugCategories(int time)
	{
		// Unlike the other category getters, this one ignores time and returns the current cycle's
		// categories for any argument.
		return debug_info_.keySet();
	}

	@Override
	public Set<String> getDebugVectorCategories(int time)
	{
		if(!correctTime(time))
			return null;
		
		return debug_vectors_.keySet();
	}
	
	@Override
	public Set<String> getDebugObjectCategories(int time)
	{
		if(!correctTime(time))
			return null;
		
		return debug_objects_.keySet();
	}
	
	@Override
	public ArrayList<String> getDecision(int time)
	{
		if(!correctTime(time)) {
			return null;
		}
		return decision_;
	}
	
	@Override
	public void clearFormalizations(int time)
	{
		// Clears the current data whatever the time argument is; actual_cycle_ is left unchanged.
		formalizations_.clear();		
	}
	
	@Override
	public void clearDecisions(int time)
	{
		decision_.clear();		
	}
	
	@Override
	public void clearDebugInfo(int time)
	{
		debug_info_.clear();
	}
	
	@Override
	public void saveToXML(String filename, String xsd_file, int start_time, int end_time) {}

	@Override
	public void saveToXMLWithWM(String filename, String xsd_file, int start_time, int end_time, WorldStateXMLHandler handler) {}
	
	@Override
	public void serializeObjects(String filename)
	{
		// Writes the whole category-to-list map, which holds entries from every cycle since
		// creation because no cycle change clears it.
		ToolkitFile.serializeObject(filename, debug_objects_);
	}

	@Override
	public void serializeVectors(String filename) {
		ToolkitFile.serializeObject(filename, debug_vectors_);
	}

	@Override
	public void serializeStorage(String filename) {}
	
	
	@Override
	public int getMaxWorldStateTime()
	{
		// Only one cycle is held, so the oldest and newest world-state times are both the current
		// cycle, even if no world state was added.
		return actual_cycle_;
	}

	@Override
	public int getMinWorldStateTime()
	{
		return actual_cycle_;
	}
}
