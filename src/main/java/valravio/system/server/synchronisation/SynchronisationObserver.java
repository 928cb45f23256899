package valravio.system.server.synchronisation;

/**
 * Receives the message types a Synchronisation passes on (0 see processed, 3 sense, 5 execute,
 * ...), for the types it subscribed to.
 */
public interface SynchronisationObserver
{
	/**
	 * Called once per notification of a subscribed type.
	 *
	 * @param message_type the type of the notification
	 */
	public void notifyObserver(int message_type);
}
