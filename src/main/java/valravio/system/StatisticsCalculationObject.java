/*
 * Accumulates a stream of double samples: min, max, sum and sum of squares cover every sample,
 * while only the latest examples_count samples are kept in a ring buffer. The update methods feed
 * values and mark the derived figures stale through calculated_. The mean and deviation getters
 * recompute lazily on first read after a change. toString and printResult format rounded results,
 * and writeHistogramImage renders the buffered samples as a PNG chart through JFreeChart.
 */
package valravio.system;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import valravio.toolkit.math.Calculation;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

/**
 * class to compute some basic statistics:
 * mean, deviation, mean squared error, max and min value
 */
public class StatisticsCalculationObject
{

	/**
	 * Ring buffer of the most recent samples, sized once in the constructor; slots not yet written
	 * stay zero.
	 */
	private double[] values_;
	private double min_;
	private double max_;
	/**
	 * Set only through update(double,int): the time passed with the sample that last raised the
	 * maximum, or lowered the minimum for min_time_; zero until then.
	 */
	private int max_time_;
	private int min_time_;
	/**
	 * Fed only by updateNoComp and read only by printResult(true); it never takes part in the
	 * other statistics.
	 */
	private double max_no_comp_;
	private double sum_;
	private double mse_sum_;
	private double mean_;
	private double mean_of_saved_examples_;
	private double dev_;
	private int total_examples_;
	private int example_index_;
	/**
	 * False whenever a sample has arrived since the last calculateMeanAndDeviation.
	 */
	private boolean calculated_;
	private String category_;
	
	/**
	 * A zero examples_count stores nothing, and the mean of saved examples then comes out NaN
	 * (0/0); a negative count throws NegativeArraySizeException.
	 */
	public StatisticsCalculationObject(String category, int examples_count)
	{
		category_=category;
		values_=new double[examples_count];
		calculated_=false;
		max_=Double.NEGATIVE_INFINITY;
		max_no_comp_=Double.NEGATIVE_INFINITY;
		min_=Double.POSITIVE_INFINITY;
		sum_=0;
		mse_sum_=0;
		total_examples_=0;
		example_index_=0;
		// -1 marks mean, deviation and saved mean as not yet computed; they stay -1 if they are
		// read before any sample arrives.
		mean_=-1;
		dev_=-1;
		mean_of_saved_examples_=-1;
	}
	
	public void updateNoComp(double value)
	{
		max_no_comp_=Math.max(value,max_no_comp_);
	}
	
	public void update(Double... values)
	{
		// Each boxed value unboxes into update(double); a null element throws
		// NullPointerException.
		for (Double value:values)update(value);
	}
	
	public void update(double value, int time)
	{
		// Compared before update(value) moves max_ and min_, so only a strictly new extreme
		// records its time; the first sample sets both times because max_ starts at -infinity and
		// min_ at +infinity.
		if (value>max_)max_time_=time;
		if (value<min_)min_time_=time;
		update(value);
	}
	
	public void update(double value)
	{
		max_=Math.max(max_,value);
		min_=Math.min(min_,value);
		if (example_index_<values_.length) 
		{
			values_[example_index_]=value;
		}
		sum_+=value;
		mse_sum_+=value*value;
		total_examples_+=1;
		
		//all examples are counted, saved ones are overwritten once the buffer is full
		++example_index_;
		// Wraps to slot 0, so with capacity 3 the fourth sample overwrites the first.
		if (example_index_>=values_.length)
		{
			example_index_=0;
		}
		calculated_=false;
	}
	
	public double getMSE()
	{
		// Mean of the squared values over all samples, e.g. 1 and 3 give (1+9)/2 = 5; -1 when
		// empty.
		return (total_examples_>0?mse_sum_/total_examples_:-1);
	}
	
	private void calculateMeanAndDeviation()
	{
		// With no samples the sentinels stay, yet calculated_ still becomes true, so nothing is
		// recomputed before the next update.
		if (total_examples_>0) 
		{
			mean_=sum_/total_examples_;
			dev_=0;
			// Only filled slots count: the buffer holds fewer values than total_examples_ until it
			// is full.
			int max_entries=Math.min(total_examples_, values_.length);
			for (int i=0;i<max_entries;++i)
			{
				// Mean absolute deviation of the saved values from the overall mean, divided by
				// their count-1, e.g. values 1,3 give (1+1)/1 = 2.
				dev_+=Math.abs(mean_-values_[i]);
			}
			// One saved value gives deviation 0 rather than a division by zero.
			if (max_entries<=1) dev_=0;
			else
			{
				dev_/=max_entries-1;
			}
			//calculate the mean of the saved examples
			mean_of_saved_examples_=0;
			for (int i=0;i<max_entries;++i)
			{
				mean_of_saved_examples_+=values_[i];
			}
			// Differs from mean_ once the buffer has wrapped: capacity 2 and samples 1,2,3 leave
			// {3,2}, so the saved mean is 2.5 while mean_ is 2.
			mean_of_saved_examples_/=max_entries;
		}
		calculated_=true;		
	}
	
