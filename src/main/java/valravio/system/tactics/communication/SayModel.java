package valravio.system.tactics.communication;

import java.util.Arrays;
import java.util.Random;

import valravio.system.GameInfo;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.execution.Intentions;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.DistanceComparator;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * A central controlling module for communication aspects.
 * Not all messages are sent by this module.
 * This module determines the responsibility of an agent in a team.
 *
 */
public class SayModel implements SynchronisationObserver, SingleInstance {
	
	/** Observer message type: say ball position and velocity */
	public static final int SAY_BALL = 0;
	
	/** Observer message type: say information about two own players */
	public static final int SAY_OWNPLAYERS = 1;
	
	/** Observer message type: say information about two enemy players */
	public static final int SAY_ENEMYPLAYERS = 2;
	
	/** Observer message type: receive blackboard information */
	public static final int RECEIVE_BO = 3;
	
	/** Observer message type: set blackboard information */
	public static final int SET_BO = 4;
	
	/**
	 * Returned for message types this model does not know.
	 */
	public static final int UNKNOWN_MESSAGE = -1;
	
	public static final boolean ENABLED = true;
	
	/** Duration (in cycles) until the ball information is considered too old to say. */
	private static final int BALL_TIMEOUT = 3;
	
	/** Responsibility per player, indexed by uniform number minus one */
	public static final int[] responsibilities_ = {0,0,1,2,0,2,1,0,2,1,0};
	
	/**
	 * Defaults to 0 (ball) when the agent's abstraction is outside 1..10, since init() leaves it
	 * unset then.
	 */
	private int responsibility_;
	private WorldModel wm_;
	private GameInfo game_info_;
	private ServerParameters server_parameters_;
	private GameSystem game_system_;
	private LowlevelDebug lld_;
	
	private int say_pass_counter_ = -1;
	private int say_pass_target_ = -1;
	
	
	/**
	 * Scratch buffers of uniform numbers rebuilt on every getSuitableOwnPlayers call; 11 slots
	 * cover a full team.
	 */
	private int[] ball_senders_;
	private int[] normal_senders_;
	
	/**
	 * Stored into say_pass_counter_ when a direct pass is intended during sendBall.
	 */
	private final int NUM_OF_CYCLES_TO_SEND_BALL_AFTER_PASS = 5;
	
	/**
	 * Reused scratch players so message building allocates nothing per cycle; an abstraction of 0
	 * marks a slot as unfilled.
	 */
	private Player dummy_one_;
	private Player dummy_two_;
	
	private Player dummy_three_;
	private Player dummy_four_;
	
	private Random rand_;
	
	// This field is used to temporary hold commands that are sent but have to be
	// queued through the agent.
	private InterPlayerMessage queued_message_ = null;
	
	protected PositionCalculation pos_calc_;
	
	private static final double LOW_RECOVERY_THRESHOLD = 0.75;
	
	/** Maximum age of player in cycles to be eligible for a message */
	public static final int MAX_PLAYER_AGE = 3;
	
	private static final double MAX_DIST_TO_BALL = 30;
	private static final double MAX_DIST_TO_BALL_OWNER = 30;
	
	private Vector2D dummy_vector_;
	
	private DistanceComparator distance_to_ball_comparator_;
	
	protected boolean sent_out_of_stamina_;
	
