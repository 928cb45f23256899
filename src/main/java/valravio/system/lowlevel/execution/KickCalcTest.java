/*
 * Calls the execution's accelerateBallToCertainVelocity once, for a default Player and a ball at a
 * fixed position, with a desired velocity of 0.001 along x. The test has no assertions and passes
 * if the call returns without an exception.
 */
package valravio.system.lowlevel.execution;

import valravio.SimpleKickOffTestCase;
import valravio.system.PlayerCommandContainer;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

import org.junit.Test;

public class KickCalcTest extends SimpleKickOffTestCase {

    @Test
    public void testOptimalIntersectionPointAccelerateBall() {
        Vector2D ball_pos = new Vector2D(27.73249999999998, 24.9834);
        Vector2D des = new Vector2D(0.001, 0.0);
        Player player = new Player();
        Ball ball = new Ball();
        ball.setPosition(ball_pos);
        PlayerCommandContainer cm = new PlayerCommandContainer(); 
        // The command is written into cm, which is not inspected afterwards.
        this.getSingleInstanceStorage().getExecution().accelerateBallToCertainVelocity(player, ball, des, cm);
    }
}
