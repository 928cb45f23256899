/*
 * Charts, for one player, whether a see message arrived in each cycle. It builds a 0/1 series over
 * cycles_ cycles from the per-cycle map of named entries.
 */
package valravio.highlevel.gui.statistics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import org.jfree.data.xy.XYSeriesCollection;

public class SeeCountStatistic extends ChartStatistic {
	
	private HashMap<Integer, HashMap<String, ArrayList<Integer>>> di_;
	
	private int cycles_;
	
	public SeeCountStatistic(int player,
							 HashMap<Integer, 
							 		 HashMap<String, 
							 	 	 ArrayList<Integer>>> di,
							 int cycles, String path) 
	{
		super(player, "see_count", "SeeCount Statistic for Player " + player, "Cycles", "See", path);
		di_ = di;
		cycles_ = cycles;
	}
	
	protected XYSeriesCollection createDataset() {
		
		ArrayList<Double> see = new ArrayList<Double>();
		
		// A cycle scores 1 only if its entry has the key SEE_ARRIVED. Otherwise it scores 0 and
		// gets a black NO INFO marker, so gaps stand out in the chart.
		for (int i = 0; i < cycles_; i++) {
			if ((di_.containsKey(i)) && (di_.get(i).containsKey("SEE_ARRIVED")))
				see.add(new Double(1));
			else {
				see.add(new Double(0));
				addMarker(new Marker(i, "NO INFO " + i, Color.BLACK, true));
			}
		}
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(createSeries("SEE", see));
		return dataset;
		
	}
	
	public void addResults() {
	}

}
