package valravio.system.tactics.communication;

import valravio.system.Command;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
* This class represents a pass of a player to a team mate, who is supposed to run to
* the given target position.
*/
public class RunningPassMessage extends InterPlayerMessage {
	
	/**
	 * Version-UID for Serialisation.
	 */
	private static final long serialVersionUID = 512078151214325285L;
	
  /* ************************************************************************ */
  /* *****************************  Attributes  ******************************* */
  /* ************************************************************************ */
	
	private int receiver_unum_;
	private Vector2D running_pass_target_;
	private Vector2D ball_velocity_;
	private Vector2D ball_position_;
	
  /* ************************************************************************ */
  /* **************************  Constructors  ****************************** */
  /* ************************************************************************ */
	
	/**
	 * Creates a new instance of RunningPassMessage.
	 */
	public RunningPassMessage() {
		super(MESSAGE_TYPE);
		this.running_pass_target_ = new Vector2D();
		this.ball_velocity_ = new Vector2D();
		this.ball_position_ = new Vector2D();
	}

  /* ************************************************************************ */
  /* *****************************  Setters  ******************************** */
  /* ************************************************************************ */
	
	/**
	 * This sets the ball position and velocity, the receiver and the target position.
	 * 
	 * @param ball_pos the position of the ball at this time
	 * @param ball_vel the velocity of the ball at this time
	 * @param receiver_unum the unum of the receiving team mate
	 * @param target_pos the target position of the running pass
	 */
	public void setData(SafeVector2D ball_pos, SafeVector2D ball_vel, int receiver_unum, SafeVector2D target_pos) {
		ball_pos.writeInto(this.ball_position_);
		ball_vel.writeInto(this.ball_velocity_);
		target_pos.writeInto(this.running_pass_target_);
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
	
	/**
	 * Carefull, with this you change an internal attribute of this message!
	 */
	public SafeVector2D getBallPosition() {
		return this.ball_position_;
	}
	
	/**
	 * Carefull, with this you change an internal attribute of this message!
	 */
	public SafeVector2D getRunningPassTargetPosition() {
		return this.running_pass_target_;
	}
	
  /* ************************************************************************ */
  /* **************************** Overriden From Command ********************** */
  /* ************************************************************************ */
	
	public void writeInto(Command command) {}
	
/* 
 * Only for a smaller memory space, let equal return 0
 */
	public int compareTo(Command o) {
		return 0;
	}
	
	
  /* ************************************************************************ */
  /* ***********************  Overriden From InterPlayerMsg  ***************** */
  /* ************************************************************************ */

	@Override
	public String getMessage() {
		StringBuilder buffer = new StringBuilder();
		// The new builder is already empty, so this delete has no effect.
		buffer.delete(0, buffer.length());
		buffer.append("\"");
		buffer.append(SayCodeLookup.lookup(getMessageType() << 2));
		buffer.append(NewCodec.encodePositionAndVelocityToString5(this.ball_position_, this.ball_velocity_));
		buffer.append(SayCodeLookup.lookup(this.receiver_unum_));
		// The target position takes three characters, starting at index 7.
		buffer.append(NewCodec.encodePositionToString3(this.running_pass_target_));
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
		NewCodec.decodePositionAndVelocityFromString5(this.message_.substring(1,6), this.ball_position_, this.ball_velocity_);
		// The receiver character sits at index 6, after the quote and the five-character ball
		// state.
		this.receiver_unum_ = SayCodeLookup.lookup(this.message_.charAt(6));
		// The substring runs to the end of the message and includes the closing quote.
		NewCodec.decodePositionFromString3(this.message_.substring(7), this.running_pass_target_);
	}
	
  /* ************************************************************************ */
  /* ******************************  Constants  ******************************* */
  /* ************************************************************************ */
	
	/**
	 * This is the subclass specific message type id.
	 */
	protected final static int MESSAGE_TYPE = 5;

}
