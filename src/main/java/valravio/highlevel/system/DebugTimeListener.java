package valravio.highlevel.system;

import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;

/**
 * Low level singleton time event listener so that DebugInfo can be printed from the low level.
 *
 */
public class DebugTimeListener implements TimeEventListener
{
	/*
	 * The high level gateway.
	 */
	private HighLevelGateway hl_;
	
	/**
	 * The current simulation time.
	 */
	private int time_;
	
	/**
	 * The single instance.
	 */
	private static DebugTimeListener instance_;
	
	/**
	 * Constructor.
	 * @param hl the high level gateway to access debugging functionality
	 */
	private DebugTimeListener(HighLevelGateway hl)
	{
		hl_ = hl;
		// Registers itself during construction so time_ follows every TimeEvent from then on.
		hl_.addTimeEventListener(this);
	}
	
	/**
	 * For test purposes only.
	 */
	private DebugTimeListener()
	{
		
	}
	
	/**
	 * Singleton creation method.
	 * @param hl the high level gateway to access debugging functionality
	 */
	public static void createListener(HighLevelGateway hl)
	{
		// Replaces any earlier instance, but an earlier listener stays registered with its
		// gateway.
		instance_ = new DebugTimeListener(hl);		
	}
	
	/**
	 * For test purposes only.
	 */
	public static void createTestListener()
	{
		instance_ = new DebugTimeListener();		
	}
		
	/**
	 * Singleton access method.
	 * @return the single instance
	 */
	public static synchronized DebugTimeListener instance()
	{
		return instance_;
	}
	
	/**
	 * Returns the current simulation time.
	 * @return the time
	 */
	public int getTime()
	{
		return time_;
	}
	
	@Override
	public void timeChanged(TimeEvent event)
	{
		// Last time reported by the event; read without synchronization by getTime.
		time_ = event.getTime();
	}
}
