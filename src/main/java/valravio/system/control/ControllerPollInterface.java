/*
 * Callback that the poll thread invokes on every tick to sample an input device.
 */
package valravio.system.control;

public interface ControllerPollInterface {

	void pollDevice();
	
}
