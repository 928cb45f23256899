package valravio.highlevel.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * A window that shows a map of world states, one at a time, with a scrollbar to step through
 * their cycles in ascending order. The window opens as soon as it is constructed; closing it
 * disposes only this window.
 */
public class GameVisualisation extends JFrame
{
	private static final long serialVersionUID = -3387112514412405276L;

	/** Panel size that gives 8 pixels per metre for the field and its border. */
	private static final Dimension PANEL_SIZE = new Dimension(868, 572);

	/** The world states to show, by cycle. */
	private HashMap<Integer, WorldState> world_states_;

	/** Points drawn with the world state of the same cycle, or null. */
	private HashMap<Integer, ArrayList<SafeVector2D>> points_;

	/** The cycles of world_states_ in ascending order; the scrollbar value indexes them. */
	private Integer[] cycles_;

	private WSVisualisationPanel game_panel_;

	private JLabel cycle_label_;

	private JScrollBar cycle_scrollbar_;

	/**
	 * Builds the window and shows the world state of the smallest cycle.
	 *
	 * @param title the window title
	 * @param self_abstraction the abstraction of the player drawn as self
	 * @param world_states the world states to show, by cycle
	 * @param points the points to draw for each cycle; <tt>null</tt> or a missing cycle draws none
	 */
	public GameVisualisation(String title, int self_abstraction, HashMap<Integer, WorldState> world_states,
	                         HashMap<Integer, ArrayList<SafeVector2D>> points)
	{
		super(title);

		world_states_ = world_states;
		points_ = points;
		// The world state map and the point map are kept as given, but this key array is taken
		// only once, so cycles added to the map later never get a scrollbar position. A null world
		// state map throws here.
		cycles_ = world_states.keySet().toArray(new Integer[world_states.size()]);
		// Sorting is what lets scrollbar position i stand for the i-th smallest cycle, and
		// showCycle's binary search relies on it too.
		Arrays.sort(cycles_);

		// The world states are drawn as the player's, with uniform numbers and head directions.
		// There is no debug information, so the hear line is switched off.
		game_panel_ = new WSVisualisationPanel(null, null, null, null, 0, self_abstraction, true, false, true, null);
		game_panel_.setPaintHearModel(false);
		game_panel_.setPreferredSize(PANEL_SIZE);

		// One step per cycle; the maximum is at least 1 so an empty map still gives a valid range.
		cycle_scrollbar_ = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, Math.max(cycles_.length, 1));
		cycle_scrollbar_.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent event)
			{
				// This also runs when showCycle moves the scrollbar, so both ways of changing the
				// cycle share one drawing path.
				showCycleAt(event.getValue());
			}
		});
		cycle_label_ = new JLabel();

		JPanel cycle_panel = new JPanel(new BorderLayout());
		cycle_panel.add(cycle_scrollbar_, BorderLayout.CENTER);
		cycle_panel.add(cycle_label_, BorderLayout.EAST);

		getContentPane().add(game_panel_, BorderLayout.CENTER);
		getContentPane().add(cycle_panel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The first cycle is drawn before pack, so the label already has its text when the window
		// is sized. With an empty map this call returns at once.
		showCycleAt(0);
		pack();
		setVisible(true);
	}

	/**
	 * Moves the scrollbar to the given cycle and shows its world state; a cycle without a world
	 * state changes nothing.
	 *
	 * @param cycle the cycle to show
	 */
	public void showCycle(int cycle)
	{
		// A cycle that is not in the map gives a negative index.
		int index = Arrays.binarySearch(cycles_, cycle);
		if (index >= 0)
			cycle_scrollbar_.setValue(index);
	}

	/**
	 * Shows the world state of the index-th cycle.
	 *
	 * @param index the position of the cycle in ascending order
	 */
	private void showCycleAt(int index)
	{
		// This only happens with an empty map, where position 0 has no cycle behind it.
		if (index >= cycles_.length)
			return;

		int cycle = cycles_[index];
		// A null points map and a cycle missing from it both give null, which the constructor
		// contract treats as no points.
		ArrayList<SafeVector2D> points = points_ == null ? null : points_.get(cycle);
		game_panel_.update(world_states_.get(cycle), null, null, points, cycle);
		cycle_label_.setText(" Cycle " + cycle + " ");
		game_panel_.repaint();
	}
}
