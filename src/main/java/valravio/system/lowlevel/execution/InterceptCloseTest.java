/*
 * Compares two ways of getting a player to a nearby moving ball across many random situations: a
 * local reimplementation (baseline) and the execution's interceptCloseKick (current). For each
 * random player, with a ball at most 5 units away, both modules generate one command per cycle on
 * copies of the player and ball, simulate them, and return the list only if the player ends within
 * kick distance. Cases that either module solves in one cycle are skipped. For two cycles, the
 * effective kick ratio after replaying each list is compared, and the test fails when the current
 * result is missing or falls too far below the baseline. Both modules wrap the single execution
 * object that setUp configures.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;
import java.util.List;

import valravio.SimpleKickOffTestCase;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.Vector2D;

import org.junit.After;
import org.junit.Before;

public class InterceptCloseTest extends SimpleKickOffTestCase {
	private ServerParameters server_parameters_;
	
	private LowlevelCalc ll_calc_;

	private ExecMidlevel exec_midlevel_;
	
	/**
	 * Baseline modules reimplement the intercept close logic locally,
	 * current modules use the execution's interceptCloseKick.
	 */
	private InterceptCloseModule baseline_module_;
	private InterceptCloseModule current_module_;

	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		
		this.ll_calc_ = getSingleInstanceStorage().getLowlevelCalc();
		this.server_parameters_ = getSingleInstanceStorage().getServerParameters();

		this.exec_midlevel_ = getSingleInstanceStorage().getExecution();
		
		// A criteria object is created as an inner instance of the execution and installed on it,
		// so the current module's calls go through an execution carrying that setting.
		ExecMidlevel.InterceptCloseKickBallCriteria intercept_close_kick_ball_criteria_ = 
			this.exec_midlevel_.new InterceptCloseKickBallCriteria(0.0);
		this.exec_midlevel_.setInterceptCloseKickBallCriteria(intercept_close_kick_ball_criteria_);
		
		// Both modules wrap the same execution object. The current module also reaches back to
		// baseline_module_ to build its reach criteria, so that field has to hold a
		// BaselineInterceptCloseModule.
		this.baseline_module_ = new BaselineInterceptCloseModule(this.exec_midlevel_);
		this.current_module_ = new CurrentInterceptCloseModule(this.exec_midlevel_);
	}

	@Override
	@After
	public void tearDown() throws Exception {
		super.tearDown();
	}

	public void testInterceptClose() {
		final int TEST_COUNT = 100000;
		
		final double max_ball_dist = 5.0;
		
		int zero_one_counter = 0;
		int zero_zero_five_counter = 0;
		int total_example_counter = 0;
		int new_intercept_counter = 0;
		double avg_kick_sum = 0.0;

		// The index is passed to both random generators and appears in every failure message.
		for (int index = 0; index < TEST_COUNT; index++) {
			Player player = ExecutionDebugToolkit.createRandomPlayer(index);
			Ball ball = ExecutionDebugToolkit.createRandomBallMaxDistance(index, max_ball_dist, player);

			Player xx_player = new Player();
			player.writeInto(xx_player);
			xx_player.actualize(this.server_parameters_);
			
			Ball xx_ball = new Ball();
			ball.writeInto(xx_ball);
			xx_ball.actualize(this.server_parameters_);
			
			List<PlayerCommandContainer> baseline_commands = this.baseline_module_.getPlayerCommands(player, ball, 1);
			// Cases that either module already reaches in one cycle are dropped. Because of the
			// short-circuit ||, the current module is only asked when the baseline returns null.
			if (baseline_commands != null || this.current_module_.getPlayerCommands(player, ball, 1) != null) {
				continue;
			}
			
			baseline_commands = this.baseline_module_.getPlayerCommands(player, ball, 2);
			if (baseline_commands != null) {
				System.out.println("-------------------------------------------------------------------" + "begin " + index);
			}
			
			List<PlayerCommandContainer> current_commands = this.current_module_.getPlayerCommands(player, ball, 2);
			
			double baseline_power;
			// The assignment inside the condition stores the baseline ratio. A baseline that ends
			// overlapping the ball (-1.0) is treated like no baseline and falls through to the
			// else branch.
			if (baseline_commands != null && (baseline_power = this.calculateMaxEffectiveKick(player, ball, baseline_commands)) != -1.0) {
				total_example_counter++;

				if (current_commands == null) {
					System.out.println("current implements not able to produce command in " + index +
							" baseline " + baseline_power);
					this.fail("current implements not able to produce command in " + index +
							" baseline " + baseline_power);
				}
				else {
					double current_power = this.calculateMaxEffectiveKick(player, ball, current_commands);
					
					// Tolerances, for example with a baseline of 0.80: the test fails below 0.725,
					// counts a 0.1 gain above 0.90, and counts a small gain above 0.801. Results
					// from 0.725 to 0.801 are neither counted nor failed.
					if (current_power < baseline_power - 0.075) {
						System.err.println("---- current implementation produces lower kick power in " + index +  " cur " + current_power + " ref " + baseline_power);
						this.fail("in index " + index);
					}
					else if (current_power > baseline_power + 0.1) {
						zero_one_counter++;
					}
					else if (current_power > baseline_power + 0.001) {
						zero_zero_five_counter++;
					}
				}
			}
			else if (current_commands != null) {
				// Only the current module reached the ball in two cycles, or the baseline ended
				// overlapping. Its ratio feeds the average printed as avg power, and an overlap
				// here adds -1.0 to that sum.
				new_intercept_counter++;
				avg_kick_sum += this.calculateMaxEffectiveKick(player, ball, current_commands);
			}
			
			// Running totals are printed on every iteration. Until the first compared example,
			// total_example_counter is 0 and the double divisions print NaN.
			System.out.println("0.1 " + zero_one_counter + " 0.05 " + zero_zero_five_counter +
					" total examples " + total_example_counter + " ratio " +
					(double)zero_one_counter / (double)total_example_counter + " " +
					(double)zero_zero_five_counter / (double)total_example_counter + " " +
					new_intercept_counter + " avg power " + (new_intercept_counter > 0 ? (avg_kick_sum / new_intercept_counter) : 0.0));
		}
		
		System.out.println("0.1 " + zero_one_counter + " 0.05 " + zero_zero_five_counter +
				" total examples " + total_example_counter + " ratio " +
				(double)zero_one_counter / (double)total_example_counter + " " +
				(double)zero_zero_five_counter / (double)total_example_counter + " " +
				new_intercept_counter + " avg power " + (new_intercept_counter > 0 ? (avg_kick_sum / new_intercept_counter) : 0.0));
	}
	
	/**
	 * Calculate the effective kick ratio after simulating the commands
	 * on copies of the given player and ball.
	 * @param input_player the player
	 * @param input_ball the ball
	 * @param commands the commands to simulate
	 * @return the effective kick ratio, or -1.0 when player and ball collide
	 */
	private double calculateMaxEffectiveKick(Player input_player, Ball input_ball,
			List<PlayerCommandContainer> commands) {
		// Works on fresh copies so the caller's player and ball stay unchanged for the other
		// module.
		Player player = new Player();
		Ball ball = new Ball();
		
		input_player.writeInto(player);
		input_ball.writeInto(ball);
		
		// Each command advances one cycle: the player applies its main command and both bodies
		// move, so the list length equals the number of simulated cycles.
		for (PlayerCommandContainer container: commands) {
			player.simulate(container.getMainCommand(), this.server_parameters_);
			player.actualize(this.server_parameters_);
			
			ball.actualize(this.server_parameters_);
		}
		
		// Overlap test: a centre distance below the player radius plus the ball radius counts as a
		// collision and yields -1.0.
		if (player.getPosition().distance(ball.getPosition()) < 
				(this.server_parameters_.getPlayerSize(player.getPlayerType()) + 
				this.server_parameters_.getBallSize())) {
			return -1.0;
		}
		else {
			return this.ll_calc_.effectiveKickRatio(player, ball);
		}
	}
	
	/**
	 * Common interface for all implementation under test.
	 */
	private interface InterceptCloseModule {
		/**
		 * Returns the per-cycle commands when the simulated player ends within kick range after
		 * the given number of cycles, otherwise null.
		 */
		public List<PlayerCommandContainer> getPlayerCommands(Player input_player, Ball input_ball, int cycles);
	}
	
	/**
	 * Local reference implementation of the intercept close behaviour.
	 */
	private class BaselineInterceptCloseModule implements InterceptCloseModule {
		/**
		 * Scratch objects reused by interceptCloseWithCriteria across calls, so one module
		 * instance cannot serve two calls at the same time.
		 */
		private Ball dummy_ball_ = new Ball();
		private Player dummy_player_ = new Player();
		private Vector2D dummy_vector_ = new Vector2D();

		private final ExecMidlevel exec_midlevel_;
		
		public BaselineInterceptCloseModule(ExecMidlevel exec_midlevel) {
			this.exec_midlevel_ = exec_midlevel;
		}

		@Override
		public List<PlayerCommandContainer> getPlayerCommands(Player input_player,
				Ball input_ball, int cycles) {
			// The copies keep the inputs untouched, and the loop below advances them one cycle per
			// generated command.
			Player player = new Player();
			Ball ball = new Ball();
			
			input_player.writeInto(player);
			input_ball.writeInto(ball);
			
			ExecMidlevel.InterceptCloseCriteria criteria = new BaselineInterceptCloseCriteria(); 
			List<PlayerCommandContainer> commands = new ArrayList<PlayerCommandContainer>();
			
			for (int index = 0; index < cycles; index++) {
				PlayerCommandContainer container = new PlayerCommandContainer();
				interceptCloseWithCriteria(player, ball, container, criteria);
				commands.add(container);
				
				// simulate for next cycle
				player.simulate(container.getMainCommand(), InterceptCloseTest.this.server_parameters_);
				player.actualize(InterceptCloseTest.this.server_parameters_);
				
				ball.actualize(InterceptCloseTest.this.server_parameters_);
			}
			
			// did we reach the ball?
			if (criteria.canReach(player, ball)) {
				return commands;
			}
			else {
				return null;
			}
		}
		
		/**
		 * Writes one command for the current cycle into container by trying, in order: one dash
		 * that reaches the ball next cycle, two dashes that reach it within two cycles, and a turn
		 * followed by a dash. When none works, command 0 is set illegal.
		 */
		private void interceptCloseWithCriteria(Player player, Ball ball,
				PlayerCommandContainer container, ExecMidlevel.InterceptCloseCriteria criteria) {
			// create the copies required for the call
			ball.writeInto(this.dummy_ball_);
			// The copied ball is advanced once, so the one-cycle check compares the player after
			// one dash with the ball's next position.
			this.dummy_ball_.actualize(InterceptCloseTest.this.server_parameters_);
			player.writeInto(this.dummy_player_);
			
			// distance minimum we must use, player/ball might be too close...
			double max_dist = criteria.getPossibleReachableDistance(1, player.getPlayerType());
			// Both distance gates use the current, unadvanced positions.
			double dist_ball_player = ball.getPosition().distance(player.getPosition());
			if (dist_ball_player < max_dist) {
				// decide required behavior and compute a command
				criteria.getInterceptionPoint(this.dummy_player_, this.dummy_ball_, this.dummy_vector_);
				this.exec_midlevel_.dashToPoint(this.dummy_player_, this.dummy_vector_, container);
				// simulate a cycle to see whether we can reach ball ...
				this.dummy_player_.simulate(container.getCommand(0), InterceptCloseTest.this.server_parameters_);	
				this.dummy_player_.actualize(InterceptCloseTest.this.server_parameters_);
				
				// yes, we would get possession
				if (criteria.canReach(this.dummy_player_, this.dummy_ball_)) {
					return;			
				} 
			}
			
			max_dist = criteria.getPossibleReachableDistance(2, player.getPlayerType());
			if (dist_ball_player < max_dist) {
				// A second advance puts the dummy ball two cycles ahead, and the dummy player is
				// reset to the real state for the two-dash trial.
				this.dummy_ball_.actualize(InterceptCloseTest.this.server_parameters_);
				player.writeInto(this.dummy_player_);
				
				// first try: run to predicted position...
				criteria.getInterceptionPoint(this.dummy_player_, this.dummy_ball_, this.dummy_vector_);
				this.exec_midlevel_.dashToPoint(this.dummy_player_, this.dummy_vector_, container);
				this.dummy_player_.simulate(container.getCommand(0), InterceptCloseTest.this.server_parameters_);
				this.dummy_player_.actualize(InterceptCloseTest.this.server_parameters_);
				
				// The second dash is computed from the already moved dummy player, so the command
				// now in the container belongs to that later state.
				this.exec_midlevel_.dashToPoint(this.dummy_player_, this.dummy_vector_, container);
				this.dummy_player_.simulate(container.getCommand(0), InterceptCloseTest.this.server_parameters_);
				this.dummy_player_.actualize(InterceptCloseTest.this.server_parameters_);
				
				if (criteria.canReach(this.dummy_player_, this.dummy_ball_)) {
					// The dash is therefore recomputed from the real player before returning.
					this.exec_midlevel_.dashToPoint(player, this.dummy_vector_, container);
					return;
				}
				
				// second try: turn first, then dash
				player.writeInto(this.dummy_player_);
				
				criteria.getInterceptionPoint(this.dummy_player_, this.dummy_ball_, this.dummy_vector_);
				
				// The turn is planned from the real player, which equals dummy_player_ here, with
				// 2 passed as the cycle count.
				this.exec_midlevel_.turnBodyTowardsPoint(player, this.dummy_vector_, 2, container);
				this.dummy_player_.simulate(container.getCommand(0), InterceptCloseTest.this.server_parameters_);
				this.dummy_player_.actualize(InterceptCloseTest.this.server_parameters_);
				
				this.exec_midlevel_.dashToPoint(this.dummy_player_, this.dummy_vector_, container);
				this.dummy_player_.simulate(container.getCommand(0), InterceptCloseTest.this.server_parameters_);
				this.dummy_player_.actualize(InterceptCloseTest.this.server_parameters_);
				
				if (criteria.canReach(this.dummy_player_, this.dummy_ball_)) {
					// The container again holds the simulated dash, so the turn is regenerated for
					// the real player.
					this.exec_midlevel_.turnBodyTowardsPoint(player, this.dummy_vector_, 2, container);
					return;
				}
			}
			
			// no other possibilities left, we can't do anything useful
			container.setIllegalCommand(0);
		}
		
		/**
		 * The parameterized core InterceptCriterion.
		 */
		public class BaselineInterceptCloseCriteria implements ExecMidlevel.InterceptCloseCriteria {
			/**
			 * Scratch line, end point and circle used by getInterceptionPoint. The circle's
			 * initial centre and radius are replaced before each use.
			 */
			private Vector2D line_end_ = new Vector2D();
			private Line line_ = new Line();
			private Circle circle_ = new Circle(new Vector2D(0.0, 0.0), 5.0);
			
			/**
			 * Reach is strict: a player at exactly the maximum kick distance does not count.
			 */
			public boolean canReach(Player player, Ball ball) {
				double max_dist = InterceptCloseTest.this.server_parameters_.getMaxKickDistance(player.getPlayerType());
				return player.getPosition().distance(ball.getPosition()) < max_dist;
			}
			
			/**
			 * Converts the kick distance into the largest ball distance that the low-level calc
			 * reports as coverable within the given cycles.
			 */
			public double getPossibleReachableDistance(int cycles, HeterogenousPlayerType type) {
				double dist = InterceptCloseTest.this.server_parameters_.getMaxKickDistance(type);
				return InterceptCloseTest.this.ll_calc_.maxBallReachableDistanceWithinCycles(cycles, type, dist);
			}
			
			public void getInterceptionPoint(Player player, Ball ball, Vector2D target) {
				double ball_vel = ball.getVelocity().getDistance();
				double ball_dir = ball.getVelocity().getAngle();
				
				// A ball faster than 1.0 per cycle whose direction exceeds the body direction by
				// more than 90 degrees is chased at its current position.
				if (ball_vel > 1.0 && ball_dir - player.getBodyFacingDirection() > 90.0) {
					target.setCoordinates(ball.getPosition().getX(), ball.getPosition().getY());
				}
				else {
					// Otherwise a line is built from the player one unit along the body direction.
					this.line_end_.setPolarCoordinates(1.0, player.getBodyFacingDirection());
					this.line_end_.add(player.getPosition());
					this.line_.reconfigure(player.getPosition(), this.line_end_);
					double distance = this.line_.getDistance(ball.getPosition());
					double min_dist = InterceptCloseTest.this.ll_calc_.getOptimalKickDistance(player.getPlayerType());
					// When the ball lies within the optimal kick distance of that line, the target
					// becomes a point on the line exactly that far from the ball. Example, taking
					// the line through both points and assuming an optimal distance of 0.5: player
					// at (0,0) facing 0, ball at (5,0.3); the line distance 0.3 is below 0.5, the
					// circle meets the x axis at 4.6 and 5.4, and 4.6 is chosen.
					if (distance < min_dist) {
						this.circle_.reconfigure(ball.getPosition(), min_dist);
						IntersectionPoints intersection = this.circle_.intersectLine(this.line_);
						if (intersection.getIntersectionPointsCount() == 0) {
							target.setCoordinates(ball.getPosition().getX(), ball.getPosition().getY());
						}
						else if (intersection.getIntersectionPointsCount() == 1) {
							intersection.writeIntersectionPointInto(0, target);
						}
						else {
							// With two intersection points, the one nearer the player wins; on a
							// tie, the second point stays in target.
							intersection.writeIntersectionPointInto(0, target);
							double dist = player.getPosition().distance(target);
							intersection.writeIntersectionPointInto(1, target);
							
							if (dist < player.getPosition().distance(target)) {
								intersection.writeIntersectionPointInto(0, target);
							}
						}
					}
					else {
						target.setCoordinates(ball.getPosition().getX(), ball.getPosition().getY());
					}
				}
			}
		}
	}
	
	/**
	 * This implementation uses the execution's current interceptCloseKick.
	 */
	private class CurrentInterceptCloseModule implements InterceptCloseModule {
		private final ExecMidlevel exec_midlevel_;
		
		public CurrentInterceptCloseModule(ExecMidlevel exec_midlevel) {
			this.exec_midlevel_ = exec_midlevel;
		}
		
		public List<PlayerCommandContainer> getPlayerCommands(Player input_player,
				Ball input_ball, int cycles) {
			Player player = new Player();
			Ball ball = new Ball();
			
			input_player.writeInto(player);
			input_ball.writeInto(ball);
			
			// The reach check reuses the baseline criteria, built as an inner object of
			// baseline_module_, so both modules are judged by the same distance rule.
			ExecMidlevel.InterceptCloseCriteria criteria = 
				((BaselineInterceptCloseModule)InterceptCloseTest.this.baseline_module_).new BaselineInterceptCloseCriteria();
			
			List<PlayerCommandContainer> commands = new ArrayList<PlayerCommandContainer>();
			
			for (int index = 0; index < cycles; index++) {
				PlayerCommandContainer container = new PlayerCommandContainer();
				// Same per-cycle loop as the baseline, but each command comes from the execution's
				// interceptCloseKick applied to the advanced copies.
				this.exec_midlevel_.interceptCloseKick(player, ball, container);
				commands.add(container);
				
				// simulate next cycle
				player.simulate(container.getMainCommand(), InterceptCloseTest.this.server_parameters_);
				player.actualize(InterceptCloseTest.this.server_parameters_);
				
				ball.actualize(InterceptCloseTest.this.server_parameters_);
			}
		
			if (criteria.canReach(player, ball)) {
				return commands;
			}
			else {
				return null;
			}
		}
	}
}
