package valravio.system.lowlevel;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class allows to insert debug information within the action chain
 */
public class LowlevelDebug implements SingleInstance
{
	/**
	 * Set by init before any method here is used; every method dereferences it without a null
	 * check.
	 */
	private HighLevelGateway gw_;
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage)
	{
		gw_ = single_instance_storage.getHighLevelGateway();
	}
	
	/**
	 * This method should not be called from outside (therefore @Deprecated).
	 */
	@Deprecated
	public void setHighLevelGateway(HighLevelGateway gw)
	{
		gw_ = gw;
	}
	
	/**
	 * Add vector to draw into WorldModel
	 */
	public void addWMVector(String category, SafeVector2D vector)
	{
		// Vectors need only log level 3, while text output below needs level 11.
		if (gw_.checkLogLevel(3))
		{
			// The vector is copied into a fresh Vector2D before it is handed over.
			Vector2D new_vector = new Vector2D(0, 0);
			vector.writeInto(new_vector);
			gw_.addDebugVector(category, new_vector);
		}
	}
	
	/**
	 * Stores String to print
	 */
	public void addDebugInfo(String category,String info)
	{
		if (gw_.checkLogLevel(11))
			gw_.addDebugInfo(category,info);
	}
	
	/**
	 * Stores int
	 */
	public void addIntDebugInfo(String category,int info)
	{
		if (gw_.checkLogLevel(11))
			gw_.addIntDebugInfo(category,info);
	}
	
	/**
	 * Stores double
	 */
	public void addDoubleDebugInfo(String category,double info)
	{
		if (gw_.checkLogLevel(11))
			gw_.addDoubleDebugInfo(category,info);
	}
	
	/**
	 * Calls toString on object to print; null objects are ignored
	 */
	public void addDebugInfo(String category,Object o)
	{
		// A null object is skipped because toString would throw.
		if (gw_.checkLogLevel(11) && o != null)
			gw_.addDebugInfo(category,o.toString());
	}
	
	/**
	 * Stores int to print
	 */
	public void addDebugInfo(String category,int i)
	{
		if (gw_.checkLogLevel(11))
			gw_.addDebugInfo(category,Integer.toString(i));
	}
	
	/**
	 * Stores double to print
	 */
	public void addDebugInfo(String category,double d)
	{
		if (gw_.checkLogLevel(11))
			gw_.addDebugInfo(category,Double.toString(d));
	}
	
	/**
	 * Stores two doubles with seperator
	 */
	public void addDebugInfo(String category,double d1,double d2)
	{
		// Both values are joined by a single space.
		if (gw_.checkLogLevel(11))
			gw_.addDebugInfo(category,Double.toString(d1) + " " + Double.toString(d2));
	}
	
	/**
	 * Stores two integers with seperator
	 */
	public void addDebugInfo(String category,int i1,int i2)
	{
		if (gw_.checkLogLevel(11))
			gw_.addDebugInfo(category,Integer.toString(i1) + " " + Integer.toString(i2));
	}
	
	/**
	 * Stores object to print
	 */
	public void addDebugObject(String category,Object o)
	{
		if (gw_.checkLogLevel(11))
			gw_.addDebugObjects(category, o);
	}
	
	/**
	 * Is debug turned on or off?
	 */
	public boolean debug()
	{
		// Debug mode is tied to its own log level, separate from the levels that gate the methods
		// above.
		return gw_.checkLogLevel(HighLevelGateway.LOGLEVEL_FULL);
	}
	
}
