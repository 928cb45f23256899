/*
 * Unit tests that place enemy players and a ball at fixed positions and check SituationAnalysis:
 * the offside line, offside verdicts and the threat value. Each offside test first fetches the
 * line with getEnemiesOffsideLine. It then probes isOffside with one own player on each side of
 * that line, under the same PlayMode, so the two calls are checked against each other.
 */
package valravio.system.tactics;

import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

import org.junit.Assert;
import org.junit.Test;

public class SituationAnalysisTest {

    /**
     * Tolerance for the double comparisons of the offside line and the threat value.
     */
    private static final double DELTA = 1e-3;

    /**
     * Takes a flat list of x, y pairs; an odd trailing value is dropped by the integer division.
     */
    private Player[] createEnemyPlayers(double... positions) {
        Player[] enemies = new Player[positions.length / 2];

        for (int index = 0; index < enemies.length; index++) {
            // Enemy abstractions are negative, -1, -2, ... in argument order, matching the sign
            // convention the assignment code uses for opponents.
            enemies[index] = createPlayer(positions[index * 2],
                positions[index * 2 + 1], -(index + 1));
        }

        return (enemies);
    }

    /**
     * Ball and players are created at rest with zero velocity.
     */
    private Ball createBall(double position_x, double position_y) {
        return (new Ball(new SafeVector2D(position_x, position_y), SafeVector2D.ZERO));
    }

    private Player createPlayer(double position_x, double position_y, int abstraction) {
        Player player = new Player(new SafeVector2D(position_x, position_y), SafeVector2D.ZERO);
        player.setAbstraction(abstraction);
        return (player);
    }

    /**
     * Own player with abstraction 1.
     */
    private Player createPlayer(double position_x, double position_y) {
        return createPlayer(position_x, position_y, 1);
    }

    @Test
    public void testOffside1() {
        // Enemy x values are 10, 14 and 68; the expected line of 14 is the second-highest of them,
        // not the highest.
        Player[] enemies = createEnemyPlayers(10, -20, 14, -2, 68, 0);

        Ball ball = createBall(0, 0);

        Assert.assertEquals(14, SituationAnalysis
            .getEnemiesOffsideLine(ball, enemies, new PlayMode(0, 0)), DELTA);

        // A player exactly on the line (x 14) is expected not offside, and one past it (x 20)
        // offside.
        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(14, 0), ball, enemies,
            new PlayMode(0, 0)));
        Assert.assertTrue(SituationAnalysis.isOffside(createPlayer(20, 0), ball, enemies,
            new PlayMode(0, 0)));
    }

    @Test
    public void testOffside2() {
        Player[] enemies = createEnemyPlayers(10, -20, 14, -2, 68, 0);

        Ball ball = createBall(18, 0);

        // With the ball at x 18, beyond the second-highest enemy at 14, the expected line moves to
        // the ball's x.
        Assert.assertEquals(18, SituationAnalysis
            .getEnemiesOffsideLine(ball, enemies, new PlayMode(0, 0)), DELTA);

        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(14, 0), ball, enemies,
            new PlayMode(0, 0)));
        Assert.assertTrue(SituationAnalysis.isOffside(createPlayer(20, 0), ball, enemies,
            new PlayMode(0, 0)));
    }

    @Test
    public void testOffside3() {
        Player[] enemies = createEnemyPlayers(10, -20, 20, 12);

        Ball ball = createBall(0, 0);

        // With only two enemies, at x 10 and 20, the expected line is the lower one, 10.
        Assert.assertEquals(10, SituationAnalysis
            .getEnemiesOffsideLine(ball, enemies, new PlayMode(0, 0)), DELTA);

        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(0, 0), ball, enemies,
            new PlayMode(0, 0)));
        Assert.assertTrue(SituationAnalysis.isOffside(createPlayer(20, 0), ball, enemies,
            new PlayMode(0, 0)));
    }

    @Test
    public void testOffside4() {
        Player[] enemies = createEnemyPlayers(-10, -20, -20, 12);

        Ball ball = createBall(-14, 0);

        // Both enemies and the ball sit at negative x, yet the test expects 0 rather than -10, -20
        // or the ball's -14.
        Assert.assertEquals(0, SituationAnalysis
            .getEnemiesOffsideLine(ball, enemies, new PlayMode(0, 0)), DELTA);

        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(-2, 0), ball, enemies,
            new PlayMode(0, 0)));
        Assert.assertTrue(SituationAnalysis.isOffside(createPlayer(20, 0), ball, enemies,
            new PlayMode(0, 0)));
    }

    @Test
    public void testOffsideAllEnemiesInvalid() {
        Player[] enemies = createEnemyPlayers(-10, -20, -20, 12);

        Ball ball = createBall(0, 0);

        // With every enemy marked invalid, the line is still expected at 0, and players at x -1
        // and 1 fall on either side of it.
        for (Player enemy : enemies) {
            enemy.setInvalid();
        }

        Assert.assertEquals(0, SituationAnalysis
            .getEnemiesOffsideLine(ball, enemies, new PlayMode(0, 0)), DELTA);

        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(-1, 0), ball, enemies,
            new PlayMode(0, 0)));
        Assert.assertTrue(SituationAnalysis.isOffside(createPlayer(1, 0), ball, enemies,
            new PlayMode(0, 0)));
    }

    @Test
    public void testOffsideKickIn() {
        Player[] enemies = createEnemyPlayers(10, -20, 14, -2, 68, 0);

        Ball ball = createBall(0, 0);

        // Under the play mode built with 6 as its first argument, the expected line is 52.5, so
        // the player at x 20, offside in testOffside1, is expected not offside here.
        Assert.assertEquals(52.5, SituationAnalysis
            .getEnemiesOffsideLine(ball, enemies, new PlayMode(6, 0)), DELTA);

        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(14, 0), ball, enemies,
            new PlayMode(6, 0)));
        Assert.assertFalse(SituationAnalysis.isOffside(createPlayer(20, 0), ball, enemies,
            new PlayMode(6, 0)));
    }

    @Test
    public void testThreadValue() {
        Player enemy = createPlayer(-10, -20, -5);
        Player own = createPlayer(-10, -20, 5);
        Ball ball = createBall(-10, -20);

        // Both players sit on the ball, and the expected threat is 0 for the enemy and the own
        // player alike.
        Assert.assertEquals(0, SituationAnalysis.getThreatValueForPlayer(ball, enemy), DELTA);
        Assert.assertEquals(0, SituationAnalysis.getThreatValueForPlayer(ball, own), DELTA);
    }
}
