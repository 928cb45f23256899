package valravio.system.tactics.path;

import java.util.Collection;

import valravio.system.tactics.path.astar.Path;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public interface PathPlanning {
	
	/**
	 * Plans a path for the player to the target that keeps clear of every avoid region.
	 */
	Path getPath(Player player, SafeVector2D target,
			Collection<Region> avoid_regions, WorldState world_state);
	
	/**
	 * 
	 * @param player
	 * @param target
	 * @param regions
	 * @param world_state
	 * @param next_position has as return the next position subgoal on the way to the target
	 * planned. This is necessary to give the agent a possible subgoal and direction.
	 * @return true if there is a planned path, otherwise false.
	 */
	boolean getNextPositionOnPath(Player player, SafeVector2D target, Collection<Region> regions, WorldState world_state, Vector2D next_position);
}
