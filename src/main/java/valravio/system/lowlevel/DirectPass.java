/*
 * Decides whether the current ball owner can pass directly to a teammate. Reset copies the world
 * state and the passer's number; each public query then calls evaluate. Evaluate reuses the cached
 * DirectPassSituation for that target and pass type when it is up to date for the current cycle.
 * Otherwise it rebuilds the situation from the copied state and, if the kick, age and distance
 * checks pass, simulates the kick command produced by the Dribble execution. The simulation
 * gathers opponents near the pass and steps the ball cycle by cycle to compare when the target and
 * opponents reach it. These margins set the possible, safe and tight flags. init must run before
 * any query, and pass_cone_, pass_line_, dummy_vector_, expected_target_ and the command container
 * are shared scratch state, so simulations must not run concurrently on one instance.
 */
package valravio.system.lowlevel;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * 
 * <h3>Evaluation class for direct passes in soccer simulation</h3>
 *
 * This class calculates the difference between the interception times
 * for a direct pass towards a given player. It simulates the upcoming
 * complete intercept.<br/>
 * It uses three types of passes: normal, ball stopped and strong. Every player
 * maintains a direct pass situation per pass type. This class can also decide if
 * a specific pass is possible in different manners or not (e.g. "possible",
 * "safe pass possible", "tight pass possible"). Further, the pass is
 * checked for the reachable minimum end speed; do not
 * change anything of DirectPassSituations instances retrieved from this class!
 * 
 */
public class DirectPass implements SingleInstance {
	
	/**
	 * Pass type codes choose one of the three situation arrays in getDirectPassSituation; any
	 * other value falls back to the normal-pass array.
	 */
	public static final int PASS_TYPE_NORMAL = 0;
	public static final int PASS_TYPE_BALL_STOPPED = 1;
	public static final int PASS_TYPE_STRONG = 2;
	
	/**
	 * Bounds on the passer-to-target distance; evaluate skips the simulation above the maximum or
	 * below the minimum, which becomes 0.1 during an own indirect free kick.
	 */
	public static final double MAX_PASS_DISTANCE = 40;
	public static final double MIN_PASS_DISTANCE = 4.5;
	
	/**
	 * An intercepting opponent closer than this to the expected target position marks the target
	 * as covered.
	 */
	private static final double TARGET_COVERED_DISTANCE = 1.5;
	/**
	 * An opponent whose projection onto the pass line lies closer than this to it, between passer
	 * and target, marks the trajectory covered.
	 */
	private static final double PASS_TRAJECTORY_COVERED_DISTANCE = 0.8;
	/**
	 * Opponents within this distance of the passer or the expected target skip the trajectory
	 * test, so players standing at either end of the pass don't count as blocking it.
	 */
	private static final double PASS_TRAJECTORY_COVERED_IGNORE_DISTANCE = 1.5;

	/**
	 * Upper bound of the cycle-by-cycle intercept loop; an intercept time not reached within it is
	 * never set by the loop.
	 */
	private static final int MAX_INTERCEPT_CYCLES = 300;
	/**
	 * Targets whose information is older than this many cycles are not passed to.
	 */
	private static final int MAX_AGE = 7;
		
	/**
	 * Cone geometry: the apex lies this far behind the passer, the cone reaches the surplus
	 * distance beyond the target, and the width is passed as the sector's opening angle.
	 */
	private static final double PASS_CONE_STEPBACK_DIST = 5.0;
	private static final double PASS_CONE_SURPLUS_DIST = 5.0;
	private static final double PASS_CONE_WIDTH = 80.0;
	
	/**
	 * Opponents within this radius of the kicked ball count as potential interceptors even outside
	 * the cone.
	 */
	private static final double PASS_CIRCLE_RADIUS = 4.0;
	
	/**
	 * Helpers are filled in by init and stay null until then.
	 */
	private ServerParameters server_parameters_;
	private Dribble execution_;
	private Score score_;
	private PositionCalc position_calc_;
	
	private PlayerCommandContainer player_command_container_;
	
