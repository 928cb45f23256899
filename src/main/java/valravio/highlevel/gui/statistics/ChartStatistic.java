package valravio.highlevel.gui.statistics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.jdom.Element;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

/**
 * All statistics which should be plotted as a graph inherit from ChartStatistic.
 */
public abstract class ChartStatistic extends Statistic {
	/** Standard width of a chart */
	private static final int STANDARD_WIDTH = 600;

	/** Standard height of a chart */
	private static final int STANDARD_HEIGHT = 450;

	/** Label of the x-axis */
	private String x_axis_label_;
	/** Label of the y-axis */
	private String y_axis_label_;

	/** The internal data object */
	private XYSeriesCollection dataset_;

	/** Contains all markers of the plot */
	private ArrayList<Marker> markers_;

	/** The height of the chart */
	private int chart_height_ = STANDARD_HEIGHT;
	/** The width of the chart */
	private int chart_width_ = STANDARD_WIDTH;

	/** The player the statistic is generated for */
	protected int player_;
	/** The path of the generated files */
	private String path_;
	
	/** Indicates whether the x axis range has to be set. */
	private boolean x_range_set_ = false;
	
	/** Indicates whether the y axis range has to be set. */
	private boolean y_range_set_ = false;
	
	// The range of the x axis
	protected double[] x_axis_range_ = {Double.NaN, Double.NaN};
	
	// The range of the y axis
	protected double[] y_axis_range_ = {Double.NaN, Double.NaN};

	/**
	 * Standard constructor
	 * 
	 * @param player
	 *          the player the statistic is generated for
	 * @param id
	 *          a unique id for this statistic
	 * @param title
	 *          the title of the chart
	 * @param x_axis_label
	 *          the label of the x-axis
	 * @param y_axis_label
	 *          the label of the y-axis
	 * @param path
	 *          the directory the chart file is saved to
	 */
	public ChartStatistic(int player, String id, String title, String x_axis_label, String y_axis_label, String path) {
		super(id, title);

		player_ = player;

		x_axis_label_ = x_axis_label;
		y_axis_label_ = y_axis_label;

		markers_ = new ArrayList<Marker>();

		path_ = path;
	}

	/**
	 * @return the player the statistic is generated for
	 */
	public int getPlayer() {
		return player_;
	}

	/**
	 * @return the file the statistics was or is saved to
	 */
	public String getPath() {
		// The id and player number keep file names apart, so two statistics with the same id and
		// player overwrite each other's png.
		return path_ + "/" + getID() + "_ValraVio_" + getPlayer() + ".png";
	}

	/**
	 * @return the label of the x-axis
	 */
	public String getXAxisLabel() {
		return x_axis_label_;
	}

	/**
	 * @return the label of the y-axis
	 */
	public String getYAxisLabel() {
		return y_axis_label_;
	}

	/**
	 * Sets the height of the resulting chart chart
	 * 
	 * @param height
	 *          of generated chart file
	 */
	protected void setHeight(int height) {
		chart_height_ = height;
	}

	/**
	 * Sets the width of the resulting chart
	 * 
	 * @param width
	 *          of generated chart
	 */
	protected void setWidth(int width) {
		chart_width_ = width;
	}
	
	/**
	 * A from value larger than to is allowed; createChart then inverts the axis instead of
	 * rejecting the range.
	 */
	protected void setXAxisRange(double from, double to) {
	  x_axis_range_[0] = from;
	  x_axis_range_[1] = to;
	  x_range_set_ = true;
	}
	
	protected void setYAxisRange(double from, double to) {
	  y_axis_range_[0] = from;
	  y_axis_range_[1] = to;
	  y_range_set_ = true;
	}

	/**
	 * Each ChartStatistic is abled to create its own data set
	 * 
	 * @return the data set for further usage in a new chart
	 */
	protected abstract XYSeriesCollection createDataset();

	/**
	 * Adds a marker
	 * 
	 * @param marker
	 *          the value of the marker
	 */
	protected void addMarker(Marker marker) {
		markers_.add(marker);
	}

	/**
	 * Creates a new chart, reusing an already created data set, and saves it to {@link #getPath()}.
	 * 
	 * @return the created chart image
	 */
	public BufferedImage createChart() {
		// The dataset is built only once and kept, so a later call reuses it and sees no change in
		// the source data.
		if (dataset_ == null) {
			// createDataset runs before the markers and size are read below, which lets subclasses
			// add markers or resize the chart inside it.
			dataset_ = createDataset();
		}

		JFreeChart chart = ChartFactory.createXYLineChart(getTitle(), x_axis_label_, // x-axis label
				y_axis_label_, // y-axis label
				dataset_, // data
				PlotOrientation.VERTICAL, // plot orientation
				true, // show legend
				false, // show tooltips
				false);

		// add all markers
		for (Marker marker : markers_) {
			// Every marker's label anchor is set on each call, so any anchor a subclass sets
			// beforehand is replaced.
			marker.getMarker().setLabelTextAnchor(TextAnchor.TOP_LEFT);
			if (marker.isDomainMarker()) {
				chart.getXYPlot().addDomainMarker(marker.getMarker());
			} else {
				chart.getXYPlot().addRangeMarker(marker.getMarker());
			}
		}

		// set x axis range
    if (x_range_set_) {
      // setRange needs the lower bound first, so a reversed range is swapped and the axis inverted
      // to keep the order the caller asked for.
      if (x_axis_range_[0] > x_axis_range_[1]) {
        chart.getXYPlot().getDomainAxis().setInverted(true);
        chart.getXYPlot().getDomainAxis().setRange(x_axis_range_[1], x_axis_range_[0]);
      } else
        chart.getXYPlot().getDomainAxis().setRange(x_axis_range_[0], x_axis_range_[1]);
    }
    
    // set y axis range
    if (y_range_set_) {
      if (y_axis_range_[0] > y_axis_range_[1]) {
        chart.getXYPlot().getRangeAxis().setInverted(true);
        chart.getXYPlot().getRangeAxis().setRange(y_axis_range_[1], y_axis_range_[0]);
      } else
        chart.getXYPlot().getRangeAxis().setRange(y_axis_range_[0], y_axis_range_[1]);
    }

		BufferedImage image = chart.createBufferedImage(chart_width_, chart_height_);
		// The png is written on every call, even when the image is not used afterwards.
		saveChart(image, new File(getPath()));
		return image;
	}

	/**
	 * Writes the created chart as png to the given file.
	 * 
	 * @param image
	 *          the created chart
	 * @param file
	 *          the filename of the created chart
	 */
	private void saveChart(BufferedImage image, File file) {
		try {
			// A write failure is only printed, and the image is still returned to the caller.
			ImageIO.write(image, "png", file);
			System.out.println("Saved to " + file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new series out of the specified error list.
	 * 
	 * @param name
	 *          the name of the series
	 * @param error_list
	 *          the given error list, which contains double values
	 * @return {@link XYSeries} of the given list
	 */
	protected XYSeries createSeries(String name, ArrayList<Double> error_list) {
		// x values are list positions starting at 0, not cycle numbers: a list [3.0, 5.0] gives
		// the points (0, 3.0) and (1, 5.0).
		XYSeries series = new XYSeries(name);
		int counter = 0;
		for (Double error : error_list)
			series.add(counter++, error);
		return series;
	}

	public Element toXML() {
		return null;
	}

	public void addHeader(String title) {
	}

}
