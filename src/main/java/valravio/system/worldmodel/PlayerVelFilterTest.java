/*
 * Replays a recorded match from a game log and a command log, and counts how many player velocity
 * changes between consecutive cycles can be explained by a dash or by touching the ball, another
 * player or a goalpost. setUp loads both logs and takes the server parameters and the per-cycle
 * world states from the game log. The test predicts each player's velocity by calling actualize on
 * that player's state from the previous cycle and compares the prediction with the recorded
 * velocity. It prints counts and asserts nothing.
 */
package valravio.system.worldmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import valravio.highlevel.gui.PlayerCommandState;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.toolkit.math.Calculation;

public class PlayerVelFilterTest  extends TestCase{

	/**
	 * Both paths are relative to the working directory and point at gzip-compressed logs.
	 */
	private String rcg_file_ = "diagnosis/200908061254-ValraVio_6327_1-vs-Oxsy_1.rcg.gz";
	private String rcl_file_ = "diagnosis/200908061254-ValraVio_6327_1-vs-Oxsy_1.rcl.gz";
	private ServerReaderHandler rcg_handler_;
	private ServerReaderHandler rcl_handler_;
	private ServerParameters parameters_;
	/**
	 * A contact counts when a distance is within this band of the exact touching distance.
	 */
	private double collision_tolerance_ = 0.005;
	/**
	 * When true, a pair of cycles is checked only if both cycles are in play-on mode.
	 */
	private boolean with_play_mode_=true;
	
	/**
	 * Keyed by cycle number; a cycle that is not in the map gives null, and that cycle is skipped.
	 */
	Map<Integer,WorldState> ws_;
	
	@Override
	public void setUp(){
	
		try {
			rcg_handler_ = new ServerReaderHandler(rcg_file_, false);
			rcl_handler_ = new ServerReaderHandler(rcl_file_, false);
			parameters_ = rcg_handler_.getServerParameters();
			ws_= rcg_handler_.getWorldStates();
		} catch (IOException e) {
			e.printStackTrace();
			// The test fails here if either log cannot be read, instead of reaching the loop with
			// null handlers.
			fail();
		}
		
	}
	
	public void testPlayerChanegeVel() {
		List<Integer> fail = new ArrayList<Integer> ();
		int vel_changes = 0;
		int right_vel_changes = 0;
		int action_collision_count = 0;
		int action_count = 0;
		// At cycle 0 the lookup of cycle -1 returns null, so the first pair checked is cycles 0
		// and 1.
		for (int cycle = 0;cycle < ws_.size(); cycle++){
			for( int abstraction = -11 ; abstraction <= 11 ; abstraction++){
				// The indices run from -11 to 11, and 0 is skipped by stepping to 1.
				if( abstraction == 0){
					abstraction++;
				}
				WorldState ws = ws_.get(cycle);
				WorldState pws = ws_.get(cycle-1);
				if((ws != null) && (pws != null)
						&& (!with_play_mode_
								|| (ws.getPlayMode().isPlayOn() && pws.getPlayMode().isPlayOn()))) {
					Player player = ws_.get(cycle).getPlayer(abstraction);
					Player old_player = ws_.get(cycle-1).getPlayer(abstraction);
					// The noise bound uses the previous velocity before actualize changes it: its
					// length times player_rand. Each axis is checked against the bound on its own.
					double max_rand =  old_player.getVelocity().getDistance()* parameters_.getPlayerRand();
					// The velocity read from old_player after this call serves as the prediction
					// for this cycle.
					old_player.actualize(parameters_);
					double distance_x = 
							Math.abs(old_player.getVelocity().getX() - player.getVelocity().getX());
					double distance_y = 
							Math.abs(old_player.getVelocity().getY() - player.getVelocity().getY());
					
					// only velocity changes above a small threshold are evaluated
					if (!(Calculation.lawOfPythagoras(distance_y, distance_x) <0.001)){
						if((distance_x > max_rand) || (distance_y > max_rand) ){
							vel_changes++;
							// Counts only changes larger than the noise bound that also have an
							// explanation.
							right_vel_changes = checkActionAndCollision(abstraction, cycle, right_vel_changes,ws);
						}
						// Counts every change above the 0.001 threshold that has an explanation,
						// whether or not it exceeds the noise bound.
						action_collision_count =  checkActionAndCollision(abstraction, cycle, action_collision_count,ws);
						if( checkAction(cycle-1, abstraction)){
							action_count++;
						}
					}
				}
			}
		}
		
		System.out.println("Vel Change Count:"+vel_changes);
		System.out.println("False Count:"+ (vel_changes - right_vel_changes));
		
		System.out.println("Action_Collision_count "+(action_collision_count));
		
		System.out.println("Action Count:"+action_count);
		// checkActionAndCollision tests for a dash first, so this difference counts changes
		// explained only by a collision or a goalpost.
		System.out.println("Collisions:"+(action_collision_count-action_count));
		
	}

