/*
 * Chooses which teammate's messages this player attends to, once per synchronisation notification,
 * and writes that choice into the attention command. notifyObserver first looks for a teammate
 * near the ball. If there is none, it picks a preferred responsibility group (ball, own players or
 * enemies), and setMessageTypeNeeded walks the groups in a fixed fallback order, asking
 * getSuitablePlayerNumber each time for a random hearable member. The groups are built in init
 * from SayModel's responsibility table, so init must run before any notification. A seeded Random
 * makes the random choices repeat from run to run.
 */
package valravio.system.tactics.communication;

import java.util.Random;

import valravio.system.GameInfo;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * HeAR model is responsible for managing the incoming messages
 * by moving the attention, so that a player can receive messages
 * from the teammates responsible for ball, own players or enemies.
 *
 * Responsibilities: 0 = ball, 1 = own players, 2 = enemies
 */
public class HearModel implements SynchronisationObserver, SingleInstance {
	/**
	 * after this age the hearer sets its attention to the ball
	 */
	private static final int HEAR_BALL_AGE = 1;
	
	/**
	 * Returned by getSuitablePlayerNumber when no member of a group passes its filters;
	 * setMessageTypeNeeded then tries the next group.
	 */
	private static final int NO_VALID_PLAYER = -1;
	/**
	 * A player is skipped while the current cycle minus its entry in player_avoidance_ is 3 or
	 * less.
	 */
	private static final int AVOID_PLAYER = 3;
	private static final String HEAR_PLAYER_CONSTITUTION = "hear_player";
	private static final String MESSAGE_TYPE_NEEDED = "msg type needed";
	private static final String RCV_MSG_TYPE = "rcg msg type";
	/**
	 * Status codes logged for each candidate under HEAR_PLAYER_CONSTITUTION: accepted, outside
	 * audio range, or rejected by the validity, self or avoidance test.
	 */
	private static final int PLAYER_VALID = 1;
	private static final int PLAYER_TOO_FAR = 2;
	private static final int PLAYER_INVALID = 3;
	/**
	 * Index i holds the responsibility of uniform number i + 1; this is the same array object
	 * SayModel holds.
	 */
	private static final int[] responsibilities_ = SayModel.responsibilities_;
	private GameInfo game_info_;
	private WorldModel world_model_;
	private LowlevelDebug lowlevel_debug_;
    private ServerParameters server_parameters_;
	/**
	 * Abstraction of the player to listen to, pushed into the attention command at the end of
	 * every notifyObserver call.
	 */
	private int attention_to_player_;
	private int[] ball_responsible_;
	private int[] enemy_player_responsible_;
	private int[] own_player_responsible_;
	private Random rand_;
	/**
	 * Scratch buffer reused by every getSuitablePlayerNumber call; its 11 slots bound how many
	 * candidates one group can contribute.
	 */
	private int[] suitable_players_;
	
	/**
	 * Cycle at which each player, indexed by uniform number minus one, was last avoided. The
	 * initial -4 makes everyone eligible from cycle 0, since 0 - (-4) = 4 exceeds AVOID_PLAYER.
	 */
	private int[] player_avoidance_ = new int[11];

	public HearModel() {
		for (int i = 0; i < 11; i++) {
			player_avoidance_[i] = -4;
		}
		suitable_players_ = new int[11];
		// Fixed seed, so the sequence of random picks is the same in every run.
		rand_ = new Random(123456);
	}
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		world_model_ = single_instance_storage.getWorldModel();
		lowlevel_debug_ = single_instance_storage.getLowlevelDebug();
		game_info_ = single_instance_storage.getGameInfo();
		// Default target until the first notification recomputes it.
		attention_to_player_ = 1;
		server_parameters_ = single_instance_storage.getServerParameters();
		
