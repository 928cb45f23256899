/*
 * Shows one agent's formalization states for the selected cycle as a sorted two-column table
 * inside a diagnosis internal frame. The data is a cycle-keyed map of state strings to integer
 * evaluations. Each cycle change builds a new table model from that cycle's entries. Entries are
 * ordered case-insensitively, ignoring a leading "!", and each integer is turned into display text
 * by HighLevelGateway. An agent switch loads that agent's resource asynchronously while a wait
 * cursor is shown. On success, the map is replaced from the loaded file and the table is redrawn
 * for the global scroll panel's cycle.
 */
package valravio.highlevel.gui.diagnosis.frames;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.system.HighLevelGateway;

/**
 * Displays the formalization data of one agent.
 * 
 */
public class FormalizationFrame extends DiagnosisFrame {
	private static final long serialVersionUID = -6796088366063486592L;

	/**
	 * Shared by all instances; the comparator holds no state.
	 */
	private static Comparator<String> FORMALIZATION_COMPARATOR = new FormalizationComparator();

	private static final String WINDOW_TITLE = "Formalization";

	private JTable formalization_table_ = new JTable();
	private DefaultTableModel model_ = new DefaultTableModel(new String[] {
			"State", "Evaluation" }, 0);
	private JScrollPane sp_ = new JScrollPane(formalization_table_,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private DiagnosisWindow diagnosis_window_;
	private int agent_number_;
	private Cursor last_cursor_;
	/**
	 * Per-cycle maps from state string to integer evaluation; replaced wholesale after a
	 * successful agent load.
	 */
	private HashMap<Integer, HashMap<String, Integer>> formalizations_;

	/**
	 * Default Constructor.
	 * 
	 * @param formalizations
	 *            formalization that shall be shown in a table.
	 * @param diagnosis_window
	 *            reference to the parent window
	 * @param cycle
	 *            the current cycle
	 * @param agent_number
	 *            the current agent
	 */

	public FormalizationFrame(
			HashMap<Integer, HashMap<String, Integer>> formalizations,
			DiagnosisWindow diagnosis_window, int cycle, int agent_number) {

		// The key count sizes the local cycle scrollbar: 50 keys give a maximum of 52 with extent
		// 3, so values run 0 to 49.
		super(formalizations.keySet().size());

		formalizations_ = formalizations;
		diagnosis_window_ = diagnosis_window;
		agent_number_ = agent_number;

		// A failure while building components is only printed, and the constructor still fills the
		// table for the initial cycle.
		try {
			jbInit();
			pack();
			setVisible(true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		cycleChanged(cycle);
	}

	private void jbInit() throws Exception {
		formalization_table_.setColumnSelectionAllowed(false);
		formalization_table_.setRowSelectionAllowed(false);
		formalization_table_.setCellSelectionEnabled(false);
		formalization_table_.setFocusable(false);
		formalization_table_.setEnabled(false);
		formalization_table_.setModel(model_);
		formalization_table_.setDefaultRenderer(Object.class,
				new ColorRenderer(formalization_table_, false));
		sp_.setPreferredSize(new Dimension(200, 250));
		this.getContentPane().add(sp_, BorderLayout.CENTER);
		// Builds the menu entries N# 1 to 11; each one calls agentChanged with its number.
		setNumberOfAgents(11);
	}

	@Override
	protected void cycleChanged(int cycle) {
		setTitle(assembleTitle(cycle));

		// A new model replaces the old one, so rows from the previous cycle are discarded.
		model_ = new DefaultTableModel(
				new String[] { "State", "Evaluation" }, 0);
		formalization_table_.setModel(model_);

		// Null when the cycle has no entry, which leaves the table empty.
		HashMap<String, Integer> cycle_formalizations = formalizations_.get(cycle);

		if (cycle_formalizations != null) {
			ArrayList<String> current_formalizations = new ArrayList<String>();
			current_formalizations.addAll(cycle_formalizations.keySet());
			// The keys come from a HashMap, whose iteration order is unspecified, so sorting gives
			// a stable display order.
			Collections.sort(current_formalizations, FORMALIZATION_COMPARATOR);

			for (String entry : current_formalizations) {

				// The key is shown unchanged, including any leading "!".
				model_.addRow(new Object[] { entry,
						HighLevelGateway.getEvaluationString(cycle_formalizations.get(entry)) });
			}
		}
		// Must follow setModel, because JTable rebuilds its columns from a new model by default
		// and would drop an earlier width limit.
		formalization_table_.getColumn("Evaluation").setMaxWidth(30);
		formalization_table_.repaint();
	}

	/**
	 * Compares with one leading "!" stripped and case ignored. "!Alpha" against "beta" compares
	 * "Alpha" with "beta" and sorts first. "!a" and "A" compare equal, so the stable sort keeps
	 * their existing relative order.
	 */
	private static class FormalizationComparator implements Comparator<String> {

		@Override
		public int compare(String s1, String s2) {
			if (s1.startsWith("!")) {
				s1 = s1.substring(1);
			}
			if (s2.startsWith("!")) {
				s2 = s2.substring(1);
			}

			return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
		}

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

		// The cursor is saved only when it is not already the wait cursor. Overlapping switches
		// then still restore the original cursor.
		if (diagnosis_window_.getCursor().getType() != Cursor.WAIT_CURSOR)
			last_cursor_ = diagnosis_window_.getCursor();
		diagnosis_window_.setCursor(wait_cursor);
		FormalizationFrame.this.setCursor(wait_cursor);

		DoneLoadingCallback callback = new DoneLoadingCallback();

		callback.addSuccessTask(new CallbackTask() {

			@Override
			public void execute() {
				// Reads agent_number_ when the callback runs, so after quick successive switches
				// the latest selected agent's file is used.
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
				FormalizationFrame.this.setCursor(last_cursor_);

				formalizations_ = diagnosis_window_.getStorageManager()
						.getFormalizations(file.getAbsolutePath());

				// Redraws at the global scroll panel's cycle, not at the local scrollbar value.
				cycleChanged(diagnosis_window_.getScrollPanel().getCycle());

			}

		});

		// On failure only the cursors are restored; the title keeps its loading text and the old
		// formalizations stay shown.
		callback.addFailureTask(new CallbackTask() {

			@Override
			public void execute() {
				diagnosis_window_.setCursor(last_cursor_);
				FormalizationFrame.this.setCursor(last_cursor_);
			}
		});

		diagnosis_window_.getSelectedDesktop().getEntry()
				.loadResource("str_unum_" + agent, callback,
						false);
	}
}