	/**
	 * Private copy written by reset; every situation is rebuilt from it.
	 */
	private WorldState ws_;
	/**
	 * 1-based player number of the passer.
	 */
	private int source_abstraction_;
	
	/**
	 * Scratch vector shared by calculatePassCone and the trajectory checks; each use overwrites
	 * its content.
	 */
	private Vector2D dummy_vector_;
	
	private CircularSector pass_cone_;
	private Line pass_line_;
	
	/**
	 * Receives the target point chosen by execution_.directPass before it is copied into the
	 * situation.
	 */
	private Player expected_target_;
	
	/**
	 * Indexed by target number minus one, so players 1 to 11 map to slots 0 to 10; any other
	 * number throws ArrayIndexOutOfBoundsException.
	 */
	private DirectPassSituation [] direct_pass_situations_;
	
	private DirectPassSituation [] direct_pass_situations_ball_stopped_;
	
	private DirectPassSituation [] direct_pass_situations_strong_pass_;
	
	public DirectPass(){
		player_command_container_ = new PlayerCommandContainer();
		
		ws_ = new WorldState();
		source_abstraction_ = 0;
		
		dummy_vector_ = new Vector2D();
		
		// These sector values are overwritten by calculatePassCone before any containment test.
		pass_cone_ = new CircularSector(SafeVector2D.ZERO,1.0,1.0,1.0);
		pass_line_ = new Line();
		
		expected_target_ = new Player();
		
		direct_pass_situations_ = new DirectPassSituation[11];
		
		direct_pass_situations_ball_stopped_ = new DirectPassSituation[11];
		
		direct_pass_situations_strong_pass_ = new DirectPassSituation[11];
		
		// Each pass type gets its own situation objects, so results for different types never
		// overwrite each other.
		initDirectPassSituations();
	}
	
	/**
	 * Must be called before any pass query, since evaluation dereferences all four helpers.
	 */
	public void init(SingleInstanceStorage single_instance_storage) {
		server_parameters_ = single_instance_storage.getServerParameters();
		execution_ = single_instance_storage.getExecution();
		score_ = single_instance_storage.getScore();
		position_calc_ = single_instance_storage.getLowlevelCalc();
	}

	private void initDirectPassSituations(){
		for(int i = 0; i < direct_pass_situations_.length; i++){
			// Situations store 1-based numbers, matching the minus-one indexing in
			// getDirectPassSituation.
			direct_pass_situations_[i] = new DirectPassSituation(i + 1);
			direct_pass_situations_ball_stopped_[i] = new DirectPassSituation(i + 1);
			direct_pass_situations_strong_pass_[i] = new DirectPassSituation(i + 1);
		}
	}
	
	/**
	 * The state is copied, not kept, so later changes to the caller's object have no effect until
	 * the next reset.
	 */
	public void reset(WorldState ws, int source_abstraction){
		ws.writeInto(ws_);
		source_abstraction_ = source_abstraction;
	}
	
	/**
	 * Returns the cached situation object itself, not a copy.
	 */
	public DirectPassSituation calculateAndReturnDirectPassSituation(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		evaluate(target_abstraction, target_role, pass_type, play_mode);
		return getDirectPassSituation(target_abstraction,pass_type);
	}
	
	/**
	 * Safe means the target reaches the ball more than three whole cycles before the fastest
	 * collected opponent.
	 */
	public boolean safePassPossible(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		evaluate(target_abstraction, target_role, pass_type, play_mode);
		return getDirectPassSituation(target_abstraction,pass_type).possibleSafe();
	}
	
	/**
	 * Possible means the target reaches the ball at least one whole cycle before the fastest
	 * collected opponent.
	 */
	public boolean passPossible(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		evaluate(target_abstraction, target_role, pass_type, play_mode);
		return getDirectPassSituation(target_abstraction,pass_type).possible();
	}
	
	/**
	 * Tight compares against opponents given a two-cycle head-start penalty, accepting a target
	 * that arrives up to one cycle after them.
	 */
	public boolean tightPassPossible(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		evaluate(target_abstraction, target_role, pass_type, play_mode);
		return getDirectPassSituation(target_abstraction,pass_type).possibleTight();
	}
	
