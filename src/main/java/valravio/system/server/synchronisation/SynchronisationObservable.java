package valravio.system.server.synchronisation;

/**
 * Keeps observers per message type and notifies them when such a message is handled.
 */
public interface SynchronisationObservable
{
	/**
	 * Registers an observer for one message type.
	 *
	 * @param o the observer
	 * @param message_type the type it wants to hear about
	 */
	public void subscribe(SynchronisationObserver o, int message_type);

	/**
	 * Removes an observer from one message type.
	 *
	 * @param o the observer
	 * @param message_type the type it no longer wants to hear about
	 */
	public void unsubscribe(SynchronisationObserver o, int message_type);
}
