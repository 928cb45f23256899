package valravio.system.tactics.communication;

import valravio.system.Command;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
* This class represents an intention of a player to kick the ball to another team mate.
* This means that the value of the ball velocity is predetermined.
*/
public class PassMessage extends InterPlayerMessage {
	
	/**
	 * Version-UID for Serialisation.
	 */
	private static final long serialVersionUID = 512078151214325285L;
	
  /* ************************************************************************ */
  /* *****************************  Attributes  ******************************* */
  /* ************************************************************************ */

	private int receiver_unum_;
	private Vector2D ball_velocity_;
	private Vector2D ball_position_;
	
  /* ************************************************************************ */
  /* **************************  Constructors  ****************************** */
  /* ************************************************************************ */
	
	/**
	 * Creates a new instance of PassMessage.
	 */
	public PassMessage() {
		super(MESSAGE_TYPE);
		this.ball_velocity_ = new Vector2D();
		this.ball_position_ = new Vector2D();
	}

  /* ************************************************************************ */
  /* *****************************  Setters  ******************************** */
  /* ************************************************************************ */
	
	/**
	 * This sets both the ball position and velocity.
	 * 
	 * @param ball_pos the position of the ball at this time
	 * @param ball_vel the velocity of the ball at this time
	 * @param receiver_unum the unum of the receiving team mate
	 */
	public void setData(SafeVector2D ball_pos, SafeVector2D ball_vel, int receiver_unum) {
		ball_pos.writeInto(this.ball_position_);
		ball_vel.writeInto(this.ball_velocity_);
		this.receiver_unum_ = receiver_unum;
	}
	 
  /* ************************************************************************ */
  /* *****************************  Getters  ******************************** */
  /* ************************************************************************ */

	public int getReceiverUnum() {
		return this.receiver_unum_;
	}
	
	public SafeVector2D getBallVelocity() {
		return this.ball_velocity_;
	}
	
	public SafeVector2D getBallPosition() {
		return this.ball_position_;
	} 

  /* ************************************************************************ */
  /* ************************** Overriden From Command ************************ */
  /* ************************************************************************ */
	
  /**
  * Only for a smaller memory space, let equal return 0 always.
  */
  public int compareTo(Command o) {
    return 0;
  }
	
	@Override
	public void writeInto(Command command) {
		
	}
  
  /* ************************************************************************ */
  /* ***********************  Overriden From InterPlayerMsg  ***************** */
  /* ************************************************************************ */

	@Override
	public String getMessage() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("\"");
		// The type id is shifted left by two, in the same way as byte 0 of the binary messages.
		buffer.append(SayCodeLookup.lookup(getMessageType() << 2));
		// The ball state takes five characters, at indexes 1..5 once the leading quote is counted.
		buffer.append(NewCodec.encodePositionAndVelocityToString5(this.ball_position_, this.ball_velocity_));
		// The receiver unum takes one character, at index 6.
		buffer.append(SayCodeLookup.lookup(this.receiver_unum_));
		// A fixed three-character filler, so the message has the same length as the running pass
		// one.
		buffer.append("fre");
		buffer.append("\"");
		return buffer.toString();
	}
	
	@Override
	public String prettyPrint() {
		// Returns null, so callers that print messages must handle it.
		return null;
	}
	
	@Override
	public void updateHook() {
		// Writes to standard output every time a message is decoded.
		System.out.println("PassMessage.updateHook()");
		// The offsets include the leading quote: characters 1..5 hold the ball state and character
		// 6 holds the receiver.
		NewCodec.decodePositionAndVelocityFromString5(this.message_.substring(1,6), this.ball_position_, this.ball_velocity_);
		this.receiver_unum_ = SayCodeLookup.lookup(this.message_.charAt(6));
	}
	
  /* ************************************************************************ */
  /* ******************************  Constants  ******************************* */
  /* ************************************************************************ */
	
	/**
	 * This is the subclass specific message type id. 
	 */
	protected final static int MESSAGE_TYPE = 8;

}
