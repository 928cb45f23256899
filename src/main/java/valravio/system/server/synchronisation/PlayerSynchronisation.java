/*
 * Couples a message-receiving thread with a worker thread running waitForExecution, both on this
 * object's monitor. receivedSee, receivedAbsoluteSee and receivedSense store a new state, wake the
 * worker and block. The worker notifies the observers subscribed for that state, runs doExecute if
 * they moved the state to DO_EXECUTE, then wakes the receiver and waits again. doExecute fires
 * type 5 and records execution and send durations.
 */
package valravio.system.server.synchronisation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.TimeObject;

public class PlayerSynchronisation 
	extends Synchronisation 
	implements Runnable, 
		SingleInstance
{
	
	/**
	 * States of the handshake between receiver and worker; EXECUTED means nothing is pending until
	 * the next received message.
	 */
	private static final int DO_SENSE = 0;
	private static final int DO_SEE = 1;
	private static final int DO_SEE_ABSOLUT = 2;
	private static final int DO_EXECUTE = 3;
	private static final int EXECUTED = 4;
	
	private static final String EXECUTION_TIME = "Execution time";
	private static final String SEND_TIME = "Send time";
	
	/**
	 * One observer list per message type, indexed 0 to 14; a type outside that range throws
	 * ArrayIndexOutOfBoundsException in subscribe, unsubscribe and notifyObservers.
	 */
	private ArrayList<SynchronisationObserver>[] observers_;
	private Timer send_timer_;
	private NotifyTask send_task_;
	private int current_cycle_;
	private int state_;
	private boolean time_over_ = false;
	private boolean init_timers_ = false;
	private TimeObject execution_time_;
	private TimeObject send_time_;
	
	@SuppressWarnings("unchecked")
	public PlayerSynchronisation()
	{
		observers_ = new ArrayList[15];
		
		for(int i = 0; i < 15; ++i)
		{
			observers_[i] = new ArrayList<SynchronisationObserver>();
		}
	}

	/*------------------------------------------------------------------------
	 * PlayerSynchronisation::init
	 * ------------------------------------------------------------------------
	 * Method: init
	 * Description: See SingleInstance.java
	 * Argument: See SingleInstance.java
	 * Returns: See SingleInstance.java
	 *------------------------------------------------------------------------
	 */
	public void init(SingleInstanceStorage single_instance_storage)
	{
		super.init(single_instance_storage);
		state_ = EXECUTED;
		
		final int abstraction = single_instance_storage.getGameInfo().getAbstraction();
		execution_time_ = new TimeObject(abstraction, EXECUTION_TIME, 6000, 50000000L);
		send_time_ = new TimeObject(abstraction, SEND_TIME, 6000, 80000000L);
	}
	
	
	public SynchronisationStatistics getStatistics()
	{
		return statistics_;
	}
	
	
	public synchronized void playModeChanged()
	{
		notifyObservers(13);
	}
	
	public void subscribe(SynchronisationObserver o, int message_type)
	{
		observers_[message_type].add(o);
	}
	
	public void unsubscribe(SynchronisationObserver o, int message_type)
	{
		observers_[message_type].remove(o);
	}
	
	
	public void beginSee(long nano_time)
	{
		statistics_.beginSee(nano_time);
	}
	
	
	public void beginSense(long nano_time)
	{
		statistics_.beginSense(nano_time);
	}
	
	public synchronized void receivedCoachHear()
	{
		notifyObservers(9);	
	}
	
	public synchronized void receivedCoachSee()
	{
		// Coach see fires its own observers and then type 5 at once, so commands go out without
		// passing through the worker loop.
		notifyObservers(11);
		notifyObservers(5);
	}
	
	public synchronized void coachCalcFinished()
	{
		notifyObservers(5);
	}
	
	
	public synchronized void commandsTooLate(int cycle)
	{
		statistics_.commandTooLate(cycle);
	}
		
	
	public synchronized void receivedAbsoluteSee(int cycle, long nano_time)
	{
		// Store the state, wake the worker, then block until the worker's notifyAll after its
		// observers ran; wait releases the monitor so the worker can enter.
		state_ = DO_SEE_ABSOLUT;
		notifyAll();
		try
		{
			wait();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public synchronized void processedAbsoluteSee(int cycle, long nano_time)
	{
		//NOTE: to avoid deadlocks, this method must be called in the method which
		//			waits for receiving a message
		
		doExecute();
	}
	
	
	public synchronized void processedSee(int cycle, long nano_time)
	{
		// Only sets DO_EXECUTE; when a see observer calls this inside waitForExecution, the worker
		// checks the state right after the observers return and runs doExecute.
		synchronousProcessedSee(cycle, nano_time);
	}
	
	
	private void checkInitTimers()
	{
		if(!init_timers_)
		{
			send_timer_ = new Timer();
			init_timers_ = true;
		}
	}
	
	
	private synchronized void synchronousProcessedSee(int cycle, long nano_time)
	{	
		state_ = DO_EXECUTE;
	}
	
	
	public synchronized void processedSense(int cycle, long nano_time)
	{
		current_cycle_ = cycle;
		
		synchronousProcessedSense(cycle, nano_time);
	}
	
	
	private void synchronousProcessedSense(int cycle, long nano_time)
	{
		notifyObservers(4);
	}
	
	
	public synchronized boolean receivedSend(int cycle)
	{
		// Only a send for the current cycle counts; with current_cycle_ 42 and cycle 41 the method
		// returns false and leaves the task alone.
		if(cycle == current_cycle_)
		{
			//NOTE: if by any chance receivedSend is called before a task was
			//scheduled, send_task_ is null ==> check it before cancelling
			final boolean cancel = send_task_ != null && send_task_.cancel();
			
			// cancel() is true only if the task had not run yet; a fresh type 6 task is then
			// scheduled with zero delay on the timer thread, and true is returned.
			if(cancel)
			{
				checkInitTimers();
				send_task_ = new NotifyTask(6);
				send_timer_.schedule(send_task_, 0);
			}

			return cancel;
		}
		return false;
	}
	
	
	public void receivedTimeOver()
	{
		notifyObservers(8);
	}
		
	
	public synchronized void waitForExecution()
	{
		// Runs on the worker thread until time_over_ becomes true; each pass handles the current
		// state, then waits for the next notifyAll.
		while(!time_over_)
		{
			if(state_ == DO_SENSE)
			{
				notifyObservers(3);
				notifyAll();
			}
			else if(state_ == DO_SEE_ABSOLUT)
			{
				notifyObservers(1);
				
				// observers may have switched the state to execution
				if(state_ == DO_EXECUTE)
				{
					doExecute();
				}
				
				notifyAll();
			}		
			else if(state_ == DO_SEE)
			{
				notifyObservers(0);
				
				if(state_ == DO_EXECUTE)
				{
					doExecute();
				}
				notifyAll();
			}
			else if(state_ == DO_EXECUTE)
			{
				doExecute();
			}

			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	private void doExecute()
	{
		// Setting EXECUTED first keeps a later pass without a new message from executing again.
		state_ = EXECUTED;
		final long start = System.nanoTime();
		notifyObservers(5);
		final long end = System.nanoTime();
		
		// No timing before a positive cycle; send time runs from the last sense start to the end
		// of type 5, e.g. sense at 1,000,000 ns and end at 31,000,000 ns gives 30,000,000 ns.
		if(current_cycle_ > 0)
		{
			send_time_.update(end - statistics_.getLastSense(), current_cycle_);
			execution_time_.update(end - start, current_cycle_);
		}
	}
	
	
	public void parsingParametersFinished()
	{
		notifyObservers(14);
	}
	
	
	public String getExecutionTimingResult()
	{
		return execution_time_.getResult();
	}
	
	public String getExecutionThresholdExamples()
	{
		return execution_time_.getThresholdExamples();
	}
	
	public String getSendTimingResult()
	{
		return send_time_.getResult();
	}
	
	public String getSendThresholdExamples()
	{
		return send_time_.getThresholdExamples();
	}
	
	
	public void notifyObservers(int message_type)
	{
		final ArrayList<SynchronisationObserver> observers = observers_[message_type];
		
		for(SynchronisationObserver o: observers)
		{
			o.notifyObserver(message_type);
		}
	}	
	
	
	/**
	 * Timer task that forwards its stored message type to notifyObservers when the timer runs it.
	 */
	class NotifyTask extends TimerTask
	{
		int message_type_;
		
		public NotifyTask(int message_type)
		{
			message_type_ = message_type;
		}
	
		public void run()
		{
			notifyObservers(message_type_);
		}
	}
	

	@Override
	public void run()
	{
		waitForExecution();
	}


	@Override
	public synchronized void receivedSee(int cycle, long nano_time)
	{
		state_ = DO_SEE;
		notifyAll();
		try
		{
			wait();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public synchronized void receivedSense(int cycle, long nano_time)
	{
		state_ = DO_SENSE;
		notifyAll();
		try
		{
			wait();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
