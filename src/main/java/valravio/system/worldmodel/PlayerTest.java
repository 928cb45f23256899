/*
 * Unit tests for Player that check tackle, foul and catch probabilities, stamina thresholds, the
 * recovery update and dash power correction against fixed expected numbers. Each test builds a new
 * Player and passes the one ServerParameters made in the constructor to every call. The tackle and
 * foul tests walk BALL_POSITIONS and compare each result with the entry at the same index in the
 * matching expected-probability array.
 */
package valravio.system.worldmodel;

import junit.framework.TestCase;

import valravio.system.command.Dash;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PlayerTest extends TestCase {

    private static final double DELTA = 0.0001; // tolerance used e.g. in assertEquals()
    /**
     * With the player at the origin and not moving, each ball position is also the ball's offset
     * from the player.
     */
    private static final Vector2D PLAYER_POSITION = new Vector2D(0.0, 0.0);
    private static final Vector2D PLAYER_VELOCITY = new Vector2D(0.0, 0.0);

    /**
     * Index i here lines up with index i in both probability arrays. The expected fail probability
     * is 1.0 for the far ball (index 0), the ball on the player (index 6), the ball behind it
     * (index 9) and the ball at (0, 1.25) (index 11).
     */
    private static final SafeVector2D[] BALL_POSITIONS = {
        new SafeVector2D(2.0, 0.0),
        new SafeVector2D(1.7, 0.0),
        new SafeVector2D(1.5, 0.0),
        new SafeVector2D(1.2, 0.0),
        new SafeVector2D(1.0, 0.0),
        new SafeVector2D(0.5, 0.0),
        new SafeVector2D(0.0, 0.0),
        new SafeVector2D(0.0, 0.5),
        new SafeVector2D(0.0, 1.0),
        new SafeVector2D(-0.5, 0.0),
        new SafeVector2D(1.0, 0.5),
        new SafeVector2D(0.0, 1.25)
    };

    // probability that tackle fails
    private static final double[] TACKLE_FAIL_PROBABILITIES = {
        1.0,
        0.3771495156,
        0.1779785156,
        0.046656,
        0.015625,
        0.000244140625,
        1.0,
        0.004096,
        0.262144,
        1.0,
        0.019721,
        1.0
    };
    // probability that foul fails
    private static final double[] FOUL_FAIL_PROBABILITIES = {
        1.0,
        0.196874,
        0.056314,
        0.006047,
        0.000977,
        0.0,
        1.0,
        0.000105,
        0.107374,
        1.0,
        0.001081,
        1.0
    };

    /**
     * Made with the no-argument constructor and never changed by any test, so each call sees the
     * same parameter values.
     */
    private ServerParameters server_parameters_;

    /**
     * JUnit 3 creates a new instance for each test method, so every test gets its own
     * ServerParameters.
     */
    public PlayerTest() {
        super();
        server_parameters_ = new ServerParameters();
    }

    /**
     * The final argument false asks for the tackle probability; testGetFoulFailProb passes true on
     * the same method.
     */
    public void testGetTackleFailProb() {
        Player player = new Player(PLAYER_POSITION, PLAYER_VELOCITY);
        for (int index = 0; index < BALL_POSITIONS.length; ++index) {
            double fail_probability = player.getTackleOrFoulFailProbability(BALL_POSITIONS[index], server_parameters_, false);
            assertEquals("wrong tackle fail probability at index " + index, TACKLE_FAIL_PROBABILITIES[index], fail_probability, DELTA);
        }
    }

    /**
     * Success must be the exact complement of the tackle fail value; for example, index 5 expects
     * 1 - 0.000244140625 = 0.999755859375 within DELTA.
     */
    public void testGetTackleSuccessProb() {
        Player player = new Player(PLAYER_POSITION, PLAYER_VELOCITY);
        for (int index = 0; index < BALL_POSITIONS.length; ++index) {
            double success_probability = player.getTackleSuccessProbability(BALL_POSITIONS[index], server_parameters_);
            assertEquals("wrong tackle success probability at index " + index, 1.0 - TACKLE_FAIL_PROBABILITIES[index], success_probability, DELTA);
        }
    }

    /**
     * At every index the expected foul fail value is no larger than the tackle value, and at index
     * 5 it is exactly 0.0.
     */
    public void testGetFoulFailProb() {
        Player player = new Player(PLAYER_POSITION, PLAYER_VELOCITY);
        for (int index = 0; index < BALL_POSITIONS.length; ++index) {
            double success_probability = player.getTackleOrFoulFailProbability(BALL_POSITIONS[index], server_parameters_, true);
            assertEquals("wrong foul success probability at index " + index, FOUL_FAIL_PROBABILITIES[index], success_probability, DELTA);
        }
    }

    /**
     * With the starting type, the ball at 1.2 is caught with probability 1.0. After the
     * catchable-area stretch is set to 1.3, the probability falls with distance: 1.0 gives 0.7778,
     * 1.2 gives 0.5 and 1.5 gives 0.0833, while 1.6 cannot be caught and gives 0.0.
     */
    public void testGetCatchProbibility() {
        Player player = new Player(PLAYER_POSITION, PLAYER_VELOCITY);
        Ball ball1 = new Ball(new SafeVector2D(1.2, 0.0), SafeVector2D.ZERO);
        Ball ball2 = new Ball(new SafeVector2D(1.5, 0.0), SafeVector2D.ZERO);
        Ball ball3 = new Ball(new SafeVector2D(1.0, 0.0), SafeVector2D.ZERO);
        Ball ball_uncatchable = new Ball(new SafeVector2D(1.6, 0.0), SafeVector2D.ZERO);

        assertTrue(player.canCatch(ball1, server_parameters_));
        // With no delta, the doubles are boxed and compared as objects, so the value must be
        // exactly 1.0.
        assertEquals("wrong catch probability", 1.0, player.getCatchProbability(ball1, server_parameters_));
        HeterogenousPlayerType player_type = new HeterogenousPlayerType();
        // The field is set by its name given as a string, and its value is parsed from "1.3".
        player_type.setFieldFromString("player_type_catchable_area_l_stretch_", "1.3");
        // Every canCatch and getCatchProbability call below runs against this stretched type.
        player.setPlayerType(player_type, server_parameters_);

        assertTrue(player.canCatch(ball1, server_parameters_));
        assertTrue(player.canCatch(ball2, server_parameters_));
        assertTrue(player.canCatch(ball3, server_parameters_));
        assertFalse(player.canCatch(ball_uncatchable, server_parameters_));

        assertEquals("wrong catch probability", 0.5, player.getCatchProbability(ball1, server_parameters_));
        assertEquals("wrong catch probability", 0.08333, player.getCatchProbability(ball2, server_parameters_), DELTA);
        assertEquals("wrong catch probability", 0.77777, player.getCatchProbability(ball3, server_parameters_), DELTA);
        assertEquals("wrong catch probability", 0.0, player.getCatchProbability(ball_uncatchable, server_parameters_));
    }

    /**
     * The boundary sits between 2499 (low) and 2500 (not low).
     */
    public void testHasLowStamina() {
        Player player = new Player();

        player.setStaminaAmount(8000);
        assertFalse(player.hasLowStamina(server_parameters_));
        player.setStaminaAmount(2499);
        assertTrue(player.hasLowStamina(server_parameters_));
        player.setStaminaAmount(2500);
        assertFalse(player.hasLowStamina(server_parameters_));
        player.setStaminaAmount(0);
        assertTrue(player.hasLowStamina(server_parameters_));
    }

    /**
     * The boundary sits between 4800 (not good) and 4801 (good).
     */
    public void testHasGoodStamina() {
        Player player = new Player();

        player.setStaminaAmount(8000);
        assertTrue(player.hasGoodStamina(server_parameters_));
        player.setStaminaAmount(4800);
        assertFalse(player.hasGoodStamina(server_parameters_));
        player.setStaminaAmount(4801);
        assertTrue(player.hasGoodStamina(server_parameters_));
        player.setStaminaAmount(0);
        assertFalse(player.hasGoodStamina(server_parameters_));
    }

    /**
     * The boundary sits between 7800 (not full) and 7801 (full).
     */
    public void testHasFullStamina() {
        Player player = new Player();

        player.setStaminaAmount(8000);
        assertTrue(player.hasFullStamina(server_parameters_));
        player.setStaminaAmount(7800);
        assertFalse(player.hasFullStamina(server_parameters_));
        player.setStaminaAmount(7801);
        assertTrue(player.hasFullStamina(server_parameters_));
        player.setStaminaAmount(0);
        assertFalse(player.hasFullStamina(server_parameters_));
    }

    /**
     * Recovery stays at 1.0 while stamina is at 8000 and drops to 0.998 at 2400. At 2401 it stays
     * 0.998, so a reduced value is not raised again. Starting from getRecoverMin() with stamina
     * 1000, it does not fall below that minimum.
     */
    public void testCalculateRecovery() {
        Player player = new Player();

        player.setRecovery(1.0d);
        player.setStaminaAmount(8000);
        player.calculateRecovery(server_parameters_);
        assertEquals(1.0d, player.getRecovery());
        player.setStaminaAmount(2400);
        player.calculateRecovery(server_parameters_);
        assertEquals(0.998d, player.getRecovery());
        player.setStaminaAmount(2401);
        player.calculateRecovery(server_parameters_);
        assertEquals(0.998d, player.getRecovery());
        player.setRecovery(server_parameters_.getRecoverMin());
        player.setStaminaAmount(1000);
        player.calculateRecovery(server_parameters_);
        // Boxing the minimum as a Double makes this an exact object comparison with getRecovery().
        assertEquals(Double.valueOf(server_parameters_.getRecoverMin()), player.getRecovery());
    }

    /**
     * With stamina 8000 and recovery 1.0, power 100 is cut to 45 and -100 to -22.5, which is half
     * of the forward cap. Powers of 20, -20 and 0 are left unchanged.
     */
    public void testCorrectDashPowerPositionSlow() {
        Dash command = new Dash(0.0d);
        command.setIntention(52);
        Player player = new Player();
        player.setStaminaAmount(8000.0d);
        player.setRecovery(1.0d);

        command.setPower(100.0d);
        player.correctDashPower(command, server_parameters_);
        assertEquals(45.0d, command.getPower());

        command.setPower(-100.0d);
        player.correctDashPower(command, server_parameters_);
        assertEquals(-22.5d, command.getPower());

        command.setPower(20.0d);
        player.correctDashPower(command, server_parameters_);
        assertEquals(20.0d, command.getPower());

        command.setPower(-20.0d);
        player.correctDashPower(command, server_parameters_);
        assertEquals(-20.0d, command.getPower());

        command.setPower(0.0d);
        player.correctDashPower(command, server_parameters_);
        assertEquals(0.0d, command.getPower());
    }
}
