package valravio.system.tactics.communication;

import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

/**
* This class represents the basic information holder for one or two players which can be send to
* another agent.
*/
public abstract class PlayersMessage extends InterPlayerMessage {
  
  /**
   * Version-UID for Serialisation.
   */
  private static final long serialVersionUID = 1593343296639326723L;
  
  /* ************************************************************************ */
  /* *****************************  Attributes  ******************************* */
  /* ************************************************************************ */
	
	protected Player player_one_;
	protected Player player_two_;
	/**
	 * One vector is shared as the velocity of both players and as scratch space when decoding.
	 */
	protected Vector2D dummy_ = new Vector2D();
	
	/**
	 * The modulus used for the timestamps encoded in this message.
	 */
	private static final int MOD_CONSTANT_3 = 8;
  
  /* ************************************************************************ */
  /* **************************  Constructors  ****************************** */
  /* ************************************************************************ */
	
	/**
	 * Creates a new instance of PlayersMessage.
	 * 
	 * @param msg_ID the specific message id of this message type
	 */
	public PlayersMessage(int msg_ID) {
		super(msg_ID);
		player_one_ = new Player();
		player_two_ = new Player();
		resetPlayers();
		// Both players point to the same vector until setPlayers copies other values into them.
		this.player_one_.setVelocity(this.dummy_);
		this.player_two_.setVelocity(this.dummy_);
	}

  /* ************************************************************************ */
  /* *****************************  Setters  ******************************** */
  /* ************************************************************************ */
	
	public void setPlayers(Player player_one, Player player_two) {
		// Resets first, so a null argument leaves that slot as unum 0.
		resetPlayers();
		if (player_one != null)
			player_one.writeInto(this.player_one_);
		if (player_two != null)
			player_two.writeInto(this.player_two_);
	}
	
	public void writeFirstPlayer(Player into) {
		this.player_one_.writeInto(into);
	}
	
	public void writeSecondPlayer(Player into) {
		this.player_two_.writeInto(into);
	}
	
  /* ************************************************************************ */
  /* *****************************  Getters  ******************************** */
  /* ************************************************************************ */
	
	public Player getFirstPlayer() {
		return this.player_one_;
	}
	
	public Player getSecondPlayer() {
		return this.player_two_;
	}

  /* ************************************************************************ */
  /* *********************  Overriden From InterPlayerMsg  ******************* */
  /* ************************************************************************ */

	@Override
	public void updateHook() {
		boolean sign_one = (this.message_bytes_[0] & 2) != 0;
		boolean sign_two = (this.message_bytes_[0] & 1) != 0;
		decodePlayer(true, sign_one, 1, 9, true);
		decodePlayer(false, sign_two, 5, 9, false);
		// getMessage writes no velocity and no trust flag (byte 9 holds only the two timestamps),
		// so the velocity is never trustable.
		this.vel_trustable_ = false;
	}
	
	@Override
	public String getMessage() {
		// Rebuilds byte 0 every call so sign bits from an earlier call do not remain.
		this.message_bytes_[0] = 0 | getMessageType() << 2;
		this.message_bytes_[9] = 0;
		if (encodePlayer(this.player_one_, 1, 9, true)) {
			this.message_bytes_[0] = this.message_bytes_[0] | 2;
		}
		if (encodePlayer(this.player_two_, 5, 9, false)) {
			this.message_bytes_[0] = this.message_bytes_[0] | 1;
		}
		return toMessage(this.message_bytes_);
	}
	
  /* ************************************************************************ */
  /* **************************  Custom Methods  ****************************** */
  /* ************************************************************************ */

