/*
 * Time-indexed store for formalizations with integer evaluations, a world state, debug strings,
 * vectors and objects grouped by category, and decision strings. It also exports to XML or to
 * serialized files. Each add and get method takes the cycle time that the entry belongs to.
 */
package valravio.highlevel.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import valravio.toolkit.math.SafeVector2D;

public interface Storage
{
	public void addFormalization(int time, String formalization, Integer evaluation);
	
	public void clearFormalizations(int time);
	public void clearDecisions(int time);
	public void clearDebugInfo(int time);

	public HashMap<String, Integer> getFormalizations(int time);

	public Integer getEvaluation(int time, String formalization);

	public void addWorldState(int time, Object world_state);

	public Object getWorldState(int time);

	/**
	 * Bounds of the cycle times for which world states can be asked.
	 */
	public int getMinWorldStateTime();
	public int getMaxWorldStateTime();

	public void addDebugInfo(int time, String category, String info);
	public void addIntDebugInfo(int time, String category, int info);
	public void addDoubleDebugInfo(int time, String category, double info);

	public void addDebugVector(int time, String category, SafeVector2D vector);
	
	public void addDebugObject(int time, String category, Object object);
	
	public ArrayList<String> getDebugInfo(int time, String category);

	public ArrayList<SafeVector2D> getDebugVectors(int time, String category); 
	
	public ArrayList<Object> getDebugObjects(int time, String category); 

	public Set<String> getDebugCategories(int time);

	public Set<String> getDebugVectorCategories(int time);
	
	public Set<String> getDebugObjectCategories(int time);
	
	public void serializeObjects(String filename);
	
	public void serializeVectors(String filename);	
	
	public void addDecision(int time, String decision);

	public ArrayList<String> getDecision(int time);
	
	public void saveToXML(String filename, String xsd_file, int start_time, int end_time);

	/**
	 * Takes a WorldStateXMLHandler, whose toXML and parseWorldState convert world states to and
	 * from JDOM elements.
	 */
	public void saveToXMLWithWM(String filename, String xsd_file, int start_time, int end_time, WorldStateXMLHandler handler);
	
	public void serializeStorage(String filename);
}