	/**
	 * Uses the simulated state after the intercept, in which the ball has been placed at the
	 * target's position.
	 */
	public boolean passPartnerCanScore(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		DirectPassSituation dps = calculateAndReturnDirectPassSituation(target_abstraction, target_role, pass_type, play_mode);
		return score_.canScore(dps.getSimulatedWorldState().getBall(),
				dps.getSimulatedWorldState().getPlayer(target_abstraction),
				dps.getSimulatedWorldState().getEnemyPlayers(), true, 
				dps.getSimulatedWorldState().getCycle());
	}
	
	/**
	 * Compares the passer's threat in the current state with the target's threat in the simulated
	 * state where the ball sits at the target.
	 */
	public boolean passPartnerHasHigherThreatLevel(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		DirectPassSituation dps = calculateAndReturnDirectPassSituation(target_abstraction, target_role, pass_type, play_mode);
		double source_threat = SituationAnalysis.getThreatValueForPlayer(ws_.getBall(), ws_.getPlayer(source_abstraction_));
		double target_threat = SituationAnalysis.getThreatValueForPlayer(dps.getSimulatedWorldState().getBall(), 
				dps.getSimulatedWorldState().getPlayer(target_abstraction));
		return target_threat > source_threat;
	}
	
	private DirectPassSituation getDirectPassSituation(int target_abstraction, int pass_type){		
		switch(pass_type){
			case PASS_TYPE_NORMAL:
				return direct_pass_situations_[target_abstraction - 1];
			case PASS_TYPE_BALL_STOPPED:
				return direct_pass_situations_ball_stopped_[target_abstraction - 1];
			case PASS_TYPE_STRONG:
				return direct_pass_situations_strong_pass_[target_abstraction - 1];
			default: return direct_pass_situations_[target_abstraction - 1];
		}
	}
	
	private void evaluate(int target_abstraction, PlayerRole target_role, int pass_type, PlayMode play_mode){
		DirectPassSituation dps = getDirectPassSituation(target_abstraction, pass_type);
		
		// A situation already computed for this cycle is returned unchanged, so repeated queries
		// cost nothing.
		if(dps.isUpToDate(ws_.getCycle())){
			return;
		}
		
		if(pass_type == PASS_TYPE_BALL_STOPPED){
			simulateStoppingBall(target_abstraction, dps);
		}
		
		long start = System.nanoTime();
		
		// Rebuilds the simulated world from ws_ before any simulation touches it.
		dps.reset(ws_);
		
		Player source = dps.getSimulatedWorldState().getPlayer(source_abstraction_);
		Player target = dps.getSimulatedWorldState().getPlayer(target_abstraction);
		Ball ball = dps.getSimulatedWorldState().getBall();
		
		// Each failed precondition leaves the block early; the situation then holds only the reset
		// state, but the time is still recorded.
		P: {
			if(!source.canKick(ball, server_parameters_)){
				break P;
			}
			
			// age is measured against the cycle of the copied world state.
			if(target.age(ws_.getCycle()) > MAX_AGE){
				break P;
			}
			
			if(source.getPosition().distance(target.getPosition()) > MAX_PASS_DISTANCE){
				break P;
			}
			
			// During an own indirect free kick the minimum shrinks to 0.1, so teammates standing
			// close by stay eligible.
			if(source.getPosition().distance(target.getPosition()) < (play_mode.isIndirectFreeKickOwn() ? 0.1 : MIN_PASS_DISTANCE)){
				break P;
			}
			
			// Strong passes demand an end speed of 2.5 and ignore the execution's verdict; other
			// types use 1.5 and also honour that verdict.
			if(pass_type == PASS_TYPE_STRONG){
				simulateStrongPass(target_abstraction, target_role, dps);
			} else {
				simulateDirectPass(target_abstraction, target_role, dps, true);
			}
		}
		
		dps.setCalculationTime(System.nanoTime() - start);
	}
	
	/* ******* DIRECT PASS SIMULATIONS ********* */
	
	/* ****** NORMAL PASS ********* */
	
