package valravio.system.server.synchronisation;

import valravio.system.lowlevel.LowlevelDebug;

/**
 * Timing record of the synchronisation: arrival times of the last see and sense messages, how
 * many cycles were answered after a see or only after a sense, and counts of commands that came
 * too late and of cycles in play on without a main command (execution holes).
 * AgentShutdownHook prints the counters.
 */
public class SynchronisationStatistics
{
	private static final String TOO_LATE = "command too late";
	private static final String EXECUTION_HOLE = "execution hole";

	private LowlevelDebug lowlevel_debug_;

	/** Arrival of the last see message, System.nanoTime(); 0 before the first. */
	private long last_see_;
	/** Arrival of the last sense_body message, System.nanoTime(); 0 before the first. */
	private long last_sense_;
	/** Time between two see messages in milliseconds, as the world model computes it. */
	private int see_step_;
	/** Whether a see has arrived since the last sense_body. */
	private boolean see_since_sense_ = false;

	/**
	 * These counters only grow; nothing in this class resets them.
	 */
	private int commands_after_see_ = 0;
	private int commands_after_sense_ = 0;
	private int commands_too_late_ = 0;
	private int execution_holes_ = 0;

	/**
	 * @param lowlevel_debug receives a line for every late command and execution hole
	 */
	public SynchronisationStatistics(LowlevelDebug lowlevel_debug)
	{
		lowlevel_debug_ = lowlevel_debug;
	}

	/**
	 * Records the arrival of a see message. The first see after a sense_body counts the cycle as
	 * one whose commands follow a see.
	 *
	 * @param nano_time arrival time, System.nanoTime()
	 */
	public void beginSee(long nano_time)
	{
		last_see_ = nano_time;
		// Only the first see after a sense_body counts; later sees in the same cycle change only
		// last_see_.
		if (!see_since_sense_)
		{
			see_since_sense_ = true;
			commands_after_see_++;
		}
	}

	/**
	 * Records the arrival of a sense_body message. If no see came since the previous sense_body,
	 * that cycle's commands could only follow the sense.
	 *
	 * @param nano_time arrival time, System.nanoTime()
	 */
	public void beginSense(long nano_time)
	{
		// The first sense_body, with last_sense_ still 0, has no earlier cycle to judge, so
		// nothing is counted.
		if (last_sense_ != 0 && !see_since_sense_)
		{
			commands_after_sense_++;
		}
		last_sense_ = nano_time;
		// Clearing the flag opens a new cycle. Example: sense, see, see, sense, sense gives
		// commands_after_see_ 1 and commands_after_sense_ 1.
		see_since_sense_ = false;
	}

	/**
	 * @return arrival of the last sense_body message in nanoseconds (System.nanoTime())
	 */
	public long getLastSense()
	{
		return last_sense_;
	}

	/**
	 * @param milli_seconds time between two see messages for the current view mode
	 */
	public void setSeeStep(int milli_seconds)
	{
		see_step_ = milli_seconds;
	}

	/**
	 * Counts commands that the server executed a cycle late.
	 *
	 * @param cycle the cycle in which it was noticed
	 */
	public void commandTooLate(int cycle)
	{
		commands_too_late_++;
		lowlevel_debug_.addDebugInfo(TOO_LATE, cycle);
	}

	/**
	 * Counts a play on cycle in which no main command was sent.
	 *
	 * @param cycle the cycle without a main command
	 */
	public void executionHole(int cycle)
	{
		execution_holes_++;
		lowlevel_debug_.addDebugInfo(EXECUTION_HOLE, cycle);
	}

	/**
	 * @return number of cycles whose commands followed a see message
	 */
	public int getCommandsAfterSee()
	{
		return commands_after_see_;
	}

	/**
	 * @return number of cycles without a see, whose commands could only follow the sense_body
	 */
	public int getCommandsAfterSense()
	{
		return commands_after_sense_;
	}

	/**
	 * @return number of commands executed too late
	 */
	public int getCommandsTooLate()
	{
		return commands_too_late_;
	}

	/**
	 * @return number of execution holes
	 */
	public int getExecutionHoleCount()
	{
		return execution_holes_;
	}
}
