/*
 * Runs 5000 round trips of OwnPlayersMessage: two random players are encoded with setPlayers and
 * getMessage, the text is parsed back by a MessageFactory, and the decoded copies must keep each
 * player's abstraction and timestamp and lie within 0.55 of the sent position.
 */
package valravio.system.tactics.communication;

import valravio.SimpleKickOffTestCase;
import valravio.system.worldmodel.Player;

/**
 * This junit test tests the OwnPlayersMessage class.
 */
public class OwnPlayersMessageTest extends SimpleKickOffTestCase {
  
  /**
   * Method: protected void setUp() throws Exception.
   */
  protected void setUp() throws Exception {
    super.setUp();
  }
  
  /**
   * Method: protected void tearDown() throws Exception.
   */
  protected void tearDown() throws Exception {
    super.tearDown();
  }
  
  /**
   * Method: public void testGetMessage().
   */
  public void testGetMessage() {
  	for (int i = 0; i < 5000; i++) {
  		Player one = getRandomPlayer(10 + i);
  		Player two = getRandomPlayer(9 + i);
  		MessageFactory factory = new MessageFactory();
  		factory.init(this.getSingleInstanceStorage());
  		OwnPlayersMessage message = new OwnPlayersMessage();
  		message.setPlayers(one, two);
  		String sent = message.getMessage();
  		
  		// The cycle passed here is what decodePlayer uses to lift the 3-bit timestamp, adding 8
  		// while it lies below the cycle minus 8.
  		Message recv = factory.parseMessage(sent, 7, 123.4, 12 + i, null);
  		assertTrue(recv instanceof OwnPlayersMessage);
  		
  		Player recv_one = new Player();
  		Player recv_two = new Player();
  		OwnPlayersMessage received = (OwnPlayersMessage)recv;
  		received.writeFirstPlayer(recv_one);
  		received.writeSecondPlayer(recv_two);
  		
  		assertEquals(one.getAbstraction(), recv_one.getAbstraction());
  		assertEquals(one.getTimestamp(), recv_one.getTimestamp());
  		// Positions are rebuilt from a whole-degree angle and a distance cut to tenths, so they
  		// can only match within a tolerance.
  		double pos_dev = one.getPosition().distance(recv_one.getPosition());
  		assertTrue("dev was: " + pos_dev, pos_dev < 0.55);
  		
  		assertEquals(two.getAbstraction(), recv_two.getAbstraction());
  		assertEquals(two.getTimestamp(), recv_two.getTimestamp());
  		pos_dev = two.getPosition().distance(recv_two.getPosition());
  		assertTrue("dev was: " + pos_dev, pos_dev < 0.55);
  	}
  }	
  
}
