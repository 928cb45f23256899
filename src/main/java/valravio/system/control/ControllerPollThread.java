/*
 * Background thread that endlessly sleeps the given milliseconds and then calls pollDevice.
 */
package valravio.system.control;

class ControllerPollThread
extends Thread {
	private int poll_delay_;
	private ControllerPollInterface poll_interface_;
	
	
	public ControllerPollThread(int poll_delay_milli_seconds,
			                    ControllerPollInterface poll_interface) {
		poll_delay_ = poll_delay_milli_seconds;
		poll_interface_ = poll_interface;
	}
	
	public void run() {
		while(true) {
			try {
				// An interrupt only prints its stack trace; the loop continues and polls right
				// away.
				Thread.sleep(poll_delay_);
			} catch (InterruptedException exc) {
				exc.printStackTrace();
			}
			poll_interface_.pollDevice();
		}
	}
}
