package valravio.system.tactics.communication;

import valravio.system.Command;

/**
* This class holds information about two own players which can be send to another own player.
*/
public class OwnPlayersMessage extends PlayersMessage {
  
  /**
   * Version-UID for Serialisation.
   */
  private static final long serialVersionUID = -2866537882196212957L;
  
  /* ************************************************************************ */
  /* **************************  Constructors  ****************************** */
  /* ************************************************************************ */
	
	/**
	 * Creates a new instance of OwnPlayersMessage.
	 */
	public OwnPlayersMessage() {
		super(MESSAGE_TYPE);
	}

  /* ************************************************************************ */
  /* *********************  Overriden From InterPlayerMsg  ******************* */
  /* ************************** Overriden From Command ************************ */
  /* ************************************************************************ */
	
	public void writeInto(Command command) {}

	public int getMessageType() {
		return MESSAGE_TYPE;
	}
	
	public void updateHook() {
		// The two low bits of byte 0 hold the angle signs of player one and player two, as set in
		// getMessage.
		boolean sign_one = (message_bytes_[0] & 2) != 0;
		boolean sign_two = (message_bytes_[0] & 1) != 0;
		// Player one takes bytes 1..4 and the upper timestamp bits of byte 9; player two takes
		// bytes 5..8 and the lower bits.
		decodePlayer(true, sign_one, 1, 9, true);
		decodePlayer(false, sign_two, 5, 9, false);
	}
	
	@Override
	public String prettyPrint() {
		StringBuilder builder = new StringBuilder();
		builder.append("OWN PLAYERS: ");
		builder.append("P1 (");
		builder.append(player_one_.getUniformNumber());
		builder.append(") POS: ");
		builder.append(player_one_.getPosition().toRoundedString(2));
		builder.append("P2 (");
		builder.append(player_two_.getUniformNumber());
		builder.append(") POS: ");
		builder.append(player_two_.getPosition().toRoundedString(2));
		return builder.toString();
	}
	
	@Override
  /**
    * Sorts by the printed representation of the messages.
    */
  public int compareTo(Command o) {
    // Throws ClassCastException when compared with any other Command type.
    OwnPlayersMessage other = (OwnPlayersMessage) o;
    // Builds both printed strings for every comparison.
    return prettyPrint().compareTo(other.prettyPrint());
  } 
	
  /* ************************************************************************ */
  /* ******************************  Constants  ******************************* */
  /* ************************************************************************ */
	
	/**
	 * This is the subclass specific message type id. 
	 */
	protected final static int MESSAGE_TYPE = 2;
}
