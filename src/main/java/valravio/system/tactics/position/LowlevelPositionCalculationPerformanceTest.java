/*
 * Times the offensive low-level position calculation over many random world states and asserts
 * limits on its average, deviation and maximum duration. setUp builds a chain with an
 * OffensivePositionCalculation on top of a LowlevelToHighlevelPositionCalculation adapter over a
 * PositionCalculation. The test then calls getPosition once per loop index and feeds each
 * System.nanoTime difference into a TimeObject.
 */
package valravio.system.tactics.position;

import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.TimeObject;
import valravio.system.lowlevel.DirectPass;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.Score;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.role.CentralStrikerRole;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LowlevelPositionCalculationPerformanceTest {

	private static final String FORMATION_CONFIGURATION_FILENAME = "data/standard/formations/agent2d-433/normal-formation.conf";

	/**
	 * Number of timed calls; the first assertion checks that the TimeObject recorded exactly this
	 * many examples.
	 */
	private static final int TEST_COUNT = 10000;

	/**
	 * The limits below are compared with statistics built from System.nanoTime differences, so
	 * 600000 means an average of 0.6 ms, 250000 a deviation of 0.25 ms and 20000000 a slowest call
	 * of 20 ms.
	 */
	private static final long MAX_AVERAGE_TIME = 600000L;

	private static final long MAX_DEVIATION_TIME = 250000L;

	private static final long MAX_TIME = 20000000L;

	private LowlevelPositionCalculation position_calculation_;

	@Before
	public void setUp() throws Exception {
		GameInfo game_info = new GameInfo();
		game_info.setEnemyTeamName("HELIOS_base");

		GameSystem game_system = new GameSystem("data/game-systems/graz09.xml");

		new DelaunayTriangulationPositionCalculation(FORMATION_CONFIGURATION_FILENAME, game_system.getRoles());

		PositionCalculation position_calculation = new PositionCalculation();

		LowlevelToHighlevelPositionCalculation lowlevel_to_highlevel_position_calculation = new LowlevelToHighlevelPositionCalculation(
				position_calculation, game_system.getRoles());

		// Passing the adapter as parent means the inherited getParentPosition ends in the
		// strategic calculation chosen for the world state's play mode.
		position_calculation_ = new OffensivePositionCalculation(lowlevel_to_highlevel_position_calculation,
				new DirectPass(), new Score(), new LowlevelCalc(), new ServerParameters(), game_info, game_system
						.getRoles());
	}

	@Test
	public void testCalculatePositions() {
		TimeObject timing = new TimeObject(0, "timing", TEST_COUNT, TimeObject.NO_EXTRA_STORING);
		long start;
		long end;

		Vector2D target = new Vector2D();

		for (int i = 0; i < TEST_COUNT; ++i) {
			// Player and world state are built from the loop index, and only the getPosition call
			// lies between the two timestamps, so building them is not timed.
			Player own_player = ExecutionDebugToolkit.createRandomPlayer(i);
			own_player.setAbstraction(11);

			PlayerRole role = new CentralStrikerRole();

			WorldState world_sate = ExecutionDebugToolkit.createRandomWorldState(i);

			start = System.nanoTime();

			// 7 is passed as the number of cycles the player needs to intercept.
			position_calculation_.getPosition(target, own_player, role, world_sate, 7);

			end = System.nanoTime();

			timing.update(end - start, i);
		}

		timing.printResult();

		Assert.assertEquals("wrong test count", TEST_COUNT, timing.getExamplesCount());
		Assert.assertTrue("average time too high (was " + timing.getAvg() + ")", timing.getAvg() < MAX_AVERAGE_TIME);
		Assert.assertTrue("deviation time too high", timing.getDev() < MAX_DEVIATION_TIME);
		Assert.assertTrue("maximum time too high", timing.getMax() < MAX_TIME);
	}
}
