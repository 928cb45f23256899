/*
 * Builds a two-series chart dataset that shows, for each cycle from 0 up to the stored cycle
 * count, whether the per-cycle map holds SEE_ARRIVED and SENSE_ARRIVED entries, plotted as 1 or 0.
 * The constructor stores the map and the cycle count that createDataset reads. Cycles missing from
 * the map get zero in both series plus a black NO INFO marker.
 */
package valravio.highlevel.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.gui.statistics.ChartStatistic;
import valravio.highlevel.gui.statistics.Marker;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

//---------------------------------------------------------------------------
public class SeeVsSenseStatistic extends ChartStatistic
{
    //---------------------------------------------------------------------------
    private HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_di_;
    private int cycles_;
    //---------------------------------------------------------------------------
    public SeeVsSenseStatistic(int player,
			       int cycles,
			       HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_di,
			       String path)
    {
	super(player, "see_vs_sense", "See vs. Sense Statistic for Player "+player,"cycles", "Occurence", path);
	int_di_ = int_di;
	cycles_ = cycles;
    }
    //---------------------------------------------------------------------------
    protected XYSeriesCollection createDataset()
    {
	XYSeries see = new XYSeries("See");
	XYSeries sense = new XYSeries("Sense");
	// Each cycle adds exactly one point to each series, so both series end with cycles_ points;
	// e.g. a cycles value of 3 with only key 1 present gives markers at cycles 0 and 2.
	for (int i = 0; i < cycles_; i++)
	{
	    // Only whether a key is present counts here; the lists stored under the event names are
	    // never read.
	    if (int_di_.containsKey(i))
	    {
	    
		if (int_di_.get(i).containsKey("SEE_ARRIVED"))
		{
		    see.add(i,1.0);
		}
		else
		{
		    see.add(i,0.0);
		}
		if (int_di_.get(i).containsKey("SENSE_ARRIVED"))
		{
		    sense.add(i,1.0);
		}
		else
		{
		    sense.add(i,0.0);
		}
	    }
	    else
	    {
		see.add(i,0.0);
		sense.add(i,0.0);
		addMarker(new Marker(i,"NO INFO "+i,Color.BLACK,true));
	    }
	}
	XYSeriesCollection dataset = new XYSeriesCollection();
	dataset.addSeries(see);
	dataset.addSeries(sense);
	return dataset;
    }
    //---------------------------------------------------------------------------
    public void addResults(){}    
}
//---------------------------------------------------------------------------
