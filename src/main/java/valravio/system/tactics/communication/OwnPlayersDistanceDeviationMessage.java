package valravio.system.tactics.communication;

import valravio.system.Command;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

/**
* <p>
* This class holds all information about four own players as a message, which can be send and received
* from another agent in the same team.<br>
* For each player the number and the distance deviance from its strategic position is computed on base
* of the given formation.
* </p>
* 
* <p>
* If the message is being received by another player it automatically calculates the deformation of the
* given set-up describing the situation on the field.
* </p>
*/
public class OwnPlayersDistanceDeviationMessage extends InterPlayerMessage {
	
	/**
	 * Version-UID for Serialisation.
	 */
	private static final long serialVersionUID = -2036149295848896542L;
  
  /* ************************************************************************ */
  /* *****************************  Attributes  ******************************* */
  /* ************************************************************************ */
  
  private PositionCalculation pos_calc_;
  private Roles roles_;
  private Vector2D dummy_vector_;
  private Vector2D dummy_vector_2_;
  
  /** Holds the four own players. */
  private Player[] players_;
  
  /* Some bit masking constants for encoding and decoding messages of this type. */
  private final int LOWER_THREE_BYTES = 0x07;
  private final int UPPER_THREE_BYTES = 0x38;
  
  /** Constant for the maximum expected deviation. */
  public static final double MAX_DEVIATION = 8;
  
  /** The number of players transmitted by this message */
  public static final int NUM_PLAYERS = 4;
  
  private WorldState world_state_;
  
  /* ************************************************************************ */
  /* **************************  Constructors  ****************************** */
  /* ************************************************************************ */
	
	/**
	 * Creates a new instance of OwnPlayersDeviationMessage with
	 * the given objects for computing strategic position and roles,
	 * and creates and keeps four zero Players.
	 * 
	 * @param pos_calc the known PositionCalculation instance (if null setPlayers won't work)
	 * @param roles the known Roles model (if null setPlayers won't work)
	 */
	public OwnPlayersDistanceDeviationMessage(PositionCalculation pos_calc, Roles roles) {
		// MESSAGE_TYPE is a static constant, so it can be passed to super before the fields are
		// set.
		super(MESSAGE_TYPE);
		this.pos_calc_ = pos_calc;
		this.roles_ = roles;
		dummy_vector_ = new Vector2D();
		dummy_vector_2_ = new Vector2D();
		// Four reusable holders, matching NUM_PLAYERS; decoding overwrites them in place instead
		// of allocating new players.
		players_ = new Player[] {new Player(), new Player(), new Player(),new Player()};
	}
	
	/**
	 * Creates a new instance of OwnPlayersDeviationMessage with a
	 * null PositionCalc and null Roles instance.
	 */
	public OwnPlayersDistanceDeviationMessage() {
		this(null, null);
	}
	
  /* ************************************************************************ */
  /* *****************************  Getters  ******************************** */
  /* ************************************************************************ */
	
	/**
	 * 
	 * @return number of players in this message.
	 */
	public int getPlayerCount() {
		return this.players_.length;
	}
	
	/**
	 * <p>
	 * This returns the array of contained players. Note: these are the players as kept
	 * by this message, and not copies. So keep that in mind when changing position and such.
	 * Better use writePlayer(..) and writePlayers(..).
	 * </p>
	 * @return the curtrently kept player array.
	 */
	public Player[] getPlayers() {
		return this.players_;
	}
	
	/**
	 * Writes the contained players into the given players array (which should have size >= number of
	 * players inside this message).
	 * 
	 * @param players the array, where players are to be written
	 */
	public void writePlayers(Player... players) {
		// Only checked when assertions are enabled; a shorter array otherwise fails with an index
		// exception.
		assert (players.length >= this.players_.length);
		for (int i = 0; i < this.players_.length; i++) {
			this.players_[i].writeInto(players[i]);
		}
	}
	
	/**
	 * This writes the player, who was given as the nr-th into the target.
	 * 
	 * @param target where to store the relevant player data
	 * @param nr the number of this player (in the order of its encoding) -> valid between 0 and 3 inclusively
	 */
	public void writePlayer(Player target, int nr) {
		// nr indexes the internal array directly, so values outside 0..3 throw.
		this.players_[nr].writeInto(target);
	}

  /* ************************************************************************ */
  /* *****************************  Setters  ******************************** */
  /* ************************************************************************ */
	
