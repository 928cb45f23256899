/*
 * Records long durations, each tagged with a cycle number. Max, sum and count cover every update,
 * but only the first examples_count durations are stored; later ones are not kept, with no ring
 * buffer. Durations above the threshold are also collected with their cycle for
 * getThresholdExamples. getResult combines max, integer average and deviation into one line.
 */
package valravio.system;

import java.util.ArrayList;

/**
 * class to store timing-information and report them
 */
public class TimeObject
{
	private long[] values_;
	private long max_;
	private long sum_;
	private int examples_;
	private String category_;
	/**
	 * getDev returns -1 when this is false.
	 */
	private boolean store_examples_=true;
	
	private long threshold_;
	
	private int id_;
	
	/**
	 * Passed as threshold to turn off collection of threshold examples.
	 */
	public static long NO_EXTRA_STORING=-1;
	
	private ArrayList<TimeInfo> threshold_examples_;
	
	public TimeObject(int id, String category, int examples_count, long threshold)
	{
		id_=id;
		category_=category;
		values_=new long[examples_count];
		// Long.MIN_VALUE until the first update.
		max_=Long.MIN_VALUE;
		sum_=0;
		examples_=0;
		threshold_=threshold;
		threshold_examples_=new ArrayList<TimeInfo>();
	}
		
	public void update(long time, int cycle)
	{
		max_=Math.max(max_,time);
		
		// Once examples_ reaches the capacity, further durations count toward max, sum and count
		// but are not stored.
		if ((store_examples_)&&(examples_<values_.length)) 
		{
			values_[examples_]=time;
		}
		sum_+=time;
		++examples_;
		// Strictly greater: with threshold 20, a time of 25 at cycle 7 appends TimeInfo(25,7),
		// while a time of 20 appends nothing.
		if ((time>threshold_)&&(threshold_!=NO_EXTRA_STORING))
		{
			threshold_examples_.add(new TimeInfo(time,cycle));
		}
		
	}
	
	public void printResult()
	{
		System.out.println(getResult());
	}
	
	public String getResult()
	{
		if (examples_<1)
		{
			return category_ + " insufficient examples";
		}
		
		return category_ + " max " + max_ + " avg " + getAvg() + " dev " + getDev() + " examples " + examples_;
		
	}
	
	public String getThresholdExamples()
	{
		StringBuilder result=new StringBuilder();
		for (TimeInfo info:threshold_examples_)
		{
			// Each entry starts on a new line, e.g. "\n3 see 25 7" for id 3 and category "see".
			result.append('\n');
			result.append(id_);
			result.append(' ');
			result.append(category_);
			result.append(info.toString());
		}
		return result.toString();		
	}
	
	public String getCategory()
	{
		return category_;
	}
	
	public long getMax()
	{
		return max_;
	}

	
	public long getAvg()
	{
		if (examples_==0) return 0;
		// Integer division truncates, e.g. sum 7 over 2 examples gives 3.
		return (sum_/examples_);
	}
	
	public long getDev()
	{
		if (!store_examples_) return -1;
		long deviation=0;
		long avg=getAvg();
		// Only the stored first samples are summed, using the already truncated average.
		for (int index=0;index<=examples_-1;++index)
		{
			if (index<values_.length) 
			{
				deviation+=Math.abs(avg-values_[index]);
			}
		}
		int stored=Math.min(examples_, values_.length);
		// Divides by the stored count minus one; one stored sample gives 0.
		if (stored<=1) deviation=0;
		else
		{
			// Divided by the count of stored samples that were summed, minus one, as in
			// StatisticsCalculationObject.
			deviation/=(stored-1);
		}
		return deviation;
	}
	
	public int getExamplesCount()
	{
		return examples_;
	}
	
	private class TimeInfo
	{
		private long time_;
		private int cycle_;
		
		public TimeInfo(long time, int cycle)
		{
			cycle_=cycle;
			time_=time;
		}
		
		@Override
		public String toString()
		{
			return " " + time_ + " " + cycle_;
		}
	}
	
	
	
	

}
