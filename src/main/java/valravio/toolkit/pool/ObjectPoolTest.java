/*
 * Checks that a returned Vector2D comes back reset, that pool size follows retrieve and giveBack,
 * and that an initial size pre-fills the pool.
 */
package valravio.toolkit.pool;

import valravio.toolkit.math.Vector2D;

import org.junit.Assert;
import org.junit.Test;

public class ObjectPoolTest {
	private static final double DELTA = 0.00001;
	@Test
	public void testVector2DObjectPool() {
		ReusableObjectCreator<Vector2D> object_creator = new ReusableVector2DCreator();
		ObjectPool<Vector2D> pool = new ObjectPool<Vector2D>(object_creator);

		// The pool starts empty, so this retrieve creates a new object through the creator.
		Vector2D before = pool.retrieve();
		before.setCoordinates(1, 1);

		pool.giveBack(before);

		Assert.assertEquals((long)1, pool.getPoolSize());
		Assert.assertFalse(pool.isEmpty());

		// The queue holds only the object given back, so the same object returns. The test expects
		// giveBack's reset to have zeroed its coordinates.
		Vector2D after = pool.retrieve();

		Assert.assertEquals(0, after.getX(), DELTA);
		Assert.assertEquals(0, after.getY(), DELTA);

		Assert.assertEquals((long)0, pool.getPoolSize());
		Assert.assertTrue(pool.isEmpty());

	}
	@Test
	public void testCreatePoolWithInitialSize() {
		ReusableObjectCreator<Vector2D> object_creator = new ReusableVector2DCreator();
		ObjectPool<Vector2D> pool = new ObjectPool<Vector2D> (object_creator, 10);
		Assert.assertEquals((long)10, pool.getPoolSize());
		Assert.assertFalse(pool.isEmpty());
	}

}