	/**
	 * This sets the players, who should be sent within this message. They are
	 * encoded into the message bytes.
	 * 
	 * @param world_state the world state used to compute the strategic positions
	 * @param players the players to encode
	 */
	public void setPlayers(WorldState world_state, Player... players) {
		// the timestamps are ORed in, so bits from an earlier call are cleared first
		clearMessageBytes();
		// collects the UNums of all players
		Integer[] unums = new Integer[players.length];
		// encodes each player into the message bytes
		int index = 0;
		// Encoding order sets the byte slots, and the unum id is built from the same order, so the
		// receiver must decode in this order.
		for (Player player : players) {
			// Needs pos_calc_ and roles_ from the two-argument constructor; with the no-argument
			// constructor this throws.
			encodePlayer(player, world_state, index);
			unums[index] = player.getAbstraction();
			index++;
		}
		// a single id for all unums is split up over the first three bytes
		int unum_id = IDGenerator.requestID(unums);
		// Byte 0 is rebuilt here: the type id in the upper bits, leaving the two low bits for the
		// high part of the unum id.
		message_bytes_[0] = getMessageType() << 2;
		// The id is spread over three bytes: bits from 7 upward go into byte 0, masked to two
		// bits, so ids of 512 or more lose bits.
		int unum_high = (unum_id >> 7);
		int unum_mid = (unum_id & 0x7E) >> 1;
		int unum_low = (unum_id & 1) << 5;
		message_bytes_[0] = message_bytes_[0] | (unum_high & 3);
		message_bytes_[1] = unum_mid;
		// This ORs into bit 5 of byte 2, above the first player's angle from encodePlayer.
		message_bytes_[2] = message_bytes_[2] | unum_low;
		// this writes the trustable-information into the last byte
		message_bytes_[9] = (message_bytes_[9] & 0x1F) | ((vel_trustable_ ? 1 : 0) << 5);
	}
	
	/**
	 * This encodes the given player into the messages bytes, the position of its bits
	 * is given by {@code index}.<br>
	 * <br>
	 * Attention: The order of the players has to be the same on both sides to be able to decode
	 * the message in the correct way.<br>
	 * <br>
	 * The encoding of a player is as follows: <br>
	 * 5 bits angle, 3 bits distance, 2 bits timestamp
	 * 
	 * @param player the player, which is going to be encoded
	 * @param world_state the world state used to compute the strategic position
	 * @param index the position of the player within this message
	 */
	private void encodePlayer(Player player, WorldState world_state, int index) {
		this.pos_calc_.getStrategicPositionDeviance(this.dummy_vector_, player, this.roles_.getRole(player.getAbstraction()), world_state);
		double angle = this.dummy_vector_.getAngle();
		angle = Calculation.normalizeAngleTo360(angle);
		double distance = this.dummy_vector_.getDistance();
		// Five bits split 360 degrees into 11.25-degree steps, so 350 degrees rounds to 31 and 355
		// rounds to 32, which is 360 degrees and is sent as 0.
		int interpolated_angle = interpolateAngle(angle, 5);
		// Three bits hold 0..7, so larger distances are capped at 7.
		int interpolated_distance = interpolateDistance(distance, 3);
		// The angles for players 0..3 go into bytes 2..5, and their distances into bytes 6 and 7.
		int start_byte = index + 2;
		int dist_byte = 6 + index / 2;
		// the angle takes the low five bits; bit 5 of byte 2 holds the lowest bit of the unum id
		message_bytes_[start_byte] = interpolated_angle % 32;
		// now for the distance, this determines, if the distance is written into the lower
		// bits (0,1,2) or the upper bits (3,4,5)
		boolean encode_distance_at_bigend = (index % 2) == 0; 
		if (encode_distance_at_bigend) {
			// Even indexes keep the low three bits of the distance byte and put their value into
			// bits 3..5.
			message_bytes_[dist_byte] = (message_bytes_[dist_byte] & LOWER_THREE_BYTES) | (interpolated_distance << 3);
		}
		else {
			// Odd indexes keep bits 3..5 and write the low three bits.
			message_bytes_[dist_byte] = (message_bytes_[dist_byte] & UPPER_THREE_BYTES) | (interpolated_distance & LOWER_THREE_BYTES);
		}
		int timestamp_byte = 8;
		if (index > 2) {
			timestamp_byte = 9;
		} 
		// this bit calculation is needed, so that the bits are in the correct position
		// for the next encoded player
		int timestamp_shift = 2 * (index % 3);
		
		// Only the cycle modulo 4 is sent; the receiver rebuilds it from its own cycle.
		int last_changed = (player.getLastChanged() % 4 & 0x03) << timestamp_shift;
		message_bytes_[timestamp_byte] = message_bytes_[timestamp_byte] | last_changed;
	}
	
