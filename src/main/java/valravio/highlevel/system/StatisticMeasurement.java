package valravio.highlevel.system;

/**
 * Class for monitoring runtimes of functions and calculating their mean
 * runtime.
 */
public class StatisticMeasurement
{
	//since no measurement will ever reach this values maximal/minimal
	//measurement starts from/ends with these boarders
	//this means the inital calue of min is Long.MAX_VALUE
	//(max=Long.MIN_VALUE), so that every measurement is smaller/greater
	private long min_ = Long.MAX_VALUE;
	private long max_ = Long.MIN_VALUE;
	
	private long sum_;
	private int counter_;
	private long threshold_;
	private int above_threshold_counter_;

	/**
	 * Sets a threshold. Every measured value above that threshold will counted extra
	 * @param threshold
	 */
	public StatisticMeasurement(long threshold)
	{
		threshold_ = threshold;	
	}
	
	public StatisticMeasurement()
	{
		// With Long.MAX_VALUE as threshold no measurement can exceed it, so the performance
		// percentage stays 100.
		this(Long.MAX_VALUE); //default is never
	}
	
	public void addMeasurement(long nano_length)
	{
		// sum_ is a long, so nanosecond totals overflow only after very many long measurements.
		sum_ += nano_length;
		counter_++;
		max_ = Math.max(max_, nano_length);
		min_ = Math.min(min_, nano_length);
		
		if(nano_length > threshold_) {
			above_threshold_counter_++;
		}		
	}
	
	public long getNanoAverage()
	{
		if(counter_ == 0) {
			return 0;
		}
		return sum_ / counter_;
	}
	
	public long getMilliAverage()
	{
		if(counter_ == 0) {
			return 0;
		}
		// Integer division truncates, for example 2,500,000 ns average gives 2 ms.
		return (sum_ / counter_) / 1000000;
	}
	
	public int getMeasurementCounter()
	{
		return counter_;
	}
	
	public long getSum() {
		return sum_;
	}
	
	public void reset()
	{
		// above_threshold_counter_ is reset together with counter_, so the performance percentage
		// stays between zero and 100.
		resetMinMax();
		sum_ = 0;
		counter_ = 0;
		above_threshold_counter_ = 0;
	}
	
	public void resetMinMax()
	{
		min_ = Long.MAX_VALUE;
		max_ = Long.MIN_VALUE;
	}
	
	public int getPerformancePercent()
	{
		if(counter_ == 0) {
			return 100;
		}
		
		int work_counter = counter_ - above_threshold_counter_;
		// Share of calls within the threshold, for example 10 calls with 3 above gives 70.
		return work_counter * 100 / counter_;		
	}
	
	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("min ");
		buffer.append(min_);
		buffer.append(" max ");
		buffer.append(max_);
		buffer.append(" thr ");
		buffer.append(getPerformancePercent());
		buffer.append(" counter ");
		buffer.append(above_threshold_counter_);
		buffer.append(" avg ");
		// Average is printed in microseconds.
		buffer.append(getNanoAverage() / 1000);
		return buffer.toString();		
	}
}
