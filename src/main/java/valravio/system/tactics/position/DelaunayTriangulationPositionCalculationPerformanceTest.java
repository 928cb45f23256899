/*
 * Times DelaunayTriangulationPositionCalculation on many random ball positions. setUp builds the
 * player roles from a game-system file and then the calculation from a formation file, so each
 * test starts with a freshly loaded triangulation. One test times the full position calculation
 * and fails if the average, deviation or maximum exceeds its limit. The other times only the
 * triangle lookup, prints sizes and slow cases, and asserts nothing.
 */
package valravio.system.tactics.position;

import junit.framework.TestCase;

import valravio.system.ExecutionDebugToolkit;
import valravio.system.TimeObject;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;

/** Tests the performance of the DelaunayTriangulationPositionCalculation.
 *
 */
public class DelaunayTriangulationPositionCalculationPerformanceTest extends TestCase {
	private static final String FORMATION_CONFIGURATION_FILENAME =
		"data/standard/formations/normal-formation.conf";
	/**
	 * Number of timed calls per test; TimeObject is sized for exactly this many samples.
	 */
	private static final int TEST_COUNT = 10000;
	private static final long MAX_AVERAGE_TIME = 600000;
	private static final long MAX_DEVIATION_TIME = 250000;
	private static final long MAX_TIME = 20000000;
	
	private DelaunayTriangulationPositionCalculation position_;
	
	@Override
	public void setUp() throws Exception{
		GameSystem state = new GameSystem("data/game-system/graz09.yml");
		Roles roles = state.getRoles();
		position_ = new DelaunayTriangulationPositionCalculation(FORMATION_CONFIGURATION_FILENAME, roles);
	}
	
	/** Tests the performance of the triangulation. */
	public void testCalculatePositions(){
		TimeObject timing = new TimeObject(0, "timing", TEST_COUNT, TimeObject.NO_EXTRA_STORING);
		for(int it = 0; it < TEST_COUNT; it++){
			Ball ball = ExecutionDebugToolkit.createRandomBall(it);
			// Only the call between the two nanoTime readings is measured, so creating the random
			// ball is excluded from the timing.
			long start = System.nanoTime();
			position_.calculatePositions(ball);
			long end = System.nanoTime();
			timing.update(end - start, it);
		}
		timing.printResult();
		// Confirms every iteration was recorded before the statistics are trusted.
		assertEquals("wrong test count", TEST_COUNT, timing.getExamplesCount());
		assertTrue("average time too high (was " + timing.getAvg() + ")", timing.getAvg() < MAX_AVERAGE_TIME);
		assertTrue("deviation time too high", timing.getDev() < MAX_DEVIATION_TIME);
		assertTrue("maximum time too high", timing.getMax() < MAX_TIME);
	}
	
	/** Measures the time to find the triangle containing random ball positions. */
	public void testFindTriangleContainingPoint(){
		TimeObject timing = new TimeObject(0, "timing", TEST_COUNT, TimeObject.NO_EXTRA_STORING);
		System.out.println("Number of Triangles: "
			+ position_.getDelaunayTriangulation().getTriangleCount());
		System.out.println("Number of Edges: "
			+ position_.getDelaunayTriangulation().getVertecesCount());
		for(int it = 0; it < TEST_COUNT; it++){
			Ball ball = ExecutionDebugToolkit.createRandomBall(it);
			long start = System.nanoTime();
			position_.getTriangleContainingPosition(ball.getPosition());
			long end = System.nanoTime();
			// The difference is in nanoseconds, so any lookup slower than 50 microseconds prints
			// the ball position for inspection.
			if(end - start > 50000){
				System.out.println("Ball: " + ball.getPosition().toString());
			}
			timing.update(end - start, it);
		}
		timing.printResult();
	}
}
