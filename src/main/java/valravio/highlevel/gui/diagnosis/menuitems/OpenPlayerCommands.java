/*
 * A menu item that opens a PlayerCommandFrame for one uniform number, built from the entry's "rcl"
 * file. Only "rcl" is required, so visibility does not depend on the uniform number. The success
 * task restores the cursor and creates the entry's desktop with range 0 to 6000 if it is missing.
 * It then adds the frame at the scroll panel's current cycle, linked to the panel's scroll events.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;

import valravio.highlevel.gui.PlayerCommandFrame;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;

public class OpenPlayerCommands extends OpenDiagnosisElement {
	private static final long serialVersionUID = -4472626119663771493L;

	private final int uniform_number_;

	public OpenPlayerCommands(DiagnosisWindow diagnosis_window,
			EntryFetchStrategy entry_fetch_strategy, int uniform_number) {
		super(diagnosis_window, entry_fetch_strategy, "Player Commands "
				+ uniform_number);

		uniform_number_ = uniform_number;

		// Every uniform number shares the same "rcl" resource; the number is passed to the frame
		// alongside the file.
		addRequiredResource("rcl");
	}

	@Override
	protected CallbackTask getNewSuccessTask() {
		return new CallbackTask() {
			@Override
			public void execute() {
				// If the load did not make "rcl" available, no frame is opened.
				if (!entry_.isAvailableResource("rcl"))
					return;

				File rcl_file = (File) entry_.getResource("rcl");
				diagnosis_window_.setCursor(last_cursor_);

				if (!diagnosis_window_.isAvailableDesktop(entry_))
					diagnosis_window_.addDesktop(entry_, 0, 6000);

				ContextDesktopPane desktop = diagnosis_window_
						.getDesktop(entry_);
				int cycle = diagnosis_window_.getScrollPanel().getCycle();

				// The first argument, 6000, matches the upper bound given to a new desktop above.
				DiagnosisFrame frame = new PlayerCommandFrame(6000, rcl_file,
						uniform_number_, cycle);
				frame.registerAdjustmentListener(diagnosis_window_
						.getScrollPanel());
				desktop.add(frame);
				frame.toFront();
				diagnosis_window_.setCursor(last_cursor_);
			}
		};
	}
}
