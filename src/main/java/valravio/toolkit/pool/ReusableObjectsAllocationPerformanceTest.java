/*
 * Compares run times for reusing one instance, using an ObjectPool, and allocating fresh objects,
 * for vectors, players and world states. Each test runs the three in that fixed order with the
 * same count, then prints the times and heap figures. The only assertion is that reuse beats fresh
 * allocation.
 */
package valravio.toolkit.pool;

import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

import org.junit.Assert;
import org.junit.Test;

public class ReusableObjectsAllocationPerformanceTest {
	/**
	 * Counts fall by a factor of ten as the objects get heavier: 100,000,000 vectors, 10,000,000
	 * players, 1,000,000 world states.
	 */
	private static final int VECTOR_2D_COUNT = 100000000;
	private static final int PLAYER_COUNT = 10000000;
	private static final int WORLD_STATE_COUNT = 1000000;
	/**
	 * usePool gives each instance back before retrieving the next, so one pooled object is enough.
	 * Only the first of these 100 is ever used.
	 */
	private static final int POOL_INITIAL_SIZE = 100;

	@Test
	public void testPerformanceAllocateVectors() {
		ObjectPool<Vector2D> pool =
			new ObjectPool<Vector2D>(new ReusableVector2DCreator(),
					POOL_INITIAL_SIZE);
		ObjectAllocation<Vector2D> allocation =
			new ObjectAllocation<Vector2D>(VECTOR_2D_COUNT) {
			@Override
			public void useInstance(Vector2D vector) {
				vector.setCoordinates(1, 1);
			}

			@Override
			public void createAndUseInstance() {
				// The object is built and dropped at once. Only the constructor cost and the
				// garbage it leaves are measured.
				new Vector2D(1, 1);
			}
		};
		// Reuse runs first, so later phases inherit any warm-up and garbage from earlier ones.
		long reuse_time = allocation.reuse(new Vector2D());
		long pool_time = allocation.usePool(pool);
		long allocate_time = allocation.allocateNew();

		printResults(Vector2D.class, reuse_time, pool_time, allocate_time);
	}
	@Test
	public void testPerformanceAllocatePlayers() {
		ObjectPool<Player> pool =
			new ObjectPool<Player>(new ReusablePlayerCreator(), POOL_INITIAL_SIZE);
		ObjectAllocation<Player> allocation = new ObjectAllocation<Player>(PLAYER_COUNT) {
			@Override
			public void useInstance(Player player) {
				player.setPosition(SafeVector2D.ZERO);
			}

			@Override
			public void createAndUseInstance() {
				// Unlike useInstance, this includes constructing a new Player on every iteration.
				Player player = new Player();
				player.setPosition(SafeVector2D.ZERO);
			}
		};
		long reuse_time = allocation.reuse(new Player());
		long pool_time = allocation.usePool(pool);
		long allocate_time = allocation.allocateNew();

		printResults(Player.class, reuse_time, pool_time, allocate_time);
	}
	@Test
	public void testPerformanceAllocateWorldStates() {
		ObjectPool<WorldState> pool =
			new ObjectPool<WorldState>(new ReusableWorldStateCreator(), POOL_INITIAL_SIZE);
		ObjectAllocation<WorldState> allocation =
			new ObjectAllocation<WorldState>(WORLD_STATE_COUNT) {
			@Override
			public void useInstance(WorldState world_state) {
				world_state.getBall().setPosition(SafeVector2D.ZERO);
			}

			@Override
			public void createAndUseInstance() {
				// A new WorldState is built each time, and its ball position is set as in
				// useInstance.
				WorldState world_state = new WorldState();
				world_state.getBall().setPosition(SafeVector2D.ZERO);
			}
		};
		long reuse_time = allocation.reuse(new WorldState());
		long pool_time = allocation.usePool(pool);
		long allocate_time = allocation.allocateNew();

		printResults(WorldState.class, reuse_time, pool_time, allocate_time);
	}

	private void printResults( Class<?> instance_class,
						long reuse_time,
						long pool_time,
						long allocate_time) {
		System.out.println("Testing for class " + instance_class.getSimpleName());

		// Free memory is read around an explicit System.gc request, showing how much garbage the
		// earlier phases left behind. The time of that request is reported as well.
		long free_bytes_before = Runtime.getRuntime().freeMemory();
		long start = System.currentTimeMillis();
		System.gc();
		long end = System.currentTimeMillis();
		long free_bytes_after = Runtime.getRuntime().freeMemory();

		System.out.println("Reuse instance time: " + reuse_time + " ms");
		System.out.println("Pool usage time: " + pool_time + " ms");
		System.out.println("Allocate new instances time: " + allocate_time
								+ " ms");

		System.out.println("Free heap before GC run: " + free_bytes_before
								+ " bytes");
		System.out.println("Free heap after GC run: " + free_bytes_after
								+ " bytes");
		System.out.println("GC run time: " + (end - start) + " ms");

		// Only reuse against fresh allocation is asserted. The pool time is printed but not
		// checked.
		Assert.assertTrue(reuse_time < allocate_time);
	}



}
