/*
 * Single-call operation that reports its outcome through the given callback.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;

public interface ICommand {

	void execute(DoneLoadingCallback callback);
	
}
