package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallbackGroup;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.frames.ColorRenderer;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.system.ValraVioInitialisationException;

/**
 * Displays the decisions of one agent recalculated by a RecalculationAgent for the current cycle.
 * With the agent's own log and its logged decisions, each logged decision is set against the
 * recalculated one made from the agent's world state, and differences are marked. The server
 * variant recalculates from the server's world state and shows only that recalculation.
 * 
 */
public class DMRecalculationFrame extends DiagnosisFrame {

	private static final long serialVersionUID = -3402851197263420917L;

	private static final String WINDOW_TITLE = "DM Recalculation";

	private static final String WINDOW_TITLE_SERVER = "DM Recalculation Server";

	private JTable decision_table_ = new JTable();
	private DefaultTableModel model_;
	private JScrollPane sp_ = new JScrollPane(decision_table_,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private ServerReaderHandler server_reader_handler_;

	/**
	 * Supplies the world states the decisions are recalculated from; the server log itself in the
	 * server variant.
	 */
	private ServerReaderHandler player_reader_handler_;

	/**
	 * Logged decisions by cycle; null in the server variant.
	 */
	private HashMap<Integer, ArrayList<String>> decisions_;

	private RecalculationAgent agent_;

	private int agent_number_;
	private DiagnosisWindow diagnosis_window_;
	private Cursor last_cursor_;

	/**
	 * Recalculates from the agent's own log and compares with the logged decisions.
	 * 
	 * @param server_reader_handler
	 *            the server log
	 * @param player_reader_handler
	 *            the agent's own log
	 * @param diagnosis_window
	 *            reference to the parent window
	 * @param cycle
	 *            the current cycle
	 * @param max_cycles
	 *            the number of cycles of the local scrollbar
	 * @param agent_number
	 *            the current agent
	 * @param decisions
	 *            the logged decisions by cycle
	 * @throws ValraVioInitialisationException
	 *            if the recalculation agent cannot be built
	 */
	public DMRecalculationFrame(ServerReaderHandler server_reader_handler,
			ServerReaderHandler player_reader_handler,
			DiagnosisWindow diagnosis_window, int cycle, int max_cycles,
			int agent_number, HashMap<Integer, ArrayList<String>> decisions)
			throws ValraVioInitialisationException {
		super(max_cycles);

		server_reader_handler_ = server_reader_handler;
		player_reader_handler_ = player_reader_handler;
		decisions_ = decisions;
		diagnosis_window_ = diagnosis_window;
		agent_number_ = agent_number;
		// createModel reads decisions_, so decisions_ must be set first.
		model_ = createModel();

		// The agent is built from both readers, so they must be set before it.
		agent_ = createAgent();

		init(cycle);
	}

	/**
	 * Recalculates from the server's world state only.
	 * 
	 * @param server_reader_handler
	 *            the server log
	 * @param diagnosis_window
	 *            reference to the parent window
	 * @param cycle
	 *            the current cycle
	 * @param max_cycles
	 *            the number of cycles of the local scrollbar
	 * @param agent_number
	 *            the current agent
	 * @throws ValraVioInitialisationException
	 *            if the recalculation agent cannot be built
	 */
	public DMRecalculationFrame(ServerReaderHandler server_reader_handler,
			DiagnosisWindow diagnosis_window, int cycle, int max_cycles,
			int agent_number) throws ValraVioInitialisationException {
		// The server log serves as both logs, and null decisions mark the server variant.
		this(server_reader_handler, server_reader_handler, diagnosis_window,
				cycle, max_cycles, agent_number, null);
	}

	private boolean isServerVariant() {
		return decisions_ == null;
	}

	private RecalculationAgent createAgent()
			throws ValraVioInitialisationException {
		// Uses the left team name of the server log together with the agent number.
		return new RecalculationAgent(server_reader_handler_.getLeftTeamName(),
				agent_number_, server_reader_handler_, player_reader_handler_);
	}

	private void init(int cycle) {
		try {
			jbInit();
			setVisible(true);
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		cycleChanged(cycle);
	}

	private void jbInit() throws Exception {

		sp_.setPreferredSize(new Dimension(300, 250));
		this.getContentPane().add(sp_, BorderLayout.CENTER);

		decision_table_.setFocusable(false);
		decision_table_.setRowSelectionAllowed(false);
		decision_table_.setColumnSelectionAllowed(false);
		decision_table_.setCellSelectionEnabled(false);
		decision_table_.setEnabled(false);
		// Column 1 holds "true"/"false" and is coloured; the last row, the final decision, is
		// marked.
		decision_table_.setDefaultRenderer(Object.class, new ColorRenderer(
				decision_table_, true));

		// Offers agents 1 to 11 in the agent menu.
		setNumberOfAgents(11);

	}

	/**
	 * The server variant lists the recalculated decision process like DecisionProcessFrame; the
	 * other variant lists logged and recalculated entries side by side with whether they match.
	 */
	private DefaultTableModel createModel() {
		if (isServerVariant()) {
			return new DefaultTableModel(new String[] { "State", "Evaluation" }, 0);
		}
		return new DefaultTableModel(new String[] { "Logged", "Match", "Recalculated" }, 0);
	}

	@Override
	protected void cycleChanged(int cycle) {
		setTitle(assembleTitle(cycle));

		// A fresh model per cycle drops the rows of the previous cycle.
		model_ = createModel();
		decision_table_.setModel(model_);

		// A cycle missing in either log gives no recalculation and leaves the table empty.
		ArrayList<String> recalculated = null;
		// getDecision is read only after a successful recalculation.
		if (agent_.recalculateSingleDecision(cycle)) {
			recalculated = agent_.getStorage().getDecision(cycle);
		}

		if (isServerVariant()) {
			if (recalculated != null) {
				for (String entry : recalculated) {
					// "!" marks a negated entry, shown without the "!" and evaluated as false.
					Boolean eval = !entry.startsWith("!");
					model_.addRow(new Object[] {
							entry.startsWith("!") ? entry.substring(1) : entry,
							eval.toString() });
				}
			}
			// Only the narrow true/false column is limited.
			decision_table_.getColumn("Evaluation").setMaxWidth(30);
		} else {
			ArrayList<String> logged = decisions_.get(cycle);
			// A cycle without logged decisions counts as an empty list.
			int logged_size = logged == null ? 0 : logged.size();
			int recalculated_size = recalculated == null ? 0 : recalculated.size();

			// Rows are paired by position; the longer list leaves empty cells in the other column.
			for (int i = 0; i < Math.max(logged_size, recalculated_size); i++) {
				String logged_entry = i < logged_size ? logged.get(i) : null;
				String recalculated_entry = i < recalculated_size ? recalculated.get(i) : null;
				// Logged [a, b, c] against recalculated [a, x] gives rows (a, true, a), (b, false,
				// x), (c, false, empty); an empty logged cell never matches.
				Boolean match = logged_entry != null && logged_entry.equals(recalculated_entry);
				model_.addRow(new Object[] { logged_entry, match.toString(), recalculated_entry });
			}
			decision_table_.getColumn("Match").setMaxWidth(40);
		}

		decision_table_.repaint();

		// Scroll to the last position, the final decision, when a new cycle is selected
		decision_table_.scrollRectToVisible(decision_table_.getCellRect(
				decision_table_.getRowCount() - 1, 0, true));
	}

	private String assembleTitle(int cycle) {
		return (isServerVariant() ? WINDOW_TITLE_SERVER : WINDOW_TITLE) + " "
				+ agent_number_ + " " + cycle;
	}

	@Override
	protected void agentChanged(int agent) {
		// The entry of the desktop selected now is kept for the callback, even if the selection
		// changes later.
		final ContextEntry entry = diagnosis_window_.getSelectedDesktop().getEntry();

		// The other variant needs the agent's own log and its logged decisions.
		if (!isServerVariant()
				&& (!entry.isDefinedResource("rcg_unum_" + agent) || !entry
						.isDefinedResource("str_unum_" + agent))) {
			// An agent whose resources are not defined keeps the current agent and table.
			System.err.println("not available for agent " + agent);
			return;
		}

		System.out.println("agent changed to " + agent);

		agent_number_ = agent;

		setTitle("Loading Agent... " + agent_number_);

		Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
		// The cursor is kept only if it is not the wait cursor, so a second change while loading
		// does not store the wait cursor as the one to restore.
		if (diagnosis_window_.getCursor().getType() != Cursor.WAIT_CURSOR)
			last_cursor_ = diagnosis_window_.getCursor();
		diagnosis_window_.setCursor(wait_cursor);
		DMRecalculationFrame.this.setCursor(wait_cursor);

		DoneLoadingCallback callback = new DoneLoadingCallback();

		callback.addSuccessTask(new CallbackTask() {

			@Override
			public void execute() throws ValraVioInitialisationException {
				if (!isServerVariant()) {
					// Reads agent_number_ when the loads finish, so a later agent change decides
					// which files are read.
					if (!entry.isAvailableResource("rcg_unum_" + agent_number_)
							|| !entry.isAvailableResource("str_unum_" + agent_number_))
						return;

					File rcg_unum = (File) entry.getResource("rcg_unum_" + agent_number_);
					File str = (File) entry.getResource("str_unum_" + agent_number_);
					try {
						// If reading fails, the previous reader is kept, while the decisions below
						// are still replaced.
						player_reader_handler_ = new ServerReaderHandler(rcg_unum.getAbsolutePath(), false);
					} catch (IOException exc) {
						System.err.println("Error: Could not read player logging from RCG.");
						exc.printStackTrace();
					}
					decisions_ = diagnosis_window_.getStorageManager().getDecisions(str.getAbsolutePath());
				}

				diagnosis_window_.setCursor(last_cursor_);
				DMRecalculationFrame.this.setCursor(last_cursor_);

				// A new agent is built so the recalculation uses the new agent number and reader.
				agent_ = createAgent();

				cycleChanged(diagnosis_window_.getScrollPanel().getCycle());
			}
		});

		callback.addFailureTask(new CallbackTask() {

			@Override
			public void execute() {
				diagnosis_window_.setCursor(last_cursor_);
				DMRecalculationFrame.this.setCursor(last_cursor_);
			}
		});

		// The server variant needs no file of the agent, so the success task runs at once.
		if (isServerVariant()) {
			callback.done();
		} else {
			// The callback runs once both resources have been loaded.
			DoneLoadingCallbackGroup cb_group = new DoneLoadingCallbackGroup(2, callback);
			entry.loadResource("rcg_unum_" + agent, cb_group, false);
			entry.loadResource("str_unum_" + agent, cb_group, false);
		}
	}
}
