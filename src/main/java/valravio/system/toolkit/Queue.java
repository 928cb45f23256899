package valravio.system.toolkit;

/**
 * A generics based queue 
 *
 * @param <E> Element type 
 */
public class Queue<E> {
	
	/** The data array */
	private E data_[]; 
	
	/** The current position within the array */
	private int counter_; 
	
	/** The next position to put data into */
	private int next_counter_;
	
	/** The size of the data */
	private int size_; 
	
	/**
	 * Create the queue based on an array
	 * 
	 * @param data
	 */
	public Queue(E data[]) {
		data_ = data; 
		size_ = data.length; 
		// The current slot starts at the last index, so the first fill goes to index 0.
		counter_ = size_ - 1;
		next_counter_ = 0; 
	}
	
	/** Put an element at the given index into the data array */
	public void setElement(int index, E e) {
		data_[index] = e; 
	}
	
    /** Get the element at the next position to fill */
    public E getNextElementToFill() {
        return data_[next_counter_];
    }
    
    /** Increment the counter */ 
    public void incrementCounter() {
        // The slot just filled becomes current and the next slot wraps round the array.
        counter_ = next_counter_;
        next_counter_++;
        next_counter_ %= size_; 
    }
    
	/** Set the internal counter */
    public void setCounter(int counter) {
		counter_ = counter; 
		// The next slot wraps to 0 after the last index.
		next_counter_ = counter_ + 1;
		next_counter_ %= size_;
	}
	
	/** Get the current counter */
	public int getCounter() {
		return counter_;
	}
	
	/** Get the current element */
	public E getCurrentElement() {
		return data_[counter_];
	}
	
	/** Get the element the given number of positions before the current one */
	public E getElement(int relative_counter) {
		// Relative indexes wrap at most once, so 0 to size-1 are valid; getElement(1) with current
		// 0 and size 5 gives index 4.
		int counter = counter_ - relative_counter;
    	if (counter < 0) {
    		counter += size_;
    	}
    	return data_[counter];
	}
	
	/** Get an absolute element in the array */
	public E getAbsoluteElement(int index) {
		return data_[index];
	}
}