	public double getMean()
	{
		if (!calculated_) calculateMeanAndDeviation();
		return mean_;
	}
	
	public double getMax()
	{
		// -infinity until the first update.
		return max_;
	}
	
	public int getMaxTime()
	{
		return max_time_;
	}
	
	public int getMinTime()
	{
		return min_time_;
	}
	
	
	public double getMeanOfSavedExamples()
	{
		if (!calculated_) calculateMeanAndDeviation();
		
		return mean_of_saved_examples_;
	}
	
	public double getDeviation()
	{
		if (!calculated_) calculateMeanAndDeviation();
		return dev_;
	}
	
	public void writeHistogramImage(String filename, int bins)
	{
		// The filename doubles as the chart title; the axes are labelled "time" and "value" and
		// the image is 400 by 300.
		writeHistogramImage(filename,filename,"time","value",400,300,bins);
	}
	
	public void writeHistogramImage(String filename, String title, String x_axis_label, String y_axis_label, int chart_width, int chart_height, int bins)
	{
		JFreeChart chart=ChartFactory.createHistogram(title, x_axis_label, y_axis_label, createHistogramDataset(title,bins), PlotOrientation.VERTICAL, false, false, false);
		
		BufferedImage image = chart.createBufferedImage(chart_width, chart_height);
        
        try 
        {
        	File file = new File(filename);
        	// Always written as PNG whatever the extension; an IOException is only printed, so the
        	// caller is not told of failure.
        	ImageIO.write(image, "png", file);
         	System.out.println("Saved to " + filename);
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
        
	}
	
	protected HistogramDataset createHistogramDataset(String name, int bins)
	{
		HistogramDataset dataset=new HistogramDataset();
		// Only the filled slots are binned; the series key is the literal "name", not the parameter.
		dataset.addSeries("name", Arrays.copyOf(values_, Math.min(total_examples_, values_.length)), bins);
		
		return dataset;
	}
	
		
	
	public void printResult()
	{
		printResult(false);
	}
	
	
	
	
	@Override
	public String toString()
	{	
		String result="";
		if (total_examples_<1)
		{
			return "Too few examples.";
		}
		if (!calculated_) calculateMeanAndDeviation();
		// Rounded into a local, so getMax still returns the exact maximum.
		double max=Calculation.round(max_, 2);
		double mean=Calculation.round(mean_, 3);
		double deviation=Calculation.round(dev_, 3);
		result+=category_ + " max " + max + "\n";
		result+=" mean " + mean + " dev " + deviation + " examples " + total_examples_ + 
				" mean of examples: " + Calculation.round(mean_of_saved_examples_,3);
		return result;
	}
	
	public void printResult(boolean print_max_no_comp)
	{
		if (total_examples_<1)
		{
			// Nothing else is printed when there are no samples.
			System.out.println(category_ + " too less examples");
			return;
		}
		if (!calculated_) calculateMeanAndDeviation();
		// Rounded into locals as in toString; the stored maxima stay exact.
		double max=Calculation.round(max_, 2);
		double max_no_comp=Calculation.round(max_no_comp_, 2);
		double mean=Calculation.round(mean_, 3);
		double deviation=Calculation.round(dev_, 3);		
		System.out.print(category_ + " max " + max);
		// Without the flag the max stays on the same output line as the mean figures; with it, the
		// max-no-comp value ends that line and the mean figures go on the next one.
		if (print_max_no_comp) System.out.println(" max no comp " + max_no_comp);
		System.out.println(" mean " + mean + " dev " + deviation + " examples " + total_examples_ + 
				" mean of examples: " + Calculation.round(mean_of_saved_examples_,3));
	}
	
	
	public double getValue(int values_index)
	{
		// Indexes the raw buffer, whose slot order stops matching arrival order after a wrap; an
		// index outside the capacity throws ArrayIndexOutOfBoundsException.
		return values_[values_index];
	}
	
	public void printValues(String print_name)
	{
		System.out.println(print_name);
		int max_entries=Math.min(total_examples_, values_.length);
		for (int index=0;index<max_entries;++index)
		{
			System.out.println("entry "+ index + " " + String.format("%.2f", values_[index]));
		}
	}
	
}
