/*
 * Does nothing on every synchronisation event, so callers can use the Synchronisation interface
 * without waking threads, notifying observers or tracking cycles; statistics still come from the
 * inherited init.
 */
package valravio.system.server.synchronisation;

public class DummySynchronisation extends Synchronisation
{

	public void commandsTooLate(int cycle)
	{
	}

	public void receivedTimeOver()
	{
	}

	public void subscribe(SynchronisationObserver o, int message_type)
	{
	}

	public void unsubscribe(SynchronisationObserver o, int message_type)
	{		
	}

	public void processedSee(int cycle, long nano_time)
	{		
	}

	public void processedSense(int cycle, long nano_time)
	{		
	}

	public void playModeChanged()
	{		
	}

	public void receivedSee(int cycle, long nano_time)
	{		
	}

	public void receivedSense(int cycle, long nano_time)
	{		
	}

	public void receivedAbsoluteSee(int cycle, long nano_time)
	{		
	}

	public void processedAbsoluteSee(int cycle, long nano_time)
	{		
	}

}
