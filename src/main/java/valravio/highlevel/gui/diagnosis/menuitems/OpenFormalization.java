/*
 * A menu item that opens a formalization frame for one uniform number. It needs the entry resource
 * str_unum_<n>. Once that resource is loaded, the success task hands the file's absolute path to
 * the window's storage manager. It then creates the entry's desktop if it is missing and adds a
 * FormalizationFrame at the scroll panel's current cycle, linked to the panel's scroll events.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.util.HashMap;

import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.highlevel.gui.diagnosis.frames.FormalizationFrame;

public class OpenFormalization extends OpenDiagnosisElement {
	private static final long serialVersionUID = 425758300441622602L;

	private int uniform_number_;

	public OpenFormalization(DiagnosisWindow diagnosis_window,
			EntryFetchStrategy entry_fetch_strategy, int uniform_number) {
		super(diagnosis_window, entry_fetch_strategy, "Formalization "
				+ uniform_number);

		uniform_number_ = uniform_number;

		// For example, uniform number 7 requires "str_unum_7", which is the same key the success
		// task reads back.
		addRequiredResource("str_unum_" + uniform_number_);
	}

	@Override
	protected CallbackTask getNewSuccessTask() {
		return new CallbackTask() {
			@Override
			public void execute() {
				// If the load did not make the resource available, nothing is opened.
				if (!entry_.isAvailableResource("str_unum_" + uniform_number_))
					return;

				File formalization_file = (File) entry_.getResource("str_unum_"
						+ uniform_number_);
				diagnosis_window_.setCursor(last_cursor_);

				HashMap<Integer, HashMap<String, Integer>> formalizations;
				formalizations = diagnosis_window_.getStorageManager()
						.getFormalizations(
								formalization_file.getAbsolutePath());

				if (!diagnosis_window_.isAvailableDesktop(entry_))
					diagnosis_window_.addDesktop(entry_, 0,
							formalizations.size());

				ContextDesktopPane desktop = diagnosis_window_
						.getDesktop(entry_);
				int cycle = diagnosis_window_.getScrollPanel().getCycle();

				DiagnosisFrame frame = new FormalizationFrame(formalizations,
						diagnosis_window_, cycle, uniform_number_);
				frame.registerAdjustmentListener(diagnosis_window_
						.getScrollPanel());
				desktop.add(frame);
				frame.toFront();
				diagnosis_window_.setCursor(last_cursor_);
			}
		};
	}
}
