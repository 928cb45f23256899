/*
 * Objects an ObjectPool can recycle. reset is called on every giveBack.
 */
package valravio.toolkit.pool;

public interface ReusableObject {
	public void reset();
}