	public void simulateDirectPass(int source_abstraction, int target_abstraction, DirectPassSituation dps, PlayerCommandContainer container){
		// A minimum end speed of zero lets the end-speed check succeed whenever the travel cycles
		// can be computed.
		simulateDirectPass(source_abstraction, target_abstraction, dps, 0.0, container);
	}
	
	/* ******* STRONG PASS ********* */
	
	private void simulateStrongPass(int target_abstraction, PlayerRole target_role, DirectPassSituation dps){
		simulateStrongPass(source_abstraction_, target_abstraction, target_role, dps);
	}
	
	/**
	 * Computes the cycles the ball needs to cover the distance to the expected target at this
	 * start speed and decay, rounds up to whole cycles, and asks Calculation for the speed after
	 * that many cycles. A NaN cycle count leaves the flag untouched, and the method only ever sets
	 * it to true.
	 */
	private void checkCanReachMinimumSpeed(Ball sim_ball, double minimum_endspeed, DirectPassSituation dps){
		double actual_startspeed = sim_ball.getVelocity().getDistance();
		double ball_decay = server_parameters_.getBallDecay();
		double ball_travel_distance = sim_ball.getPosition().distance(dps.getExpectedTargetPosition());
		double cycles_to_travel_dbl = Calculation.cyclesOfGeometricSequence(actual_startspeed, ball_decay, ball_travel_distance);
		if(Double.isNaN(cycles_to_travel_dbl)){
			return;
		}
		int cycles_to_travel = (int)Math.ceil( cycles_to_travel_dbl );
		double actual_endspeed = Calculation.factorOfGeometricSequence(actual_startspeed, ball_decay, cycles_to_travel);
		if(actual_endspeed >= minimum_endspeed){
			dps.setCanReachEndSpeed(true);
		}
	}
	
	/**
	 * Clears every possible flag if the kicked ball cannot arrive with at least 2.5 speed,
	 * regardless of the intercept margins.
	 */
	private void simulateStrongPass(int source_abstraction, int target_abstraction, PlayerRole target_role, DirectPassSituation dps){

		Player owner = dps.getSimulatedWorldState().getPlayer(source_abstraction);
		Player sim_target = dps.getSimulatedWorldState().getPlayer(target_abstraction);
		Ball sim_ball = dps.getSimulatedWorldState().getBall();
		
		player_command_container_.resetContainer();
		execution_.directPass(owner, sim_ball, sim_target, target_role, expected_target_, 
				dps.getSimulatedWorldState(), 2.5, player_command_container_, null/*not relevant here*/);
		// Must come before simulateDirectPass, which refuses to run without a valid expected
		// target.
		expected_target_.getPosition().writeInto(dps.getExpectedTargetPosition());
		
		simulateDirectPass(source_abstraction, target_abstraction, dps, 2.5, player_command_container_);
		
		if(!dps.canReachEndSpeed()){
			dps.setPossible(false);
			dps.setPossibleSafe(false);
			dps.setPossibleTight(false);
		}
	}
	
