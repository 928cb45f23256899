/*
 * Recomputes one agent's decisions offline and shows them in a DecisionProcessFrame. The item
 * needs the server log "rcg" and the player log "rcg_unum_<n>". The success task reads both logs
 * and builds an agent in-process from fixed program arguments. It then replays each player world
 * state that has a matching server cycle through the high-level gateway's decide call. The
 * decision map collected in the gateway's full storage becomes the frame's data, opened at the
 * cycle the scroll panel showed before the replay started.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DecisionProcessFrame;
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

public class OpenNewDecisions extends OpenDiagnosisElement {
	private static final long serialVersionUID = -8023765833290870061L;

	private int uniform_number_;

	public OpenNewDecisions(DiagnosisWindow diagnosis_window,
			EntryFetchStrategy entry_fetch_strategy, int uniform_number) {
		super(diagnosis_window, entry_fetch_strategy, "Decisions New "
				+ uniform_number);

		uniform_number_ = uniform_number;

		// Both logs must be defined on the entry, otherwise the item is hidden.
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

					// A new desktop gets the fixed range 0 to 6000, whatever the length of the
					// logs.
					if (!diagnosis_window_.isAvailableDesktop(entry_))
						diagnosis_window_.addDesktop(entry_, 0, 6000);

					ContextDesktopPane desktop = diagnosis_window_
							.getDesktop(entry_);
					// Read before the replay, so the frame opens at the cycle the user was
					// viewing.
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
					// The overridden connect opens no connection. It only stores the left team
					// name and sets the abstraction to the uniform number. The overridden run is
					// empty, so the agent serves only to supply its storage.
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
					// Both team names come from the server log: the left team is the agent's own,
					// then the right team.
					gi.setTeamNames(team, server_reader_handler
							.getRightTeamName());

					WorldModel wm = sis.getWorldModel();
					HighLevelGateway hl = sis.getHighLevelGateway();
					StoppedTimeHandler time_handler = new StoppedTimeHandler();
					// The stopped-time handler is registered on the gateway before the replay loop
					// sets any time.
					hl.addTimeEventListener(time_handler);
					for (WorldState ws : player_reader_handler
							.getWorldStateIterator()) {
						// Null states, and cycles the server log lacks, are skipped, so those
						// cycles produce no decision.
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

						// Replaces the player state's play mode with the server's play mode for
						// the same cycle.
						ws.setPlayMode(play_mode.getPlayMode(), 0);

						// The order for each cycle is set time, install the world state, then
						// decide, so each decision works on that cycle's state.
						hl.setTime(cycle);
						wm.setFullWorldState(ws, cycle);

						hl.decide("decide");
					}

					try {
						FullStorage fs = hl.getFullStorage();
						DecisionProcessFrame df = new DecisionProcessFrame(
								fs.getDecisionMap(), diagnosis_window_,
								act_cycle, uniform_number_);
						df.registerAdjustmentListener(diagnosis_window_
								.getScrollPanel());
						desktop.add(df);
						df.toFront();
					} catch (IllegalAccessException e) {
						System.err
								.println("Error: Accessing full storage from a "
										+ "highlevel with single storage "
										+ "initialized.");
						e.printStackTrace();
					}

				} catch (IOException exc) {
					// Reached when either log cannot be read; nothing is shown for this press.
					System.err
							.println("Error: Could not read player logging "
									+ "from RCG.");
					exc.printStackTrace();
				}

			}
		};
	}

}
