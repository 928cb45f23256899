/*
 * Times three ways of obtaining and using count_ instances of T: fresh allocation, resetting one
 * instance, and cycling instances through an ObjectPool. Subclasses supply the per-instance work,
 * and each method returns elapsed wall-clock milliseconds.
 */
package valravio.toolkit.pool;

public abstract class ObjectAllocation<T extends ReusableObject> {
	private int count_;


	public ObjectAllocation(int count) {
		this.count_ = count;
	}

	public long allocateNew(){
		long start = System.currentTimeMillis();
		for (int index = 0; index < count_; index++){
			createAndUseInstance();
		}
		return (System.currentTimeMillis() - start);
	}
	public long reuse(T reuse_instance){
		long start = System.currentTimeMillis();
		for (int index = 0; index < count_; index++) {
			// Reset runs before every use, so each iteration starts from the reset state, as
			// pooled objects do.
			reuse_instance.reset();
			this.useInstance(reuse_instance);
		}
		return (System.currentTimeMillis() - start);
	}
	public long usePool(ObjectPool<T> pool) {
		long start = System.currentTimeMillis();
		for (int index = 0; index < this.count_; index++) {
			T instance = pool.retrieve();
			this.useInstance(instance);
			pool.giveBack(instance);
		}
		return (System.currentTimeMillis() - start);
	}

	public abstract void useInstance(T instance);

	public abstract void createAndUseInstance();

}
