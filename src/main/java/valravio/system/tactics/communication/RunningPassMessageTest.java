/*
 * Sends TEST_COUNT random running passes through RunningPassMessage and MessageFactory parsing,
 * checking that the receiver unum survives exactly and the ball's x coordinate within 0.7.
 */
package valravio.system.tactics.communication;

import valravio.SimpleKickOffTestCase;
import valravio.toolkit.math.Vector2D;

/**
 * This is a junit test for the RunningPassMessage class.
 */
public class RunningPassMessageTest extends SimpleKickOffTestCase {
  
  public static int TEST_COUNT = 10000;
  
  public void testMessage() {
  	
  	// One sender is reused for every round, since setData overwrites all four encoded fields each
  	// time.
  	RunningPassMessage sender = new RunningPassMessage();
  	RunningPassMessage receiver = null;
  	MessageFactory factory = new MessageFactory();
  	factory.init(this.getSingleInstanceStorage());
  	
  	for (int test = 0; test < TEST_COUNT; test ++) {
  		Vector2D random_ball_vel = getRandomVelocity();
  		Vector2D random_ball_pos = getRandomPosition();
  		Vector2D random_target_pos = getRandomPosition();
  		// Cycles the unum through 1 to 11: test 10 gives 11, test 11 gives 1 again.
  		int unum =  (test % 11) + 1;
  		sender.setData(random_ball_pos, random_ball_vel, unum, random_target_pos);
  		
  		// fake sender data for parsing the message
  		receiver = (RunningPassMessage)factory.parseMessage(sender.getMessage(), unum, 123, 1, null);
  		
  		assertNotNull(receiver);
  		assertEquals(unum, receiver.getReceiverUnum());
  		assertEquals(random_ball_pos.getX(), receiver.getBallPosition().getX(), 0.7);
  	}
  }

}
