/*
 * Checks the choice passToTarget makes on the graz09 game system, with the ball 0.5 m ahead of a
 * player at the origin and the pass aimed at x 10. A receiver 35 m from that point gets no legal
 * main command, while a receiver standing on it gets a Kick. The same container serves both calls,
 * so the second result must be set by the second call.
 */
package valravio.system.lowlevel.execution;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.Kick;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

public class DribbleTest {

	@Test
	public void passIsKickedOnlyWhenTheReceiverGetsThereFirst() throws Exception {
		SingleInstanceStorage sis = new SingleInstanceStorage();
		// The storage is initialised with the game system before its execution and game info are
		// taken.
		sis.init(new GameSystem("data/game-systems/graz09.xml"));
		Dribble dribble = sis.getExecution();
		Player player = new Player(SafeVector2D.ZERO, SafeVector2D.ZERO);
		Ball ball = new Ball(new SafeVector2D(0.5, 0.0), SafeVector2D.ZERO);
		PlayerCommandContainer container = new PlayerCommandContainer();

		Player far_receiver = new Player(new SafeVector2D(-25.0, 0.0), SafeVector2D.ZERO);
		dribble.passToTarget(player, ball, far_receiver, sis.getGameInfo(), container, 10.0, 0.0);
		assertFalse(Command.isLegalCommand(container.getMainCommand()));

		Player receiver_at_target = new Player(new SafeVector2D(10.0, 0.0), SafeVector2D.ZERO);
		dribble.passToTarget(player, ball, receiver_at_target, sis.getGameInfo(), container, 10.0, 0.0);
		assertTrue(container.getMainCommand() instanceof Kick);
	}
}
