/*
 * JUnit checks on ServerParameters geometry and dash rates, plus one on the standard player type.
 * Each test builds a fresh ServerParameters with its default values and compares doubles within
 * DELTA.
 */
package valravio.system.server;

import valravio.system.tactics.HeterogenousPlayerType;

import org.junit.Assert;
import org.junit.Test;

/**
 * Class containing JUnit test cases for the ServerParameters class.
 *
 */
public class ServerParametersTest {
	/**
	 * Delta used for assertEquals(double, double)
	 */
	private static final double DELTA = 0.000000001;


	/**
	 * Test method for getReachableArea()
	 */
	@Test
	public void testGetReachableArea() {
		// Only defaults are used here, so the expected values are taken from the same object's
		// getters rather than written as literals.
		ServerParameters server_parameters = new ServerParameters();
		//Create standard player type
		HeterogenousPlayerType player_type = new HeterogenousPlayerType();

		//Exact angles
		Assert.assertEquals(server_parameters.getTackleDist(), server_parameters.getReachableArea(player_type, 0), DELTA);
		// 360 must give the same result as 0, so angles are treated as wrapping around.
		Assert.assertEquals(server_parameters.getTackleDist(), server_parameters.getReachableArea(player_type, 360), DELTA);
		// +90 and -90 both expect the tackle width, so the area is symmetric about the facing
		// direction.
		Assert.assertEquals(server_parameters.getTackleWidth(), server_parameters.getReachableArea(player_type, 90), DELTA);
		Assert.assertEquals(server_parameters.getTackleWidth(), server_parameters.getReachableArea(player_type, -90), DELTA);
		// Both ±180 and -97 expect the maximum kick distance, so behind the player and just past
		// the side fall in the same region.
		Assert.assertEquals(server_parameters.getMaxKickDistance(player_type), server_parameters.getReachableArea(player_type, 180), DELTA);
		Assert.assertEquals(server_parameters.getMaxKickDistance(player_type), server_parameters.getReachableArea(player_type, -180), DELTA);

		Assert.assertEquals(server_parameters.getMaxKickDistance(player_type), server_parameters.getReachableArea(player_type, -97), DELTA);

		// This fixed angle is expected to give the maximum tackle distance, checked to within
		// DELTA.
		Assert.assertEquals(server_parameters.getMaxTackleDist(), server_parameters.getReachableArea(player_type, 32.00538321), DELTA);
	}

	/**
	 * Test method for getSideDashDirectionRate()
	 */
	@Test
	public void testGetSideDashDirectionRate() {
		ServerParameters server_parameters = new ServerParameters();

		// Going from 0 to 90 the rate falls by 0.3 for each 45 degrees (1.0, 0.7, 0.4), and
		// negative angles give the same values.
		Assert.assertEquals(1.0, server_parameters.getSideDashDirectionRate(0), DELTA);
		Assert.assertEquals(0.7, server_parameters.getSideDashDirectionRate(45), DELTA);
		Assert.assertEquals(0.4, server_parameters.getSideDashDirectionRate(90), DELTA);
		Assert.assertEquals(0.7, server_parameters.getSideDashDirectionRate(-45), DELTA);
		Assert.assertEquals(0.4, server_parameters.getSideDashDirectionRate(-90), DELTA);
		// Past 90 the rate rises again by 0.1 for each 45 degrees: 0.4 at 90, 0.5 at 135 and 0.6
		// at 180.
		Assert.assertEquals(0.5, server_parameters.getSideDashDirectionRate(-135), DELTA);
		Assert.assertEquals(0.5, server_parameters.getSideDashDirectionRate(135), DELTA);
		Assert.assertEquals(0.6, server_parameters.getSideDashDirectionRate(180), DELTA);
		Assert.assertEquals(0.6, server_parameters.getSideDashDirectionRate(-180), DELTA);

	}

	/**
	 * Test method for getDashPowerToKeepMaxSpeed()
	 */
	@Test
	public void testDashPowerToKeepMaxSpeed() {
		ServerParameters server_parameters = new ServerParameters();
		// The standard type at maximum effort is expected to need a dash power of exactly 100 to
		// hold its top speed.
		HeterogenousPlayerType type = HeterogenousPlayerType.getStandardType(server_parameters);
		Assert.assertEquals(100.0, type.getDashPowerToKeepMaxSpeed(server_parameters, type.getEffortMax()), DELTA);

	}
}
