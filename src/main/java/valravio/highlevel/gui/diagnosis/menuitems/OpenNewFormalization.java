/*
 * Recomputes one agent's formalizations offline and shows them in a FormalizationFrame. The item
 * needs the server log "rcg" and the player log "rcg_unum_<n>". The success task reads both logs
 * and builds an in-process agent from fixed arguments whose connect only records the team and
 * abstraction. It then feeds each player world state with a matching server cycle to the
 * high-level gateway's decide call. The formalization map gathered in the gateway's full storage
 * becomes the frame's data, shown at the scroll panel's cycle from before the replay.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.FormalizationFrame;
import valravio.highlevel.system.FullStorage;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.AbstractAgent;
import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.Main;
import valravio.system.ProgramArgument;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.synchronisation.StoppedTimeHandler;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;

public class OpenNewFormalization extends OpenDiagnosisElement {
	private static final long serialVersionUID = -8023765833290870061L;

	private int uniform_number_;

	public OpenNewFormalization(DiagnosisWindow diagnosis_window,
			EntryFetchStrategy entry_fetch_strategy, int uniform_number) {
		super(diagnosis_window, entry_fetch_strategy, "Formalization New "
				+ uniform_number);

		uniform_number_ = uniform_number;

		// Without both logs defined on the entry, the item stays hidden.
		addRequiredResource("rcg");
		addRequiredResource("rcg_unum_" + uniform_number_);
	}

	@Override
	protected CallbackTask getNewSuccessTask() {
		return new CallbackTask() {
			@Override
			public void execute() throws ValraVioInitialisationException {
				File rcg = (File) entry_.getResource("rcg");
				File rcg_unum = (File) entry_.getResource("rcg_unum_"
						+ uniform_number_);

				try {
					ServerReaderHandler server_reader_handler = new ServerReaderHandler(
							rcg.getAbsolutePath(), false);
					ServerReaderHandler player_reader_handler = new ServerReaderHandler(
							rcg_unum.getAbsolutePath(), false);

					// A new desktop is created with the fixed range 0 to 6000, independent of the
					// log contents.
					if (!diagnosis_window_.isAvailableDesktop(entry_))
						diagnosis_window_.addDesktop(entry_, 0, 6000);

					ContextDesktopPane desktop = diagnosis_window_
							.getDesktop(entry_);
					// Captured before the replay loop, so the frame opens where the user was
					// looking.
					int act_cycle = diagnosis_window_.getScrollPanel()
							.getCycle();

					diagnosis_window_.setCursor(last_cursor_);

					String team = server_reader_handler.getLeftTeamName();
					HashMap<String, ProgramArgument> args = Main
							.setParameters(new String[] {
									"-game-system",
									"data/game-systems/graz09.xml",
									"-playertype", "0", "-port", "6000",
									"-host", "127.0.0.1", "-logtype", "1",
									"-version", "12.0", "-loglevel", "1155" });
					// The overrides turn the agent into a plain holder of storage: connect only
					// sets the team name and uses the uniform number as the abstraction, and run
					// does nothing.
					SingleInstanceStorage sis = new AbstractAgent(args) {
						@Override
						protected void connect(
								HashMap<String, ProgramArgument> program_arguments) {
							game_info_.setTeamName(team);
							game_info_.setAbstraction(uniform_number_);
						}

						@Override
						public void run() {
						}
					}.getSingleInstanceStorage();

					GameInfo gi = sis.getGameInfo();
					// The left team from the server log is taken as the agent's own team, and the
					// right team is passed second.
					gi.setTeamNames(team, server_reader_handler
							.getRightTeamName());

					WorldModel wm = sis.getWorldModel();
					HighLevelGateway hl = sis.getHighLevelGateway();
					StoppedTimeHandler time_handler = new StoppedTimeHandler();
					// The time listener is in place before the first setTime call in the loop.
					hl.addTimeEventListener(time_handler);
					for (WorldState ws : player_reader_handler
							.getWorldStateIterator()) {
						// A cycle is skipped when the player state is null or the server log has
						// no state for it, so the formalization map has no data for that cycle.
						if (ws == null) {
							continue;
						}

						int cycle = ws.getCycle();
						WorldState server_ws = server_reader_handler
								.getWorldStateForCycle(cycle);

						if (server_ws == null) {
							continue;
						}

						PlayMode play_mode = server_ws.getPlayMode();

						// The player state takes on the server's play mode for this cycle before
						// it is installed.
						ws.setPlayMode(play_mode.getPlayMode(), 0);

						// For each cycle the time is set first, then the world state, then decide
						// runs, so each pass sees the right cycle's state.
						hl.setTime(cycle);
						wm.setFullWorldState(ws, cycle);

						hl.decide("decide");
					}

					try {
						FullStorage fs = hl.getFullStorage();
						FormalizationFrame ff = new FormalizationFrame(
								fs.getFormalizationMap(), diagnosis_window_,
								act_cycle, uniform_number_);
						ff.registerAdjustmentListener(diagnosis_window_
								.getScrollPanel());
						desktop.add(ff);
						ff.toFront();
					} catch (IllegalAccessException e) {
						System.err
								.println("Error: Accessing full storage from a "
										+ "highlevel with single storage "
										+ "initialized.");
						e.printStackTrace();
					}

				} catch (IOException exc) {
					// Covers a failure to read either log; no frame is added.
					System.err
							.println("Error: Could not read player logging "
									+ "from RCG.");
					exc.printStackTrace();
				}

			}
		};
	}

}