	/**
	 * Performs the same kick and opponent collection as the general simulation but without the
	 * intercept loop, so only the covered flags and the end-speed flag can change.
	 */
	private void simulatePassFastButUnsafe(int source_abstraction, int target_abstraction, DirectPassSituation dps, double minimum_endspeed, PlayerCommandContainer container){

		Player owner = dps.getSimulatedWorldState().getPlayer(source_abstraction);
		Player sim_target = dps.getSimulatedWorldState().getPlayer(target_abstraction);
		Ball sim_ball = dps.getSimulatedWorldState().getBall();
		
		// Applies the kick command to the simulated ball; the resulting velocity is stored as the
		// pass vector.
		sim_ball.simulate(container.getMainCommand(), owner, server_parameters_);
		sim_ball.getVelocity().writeInto(dps.getPassVector());
		
		checkCanReachMinimumSpeed(sim_ball, minimum_endspeed, dps);
		
		// The pass line is reconfigured from the owner's position and the expected target shifted
		// by the ball velocity.
		dps.getExpectedTargetPosition().writeInto(dummy_vector_);
		dummy_vector_.add(sim_ball.getVelocity());
		pass_line_.reconfigure(owner.getPosition(), dummy_vector_);
		
		double pass_distance = owner.getPosition().distance(dps.getExpectedTargetPosition());

		calculatePassCone(owner.getPosition(), sim_target.getPosition(), PASS_CONE_STEPBACK_DIST, 
				PASS_CONE_SURPLUS_DIST, PASS_CONE_WIDTH, pass_cone_);
		// Only opponents inside the cone or near the ball are collected; these are the only
		// candidates later checked for interception.
		for(Player enemy : dps.getSimulatedWorldState().getEnemyPlayers()){
			if(enemy.valid() && (enemy.getPosition().distance(sim_ball.getPosition()) < PASS_CIRCLE_RADIUS
					|| pass_cone_.contains(enemy.getPosition()))){
				dps.getInterceptingEnemies().add(enemy);
				if(enemy.getPosition().distance(dps.getExpectedTargetPosition()) < TARGET_COVERED_DISTANCE){
					dps.setTargetCovered(true);
				}
				if(enemy.getPosition().distance(owner.getPosition()) > PASS_TRAJECTORY_COVERED_IGNORE_DISTANCE
						&& enemy.getPosition().distance(dps.getExpectedTargetPosition()) > PASS_TRAJECTORY_COVERED_IGNORE_DISTANCE){
					pass_line_.projectPointOnLine(enemy.getPosition(), dummy_vector_);
					if(enemy.getPosition().distance(dummy_vector_) < PASS_TRAJECTORY_COVERED_DISTANCE
							&& dummy_vector_.distance(owner.getPosition()) < pass_distance
							&& dummy_vector_.distance(sim_target.getPosition()) < pass_distance){
						dps.setPassTrajectoryCovered(true);
					}
				}
			}
		}
	}
	
	/* ******* GENERAL PASS SIMULATION *********** */
	
	public void simulateDirectPass(int source_abstraction, int target_abstraction, DirectPassSituation dps, double minimum_endspeed, PlayerCommandContainer container){
		// The expected target must be set by the caller beforehand; otherwise nothing is simulated
		// and no flag changes.
		if(dps.getExpectedTargetPosition() == null || !dps.getExpectedTargetPosition().isValid()){
			System.err.println("Expected Target position must be set before simulating pass!");
			return;
		}
		
		Player owner = dps.getSimulatedWorldState().getPlayer(source_abstraction);
		Player sim_target = dps.getSimulatedWorldState().getPlayer(target_abstraction);
		Ball sim_ball = dps.getSimulatedWorldState().getBall();
		
		// The kick is simulated on the situation's own ball, leaving ws_ untouched.
		sim_ball.simulate(container.getMainCommand(), owner, server_parameters_);
		sim_ball.getVelocity().writeInto(dps.getPassVector());
		
		checkCanReachMinimumSpeed(sim_ball, minimum_endspeed, dps);

		dps.getExpectedTargetPosition().writeInto(dummy_vector_);
		dummy_vector_.add(sim_ball.getVelocity());
		pass_line_.reconfigure(owner.getPosition(), dummy_vector_);

		double pass_distance = owner.getPosition().distance(dps.getExpectedTargetPosition());

		calculatePassCone(owner.getPosition(), sim_target.getPosition(), PASS_CONE_STEPBACK_DIST, 
				PASS_CONE_SURPLUS_DIST, PASS_CONE_WIDTH, pass_cone_);
		for(Player enemy : dps.getSimulatedWorldState().getEnemyPlayers()){
			if(enemy.valid() && (enemy.getPosition().distance(sim_ball.getPosition()) < PASS_CIRCLE_RADIUS
					|| pass_cone_.contains(enemy.getPosition()))){
				dps.getInterceptingEnemies().add(enemy);
				if(enemy.getPosition().distance(dps.getExpectedTargetPosition()) < TARGET_COVERED_DISTANCE){
					dps.setTargetCovered(true);
				}
				if(enemy.getPosition().distance(owner.getPosition()) > PASS_TRAJECTORY_COVERED_IGNORE_DISTANCE
						&& enemy.getPosition().distance(dps.getExpectedTargetPosition()) > PASS_TRAJECTORY_COVERED_IGNORE_DISTANCE){
					// The projection must be closer than the pass length to both passer and
					// target, so it lies between them. For a pass of 20, a projection 12 from the
					// owner and 9 from the target counts, but one 25 from the owner, beyond the
					// target, does not.
					pass_line_.projectPointOnLine(enemy.getPosition(), dummy_vector_);
					if(enemy.getPosition().distance(dummy_vector_) < PASS_TRAJECTORY_COVERED_DISTANCE
							&& dummy_vector_.distance(owner.getPosition()) < pass_distance
							&& dummy_vector_.distance(sim_target.getPosition()) < pass_distance){
						dps.setPassTrajectoryCovered(true);
					}
				}
			}
		}
		
		// Opponents in the delayed variant start two cycles behind, which feeds the tight check.
		simulateCompleteInterceptFast(sim_target, 2, dps);
		
		// Times are rounded up before comparing. With own 5 and enemy 9, diff is -4, so the pass
		// is safe and possible; with enemy 7, diff is -2, so it is only possible. A delayed enemy
		// at 6 gives tight_diff -1, so the pass is tight.
		int intercept_time_own_rounded = (int)Math.ceil(dps.getInterceptTimeOwn());
		int intercept_time_enemy_rounded = (int)Math.ceil(dps.getInterceptTimeEnemy());
		int intercept_time_delayed_enemy_rounded = (int)Math.ceil(dps.getInterceptTimeDelayedEnemy());
		int diff = intercept_time_own_rounded - intercept_time_enemy_rounded;
		int tight_diff = intercept_time_own_rounded - intercept_time_delayed_enemy_rounded;

		// A covered trajectory returns before any possible flag is set to true.
		if(dps.passTrajectoryCovered()){
			return;
		}
		
		if(diff < -3){
			dps.setPossibleSafe(true);
		}
		if(diff < 0){
			dps.setPossible(true);
		}
		if(tight_diff < 2){
			dps.setPossibleTight(true);
		}
	}
	
