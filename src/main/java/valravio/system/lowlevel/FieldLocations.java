/*
 * Holds the fixed geometry of a 105 by 68 field in a centred frame. In it x runs from −52.5 at the
 * own goal line to +52.5 at the enemy goal line, and negative y is the side the names call top or
 * left. The dimension constants feed two sets of points: ready-made vectors and lines for goals,
 * corners and out lines, and a map from flag strings to positions that the static block fills once
 * at class load. Every getter reads that one map, and the class is never instantiated.
 */
package valravio.system.lowlevel;

import java.util.HashMap;
import java.util.Map;

import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * <h1>FieldLocations</h1>
 * <p>
 * Represents the field locations on the field.
 */
public class FieldLocations
{
	// FIELD DIMENSIONS
	public static final double FIELD_LENGTH = 105;
	/**
	 * Half of 105 is 52.5, the x magnitude of every goal line, goal post and corner below.
	 */
	public static final double HALF_FIELD_LENGTH = FIELD_LENGTH/2.0;
	public static final double FIELD_WIDTH = 68;
	/**
	 * Half of 68 is 34, the y magnitude of each corner and of the upper and lower out lines.
	 */
	public static final double HALF_FIELD_WIDTH = FIELD_WIDTH/2.0;
	/**
	 * PENALTY_LENGTH agrees with PENALTY_POS_X: 52.5 − 16.5 = 36, the x magnitude of the penalty
	 * flags in the map.
	 */
	public static final double PENALTY_LENGTH = 16.5;
	public static final double HALF_PENALTY_LENGTH = PENALTY_LENGTH/2.0;
	public static final double GOAL_WIDTH = 14.02;
	/**
	 * Half of 14.02 is 7.01, the y magnitude of each goal post; the post vectors below get the
	 * same value from 0.5*GOAL_WIDTH.
	 */
	public static final double HALF_GOAL_WIDTH = GOAL_WIDTH/2;
	public static final double PENALTY_POS_X = 36.0;
	/**
	 * The outer flags in the static block sit 5 beyond the lines, the same amount as this value,
	 * e.g. x = 52.5 + 5 = 57.5 and y = ±(34 + 5) = ±39.
	 */
	public static final double FIELD_BORDER = 5.0;
	public static final double PENALTY_WIDTH = 40.0;
	/**
	 * Half of 40 is 20, the y magnitude of the top and bottom penalty flags.
	 */
	public static final double HALF_PENALTY_WIDTH = PENALTY_WIDTH / 2.0;
	public static final double GOAL_POST_RADIUS = 0.06;
	public static final double CENTER_CIRCLE_RADIUS = 9.15;

	// GOALS & CORNERS
	public static final SafeVector2D GOAL_OWN = new SafeVector2D(-FieldLocations.HALF_FIELD_LENGTH,0);
	/**
	 * Post names follow the sign of y: LEFT is y = −7.01 and RIGHT is y = +7.01 on both goals,
	 * which matches the getters' left and right, while the map keys these posts by t and b.
	 */
	public static final SafeVector2D GOAL_OWN_LEFT_POST = new SafeVector2D(-FieldLocations.HALF_FIELD_LENGTH, -0.5*GOAL_WIDTH);
	public static final SafeVector2D GOAL_OWN_RIGHT_POST = new SafeVector2D(-FieldLocations.HALF_FIELD_LENGTH, 0.5*GOAL_WIDTH);
	public static final SafeVector2D GOAL_ENEMY = new SafeVector2D(FieldLocations.HALF_FIELD_LENGTH, 0);
	public static final SafeVector2D GOAL_ENEMY_LEFT_POST = new SafeVector2D(HALF_FIELD_LENGTH, -0.5*GOAL_WIDTH);
	public static final SafeVector2D GOAL_ENEMY_RIGHT_POST = new SafeVector2D(HALF_FIELD_LENGTH, 0.5*GOAL_WIDTH);
	/**
	 * Corner LEFT means y = −34 and RIGHT means y = +34, the same points the map holds under the t
	 * and b corner flags.
	 */
	public static final SafeVector2D CORNER_OWN_LEFT = new SafeVector2D(-FieldLocations.HALF_FIELD_LENGTH, -FieldLocations.HALF_FIELD_WIDTH);
	public static final SafeVector2D CORNER_OWN_RIGHT = new SafeVector2D(-FieldLocations.HALF_FIELD_LENGTH, FieldLocations.HALF_FIELD_WIDTH);
	public static final SafeVector2D CORNER_ENEMY_LEFT = new SafeVector2D(FieldLocations.HALF_FIELD_LENGTH, -FieldLocations.HALF_FIELD_WIDTH);
	public static final SafeVector2D CORNER_ENEMY_RIGHT = new SafeVector2D(FieldLocations.HALF_FIELD_LENGTH, FieldLocations.HALF_FIELD_WIDTH);