	/**
	 * Returns mode_count plus one if a dash, a ball or player contact, or a goalpost contact
	 * explains the change, and otherwise returns it unchanged.
	 */
	private int checkActionAndCollision(int  abstraction, int cycle, int mode_count,WorldState ws) {
		if( checkAction(cycle-1, abstraction)){
			mode_count++;
		}
		else if(checkCollision(abstraction, ws)){
			mode_count++;
		}
		else if( collisionWithGoalPost(ws, abstraction)){
			mode_count++;
		}
		return mode_count;
	}

	private boolean checkMode(Player player) {
		if( player.getMode() == 1){
			return true;	
		}
		else if(player.getMode() == 4){
			return true;			
		}
		return false;
	}
	
	/**
	 * Callers pass the previous cycle, so the command checked is the one logged for the cycle
	 * whose velocity was predicted. Only a DASH main command counts, and a null main command gives
	 * false.
	 */
	private boolean checkAction(int cycle,int abstraction) {
		PlayerCommandState com_state = rcl_handler_.getPlayerCommandsForCycle(cycle);
		PlayerCommandContainer com_container = com_state.getForPlayer(abstraction);
		
		Command com = com_container.getMainCommand();
		if(com == null){
			return false;
		}
		
		if(com.getType() == Command.DASH_COMMAND){
			return true;
		}
		return false;
	}

	
	/**
	 * Ball contact means the centre distance is within tolerance of player size plus ball size.
	 * Player contact compares against twice this player's size and skips index 0 and the player
	 * itself.
	 */
	private boolean checkCollision(int abstraction, WorldState ws) {
		Player player = ws.getPlayer(abstraction);
		Ball ball = ws.getBall();
		
		double collision_distance = parameters_.getPlayerSize(player.getPlayerType()) 
										+  parameters_.getBallSize();
		if(Math.abs(ball.getPosition().distance(
				player.getPosition()) - collision_distance) 
										< collision_tolerance_ )
		{
			return true;
		}
		
		for( int i = -11 ; i <= 11 ; i++ ){
			if ( (i == 0) || (i==abstraction)){
				continue;
			}
			Player other_player = ws.getPlayer(i);
			if ( Math.abs(other_player.getPosition().distance(player.getPosition()) 
					- 2*parameters_.getPlayerSize(player.getPlayerType())) < collision_tolerance_)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs the same distance-band test against each of the four goalposts, using the player size
	 * plus a fixed 0.06.
	 */
	public boolean collisionWithGoalPost(WorldState ws, int abstraction){
		Player player = ws.getPlayer(abstraction);
		double collision_distance = parameters_.getPlayerSize(player.getPlayerType())
										+0.06;
		if( Math.abs(player.getPosition().
				distance(FieldLocations.getLeftEnemyGoalpost()) - collision_distance) 
				< collision_tolerance_ ){
			return true;
		}
		if( Math.abs(player.getPosition().
				distance(FieldLocations.getRightEnemyGoalpost()) - collision_distance) 
				< collision_tolerance_ ){
			return true;
		}
		if( Math.abs(player.getPosition().
				distance(FieldLocations.getRightOwnGoalpost()) - collision_distance) 
				< collision_tolerance_ ){
			return true;
		}
		if( Math.abs(player.getPosition().
				distance(FieldLocations.getLeftOwnGoalpost()) - collision_distance) 
				< collision_tolerance_ ){
			return true;
		}
		return false;
	}
	
	
}
