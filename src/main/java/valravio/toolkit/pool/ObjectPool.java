/*
 * Keeps idle reusable objects in a FIFO queue. retrieve takes the head, or creates a new object
 * through the factory when the queue is empty. giveBack resets the object and appends it.
 * objects_created_count_ counts every factory creation, including the initial fill.
 */
package valravio.toolkit.pool;

import java.util.LinkedList;
import java.util.Queue;

public class ObjectPool<T extends ReusableObject> {
	private Queue<T> pool_;
	private ReusableObjectCreator<T> object_factory_;

	private int objects_created_count_ = 0;

	public ObjectPool(ReusableObjectCreator<T> object_creator,
									int initial_size) {
		this.pool_ = new LinkedList<T>();
		this.object_factory_ = object_creator;

		this.initPool(initial_size);
	}
	public ObjectPool(ReusableObjectCreator<T> object_factory) {
		this(object_factory, 0);
	}
	public T retrieve() {
		return (pool_.isEmpty())? createNewReusableObjectInstance() : (pool_.poll());
	}
	public void giveBack(T object) {
		// Resetting on return means retrieve only hands out queued objects in their reset state.
		// initPool goes through here, so pre-filled objects are reset too.
		object.reset();
		pool_.offer(object);
	}
	private void initPool(int initial_size) {
		while (initial_size-- > 0) {
			this.giveBack(createNewReusableObjectInstance());
		}
	}
	private T createNewReusableObjectInstance() {
		objects_created_count_++;
		return object_factory_.createNewInstance();
	}
	public boolean isEmpty() {
		return pool_.isEmpty();
	}
	public int getPoolSize() {
		return pool_.size();
	}




}
