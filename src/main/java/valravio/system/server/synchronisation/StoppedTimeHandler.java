package valravio.system.server.synchronisation;

import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;

/**
 * Listens to the high level time and notices cycles in which the server's time stands still
 * (before kick off and other stopped modes, where the server repeats a cycle number), so that
 * a repeated time is taken as stopped time and not as a new cycle.
 */
public class StoppedTimeHandler implements TimeEventListener
{
	/** The time of the previous event; -1 before the first. */
	private int last_time_ = -1;

	/** How many events in a row repeated the previous time. */
	private int stopped_cycles_ = 0;

	/**
	 * Counts a repeated time as one more stopped cycle; a new time ends the stop.
	 *
	 * @param event the time event of the high level gateway
	 */
	@Override
	public void timeChanged(TimeEvent event)
	{
		// Example: times 5, 5, 5, 6 leave stopped_cycles_ at 0, 1, 2, 0.
		if (event.getTime() == last_time_)
		{
			stopped_cycles_++;
		}
		else
		{
			// The counter restarts at zero on every new time, so it counts only the current run.
			stopped_cycles_ = 0;
			last_time_ = event.getTime();
		}
	}
}
