/*
 * Checks getTackleDirection for a player at x 40 with the ball 0.5 m ahead, on the graz09 game
 * system. With no enemies the result is the goal direction relative to the body. With a goalie in
 * front at x 50, turning the body by 90 degrees moves the result by -90 degrees.
 */
package valravio.system.lowlevel.execution;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

public class ExecMidlevelTackleDirectionTest {

	@Test
	public void freeGoalGivesTheBodyAngleToTheGoal() throws Exception {
		SingleInstanceStorage sis = new SingleInstanceStorage();
		sis.init(new GameSystem("data/game-systems/graz09.xml"));
		Player player = new Player(new SafeVector2D(40.0, 0.0), SafeVector2D.ZERO);
		// With the body at 90 degrees, the expected -90 is a goal direction of 0 minus the body's
		// 90.
		player.setBodyFacingDirection(90.0);
		Ball ball = new Ball(new SafeVector2D(40.5, 0.0), SafeVector2D.ZERO);

		assertEquals(-90.0, sis.getExecution().getTackleDirection(player, ball, new ArrayList<Player>(),
				0.0, sis.getServerParameters()), 1e-6);
	}

	@Test
	public void goalieInFrontGivesADirectionRelativeToTheBody() throws Exception {
		SingleInstanceStorage sis = new SingleInstanceStorage();
		sis.init(new GameSystem("data/game-systems/graz09.xml"));
		Player player = new Player(new SafeVector2D(40.0, 0.0), SafeVector2D.ZERO);
		Ball ball = new Ball(new SafeVector2D(40.5, 0.0), SafeVector2D.ZERO);
		Player goalie = new Player(new SafeVector2D(50.0, 0.0), SafeVector2D.ZERO);
		goalie.setGoalie(true);
		ArrayList<Player> enemies = new ArrayList<Player>();
		enemies.add(goalie);

		// The first call uses the player's default body direction. The second call must subtract
		// the 90 degrees set in between, so the test holds whatever absolute direction the goalie
		// case picks.
		double facing_goal = sis.getExecution().getTackleDirection(player, ball, enemies, 0.0,
				sis.getServerParameters());
		player.setBodyFacingDirection(90.0);
		assertEquals(facing_goal - 90.0, sis.getExecution().getTackleDirection(player, ball, enemies,
				0.0, sis.getServerParameters()), 1e-6);
	}
}
