package valravio.highlevel.system;

import java.util.HashMap;

/**
 * Collection of runtime monitoring functions
 */
public class Statistics
{
	/**
	 * Measurements are keyed by index; names map to indices only for those created by getNewIndex.
	 */
	private HashMap<Integer, StatisticMeasurement> measurements_;
	private HashMap<String, Integer> names_;
	private int index_;
	
	public static final int INTERN_CONDITION_EVALUATION = 0;
	public static final int CONDITION_CLAUSE_BUILDING = 1;
	public static final int HIGHLEVEL_INITIALISATION = 2;
	public static final int PROLOG_INITIALISATION = 3;
	public static final int ACTION_POOL_INITIALISATION = 4;
	public static final int PLAN_INITIALISATION = 5;
	public static final int CONDITION_INITIALISATION = 6;
	
	public Statistics()
	{
		measurements_ = new HashMap<Integer, StatisticMeasurement>();
		
		names_ = new HashMap<String, Integer>();
		// Dynamic indices start after the seven predefined constants 0 to 6.
		index_ = 7;
		
		//init indices and intern statistics as they are static
		measurements_.put(INTERN_CONDITION_EVALUATION, new StatisticMeasurement());
		measurements_.put(CONDITION_CLAUSE_BUILDING, new StatisticMeasurement());
		measurements_.put(HIGHLEVEL_INITIALISATION, new StatisticMeasurement());
		measurements_.put(PROLOG_INITIALISATION, new StatisticMeasurement());
		measurements_.put(ACTION_POOL_INITIALISATION, new StatisticMeasurement());
		measurements_.put(PLAN_INITIALISATION, new StatisticMeasurement());
		measurements_.put(CONDITION_INITIALISATION, new StatisticMeasurement());		
	}
	
	/**
	 * Adds another statistic measurement
	 * @param name
	 * @return index to reference the measurement later
	 */
	public int getNewIndex(String name)
	{
		// Reusing a name overwrites its mapping with a fresh index; the old measurement stays
		// reachable by its number.
		names_.put(name, index_);
		measurements_.put(index_, new StatisticMeasurement());
		return index_++;
	}

	/**
	 * Adds another statistic measurement with a threshold
	 * @param name
	 * @param threshold sets a threshold. All calls taking longer than that will be counted extra
	 * @return index to reference the measurement later
	 */
	public int getNewIndex(String name, long threshold)
	{
		names_.put(name, index_);
		measurements_.put(index_, new StatisticMeasurement(threshold));
		return index_++;
	}
	
	/** 
	 * Gets a created measurement statistic
	 * @param name
	 * @return -1 if there is no measurement with this name
	 */
	public int getIndex(String name)
	{
		Integer index = names_.get(name);
		
		if(index == null) {
			return -1;
		}
		return index.intValue();
	}
	
	/**
	 * accepts the predefined indices or ones returned by getNewIndex
	 * @param type defines index
	 * @param nano_length
	 */
	public void addMeasurement(int type, long nano_length)
	{
		// Unknown indices are ignored silently so callers need no check.
		StatisticMeasurement measurement = measurements_.get(type);
		if(measurement == null) {
			return;
		}
		measurement.addMeasurement(nano_length);
	}

	/**
	 * Returns the statistical measurement object
	 * @param type identifies the measurement
	 * @return the measurement, null if there is none with this index
	 */
	public StatisticMeasurement getStatisticMeasurement(int type) {
		return measurements_.get(type);
	}
	
	public String getMeasurementResult(int type)
	{
		StatisticMeasurement measurement = measurements_.get(type);
		if(measurement == null) {
			return "";
		}
		return measurement.toString();
	}
}
