/*
 * Carries a simulated ball's position and velocity, a two-bit kick type and whether an enemy
 * kicked. The data goes out as a quoted string of SayCodeLookup characters and is read back into
 * the same fields by updateHook. setData fills the fields before getMessage is called; on the
 * receiving side updateHook rebuilds them.
 */
package valravio.system.tactics.communication;

import valravio.system.Command;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * A message that contains the position and velocity of a simulated ball.
 *
 */
public class SimulatedBallMessage extends InterPlayerMessage {
	
	/**
	 * Only the low two bits of the kick type are sent, so these three values plus one spare code
	 * fit.
	 */
	public static final int TYPE_TACKLE = 0;
	public static final int TYPE_SCORE_GOAL = 1;
	public static final int TYPE_CLEAR_BALL = 2;
	
	private static final long serialVersionUID = 512078151214325285L;

	private Vector2D ball_velocity_ = new Vector2D();
	private Vector2D ball_position_ = new Vector2D();
	private StringBuilder internal_buffer_ = new StringBuilder();
	private boolean has_enemy_kicked_;
	
	private int kick_type_;
	
	public SimulatedBallMessage() {
		super(7);
	}
	
	public void setData(SafeVector2D ball_pos, SafeVector2D ball_vel, int type, boolean has_enemy_kicked) {
		ball_pos.writeInto(ball_position_);
		ball_vel.writeInto(ball_velocity_);
		kick_type_ = type;
		has_enemy_kicked_ = has_enemy_kicked;
	}
	
	public SafeVector2D getBallVelocity() {
		return ball_velocity_;
	}

	public SafeVector2D getBallPosition() {
		return ball_position_;
	}
	
	/**
	 * @return type of kick:
	 * SimulatedBallMessage.TYPE_TACKLE
	 * SimulatedBallMessage.TYPE_SCORE_GOAL,
	 * SimulatedBallMessage.TYPE_CLEAR_BALL,
	 */
	public int getKickType() {
		return kick_type_;
	}
	
	/**
	 * @return true iff the enemy kicked the ball, false if own player kicked.
	 */
	public boolean hasEnemyKicked() {
		return has_enemy_kicked_;
	}

	@Override
	public String getMessage() {
		/*
		 * quote + coded message + quote
		 * 0: message type and kick type
		 * 1 - 5: position and velocity
		 * 6 - 9: has enemy kicked
		 */
		
		
		internal_buffer_.delete(0, internal_buffer_.length());
		internal_buffer_.append('\"');
		
		// The first character packs the message type in the upper bits and the kick type in the
		// two lowest bits. Example: kick type 2 gives type*4+2. The result must stay below
		// SayCodeLookup.SIZE (74), so message types up to 17 fit.
		internal_buffer_.append(SayCodeLookup.lookup((getMessageType() << 2)  | (kick_type_& 0x03)));

		internal_buffer_.append(NewCodec.encodePositionAndVelocityToString5(ball_position_, ball_velocity_));
		
		if (has_enemy_kicked_) {
			internal_buffer_.append("kick");
		}
		else {
			// 'a' has code 0 in SayCodeLookup, so this flag's last character decodes to 0, while
			// the 'k' of "kick" decodes to 10.
			internal_buffer_.append("aaaa");
		}

		internal_buffer_.append('\"');
		
		return internal_buffer_.toString();
	}

	@Override
	public void updateHook() {
		
		kick_type_ = message_bytes_[0] & 0x03;
		
		// Position and velocity take exactly the five characters after the type character.
		NewCodec.decodePositionAndVelocityFromString5(message_.substring(1, 6), ball_position_, ball_velocity_);
		
		// Only index 9, the last of the four flag characters, is tested against 0.
		has_enemy_kicked_ = message_bytes_[9] != 0;
	}

	@Override
	public String prettyPrint() {
		return null;
	}

	@Override
	public void writeInto(Command target) {
	}

	@Override
	public int compareTo(Command o) {
		return 0;
	}
}
