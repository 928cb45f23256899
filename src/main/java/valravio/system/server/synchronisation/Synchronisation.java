/*
 * Abstract base for the server synchronisation callbacks: subclasses decide how received and
 * processed see and sense messages, late commands, play mode changes and time over are handled,
 * while the base owns the statistics object and the delay values returned by the getters.
 */
package valravio.system.server.synchronisation;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;

public abstract class Synchronisation 
	implements SynchronisationObservable,
		SingleInstance
{

	protected SynchronisationStatistics statistics_;
	/**
	 * Only read here; the getters return whatever a subclass stores, 0 by default.
	 */
	protected long current_send_delay_;
	protected long current_exec_delay_;

	/*------------------------------------------------------------------------
	 * Synchronisation::init
	 * ------------------------------------------------------------------------
	 * Method: init
	 * Description: See SingleInstance.java
	 * Argument: See SingleInstance.java
	 * Returns: See SingleInstance.java
	 *------------------------------------------------------------------------
	 */
	public void init(SingleInstanceStorage single_instance_storage)
	{
		// Must run before beginReceivedSee, beginReceivedSense or setSeeStep, which would
		// otherwise throw NullPointerException; getStatistics returns null until then.
		statistics_ = new SynchronisationStatistics(single_instance_storage.getLowlevelDebug());
	}
	
	public SynchronisationStatistics getStatistics()
	{
		return statistics_;
	}
	
	
	public abstract void playModeChanged();
	
	
	public long getCurrentSendDelay()
	{
		return current_send_delay_;
	}
	
	
	public long getCurrentExecDelay()
	{
		return current_exec_delay_;
	}
	
	
	public synchronized void beginReceivedSee(long nano_time)
	{
		statistics_.beginSee(nano_time);
	}
	
	
	public synchronized void beginReceivedSense(long nano_time)
	{
		statistics_.beginSense(nano_time);
	}
	
	
	public abstract void processedSee(int cycle, long nano_time);
	
	
	public abstract void receivedSee(int cycle, long nano_time);
	
	public abstract void receivedAbsoluteSee(int cycle, long nano_time);
	
	public abstract void processedAbsoluteSee(int cycle, long nano_time);
	
	
	public abstract void processedSense(int cycle, long nano_time);
	
	
	public abstract void receivedSense(int cycle, long nano_time);
	
	
	public abstract void commandsTooLate(int cycle);
	
	
	public abstract void receivedTimeOver();
	
	
	public void setSeeStep(int milli_seconds)
	{
		statistics_.setSeeStep(milli_seconds);
	}
}
