/*
 * Checks that a goal-kick position ID survives encoding. A random ID from 0 to 63, seeded by the
 * clock so each run differs, is written by one message and read back by another. The clean message
 * is then parsed by FreeformMessageFactory and must come back with the same message type.
 */
package valravio.system.tactics.communication;

import java.util.Random;

import valravio.SimpleKickOffTestCase;
import valravio.system.tactics.communication.coach.FreeformMessageFactory;
import valravio.system.tactics.communication.coach.GoalKickPositionMessage;

public class GoalKickPositionMessageTest extends SimpleKickOffTestCase {

	/**
	 * Test method for 'GoalKickPositionMessage.getMessage()'
	 */
	public void testGetMessage() {
		GoalKickPositionMessage sender = new GoalKickPositionMessage();
		GoalKickPositionMessage receiver = new GoalKickPositionMessage();
		Random rand = new Random(System.currentTimeMillis());
		sender.setID(rand.nextInt(64));
		receiver.update(sender.getCleanMessage(), 10);
		assertEquals(sender.getID(), receiver.getID());
		
		FreeformMessageFactory factory = new FreeformMessageFactory();
		GoalKickPositionMessage msg = (GoalKickPositionMessage) factory.getMessages(sender.getCleanMessage(), 1)[0];
		assertEquals(sender.getMessageType(), msg.getMessageType());
		assertEquals(sender.getID(), receiver.getID());
	}
}