	/**
	 * Lets the execution choose the kick and target with 1.5, then runs the general simulation
	 * with that same minimum end speed.
	 */
	public void simulateDirectPass(int source_abstraction, int target_abstraction, PlayerRole target_role, DirectPassSituation dps, boolean check_can_pass){
		Player owner = dps.getSimulatedWorldState().getPlayer(source_abstraction);
		Player sim_target = dps.getSimulatedWorldState().getPlayer(target_abstraction);
		Ball sim_ball = dps.getSimulatedWorldState().getBall();
		
		player_command_container_.resetContainer();
		boolean can_pass = execution_.directPass(owner, sim_ball, sim_target, target_role, expected_target_, 
				dps.getSimulatedWorldState(), 1.5, player_command_container_, null/*not relevant here*/);
		expected_target_.getPosition().writeInto(dps.getExpectedTargetPosition());
		
		simulateDirectPass(source_abstraction, target_abstraction, dps, 1.5, player_command_container_);
		
		// When requested, the execution's refusal overrides a favourable intercept result.
		if(check_can_pass && !can_pass){
			dps.setPossible(false);
			dps.setPossibleSafe(false);
			dps.setPossibleTight(false);
		}
		
	}
	
	private void simulateDirectPass(int target_abstraction, PlayerRole target_role, DirectPassSituation dps, boolean check_can_pass){
		simulateDirectPass(source_abstraction_, target_abstraction, target_role, dps, check_can_pass);
	}
	