		// Builds the three group arrays that setMessageTypeNeeded reads; before this runs they are
		// null.
		generateResponsibilities();
	}
	
	public int getSelfAbstraction() {
		return game_info_.getAbstraction();
	}
	
	/************************************************************
	 * N O T I F I C A T I O N
	 ************************************************************/
	@Override
	public void notifyObserver(int message_type) {
		int current_cycle = world_model_.getWorldState().getCycle();
		int ball_age = world_model_.getWorldState().getBall().age(current_cycle);
		// A teammate near the ball takes priority and is already set as the target; the other
		// branches run only when none is found.
		if (!setAttentionToBallOwner()) {
			if (world_model_.getImpression().getIntention() == 1) {
				setMessageTypeNeeded(0);
			} else if (ball_age >= HEAR_BALL_AGE) { // ball out of view
				setMessageTypeNeeded(0);
			} else if (enemyCloseToBall(world_model_.getWorldState()) && (ball_age > 0)) {
				setMessageTypeNeeded(0);
			} else { // Do something else than listening to low frequency messages
				// Alternates groups each cycle: odd cycles ask for enemies (2), even cycles for
				// own players (1). For example, cycle 37 gives 2.
				int new_request = (current_cycle % 2 > 0) ? 2 : 1;
				setMessageTypeNeeded(new_request);
			}			
		}
		 // Runs on every notification, including when the ball-owner branch picked the target.
		 world_model_.getImpression().getPlayerCommandContainer().getAndSetAttentionto().setAbstraction(attention_to_player_);
		 lowlevel_debug_.addDebugInfo("hear_model_set", attention_to_player_);
	}
	
	
	/************************************************************/

	public void setMessageTypeNeeded(int responsibility) { 
		lowlevel_debug_.addIntDebugInfo(MESSAGE_TYPE_NEEDED, responsibility);
		// Each branch tries the three groups in its own order and falls back to this player's own
		// abstraction when all of them yield NO_VALID_PLAYER. Any value other than 0 or 2 takes
		// the own-players-first order.
		if (responsibility == 0) { // Here the ball is more important
			attention_to_player_ = getSuitablePlayerNumber(ball_responsible_);
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_= getSuitablePlayerNumber(own_player_responsible_);
			}
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_ = getSuitablePlayerNumber(enemy_player_responsible_);
			}
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_ = getSelfAbstraction();
			}
		}
		else if (responsibility == 2) { // Here the enemy is more important
			attention_to_player_ = getSuitablePlayerNumber(enemy_player_responsible_);
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_= getSuitablePlayerNumber(ball_responsible_);
			}
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_ = getSuitablePlayerNumber(own_player_responsible_);
			}
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_ = getSelfAbstraction();
			}
		} 
		else { // Here others are more important
			attention_to_player_ = getSuitablePlayerNumber(own_player_responsible_);
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_= getSuitablePlayerNumber(ball_responsible_);
			}
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_ = getSuitablePlayerNumber(enemy_player_responsible_);
			}
			if (attention_to_player_ == NO_VALID_PLAYER) {
				attention_to_player_ = getSelfAbstraction();
			}
		}
	}

	protected int getSuitablePlayerNumber(final int[] responsible_players) {
		// Filters the given uniform numbers and returns one survivor at random, or NO_VALID_PLAYER
		// when none passes.
		final SafeVector2D self_pos = world_model_.getWorldState().getPlayer(getSelfAbstraction()).getPosition();
		final int cycle = world_model_.getWorldState().getCycle();
		
		int player_counter = 0;
		for (int i = 0; i < responsible_players.length; i++) {
			final int unum = responsible_players[i];
			final Player target = world_model_.getWorldState().getPlayer(unum);
			
			// A candidate passes if it is valid or was seen less than 10 cycles ago, and is not
			// this player.
			boolean accept = target.valid() || target.age(cycle) < 10;
			accept = accept && target.getAbstraction() != getSelfAbstraction();
			
			if (accept && cycle - player_avoidance_[target.getUniformNumber()-1] > AVOID_PLAYER) {
				final SafeVector2D target_pos = target.getPosition();
				// An invalid position is accepted; a valid one must be closer than the server's
				// audio cut distance.
				if (!target_pos.isValid() || self_pos.distance(target_pos) < server_parameters_.getAudioCutDist() ) {
					lowlevel_debug_.addDebugInfo(HEAR_PLAYER_CONSTITUTION, unum, PLAYER_VALID);
					suitable_players_[player_counter++] = unum;
				}
				else {
					lowlevel_debug_.addDebugInfo(HEAR_PLAYER_CONSTITUTION, unum, PLAYER_TOO_FAR);
				}
			}
			else {
				lowlevel_debug_.addDebugInfo(HEAR_PLAYER_CONSTITUTION, unum, PLAYER_INVALID);
			}
		}
		
		if (player_counter == 0)
			return NO_VALID_PLAYER;
		
		// nextInt draws from 0..player_counter-1, so only slots filled in this call can be picked;
		// three survivors give index 0, 1 or 2.
		final int index = rand_.nextInt(player_counter);
		
		return suitable_players_[index];
	}
	
	public void setPlayerToListenTo(int unum) {
		attention_to_player_ = unum;
	}

	/**
	 * Two passes: the first counts each responsibility value to size the arrays, and the second
	 * fills them with uniform numbers (index + 1). For example, a 2 at index 4 puts uniform 5 into
	 * enemy_player_responsible_. Values other than 0, 1 and 2 land in no group.
	 */
	private void generateResponsibilities() {
		int ball_count = 0, enemy_count = 0, own_count = 0;
		for (int i = 0; i < responsibilities_.length; i++) {
			if (responsibilities_[i] == 0) {
				ball_count++;
			}
			if (responsibilities_[i] == 2) {
				enemy_count++;
			}
			if (responsibilities_[i] == 1) {
				own_count++;
			}
		}
		ball_responsible_ = new int[ball_count];
		enemy_player_responsible_ = new int[enemy_count];
		own_player_responsible_ = new int[own_count];
		ball_count = 0;
		enemy_count = 0;
		own_count = 0;
		for (int i = 0; i < responsibilities_.length; i++) {
			if (responsibilities_[i] == 0) {
				ball_responsible_[ball_count] = i + 1;
				ball_count++;
			}
			if (responsibilities_[i] == 2) {
				enemy_player_responsible_[enemy_count] = i + 1;
				enemy_count++;
			}
			if (responsibilities_[i] == 1) {
				own_player_responsible_[own_count] = i + 1;
				own_count++;
			}
		}
	}
	
	/**
	 * Get a random number from [0, size-1]
	 */
	public int getRandIndex(int size) {
		// Draws from Math.random rather than the seeded rand_, so the seed does not fix these
		// results.
		return (int) (Math.random() * size);
	}

	/**
	 * Checks whether one own player is close to the ball and listens to him
	 * @return Returns true, if there is an own close to the ball
	 */
	private boolean setAttentionToBallOwner() {
		// The first own player in iteration order that is valid, is not this player and is close
		// to the ball wins.
		for (Player p : world_model_.getWorldState().getOwnPlayers()) {
			if (p.getAbstraction() != getSelfAbstraction() && p.valid()
					&& p.ballClose(world_model_.getWorldState().getBall())) {
				setPlayerToListenTo(p.getAbstraction());
				return true;
			}
		}
		return false;
	}

	private boolean enemyCloseToBall(WorldState ws) {
		for (Player player : ws.getEnemyPlayers()) {
			if (player.valid() && player.ballClose(ws.getBall())) {
				return true;
			}
		}
		return false;
	}

	public void setReceivedMessageType(Message message) {
		// Only logs the type; the attention choice does not read it.
		final int type = message.getMessageType();
		lowlevel_debug_.addIntDebugInfo(RCV_MSG_TYPE, type);
	}
}
