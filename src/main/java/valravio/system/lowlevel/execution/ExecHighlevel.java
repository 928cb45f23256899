package valravio.system.lowlevel.execution;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.communication.SayModel;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Implementation of the highlevel interface 
 * using lowlevel Commands like dash and turn
 * to get the players to their target positions 
 * 
 *
 */
public class ExecHighlevel extends ClearBall {

	/**
	 * Maximum cycles to intercept a ball
	 */
	public static final int INTERCEPT_MAX_CYCLES = 50;
	
	/**
	 * No code in this class reads this constant.
	 */
	public static final int MAX_RUNNING_PASS_DIST = 20;
	
	public static final double INTERCEPT_PLAYER_TURN_ANGLE = 30.;
	
	/**
	 * Maximum number of cycles the pass receiver
	 * is simulated while a direct pass
	 */
	private static final int DIRECT_PASS_MAX_DISPLACEMENT_CYCLES = 2;
	
	/**
	 * Number of cycles subtracted from the cycles
	 * the ball needs to arrive at the receiver
	 */
	private static final int DIRECT_PASS_DISPLACEMENT_CYCLES_TOLERANCE = 1;

	/**
	 * The distance within which the nearest enemy of the
	 * pass receiver is considered "close".
	 */
	private static final double DIRECT_PASS_NEAR_ENEMY_DISTANCE = 3.5;
	
	/**
	 * Public and not final, so any other code can change the cover distance at run time.
	 */
	public static double COVERING_FACTOR = 5.0;
	
	private ServerParameters server_parameters_;
	private LowlevelCalc lowlevel_calc_;
	private PositionCalculation position_calculation_;

