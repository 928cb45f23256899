package valravio.highlevel.gui.diagnosis.frames;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import valravio.highlevel.gui.diagnosis.CycleScrollPanel;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.MonitorPlayModeChangedEvent;

/**
 * Abstract class that displays a InternalFrame that supports most functions for
 * a DiagnosisInterface.
 *
 * (Agent switch, agent cycle event handling, ...)
 * 
 * 
 */
public abstract class DiagnosisFrame extends JInternalFrame {

	private static final long serialVersionUID = 9003585251386239423L;

	/**
	 * The height of the local scrollbar.
	 */
	public static final int SCROLLBAR_HEIGHT = 20;

	/**
	 * The extent of the scrollbar.
	 */
	private final static int SCROLLBAR_EXTENT = 3;

	/**
	 * Rounding position, e.g. 5,535 with ROUNDING_POS = 2 will be 5,54.
	 */
	protected static final int ROUNDING_POS = 2;

	/**
	 * The local cycle scroll panel.
	 */
	protected JPanel local_cycle_scroll_panel_ = new JPanel();

	/**
	 * External cycle scroll panel.
	 */
	private CycleScrollPanel cycle_scroll_panel_;

	/**
	 * The maximum number of cycles that the scroll panel should provide.
	 */
	private int cycles_ = 0;

	/**
	 * CheckBox that enables/disables the local cycle setting.
	 */
	private JCheckBox local_scroll_cb_ = new JCheckBox("Local");

	/**
	 * The local cycle scrollbar.
	 */
	private JScrollBar local_scrollbar_;

	/**
	 * Menu to change the agent.
	 */
	private JMenu agent_menu_ = new JMenu("Agent");

	private JMenuBar menu_bar_ = new JMenuBar();

	/**
	 * Default constructor, includes a scroll bar.
	 * 
	 * @param cycles
	 *            the number of cycles for this frame
	 */
	public DiagnosisFrame(int cycles) {

		this(cycles, true);

	}

	/**
	 * Extends JInternalFrame.
	 * 
	 * @param cycles
	 *            the number of cycles for this frame
	 * @param local_scroll_bar
	 *            if the local scroll bar should be used
	 */
	public DiagnosisFrame(int cycles, boolean local_scroll_bar) {
		// The title is a placeholder; subclasses set their own in cycleChanged.
		super("title", true, true, true, true);

		cycles_ = cycles;

		int value = 0;

		int min = value;
		int visible_amount = SCROLLBAR_EXTENT;
		// The largest value reachable is max - extent = cycles - 1, so cycles 0 to cycles - 1 can
		// be chosen. With 0 cycles, max becomes 3 so the range is never empty, and value 0 is the
		// only choice.
		int max = Math.max((cycles_ + SCROLLBAR_EXTENT - 1), min
				+ visible_amount);

		local_scrollbar_ = new JScrollBar(JScrollBar.HORIZONTAL, value,
				visible_amount, 0, max);

		local_cycle_scroll_panel_.setPreferredSize(new Dimension(200,
				SCROLLBAR_HEIGHT + 10));
		local_scroll_cb_.setPreferredSize(new Dimension(60, SCROLLBAR_HEIGHT));
		local_scrollbar_
				.setPreferredSize(new Dimension(130, SCROLLBAR_HEIGHT));

		local_cycle_scroll_panel_.add(local_scroll_cb_);
		local_cycle_scroll_panel_.add(local_scrollbar_);

		local_scroll_cb_.addActionListener(new CheckBoxHandler());
		local_scrollbar_.addAdjustmentListener(new LocalCycleHandler());

		// Both handlers are added to every local component, so keys work whichever of them has the
		// focus.
		registerKeyListener(new AgentChangedHandler());
		registerKeyListener(new CycleChangedHandler());

		menu_bar_.add(agent_menu_);
		setJMenuBar(menu_bar_);

		// Frames start following the external cycle panel; the local bar is switched on only
		// through the check box.
		local_scroll_cb_.setSelected(false);
		local_scrollbar_.setEnabled(false);

		this.getContentPane().setLayout(new BorderLayout());

		// Without the local bar the panel is built but not added, so its handlers never fire.
		if (local_scroll_bar) {
			this.getContentPane().add(local_cycle_scroll_panel_,
					BorderLayout.NORTH);
		}

	}

	/**
	 * Rounds a number to a customized position behind the comma.
	 * 
	 * @param number
	 *            the number to round
	 * @param position
	 *            how many digits will remain behind the comma
	 * @return the rounded number.
	 */
	protected static double round(double number, int position) {
		// Example: 5.535 with position 2 gives 553.5, rounded to 554, divided back to 5.54. Large
		// numbers or positions can exceed the range of long in Math.round.
		double factor = Math.pow(10.0, position);
		number *= factor;
		number = Math.round(number);
		return number / factor;
	}

	/**
	 * Registers the key listener on the frame and its local scroll
	 * components.
	 * 
	 * @param listener
	 *            the listener to use
	 */
	private void registerKeyListener(KeyListener listener) {

		this.addKeyListener(listener);
		this.getContentPane().addKeyListener(listener);
		local_scrollbar_.addKeyListener(listener);
		local_scroll_cb_.addKeyListener(listener);
		local_cycle_scroll_panel_.addKeyListener(listener);

	}

	/**
	 * Register an external scroll panel for this internal frame.
	 * 
	 * @param csp
	 *            the scroll panel to use
	 */
	public void registerAdjustmentListener(CycleScrollPanel csp) {

		// Stored so that the arrow keys can move the external cycle; until this is called the
		// arrow keys do nothing.
		cycle_scroll_panel_ = csp;

		csp.registerAdjustmentListener(new CycleHandler());

	}

