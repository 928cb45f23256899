/*
 * Sends 100000 random simulated-ball messages through getMessage and parses each string back with
 * MessageFactory. Every decoded field must match the sent one: kick type and flag exactly,
 * position within 0.7 and velocity within 0.1.
 */
package valravio.system.tactics.communication;

import java.util.Random;

import valravio.SimpleKickOffTestCase;
import valravio.toolkit.math.Vector2D;

import org.junit.Test;

public class SimulatedBallMessageTest extends SimpleKickOffTestCase {

	private static int TEST_COUNT = 100000;

	@Test
	public void testRandom() {
		
		// The seed is taken from the clock, so each run checks different random values.
		Random rand = new Random(System.currentTimeMillis());
		MessageFactory factory = new MessageFactory();

		for (int test = 0; test < TEST_COUNT; ++test) {
			// The kick type is fixed at 2, TYPE_CLEAR_BALL.
			int type = 2;

			Vector2D random_ball_vel = getRandomVelocity();
			Vector2D random_ball_pos = getRandomPosition();

			boolean has_kicked = rand.nextBoolean();

			SimulatedBallMessage sender = new SimulatedBallMessage();
			sender.setData(random_ball_pos, random_ball_vel, type, has_kicked);

			SimulatedBallMessage receiver = (SimulatedBallMessage) factory.parseMessage(sender.getMessage(), 1, 123.0, 1, null);
			assertNotNull(receiver);

			// check for type
			
			assertEquals(type, receiver.getKickType());
			assertEquals(has_kicked, receiver.hasEnemyKicked());

			// The five-character encoding is lossy, so the comparisons allow tolerances: 0.7 per
			// position axis and 0.1 per velocity axis.
			assertEquals(random_ball_pos.getX(), receiver.getBallPosition().getX(), 0.7);
			assertEquals(random_ball_pos.getY(), receiver.getBallPosition().getY(), 0.7);

			assertEquals(random_ball_vel.getX(), receiver.getBallVelocity().getX(), 0.1);
			assertEquals(random_ball_vel.getY(), receiver.getBallVelocity().getY(), 0.1);
			
		}
	}
	
}
