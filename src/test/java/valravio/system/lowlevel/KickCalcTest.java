/*
 * Checks that KickCalc gives zero ball acceleration when the ball lies 5 m from a resting player
 * at the origin. The server parameters come from a new SingleInstanceStorage.
 */
package valravio.system.lowlevel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class KickCalcTest {

	@Test
	public void ballOutOfReachCannotBeAccelerated() {
		SingleInstanceStorage sis = new SingleInstanceStorage();
		KickCalc calc = new KickCalc();
		// The storage given to init is the same one the server parameters are taken from below.
		calc.init(sis);
		ServerParameters sp = sis.getServerParameters();
		Ball ball = new Ball(new SafeVector2D(5.0, 0.0), SafeVector2D.ZERO);
		Player player = new Player(SafeVector2D.ZERO, SafeVector2D.ZERO);
		assertEquals(0.0, calc.getMaxBallAccelerationOptimized(player, ball, new Vector2D(1.0, 0.0), sp), 1e-9);
	}
}
