/*
 * Drives MessageFactory.parseMessage with a fixed encoded string and with the default message of
 * each listed type, and checks that the factory picks the registered message whose type matches.
 * Each factory gets its debug helper from the base class's instance storage through init before
 * any parsing.
 */
package valravio.system.tactics.communication;

import valravio.SimpleKickOffTestCase;
import valravio.system.worldmodel.Player;

import org.junit.Test;

public class MessageFactoryTest extends SimpleKickOffTestCase {

  public MessageFactoryTest() {
    super();
  }
  
  @Test
  public void testParseMessage5() {
    String msg = "HIGffkLkO_";
    MessageFactory factory = new MessageFactory();
    factory.init(this.getSingleInstanceStorage());
    // A null world state is passed; parseMessage only uses it for type id 9.
    Message m = factory.parseMessage(msg, 1, 1, 1,null);
    // The result is cast and its two players are printed only when the string parses as type 2;
    // any other type skips the body.
    if (m.getMessageType() == 2) {
      System.out.println("ownplayers");
      OwnPlayersMessage message = (OwnPlayersMessage) m;
      Player player = new Player();
      message.writeFirstPlayer(player);
      System.out.println(player);
      message.writeSecondPlayer(player);
      System.out.println(player);
    }
  }
  
  @Test
  @SuppressWarnings("unchecked")
  public void testMessageTypes() 
  throws InstantiationException, IllegalAccessException {
    System.out.println("-------------------------------------\n\n");
    MessageFactory factory = new MessageFactory();
    factory.init(this.getSingleInstanceStorage());
    Class [] message_types = new Class[] {
        BallMessage.class,
        EnemyPlayersMessage.class,
        OwnPlayersMessage.class,
        PassMessage.class,
        RunningPassMessage.class,
        SimulatedBallMessage.class,
        OutOfStaminaMessage.class
    };
    for (int i = 0; i < message_types.length; i++) {
      Class message_class = message_types[i];
      System.out.println("TESTING: " + message_class.toString());
      // newInstance needs a public no-argument constructor on each listed class, and getMessage
      // then supplies an encoded string whose first character carries the type id.
      InterPlayerMessage message = (InterPlayerMessage) message_class.newInstance();
      Message m = factory.parseMessage(message.getMessage(), 1, 1, 1,null);
      if (message_class.equals(OwnPlayersDistanceDeviationMessage.class)) {
        m = factory.parseMessage("iaqspuaahG", 1, 1, 1,null);
      }
      System.out.println(message.getMessage());
      // parseMessage hands back the factory's registered instance for the decoded id, so equal
      // types show that dispatch on the first character worked; an unregistered id yields a
      // DummyMessage instead.
      assertEquals("Failed: " + message.getClass().toString() + " after parsing: " + m.getClass().toString(), 
          message.getMessageType(), m.getMessageType());
    }
  }

}
