/*
 * Builds Delaunay triangulations and Voronoi regions over the positions of the ball and players
 * taken from a WorldState, chosen by a bit mask in which BALL, OWN and ENEMY add up to the keys 1
 * to 7. getPoints copies the chosen positions plus four distant box corners into a preallocated
 * array, and each result is cached per mask. Both caches are emptied when a call brings a cycle
 * different from the last one, so within one cycle repeated queries reuse the first result.
 * getContainingArea finds the Voronoi region that holds a point and clips it to a rectangle just
 * inside the field.
 */
package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.DelaunayTriangulation;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class FieldTriangulation implements SingleInstance
{
	/* Available objects:
	 * Ball
	 */
	public static final int BALL = 1;
	/* Players
	 */
	public static final int OWN = 2;
	/**
	 * The masks are separate bits, so sums combine them: OWN + BALL = 3, ALL_PLAYERS = OWN + ENEMY
	 * = 6, and all three = 7.
	 */
	public static final int ENEMY = 4;
	public static final int ALL_PLAYERS = 6;

	/**
	 * 52.5 − PLAYFIELD_BORDER 1.5 = 51 and 34 − 1.5 = 32.5, the half extents of
	 * playfield_polygon_.
	 */
	private static final double LENGTH_CONST = 52.5;
	private static final double WIDTH_CONST = 34.0;

	private static final double PLAYFIELD_BORDER = 1.5;

	private static final int ADDITIONAL_POINTS = 4;

	/**
	 * Keyed by object mask; entries belong to cycle_ only, and setCycle clears them.
	 */
	private Map<Integer, DelaunayTriangulation> delaunay_triangulation_map_ = new HashMap<Integer, DelaunayTriangulation>();

	private Map<Integer, Polygon[]> voronoi_region_map_ = new HashMap<Integer, Polygon[]>();

	private int cycle_ = -1;

	private SafeVector2D[] additional_points_ = new SafeVector2D[ADDITIONAL_POINTS];

	private Polygon playfield_polygon_ = new Polygon();

	// Dummy points for ball:
	private SafeVector2D[] ball_dummy_points_ = new SafeVector2D[5];

	// Dummy points for own or enemy:
	private SafeVector2D[] oneteam_dummy_points_ =	new SafeVector2D[15];

	// Dummy points for own and enemy:
	private SafeVector2D[] twoteams_dummy_points_ = new SafeVector2D[26];

	// Dummy points for own, ball or enemy, ball:
	private SafeVector2D[] oneteam_ball_dummy_points_ = new SafeVector2D[16];

	// Dummy points for own, enemy, ball:
	private SafeVector2D[] twoteams_ball_dummy_points_ = new SafeVector2D[27];

	public FieldTriangulation(){
		super();

		// Corners at twice the half field size, (±105, ±68), are appended after the real objects
		// in every point set.
		additional_points_[0] = new SafeVector2D(-105.0,-68.0);
		additional_points_[1] = new SafeVector2D(-105.0,68.0);
		additional_points_[2] = new SafeVector2D(105.0,-68.0);
		additional_points_[3] = new SafeVector2D(105.0,68.0);

		// A rectangle 1.5 inside each out line; getContainingArea clips regions to it.
		playfield_polygon_.addVertex(new Vector2D(-51.0,32.5));
		playfield_polygon_.addVertex(new Vector2D(51.0,32.5));
		playfield_polygon_.addVertex(new Vector2D(51.0,-32.5));
		playfield_polygon_.addVertex(new Vector2D(-51.0,-32.5));
	}

	/**
	 * Takes nothing from the storage; the constructor builds all state.
	 */
	@Override
	public void init(SingleInstanceStorage single_instance_storage){
	}

	/**
	 * Converts the list to an array and returns a new triangulation of it; nothing is cached and
	 * no cycle is checked.
	 */
	public DelaunayTriangulation getVoronoiRegions(ArrayList<SafeVector2D> points) {
		SafeVector2D[] points_array = points.toArray(new SafeVector2D[points.size()]);
		return getDelaunayTriangulation(points_array);
	}

	public DelaunayTriangulation getDelaunayTriangulation(SafeVector2D[] points){
		return new DelaunayTriangulation(points);
	}

	public DelaunayTriangulation getDelaunayTriangulation(int objects, WorldState ws)
	{
		// Runs before the lookup so that a result from an earlier cycle is dropped first.
		setCycle(ws.getCycle());
		if (!delaunay_triangulation_map_.containsKey(objects))
		{
			delaunay_triangulation_map_.put(objects, getDelaunayTriangulation(getPoints(objects, ws)));
		}
		return delaunay_triangulation_map_.get(objects);
	}
	
	public Polygon[] getVoronoiRegions(int objects, WorldState ws)
	{
		setCycle(ws.getCycle());
		if (!voronoi_region_map_.containsKey(objects))
		{
			// Goes through the cached triangulation for the same mask, so both caches come from
			// the same point set.
			Polygon[] regions = getDelaunayTriangulation(objects, ws).getVoronoiRegions();
			voronoi_region_map_.put(objects, regions);
		}
		return voronoi_region_map_.get(objects);
	}

	public Polygon getContainingArea(int objects, WorldState ws, SafeVector2D queried_position)
	{
		// Returns the first non-null region containing the point, clipped to playfield_polygon_,
		// or null when no region contains it.
		for (Polygon polygon : getVoronoiRegions(objects, ws))
			if (polygon != null && polygon.isWithin(queried_position))
				return polygon.intersectConvexHulls(playfield_polygon_);		
		return null;
	}

	private SafeVector2D[] getPoints(int objects, WorldState ws)
	{
		// Cases match the masks, e.g. 5 = ENEMY + BALL takes the enemy players plus the ball; a
		// mask outside 1 to 7 returns null.
		switch(objects){
		case 1:
			return transferObjectPositions(null, null, ws.getBall(), this.ball_dummy_points_);
		case 2:
			return transferObjectPositions(ws.getOwnPlayers(), null, null, this.oneteam_dummy_points_);
		case 3:
			return transferObjectPositions(ws.getOwnPlayers(), null, ws.getBall(), this.oneteam_ball_dummy_points_);
		case 4:
			return transferObjectPositions(null, ws.getEnemyPlayers(), null, this.oneteam_dummy_points_);
		case 5:
			return transferObjectPositions(null, ws.getEnemyPlayers(), ws.getBall(), this.oneteam_ball_dummy_points_);
		case 6:
			return transferObjectPositions(ws.getOwnPlayers(), ws.getEnemyPlayers(), null, this.twoteams_dummy_points_);
		case 7:
			return transferObjectPositions(ws.getOwnPlayers(), ws.getEnemyPlayers(), ws.getBall(), this.twoteams_ball_dummy_points_);
		}
		return null;
	}

	private SafeVector2D[] transferObjectPositions(Player[] on_players, Player[] op_players, Ball ball, SafeVector2D[] target)
	{
		// The count must equal the target length: 11 players + 4 corners = 15, 22 + 4 = 26, plus 1
		// with the ball. Any other team size prints an error and returns null.
		int required_length = on_players == null ? 0 : on_players.length;
		required_length += op_players == null ? 0 : op_players.length;
		required_length += ball == null ? 0 : 1;
		required_length += ADDITIONAL_POINTS;
		if(required_length != target.length){
			System.err.println("Error: Array lengths don't match");
			return null;
		}
		// Fills own players, then enemy players, then the ball, then the four corners; the same
		// target array is refilled for masks 2 and 4, and for 3 and 5.
		int target_index = 0;
		if (on_players != null)
			for(Player own_player:on_players)
				target[target_index++] = own_player.getPosition();
		if (op_players != null)
			for(Player op_player:op_players)
				target[target_index++] = op_player.getPosition();
		if (ball != null)
			target[target_index++] = ball.getPosition();
		if (additional_points_ != null)
			for (SafeVector2D additional_point : additional_points_)
				target[target_index++] = additional_point;
		return target;
	}

	private void setCycle(int cycle)
	{
		// The same cycle keeps both caches; a new cycle empties them before any lookup.
		if (cycle_ == cycle)
			return;
		cycle_ = cycle;
		delaunay_triangulation_map_.clear();
		voronoi_region_map_.clear();		
	}
}
