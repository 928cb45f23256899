/*
 * Tests a ring-style Queue built over a preallocated array of TestElement objects. Values are
 * written by fetching the next slot with getNextElementToFill, setting its value, then calling
 * incrementCounter; that order is the fill protocol in both tests. testConsistency checks absolute
 * and counter-relative reads after the counter has wrapped several times. testFillPerformance
 * times this fill against ArrayList and LinkedList appends and requires the queue to beat
 * ArrayList.
 */
package valravio.toolkit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import junit.framework.TestCase;

public class QueueTest extends TestCase {
	
	private Queue<TestElement> queue_ = null;
	private Random rand_ = null;
	{
		// A fixed seed makes the random values, and so the timed workload, the same on every run.
		rand_ = new Random(888999);
	}


	private static final int SMALL_SIZE = 100;
	
	private static final int BIG_SIZE = 100000;

	public QueueTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Each slot gets its own TestElement up front, so later fills overwrite existing objects
	 * instead of allocating new ones.
	 */
	private void initQueue(int size)
	{
		TestElement[] array = new TestElement[size];
		for (int i = 0; i < size; i++)
		{
			array[i] = new TestElement(i);
		}
		queue_ = new Queue<TestElement>(array);
	}

	public void testConsistency()
	{
		initQueue(SMALL_SIZE);
		
		// Four times the capacity forces the counter to wrap; because write i stores i %
		// SMALL_SIZE, the check below expects slot i to end holding i, e.g. write 250 lands in
		// slot 50 with value 50.
		for (int i = 0; i < SMALL_SIZE * 4; i++)
		{
			TestElement element = queue_.getNextElementToFill();
			element.setValue(i % SMALL_SIZE);
			queue_.incrementCounter();
		}
		
		for (int i = 0; i < SMALL_SIZE; i++)
		{
			TestElement element = queue_.getAbsoluteElement(i);
			assertEquals(i, element.getValue());
		}
		
		for (int i = 0; i < SMALL_SIZE; i++)
		{
			// With the counter at i, getElement(j) is expected to hold (i + SMALL_SIZE - j) %
			// SMALL_SIZE, e.g. i=5, j=7 gives (5+100-7)%100 = 98, so relative indexes count
			// backward from the counter.
			queue_.setCounter(i);
			for (int j = i; j < SMALL_SIZE; j++)
			{
				TestElement element = queue_.getElement(j);
				assertEquals((i + SMALL_SIZE - j) % SMALL_SIZE, element.getValue());
			}
		}
	}
	
	public void testFillPerformance()
	{
		initQueue(BIG_SIZE);
		
		int[] values = new int[BIG_SIZE];
		for (int i = 0; i < BIG_SIZE; i++)
		{
			values[i] = rand_.nextInt();
		}
		
		ArrayList<TestElement> list = new ArrayList<TestElement>(BIG_SIZE);
		LinkedList<TestElement> linked_list = new LinkedList<TestElement>();
		TestElement[] test_elements = new TestElement[BIG_SIZE]; 
		for (int i = 0; i < BIG_SIZE; i++){
			test_elements[i] = new TestElement(values[i]);
		}
		
		long end, start, array_list, linked_list_time, queue;
		
		// Each structure is timed separately with nanoTime over the same values; the list loops
		// also pay for creating new elements while the queue loop reuses its slots.
		start = System.nanoTime();
		for (int i = 0; i < BIG_SIZE; i++)
		{
			list.add(new TestElement(values[i]));
		}
		end = System.nanoTime();
		array_list  = end - start;
		
		start = System.nanoTime();
		for (int i = 0; i < BIG_SIZE; i++)
		{
			linked_list.add(new TestElement(values[i]));
		}
		end = System.nanoTime();
		linked_list_time = end - start;

		start = System.nanoTime();
		for (int i = 0; i < BIG_SIZE; i++)
		{
			queue_.getNextElementToFill().setValue(values[i]);
			queue_.incrementCounter();
		}
		end = System.nanoTime();
		queue  = end - start;
		
		// Depends on wall-clock timing, so load on the machine can change the outcome.
		assertEquals("array list: " + array_list + " queue " + queue, true, queue < array_list);
		// The ratios use long integer division and are therefore truncated.
		System.out.println("time alist: " + array_list + 
				" llist " + linked_list_time + 
				" queue " + queue + 
				" ratio al " + array_list / queue +
				" ratio ll " + linked_list_time / queue +
				" ratio al/ll " + linked_list_time / array_list);
		
	}

	// *****************************************************************************************************
	// *********    TestElement    *********************************************************************
	// *****************************************************************************************************
	private static class TestElement
	{
		
		private int element_;
		
		public TestElement(int element)
		{
			element_ = element;
		}
		
		/**
		 * Copies only the value into the given target; the target object itself is kept.
		 */
		public void cloned(TestElement target) {
			target.element_ = element_;
		}
		
		public int getValue()
		{
			return element_;
		}

		public void setValue(int value) {
			element_ = value;
		}
		
	}

	
	
}