	/**
	 * Each goal line is the segment between its two posts, e.g. own from (−52.5, −7.01) to (−52.5,
	 * 7.01), so it spans only the goal mouth, not the whole end line.
	 */
	public static final Line GOAL_LINE_OWN = new Line(GOAL_OWN_LEFT_POST, GOAL_OWN_RIGHT_POST);
	public static final Line GOAL_LINE_ENEMY = new Line(GOAL_ENEMY_LEFT_POST, GOAL_ENEMY_RIGHT_POST);

	// FLAG STRINGS
	public static final String FLAG_FIELD_CENTER = "f c";
	/**
	 * Each flag string is a key of flag_map_ and the static block gives its position, e.g. "f c t"
	 * maps to (0, −34).
	 */
	public static final String FLAG_FIELD_CENTER_TOP = "f c t";
	public static final String FLAG_FIELD_CENTER_BOTTOM = "f c b";
	public static final String FLAG_PENALTY_LEFT_TOP = "f p l t";
	public static final String FLAG_PENALTY_LEFT_CENTER = "f p l c";
	public static final String FLAG_PENALTY_LEFT_BOTTOM = "f p l b";
	public static final String FLAG_PENALTY_RIGHT_TOP = "f p r t";
	public static final String FLAG_PENALTY_RIGHT_CENTER = "f p r c";
	public static final String FLAG_PENALTY_RIGHT_BOTTOM = "f p r b";
	/**
	 * Goal flags with l are at x = −52.5 and those with r at +52.5; t gives y = −7.01 and b gives
	 * +7.01.
	 */
	public static final String FLAG_GOAL_LEFT_TOP = "f g l t";
	public static final String FLAG_GOAL_LEFT_BOTTOM = "f g l b";
	public static final String FLAG_GOAL_RIGHT_TOP = "f g r t";
	public static final String FLAG_GOAL_RIGHT_BOTTOM = "f g r b";
	/**
	 * Enemy corner flags use the r letter because they lie at x = +52.5, with t at y = −34 and b
	 * at +34.
	 */
	public static final String FLAG_ENEMY_CORNER_TOP = "f r t";
	public static final String FLAG_ENEMY_CORNER_BOTTOM = "f r b";
	/**
	 * Right outer flags lie at x = 57.5, and the number is the y distance from the centre,
	 * negative for t and positive for b, e.g. "f r t 30" is (57.5, −30).
	 */
	public static final String FLAG_OUTER_RIGHT_TOP_30 = "f r t 30";
	public static final String FLAG_OUTER_RIGHT_TOP_20 = "f r t 20";
	public static final String FLAG_OUTER_RIGHT_TOP_10 = "f r t 10";
	public static final String FLAG_OUTER_RIGHT_MID = "f r 0";
	public static final String FLAG_OUTER_RIGHT_BOTTOM_10 = "f r b 10";
	public static final String FLAG_OUTER_RIGHT_BOTTOM_20 = "f r b 20";
	public static final String FLAG_OUTER_RIGHT_BOTTOM_30 = "f r b 30";
	public static final String FLAG_OWN_CORNER_TOP = "f l t";
	public static final String FLAG_OWN_CORNER_BOTTOM = "f l b";
	public static final String FLAG_OUTER_LEFT_TOP_30 = "f l t 30";
	public static final String FLAG_OUTER_LEFT_TOP_20 = "f l t 20";
	public static final String FLAG_OUTER_LEFT_TOP_10 = "f l t 10";
	public static final String FLAG_OUTER_LEFT_MID = "f l 0";
	public static final String FLAG_OUTER_LEFT_BOTTOM_10 = "f l b 10";
	public static final String FLAG_OUTER_LEFT_BOTTOM_20 = "f l b 20";
	public static final String FLAG_OUTER_LEFT_BOTTOM_30 = "f l b 30";

