/*
 * Turns behaviour names chosen at a higher level into concrete player or coach commands. Each
 * annotated method collects the current self player, ball, world state, cycle and command
 * container from the world model. It then hands them to ExecToplevel, RunningPass or
 * ClearBall2010, which write the actual commands into that container. init must run first, because
 * every collaborator field starts as null and is only filled there. Coach-only collaborators are
 * filled only for coach storage. Two player lists and one world state message are kept as fields
 * and reused across calls, so their contents change with each call.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;
import java.util.List;

import valravio.highlevel.system.Execution;
import valravio.system.CoachSingleInstanceStorage;
import valravio.system.DynamicContentControl;
import valravio.system.GameInfo;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.RunningPass;
import valravio.system.lowlevel.conditions.CoachConditions;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.DefenderAssignment;
import valravio.system.tactics.coach.GoalKickPositionAnalysis;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.tactics.coach.htplayers.PlayerClassificationInterface;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.system.tactics.communication.SayModel;
import valravio.system.tactics.communication.coach.WorldStateMessage;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.SafeVector2D;

/**
 * Behaviour methods read world data through the protected getters on each call. Only collaborator
 * references and reusable containers live in fields, so the world state and the self player are
 * never cached between calls.
 */
public class Execute implements Execution, SingleInstance {

	private static final ValraVioLogger logger = ValraVioLogger.getLogger(Execute.class);
	/**
	 * Most behaviour methods delegate to this object; it is filled in init.
	 */
	private ExecToplevel execution_;
	private RunningPass running_pass_;
	private LowlevelCalc lowlevel_calc_;
	private WorldModel wm_;
	/**
	 * The protected fields below are shared with subclasses; like the private ones, they are only
	 * valid after init.
	 */
	protected PlayerClassificationInterface player_classification_;
	protected DefenderAssignment defender_assignment_;
	protected PlayerExchange player_exchange_;
	/**
	 * Stays null unless init received a CoachSingleInstanceStorage; sendGoalKickPosition
	 * dereferences it.
	 */
	protected GoalKickPositionAnalysis goal_kick_position_analysis_;
	protected DynamicContentControl dynamic_content_control_;
	protected GameInfo game_info_;
	private GameSystem game_system_;
	private PositionCalculation position_calculation_;
	private ClearBall2010 clear_ball_;
	/**
	 * Buffer reused by getValidEnemies; it is cleared and refilled on each call, so any list
	 * returned earlier changes too.
	 */
	private ArrayList<Player> enemies_ = new ArrayList<Player>();
	/**
	 * Buffer reused by getOwnValidPlayers, with the same clear-and-refill behaviour as enemies_.
	 */
	private ArrayList<Player> own_players_ = new ArrayList<Player>();
	/**
	 * Set only for coach storage; the coach methods that use it and coach_knowledge_ must
	 * therefore run only on a coach instance.
	 */
	protected CoachConditions coach_conditions_;
	protected CoachKnowledge coach_knowledge_;
	/**
	 * One message object for the whole lifetime; sendWorldState overwrites its world state before
	 * each enqueue.
	 */
	private WorldStateMessage world_state_message_ = new WorldStateMessage();
	private SayModel say_model_;

	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		// Pulls every shared collaborator out of the storage; all execution methods rely on these
		// references, so init has to be called before any of them.
		execution_ = single_instance_storage.getExecution();
		running_pass_ = single_instance_storage.getRunningPass();
		wm_ = single_instance_storage.getWorldModel();
		player_classification_ = single_instance_storage.getPlayerClassification();
		defender_assignment_ = single_instance_storage.getDefenderAssignment();
		player_exchange_ = single_instance_storage.getPlayerExchange();
		position_calculation_ = single_instance_storage.getPositionCalculation();
		dynamic_content_control_ = single_instance_storage.getDynamicContentControl();
		game_info_ = single_instance_storage.getGameInfo();
		game_system_ = single_instance_storage.getGameSystem();
		lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
		say_model_ = single_instance_storage.getSayModel();
		clear_ball_ = single_instance_storage.getClearBall();
		
