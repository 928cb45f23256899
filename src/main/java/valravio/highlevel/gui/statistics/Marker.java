package valravio.highlevel.gui.statistics;

import java.awt.Color;

import org.jfree.chart.plot.ValueMarker;

/**
 * This class represents a marker, which can be placed inside of
 * {@link ChartStatistic}.
 */
public class Marker {
	/** Type value of a domain marker. */
	public static final boolean DOMAIN_TYPE = true;
	
	/** Type value of a range marker. */
	public static final boolean RANGE_TYPE = false;
	
	/** Value marker */
	private ValueMarker marker_;
	
	/** The type of the marker is set in the constructor and can not be changed 
	 * any more. */
	private boolean type_;
	
	/**
	 * Initialises an marker value with the given <code>value</code>, <code>label</code> and <code>color</code>.
	 * @param value of the marker inside of the known range
	 * @param label the label of the marker
	 * @param color the color of the marker
	 * @param type the type of the marker, which can be either {@link Marker#DOMAIN_TYPE} or
	 *  {@link Marker#RANGE_TYPE}
	 */
	public Marker(double value, String label, Color color, boolean type) {
	  // true means domain (x axis) and false means range (y axis). ChartStatistic uses this to
	  // choose which axis the marker is placed on.
	  type_ = type;
	  
		marker_ = new ValueMarker(value);
		marker_.setLabel(label);
		marker_.setPaint(color);
	}
	
	/**
	 * Returns the corresponding {@link ValueMarker}
	 * @return the {@link ValueMarker}
	 */
	public ValueMarker getMarker() {
		return marker_;
	}
	
	/**
	 * Returns true if the marker is a domain marker and false if the 
	 * marker is a range marker.
	 * @return true if marker is domain marker
	 */
	public boolean isDomainMarker() {
	  // Returns the type flag directly, so RANGE_TYPE gives false.
	  return type_;
	}
}
