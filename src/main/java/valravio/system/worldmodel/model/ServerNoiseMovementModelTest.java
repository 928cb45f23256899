/*
 * Checks ServerNoiseMovementModel's noise bounds and noisy ball simulations against the plain Ball
 * simulation. One method replays a recorded game log. For each cycle it applies every player's
 * main command to the logged ball without noise and advances the ball one step. It then requires
 * the gap to the logged next ball position to stay within the model's predicted maximum error. The
 * other methods build small fixed scenes with default ServerParameters, a player and a nearby
 * ball, and mostly print distances for inspection; only the zero-cycle prediction is asserted.
 */
package valravio.system.worldmodel.model;

import java.io.IOException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.PlayerCommandState;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Kick;
import valravio.system.command.Tackle;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class ServerNoiseMovementModelTest extends SimpleKickOffTestCase{
	
	public void stestErrorWithRCG() throws IOException{
		String path = "C:\\robocup\\jdoe\\201003272344\\match_1\\";
		String rcg = "201003272344-ValraVio_6679_3-vs-Apollo_2.rcg";
		String rcl = "201003272344-ValraVio_6679_3-vs-Apollo_2.rcl";
		ServerReaderHandler server_reader = new ServerReaderHandler(path+rcg,path+rcl,false);
		ServerParameters sp = server_reader.getServerParameters();
		Ball sim_ball = new Ball();
		int count = 0;
		double mean_error = 0, mean_error_max=0;
		for(int cycle = 0;cycle <= 6000;cycle++){
			// Both this cycle and the next must be in the log, because the comparison target is
			// the next cycle's logged ball.
			if(server_reader.getWorldStateForCycle(cycle) != null && server_reader.getWorldStateForCycle(cycle+1) != null){
				WorldState ws = server_reader.getWorldStateForCycle(cycle);
				WorldState next_ws = server_reader.getWorldStateForCycle(cycle+1);
				PlayerCommandState commands = server_reader.getPlayerCommandsForCycle(cycle);
				double ball_pos_error = 0;
				Ball ball = ws.getBall();
				int vel_changes = 0;
				// Starting sim_ball from the logged ball means a cycle in which no command alters
				// the velocity simply advances the logged ball.
				ball.writeInto(sim_ball);
				// cycles excluded from the comparison
				if(2563 == cycle || 3365 == cycle
						|| cycle == 328 || cycle == 2116 || cycle == 4288) continue;
				Ball dummy_ball = new Ball();
				System.out.println("---------------------------------");
				boolean ignore = false;
				// Player indices run from -11 to 11 with 0 skipped, so each cycle visits 22
				// players.
				for(int abstraction = -11;abstraction < 12;abstraction++){
					if (abstraction == 0) continue;
					// dummy_ball is reset before every player so each command is simulated alone
					// from the same logged ball, not chained onto the previous player's result.
					ball.writeInto(dummy_ball);
					Player player = ws.getPlayer(abstraction);
					PlayerCommandContainer container = commands.getForPlayer(abstraction);
					Command command = container.getMainCommand();
					// skip the cycle if an opponent issued a command of type 8
					if(command != null && command.getType() == Command.TACKLE_COMMAND && abstraction < 0){
						ignore = true;
						break;
					}
					ServerNoiseMovementModel.simulateBallWithoutNoise(command, player, dummy_ball, sp);
					// Counts each simulated player command, including those in cycles that the
					// tackle check or the filters below later drop.
					count++;
					System.out.println(abstraction + " command:" + command);
					// the command changed the ball velocity
					if(ball.getVelocity().distance(dummy_ball.getVelocity()) > 0.00001){
						dummy_ball.writeInto(sim_ball);
						vel_changes++;
					}
					// The bound is the largest over all players' commands, each evaluated from the
					// logged ball rather than from sim_ball.
					ball_pos_error = Math.max(ball_pos_error,
							ServerNoiseMovementModel.getMaxBallPositionError(command, ball, player, sp));
				}
				if(ignore) continue;
				sim_ball.actualize(sp);
				boolean collision = false;
				for(int abstraction = -11;abstraction < 12;abstraction++){
					if(abstraction == 0) continue;
					// An overlap with any player in the next state means the logged ball may have
					// been moved by a collision, so free-flight prediction would not be
					// comparable.
					if(CollisionModel.doOverlap(next_ws.getPlayer(abstraction), sim_ball, sp)){
						collision = true;
						break;
					}
				}
				if(collision || !FieldAreas.isWithinInnerField(sim_ball.getPosition(), 0) || vel_changes > 1) continue;
				mean_error += sim_ball.getPosition().distance(next_ws.getBall().getPosition());
				mean_error_max += ball_pos_error;
				// The test fails only when the real gap exceeds the bound by more than 1e-4 and
				// the logged ball was moving; a ball with speed at most 1e-4 is never checked.
				if(sim_ball.getPosition().distance(next_ws.getBall().getPosition()) > ball_pos_error + 0.0001
						&& ball.getVelocity().getDistance() > 0.0001){
					System.out.println("cycle:" + cycle);
					System.out.println("error max:" + ball_pos_error);
					System.out.println("error real:" + sim_ball.getPosition().distance(next_ws.getBall().getPosition()));
					fail();
				}
			}
		}
		// Both sums are divided by count, so with no simulated command they become NaN through
		// double division rather than throwing.
		mean_error /= (double)count;
		mean_error_max /= (double)count;
		System.out.println("mean_error:" + mean_error);
		System.out.println("mean_error:max:" + mean_error_max);
		System.out.println("count:" + count);
	}
	
	/**
	 * Sweeps 361 directions from -180 to 180 degrees in 1-degree steps for a ball at (0.3, 0)
	 * moving at (1, 0), with a resting player at the origin and no command, over 3 cycles each.
	 */
	public void stestSimulationToDirection(){
		ServerParameters sp = new ServerParameters();
		Player player = new Player();
		Ball ball = new Ball();
		player.setVelocity(new Vector2D(0,0));
		player.setPosition(new Vector2D(0,0));
		ball.setVelocity(new Vector2D(1,0));
		ball.setPosition(new Vector2D(0.3,0));
		Ball sim_ball = new Ball();
		int counter = 0;
		int cycles = 3;
		for(double evaluate_dir = -180;evaluate_dir <= 180;evaluate_dir+=1){
			counter++;
			Ball max_direction_noisy_ball = new Ball();
			// max_direction_noisy_ball carries its noise through all cycles, while mean_noisy_ball
			// is restarted from the noise-free sim_ball every cycle, so it shows one step of
			// noise.
			Ball mean_noisy_ball = new Ball();
			ball.writeInto(max_direction_noisy_ball);
			ball.writeInto(mean_noisy_ball);
			ball.writeInto(sim_ball);
			double mean_error_x = 0;
			double mean_error_y = 0;
			for(int i = 1;i < cycles+1;i++){
				// simulate noise into chosen direction
				ServerNoiseMovementModel.simulateAndActualizeBallWithMaxNoiseInDirection(null,
						max_direction_noisy_ball, player, evaluate_dir, sp);
				// The copy is taken before sim_ball advances, so both balls step once from the
				// same noise-free position and the x and y differences measure only this cycle's
				// noise.
				sim_ball.writeInto(mean_noisy_ball);
				ServerNoiseMovementModel.simulateAndActualizeBallWithMaxNoiseInDirection(null,
						mean_noisy_ball, player, evaluate_dir, sp);
				sim_ball.actualize(sp);
				mean_error_x+=sim_ball.getPosition().getX() - mean_noisy_ball.getPosition().getX();
				mean_error_y+=sim_ball.getPosition().getY() - mean_noisy_ball.getPosition().getY();
			}
		}
		// sim_ball is reset from ball for every direction, so after the sweep it holds the
		// noise-free position after 3 cycles. max compares that position with 3 steps of
		// undirected maximum noise.
		Ball max_noisy_ball = new Ball();
		ball.writeInto(max_noisy_ball);
		for(int i = 1;i < cycles+1;i++){
			ServerNoiseMovementModel.simulateAndActualizeBallWithMaxNoise(null,
						max_noisy_ball, player, sp);
		}
		double max = sim_ball.getPosition().distance(max_noisy_ball.getPosition());
		System.out.println("max=" + max + ";");
	}
	
	/**
	 * Applies a power-100 tackle from a player at the origin to a resting ball at (0, 1.0), once
	 * without noise and once through the noisy model, then prints both velocities and their
	 * distance.
	 */
	public void stestSimulateTackle(){
		ServerParameters sp = new ServerParameters();
		Player player = new Player();
		Ball ball = new Ball();
		ball.setPosition(new Vector2D(0,1.0));
		ball.setVelocity(new Vector2D(0,0));
		Ball noisy_ball = new Ball();
		ball.writeInto(noisy_ball);
		player.setPosition(new Vector2D(0,0));
		Tackle tackle = new Tackle(100,false);
		ball.simulateTackle(tackle,player,sp);
		ServerNoiseMovementModel.simulateNoisyTackleOrFoul(player, noisy_ball, tackle, true, sp);
		System.out.println("Ball vel:" + ball.getVelocity());
		System.out.println("N Ball vel:" + noisy_ball.getVelocity());
		System.out.println("dist:" + ball.getVelocity().distance(noisy_ball.getVelocity()));
	}
	
	
	/**
	 * Moves a target point up from the left enemy goalpost in 0.01 steps below 30, about 3000
	 * points. The player stands 10 left of that post and the ball 0.5 ahead of the player. Output
	 * lines take the form name(index)=value;.
	 */
	public void testCalculateBallOnLineProbablility(){
		ServerParameters sp = new ServerParameters();
		Player player = new Player();
		Ball ball = new Ball();
		SafeVector2D left_goal_post = FieldLocations.getLeftEnemyGoalpost();
		SafeVector2D right_goal_post = FieldLocations.getRightEnemyGoalpost();
		player.setPosition(new Vector2D(left_goal_post.getX() - 10,0));
		ball.setPosition(new Vector2D(player.getPosition().getX() + 0.5,0));
		int counter=0;
		left_goal_post.distance(right_goal_post);
		Vector2D pos = new Vector2D();
		Vector2D vel = new Vector2D();
		PlayerCommandContainer container = new PlayerCommandContainer();
		for(double dist2post = 0;dist2post < 30;dist2post+=0.01){
			counter++;
			pos.setCoordinates(left_goal_post.getX(), left_goal_post.getY()+dist2post);
			Vector2D.vector(pos, ball.getPosition(), vel);
			// Both execution calls write into the same container, and the main command is then
			// cast to Tackle. A different main command left by tackleToDirection would throw
			// ClassCastException.
			getSingleInstanceStorage().getExecution().accelerateBallToCertainVelocity(player, ball, vel, container);
			getSingleInstanceStorage().getExecution().tackleToDirection(player, ball, player.getPosition().angleToDestination(pos), false, container);
			Tackle command = (Tackle)container.getMainCommand();
			double prob = 0;
			prob = ServerNoiseMovementModel.calculateBallOnLineProbablility(ball,player,command,7,left_goal_post,right_goal_post,sp);
			System.out.println("dist2(" + (counter) + ")=" + dist2post + ";");
			System.out.println("prob2(" + (counter) + ")=" + prob + ";");
		}
	}
	
	/**
	 * A power-100 kick at direction 0 on a resting ball 0.5 above a resting player at the origin.
	 */
	public void stestPredictMaxBallPositionError(){
		ServerParameters sp = new ServerParameters();
		Kick kick = new Kick(100,0);
		Player player = new Player();
		player.setPosition(new Vector2D(0,0));
		player.setVelocity(new Vector2D(0,0));
		Ball ball = new Ball();
		ball.setPosition(new Vector2D(0,0.5));
		ball.setVelocity(new Vector2D(0,0));
		int cycles = 0;
		double error = ServerNoiseMovementModel.predictMaxBallPositionError(kick,ball,player,cycles,sp);
		// Zero cycles must predict exactly zero error. The check goes through Double.equals, so
		// -0.0 would not count as equal here.
		assertEquals(Double.valueOf(error),Double.valueOf(0.0)); 
		cycles = 1;
		// With one cycle the value is only printed, not asserted.
		error = ServerNoiseMovementModel.predictMaxBallPositionError(kick,ball,player,cycles,sp);
		System.out.println("error:" + error);
	}
	
	/**
	 * Sets a power-0 tackle beside a power-100 kick on identical balls 0.4 in front of a resting
	 * player. Each is run noise-free and through the noisy model, and after ten steps the
	 * velocities and noisy-versus-plain gaps are printed.
	 */
	public void stestTackleVsKick(){
		Player player = new Player();
		Ball kick_ball = new Ball();
		Ball tackle_ball = new Ball();
		kick_ball.setPosition(new Vector2D(0.4,0));
		kick_ball.setVelocity(new Vector2D(0,0));
		tackle_ball.setPosition(new Vector2D(0.4,0));
		tackle_ball.setVelocity(new Vector2D(0,0));
		player.setPosition(new Vector2D(0,0));
		player.setVelocity(new Vector2D(0,0));
		Tackle tackle = new Tackle(0,false);
		Kick kick = new Kick(100,0);
		ServerParameters sp = new ServerParameters();
		Ball noisy_kick_ball = new Ball();
		Ball noisy_tackle_ball = new Ball();
		tackle_ball.writeInto(noisy_tackle_ball);
		kick_ball.writeInto(noisy_kick_ball);
		ServerNoiseMovementModel.simulateNoisyKick(noisy_kick_ball, player, kick, sp, true);
		ServerNoiseMovementModel.simulateNoisyTackleOrFoul(player, noisy_tackle_ball,tackle,true,sp);
		tackle_ball.simulate(tackle, player, sp);
		kick_ball.simulate(kick, player, sp);
		for(int i = 0;i < 10;i++){
			tackle_ball.actualize(sp);
			kick_ball.actualize(sp);
			ServerNoiseMovementModel.actualizeNoisyBall(noisy_tackle_ball,sp,true);
			ServerNoiseMovementModel.actualizeNoisyBall(noisy_kick_ball,sp,true);
		}
		System.out.println(" Tackle Ball vel:" + tackle_ball.getVelocity());
		System.out.println(" Kick Ball vel:" + kick_ball.getVelocity());
		
		System.out.println("Max tackle Error:" + noisy_tackle_ball.getPosition().distance(tackle_ball.getPosition()));
		System.out.println("Max kick Error:" + noisy_kick_ball.getPosition().distance(kick_ball.getPosition()));
	}
	
}