	protected CycleScrollPanel getCycleScrollPanel() {
		return cycle_scroll_panel_;
	}

	/**
	 * Sets the agents in the agent menu.
	 * 
	 * @param amount
	 *            Agents for the menu
	 */
	protected void setNumberOfAgents(int amount) {

		// The menu is removed first so that an amount of 0 or less leaves no empty Agent menu in
		// the bar.
		menu_bar_.remove(agent_menu_);

		agent_menu_.removeAll();

		for (int i = 1; i <= amount; i++) {
			JMenuItem item = new JMenuItem("N# " + i);
			// Reacts on mouse press rather than menu action, so choosing an item from the keyboard
			// does not change the agent.
			item.addMouseListener(new AgentMenuChangedHandler(i));
			agent_menu_.add(item);
		}

		if (amount > 0) {
			menu_bar_.add(agent_menu_);
		}

	}

	/**
	 * Subclass should process a cycle change event.
	 * 
	 * @param cycle
	 *            the new cycle
	 */
	protected abstract void cycleChanged(int cycle);

	/**
	 * Subclass should process an agent change event.
	 * 
	 * @param agent
	 *            the new agent
	 */
	protected abstract void agentChanged(int agent);

	/**
	 * Listens to value changes of the cycle panel and notifies subclass about
	 * new cycle.
	 * 
	 */
	private class CycleHandler implements AdjustmentListener {

		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {

			// External cycle changes are ignored while the frame follows its own local scrollbar,
			// and local changes are ignored otherwise, so only one source drives the frame.
			if (!local_scroll_cb_.isSelected()) {
				int cycle = ((JScrollBar) e.getSource()).getValue();
				cycleChanged(cycle);
			}

		}

	}

	/**
	 * Listens to value changes of the local cycle panel and notifies it's own
	 * window.
	 * 
	 */
	private class LocalCycleHandler implements AdjustmentListener {

		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {

			if (local_scroll_cb_.isSelected()) {
				int cycle = ((JScrollBar) e.getSource()).getValue();
				cycleChanged(cycle);
			}

		}

	}

	/**
	 * Handles the CheckBox click.
	 * 
	 */
	private class CheckBoxHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			if (((JCheckBox) e.getSource()).isSelected()) {

				local_scrollbar_.setEnabled(true);

			} else {

				local_scrollbar_.setEnabled(false);

			}

		}
	}

	/**
	 * Sends the menu item number to it's window.
	 * 
	 */
	private class AgentMenuChangedHandler extends MouseAdapter {

		private int agent_no_;

		/**
		 * Default constructor.
		 * 
		 * @param agent_no
		 *            the unum
		 */
		public AgentMenuChangedHandler(int agent_no) {
			agent_no_ = agent_no;
		}

		@Override
		public void mousePressed(MouseEvent e) {

			agentChanged(agent_no_);

		}

	}

	/**
	 * Used to change the agent with key events (0-9, ß).
	 * 
	 */
	private class AgentChangedHandler implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {

		}

		@Override
		public void keyReleased(KeyEvent e) {

		}

		@Override
		public void keyTyped(KeyEvent e) {

			// No Modifiers should be present

			if (e.getModifiers() != 0) {

				return;

			}

			int key = 1;

			// Parse number

			try {

				key = Integer.parseInt(new String(new char[] { e.getKeyChar() }));

			} catch (Exception ex) {

				// unum 11

				if (e.getKeyChar() == 223) {

					agentChanged(11);

				}

				return;

			}

			// Set the agent number

			if (key == 0) {

				agentChanged(10);

			} else if (key >= 1 && key <= 9) {

				agentChanged(key);

			}

		}
	}

	/**
	 * Simulates the cycle change events with the arrow keys.
	 * 
	 */
	private class CycleChangedHandler implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {

			if (cycle_scroll_panel_ == null) {
				return;
			}

			if (e.getKeyCode() == KeyEvent.VK_LEFT) {

				// Stepping by hand stops playback first so that it does not overwrite the chosen
				// cycle at once.
				DiagnosisEventHandler.getInstance().publish(
						new MonitorPlayModeChangedEvent(
								MonitorPlayModeChangedEvent.PlayModeUpdate.STOP));

				if (local_scroll_cb_.isSelected()) {

					// JScrollBar clamps the new value to its range, so stepping past either end
					// stays at the bound.
					local_scrollbar_.setValue(local_scrollbar_.getValue() - 1);

				} else {

					cycle_scroll_panel_.setCycle(cycle_scroll_panel_.getCycle() - 1);

				}

			}

			if (e.getKeyCode() == KeyEvent.VK_RIGHT) {

				DiagnosisEventHandler.getInstance().publish(
						new MonitorPlayModeChangedEvent(
								MonitorPlayModeChangedEvent.PlayModeUpdate.STOP));

				if (local_scroll_cb_.isSelected()) {

					local_scrollbar_.setValue(local_scrollbar_.getValue() + 1);

				} else {

					cycle_scroll_panel_.setCycle(cycle_scroll_panel_.getCycle() + 1);

				}
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {

		}

		@Override
		public void keyTyped(KeyEvent e) {

		}
	}

	/**
	 * Adds a menu to the menu bar
	 * 
	 * @param menu
	 */
	protected void addMenu(JMenu menu) {
		menu_bar_.add(menu);
	}

}