	/**
	 * Puts the apex behind the passer on the line away from the target. With the passer at (0,0),
	 * the target at (10,0) and a step back of 5, the apex is (-5,0), the length is 15 + 5 = 20 and
	 * the direction points at the target.
	 */
	private void calculatePassCone(SafeVector2D src_pos, SafeVector2D tgt_pos, double stepback_dist, double surplus_dist, double width, CircularSector pass_cone){
		dummy_vector_.reset();
		// step back from the source, away from the target, to get the apex of the pass cone
		src_pos.writeInto(dummy_vector_);
		dummy_vector_.subtract(tgt_pos);
		dummy_vector_.unitVector();
		dummy_vector_.multiply(stepback_dist);
		dummy_vector_.add(src_pos);
		double dist = dummy_vector_.distance(tgt_pos) + surplus_dist;

		double dir = dummy_vector_.angleToDestination(tgt_pos);
		
		pass_cone.reconfigure(dummy_vector_, dir, dist, width);
	}
	
	/**
	 * Advances the simulated ball one cycle at a time and records the first cycle at which the
	 * target, any collected opponent, and any delayed opponent could reach it.
	 */
	private void simulateCompleteInterceptFast(Player target, int initial_enemy_delay, DirectPassSituation dps){
		boolean own_player_reached_ball = false, enemy_reached_ball = false, delayed_enemy_reached_ball = false;
		double intercept_time;
		int current_enemy_delay;
		for(int cycles = 0; cycles < MAX_INTERCEPT_CYCLES; cycles++){

			// Cycle 0 uses the ball just after the kick; each later cycle first moves it one step.
			if(cycles > 0){
				dps.getSimulatedWorldState().getBall().actualize(server_parameters_);
			}

			if(!own_player_reached_ball){
				intercept_time = predictCycles(target, dps.getSimulatedWorldState().getBall(), 
						server_parameters_.getMaxKickDistance(target.getPlayerType()));
				// Strict less-than: a predicted 3.2 cycles first counts at cycle 4, which becomes
				// the intercept time.
				if(intercept_time < cycles){
					dps.setInterceptTimeOwn(cycles);
					own_player_reached_ball = true;
				}
			}
			// Opponents are checked in list order, so at equal cycles the first one in the list is
			// recorded as fastest.
			if(!(enemy_reached_ball && delayed_enemy_reached_ball)){
				for(Player enemy :  dps.getInterceptingEnemies()){
					if(!enemy_reached_ball){
						intercept_time = predictCycles(enemy, dps.getSimulatedWorldState().getBall(), 
								server_parameters_.getMaxKickDistance(enemy.getPlayerType()));
						if(intercept_time < cycles){
							dps.setInterceptTimeEnemy(cycles);
							dps.setFastestEnemyAbstraction(enemy.getAbstraction());
							dps.setFastestEnemyAbstractionValid(true);
							enemy_reached_ball = true;
						}
					}
					if(!delayed_enemy_reached_ball){
						// The penalty shrinks each cycle: with an initial delay of 2 it adds 2 at
						// cycle 0, 1 at cycle 1 and 0 from cycle 2 on.
						current_enemy_delay = Math.max(0, initial_enemy_delay - cycles);
						intercept_time = predictCycles(enemy, dps.getSimulatedWorldState().getBall(), 
								server_parameters_.getMaxKickDistance(enemy.getPlayerType())) + current_enemy_delay;
						if(intercept_time < cycles){
							dps.setInterceptTimeDelayedEnemy(cycles);
							delayed_enemy_reached_ball = true;
						}
					}
				}
			}
			if(own_player_reached_ball && enemy_reached_ball && delayed_enemy_reached_ball){
				break;
			}
		}

		// Moves the ball forward by the rounded own intercept time and then puts it at the
		// target's position, which the scoring and threat queries rely on.
		dps.getSimulatedWorldState().getBall().predict(server_parameters_, (int)Math.ceil(dps.getInterceptTimeOwn()));
		dps.getSimulatedWorldState().getBall().setPosition(target.getPosition());
		
	}
	
	/**
	 * The player's kick distance is passed as the threshold, so reaching within kickable range
	 * counts as reaching the ball.
	 */
	private double predictCycles(Player player, Ball ball, double dist_thr){
		return position_calc_.predictApproximateCyclesToPoint(player, dist_thr, ball.getPosition());
	}
	
	
	/* ******* BALL STOPPED SIMULATION ******** */
	
	private void simulateStoppingBall(int target_abstraction, DirectPassSituation dps){
		// Not implemented yet
	}

}