	/**
	 * Top outer flags lie at y = −39, and the number is the x distance from the centre, negative
	 * for l, e.g. "f t l 50" is (−50, −39).
	 */
	public static final String FLAG_OUTER_TOP_LEFT_50 = "f t l 50";
	public static final String FLAG_OUTER_TOP_LEFT_40 = "f t l 40";
	public static final String FLAG_OUTER_TOP_LEFT_30 = "f t l 30";
	public static final String FLAG_OUTER_TOP_LEFT_20 = "f t l 20";
	public static final String FLAG_OUTER_TOP_LEFT_10 = "f t l 10";
	public static final String FLAG_OUTER_TOP_MID = "f t 0";
	public static final String FLAG_OUTER_TOP_RIGHT_10 = "f t r 10";
	public static final String FLAG_OUTER_TOP_RIGHT_20 = "f t r 20";
	public static final String FLAG_OUTER_TOP_RIGHT_30 = "f t r 30";
	public static final String FLAG_OUTER_TOP_RIGHT_40 = "f t r 40";
	public static final String FLAG_OUTER_TOP_RIGHT_50 = "f t r 50";

	/**
	 * Bottom outer flags mirror the top row at y = +39.
	 */
	public static final String FLAG_OUTER_BOTTOM_LEFT_50 = "f b l 50";
	public static final String FLAG_OUTER_BOTTOM_LEFT_40 = "f b l 40";
	public static final String FLAG_OUTER_BOTTOM_LEFT_30 = "f b l 30";
	public static final String FLAG_OUTER_BOTTOM_LEFT_20 = "f b l 20";
	public static final String FLAG_OUTER_BOTTOM_LEFT_10 = "f b l 10";
	public static final String FLAG_OUTER_BOTTOM_MID = "f b 0";
	public static final String FLAG_OUTER_BOTTOM_RIGHT_10 = "f b r 10";
	public static final String FLAG_OUTER_BOTTOM_RIGHT_20 = "f b r 20";
	public static final String FLAG_OUTER_BOTTOM_RIGHT_30 = "f b r 30";
	public static final String FLAG_OUTER_BOTTOM_RIGHT_40 = "f b r 40";
	public static final String FLAG_OUTER_BOTTOM_RIGHT_50 = "f b r 50";
	
	/**
	 * These two keys give the goal centres, (−52.5, 0) for l and (52.5, 0) for r.
	 */
	public static final String FLAG_GOAL_LEFT = "g l";
	public static final String FLAG_GOAL_RIGHT = "g r";
	
	// FIELD LINES
	public static final int FIELD_LINE_COUNT 				= 4;
	/**
	 * Upper runs along y = −34 and lower along y = +34, from x = −52.5 to +52.5; left and right
	 * run along x = −52.5 and x = +52.5 from y = +34 to −34.
	 */
	public static final Line UPPER_OUT_LINE 				= new Line(new Vector2D(-HALF_FIELD_LENGTH, -HALF_FIELD_WIDTH), new Vector2D(HALF_FIELD_LENGTH, -HALF_FIELD_WIDTH));
	public static final Line LOWER_OUT_LINE 				= new Line(new Vector2D(-HALF_FIELD_LENGTH, HALF_FIELD_WIDTH), new Vector2D(HALF_FIELD_LENGTH, HALF_FIELD_WIDTH));
	public static final Line LEFT_OUT_LINE 				= new Line(new Vector2D(-HALF_FIELD_LENGTH, HALF_FIELD_WIDTH), new Vector2D(-HALF_FIELD_LENGTH, -HALF_FIELD_WIDTH));
	public static final Line RIGHT_OUT_LINE 				= new Line(new Vector2D(HALF_FIELD_LENGTH, HALF_FIELD_WIDTH), new Vector2D(HALF_FIELD_LENGTH, -HALF_FIELD_WIDTH));
	
