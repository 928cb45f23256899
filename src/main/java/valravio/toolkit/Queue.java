/*
 * Ring buffer over an array supplied by the caller. counter_ marks the newest element and
 * next_counter_ the slot to fill next, both wrapping modulo size_.
 */
package valravio.toolkit;

public class Queue<E> {
	private E[] data_;
	private int counter_;
	private int next_counter_;
	private int size_;
	
	public Queue(E[] data){
		data_ = data;
		size_ = data.length;
		
		counter_ = size_ - 1;
		next_counter_ = 0;
	}
	
	public void setElement(int index, E e){
		data_[index] = e;
	}
	
	public E getNextElementToFill(){
		return data_[next_counter_];
	}
	
	public void incrementCounter(){
		counter_ = next_counter_;
		next_counter_++;
		next_counter_%=size_;
	}
	
	public void setCounter(final int counter){
		counter_ = counter;
		next_counter_ = counter_ + 1;
		next_counter_ %= size_;
	}
	
	public int getCounter(){
		return counter_;
	}

	public E getCurrentElement(){
		return data_[counter_];
	}
	
	/**
	 * Steps back from the newest element with one wraparound: size 5, counter 1, relative 3 gives
	 * -2 + 5 = 3.
	 */
	public E getElement(int relative_counter){
		int counter = counter_ - relative_counter;
		
		if(counter < 0){
			counter += size_;
		}
		
		return data_[counter];
	}
	
	public E getAbsoluteElement(int index){
		return data_[index];
	}
}
