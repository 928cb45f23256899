/*
 * Plots the ball's x-coordinate from the server world states as a single line series.
 * createDataset looks up cycles 0 to size−1, and createSeries numbers the points by their position
 * in the list, so a skipped cycle shifts every later point one step to the left.
 */
package valravio.highlevel.gui.statistics;

import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.worldmodel.WorldState;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Example statistic which plots the x-coordinate of the ball taken from the server world states.
 */
public class BallXStatistic extends ChartStatistic {
	private HashMap<Integer, WorldState> server_states_;

	public BallXStatistic(HashMap<Integer, WorldState> server_states, String path) {
		// Player 0 goes into the file name, so the chart is saved as ball_x_ValraVio_0.png under
		// path.
		super(0, "ball_x", "Ball X-Coordinate Statistic", "Cycles", "Ball-X", path);
		this.server_states_ = server_states;
	}

	public XYSeriesCollection createDataset() {
		int cycles = server_states_.size();
		XYSeriesCollection dataset = new XYSeriesCollection();
		WorldState state;
		ArrayList<Double> ball_x = new ArrayList<Double>();
		for (int i = 0; i < cycles; i++) {
			if ((state = server_states_.get(i)) != null)
				ball_x.add(state.getBall().getPosition().getX());
			else
				System.out.println("SS @" + i + " NULL");
		}

		dataset.addSeries(createSeries("X", ball_x));

		return dataset;
	}

	public void addResults() {}

}
