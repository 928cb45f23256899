/*
 * Drives a dribble executor through simulated cycles with a hand-built player and ball and prints
 * the state at each step. The constructor takes the game info, server parameters and executor from
 * the shared storage, then initialises that storage, and every test uses these. The test methods
 * each run a loop that asks the executor for a command, then call simulation, which applies the
 * queued commands, advances the ball and player one cycle and empties the container. The helpers
 * create enemy lists and compare moving objects by position and velocity.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.system.DebugTimeListener;
import valravio.highlevel.system.events.TimeEvent;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

public class EasyDribbleTest extends SimpleKickOffTestCase{

	private Dribble dribble_;
	private ServerParameters parameters_;
	private GameInfo game_info_;
	/**
	 * Abstraction level written into the game info before the storage is initialised;
	 * testChangeObjects sets the same value on each random player.
	 */
	private int abstraction_ = 1;
	/**
	 * Reusable list that simulation fills with the container's commands each cycle.
	 */
	private ArrayList<Command> dummy_command_list_ = new ArrayList<Command>();
	
	public EasyDribbleTest(String name) throws Exception {
		super(name);
		game_info_ = getSingleInstanceStorage().getGameInfo();
		game_info_.setAbstraction(abstraction_);
		parameters_ = getSingleInstanceStorage().getServerParameters();
		dribble_ = getSingleInstanceStorage().getExecution();
		// Runs after all the lookups above, so the executor and parameters are already held when
		// the storage is initialised with a null argument.
		getSingleInstanceStorage().init(null);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	

	public void testEasyDribble(){
		Player player = ExecutionDebugToolkit.createCentralPlayer();
		Ball ball = new Ball();
		ball.setVelocity(new Vector2D(0.,0.));
		ball.setPosition(new Vector2D(-0.4,0.4));
		// Replaces the zero velocity set above, so the ball starts at (-0.4, 0.4) rolling 0.1 per
		// cycle along x.
		ball.setVelocity(new Vector2D(0.1,0.));
		PlayerCommandContainer container = new PlayerCommandContainer();
		
		System.out.println("command " + container.getMainCommand());
		for(int i = 0; i<10; i++){
			// The command printed here is the one intercept queued in the previous round; in round
			// 0 the container is still empty.
			System.out.print("run "+i+" command " + container.getMainCommand());
			simulation(player,ball,container);
			System.out.println(" can kick "+player.canKick(ball, parameters_));
			// Runs after simulation, so its command is only applied in the next round's simulation
			// call.
			dribble_.intercept(player, ball, container);
		}
	}
	
	/**
	 * Tests if dribble intercept can be used to lead the ball
	 * easily in a direct way
	 * the test is using only dribble_.intercept() in a loop
	 */
	
	public void XtestDribbleIntoGoal(){
		Ball ball = new Ball();
		ball.setPosition(new Vector2D(0.,0.));
		ball.setVelocity(new Vector2D(0.,0.));
		Player player = ExecutionDebugToolkit.createCentralPlayer();
		player.setPosition(new Vector2D(-10.,0.));
		System.out.println("max kick dist " + parameters_.getMaxKickDistance(player.getPlayerType())
				+ " min kick dist " + parameters_.getMinKickDistance(player.getPlayerType()));
		// Starts at -1 so the first pass through the loop reports cycle 0 to the time listener.
		int cycle = -1;
		int error_counter = 0;
		PlayerCommandContainer container = new PlayerCommandContainer();
		DebugTimeListener.createTestListener();
		int intercept_counter = 0;
		boolean already_intercept = false;
		// Ends only once the ball has rolled past x = 50.
		while(ball.getPosition().getX() < 50.){
			cycle++;
			DebugTimeListener.instance().timeChanged(new TimeEvent(cycle,this));
			// While the ball is kickable no intercept is asked for, so the container stays empty
			// after the last reset and that cycle is simulated with no command.
			if(player.canKick(ball, parameters_)){
				already_intercept = true;
			}
			else{
				// Once the ball has been kickable, each later cycle where it is out of reach adds
				// one to the error count before intercept is tried again.
				if(already_intercept) System.out.println("invalid move errors " + ++error_counter);
				dribble_.intercept(player,ball,container);
			}
			System.out.println("command " + container.getMainCommand() +" cycles "+cycle);
			simulation(player,ball,container);
			System.out.println("pl pos "+ player.getPosition().toRoundedString(2) + " ball pos " + ball.getPosition().toRoundedString(2)
					+ " dist " + Calculation.round(player.getPosition().distance(ball.getPosition()),2));
			
		}
		System.out.println("ball pos " + ball.getPosition().toRoundedString(2));
		System.out.println("intercept counter " + intercept_counter +" cycles "+ cycle);
	}
	
	public void XtestChangeObjects(){
		int TEST_COUNT = 693;
		Player player_copy = new Player();
		Ball ball_copy = new Ball();
		ArrayList<Player> enemies = new ArrayList<Player>();
		PlayerCommandContainer container = new PlayerCommandContainer();
		
		// Each index also seeds the random player, ball and world state, so a run with the same
		// index rebuilds the same case.
		for(int i=0; i<TEST_COUNT; i++){
			System.out.println("============================================================test " + i);
			Player player = ExecutionDebugToolkit.createRandomPlayer(i);
			player.setAbstraction(1);
			player.writeInto(player_copy);
			Ball ball = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(player,
					parameters_.getDefaultMaxKickDistance(),i);
			ball.writeInto(ball_copy);
			addEnemyPlayers(enemies,i);
			System.out.println("PLAYER POS " + player.getPosition().toRoundedString(2));
			System.out.println("PLAYER VEL " + player.getVelocity().toRoundedString(2));
			System.out.println("BODY DIR " + player.getBodyFacingDirection());
			System.out.println("BALL POS " + ball.getPosition().toRoundedString(2));
			System.out.println("BALL VEL " + ball.getVelocity().toRoundedString(2));
			int j = 0;
			// Only case 138 is stepped through; every other index just prints its starting state.
			if(i==138){
			while(ball.getPosition().getX() < 50.){
				// j is tested before it is incremented, so 151 passes complete and the 152nd ends
				// the process with exit code 150.
				if(j++ > 150) {
					System.out.println("too many j case " + i);
					System.exit(150);
				}
				
				if(j==24)System.out.println("begin of end");
				player.writeInto(player_copy);
				ball.writeInto(ball_copy);
				System.out.println("command "+container.getMainCommand() +
						" player pos " + player.getPosition().toRoundedString(2) + " ball pos " + ball.getPosition().toRoundedString(2) +
						" ball vel " + ball.getVelocity().toRoundedString(2) + " number "+ j);
				// Both copies were written just above, so each check compares an object with its
				// own snapshot from this pass.
				checkChange(ball_copy,ball);
				checkChange(player_copy,player);
				simulation(player,ball,container);
				System.out.println("after sim player pos " + player.getPosition().toRoundedString(2) + 
						" player vel " + player.getVelocity().toRoundedString(2) +
						" ball pos " + ball.getPosition().toRoundedString(2) + " ball vel " + 
						ball.getVelocity().toRoundedString(2) + " player body dir " + Calculation.round(player.getBodyFacingDirection(),2)
						+ " ball dir to body " +Calculation.round(player.getBodyAngleToPoint(ball.getPosition()),2));
				
			}
			}
		}
	}
	/**
	 * checks if orig and res differ in their position or velocity 
	 * @param orig original object
	 * @param res result object should be the same
	 */
	private void checkChange(MovingObject orig, MovingObject res){
		// Passes when the two positions are less than 0.001 apart; the object identities are not
		// compared.
		assertEquals("pos",0.,orig.getPosition().distance(res.getPosition()),0.001);
		assertEquals("vel",0.,orig.getVelocity().distance(res.getVelocity()),0.001);
	}
	/**
	 * Fills the given list with the enemy players of a random world state
	 * to be able to simulate the ball running through some enemy players
	 */
	private void addEnemyPlayers(ArrayList<Player> enemies, int cycle){
		WorldState ws = ExecutionDebugToolkit.createRandomWorldState(cycle);
		// The list is shared by all test indices, so it is emptied before each refill from the
		// world state built for this index.
		enemies.clear();
		for(Player player : ws.getEnemyPlayers()){
			enemies.add(player);
		}
	}
	/**
	 * simulation of one cycle used to test how dribble moves in a
	 * simulated environment
	 * @param player
	 * @param ball
	 * @param container
	 */
	private void simulation(Player player, Ball ball, PlayerCommandContainer container){
		container.getAllCommands(dummy_command_list_);
		for(Command command : dummy_command_list_){
			// The ball is simulated before the player for each command, so it sees the player's
			// state from before that command.
			ball.simulate(command, player, parameters_);
			player.simulate(command, parameters_);
		}
		ball.actualize(parameters_);
		player.actualize(parameters_);
		// Clearing the container here means a cycle with no new command simulates only the ball's
		// and player's own motion.
		container.resetContainer();
	}

}