		// Coach-only collaborators are fetched only here; for player storage the three coach
		// fields stay null.
		if (single_instance_storage instanceof CoachSingleInstanceStorage) {
			CoachSingleInstanceStorage coach_instance_storage = (CoachSingleInstanceStorage)single_instance_storage;
			goal_kick_position_analysis_ = coach_instance_storage.getGoalKickPositionAnalysis();
			// The cast assumes the coach storage hands out CoachConditions; any other conditions
			// type would raise a ClassCastException here.
			coach_conditions_ = (CoachConditions)coach_instance_storage.getConditions();
			coach_knowledge_ = coach_instance_storage.getCoachKnowledge();
		}
	}
	
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnNeck(double absolute_angle) {
		// getSelf looks up the own player by the abstraction from game_info_, so the call always
		// acts on the current world state's copy of this player.
		execution_.turnNeck(getSelf(), absolute_angle, getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnNeckFrontWhenIntercept(double angle){
		// Writes a trace line to standard output with player, angle and cycle, then delegates
		// unchanged to turnNeck.
		System.out.println("Player: " + getSelf().getAbstraction() + ": turnNeckFrontWhenIntercept " + angle + " in cycle " + getCycle());
		turnNeck(angle);
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnNeckToBallWhenIntercept(){
		System.out.println("Player: " + getSelf().getAbstraction() + ": turnNeckToBallWhenIntercept in cycle " + getCycle());
		// Uses getPlayerCommandContainer, which returns the same impression container as
		// getCommandContainer.
		execution_.turnNeckTowardsBall(getSelf(), getBall(), getPlayerCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnAround() {
		execution_.turnAround(getSelf(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnToPlayer(int target) {
		// target is an abstraction resolved through the current world state; no check is made here
		// that the player is valid.
		execution_.turnToPlayer(getSelf(), getPlayer(target), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnToBall() {
		execution_.turnToBall(getSelf(), getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnToBallWithoutNeckAlign() {
		execution_.turnBodyTowardsObject(getSelf(), getBall(), getCommandContainer());
	}

	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void kickToRandomGoalPost() {
		execution_.kickToRandomGoalPost(getSelf(), getBall(), getCycle(), getCommandContainer());
	}
		
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void moveToPosition(double x, double y) {
		// Only the coordinates and the container are passed; the self player is not consulted for
		// a move.
		execution_.move(x, y, getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void moveToGoalieDefendingPenaltyPosition() {
		execution_.moveToGoalieDefendingPenaltyPosition(getSelf(), getCommandContainer());
	}

	@valravio.system.lowlevel.execution.annotation.Execution
	public void moveToGoalieWatchingPenaltyPosition() {
		execution_.moveToGoalieWatchingPenaltyPosition(getSelf(), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void moveToTakePenaltyPosition() {
		execution_.moveToTakePenaltyPosition(getSelf(), getCommandContainer());
	}

	// set player to a fixed position for watching penalty kick
	@valravio.system.lowlevel.execution.annotation.Execution
	public void moveToWatchPenaltyPosition() {
		execution_.moveToWatchPenaltyPosition(getSelf(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnToEnemyGoal() {
		// The four body-turn helpers here share the same trailing argument 1 and differ only in
		// the target they pass.
		execution_.turnBodyTowardsPoint(getSelf(), FieldLocations.GOAL_ENEMY, 1, getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnAcross() {
		// The corner is recomputed from the player's current position on every call.
		execution_.turnBodyTowardsPoint(getSelf(), FieldLocations.getNearestOwnCorner(getSelf().getPosition()), 1, getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnToFieldForKickIn() {
		// Here the second argument is a signed angle rather than a point: y > 0 gives -90,
		// anything else, including y == 0, gives 90. For example, a player at y = 30 receives -90.
		execution_.turnBodyTowardsPoint(getSelf(), getSelf().getPosition().getY() > 0 ? -90 : 90, 1, getCommandContainer());
	}

	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void turnToFieldForCornerKick() {
		// Same sign rule with ±135: a player at y = -20 gets 135, a player at y = 10 gets -135.
		execution_.turnBodyTowardsPoint(getSelf(), getSelf().getPosition().getY() > 0 ? -135 : 135, 1, getCommandContainer());
	}
	
	// Hold ball
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void freezeBall() {
		execution_.freezeBall(getSelf(), getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void freezeBallToBestKickPosition() {
		// The boolean result alone selects the branch; when saveBallFromNearestEnemy reports true,
		// nothing further is issued here.
		if( execution_.saveBallFromNearestEnemy(getSelf(), getBall(), getNearestEnemy(), getCommandContainer()) ) {
			// save save from enemy is preferred over moving the ball in good kick position
		}
		else {
			// kick ball some small (dribble) distance to a good kick position
			double distance = lowlevel_calc_.getOptimalKickDistance( this.getSelf().getPlayerType() );
			// The distance from getOptimalKickDistance is passed with a trailing 0 as the
			// remaining numeric argument.
			execution_.kickBallCloseToBody(getSelf(), getBall(), distance, 0, getCommandContainer());
		}
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void waitWithBall() {
		execution_.waitWithBall(getSelf(), getBall(), getNearestEnemy(), getCommandContainer());
	}
	
	// Ball improvement
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dribbleKick() {
		execution_.doDribbleKick(getSelf(), getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dribbleDash() {
		execution_.doDribbleDashA(getSelf(), getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dribbleSidewards() {
		execution_.dribbleSidewards(getSelf(), getBall(), getEnemyPlayers(), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void saveBallDribble() {
		// Behaves exactly like freezeBallToBestKickPosition.
		freezeBallToBestKickPosition();
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void betterDribbleBallPosition() {
		execution_.getBallBetterToPlayerA(getSelf(), getBall(), getNearestEnemy(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void prepareForScoreGoal() {
		execution_.prepareForScoreGoal(getSelf(), getBall(), getNearestEnemy(), getCommandContainer());
	}
			
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void scoreGoal() {
		// Passes the full enemy array, which may contain invalid entries, together with the cycle
		// and say_model_.
		execution_.multiScoreGoal(getSelf(), getBall(), getEnemyPlayers(), getCommandContainer(), getCycle(), say_model_);
	}

	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void scoreGoalUnconditional() {
		execution_.scoreGoalUnconditional(getSelf(), getBall(), getCommandContainer(), getCycle(), say_model_);		
	}

	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void intercept() {
		execution_.intercept(this.getSelf(), this.getBall(), this.getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptOptimal() {	
		// The role comes from game_system_ for the own abstraction, so a role rotation changes
		// what this call receives.
		execution_.interceptOptimal(this.getSelf(), this.getSelfRole(), this.getWorldState(), this.getCycle(), this.getCommandContainer());
	}
	
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptToTackle() {
		execution_.interceptToTackle(getSelf(), getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptPlayer(int target_player) {
		// Branches on the ball velocity angle: an absolute value above 135 uses plain intercept,
		// otherwise interceptToTackle. For example, -150 takes the first branch, while 90 or
		// exactly 135 takes the second.
		if( Math.abs(getBall().getVelocity().getAngle()) > 135) {
			execution_.intercept(getSelf(), getBall(), getCommandContainer());
		}
		else {
			execution_.interceptToTackle(getSelf(), getBall(), getCommandContainer());
		}
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void attackClosePlayer(int target_player) {
		execution_.attackClosePlayer(getSelf(), getPlayer(target_player), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptOutsidePenalty() {
		execution_.interceptOutsidePenalty(getSelf(), getBall(), getCommandContainer());
	}
	
	// try to intercept the ball slowly
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptSlow() {
		execution_.interceptSlow(getSelf(), getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptKickIn() {
		execution_.interceptKickIn(getSelf(), getWorldState(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptKickOff() {
		execution_.interceptKickOff(getSelf(), getWorldState(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void interceptOnGoalLine() {
		execution_.interceptOnGoalLine(getSelf(), getBall(), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void tightDirectPass(int player) {
		// The three directPass variants differ only in the numeric argument (1.9 here, 1.5 in
		// directPass, 2.5 in strongDirectPassIntoTheRun). Each passes null in the same slot and
		// looks up the receiver's role through game_system_.
		execution_.directPass(getSelf(), getBall(), getPlayer(player), getRole(player), null, getWorldState(), 1.9, getCommandContainer(), say_model_);	
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void directPass(int player) {
		execution_.directPass(getSelf(), getBall(), getPlayer(player), getRole(player), null, getWorldState(), 1.5, getCommandContainer(), say_model_);	
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void strongDirectPassIntoTheRun(int player) {
		execution_.directPass(getSelf(), getBall(), getPlayer(player), getRole(player), null, getWorldState(), 2.5, getCommandContainer(), say_model_);	
	}	
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runningPass(int target_player, double x, double y){
		// Running passes go through running_pass_ instead of execution_, with the target point
		// given as x and y.
		running_pass_.runningPass(getSelf(), getPlayer(target_player), getBall(), x, y, getCommandContainer(), say_model_);
	}
	
	//Self-Pass mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void selfPass(double x, double y){
		// Same path as runningPass but without a receiving player.
		running_pass_.selfPass(getSelf(), getBall(), x, y, getCommandContainer(), say_model_);		
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dash() {
		execution_.dashMaxPower(getCommandContainer());
	}

	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void findBall() {
		// Unlike the other methods, this hands over the whole impression from the world model
		// rather than only its command container.
		execution_.findBall(getSelf(), wm_.getImpression(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void stopPlayerInBodyDir() {
		execution_.stopPlayerInBodyDir(getSelf(), getCycle(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToPositionSlow(double x, double y) {
		// The Slow, Fast and VeryFast run variants differ only in the constant passed: 52, 53 or
		// 56.
		execution_.runToPosition(getSelf(), x, y, 52, getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToPositionFast(double x, double y) {
		execution_.runToPosition(getSelf(), x, y, 53, getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToPositionVeryFast(double x, double y) {
		execution_.runToPosition(getSelf(), x, y, 56, getCommandContainer());
	}

	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToPositionAvoidingBallCircleVeryFast(double x, double y) {
		// The ball-circle variants also pass the ball and the current play mode, using the same
		// 52/53/56 constants as the plain run variants.
		execution_.runToPositionAvoidingBallCircle(getSelf(), getBall(), x, y, 56, getPlayMode(), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToPositionAvoidingBallCircleSlow(double x, double y) {
		execution_.runToPositionAvoidingBallCircle(getSelf(), getBall(), x, y, 52, getPlayMode(), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToPositionAvoidingBallCircleFast(double x, double y) {
		execution_.runToPositionAvoidingBallCircle(getSelf(), getBall(), x, y, 53, getPlayMode(), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void defendGoal(double x, double y) {
		execution_.defendGoal(getSelf(), x, y, getBall(), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void cover(int enemy_to_cover) {
		// Overloaded by arity; this one covers a single player, while the two-argument form below
		// passes both players to the two-player cover.
		execution_.cover(getSelf(), getPlayer(enemy_to_cover), getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void coverEnemyDefender(int enemy_to_cover) {
		execution_.coverEnemyDefender(getSelf(), getPlayer(enemy_to_cover), getCommandContainer());
	}	
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void cover(int enemy_with_ball, int enemy_accepting) {
		execution_.cover(getSelf(), getPlayer(enemy_with_ball), getPlayer(enemy_accepting), getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void catchBall() {
		execution_.catchBall(getSelf(), getBall(), getCommandContainer());
	}
	
	// clears the ball by kicking it towards the candidate angle with the best clear score
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void clearBall() {
		// Candidates come from getSelectedAngles with false; the tackle variant below passes true.
		List<Double> selected_angles = clear_ball_.getSelectedAngles(getBall(), getSelf(), false);
		double best_angle = 0;
		// Starting at 0 means only strictly positive scores win; with an empty list or no positive
		// score, angle 0 is kicked.
		double best_score = 0;
		for (double angle : selected_angles) {
			double score = clear_ball_.getClearScoreKick(getSelf().getAbstraction(), getWorldState(), angle);
			// A strict comparison keeps the first of equal scores. For example, 0.3 at 20, 0.5 at
			// -10 and 0.5 at 40 selects -10.
			if( score > best_score ) {
				best_score = score;
				best_angle = angle;
			}
		}

		logger.info("Clear ball to angle %.2f with score %.2f.", best_angle, best_score);
		// The kick is computed for the chosen angle even when best_score stayed 0.
		clear_ball_.calculateClearBallKick(getSelf(), getBall(), best_angle, getCommandContainer());
	}

	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void clearBallToCorner(){
		// Receives only valid enemies, through the shared buffer, which is filled fresh for this
		// call.
		execution_.clearBallToCorner(getSelf(), getBall(), getValidEnemies(), getCommandContainer());
	}

	@valravio.system.lowlevel.execution.annotation.Execution
	public void tackeClearBall(){
		// Same selection loop as clearBall, but with true for the angle selection and tackle
		// scoring; the same fallback to angle 0 applies when no score is positive.
		List<Double> selected_angles = clear_ball_.getSelectedAngles(getBall(), getSelf(), true);
		double best_angle = 0;
		double best_score = 0;
		for (double angle : selected_angles) {
			double score = clear_ball_.getClearScoreTackle(getSelf().getAbstraction(), getWorldState(), angle);
			if( score > best_score ) {
				best_score = score;
				best_angle = angle;
			}
		}

		logger.info("Tackle clear ball to angle %.2f with score %.2f.", best_angle, best_score);
		clear_ball_.calculateClearBallTackle(getSelf(), getBall(), best_angle, getCommandContainer());
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void tackleScoreGoal(double tackle_dir){
		// Delegates to execution_.foul with true and the given tackle direction.
		execution_.foul(getSelf(), getBall(), true, tackle_dir, getCommandContainer(), say_model_);
	}
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void foul(){
		// Delegates to execution_.tackleClearBall with the valid enemies and true.
		execution_.tackleClearBall(getSelf(), getBall(), getValidEnemies(), true, getCommandContainer(), say_model_);
	}

	//mandatory execution
	public void runToPosition(SafeVector2D dst, double angle, double distance){
		// Carries no Execution annotation, unlike its neighbours; runGeneratedPlans reaches it by
		// a direct call.
		execution_.runToPosition(getSelf(), dst, angle, distance, getCommandContainer());
	}
	
	
	
	//mandatory execution
	@valravio.system.lowlevel.execution.annotation.Execution
	public void kickBallToCertainSpeed(SafeVector2D target, double end_velocity){
		execution_.kickBallToCertainSpeed(getSelf(), getBall(), target, end_velocity, getCommandContainer());
	}
	
	
	/********************************************
	 ---  depreceated executions from high-level
	 ********************************************/
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dummy() {
		execution_.dummyTurn(getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public PlayerCommandContainer getPlayerCommandContainer(){
		// Public and annotated, yet it returns the same container as the protected
		// getCommandContainer.
		return wm_.getImpression().getPlayerCommandContainer();
	}
	
	
	
	
	// get the absolte player command container from single instance
	protected final PlayerCommandContainer getCommandContainer() {
		// Looked up from the impression on each call, so commands always go into the current
		// container.
		return wm_.getImpression().getPlayerCommandContainer();
	}

	// get current world state
	protected final WorldState getWorldState() {
		return wm_.getWorldState();
	}

	// get current cycle
	protected final int getCycle() {
		return wm_.getWorldState().getCycle();
	}

	// get self as a complete player object
	protected final Player getSelf() {
		// Resolved anew from the world state on every call; each getter below follows the same
		// pattern.
		return wm_.getWorldState().getPlayer(getOwnAbstraction());
	}
	
	protected final PlayerRole getSelfRole() {
		// Role lookup goes through game_system_, so rotateRoles changes the result of later calls.
		return game_system_.getRole( getOwnAbstraction() );
	}
	
	protected final PlayerRole getRole(int own_player_abstraction) {
		return game_system_.getRole(own_player_abstraction);
	}

	//get the nearest enemy player
	protected final Player getNearestEnemy(){
		return wm_.getWorldState().getNearestEnemy(getSelf());
	}

	// get unum of own player
	protected final int getOwnAbstraction(){
		// The own abstraction comes from game_info_, not from the world state.
		return game_info_.getAbstraction();
	}

	protected final Player getPlayer(int abstraction){
		return wm_.getWorldState().getPlayer(abstraction);
	}

	// get a complete ball object of the current world state
	protected final Ball getBall(){
		return wm_.getWorldState().getBall();
	}
	
	protected final PlayMode getPlayMode() {
		return wm_.getWorldState().getPlayMode();
	}

	// returns only the valid player positions
	// hint: use only as function argument in direct calls - never save a reference on this
	//   list in a local variable. The list will be overriden during next call and lead therefore
	//   to undefined behaviour. If you really want to save the reference, copy it instead!!!
	protected final ArrayList<Player> getValidEnemies(){
		// Clearing first invalidates the contents of any list a previous call returned.
		enemies_.clear();
		// The sign of the own abstraction picks the array: above 0 takes getEnemyPlayers, while 0
		// or below takes getOwnPlayers. For example, abstraction 3 reads the enemy array and
		// abstraction 0 reads the own array.
		Player[] players = (getOwnAbstraction() > 0) ? // for own abstraction > 0 use enemy players
			wm_.getWorldState().getEnemyPlayers() : wm_.getWorldState().getOwnPlayers();
		for(Player enemy: players){
			// Only entries whose valid() is true are copied; if none are valid, the result is an
			// empty list.
			if(enemy.valid())
				enemies_.add(enemy);
		}
		return enemies_;
	}

	// Returns all enemies of the player - saves allocation overhead.
	// Beware: Enemies may be unavailable. Check before usage.
	protected final Player[] getEnemyPlayers() {
		// Returns the world state's array as is, invalid entries included, so callers must check
		// each player.
		return wm_.getWorldState().getEnemyPlayers();
	}
	
	// returns only the valid own player positions
	// hint: use only as function argument in direct calls - never save a reference on this
	//   list in a local variable. The list will be overriden during next call and lead therefore
	//   to undefined behaviour. If you really want to save the reference, copy it instead!!!
	protected final ArrayList<Player> getOwnValidPlayers() {
		own_players_.clear();
		// Mirror of getValidEnemies: above 0 takes the own array, otherwise the enemy array.
		Player[] players = (getOwnAbstraction() > 0) ? // for own abstraction > 0 use own players
				wm_.getWorldState().getOwnPlayers() : wm_.getWorldState().getEnemyPlayers();
		for(Player player: players){
			if(player.valid()){
				own_players_.add(player);
			}
		}
		return own_players_;
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void passToTarget(int target_player, double x, double y){
		// game_info_ and the target point are handed through to the execution layer.
		execution_.passToTarget(getSelf(), getBall(), getPlayer(target_player), game_info_, getCommandContainer(), x, y);
	}
	
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runToTarget(boolean intercept, double x, double y){
		execution_.runToTarget(getSelf(), getBall(), intercept, x, y, getCommandContainer());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void rotateRoles() {
		logger.info("Rotating player roles at cycle %d.", getCycle());
		// The role mapping is changed before the dummy turn is written into the container, so
		// later role lookups in this process see the rotated mapping.
		game_system_.getRoles().rotateRoleMapping();
		execution_.dummyTurn( getCommandContainer() );
	}
	
	
	/********************************************
	 ---  lowlevel executions for coaches only
	 ********************************************/
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendInitialPlayerChange() {
    
		// A null change means nothing is pending, and the method returns without touching the
		// container.
		Change next_change = player_exchange_.getNextChange();
		if( next_change == null )
			return;
		
		System.out.println( String.format("[C,%d] - sendInitialPlayerChange - %d to type %d", getCycle(), next_change.getUnum(), next_change.getType() ) );
		
		// player has changed during game if cycle is still > 0
		if ( getCycle()>0 )
			coach_knowledge_.changedPlayerDuringGame();
		
		// The change is placed into the change-player-type command obtained from the container.
		getCommandContainer().getAndSetChangePlayerType().setChange( next_change );
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendFreeformMessages() {
		// set the interface that in this cycle a message was send
		getCommandContainer().getAndSetSendFreefromMessageCommand();
		coach_knowledge_.sentFreeformMessage(getCycle());
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendDefenderAssignment() {
		// Sending is fully delegated to the defender assignment with the current cycle; the trace
		// line is printed afterwards.
		defender_assignment_.sendAssignments( getCycle() );
		System.out.println( String.format("[C,%d] - sendDefenderAssignment", getCycle() ) );
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendGoalKickPosition() {
		// The message ID is the index of the best position from the goal kick analysis.
		getCommandContainer().getAndSetGoalKickPositionMessage().setID(goal_kick_position_analysis_.getBestPositionIndex() );
		// After each send, condition 47 is registered with the expression
		// "!allowedToSendGoalkickPosition".
		dynamic_content_control_.addDynamicCondition(47, "!allowedToSendGoalkickPosition");
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendTeamNames() {
		// Only marks the team names as sent in the coach conditions; no command is written.
		coach_conditions_.setTeamNamesSent();
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendEnemyAssignment() {
		
		System.out.println( String.format("[C,%d] - sendEnemyAssignment", getCycle() ) );
	    
		// The assignment is chosen for the current play mode and written into the container's
		// message using the world state and the current role mapping.
		position_calculation_.getEnemyAssignment( getPlayMode() ).writeIntoAssignmentMessage(
				getCommandContainer().getAndSetEnemyPlayerAssignmentMessage(),
				getWorldState(), game_system_.getRoles() );
		// The sent flag is set only after the message has been written;
		// clearCoachStandardSituation resets it.
		coach_conditions_.setEnemyAssignmentSent();
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void clearCoachStandardSituation() {
		coach_conditions_.clearEnemyAssignmentSent();
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dummyCoach() {}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void sendWorldState() {
		// The shared message object is refreshed with the current world state before it is queued.
		world_state_message_.setWorldState( getWorldState() );
	    
		// The message is queued on the freeform command obtained from the container.
		getCommandContainer().getAndSetSendFreefromMessageCommand().getQueue().enqueFreeformMessage(world_state_message_);
		// The cycle is recorded in coach_knowledge_, as in sendFreeformMessages.
		coach_knowledge_.sentFreeformMessage(getCycle());
		
		System.out.println( String.format("[C,%d] - sendWorldState", getCycle() ) );
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void dribbleGeneratedPlans(double x, double y) {
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void kickGeneratedPlans(double x, double y) {
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void runGeneratedPlans(double x, double y) {
		// Goes through runToPosition with 18 and 3 in the angle and distance positions.
		runToPosition(new SafeVector2D(x, y), 18, 3);
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void gate(int abstraction) {
	}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void controllerRun() {}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void controllerDribble() {}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void controllerPass() {}
	
	@valravio.system.lowlevel.execution.annotation.Execution
	public void controllerClearButtons() {}
}
