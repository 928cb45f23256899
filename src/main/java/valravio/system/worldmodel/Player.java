/*
 * Holds the world-model state of one simulated soccer player and keeps it current in two ways:
 * applySenseInfo overwrites the body-sense fields, while simulate replays the agent's own commands
 * locally through the simulate* methods. actualize advances position and velocity by one cycle and
 * predict by several, both using the player-type decay from ServerParameters. The query methods
 * (kick, catch, tackle, stamina, pass) derive their answers from the stored state plus server and
 * player-type parameters. correctDashPower rewrites a dash command's power according to its
 * intention and the current stamina. writeInto and writeIntoMirrored copy the state into another
 * Player, the mirrored form moving it to the other side of the field.
 */
package valravio.system.worldmodel;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.util.Arrays;

import valravio.system.Command;
import valravio.system.command.Attentionto;
import valravio.system.command.Catch;
import valravio.system.command.ChangeView;
import valravio.system.command.Dash;
import valravio.system.command.Move;
import valravio.system.command.NewDash;
import valravio.system.command.Pointto;
import valravio.system.command.Turn;
import valravio.system.command.TurnNeck;
import valravio.system.lowlevel.execution.Intentions;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class Player extends MovingObject {

	private static final long serialVersionUID = 6678221415520291823L;

	/**
	 * Constructors assign this value to abstraction_, and reset uses it for min_abstraction_ and
	 * max_abstraction_; because it is positive, such a player counts as own team under isOwn and
	 * ownTeam.
	 */
	public static final int NO_UNIFORM_NUMBER = 101;

	public static final int GOALIE_ABSTRACTION = 1;

	/**
	 * hasRequestedPass treats a pass request as live only while fewer than this many cycles have
	 * passed since setPassTimestamp.
	 */
	public static final int PASS_TIMEOUT_CYCLES = 7;

	/**
	 * mapV12ViewModeWidth converts sensed widths into these factors, and getViewingAngle and
	 * getSeeStep multiply by the stored factor.
	 */
	public static final double VIEW_FACTOR_NARROW = 1.0;

	public static final double VIEW_FACTOR_NORMAL = 2.0;

	public static final double VIEW_FACTOR_WIDE = 3.0;

	
	public static final double VIEW_FACTOR_HIGH = 1.0;

	public static final double VIEW_FACTOR_LOW = 0.5;


	//-----------------------------------------------------------------------

	// mode bit flags

	public static final int DISABLE = 0;

	/**
	 * Each flag below is a distinct power of two, so mode_ can hold several at once and each is
	 * tested with a bitwise and; DISABLE is zero and sets no bit.
	 */
	public static final int STAND = 1;

	public static final int KICK = 2;

	public static final int KICK_FAULT = 4;

	public static final int GOALIE = 8;

	public static final int CATCH = 16;

	public static final int CATCH_FAULT = 32;

	public static final int BALL_TO_PLAYER = 64;

	public static final int PLAYER_TO_BALL = 128;

	public static final int DISCARD = 256;

	public static final int LOST = 512;

	public static final int BALL_COLLIDE = 1024;

	public static final int PLAYER_COLLIDE = 2048;

	public static final int TACKLE = 4096;

	public static final int TACKLE_FAULT = 8192;

	public static final int BACK_PASS = 16384;

	public static final int FREE_KICK_FAULT = 32768;

	//-----------------------------------------------------------------------


	private static final int STAMINA_MIN_POSITION_SLOW = 800;

	/**
	 * The ACTION_* ids index action_count_, and NUM_ACTIONS is its required length; getActionCount
	 * answers -1 for an id outside 0 to NUM_ACTIONS - 1.
	 */
	public static final int ACTION_KICK = 0;

	public static final int ACTION_DASH = 1;

	public static final int ACTION_TURN = 2;

	public static final int ACTION_CATCH = 3;

	public static final int ACTION_MOVE = 4;

	public static final int ACTION_TURN_NECK = 5;

	public static final int ACTION_VIEW = 6;

	public static final int ACTION_SAY = 7;

	public static final int ACTION_TACKLE = 8;

	public static final int ACTION_POINT = 9;

	public static final int ACTION_ATTENTION = 10;

	public static final int NUM_ACTIONS = 11;

	/**
	 * The sign encodes the team, positive for own and negative for enemy, and getUniformNumber
	 * returns the magnitude; writeIntoMirrored negates it.
	 */
	private int abstraction_ = 101;

	private int mode_ = 1;

	private boolean is_goalie_ = false;

	/**
	 * A value of -1 marks no pass request, but hasRequestedPass still reports true while the
	 * current cycle is below 6, because current minus -1 stays under 7.
	 */
	private int pass_timestamp_ = -1;

	private double body_facing_direction_ = 0.0;

	private double relative_head_facing_direction_ = 0.0;

	/**
	 * The view factors stay at positive infinity until a view mode is set or sensed, so
	 * getViewingAngle and getSeeStep return infinite values for positive server parameters before
	 * then.
	 */
	private double view_mode_quality_ = Double.POSITIVE_INFINITY;

	private double view_mode_width_ = Double.POSITIVE_INFINITY;

	private double stamina_amount_ = 8000.0;

	private double effort_ = 1.0;

	private double recovery_ = 1.0;

	private double stamina_capacity_ = 148500.0;

	private double speed_amount_ = 0.0;

	private double speed_direction_ = 0.0;

	private char focus_team_ = '\u007f';

	private int focus_number_ = Integer.MAX_VALUE;

	private double arm_direction_ = Double.POSITIVE_INFINITY;

	private double arm_distance_ = Double.POSITIVE_INFINITY;

	private int arm_moveable_ = Integer.MAX_VALUE;

	private int arm_expires_ = Integer.MAX_VALUE;

	private int tackle_expires_ = Integer.MAX_VALUE;

	/**
	 * isCatchBanned treats any value above zero as a ban, and canCatch, canCatchReliable and
	 * getCatchProbability all check it before looking at distance.
	 */
	private double catch_ban_cycles_ = 0.0;

	private int kick_timestamp_ = -1;

	private int tackle_timestamp_ = -1;

	/**
	 * When min_abstraction_ and max_abstraction_ hold different values, the predicted identity is
	 * a range; hasSinglePredictedAbstraction reports whether it has narrowed to one value.
	 */
	private int min_abstraction_ = 101;

	private int max_abstraction_ = 101;

	public static enum Card {
		
		NONE,
		
		YELLOW,
		
		RED;
		
		/**
		 * Matching is exact and case-sensitive, so null, an empty string or "Red" all give NONE.
		 */
		public static Card fromString(String string) {
			
			if ("red".equals(string)) {
				return RED;
			} else if ("yellow".equals(string)) {
				return YELLOW;
			} else {
				return NONE;
			}
		}
		
	}
	
	private Card card_ = Card.NONE;

	private int card_ban_cycles_ = 0;



	/**
	 * Per-action counters indexed by the ACTION_* ids; reset zeroes each entry in place.
	 */
	private int[] action_count_ = new int[NUM_ACTIONS];

	/**
	 * Scratch vector that simulateDash, simulateNewDash, actualize, predict and
	 * getTackleOrFoulFailProbability overwrite on every call, so its contents are only valid
	 * inside the call that last wrote it.
	 */
	private Vector2D reuse_vector_ = new Vector2D();

	private Vector2D view_cone_pos_ = new Vector2D(-200,-200);

	private HeterogenousPlayerType player_type_;

	/**
	 * 2x2 position covariance; setPosCovar copies entries into this matrix rather than replacing
	 * it.
	 */
	private DenseDoubleMatrix2D pos_covar_ = new DenseDoubleMatrix2D(2,2);

	/**
	 * Every other constructor delegates here with zero position and velocity or the standard
	 * player type when those are omitted.
	 */
	public Player(SafeVector2D pos, SafeVector2D vel, HeterogenousPlayerType player_type) {
		super(pos,vel);
		player_type_ = player_type;
		abstraction_ = NO_UNIFORM_NUMBER;
	}

	public Player(SafeVector2D pos, SafeVector2D vel) {
		this (pos,vel,HeterogenousPlayerType.standard_player_type_);
	}

	public Player () {
		this(SafeVector2D.ZERO, SafeVector2D.ZERO,HeterogenousPlayerType.standard_player_type_);
	}

	public Player (HeterogenousPlayerType player_type) {
		this(SafeVector2D.ZERO, SafeVector2D.ZERO,player_type);
	}

	@Override
	public void reset() {
		// Restores each tracked field to its construction value, except the body facing, which
		// depends on the team sign through isOwn.
		super.reset();
		mode_ = STAND;
		is_goalie_ = false;
		pass_timestamp_ = -1;
		// An own player starts facing 0 degrees and any other player 180, so both sides face the
		// opposite goal in the same global frame.
		body_facing_direction_ = isOwn()? 0.0:180.0;
		relative_head_facing_direction_ = 0.0;
		view_mode_quality_ = Double.POSITIVE_INFINITY;
		view_mode_width_ = Double.POSITIVE_INFINITY;
		stamina_amount_ = 8000.0;
		effort_ = 1.0;
		recovery_ = 1.0;
		stamina_capacity_ = 148500.0;
		speed_amount_ = 0.0;
		speed_direction_ = 0.0;
		focus_team_ = '\u007f';
		focus_number_ = Integer.MAX_VALUE;
		arm_direction_ = Double.POSITIVE_INFINITY;
		arm_distance_ = Double.POSITIVE_INFINITY;
		arm_moveable_ = Integer.MAX_VALUE;
		arm_expires_ = Integer.MAX_VALUE;
		tackle_expires_ = Integer.MAX_VALUE;
		catch_ban_cycles_ = 0.0;
		kick_timestamp_ = -1;
		tackle_timestamp_ = -1;
		min_abstraction_ = NO_UNIFORM_NUMBER;
		max_abstraction_ = NO_UNIFORM_NUMBER;
		card_ = Card.NONE;
		for (int i = 0;i<action_count_.length;i++) {
			action_count_[i] = 0;
		}
		reuse_vector_.reset();
		view_cone_pos_.reset();
	}

	@Override
	public void reset(int cycle) {
		// The cycle argument is ignored; this does exactly what reset() does.
		reset();
	}


	public void setAbstraction(int abstraction) {
		abstraction_  = abstraction;
	}

	@Override
	public int getAbstraction() {
		return abstraction_;
	}

	public int getMode() {
		return mode_;
	}

	
	/**
	 * Replaces the whole bit mask. A set GOALIE bit turns is_goalie_ on, but a mask without it
	 * leaves is_goalie_ as it was; setGoalie keeps both in step.
	 */
	public void setMode(int mode) {
		mode_ = mode;
		if ((mode & GOALIE) != 0) {
			is_goalie_ = true;
		}
	}

	/**
	 * Only adds bits, so flags already set stay set, and is_goalie_ is not touched even when
	 * GOALIE is added.
	 */
	public void addMode(int mode) {
		mode_ |= mode;
	}

	public void setKickMode() {
		mode_ |= KICK;
	}

	/**
	 * Returns the internal matrix itself, so changes made by the caller change this player's
	 * covariance.
	 */
	public DenseDoubleMatrix2D getPosCovar() {
		return pos_covar_;
	}

	/**
	 * Copies the four entries one by one, so the caller's matrix is not retained and later changes
	 * to it do not reach this player.
	 */
	public void setPosCovar(DenseDoubleMatrix2D covar) {
		pos_covar_.set(0,0,covar.getQuick(0,0));
		pos_covar_.set(0,1,covar.getQuick(0,1));
		pos_covar_.set(1,0,covar.getQuick(1,0));
		pos_covar_.set(1,1,covar.getQuick(1,1));
	}

	public boolean isCollidedBall() {
		// Any of the three collision-related bits counts as a ball collision, whichever way the
		// contact is recorded.
		return ((mode_ & BALL_COLLIDE) == BALL_COLLIDE)
		|| ((mode_ & BALL_TO_PLAYER) == BALL_TO_PLAYER)
		|| ((mode_ & PLAYER_TO_BALL) == PLAYER_TO_BALL);
	}

	public boolean isKicking() {
		return (mode_ & KICK) == KICK;
	}

	public boolean isCatching() {
		return (mode_ & CATCH) == CATCH;
	}

	public boolean isTackling() {
		return (mode_ & TACKLE) == TACKLE;
	}

	public void setKickTimestamp(int cycle) {
		kick_timestamp_ = cycle;
	}

	public int getKickTimestamp() {
		return kick_timestamp_;
	}

	public void setViewConePosition(double x, double y) {
		view_cone_pos_.setCoordinates(x,y);
	}

	public Vector2D getViewConePosition() {
		return view_cone_pos_;
	}

	public void setTackleTimestamp(int cycle) {
		// A tackle also counts as a kick touch, so getKickTimestamp reflects the later of the two.
		tackle_timestamp_ = cycle;
		kick_timestamp_ = cycle;
	}

	public int getTackleTimestamp() {
		return tackle_timestamp_;
	}

	public void setMinAbstraction(int min_abstraction) {
		min_abstraction_ = min_abstraction;
	}

	public void setMaxAbstraction(int max_abstraction) {
		max_abstraction_ = max_abstraction;
	}

	public int getMinAbstraction() {
		return min_abstraction_;
	}

	public int getMaxAbstraction() {
		return max_abstraction_;
	}
	
	public boolean isCollidedPlayer() {
		return (mode_ & PLAYER_COLLIDE) == PLAYER_COLLIDE;
	}

	public int getUniformNumber() {
		// The absolute value strips the team sign; for example, abstraction -7 gives uniform
		// number 7.
		return Math.abs(abstraction_);
	}
		
	public boolean ownTeam() {
		return abstraction_ > 0;
	}

	public boolean enemyTeam() {
		return abstraction_ < 0;
	}

	public int getActionCount(int action_id) {
		if (action_id >= 0 && action_id < NUM_ACTIONS) {
			return action_count_[action_id];
		} else {
			return -1;
		}
	}

	public void setActionCount(int[] actions) {
		// Stores the given array itself rather than a copy, so later writes to it by the caller
		// show up in getActionCount.
		if (actions.length != NUM_ACTIONS) {
			throw new IllegalArgumentException("not all actions!");
		} else {
			action_count_ = actions;
		}
	}

	public double getArmDirection() {
		return arm_direction_;
	}

	public void setArmDirection(double arm_direction) {
		arm_direction_ = Calculation.normalizeAngle(arm_direction);
	}

	public double getArmDistance() {
		return arm_distance_;
	}

	public void setArmDistance(double arm_distance) {
		arm_distance_ = arm_distance;
	}

	public int getArmExpires() {
		return arm_expires_;
	}

	public void setArmExpires(int arm_expires) {
		arm_expires_ = arm_expires;
	}

	public int getArmMoveable() {
		return arm_moveable_;
	}

	public void setArmMoveable(int arm_moveable) {
		arm_moveable_ = arm_moveable;
	}

	public double getBodyFacingDirection() {
		return body_facing_direction_;
	}

	public void setBodyFacingDirection(double body_facing_direction) {
		body_facing_direction_ = Calculation.normalizeAngle(body_facing_direction);
	}

	public int getFocusNumber() {
		return focus_number_;
	}

	public void setFocusNumber(int focus_number) {
		focus_number_ = focus_number;
	}

	public char getFocusTeam() {
		return focus_team_;
	}

	public void setFocusTeam(char focus_team) {
		focus_team_ = focus_team;
	}

	public double getHeadFacingDirection() {
		// Adds the neck angle to the body direction and normalizes the sum, so a body of 170 and a
		// neck of 30 give a head direction of 200 normalized.
		return Calculation.normalizeAngle(body_facing_direction_ + relative_head_facing_direction_);
	}

	public int getHeteroPlayerType() {
		return player_type_.getId();
	}

	public boolean isGoalie() {
		return is_goalie_;
	}

	public boolean isOwn() {
		return abstraction_ > 0;
	}
	
	public boolean isEnemy() {
		return abstraction_ < 0;
	}
	

	public void setGoalie(boolean is_goalie) {
		is_goalie_ = is_goalie;
		// Sets or clears the GOALIE bit to match the flag, unlike setMode, which can only turn
		// is_goalie_ on.
		mode_ = is_goalie?mode_|GOALIE:mode_&~GOALIE;
	}

	public double getRelativeHeadFacingDirection() {
		return relative_head_facing_direction_;
	}

	public void setRelativeHeadFacingDirection(double relative_head_facing_direction) {
		relative_head_facing_direction_ = Calculation.normalizeAngle(relative_head_facing_direction);
	}

	public double getSpeedAmount() {
		return speed_amount_;
	}

	public void setSpeedAmount(double speed_amount) {
		speed_amount_ = speed_amount;
	}

	public double getSpeedDirection() {
		return speed_direction_;
	}

	public void setSpeedDirection(double speed_direction) {
		speed_direction_ = speed_direction;
	}

	public double getStaminaAmount() {
		return stamina_amount_;
	}

	public double getStaminaAmountPercentage(ServerParameters sp) {
		// Returns a fraction of the server maximum, not a percentage, and falls back to 1.0 when
		// the maximum is zero so no division by zero occurs.
		return sp.getStaminaMax() != 0.0? stamina_amount_/sp.getStaminaMax():1.0;
	}

	public void setStaminaAmount(double stamina_amount) {
		stamina_amount_ = stamina_amount;
		// Prints a warning when stamina, effort or recovery holds positive infinity, but the new
		// amount is stored in any case.
		if (!parametersSet()) {
			System.out.println("no params in set stamina amount");
		}
	}

	public double getEffort() {
		return effort_;
	}

	public void setEffort(double stamina_effort) {
		effort_ = stamina_effort;
	}

	public double getStaminaCapacity() {
		return stamina_capacity_;
	}

	public void setStaminaCapacity(double capacity) {
		stamina_capacity_ = capacity;
	}

	public HeterogenousPlayerType getPlayerType() {
		return player_type_;
	}

	public void setPlayerType(HeterogenousPlayerType type, ServerParameters parameters) {
		// The type must be stored first because setPlayerTypeValues reads the effort maximum from
		// player_type_.
		player_type_ = type;
		setPlayerTypeValues(parameters);
	}


	public double getRecovery() {
		return recovery_;
	}

	public void setRecovery(double recovery) {
		recovery_ = recovery;
	}

	public int getTackleExpires() {
		return tackle_expires_;
	}

	public void setTackleExpires(int tackle_expires) {
		tackle_expires_ = tackle_expires;
	}

	public double getCatchBanCycles() {
		return catch_ban_cycles_;
	}

	public void setCatchBanCycles(double catch_ban_cycles) {
		catch_ban_cycles_ = catch_ban_cycles;
	}

	public boolean isCatchBanned() {
		return catch_ban_cycles_ > 0.0;
	}

	public double getViewModeQuality() {
		return view_mode_quality_;
	}

	public void setViewModeQuality(double view_mode_quality) {
		view_mode_quality_ = view_mode_quality;
	}

	public double getViewModeWidth() {
		return view_mode_width_;
	}

	public void setViewModeWidth(double view_mode_width) {
		view_mode_width_ = view_mode_width;
	}

	public double getViewingAngle(ServerParameters sp) {
		// Scales the server's visible angle by the width factor and by the ratio of simulator step
		// to send step.
		return sp.getVisibleAngle() * view_mode_width_ * sp.getSimulatorStep() / sp.getSendStep();
	}

	public double getSeeStep(ServerParameters sp) {
		return sp.getSendStep() * view_mode_width_ * view_mode_quality_;
	}

	public double getBodyAngleToPoint(SafeVector2D point) {
		// Takes the absolute direction to the point and subtracts the body direction; for example,
		// a point at 90 degrees with the body at 30 gives 60.
		return Calculation.normalizeAngle(getPosition().angleToDestination(point) - body_facing_direction_);
	}

	public double getHeadAngleToPoint(SafeVector2D point) {
		return Calculation.normalizeAngle(getPosition().angleToDestination(point)
				- body_facing_direction_ - relative_head_facing_direction_);
	}

	public Card getCard() {
		return card_;
	}

	public void setCard(Card card) {
		card_ = card;
	}
	
	public double getRelativeAngleToBody(double absolute_angle) {
		return Calculation.relativeAngleTo(getBodyFacingDirection(), absolute_angle);
	}

	public double getRelativeAngleToHead(double absolute_angle) {
		return Calculation.relativeAngleTo(getHeadFacingDirection(), absolute_angle);
	}

	public void simulate(Command command, ServerParameters sp) {
		// A null command is ignored, and any type without a case below, such as kick or tackle,
		// reaches the default branch and changes nothing here.
		if (command == null) {
			return;
		}
		// dispatch on the command type id
		switch (command.getType()) {
		// player commands
		case Command.MOVE_COMMAND:
			simulateMove((Move) command, sp);
			break;
		case Command.TURN_COMMAND:
			simulateTurn((Turn) command, sp);
			break;
		case Command.DASH_COMMAND:
			simulateDash((Dash) command, sp);
			break;
		case Command.NEW_DASH_COMMAND:
			simulateNewDash((NewDash) command, sp);
			break;
		case Command.TURN_NECK_COMMAND:
			simulateTurnNeck((TurnNeck) command);
			break;
		case Command.CHANGE_VIEW_COMMAND:
			simulateChangeView((ChangeView) command);
			break;
		case Command.CATCH_COMMAND:
			simulateCatch((Catch) command, sp);
			break;
		case Command.POINTTO_COMMAND:
			simulatePointTo((Pointto)command);
			break;
		case Command.ATTENTIONTO_COMMAND:
			simulateAttentionto((Attentionto)command,sp);
			break;
		default:
			break;
		}
	}

	public void simulateAttentionto(Attentionto attentionto,
			ServerParameters sp) {
		// Stores the uniform number without its sign.
		focus_number_ = Math.abs(attentionto.getAbstraction());
		focus_team_ = attentionto.getAbstraction() < 0?'?':'?';
	}

	public void simulateCatch(Catch catchcommand, ServerParameters sp) {
	}

	public void simulateChangeView(ChangeView change_view) {
		// The factors are stored exactly as the command holds them, with no width mapping, unlike
		// applySenseInfo.
		view_mode_quality_ = change_view.getQualityFactor();
		view_mode_width_ = change_view.getWidthFactor();
	}
	
	public void simulateNewDash(NewDash dash, ServerParameters sp) {
		Vector2D new_velocity = reuse_vector_;
		// The acceleration is power times the side-direction rate times the type's dash power rate
		// times effort, capped at the server maximum. For example, power 100, rate 1.0, dash power
		// rate 0.006 and effort 1.0 give 0.6, which is pushed along body direction plus dash
		// direction.
		double acceleration_amount = dash.getPower() * sp.getSideDashDirectionRate(dash.getDirection());
		acceleration_amount *= sp.getDashPowerRate(player_type_);
		acceleration_amount *= effort_;
		acceleration_amount = Math.min(acceleration_amount, sp.getPlayerAccelMax());
		new_velocity.setPolarCoordinates(
				acceleration_amount, 
				Calculation.normalizeAngle(body_facing_direction_ + dash.getDirection()));
		new_velocity.add(getVelocity());
		setVelocity(new_velocity);
		double velocity_max = sp.getPlayerSpeedMax(player_type_);
		// When the summed velocity is longer than the type's maximum speed, it is rescaled to that
		// length while its direction is kept.
		if (getVelocity().getDistance() > velocity_max) {
			Vector2D new_player_velocity = reuse_vector_;
			getVelocity().writeInto(new_player_velocity);
			new_player_velocity.setDistance(velocity_max);
			this.setVelocity(new_player_velocity);
		}
	}
	
	public void simulateDash(Dash dash, ServerParameters sp) {
		Vector2D new_velocity = reuse_vector_;
		// Same pipeline as simulateNewDash but with no side-direction rate, and the push always
		// points along the body direction; the speed cap here is read from the player type
		// directly.
		double acceleration_amount = dash.getPower() * sp.getDashPowerRate(player_type_);
		acceleration_amount *= effort_;
		acceleration_amount = Math.min(acceleration_amount, sp.getPlayerAccelMax());
		new_velocity.setPolarCoordinates(acceleration_amount,body_facing_direction_);
		new_velocity.add(getVelocity());
		setVelocity(new_velocity);
		double velocity_max = player_type_.getPlayerSpeedMax();
		if (getVelocity().getDistance() > velocity_max) {
			Vector2D new_player_velocity = reuse_vector_;
			getVelocity().writeInto(new_player_velocity);
			new_player_velocity.setDistance(velocity_max);
			this.setVelocity(new_player_velocity);
		}
	}

	public void simulateMove(Move move,ServerParameters sp) {
		setPosition(move.getPosition());
	}

	public void simulatePointTo(Pointto pointto) {
		arm_direction_ = pointto.getDirection();
		arm_distance_ = pointto.getDistance();
	}

	public void simulateTurn(Turn turn, ServerParameters sp) {
			// Inertia reduces the turn in proportion to the current speed; for example, moment 60,
			// inertia moment 5 and speed 0.2 turn by 60 / (1 + 1) = 30 degrees.
			double turnangle = turn.getMoment()/(1+ sp.getInertiaMoment(player_type_) * getVelocity().getDistance());
			body_facing_direction_ = Calculation.normalizeAngle(turnangle + body_facing_direction_);
	}

	public void simulateTurnNeck(TurnNeck turn_neck) {
		// The neck angle accumulates here, and getHeadFacingDirection normalizes the combined head
		// direction when it is read.
		relative_head_facing_direction_ += turn_neck.getAngle();
	}

	@Override
	public void actualize(ServerParameters sp) {
		// Position is moved by the velocity before the velocity decays, so the move uses this
		// cycle's velocity; swapping the two steps would under-advance the player.
		Vector2D new_position = reuse_vector_;
		getPosition().writeInto(new_position);
		new_position.add(getVelocity());
		setPosition(new_position);

		Vector2D new_velocity = reuse_vector_;
		getVelocity().writeInto(new_velocity);
		new_velocity.multiply(sp.getPlayerDecay(player_type_));
		setVelocity(new_velocity);
	}

	@Override
	public void predict(ServerParameters sp, int cycles) {
		// Zero cycles return at once, leaving state unchanged. Otherwise the method jumps all
		// cycles in one step instead of looping actualize: the velocity scaled by
		// sumOfGeometricSequence over the decay becomes the displacement, and the velocity is
		// scaled by factorOfGeometricSequence.
		if (cycles == 0) {
			return;
		}
		double player_decay = sp.getPlayerDecay(player_type_);
		Vector2D new_position = reuse_vector_;
		getVelocity().writeInto(new_position);
		new_position.sumOfGeometricSequence(player_decay,cycles);
		new_position.add(getPosition());
		setPosition(new_position);

		Vector2D new_velocity = reuse_vector_;
		getVelocity().writeInto(new_velocity);
		new_velocity.factorOfGeometricSequence(player_decay,cycles);
		setVelocity(new_velocity);
	}

	public boolean canKick(SafeVector2D ball_position, ServerParameters sp, double tolerance) {
		// A positive tolerance shrinks the kickable radius; for example, a maximum kick distance
		// of 1.0 with tolerance 0.1 only accepts balls within 0.9.
		return getPosition().distance(ball_position) <=
		player_type_.getMaxKickDistance(sp) - tolerance;
	}

	public boolean canKick(Ball ball, ServerParameters sp, double tolerance) {
		return canKick(ball.getPosition(), sp, tolerance);
	}

	public boolean canKick(SafeVector2D ball_position, ServerParameters sp) {
		return canKick(ball_position,sp,0.0);
	}

	public boolean canKick(Ball ball, ServerParameters sp) {
		return canKick(ball.getPosition(),sp,0.0);
	}

	public boolean canCatch(Ball ball, ServerParameters sp) {
		// Uses the outer catch distance, inside which a catch can succeed at all, while
		// canCatchReliable uses the inner distance, inside which the full catch probability holds.
		return !isCatchBanned() && getPosition().distance(ball.getPosition())
				<= sp.getMaxCatchDistance(getPlayerType());
	}

	public boolean canCatchReliable(Ball ball, ServerParameters sp) {
		return !isCatchBanned() && getPosition().distance(ball.getPosition())
				<= sp.getMinCatchDistance(getPlayerType());
	}

	public double getCatchProbability(Ball ball, ServerParameters sp) {
		if (!isCatchBanned()) {
			double dist = getPosition().distance(ball.getPosition());
			// Between the inner and outer distances the probability falls linearly to zero; for
			// example, probability 1.0, inner 1.0, outer 2.0 and distance 1.5 give 0.5. If both
			// distances are equal, the middle branch is never reached.
			if (dist <= sp.getMinCatchDistance(getPlayerType())) {
				return sp.getCatchProbability();
			} else if(dist > sp.getMaxCatchDistance(getPlayerType())) {
				return 0.0;
			} else {
				return sp.getCatchProbability()
						- ((sp.getCatchProbability() *(dist - sp.getMinCatchDistance(getPlayerType())))
						/(sp.getMaxCatchDistance(getPlayerType()) - sp.getMinCatchDistance(getPlayerType())));
			}
		} else {
			return 0.0;
		}
	}

	protected double getTackleOrFoulFailProbability(SafeVector2D ball_position, 
			ServerParameters server_parameters, 
			boolean foul_indention) {
		Vector2D ball_relative_position = reuse_vector_;
		// The ball offset is rotated by the negative body direction so x and y are measured in the
		// player's body frame; the sign of x selects the forward or back tackle distance.
		Vector2D.vector(ball_position,this.getPosition(), ball_relative_position);
		ball_relative_position.rotate(-body_facing_direction_);
		double tackle_dist = ball_relative_position.getX() > 0.0 ?
				server_parameters.getTackleDist(): server_parameters.getTackleBackDist();
		// A near-zero tackle distance is reported as certain failure, which also avoids dividing
		// by zero below.
		if (Math.abs(tackle_dist) <= 0.00001) { 
			return 1.0;
		}
		double exponent = foul_indention ? server_parameters.getFoulExponent() : server_parameters.getTackleExponent();
		// The fail probability is the sum of both normalized offsets raised to the exponent,
		// capped at 1. For example, x 1 over distance 2 and y 0.5 over width 1 with exponent 6
		// give 0.015625 + 0.015625 = 0.03125.
		double fail_probability = Math.pow( Math.abs(ball_relative_position.getX()) / tackle_dist, exponent)
				+ Math.pow( Math.abs(ball_relative_position.getY()) / server_parameters.getTackleWidth(), exponent);
		return Math.min(fail_probability, 1.0);
	}
	
	public double getTackleOrFoulSuccessProbability(SafeVector2D ball_position, 
			ServerParameters server_parameters, 
			boolean foul_indention) {
		return 1.0 - getTackleOrFoulFailProbability(ball_position, server_parameters, foul_indention);
	}
	
	public double getTackleSuccessProbability(SafeVector2D ball_position,ServerParameters server_parameters) {
		return 1.0 - getTackleOrFoulFailProbability(ball_position, server_parameters, false);
	}
	
	public double getTackleFailProbability(SafeVector2D ball_position, ServerParameters server_parameters) {
		return getTackleOrFoulFailProbability(ball_position, server_parameters, false);
	}
	
	public double getFoulSuccessProbability(SafeVector2D ball_position, ServerParameters server_parameters) {
		return 1.0 - getTackleOrFoulFailProbability(ball_position, server_parameters, true);
	}
	
	
	public boolean ballClose(SafeVector2D ball_position) {
		// Fixed radius of 2.0 field units, independent of server parameters and player type.
		return getPosition().distance(ball_position) <= 2.0;
	}
	
	public boolean ballClose(Ball ball) {
		return ballClose(ball.getPosition());
	}
	
	public void applySenseInfo(SenseInfo si) {
		// Overwrites each sensed body field at once; recovery_, stamina capacity and the facing
		// directions are not part of the sense data and keep their values.
		view_mode_quality_ = si.getViewModeQuality();
		view_mode_width_ = mapV12ViewModeWidth(si.getViewModeWidth());
		stamina_amount_ = si.getStaminaAmount();
		effort_ = si.getStaminaEffort();
		speed_amount_ = si.getSpeedAmount();
		speed_direction_ = si.getSpeedDirection();
		focus_team_ = si.getFocusTeam();
		focus_number_ = si.getFocusNumber();
		arm_direction_ = si.getArmDirection();
		arm_distance_ = si.getArmDistance();
		arm_moveable_ = si.getArmMoveable();
		arm_expires_ =  si.getArmExpires();
		tackle_expires_ = si.getTackleExpires();
		card_ = si.getCard();
		card_ban_cycles_ = si.getCardBanCycles();
	}

	private double mapV12ViewModeWidth(double view_mode_width) {
		// Exact double comparisons: 0.5 maps to narrow and 1.0 to normal, and any other value,
		// including one that differs only slightly, maps to wide.
		if (view_mode_width == 0.5) {
			return Player.VIEW_FACTOR_NARROW;
		} else if(view_mode_width == 1.0) {
			return Player.VIEW_FACTOR_NORMAL;
		} else {
			return Player.VIEW_FACTOR_WIDE;
		}
	}

	private void writeInto(Player player, boolean mirrored) {
		if (mirrored) {
			super.writeIntoMirrored(player);
		} else {
			super.writeInto(player);
		}
		// Mirroring negates the team sign and turns the body by 180 degrees, moving the state to
		// the other side of the field; other angles and scalars are copied as they are.
		player.abstraction_ = mirrored ? - abstraction_ : abstraction_;
		player.mode_ = mode_;
		player.is_goalie_ = is_goalie_;
		player.body_facing_direction_ = mirrored ? body_facing_direction_ + 180.0 : body_facing_direction_;
		player.relative_head_facing_direction_ = relative_head_facing_direction_;
		player.view_mode_quality_ = view_mode_quality_;
		player.view_mode_width_ = view_mode_width_;
		player.stamina_amount_ = stamina_amount_;
		player.effort_ = effort_;
		player.recovery_ = recovery_;
		player.stamina_capacity_ = stamina_capacity_;
		player.speed_amount_ = speed_amount_;
		player.speed_direction_ = speed_direction_;
		player.focus_team_ = focus_team_;
		player.focus_number_ = focus_number_;
		player.arm_direction_ = arm_direction_;
		player.arm_distance_ = arm_distance_;
		player.arm_moveable_ = arm_moveable_;
		player.arm_expires_ = arm_expires_;
		player.tackle_expires_ = tackle_expires_;
		player.pass_timestamp_ = pass_timestamp_;
		player.catch_ban_cycles_ = catch_ban_cycles_;
		// The counters are copied into a fresh array so the two players do not share them, whereas
		// the player type is shared by reference; pos_covar_ and view_cone_pos_ of the target keep
		// their own values.
		player.action_count_ = Arrays.copyOf(action_count_, action_count_.length);
		player.player_type_ = player_type_;
		player.kick_timestamp_ = kick_timestamp_;
		player.tackle_timestamp_ = tackle_timestamp_;
		player.min_abstraction_ = min_abstraction_;
		player.max_abstraction_ = max_abstraction_;
		player.card_ = card_;
		player.card_ban_cycles_ = card_ban_cycles_;
	}
	
	public void writeInto(Player player) {
		writeInto(player,false);
	}
	
	public void writeIntoMirrored(Player player) {
		writeInto(player,true);
	}
	
	public boolean parametersSet() {
		// Reports false only if stamina, effort or recovery holds positive infinity; with the
		// finite initial values it is true unless one of them is set to infinity.
		return (stamina_amount_ != Double.POSITIVE_INFINITY)
				&& (effort_ != Double.POSITIVE_INFINITY)
				&& (recovery_ != Double.POSITIVE_INFINITY);
	}

	public void setPlayerTypeValues(ServerParameters sp) {
		// Restores full stamina, the server's initial recovery and the player type's maximum
		// effort.
		stamina_amount_ = sp.getStaminaMax();
		recovery_ = sp.getRecoverInit();
		effort_ = player_type_.getEffortMax();
	}
	
	public void correctDashPower(Command command, ServerParameters sp) {
		boolean backwards = false;
		double power = 0.0;
		// Only classic and new dash commands are corrected. A classic dash keeps its sign apart as
		// the backwards flag, while a new dash takes its power as given.
		if (command.getType() == Command.DASH_COMMAND) {
			Dash dash = (Dash)command;
			power = Math.abs(dash.getPower());
			backwards = dash.getPower() < 0.0;
		} else if (command.getType() == Command.NEW_DASH_COMMAND) {
			NewDash dash =(NewDash) command;
			power = dash.getPower();
		} else {
			return;
		}
		int intention = command.getIntention();
		// intercepting players is limited like intention 14
		if (Intentions.isInterceptPlayer(intention)) {
			intention = 14;
		}
		
		// A backwards dash costs twice its power; the default allowance of twice maxpower leaves a
		// forward dash up to that amount unchanged.
		double consumed_stamina = backwards ? power * 2 : power;
		double max_stamina_consume_allowed = sp.getMaxpower() * 2;



		double recover_dec_thr_stamina =  sp.getStaminaMax() * sp.getRecoverDecThr();

		double effort_dec_thr_stamina = sp.getStaminaMax() * sp.getEffortDecThr();
		double effort_inc_thr_stamina = sp.getStaminaMax() * sp.getEffortIncThr();

		double recovery_effort_dec_thr_stamina = Math.max(recover_dec_thr_stamina, effort_dec_thr_stamina);

		// Intention 53 allows more when more stamina would remain. For example, maximum 8000 with
		// effort increase threshold 0.6 gives 4800; stamina 6000 and power 100 leave 5900, so the
		// allowance is recovery 1 times increase 45 times 2 = 90 and power drops to 90.
		if (intention == 53) {
			if (stamina_amount_ - consumed_stamina > effort_inc_thr_stamina) {
				max_stamina_consume_allowed = recovery_ * sp.getStaminaIncMax(player_type_) * 2.;
			} else if ((stamina_amount_ - consumed_stamina) > recovery_effort_dec_thr_stamina) {
				max_stamina_consume_allowed = recovery_ * sp.getStaminaIncMax(player_type_) * 1.75;
			} else {
				max_stamina_consume_allowed = recovery_ * sp.getStaminaIncMax(player_type_);
			}
		} else if (intention == 52) {
			// Intention 52 only lets a dash through while more than 800 stamina would remain
			// afterwards; otherwise the allowance is zero and the power becomes 0.
			if ((stamina_amount_ - consumed_stamina) > STAMINA_MIN_POSITION_SLOW) {
				max_stamina_consume_allowed = recovery_ * sp.getStaminaIncMax(player_type_);
			} else {
				max_stamina_consume_allowed = 0;
			}
		}

		// A backwards dash gets half the allowance as power, since it costs double, and the sign
		// is put back when the power is written to the command.
		if (consumed_stamina > max_stamina_consume_allowed) {
			power = backwards ? max_stamina_consume_allowed / 2 : max_stamina_consume_allowed;
		}
		if (command.getType() == Command.DASH_COMMAND) {
			Dash dash = (Dash)command;
			dash.setPower(backwards ? -power : power);
		} else if (command.getType() == Command.NEW_DASH_COMMAND) {
			NewDash dash = (NewDash)command;
			dash.setPower(power);
		}
	}

	public void calculateRecovery(ServerParameters sp) {
		// Recovery only falls once stamina is at or below the threshold, dropping by the server
		// decrement each call but never below the server minimum.
		if (stamina_amount_ <=  sp.getStaminaMax() * sp.getRecoverDecThr()) {
			recovery_ = Math.max(recovery_ - sp.getRecoverDec(), sp.getRecoverMin());
		}
	}
	
	public boolean hasLowStamina(ServerParameters sp) {
		double recover_dec_thr_stamina =  sp.getStaminaMax() * sp.getRecoverDecThr();
		double effort_dec_thr_stamina = sp.getStaminaMax() * sp.getEffortDecThr();
		double recovery_effort_dec_thr_stamina = Math.max(recover_dec_thr_stamina, effort_dec_thr_stamina);
		// Low means below the higher of the two decrease thresholds plus one maximal
		// backwards-dash cost, so a single such dash could cross the threshold.
		return stamina_amount_ < recovery_effort_dec_thr_stamina
				+ sp.getMaxpower() * 2;
	}

	public boolean hasGoodStamina(ServerParameters sp) {
		// Good means above the threshold at which effort starts to recover.
		return stamina_amount_ > sp.getStaminaMax() * sp.getEffortIncThr();
	}

	public boolean hasFullStamina(ServerParameters sp) {
		// Full means within one maximal backwards-dash cost of the maximum.
		return stamina_amount_ > sp.getStaminaMax() - sp.getMaxpower() * 2;
	}

	public boolean hasRequestedPass(int current_cycle) {
		// For example, a timestamp of 100 keeps the request live through cycle 106 and ends it at
		// 107.
		return current_cycle - pass_timestamp_ < PASS_TIMEOUT_CYCLES;
	}

	public void setPassTimestamp(int current_cycle) {
		pass_timestamp_ = current_cycle;
	}
	
	public boolean hasSinglePredictedAbstraction() {
		return min_abstraction_ == max_abstraction_;
	}
	
	@Override
	public String toString() {
		// Produces a multi-line dump with one field per line; the last line, for tackle_expires_,
		// has no trailing newline.
		StringBuilder string_rep = new StringBuilder("Player: ");
		string_rep.append(getUniformNumber());
		string_rep.append('\n');
		string_rep.append(super.toString());
		string_rep.append('\n');

		string_rep.append("is_goalie_  ");
		string_rep.append(is_goalie_);
		string_rep.append('\n');

		string_rep.append("body_facing_direction_ ");
		string_rep.append(body_facing_direction_);
		string_rep.append('\n');

		string_rep.append("head_facing_direction_ ");
		string_rep.append(getHeadFacingDirection());
		string_rep.append('\n');

		string_rep.append("relative_head_facing_direction_ ");
		string_rep.append(relative_head_facing_direction_);
		string_rep.append('\n');

		string_rep.append("view_mode_quality_ ");
		string_rep.append(view_mode_quality_);
		string_rep.append('\n');

		string_rep.append("view_mode_width_ ");
		string_rep.append(view_mode_width_);
		string_rep.append('\n');

		string_rep.append("stamina_amount_ ");
		string_rep.append(stamina_amount_);
		string_rep.append('\n');

		string_rep.append("stamina_effort_ ");
		string_rep.append(effort_);
		string_rep.append('\n');

		string_rep.append("speed_amount_ ");
		string_rep.append(speed_amount_);
		string_rep.append('\n');

		string_rep.append("speed_direction_ ");
		string_rep.append(speed_direction_);
		string_rep.append('\n');

		string_rep.append("focus_team_ ");
		string_rep.append(focus_team_);
		string_rep.append('\n');

		string_rep.append("focus_number_ ");
		string_rep.append(focus_number_);
		string_rep.append('\n');

		string_rep.append("arm_direction_ ");
		string_rep.append(arm_direction_);
		string_rep.append('\n');

		string_rep.append("arm_distance_ ");
		string_rep.append(arm_distance_);
		string_rep.append('\n');

		string_rep.append("arm_moveable_ ");
		string_rep.append(arm_moveable_);
		string_rep.append('\n');

		string_rep.append("arm_expires_ ");
		string_rep.append(arm_expires_);
		string_rep.append('\n');

		string_rep.append("tackle_expires_ ");
		string_rep.append(tackle_expires_);
		
		return string_rep.toString();
	}

    public void setFoulCycle(int foul_cycle) {
	}
}