	/**
	 * Private constructor to prevent instantiation of this class.
	 */
	private FieldLocations(){
	}
	
	/**
	 * Returns(x:0, y:0)
	 * @return Returns the center of the field.
	 */
	public static SafeVector2D getFieldCenter()
	{
		// Reads flag_map_ like every getter here, so a caller that changes the map through
		// getFlagMap changes this result too.
		return flag_map_.get(FLAG_FIELD_CENTER);
	}
	
	/**
	 * Returns the left enemy goal post.
	 * Returns the left goal post according to OUR scheme: (x:52.5, y:-7.01)
	 * @return Returns the left enemy goal post.
	 */
	public static SafeVector2D getLeftEnemyGoalpost()
	{
		// The enemy goal is on the r side and left means negative y, so left here is the r-top
		// flag at (52.5, −7.01).
		return flag_map_.get(FLAG_GOAL_RIGHT_TOP);
	}
	
	/**
	 * Returns the right enemy goal post.
	 * Returns the right goal post according to OUR scheme: (x:52.5, y:7.01)
	 * @return Returns the right enemy goal post.
	 */
	public static SafeVector2D getRightEnemyGoalpost()
	{
		return flag_map_.get(FLAG_GOAL_RIGHT_BOTTOM);
	}
	
	/**
	 * Returns the enemy goal.
	 * Returns the enemy goal according to OUR scheme: (x:52.5, y:0)
	 * @return Returns the enemy goal.
	 */
	public static SafeVector2D getEnemyGoal()
	{
		return flag_map_.get(FLAG_GOAL_RIGHT);
	}
	
	/**
	 * Returns the left own goal post.
	 * Returns the left goal post according to OUR scheme: (x:-52.5, y:-7.01)
	 * @return Returns the left own goal post.
	 */
	public static SafeVector2D getLeftOwnGoalpost()
	{
		// The own goal is on the l side; left is the t flag at (−52.5, −7.01).
		return flag_map_.get(FLAG_GOAL_LEFT_TOP);
	}
	
	/**
	 * Returns the right own goal post.
	 * Returns the right goal post according to OUR scheme: (x:-52.5, y:7.01)
	 * @return Returns the right own goal post.
	 */
	public static SafeVector2D getRightOwnGoalpost()
	{
		return flag_map_.get(FLAG_GOAL_LEFT_BOTTOM);
	}
	
	/**
	 * Returns the left own corner.
	 * Returns the left own corner according to OUR scheme: (x:-52.5, y:-34.0)
	 * @return Returns the left own corner.
	 */
	public static SafeVector2D getLeftOwnCorner()
	{
		// Own corner left and top use the same key, so this returns the same entry as
		// getOwnCornerTop.
		return flag_map_.get(FLAG_OWN_CORNER_TOP);
	}
	
	/**
	 * Returns the right own corner.
	 * Returns the right own corner according to OUR scheme: (x:-52.5, y:34.0)
	 * @return Returns the right own corner.
	 */
	public static SafeVector2D getRightOwnCorner()
	{
		return flag_map_.get(FLAG_OWN_CORNER_BOTTOM);
	}

	
	/**
	 * Returns the left enemy corner.
	 * Returns the left enemy corner according to OUR scheme: (x:52.5, y:-34.0)
	 * @return Returns the left enemy corner.
	 */
	public static SafeVector2D getLeftEnemyCorner()
	{
		return flag_map_.get(FLAG_ENEMY_CORNER_TOP);
	}
	