	/**
	 * This encodes the given player into the messages bytes.
	 * 
	 * @param player the player, which is going to be encoded
	 * @param start_index the start index for this player
	 * @param timestamp_index the index of the byte responsible for the timestamp
	 * @param timestamp_upper_bits if true the bits of the timestamp are written into the
	 * upper bits of the timestamp byte
	 * @return true, if the angle of the player's position is negative
	 */
	protected boolean encodePlayer(Player player, int start_index, int timestamp_index, boolean timestamp_upper_bits) {
		int unum = player.getUniformNumber();
		double angle = player.getPosition().getAngle();
		// The distance is truncated to a whole number here; getNK adds the first decimal place.
		int distance = (int)player.getPosition().getDistance();
		int nk = getNK(player.getPosition().getDistance());
		// the angle is transmitted as positive, while a bit indicates its sign
		message_bytes_[start_index] = (unum << 2);
		// The angle is rounded to whole degrees; 180 fits in eight bits split as 2 upper plus 6
		// lower.
		int angel_i = Math.abs((int)Math.round(angle));
		int angle_upper = angel_i >> 6;
		message_bytes_[start_index] = message_bytes_[start_index] | angle_upper;
		message_bytes_[start_index + 1] = angel_i & 63;
		// The upper part of the distance fills the next byte, and the two low bits go into bits
		// 4..5 of the following byte.
		int dist_upper = (distance >> 2);
		int dist_lower = (distance & 3);
		message_bytes_[start_index + 2] = dist_upper;
		message_bytes_[start_index + 3] = dist_lower << 4;
		// The tenths go into the low four bits; for example, 12.37 becomes 3.
		message_bytes_[start_index + 3] = message_bytes_[start_index + 3] | nk;
		int timestamp = (player.getLastChanged() % MOD_CONSTANT_3);
		if (timestamp_upper_bits) {
			timestamp = timestamp << 3;
		}
		// The timestamp is ORed in; getMessage clears byte 9 before encoding the players.
		this.message_bytes_[timestamp_index] = this.message_bytes_[timestamp_index] | timestamp;
		return (angle < 0);
	}
	
	/**
	 * This decodes the given player (a subset of the messages bytes).
	 * 
	 * @param player_one inidcates, if the decoded values should be written into player one (or player two)
	 * @param sign the sign for the angle value
	 * @param start_index the start index for this players bytes
	 * @param timestamp_index the index of the byte responsible for the timestamp
	 * @param timestamp_upper_bits if true the timestamp is extracted from the uppr bits in the timestamp byte
	 */
	protected void decodePlayer(boolean player_one, boolean sign, int start_index, int timestamp_index, boolean timestamp_upper_bits) {
		double angle = 0;
		double dist = 0;
		int unum = 0;
		unum = message_bytes_[start_index] >> 2;
		int timestamp = 0;
		if (timestamp_upper_bits) {
			int ts = this.message_bytes_[timestamp_index];
			ts = ts >> 3;
			timestamp = ts & 7;
		}
		else {
			timestamp = this.message_bytes_[timestamp_index] & 7;
		}
		// Raises the three-bit value by 8 until it is within 8 of the receiving cycle.
		while (timestamp < cycle_ - MOD_CONSTANT_3) {
			timestamp = timestamp + MOD_CONSTANT_3;
		}
		int angle_upper = (message_bytes_[start_index] & 3) << 6; // 00000011 and 6 left shifts
		int angle_lower = message_bytes_[start_index + 1];
		int angle_i = angle_upper | angle_lower;
		angle = angle_i;
		int distance_upper = (message_bytes_[start_index + 2] << 2);
		int distance_lower = (message_bytes_[start_index + 3] & 48) >> 4; // 00110000 and 4 right shifts
		int distance_i = distance_upper | distance_lower;
		dist = distance_i;
		int nk = message_bytes_[start_index + 3] & 15;
		// The tenths come back with no rounding, so up to 0.1 of distance is lost.
		dist += (nk * 0.1);
		if (sign)
			angle = angle * -1;
		if (player_one) {
			this.player_one_.setAbstraction(unum);
			this.dummy_.setPolarCoordinates(dist, angle);
			this.player_one_.setPosition(this.dummy_);
			this.player_one_.setTimestamp(timestamp);
		}
		else {
			this.player_two_.setAbstraction(unum);
			this.dummy_.setPolarCoordinates(dist, angle);
			this.player_two_.setPosition(this.dummy_);
			this.player_two_.setTimestamp(timestamp);
		}
	}
	
	/**
	 * This method calculates the 1/10 unit of distance for the given distance.
	 * 
	 * @param val the distance to encode
	 * @return the first decimal place of the given distance value
	 */
	protected int getNK(double val) {
		double nk = 0;
		// Negative values give negative tenths, which would corrupt the bits above.
		nk = val - (int)val;
		nk = nk * 10;
		return (int)nk;
	}
	
	/**
	 * Sets the Unums of the kept players to zero, so they point to the zero (inaccessible) player.
	 */
	protected void resetPlayers() {
		// Only the unum is reset; position and timestamp keep their earlier values.
		this.player_one_.setAbstraction(0);
		this.player_two_.setAbstraction(0);
	}
  
}
