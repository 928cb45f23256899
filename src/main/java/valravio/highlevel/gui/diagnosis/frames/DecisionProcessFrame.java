/*
 * Shows one agent's decision strings for the selected cycle in a two-column table inside a
 * diagnosis internal frame. The cycle-keyed map is read on every cycle change. Each string is
 * split into a state label and a true/false evaluation, based on a leading "!". An agent switch
 * asks the selected desktop entry to load that agent's resource asynchronously. A wait cursor is
 * shown until the load callback runs. On success, the map is replaced from the loaded file and the
 * table is redrawn for the global scroll panel's cycle.
 */
package valravio.highlevel.gui.diagnosis.frames;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;

/**
 * Displays the decision process of one agent in a tabular format.
 * 
 */
public class DecisionProcessFrame extends DiagnosisFrame {
	/**
	 * Decision lists keyed by cycle number; replaced wholesale after a successful agent load.
	 */
	private static final long serialVersionUID = 5463207263542212831L;

	private static final String WINDOW_TITLE = "Decisions";

	private HashMap<Integer, ArrayList<String>> decisions_;

	private JTable decision_table_ = new JTable();
	private DefaultTableModel model_ = new DefaultTableModel(new String[] {
			"State", "Evaluation" }, 0);
	private JScrollPane sp_ = new JScrollPane(decision_table_,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private int agent_number_;
	private DiagnosisWindow diagnosis_window_;
	private Cursor last_cursor_;

	/**
	 * Default Constructor.
	 * 
	 * @param decisions
	 *            decisions that shall be shown in a table.
	 * @param diagnosis_window
	 *            reference to the parent window
	 * @param cycle
	 *            the current cycle
	 * @param agent_number
	 *            the current agent
	 */
	public DecisionProcessFrame(
			HashMap<Integer, ArrayList<String>> decisions,
			DiagnosisWindow diagnosis_window, int cycle, int agent_number) {

		// The key count sizes the local cycle scrollbar: 100 keys give a maximum of 102 with
		// extent 3, so values run 0 to 99.
		super(decisions.keySet().size());

		decisions_ = decisions;
		diagnosis_window_ = diagnosis_window;
		agent_number_ = agent_number;

		// A failure while building components is only printed, and the constructor still goes on
		// to fill the table.
		try {
			jbInit();
			setVisible(true);
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Runs after jbInit so the table and scroll pane exist when the first rows are added.
		cycleChanged(cycle);
	}

	private void jbInit() throws Exception {

		sp_.setPreferredSize(new Dimension(200, 250));
		this.getContentPane().add(sp_, BorderLayout.CENTER);

		decision_table_.setFocusable(false);
		decision_table_.setRowSelectionAllowed(false);
		decision_table_.setColumnSelectionAllowed(false);
		decision_table_.setCellSelectionEnabled(false);
		decision_table_.setEnabled(false);
		decision_table_.setDefaultRenderer(Object.class, new ColorRenderer(
				decision_table_, true));

		// Builds the menu entries N# 1 to 11; each one calls agentChanged with its number.
		setNumberOfAgents(11);

	}

	@Override
	protected void cycleChanged(int cycle) {
		setTitle(assembleTitle(cycle));

		// Null when the cycle has no entry, which leaves the fresh model empty.
		ArrayList<String> current_decisions = decisions_.get(cycle);

		// A new model replaces the old one, so rows from the previous cycle are discarded rather
		// than appended to.
		model_ = new DefaultTableModel(new String[] { "State", "Evaluation" },
				0);

		decision_table_.setModel(model_);

		if (current_decisions != null) {

			for (String entry : current_decisions) {

				// A leading "!" marks a negative decision: "!x" becomes the row ("x", "false"),
				// while "x" becomes ("x", "true").
				Boolean eval = !entry.startsWith("!");

				model_.addRow(new Object[] { entry.startsWith("!") ? entry
						.substring(1) : entry, eval.toString() });

			}

		}

		// Must follow setModel, because JTable rebuilds its columns from a new model by default
		// and would drop an earlier width limit.
		decision_table_.getColumn("Evaluation").setMaxWidth(30);

		decision_table_.repaint();

		// Scroll to the last position when a new cycle is selected

		decision_table_.scrollRectToVisible(decision_table_.getCellRect(
				decision_table_.getRowCount() - 1, 0, true));

	}

	private String assembleTitle(int cycle) {

		return WINDOW_TITLE + " " + agent_number_ + " " + cycle;

	}

	@Override
	protected void agentChanged(int agent) {

		// Leaves the current agent and data untouched when the resource is not defined for that
		// agent.
		if (!diagnosis_window_.getSelectedDesktop().getEntry()
				.isDefinedResource("str_unum_" + agent)) {
			System.err.println("not available for agent " + agent);
			return;
		}

		System.out.println("agent changed to " + agent);

		agent_number_ = agent;

		setTitle("Loading Agent... " + agent_number_);

		Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);

		// The cursor is saved only when it is not already the wait cursor. A second switch during
		// loading then still restores the original cursor.
		if (diagnosis_window_.getCursor().getType() != Cursor.WAIT_CURSOR)
			last_cursor_ = diagnosis_window_.getCursor();
		diagnosis_window_.setCursor(wait_cursor);
		DecisionProcessFrame.this.setCursor(wait_cursor);

		DoneLoadingCallback callback = new DoneLoadingCallback();

		callback.addSuccessTask(new CallbackTask() {

			@Override
			public void execute() {
				// Reads agent_number_ when the callback runs, so after several quick switches the
				// file of the latest selected agent is used.
				if (!diagnosis_window_
						.getSelectedDesktop()
						.getEntry()
						.isAvailableResource(
								"str_unum_" + agent_number_))
					return;

				File file = ((File) diagnosis_window_.getSelectedDesktop()
						.getEntry()
						.getResource(
								"str_unum_" + agent_number_));

				diagnosis_window_.setCursor(last_cursor_);
				DecisionProcessFrame.this.setCursor(last_cursor_);

				decisions_ = diagnosis_window_.getStorageManager()
						.getDecisions(file.getAbsolutePath());

				// Redraws at the global scroll panel's cycle, not at the local scrollbar value.
				cycleChanged(diagnosis_window_.getScrollPanel().getCycle());

			}

		});

		callback.addFailureTask(new CallbackTask() {

			@Override
			public void execute() {
				diagnosis_window_.setCursor(last_cursor_);
				DecisionProcessFrame.this.setCursor(last_cursor_);
			}
		});

		diagnosis_window_.getSelectedDesktop().getEntry()
				.loadResource("str_unum_" + agent, callback,
						false);
	}
}
