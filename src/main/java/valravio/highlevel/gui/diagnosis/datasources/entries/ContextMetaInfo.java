/*
 * Holds metadata as a string map, with the constants as its keys; MetaInfoParser fills the raw
 * time, both team names and both scores from a file path.
 */
package valravio.highlevel.gui.diagnosis.datasources.entries;

import java.util.HashMap;
import java.util.Map;

public class ContextMetaInfo {
	
	public final static String TEAM_LEFT = "team_left";
	public final static String TEAM_RIGHT = "team_right";
	
	public final static String SCORE_LEFT = "score_left";
	public final static String SCORE_RIGHT = "score_right";
	
	public final static String TIME = "time";
	public final static String TIME_RAW = "time_raw";
	
	public final static String DATE_FORMAT = "date_format";
	
	public final static String PATH_RAW = "path_raw";
	
	public final static String MATCH_NUMBER_IN_TOURNAMENT = "match_number_in_tournament";
	
	public final static String VALRAVIO_TEAMNAME = "valravio_teamname";
	
	private Map<String, String> attributes_ = new HashMap<String, String>();

	/**
	 * Gives null for a key that was never put.
	 */
	public String getAttribute(String key){
		return this.attributes_.get(key);
	}
	
	/**
	 * A second put for the same key replaces the earlier value.
	 */
	public void putAttribute(String key, String value){
		this.attributes_.put(key, value);
	}
}