	public SayModel() {
		dummy_one_ = new Player();
		dummy_two_ = new Player();
		dummy_three_ = new Player();
		dummy_four_ = new Player();
		dummy_vector_ = new Vector2D();
		ball_senders_ = new int[11];
		normal_senders_ = new int[11];
		// Fixed seed, so the random choice among ball senders repeats identically from run to run.
		rand_ = new Random(123456);
		// The reference point is replaced with the ball via reset() before each sort.
		distance_to_ball_comparator_ = new DistanceComparator(SafeVector2D.ZERO);
	}
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		int abstraction = single_instance_storage.getGameInfo().getAbstraction();
		// Only abstractions 1..10 pick a responsibility here, although the table has 11 entries.
		if (abstraction >= 1 && abstraction < 11) {
			responsibility_ = responsibilities_[abstraction - 1];
		}
		wm_ = single_instance_storage.getWorldModel();
		game_system_ = single_instance_storage.getGameSystem();
		server_parameters_ = single_instance_storage.getServerParameters();
		game_info_ = single_instance_storage.getGameInfo();
		lld_ = single_instance_storage.getLowlevelDebug();
		pos_calc_ = single_instance_storage.getPositionCalculation();
		sent_out_of_stamina_ = false;
	}
	
	
	@Override
	public void notifyObserver(int message_type) {
		if (wm_ == null) {
			return;
		}
		
		// out of stamina (or low recovery)
		if ((wm_.getWorldState().getPlayer(game_info_.getAbstraction()).getRecovery() < LOW_RECOVERY_THRESHOLD) && !sent_out_of_stamina_ && wm_.getWorldState().getCycle() > 0) {
			sendOutOfStamina();
			return;
		}
		
		// only say something if no say command is set yet
		if (wm_.getImpression().getPlayerCommandContainer().getCommand(5) == null) {
			boolean has_ball = hasBall();
			// last resort: if we're the only who has seen the ball then let's say it
			if (has_ball && ballActual()) {
				sendBall(has_ball);
			}
			else if (responsibility_ == 0 && ballActual() || has_ball) {
				sendBall(has_ball);
			}
			else if (responsibility_ == 1) {
				sendOwnPlayers();
			}
			else if (responsibility_ == 2) {
				// Enemy-player sayers fall back to the ball when fewer than two suitable enemies
				// exist.
				if (!sendEnemyPlayers()) {
					sendBall(has_ball);
				}
			}
			else {
				sendBall(has_ball);
			}
		}
	}
	
	public void sendRunningPass(Ball simulated_ball, int target, SafeVector2D target_position) {
		RunningPassMessage running_pass_message = wm_.getImpression().getPlayerCommandContainer().getAndSetRunningPassMessage();
		running_pass_message.setData(simulated_ball.getPosition(), simulated_ball.getVelocity(), target, target_position);
		// Held here instead of being sent, so the agent can send it later.
		queued_message_ = running_pass_message;
	}
	
	public void sendPass(Ball simulated_ball, int target) {
		PassMessage pass_message = wm_.getImpression().getPlayerCommandContainer().getAndSetPassMessage();
		pass_message.setData(simulated_ball.getPosition(), simulated_ball.getVelocity(), target);
		queued_message_ = pass_message;
	}
	
	public void sendSimulatedBall(Ball simulated_ball, int action_type, boolean enemy_tackled) {
		SimulatedBallMessage simulated_ball_message = wm_.getImpression().getPlayerCommandContainer().getAndSetSimulatedBallMessage();
		simulated_ball_message.setData(simulated_ball.getPosition(), simulated_ball.getVelocity(), action_type, enemy_tackled);
		queued_message_ = simulated_ball_message;
	}
	
	private void sendOutOfStamina() {
		System.out.println(String.format("[%2d:%d] Out of stamina", game_info_.getAbstraction(), wm_.getWorldState().getCycle()));
		wm_.getImpression().getPlayerCommandContainer().getAndSetOutOfStaminaMessage();
		sent_out_of_stamina_ = true;
	}
	
	private void sendBall(boolean has_ball) {
		BallMessage m = wm_.getImpression().getPlayerCommandContainer().getAndSetBallMessage();
		// The ball is copied into the message even when it is stale.
		m.setBall(wm_.getWorldState().getBall());
		
		if (has_ball) {
			
			int intention = wm_.getImpression().getIntention();
			
			if (Intentions.isDirectPass(intention)) {
				say_pass_target_ = Intentions.getDirectPassTarget(intention);
				say_pass_counter_ = NUM_OF_CYCLES_TO_SEND_BALL_AFTER_PASS;
			}
		}
	}
	
	/**
	 * Writes information about two enemy players into %%2class:EnemyPlayersMessage.
	 * @return true, iff there are two suitable enemy players.
	 */
	private boolean sendEnemyPlayers() {
		Player[] players = wm_.getWorldState().getEnemyPlayers();
		resetDummyPlayers();
		if (getSuitableEnemyPlayers(players, dummy_one_, dummy_two_)) {
			EnemyPlayersMessage m = wm_.getImpression().getPlayerCommandContainer().getAndSetEnemyPlayersMessage();
			m.setPlayers(dummy_one_, dummy_two_);
			return true;
		}
		return false;
	}
	
	/**
	 * Writes information about two own players into %%2class:OwnPlayersMessage.
	 * If no suitable own player is found for a slot, the agent itself is used instead.
	 */
	private void sendOwnPlayers() {
		Player[] players = wm_.getWorldState().getOwnPlayers();
		resetDummyPlayers();
		getSuitableOwnPlayers(players, dummy_one_, dummy_two_);
		// Abstraction 0 means no suitable player was written, so the agent itself fills the slot.
		if (dummy_one_.getAbstraction() == 0) {
			wm_.getWorldState().getPlayer(game_info_.getAbstraction()).writeInto(dummy_one_);
		}
		if (dummy_two_.getAbstraction() == 0) {
			wm_.getWorldState().getPlayer(game_info_.getAbstraction()).writeInto(dummy_two_);
		}
		OwnPlayersMessage m = wm_.getImpression().getPlayerCommandContainer().getAndSetOwnPlayersMessage();
		m.setPlayers(dummy_one_, dummy_two_);
	}
	
	private void resetDummyPlayers() {
		dummy_one_.setAbstraction(0);
		dummy_two_.setAbstraction(0);
		dummy_three_.setAbstraction(0);
		dummy_four_.setAbstraction(0);
	}
	
	/**
	 * Writes information about two suitable enemy players into the two parameters.
	 * Suitable players are players seen in the current cycle, that are close to the ball and that have a single
	 * predicted abstraction.
	 * @param players The non-modifyable array of enemy players.
	 * @param first the first suitable player (will be modified)
	 * @param second the second suitable player (will be modified)
	 * @return true iff there are two suitable players.
	 */
	private boolean getSuitableEnemyPlayers(Player[] players, Player first, Player second) {
		boolean _first = true;
		
		Ball ball = wm_.getWorldState().getBall();
		if (ball.valid()) {
			distance_to_ball_comparator_.reset(ball);
			// Sorts a copy so the caller's array keeps its order.
			Player[] sorted_players = Arrays.copyOf(players, players.length);
			Arrays.sort(sorted_players, distance_to_ball_comparator_);
			
			for (int i = 0; i < sorted_players.length; ++i) {
				Player player = sorted_players[i];
				// goalies share always
				if (player.isGoalie() && player.age(wm_.getWorldState().getCycle()) == 0 && player.hasSinglePredictedAbstraction()) {
					player.writeInto(first);
					_first = false;
				}
			}
			
			for (int i = 0; i < sorted_players.length; ++i) {
				Player player = sorted_players[i];
				// The second pass may pick the same goalie again for the second slot.
				if (player.age(wm_.getWorldState().getCycle()) == 0 && player.hasSinglePredictedAbstraction()) {
					if (!_first) {
						player.writeInto(second);
						return true;
					} else {
						player.writeInto(first);
						_first = false;
					}
				}
			}
			
		} else {
			// Without a valid ball the age and single-abstraction checks are skipped; the first
			// two valid players other than self are used.
			for (int i = 0; i < players.length; ++i) {
				if (players[i].valid() && players[i].getAbstraction() != game_info_.getAbstraction()) {
					if (!_first) {
						players[i].writeInto(second);
						return true;
					} else {
						players[i].writeInto(first);
						_first = false;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Writes players suitable for a deviation message into <code>targets</code>.
	 * @param own_players The non-modifyable array of all own players.
	 * @param targets The players that should be sent.
	 * @return True, iff the given array of <code>targets</code> was filled with usable players.
	 */
	public boolean getSuitableOwnPlayersForDeviationMessage(Player[] own_players, int cycle, WorldState world_state, Player... targets) {
		int players_count = 0;
		for (Player player : own_players) {
			// Only players seen within the last MAX_PLAYER_AGE cycles (0..2) qualify.
			if (player.valid() && player.age(cycle) < MAX_PLAYER_AGE) {
				
				pos_calc_.getStrategicPositionDeviance(dummy_vector_, player, game_system_.getRole(player.getAbstraction()), world_state);
				double distance_to_strategic_position = dummy_vector_.getDistance();
				
				// Players within 8.0 of their strategic position qualify; the deviation is
				// computed from the player's role.
				if (distance_to_strategic_position <= 8.0) {
					player.writeInto(targets[players_count]);
					players_count++;
				}
				
				// Returns as soon as every target is filled; on false the targets may hold a
				// partial prefix and the debug info shows how many.
				if (players_count == targets.length) {
					lld_.addDebugInfo("getSuitableOwnPlayersForDeviationMessage", "true");
					return true;
				}
			}
		}
		lld_.addDebugInfo("getSuitableOwnPlayersForDeviationMessage", "false"
				+ players_count);
		return false;
	}
	
	/**
	 * Writes information about two suitable own players into the two parameters.
	 * Suitable players are players with abstraction different from self, preferably
	 * players with ball responsibility.
	 * If there are more than two of those, two non-goalies are chosen at random
	 * to keep the variance among the selected players.
	 * @param players The non-modifyable array of own players.
	 * @param first the first suitable player (will be modified)
	 * @param second the second suitable player (will be modified)
	 */
	private void getSuitableOwnPlayers(Player[] players, Player first, Player second) {
		int ball_counter = 0;
		int normal_counter = 0;
		final int NOT_SET = -1;
		int uniform;
		int first_uniform = NOT_SET;
		int second_uniform = NOT_SET;
		
		// go through and select
		for (int i = 0; i < players.length; ++i) {
			Player player = players[i];
			
			if (player.valid() && player.getAbstraction() != game_info_.getAbstraction()) {
				// Uniform numbers must be 1..11 to index the table.
				if (responsibilities_[player.getUniformNumber()-1] == 0) {
					ball_senders_[ball_counter++] = player.getUniformNumber();
				}
				else {
					normal_senders_[normal_counter++] = player.getUniformNumber();
				}
			}
		}
		
		if (ball_counter == 0) {
			if (normal_counter > 0) {
				first_uniform = normal_senders_[0];
			}
			if (normal_counter > 1) {
				second_uniform = normal_senders_[1];
			}
		}
		else if (ball_counter == 1) {
			first_uniform = ball_senders_[0];
			
			if (normal_counter > 0) {
				second_uniform = normal_senders_[0];
			}
		}
		else if (ball_counter == 2) {
			first_uniform = ball_senders_[0];
			second_uniform = ball_senders_[1];
		}
		else {
			// at least 3 players with responsibility ball
			
			while (second_uniform == NOT_SET) {
				// choose someone
				int number = rand_.nextInt(ball_counter);
				uniform = ball_senders_[number];
				// Assumes own players are stored at index uniform-1.
				if (!players[uniform-1].isGoalie() && uniform != first_uniform) {
					if (first_uniform == NOT_SET) {
						first_uniform = uniform;
					}
					else {
						second_uniform = uniform;
					}
				}
			}
		}
		
		// write
		if (first_uniform != NOT_SET) {
			players[first_uniform-1].writeInto(first);
		}
		if (second_uniform != NOT_SET) {
			players[second_uniform-1].writeInto(second);
		}
	}
	
	public int getResponsibility(int uniform_nr) {
		return responsibilities_[uniform_nr - 1];
	}
	
	/**
	 * @return <code>true</code> iff the ball information is younger than BALL_TIMEOUT cycles.
	 */
	private boolean ballActual() {
		// With BALL_TIMEOUT 3, a ball seen in cycle 100 is current through cycle 102.
		return wm_.getWorldState().getCycle() - wm_.getWorldState().getBall().getTimestamp() < BALL_TIMEOUT;
	}
	
	/**
	 * @return <code>true</code> iff the own player can kick the ball according to
	 * 		the own world model.
	 */
	private boolean hasBall() {
		return wm_.getWorldState().getPlayer(game_info_.getAbstraction()).canKick(wm_.getWorldState().getBall(), server_parameters_);
	}
	
	/**
	 * Shows the responsibility of a player of a given id.
	 *
	 * @param unum
	 *           the uniform number of the player.
	 * @return the responsibility of the player identified by uniform number unum.
	 */
	public static String getResponsibilityString(int unum) {
		// unum must be in 1..11 or this throws.
		int resp = responsibilities_[unum - 1];
		if (resp == 0) {
			return "BALL";
		}
		else if (resp == 2) {
			return "ENEMY_PLAYERS";
		}
		else if (resp == 1) {
			return "OWN_PLAYERS";
		}
		return "UNKNOWN";
	}
}