	/**
	 * Inverse function of encodePlayer. See there for more information.
	 * 
	 * @param index the position of the player within this message
	 */
	private void decodePlayer(int index) {
		int start_byte = index + 2;
		int dist_byte = 6 + index / 2;
		boolean encode_distance_at_bigend = (index % 2) == 0; 
		double interpolated_angle = 0;
		double interpolated_distance = 0;
		// The angle step, without the unum id bit above it, is multiplied back by the step size
		// used in encodePlayer.
		interpolated_angle = (this.message_bytes_[start_byte] & 31) * (360 / Math.pow(2, 5));
		if (encode_distance_at_bigend) {
			interpolated_distance = (this.message_bytes_[dist_byte] & UPPER_THREE_BYTES) >> 3;
		}
		else {
			interpolated_distance = (this.message_bytes_[dist_byte] & LOWER_THREE_BYTES);
		}
		// The strategic position is recomputed on the receiver's side from its own world state and
		// the role of the decoded unum.
		this.pos_calc_.getStrategicPositionForGameMode(this.dummy_vector_, this.world_state_, this.roles_.getRole(this.players_[index].getAbstraction()));
		this.dummy_vector_2_.setPolarCoordinates(interpolated_distance, interpolated_angle);
		this.dummy_vector_.add(this.dummy_vector_2_); 
		this.players_[index].setPosition(this.dummy_vector_);
		// No velocity is carried, so it is set to zero.
		this.players_[index].setVelocity(Vector2D.ZERO);
		int timestamp_byte = 8;
		// who is encoded in this part of the byte
		if (index > 2) {
			timestamp_byte = 9;
		} 
		// bring the timestamp to the correct position in the byte
		int timestamp_shift = 2 * (index % 3);
		int last_changed_relative = (this.message_bytes_[timestamp_byte] >> timestamp_shift) & 0x03;
		// Raises the two-bit value by 4 until it is no more than 4 behind the receiving cycle; for
		// example, value 2 at cycle 13 becomes 10.
		while (last_changed_relative < cycle_ - 4) {
			last_changed_relative = last_changed_relative + 4;
		}
		this.players_[index].setTimestamp(last_changed_relative);
	}
	
	/**
	 * This function translates a distance into the given number of bits.
	 * 
	 * @param distance the distance to translate
	 * @param num_of_bits the number of bits to impact this distance
	 * @return the encoded distance
	 */
	private int interpolateDistance(double distance, int num_of_bits) {
		// With 3 bits the cap is 7, the largest value that fits in three bits.
		int max_val = (int)Math.pow(2, num_of_bits) - 1;
		if (distance > max_val) {
			return max_val;
		}
		else {
			return (int)Math.round(distance);
		}
	}
	
	private int interpolateAngle(double angle, int num_of_bits) {
		// For example, 5 bits give 360 / 32 = 11.25 degrees per step.
		double step_size = 360 / Math.pow(2, num_of_bits);
		return (int) Math.round(angle / step_size);
	}
	
	@Override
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
		return toMessage(message_bytes_);
	}
	
	@Override
	public String prettyPrint() {
		return "OWN_PLAYERS_DEVIATION_MSG: ";
	}
	
	@Override
	public int getMessageType() {
		return MESSAGE_TYPE;
	}

	@Override
	public void updateHook() {
		// this retrieves the id of the UNums, which is spread over the first three bytes
		int unum_high = message_bytes_[0] & 3;
		int unum_mid = message_bytes_[1];
		// Bit 5 of byte 2 holds the lowest bit of the id.
		int unum_low = (message_bytes_[2] & 32) >> 5;
		int id = (unum_high << 7) | (unum_mid << 1) | unum_low;
		Integer[] unums = IDGenerator.requestUnums(id);
		// this decodes each player - see the method for more detail
		for (int i = 0; i < 4; i++) {
			this.players_[i].setAbstraction(unums[i]);
			decodePlayer(i);
		}
		// Bit 5 of byte 9 holds the trustable flag; its low bits hold a timestamp.
		vel_trustable_ = (message_bytes_[9] >> 5) == 1;
	}
	
	/* ************************************************************************ */
	/* *************************  Object Specific Methods  ******************** */
	/* ************************************************************************ */
	
	public void update(String message, int sender, double direction, int cycle, WorldState world_state) {
		// The fields must be set before decoding: cycle_ is used for the timestamps and
		// world_state_ for the strategic positions.
		this.message_ = message;
		this.sender_ = sender;
		this.direction_ = direction;
		this.cycle_ = cycle;
		// needed to compute the strategic positions while decoding
		this.world_state_ = world_state;
		readMessageBytes();
		updateHook();
	}
	
  /* ************************************************************************ */
  /* ******************************  Constants  ******************************* */
  /* ************************************************************************ */
	
	/**
	 * This is the subclass specific message type id. 
	 */
	protected final static int MESSAGE_TYPE = 9;
}
