/*
 * One unit of work that a loading callback runs on success or failure; execute may throw an
 * initialisation exception.
 */
package valravio.highlevel.gui.diagnosis.datasources.callback;

import valravio.system.ValraVioInitialisationException;

public interface CallbackTask {
	public void execute() throws ValraVioInitialisationException;
}