	/**
	 * Returns the right enemy corner.
	 * Returns the right enemy corner according to OUR scheme: (x:52.5, y:34.0)
	 * @return Returns the right enemy corner.
	 */
	public static SafeVector2D getRightEnemyCorner()
	{
		return flag_map_.get(FLAG_ENEMY_CORNER_BOTTOM);
	}
	
	/**
	 * Picks the own post on the same side of the x axis: y > 0 gives (−52.5, 7.01), and y ≤ 0,
	 * including exactly 0, gives (−52.5, −7.01). A null position throws NullPointerException at
	 * getY.
	 */
	public static SafeVector2D getNearestOwnGoalpost(final SafeVector2D position)
	{
		if(position.getY() > 0)
		{
			return flag_map_.get(FLAG_GOAL_LEFT_BOTTOM);
		}
		return flag_map_.get(FLAG_GOAL_LEFT_TOP);
	}
	
	/**
	 * Same split as getNearestOwnGoalpost but on the enemy goal: y = 3 gives (52.5, 7.01) and y =
	 * 0 gives (52.5, −7.01).
	 */
	public static SafeVector2D getNearestEnemyGoalpost(final SafeVector2D position)
	{
		if(position.getY() > 0)
		{
			return flag_map_.get(FLAG_GOAL_RIGHT_BOTTOM);
		}
		return flag_map_.get(FLAG_GOAL_RIGHT_TOP);
	}
	
	public static SafeVector2D getOwnCornerTop()
	{
		return flag_map_.get(FLAG_OWN_CORNER_TOP);
	}
	
	public static SafeVector2D getOwnCornerBottom()
	{
		return flag_map_.get(FLAG_OWN_CORNER_BOTTOM);
	}
	
	/**
	 * Tests y < 0 rather than y > 0, so a position exactly on y = 0 gets the bottom corner (52.5,
	 * 34), whereas the goalpost methods send y = 0 to the top post.
	 */
	public static SafeVector2D getNearestEnemyCorner(SafeVector2D position)
	{
		if(position.getY() < 0)
			return flag_map_.get(FieldLocations.FLAG_ENEMY_CORNER_TOP);
		else
			return flag_map_.get(FieldLocations.FLAG_ENEMY_CORNER_BOTTOM);
	}
	
	/**
	 * Delegates to the own corner getters with the same y < 0 split: y = −1 gives (−52.5, −34) and
	 * y = 0 gives (−52.5, 34).
	 */
	public static SafeVector2D getNearestOwnCorner(SafeVector2D position)
	{
		if(position.getY() < 0)
			return getOwnCornerTop();
		else
			return getOwnCornerBottom();
	}
	
	
	/**
	 * Returns the right enemy penalty corner.
	 * Returns the bottom right corner of the enemy penalty area.
	 * This corner according to OUR scheme is: (x:36.0, y:20.0)
	 * @return Returns the right enemy penalty corner.
	 */
	public static SafeVector2D getRightEnemyPenaltyCorner()
	{
		// The bottom r penalty flag, at (36, 20).
		return flag_map_.get(FLAG_PENALTY_RIGHT_BOTTOM);
	}
	
	/**
	 * Mirror of getRightEnemyPenaltyCorner: the r-top penalty flag at (36, −20).
	 */
	public static SafeVector2D getLeftEnemyPenaltyCorner()
	{
		return flag_map_.get(FLAG_PENALTY_RIGHT_TOP);
	}
	
	
	/**
	 * The own goal centre, the l goal flag at (−52.5, 0).
	 */
	public static SafeVector2D getOwnGoal()
	{
		return flag_map_.get(FLAG_GOAL_LEFT);
	}
	
	/**
	 * Returns the map of flag names to their positions on the field.
	 * @return Returns the flag map.
	 */
	public static Map<String, SafeVector2D> getFlagMap()
	{
		// Returns the field itself rather than a copy, so callers share this HashMap with every
		// getter in this class.
		return flag_map_;
	}
	
