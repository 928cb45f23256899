/*
 * Draws, for each cycle, which kind of message the player heard first, using one series per kind.
 * createDataset walks cycles 0 to size−1 of int_di_. A recognised first HEAR_ID gives its series
 * the points 0, 1 and then 0 at that cycle, which draws a vertical spike, while every other series
 * gets 0 there. A cycle with no message or an unknown ID gets a black domain marker and no points.
 */
package valravio.highlevel.gui.statistics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class HearCountStatistic extends ChartStatistic {
	/** Contains the understand data container */
	private HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_di_;

	/**
	 * Standard constructor
	 * 
	 * @param player
	 *          the player the statistic is generated for
	 * @param int_di
	 *          the understand data container of the given player
	 */
	public HearCountStatistic(int player, HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_di, String path) {
		super(player, "hear_count", "Hear Count Statistic for Player " + player, "cycles", "Categories", path);
		int_di_ = int_di;
	}

	@Override
	protected XYSeriesCollection createDataset() {
		XYSeries ball_msg = new XYSeries("Ball Message");
		XYSeries enemy_players_msg = new XYSeries("Enemy Players");
		XYSeries own_players_msg = new XYSeries("Own Players");
		XYSeries trainer_msg = new XYSeries("Trainer");
		XYSeries own_players_dev_msg = new XYSeries("Own Players Deviation");

		int cycles = int_di_.size();

		for (int i = 0; i < cycles; i++) {
			if (int_di_.containsKey(i)) {
				ArrayList<Integer> messages = int_di_.get(i).get("HEAR_ID");

				// A cycle missing from int_di_ skips this block and gets only the zero points
				// below.
				if (messages == null || messages.isEmpty()) {
					addMarker(new Marker(i, "No Message", Color.BLACK, Marker.DOMAIN_TYPE));
					continue;
				}

				// message ids: 1 ball, 2 own players, 3 enemy players, 4 trainer, 9 own players deviation
				switch (messages.get(0)) {
				case 1:
					ball_msg.add(i, 0.0);
					ball_msg.add(i, 1.0);
					break;
				case 2:
					own_players_msg.add(i, 0.0);
					own_players_msg.add(i, 1.0);
					break;
				case 3:
					enemy_players_msg.add(i, 0.0);
					enemy_players_msg.add(i, 1.0);
					break;
				case 4:
					trainer_msg.add(i, 0.0);
					trainer_msg.add(i, 1.0);
					break;
				case 9:
					own_players_dev_msg.add(i, 0.0);
					own_players_dev_msg.add(i, 1.0);
					break;
				default:
					System.err.println("Error: Unknown Message-ID in HearCountStatistic");
					addMarker(new Marker(i, "Unknown", Color.BLACK, Marker.DOMAIN_TYPE));
					// This continue skips the zero points below, leaving this cycle without points
					// in every series.
					continue;
				}
			}

			ball_msg.add(i, 0.0);
			enemy_players_msg.add(i, 0.0);
			own_players_msg.add(i, 0.0);
			trainer_msg.add(i, 0.0);
			own_players_dev_msg.add(i, 0.0);
		}

		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(ball_msg);
		dataset.addSeries(enemy_players_msg);
		dataset.addSeries(own_players_msg);
		dataset.addSeries(trainer_msg);
		dataset.addSeries(own_players_dev_msg);

		// createChart calls createDataset before rendering, so the image is as many pixels wide as
		// there are cycles (6000 cycles give 6000 pixels) and 200 pixels high.
		setWidth(cycles);
		setHeight(200);

		return dataset;
	}

	@Override
	public void addResults() {
	}

}
