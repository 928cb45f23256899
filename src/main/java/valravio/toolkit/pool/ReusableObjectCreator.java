/*
 * Factory an ObjectPool calls whenever it needs a new instance.
 */
package valravio.toolkit.pool;

public interface ReusableObjectCreator<T> {
	public T createNewInstance();
}