	/**
	 * The static block below fills this once, after the constants above already hold their values,
	 * because static initializers run in textual order.
	 */
	private static Map<String, SafeVector2D> flag_map_;
	static
	{
		// Each getter expects its key to be put here; HashMap.get returns null for a key that is
		// absent.
		flag_map_ = new HashMap<String, SafeVector2D>();
		// Center
		flag_map_.put(FLAG_FIELD_CENTER, new SafeVector2D(0.0, 0.0));
		flag_map_.put(FLAG_FIELD_CENTER_TOP, new SafeVector2D(0,-HALF_FIELD_WIDTH));
		flag_map_.put(FLAG_FIELD_CENTER_BOTTOM, new SafeVector2D(0,HALF_FIELD_WIDTH));
		
		// Penalty Area
		flag_map_.put(FLAG_PENALTY_LEFT_TOP, new SafeVector2D(-PENALTY_POS_X, -HALF_PENALTY_WIDTH));
		// Penalty flags sit at x = −36 and x = +36, with y = −20, 0 and +20 for t, c and b.
		flag_map_.put(FLAG_PENALTY_LEFT_CENTER, new SafeVector2D(-PENALTY_POS_X, 0.));
		flag_map_.put(FLAG_PENALTY_LEFT_BOTTOM, new SafeVector2D(-PENALTY_POS_X, HALF_PENALTY_WIDTH));
		
		flag_map_.put(FLAG_PENALTY_RIGHT_TOP, new SafeVector2D(PENALTY_POS_X, -HALF_PENALTY_WIDTH));
		flag_map_.put(FLAG_PENALTY_RIGHT_CENTER, new SafeVector2D(PENALTY_POS_X, 0.));
		flag_map_.put(FLAG_PENALTY_RIGHT_BOTTOM, new SafeVector2D(PENALTY_POS_X, HALF_PENALTY_WIDTH));
		
		// Goal and Corners
		flag_map_.put(FLAG_GOAL_LEFT_TOP, new SafeVector2D(-HALF_FIELD_LENGTH, -HALF_GOAL_WIDTH));
		flag_map_.put(FLAG_GOAL_LEFT,new SafeVector2D(-HALF_FIELD_LENGTH, 0));		
		flag_map_.put(FLAG_GOAL_LEFT_BOTTOM, new SafeVector2D(-HALF_FIELD_LENGTH,HALF_GOAL_WIDTH));
		flag_map_.put(FLAG_GOAL_RIGHT_TOP, new SafeVector2D(HALF_FIELD_LENGTH, -HALF_GOAL_WIDTH));
		flag_map_.put(FLAG_GOAL_RIGHT,new SafeVector2D(HALF_FIELD_LENGTH, 0));		
		flag_map_.put(FLAG_GOAL_RIGHT_BOTTOM, new SafeVector2D(HALF_FIELD_LENGTH,HALF_GOAL_WIDTH));
		
		// The enemy corners repeat the points of CORNER_ENEMY_LEFT and CORNER_ENEMY_RIGHT as newly
		// built objects.
		flag_map_.put(FLAG_ENEMY_CORNER_TOP, new SafeVector2D(HALF_FIELD_LENGTH,-HALF_FIELD_WIDTH));
		flag_map_.put(FLAG_ENEMY_CORNER_BOTTOM, new SafeVector2D(HALF_FIELD_LENGTH,HALF_FIELD_WIDTH));	
		
		// HALF_FIELD_LENGTH+5 = 57.5 puts this column 5 outside the enemy goal line.
		flag_map_.put(FLAG_OUTER_RIGHT_TOP_30, new SafeVector2D(HALF_FIELD_LENGTH+5,-30.));
		flag_map_.put(FLAG_OUTER_RIGHT_TOP_20, new SafeVector2D(HALF_FIELD_LENGTH+5,-20.));
		flag_map_.put(FLAG_OUTER_RIGHT_TOP_10, new SafeVector2D(HALF_FIELD_LENGTH+5,-10.));
		flag_map_.put(FLAG_OUTER_RIGHT_MID, new SafeVector2D(HALF_FIELD_LENGTH+5, 0));
		flag_map_.put(FLAG_OUTER_RIGHT_BOTTOM_10, new SafeVector2D(HALF_FIELD_LENGTH+5, 10.));
		flag_map_.put(FLAG_OUTER_RIGHT_BOTTOM_20, new SafeVector2D(HALF_FIELD_LENGTH+5, 20.));
		flag_map_.put(FLAG_OUTER_RIGHT_BOTTOM_30, new SafeVector2D(HALF_FIELD_LENGTH+5, 30.));
		
		flag_map_.put(FLAG_OWN_CORNER_TOP, new SafeVector2D(-HALF_FIELD_LENGTH,-HALF_FIELD_WIDTH));
		flag_map_.put(FLAG_OWN_CORNER_BOTTOM, new SafeVector2D(-HALF_FIELD_LENGTH,HALF_FIELD_WIDTH));
		
		// -HALF_FIELD_LENGTH-5 = −57.5 puts this column behind the own goal line, mirroring the
		// right column.
		flag_map_.put(FLAG_OUTER_LEFT_TOP_30, new SafeVector2D(-HALF_FIELD_LENGTH-5,-30.));
		flag_map_.put(FLAG_OUTER_LEFT_TOP_20, new SafeVector2D(-HALF_FIELD_LENGTH-5,-20.));
		flag_map_.put(FLAG_OUTER_LEFT_TOP_10, new SafeVector2D(-HALF_FIELD_LENGTH-5,-10.));
		flag_map_.put(FLAG_OUTER_LEFT_MID, new SafeVector2D(-HALF_FIELD_LENGTH-5, 0));
		flag_map_.put(FLAG_OUTER_LEFT_BOTTOM_10, new SafeVector2D(-HALF_FIELD_LENGTH-5, 10.));
		flag_map_.put(FLAG_OUTER_LEFT_BOTTOM_20, new SafeVector2D(-HALF_FIELD_LENGTH-5,20.));
		flag_map_.put(FLAG_OUTER_LEFT_BOTTOM_30, new SafeVector2D(-HALF_FIELD_LENGTH-5,30.));
		
		// -HALF_FIELD_WIDTH - 5 = −39 puts the top row 5 beyond the upper out line, with x
		// stepping by 10 from −50 to 50.
		flag_map_.put(FLAG_OUTER_TOP_LEFT_50, new SafeVector2D(-50,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_LEFT_40, new SafeVector2D(-40,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_LEFT_30, new SafeVector2D(-30,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_LEFT_20, new SafeVector2D(-20,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_LEFT_10, new SafeVector2D(-10,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_MID, new SafeVector2D(0,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_RIGHT_10, new SafeVector2D(10,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_RIGHT_20, new SafeVector2D(20,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_RIGHT_30, new SafeVector2D(30,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_RIGHT_40, new SafeVector2D(40,-HALF_FIELD_WIDTH - 5));
		flag_map_.put(FLAG_OUTER_TOP_RIGHT_50, new SafeVector2D(50,-HALF_FIELD_WIDTH - 5));
		
		// +HALF_FIELD_WIDTH + 5 = 39 puts the bottom row 5 beyond the lower out line.
		flag_map_.put(FLAG_OUTER_BOTTOM_LEFT_50, new SafeVector2D(-50,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_LEFT_40, new SafeVector2D(-40,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_LEFT_30, new SafeVector2D(-30,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_LEFT_20, new SafeVector2D(-20,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_LEFT_10, new SafeVector2D(-10,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_MID, new SafeVector2D(0,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_RIGHT_10, new SafeVector2D(10,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_RIGHT_20, new SafeVector2D(20,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_RIGHT_30, new SafeVector2D(30,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_RIGHT_40, new SafeVector2D(40,+HALF_FIELD_WIDTH + 5));
		flag_map_.put(FLAG_OUTER_BOTTOM_RIGHT_50, new SafeVector2D(50,+HALF_FIELD_WIDTH + 5));
		
		
	}
	
}