	// Dummy vectors (avoids generating them each time)
	private Vector2D dummy_vector_ = new Vector2D();
	private Vector2D second_dummy_vector_ = new Vector2D();
	private Ball dummy_ball_ = new Ball();
	private Player dummy_player_ = new Player();
	private PlayerCommandContainer dummy_container_ = new PlayerCommandContainer();
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		super.init(single_instance_storage);
		this.server_parameters_ = single_instance_storage.getServerParameters();
		this.lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
		this.position_calculation_ = single_instance_storage.getPositionCalculation();
	}
	
	/**
	 * Moves the goalie towards the penalty defending position
	 * @param player
	 */
	protected void moveToGoalieDefendingPenaltyPosition(Player player, PlayerCommandContainer container){
		System.out.println("moveToGoalieDefendingPenaltyPosition");
		// The position is written into dummy_vector_, which runToPosition reads right away, before
		// any other call can overwrite it.
		position_calculation_.getGoalieDefendingPenaltyPosition(dummy_vector_);
		runToPosition(player, dummy_vector_, 18., 3.,container);
	}
	
	/**
	 * Moves the goalie towards the penalty watching position
	 * @param player
	 */
	protected void moveToGoalieWatchingPenaltyPosition(Player player, PlayerCommandContainer container){
		System.out.println("moveToGoalieWatchingPenaltyPosition");
		position_calculation_.getGoalieWatchingPenaltyPosition(dummy_vector_);
		runToPosition(player, dummy_vector_, 18., 3., container);
		// The intention is set after runToPosition, which fills the main command.
		container.getMainCommand().setIntention(52);
	}
	/**
	 * Moves the taking penalty player into position	
	 */
	protected void moveToTakePenaltyPosition(Player player, PlayerCommandContainer container){
		System.out.println("moveToTakePenaltyPosition");
		position_calculation_.getTakePenaltyPosition(dummy_vector_);
		runToPosition(player, dummy_vector_, 18., 3., container);
	}
	/**
	 * Moves the penalty watching player into position	
	 */
	protected void moveToWatchPenaltyPosition(Player player, PlayerCommandContainer container){
		System.out.println("moveToWatchPenaltyPosition");
		position_calculation_.getWatchPenaltyPosition(dummy_vector_, player.getUniformNumber());
		runToPosition(player, dummy_vector_, 18., 3., container);
		container.getMainCommand().setIntention(52);
	}
	
	/**
	 * Moves the goalie into a position to defend a ball coming from enemy side
	 * on his goalline. 
	 * @param player
	 */
	public void interceptOnGoalLine(Player player, Ball ball, PlayerCommandContainer container){
		boolean success = position_calculation_.getInterceptPositionOnGoalLine(dummy_vector_, ball);
		if (success) {
			// Nothing is commanded when no goal line position is found, so the container keeps its
			// earlier content.
			runToPosition(player, dummy_vector_.getX(), dummy_vector_.getY(),
					2, container);
		}
	}
	
	/**
	 * Common method called by the different intercept types. 
	 * @param player
	 * @param ball
	 * @param cycles cycles calculated by the intercept type specific implementation
	 * @param container
	 */
	private void interceptWithinCycles(Player player, Ball ball, int cycles, PlayerCommandContainer container){
		// interceptClose is tried first; a legal command afterwards means a close-range action was
		// chosen and the prediction below is skipped.
		interceptClose(player, ball, container);

		// handle ball clearing
		if (Command.isLegalCommand(container.getMainCommand())) {
			container.getMainCommand().setIntention(2);
			return;
		}
	
		player.writeInto(dummy_player_);
		// Only one cycle of the player is predicted, while the ball is predicted the full
		// intercept cycles.
		dummy_player_.actualize(server_parameters_);
		ball.writeInto(dummy_ball_);
		dummy_ball_.predict(server_parameters_, cycles);

		// Integer.MAX_VALUE means no intercept was found, and an illegal command is set instead of
		// running.
		if (cycles < Integer.MAX_VALUE) {
			if (dummy_player_.canKick(dummy_ball_, server_parameters_)) {
				// Inside field area 24 the body turns to the enemy goal for one cycle; otherwise
				// it turns to direction 0 over the intercept cycles.
				if (FieldAreas.isWithin(dummy_player_.getPosition(), 24))
					turnBodyTowardsPoint(player, FieldLocations.GOAL_ENEMY, 1, container);
				else
					turnBodyTowardsPoint(player, 0., cycles, container);
			} else
				runToPosition(player, dummy_ball_.getPosition(), 18., 3., container);
		} else
			container.setIllegalCommand(0);

		// This intention is also set on the illegal command of the no-intercept case.
		container.getMainCommand().setIntention(2);
	}
	
	/**
	 * Normal highlevel interception method which moves the player into an
	 * intercepting position for the ball. The position is found by predicting
	 * the ball for the calculated intercept cycles
	 * 
	 * It uses ClearBall functionality too
	 * 
	 * @param player
	 * @param ball
	 */
	public void intercept(Player player, Ball ball, PlayerCommandContainer container) {
		int cycles = lowlevel_calc_.calculateInterceptCycles(player, ball, 18., 3.);
		interceptWithinCycles(player, ball, cycles, container);
	}

	/**
	 * Highlevel ball intercepting method which uses the optimal interception cycles
	 * calculated for the player and his role
	 * 
	 * @param player the intercepting player
	 * @param role current role of the player
	 * @param world_state current world state
	 * @param cycle
	 */
	public void interceptOptimal(Player player, PlayerRole role, WorldState world_state, int cycle, PlayerCommandContainer container){
		int cycles = lowlevel_calc_.calculateOptimalInterceptCycles(player, role, world_state, cycle, 18., 3.);
		interceptWithinCycles(player, world_state.getBall(), cycles, container);
	}
	
	/**
	 * Tries to intercept the given ball until it rolled outside the penalty area
	 * simply using intercept cycles
	 * @param player
	 * @param ball
	 * @param container
	 */
	public void interceptOutsidePenalty(Player player, Ball ball, PlayerCommandContainer container){
		int cycles = lowlevel_calc_.calculateInterceptCycles(player, ball, 18., 3.);
		// add some cycles until the ball will be outside the penalty area
		int additional_cycles = 0;
		ball.writeInto(dummy_ball_);
		dummy_ball_.predict(server_parameters_, cycles);
		// Adds at most 10 cycles, one per step, while the predicted ball is still inside area 1 or
		// 10; the run target is the last predicted position even if the limit is hit.
		while(additional_cycles < 10 &&
				(	FieldAreas.isWithin(dummy_ball_.getPosition(), 1) ||
				FieldAreas.isWithin(dummy_ball_.getPosition(), 10)
				)
		){
			dummy_ball_.predict(server_parameters_, 1);
			additional_cycles++;
		}
		// now intercept at the calculated point
		runToPosition(player, dummy_ball_.getPosition(), 18., 3., container);
	}
	
	/**
	 * Uses ball intercept model to reach the ball before the enemy
	 * @param player the intercepter
	 * @param enemy the enemy to intercept
	 * @param ball
	 * @param container
	 */
	public void interceptPlayer(Player player, Player enemy, Ball ball, PlayerCommandContainer container){
		int cycles;
		// With the ball already kickable the prediction uses a fixed 3 cycles; otherwise the
		// enemy's intercept time, not the player's, sets the target.
		if (player.canKick(ball, server_parameters_)) 
			cycles = 3;
		else
			cycles = lowlevel_calc_.calculateInterceptCycles(enemy, ball, 18., 3.);
		ball.writeInto(dummy_ball_);
		dummy_ball_.predict(server_parameters_, cycles);
		// now intercept at the calculated point
		runToPosition(player, dummy_ball_.getPosition(), 18., 3., container);
	}
	
	/**
	 * Intercepts the ball in order to tackle it
	 * @param player
	 * @param ball
	 * @param container
	 */
	public void interceptToTackle(Player player, Ball ball, PlayerCommandContainer container) {
		int cycles = lowlevel_calc_.calculateInterceptCyclesToTackle(player, ball, 18.);
		interceptWithinCycles(player, ball, cycles, container);	
	}
	
	/**
	 * Used to slowly intercept balls, 
	 * has not to be optimal 
	 * @param player
	 * @param ball
	 * @param container
	 */
	public void interceptSlow(Player player, Ball ball, PlayerCommandContainer container){
		intercept(player, ball, container);
		container.getMainCommand().setIntention(52);
		// Dash power is corrected after the intention is set, so the lower intention can reduce
		// the dash.
		player.correctDashPower(container.getMainCommand(), server_parameters_);
	}

	/**
	 * To pass the ball directly to the given target_player
	 * 
	 *  @param player
	 *  @param ball
	 *  @param target_player 
	 *  @param target_player_role current role of the ball receiver
	 *  @param simulated_player simulated position of ball receiver after passing. OK to pass null
	 *  @param ws
	 *  @param end_speed ball speed after passing the target
	 *  @param container
	 *  @param say_model used to announce the pass, may be null
	 *  @return true, if the pass has been possible without adjusting the speed
	 */
	public boolean directPass(Player player, Ball ball, Player target_player, PlayerRole target_player_role, 
			Player simulated_player, WorldState ws, double end_speed, PlayerCommandContainer container, 
			SayModel say_model){
		
		// calculate and kick the ball towards the players current position
		kickBallToCertainSpeed(player, ball, target_player.getPosition(), end_speed, container);
		
		// simulates the player moving until the pass arrives
		simulatePlayerPositionWhenPassArrives(player, ball, 
				target_player, target_player_role, dummy_player_, ws, container);
		
		// uses the simulated player position as target point for the kick
		// writing data into the simulation object if needed
		if (simulated_player != null)	dummy_player_.writeInto(simulated_player);
		// The second kick overwrites the first command, aiming at where the receiver is expected
		// to be.
		boolean can_pass = kickBallToCertainSpeed(player, ball, 
				dummy_player_.getPosition(), end_speed, container);
		
		// now set the (direct) passing intention so the teammate knows we are passing
		int intention = Intentions.getDirectPassIntention(target_player.getAbstraction());
		container.getMainCommand().setIntention(intention);
		
		// say the pass to team mates if desired
		if (say_model != null) {
			// create a simulated ball to pass around for the team communication
			ws.getBall().writeInto(dummy_ball_);
			// Uses the world state ball, not the ball parameter, to predict the ball after the
			// kick for the say message.
			dummy_ball_.simulate(container.getMainCommand(), player, server_parameters_);
			dummy_ball_.actualize(server_parameters_);
			say_model.sendPass(dummy_ball_, target_player.getAbstraction());
		}
		
		return can_pass;
	}
	
	/**
	 * Simulates the target_player for the cycles until the pass arrives
	 * @param player
	 * @param ball
	 * @param target_player
	 * @param simulated_target
	 * @param container
	 */
	private void simulatePlayerPositionWhenPassArrives(Player player, Ball ball, 
			Player target_player, PlayerRole target_player_role, 
			Player simulated_target, WorldState world_state, PlayerCommandContainer container){
		// create a simulated ball to see what oppurtunities will come with passing around
		ball.writeInto(dummy_ball_);
		dummy_ball_.simulate(container.getMainCommand(),player, server_parameters_);
		
		// estimate how much time the players have to run
		int cycles = (int) Math.floor(Calculation.cyclesOfGeometricSequence(
				dummy_ball_.getVelocity().getDistance(), server_parameters_.getBallDecay(), 
				target_player.getPosition().distance(dummy_ball_.getPosition())));
		
		// Clamped to 0..2 cycles: one cycle is removed from the flight time, so a flight of 5
		// cycles gives min(2, 4) = 2 and a flight of 1 gives 0.
		cycles = Math.min(DIRECT_PASS_MAX_DISPLACEMENT_CYCLES, 
				Math.max(0, cycles-DIRECT_PASS_DISPLACEMENT_CYCLES_TOLERANCE));

		// use the calculated cycles to simulate where the possible
		// target player could end up
		Player nearest_enemy = world_state.getNearestEnemy(target_player);
		// Assumes getNearestEnemy returns a player; a null result would throw here.
		if (target_player.getPosition().distance(nearest_enemy.getPosition())<DIRECT_PASS_NEAR_ENEMY_DISTANCE)
			simulatePlayerPositionEscapeNearestEnemy(target_player, nearest_enemy, simulated_target, cycles);
		else
			simulatePlayerPositionRunToStrategicPosition(target_player, target_player_role, simulated_target, world_state, cycles);
	}
	
	/**
	 * Simulates the pass receiver running away from the nearest enemy when it is close to him 
	 * @param target_player target player
	 * @param nearest_enemy
	 * @param simulated_target simulated position of target player
	 * @param cycles_to_simulate time to simulate
	 */
	private void simulatePlayerPositionEscapeNearestEnemy(Player target_player, Player nearest_enemy,
			Player simulated_target, int cycles_to_simulate){
		// angle away from the enemy
		double angle_to_enemy = target_player.getPosition().angleToDestination(nearest_enemy.getPosition());
		// Adding 180 degrees points straight away from the enemy, and normalizing keeps the angle
		// in range.
		double angle_to_target = Calculation.normalizeAngle(angle_to_enemy + 180.);
		// calculate the position where the player should run to and calculate a running command
		// until he arrives there
		double distance_to_target = cycles_to_simulate * target_player.getPlayerType().getRealPlayerSpeedMax();
		// Both vectors are aliases of dummy_vector_, so the target must be fully computed before
		// the loop and nothing in the loop may write that field.
		Vector2D intercept_target = dummy_vector_;
		intercept_target.setPolarCoordinates(distance_to_target, angle_to_target);
		intercept_target.add(target_player.getPosition());
		dummy_container_.resetContainer();
		// simulate the time given in argument running to the position calculated above
		target_player.writeInto(simulated_target);
		for(int index=0; index<cycles_to_simulate; index++){
			runToPosition(simulated_target, intercept_target,18., 3., dummy_container_);
			dummy_container_.getMainCommand().setIntention(2);
			// Intention 2 here and 53 below select different dash power corrections for the two
			// simulations.
			simulated_target.correctDashPower(dummy_container_.getMainCommand(), server_parameters_);
			simulated_target.simulate(dummy_container_.getMainCommand(), server_parameters_);
			simulated_target.actualize(server_parameters_);
		}
	}
	
	/**
	 * Simulates the pass receiver running to his strategic position which
	 * is calculated by using the PlayerRole  
	 * @param target_player target player
	 * @param target_player_role role of the target player
	 * @param simulated_target simulated position of target player
	 * @param world_state
	 * @param cycles_to_simulate time to simulate
	 */
	private void simulatePlayerPositionRunToStrategicPosition(Player target_player, PlayerRole target_player_role,
			Player simulated_target, WorldState world_state, int cycles_to_simulate){
		Vector2D strategic_position = dummy_vector_;
		position_calculation_.getStrategicPositionForGameMode(strategic_position, world_state, target_player_role);
		dummy_container_.resetContainer();
		target_player.writeInto(simulated_target);
		for(int index=0; index<cycles_to_simulate; index++){
			runToPosition(simulated_target, strategic_position,18., 3., dummy_container_);
			dummy_container_.getMainCommand().setIntention(53);
			simulated_target.correctDashPower(dummy_container_.getMainCommand(), server_parameters_);
			simulated_target.simulate(dummy_container_.getMainCommand(), server_parameters_);
			simulated_target.actualize(server_parameters_);
		}
	}

	/**
	 * Stops a running player by dashing to his current position
	 * @param player
	 */
	public void stopPlayerInBodyDir(Player player, int cycle, PlayerCommandContainer container){
		// Dashing to the own position makes the dash work against the current velocity; the cycle
		// argument is not used.
		dashToPoint(player, player.getPosition(), container);
	}

	
	public void defendGoal(Player goalie, double x, double y, Ball ball, PlayerCommandContainer container) {
		dummy_vector_.setCoordinates(x,y);
		// The fourth argument here is 16 instead of the usual 3.
		runToPosition(goalie, dummy_vector_,18., 16., container);
		int intention = 56;
		// With an invalid ball the goalie keeps intention 56; otherwise the intention drops with
		// ball distance, 53 beyond 20 and 52 beyond 35.
		if(ball.valid()){
			if(goalie.getPosition().distance(ball.getPosition()) > 35.){
				intention = 52;
			}
			else if(goalie.getPosition().distance(ball.getPosition()) > 20.){
				intention = 53;
			}
		}
		container.getMainCommand().setIntention(intention);
		goalie.correctDashPower(container.getMainCommand(), server_parameters_);
	}
	
	/**
	 * Public and not final like COVERING_FACTOR; nothing in this class reads it.
	 */
	public static double COVER_DISTANCE_FACTOR = 2.0;
	
	/**
	 * Moves player in position to cover the accepting enemy towards own goal
	 * and towards the enemy carrying the ball
	 * @param defender
	 * @param enemy_with_ball
	 * @param enemy_accepting
	 * @param container
	 */
	public void cover(Player defender, Player enemy_with_ball, Player enemy_accepting, PlayerCommandContainer container){
		SafeVector2D own_goal = FieldLocations.getOwnGoal();
		
		// The target is the enemy moved by a fifth of the vector from own goal to him plus a fifth
		// of the vector from the ball carrier to him, with COVERING_FACTOR at 5.
		Vector2D.vector(own_goal, enemy_accepting.getPosition(), dummy_vector_);
		dummy_vector_.divide(COVERING_FACTOR);
			
		Vector2D.vector(enemy_with_ball.getPosition(), enemy_accepting.getPosition(), second_dummy_vector_);
		second_dummy_vector_.divide(COVERING_FACTOR);
		
		dummy_vector_.add(second_dummy_vector_);
		dummy_vector_.add(enemy_accepting.getPosition());

		runToPosition(defender, dummy_vector_, 18., 3., container);
		container.getMainCommand().setIntention(53);
		defender.correctDashPower(container.getMainCommand(), server_parameters_);
	}
	
	/**
	 * Moves player in position to cover a player towards own goal, you know, then
	 * the enemy shall not be in a position to score a goal very good;-)
	 * @param defender
	 * @param enemy_to_cover
	 * @param container
	 */
	public void cover(Player defender,  Player enemy_to_cover, PlayerCommandContainer container){
		SafeVector2D own_goal;
		// enemies far off the middle line are covered
		// towards the nearest goal post
		if (Math.abs(enemy_to_cover.getPosition().getY()) > 7.01)
			own_goal = FieldLocations.getNearestOwnGoalpost(enemy_to_cover.getPosition());
		else
			own_goal = FieldLocations.getOwnGoal();
		// With COVERING_FACTOR at 5, an enemy 20 away from the goal gives a cover point 4 units
		// from him.
		double dist = own_goal.distance(enemy_to_cover.getPosition())/COVERING_FACTOR;
		
		Vector2D.vector(own_goal, enemy_to_cover.getPosition(), dummy_vector_);
		dummy_vector_.setDistance(dist);
		dummy_vector_.add(enemy_to_cover.getPosition());
		runToPosition(defender, dummy_vector_, 18., 3., container);
		container.getMainCommand().setIntention(53);
		defender.correctDashPower(container.getMainCommand(), server_parameters_);
	}
	
	/**
	 * Moves player in position close to an enemy defender,
	 * on the line from the enemy goal to the enemy
	 * @param defender
	 * @param enemy_to_cover
	 * @param container
	 */
	public void coverEnemyDefender(Player defender,  Player enemy_to_cover, PlayerCommandContainer container){
		SafeVector2D own_goal;
		if (Math.abs(enemy_to_cover.getPosition().getY()) > 7.01)
			own_goal = FieldLocations.getNearestEnemyGoalpost(enemy_to_cover.getPosition());
		else
			own_goal = FieldLocations.getEnemyGoal();
		// A fixed 0.2 offset keeps the defender almost on the enemy on the line from the enemy
		// goal.
		double dist = 0.2;
		
		Vector2D.vector(own_goal, enemy_to_cover.getPosition(), dummy_vector_);
		dummy_vector_.setDistance(dist);
		dummy_vector_.add(enemy_to_cover.getPosition());
		runToPosition(defender, dummy_vector_, 18., 3., container);
		container.getMainCommand().setIntention(53);
		defender.correctDashPower(container.getMainCommand(), server_parameters_);
	}
}
