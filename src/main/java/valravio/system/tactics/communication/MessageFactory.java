package valravio.system.tactics.communication;

import java.util.HashMap;
import java.util.Map;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.worldmodel.WorldState;

/**
 * The Class MessageFactory parses messages.
 */
public class MessageFactory implements SingleInstance {
  
  /** The Constant HEAR_ID_DEBUG special debug tag to filter the messages with the desired id */
  public static final String HEAR_ID_DEBUG = "HEAR_ID";
  
  /** The lowlevel_debug_. */
  private LowlevelDebug lowlevel_debug_;
  
  /** The messages_. */
  private Map<Integer, InterPlayerMessage> messages_;
  
  /**
   * Instantiates a new message factory.
   */
  public MessageFactory() {
    // When two messages share a type ID, the first one registered wins, because registerMessage
    // ignores later duplicates.
    this.messages_ = new HashMap<Integer, InterPlayerMessage>();
    registerMessage(new BallMessage());
    registerMessage(new OwnPlayersMessage());
    registerMessage(new EnemyPlayersMessage());
    registerMessage(new RunningPassMessage());
    registerMessage(new SimulatedBallMessage());
    registerMessage(new PassMessage());
    registerMessage(new OutOfStaminaMessage());
  }
  
  public void init(SingleInstanceStorage single_instance_storage) {
    this.lowlevel_debug_ = single_instance_storage.getLowlevelDebug();
  }
  
  /**
   * Register a message to the message parser.
   * 
   * @param message
   *          the message
   */
  private void registerMessage(InterPlayerMessage message) {
    int id = message.getMessageType();
    // A message already registered under this ID is kept; the new one is dropped.
    if (this.messages_.containsKey(id)) return;
    this.messages_.put(id, message);
  }

  /**
   * Parses a message.
   * 
   * @param _message the message
   * @param sender the sender
   * @param direction the direction
   * @param cycle the cycle
   * @param world_state the world state
   * @return the message
   */
  public InterPlayerMessage parseMessage(String _message, int sender,
      double direction, int cycle, WorldState world_state) {
    // Quotes become spaces and are then trimmed away, so quoted and unquoted text parse alike; an
    // empty result makes charAt(0) throw.
    String message = _message.replaceAll("\"", " ").trim();
    int first_byte = SayCodeLookup.lookup(message.charAt(0));
    // The type ID is the first code without its two low bits, the same as Message.decodeID.
    first_byte >>= 2;
    if (this.lowlevel_debug_ != null && lowlevel_debug_.debug()) {
      this.lowlevel_debug_.addDebugInfo("received_msg", _message + "#" + sender + "#" + direction);
      this.lowlevel_debug_.addIntDebugInfo(HEAR_ID_DEBUG, first_byte);
    }
    InterPlayerMessage receveid_message = this.messages_.get(first_byte);
    // Unknown IDs yield a DummyMessage rather than null.
    if (receveid_message == null) return new DummyMessage();
    // ID 9 alone needs the world state for its update and is cast to
    // OwnPlayersDistanceDeviationMessage; any other class under ID 9 would fail that cast.
    if (first_byte != 9) {
      // The registered instance is reused and overwritten, so each parse changes the object an
      // earlier parse returned.
      receveid_message.update(message, sender, direction, cycle);
    } else {
      OwnPlayersDistanceDeviationMessage deviation_message = ((OwnPlayersDistanceDeviationMessage) receveid_message);
      deviation_message.update(message, sender, direction, cycle, world_state);
    }
    return receveid_message;
  }
  
  /**
   * Gets the message type id from a message.
   * 
   * @param message the message
   * @return the message type id
   */
  public static int getMessageTypeID(String message) {
    String mes = message.replaceAll("\"", " ").trim();
    int first_byte = SayCodeLookup.lookup(mes.charAt(0));
    first_byte >>= 2;
    return first_byte;
  }
}
