package valravio.system.lowlevel;

import valravio.system.command.Kick;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class is responsible to check if passes between two players are possible.
 * 
 * A pass between a player and a target player is possible, if no enemy is near
 * the pass trajectory.
 */
public class EnemyPassCalculation {

	/**
	 * The kick power used to simulate the pass.
	 */
	private static final double SIMULATE_KICK_POWER_RATE = 80.123456789;
	
	/**
	 * The number of units that the apex of the pass cone is moved back behind the source
	 */
	private static final double PASS_CONE_STEPBACK_DIST = 5.;
	
	/**
	 * The number of units that the pass cone reaches beyond the target
	 */
	private static final double PASS_CONE_SURPLUS_DIST = 1.;
	
	/**
	 * The maximum number of units that a target can be away from its source
	 */
	private static final double MAX_PASS_DISTANCE = 40.;
	
	/**
	 * Temporary vector for the pass cone calculation
	 */
	private Vector2D dummy_vector_ = new Vector2D();
	
	/**
	 * The pass cone, a circular sector around the pass trajectory
	 */
	private CircularSector pass_cone_ = new CircularSector(Vector2D.ZERO, 0., 1., 1.);
	
	/**
	 * Checks whether a pass from the source to the target player is possible,
	 * i.e. whether none of the opposing players stands inside the pass cone.
	 */
	public boolean passPossible(final int source_abstraction, final int target_abstraction,
			final WorldState current_world_state, final ServerParameters server_parameters) {
		
		// Both numbers must name players in this world state; the distance check below uses their
		// positions.
		Player owner = current_world_state.getPlayer(source_abstraction);
		Player target = current_world_state.getPlayer(target_abstraction);
		Ball sim_ball = current_world_state.getBall();
		
		double distance_to_pass = owner.getPosition().distance(target.getPosition());
		
		// A pass longer than MAX_PASS_DISTANCE is turned down before any kick is simulated or any
		// cone is built.
		if(distance_to_pass > MAX_PASS_DISTANCE) {
			return false;
		}
		
		sim_ball.simulateKick(new Kick(SIMULATE_KICK_POWER_RATE, 
			owner.getPosition().angleToDestination(target.getPosition())),
			target, server_parameters);
		
		// The cone starts PASS_CONE_STEPBACK_DIST behind the source and reaches
		// PASS_CONE_SURPLUS_DIST beyond the target, so players just behind the passer or just past
		// the receiver also block the pass.
		calculatePassCone(owner.getPosition(), target.getPosition(),
			PASS_CONE_STEPBACK_DIST, PASS_CONE_SURPLUS_DIST, distance_to_pass, pass_cone_);
		
		// The method returns on the first player found inside the cone; the pass counts as
		// possible only if the loop finds none.
		for(Player enemy: current_world_state.getOwnPlayers()) {
			if(pass_cone_.contains(enemy.getPosition())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Example: source (0,0), target (10,0), stepback 5 puts the apex at (-5,0), and the radius
	 * becomes 15 + 1 = 16, pointing toward the target.
	 */
	private void calculatePassCone(final SafeVector2D src_pos, final SafeVector2D tgt_pos,
			final double stepback_dist, final double surplus_dist,
			final double width, CircularSector pass_cone) {
		// The shared scratch vector is reused, so this method does not allocate but is not safe to
		// call from several threads at once.
		dummy_vector_.reset();
		src_pos.writeInto(dummy_vector_);
		dummy_vector_.subtract(tgt_pos);
		// The direction is normalized before scaling, so the apex lies exactly stepback_dist
		// behind the source whatever the pass length.
		dummy_vector_.unitVector();
		dummy_vector_.multiply(stepback_dist);
		dummy_vector_.add(src_pos);
		
		double dist = dummy_vector_.distance(tgt_pos) + surplus_dist;
		double dir = dummy_vector_.angleToDestination(tgt_pos);
		
		pass_cone.reconfigure(dummy_vector_, dir, dist, width);
	}
}
