/*
 * Charts the path of one player on the field as X/Y points, taken from the server states. When the
 * player's own states are given, it adds them as a second series for comparison. createDataset
 * sets the field ranges and builds one series per state map through createSeries.
 */
package valravio.highlevel.gui.statistics;

import java.util.HashMap;

import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class OwnPlayerMovementStatistic extends ChartStatistic {
	
	private HashMap<Integer, WorldState> worldstates_ = null;
	private HashMap<Integer, WorldState> serverstates_ = null;

	public OwnPlayerMovementStatistic(int player,
			HashMap<Integer, WorldState> serverstates,
			String path) {
		super(player, "own_player_movement", "Own Player Movement Statistic for Player " + player, "X", "Y", 
				path);
		serverstates_ = serverstates;
	}
	
	public OwnPlayerMovementStatistic(int player, HashMap<Integer, WorldState> serverstates,
			HashMap<Integer, WorldState> worldstates, String path) {
		super(player, "own_player_movement", "Own Player Movement Statistic for Player " + player, "X", "Y", 
				path);
		worldstates_ = worldstates;
		serverstates_ = serverstates;
	}
	
	@Override
	protected XYSeriesCollection createDataset() {
		XYSeriesCollection dataset = new XYSeriesCollection();
		
		setXAxisRange(-52.5, 52.5);
		setYAxisRange(34, -34);
		dataset.addSeries(createSeries("Server", serverstates_));
		
		if (worldstates_ != null)
			dataset.addSeries(createSeries("Player", worldstates_));
		
		return dataset;
	}
	
	private XYSeries createSeries(String label, HashMap<Integer, WorldState> states){
		// Auto-sort is off and duplicate X values are allowed, so points stay in cycle order and
		// the line follows the movement even where it crosses itself.
		XYSeries series = new XYSeries(label, false, true);
		
		int cycles = states.size();
		
		// Looks cycles up by key from 1 to size minus one and skips keys with no state.
		for(int i = 1; i < cycles; ++i){			
			WorldState act = states.get(i);
			
			if(act != null){
				SafeVector2D vec = act.getPlayer(player_).getPosition();
				series.add(vec.getX(),
						vec.getY());
			}
		}
		
		return series;
	}

	@Override
	public void addResults() {
		
	}
}
