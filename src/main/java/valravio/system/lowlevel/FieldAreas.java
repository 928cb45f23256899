package valravio.system.lowlevel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import valravio.toolkit.math.AxisParallelRectangle;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CombinedRegion;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * static definitions of field areas and helpers for field positions.
 * 
 * @see Calculation
 */
public class FieldAreas {

    /** all areas etc. are stored in here. */
    private static Map<Integer, Region> field_areas_;
    
    /** area code for top corner of own side. */
	public static final int OWN_TOP_CORNER = 0;
    /** area code for penalty area of own side. */
	public static final int OWN_PENALTY = 1;
	/** area code for bottom corner of own side. */
	public static final int OWN_BOTTOM_CORNER = 2;
	/** area code for top part of own side. */
	public static final int OWN_TOP = 3;
	/** area code for center part of own side. */
	public static final int OWN_CENTER = 4;
	/** area code for bottom part of own side. */
	public static final int OWN_BOTTOM = 5;
    /** area code for top part of enemy side. */
	public static final int ENEMY_TOP = 6;
    /** area code for center part of enemy side. */
	public static final int ENEMY_CENTER = 7;
    /** area code for bottom part of enemy side. */
	public static final int ENEMY_BOTTOM = 8;
    /** area code for top corner of enemy side. */
	public static final int ENEMY_TOP_CORNER = 9;
    /** area code for enemy penalty area. */
	public static final int ENEMY_PENALTY = 10;
    /** area code for bottom corner of enemy side. */
	public static final int ENEMY_BOTTOM_CORNER = 11;
    /** area code for own half of field. */
	public static final int OWN_HALF = 12;
    /** area code for enemy half of field. */
	public static final int ENEMY_HALF = 13;
	/** area code for field. */
	public static final int FIELD = 14;
	/** area code for back part of own half. */
	public static final int OWN_HALF_BACK = 15;
	/** area code for front part of own half. */
	public static final int OWN_HALF_FRONT = 16;
	/** area code for back part of enemy half. */
	public static final int ENEMY_HALF_BACK = 17;
	/** area code for front part of enemy half. */
	public static final int ENEMY_HALF_FRONT = 18;
	/** area code for center of back part of own half. */
	public static final int OWN_HALF_BACK_CENTER = 19;
	/** area code for center of front part of own half. */
	public static final int OWN_HALF_FRONT_CENTER = 20;
	/** area code for own back dangerous zone. */
	public static final int DANGEROUS_ZONE = 21;
	/** area code for own back built up zone. */
	public static final int BUILT_UP_ZONE = 22;
	/** area code for enemy pressing zone. */
	public static final int PRESSING_ZONE = 23;
	/** area code for enemy attacking zone. */
	public static final int ATTACKING_ZONE = 24;
	/** area code for left wing area. */
	public static final int LEFT_WING = 25;
	/** area code for right wing area. */
	public static final int RIGHT_WING = 26;
	/** area code for all wing areas. */
    public static final int WING = 27;
    /** area code for left area close to enemy goal outside net. */
    public static final int CLOSE_TO_ENEMY_GOAL_OUT_LEFT = 28;
    /** area code for right area close to enemy goal outside net. */
    public static final int CLOSE_TO_ENEMY_GOAL_OUT_RIGHT = 29;
    /** area code for all areas close to enemy goal outside net. */
    public static final int CLOSE_TO_ENEMY_GOAL_OUT = 30;
    /** area code for own half, extended by a tolerance around the field border. */
    public static final int OWN_HALF_WITH_TOLERANCE = 31;
    /** area code for enemy half, extended by a tolerance around the field border. */
    public static final int ENEMY_HALF_WITH_TOLERANCE = 32;
    /** area code for area in front of own goal line. */
    public static final int OWN_GOAL_LINE_AREA = 33;
    /** area code for inner own penalty area. */
    public static final int OWN_INNER_PENALTY = 34;
    /** area code for inner enemy penalty area. */
    public static final int ENEMY_INNER_PENALTY = 35;

    /** tolerance around the field border, in meter. */
    private static final double ZONE_TOLERANCE = 2.0;
	
	// this will be run if the class is initialized for the first time
	static {
	    // relevant pitch related constants
	    double ZERO = 0.0;
	    // Coordinates are in meters, with the field center at the origin. x runs from -52.5 (own
	    // goal line) to 52.5, and y runs from -34 to 34, giving a 105 x 68 field.
	    double PEN_LEN = 16.5;
	    double HEIGHT = 34.0;
	    double WIDTH = 52.5;
	    // The y bands add up to the full height. -34 + FLANK_HEIGHT (14) = -20 = TOP, TOP +
	    // MID_WIDTH (40) = 20 = -TOP, and 20 + 14 = 34.
	    double TOP = -20.0; // top edge of the penalty areas
	    double FLANK_HEIGHT = 14.0;
	    double MID_WIDTH = 40.0;
	    // PENALTY_START_X = -52.5 + 16.5, so the own penalty column ends where the center column
	    // starts. PENALTY_WIDTH then runs that column to x = 0.
	    double PENALTY_START_X = -36.0;
	    double PENALTY_WIDTH = 36.0;
	    double CLOSE_TO_GOAL_OUT_DISTANCE = 9.0;  // distance of areas in front of enemy goal to enemy goal line.
	    double WING_HEIGHT = 14.0;  // height of wing areas
	    double WING_SURPLUS_WIDTH = 15.0;  // how far the wing areas reach into the own half.
	    double WING_WIDTH = 58.5;    // total width of wing areas
	    
	    field_areas_ = new HashMap<Integer, Region>();
	    
	    // own teams side (negative X)
	    field_areas_.put(OWN_TOP_CORNER, new AxisParallelRectangle(-WIDTH, -HEIGHT, PEN_LEN, FLANK_HEIGHT));
	    field_areas_.put(OWN_PENALTY, new AxisParallelRectangle(-WIDTH, TOP, PEN_LEN, MID_WIDTH));
	    // The inner own penalty area spans x from -52.5 to -41.5 and y from -15 to 15.
	    field_areas_.put(OWN_INNER_PENALTY, new AxisParallelRectangle(-WIDTH, TOP + 5, PEN_LEN - 5.5, MID_WIDTH - 10.0));
	    field_areas_.put(OWN_BOTTOM_CORNER, new AxisParallelRectangle(-WIDTH, -TOP, PEN_LEN, FLANK_HEIGHT));
	    field_areas_.put(OWN_TOP, new AxisParallelRectangle(PENALTY_START_X, -HEIGHT, PENALTY_WIDTH, FLANK_HEIGHT));
	    field_areas_.put(OWN_CENTER, new AxisParallelRectangle(PENALTY_START_X, TOP, PENALTY_WIDTH, MID_WIDTH));
	    field_areas_.put(OWN_BOTTOM, new AxisParallelRectangle(PENALTY_START_X, -TOP, PENALTY_WIDTH, FLANK_HEIGHT));
	    // opponent side (positive X)
	    field_areas_.put(ENEMY_TOP, new AxisParallelRectangle(ZERO, -HEIGHT, PENALTY_WIDTH, FLANK_HEIGHT));
        field_areas_.put(ENEMY_CENTER, new AxisParallelRectangle(ZERO, TOP, PENALTY_WIDTH, MID_WIDTH));
        field_areas_.put(ENEMY_BOTTOM, new AxisParallelRectangle(ZERO, -TOP, PENALTY_WIDTH, FLANK_HEIGHT));
        field_areas_.put(ENEMY_TOP_CORNER, new AxisParallelRectangle(PENALTY_WIDTH, -HEIGHT, PEN_LEN, FLANK_HEIGHT));
        field_areas_.put(ENEMY_PENALTY, new AxisParallelRectangle(PENALTY_WIDTH, TOP, PEN_LEN, MID_WIDTH));
        // The enemy inner penalty area mirrors the own one, spanning x from 41.5 to 52.5.
        field_areas_.put(ENEMY_INNER_PENALTY, new AxisParallelRectangle(PENALTY_WIDTH + 5.5, TOP + 5, PEN_LEN - 5.5, MID_WIDTH - 10.0));
        field_areas_.put(ENEMY_BOTTOM_CORNER, new AxisParallelRectangle(PENALTY_WIDTH, -TOP, PEN_LEN, FLANK_HEIGHT));
        // half areas.
        field_areas_.put(OWN_HALF, new AxisParallelRectangle(-WIDTH, -HEIGHT,  WIDTH, 2*HEIGHT));
        field_areas_.put(ENEMY_HALF, new AxisParallelRectangle(ZERO, -HEIGHT,  WIDTH, 2*HEIGHT));
        field_areas_.put(FIELD, new AxisParallelRectangle(-WIDTH, -HEIGHT,  2*WIDTH, 2*HEIGHT));
        field_areas_.put(OWN_HALF_BACK, new AxisParallelRectangle(-WIDTH, -HEIGHT,  WIDTH / 2, 2*HEIGHT));
        field_areas_.put(OWN_HALF_FRONT, new AxisParallelRectangle(-WIDTH / 2, -HEIGHT, WIDTH / 2, 2*HEIGHT));
        field_areas_.put(ENEMY_HALF_BACK, new AxisParallelRectangle(WIDTH / 2, -HEIGHT,  WIDTH / 2, 2*HEIGHT));
        field_areas_.put(ENEMY_HALF_FRONT, new AxisParallelRectangle(ZERO, -HEIGHT, WIDTH / 2, 2*HEIGHT));
        field_areas_.put(OWN_HALF_BACK_CENTER, new AxisParallelRectangle(-WIDTH, -(HEIGHT / 2),  WIDTH / 2, HEIGHT));
        field_areas_.put(OWN_HALF_FRONT_CENTER, new AxisParallelRectangle(-WIDTH/2, -(HEIGHT / 2), WIDTH / 2, HEIGHT));
        // areas to play with a tolerance
        field_areas_.put(OWN_HALF_WITH_TOLERANCE, new AxisParallelRectangle(-WIDTH - ZONE_TOLERANCE, -HEIGHT - ZONE_TOLERANCE,  WIDTH + ZONE_TOLERANCE, 2*(HEIGHT + ZONE_TOLERANCE)));
        field_areas_.put(ENEMY_HALF_WITH_TOLERANCE, new AxisParallelRectangle(ZERO, -HEIGHT - ZONE_TOLERANCE,  WIDTH + ZONE_TOLERANCE, 2*(HEIGHT + ZONE_TOLERANCE)));
        // dangerous area (own back)
        SafeVector2D[] vertices = new SafeVector2D[6];
        // The dangerous zone is a hexagon in front of the own goal. Its corners are (-54.5,-20),
        // (-41,-25), (-28,-18), (-28,18), (-41,25) and (-54.5,20). It starts ZONE_TOLERANCE behind
        // the goal line, is widest at x = -41 and narrows toward x = -28.
        vertices[0] = new SafeVector2D(-WIDTH - ZONE_TOLERANCE, TOP);
        vertices[1] = new SafeVector2D(-PENALTY_WIDTH - 5, TOP - 5);
        vertices[2] = new SafeVector2D(-PENALTY_WIDTH + 8, -HEIGHT / 2 - 1);
        vertices[3] = new SafeVector2D(-PENALTY_WIDTH + 8, HEIGHT / 2 + 1);
        vertices[4] = new SafeVector2D(-PENALTY_WIDTH - 5, -TOP + 5);
        vertices[5] = new SafeVector2D(-WIDTH - ZONE_TOLERANCE, -TOP);
        field_areas_.put(DANGEROUS_ZONE, new Polygon(vertices));
        // enemy attacking area is the one without defensive / back zones.
        vertices = new SafeVector2D[6];
        // The attacking zone is a hexagon covering the enemy end. Its corners are (23,22),
        // (37.5,36), (54.5,36), (54.5,-36), (37.5,-36) and (23,-22). It reaches ZONE_TOLERANCE
        // past the goal line and the side lines.
        vertices[0] = new SafeVector2D(PENALTY_WIDTH - 13, -TOP + 2);
        vertices[1] = new SafeVector2D(WIDTH - 15, HEIGHT + ZONE_TOLERANCE);
        vertices[2] = new SafeVector2D(WIDTH + ZONE_TOLERANCE, HEIGHT + ZONE_TOLERANCE);
        vertices[3] = new SafeVector2D(WIDTH + ZONE_TOLERANCE, -HEIGHT - ZONE_TOLERANCE);
        vertices[4] = new SafeVector2D(WIDTH - 15, -HEIGHT - ZONE_TOLERANCE);
        vertices[5] = new SafeVector2D(PENALTY_WIDTH - 13, TOP - 2);
        field_areas_.put(ATTACKING_ZONE, new Polygon(vertices));
        // wings areas (left and right)
        field_areas_.put(LEFT_WING, new AxisParallelRectangle(-WING_SURPLUS_WIDTH, -HEIGHT, WING_WIDTH, WING_HEIGHT));
        field_areas_.put(RIGHT_WING, new AxisParallelRectangle(-WING_SURPLUS_WIDTH, -TOP, WING_WIDTH, WING_HEIGHT));
        // Combined regions read their parts back from the map, so LEFT_WING and RIGHT_WING must be
        // put before this line. Otherwise get() returns null parts.
        field_areas_.put(WING, new CombinedRegion(new Region[]{field_areas_.get(LEFT_WING), field_areas_.get(RIGHT_WING)}, new Region[0]));
        // areas beside the enemy goal (left and right)
        field_areas_.put(CLOSE_TO_ENEMY_GOAL_OUT_LEFT, new AxisParallelRectangle(WIDTH - CLOSE_TO_GOAL_OUT_DISTANCE, -HEIGHT, CLOSE_TO_GOAL_OUT_DISTANCE, WING_HEIGHT));
        field_areas_.put(CLOSE_TO_ENEMY_GOAL_OUT_RIGHT, new AxisParallelRectangle(WIDTH - CLOSE_TO_GOAL_OUT_DISTANCE, -TOP, CLOSE_TO_GOAL_OUT_DISTANCE, WING_HEIGHT));
        field_areas_.put(CLOSE_TO_ENEMY_GOAL_OUT, new CombinedRegion(new Region[]{field_areas_.get(CLOSE_TO_ENEMY_GOAL_OUT_LEFT), field_areas_.get(CLOSE_TO_ENEMY_GOAL_OUT_RIGHT)}, new Region[0]));
        // nice combinations
        field_areas_.put(BUILT_UP_ZONE, new CombinedRegion(new Region[]{field_areas_.get(OWN_HALF_WITH_TOLERANCE)}, new Region[]{field_areas_.get(DANGEROUS_ZONE),
                                                                              field_areas_.get(WING)}));
        // PRESSING_ZONE depends on ENEMY_HALF_WITH_TOLERANCE, WING and ATTACKING_ZONE, so it must
        // stay after all three. ATTACKING_ZONE is passed in the second array.
        field_areas_.put(PRESSING_ZONE, new CombinedRegion(new Region[]{field_areas_.get(ENEMY_HALF_WITH_TOLERANCE),
                                                                              field_areas_.get(WING)},
                                                                        new Region[]{field_areas_.get(ATTACKING_ZONE)}));
        // thin strip in front of the own goal, as wide as the goal
        field_areas_.put(OWN_GOAL_LINE_AREA, new AxisParallelRectangle(-WIDTH - 0.5, -7.0, 1.0, 14.0));
    }

    /**
     * default constructor. private -> all stuff should be called with static
     * methods.
     */
    private FieldAreas() {
        // don't instantiate.
    }
    
    /**
     * @param area a regions code.
     * @return the associated area region for a given regions code (-> codes above).
     */
    public static Region getFieldArea(int area) {
        // Returns null for a code that was never put into the map.
        return field_areas_.get(area);
    }
    
    /**
     * write the center of a certain field region to a given vector.
     * @param area a regions code.
     * @param ret the center of the field area.
     */
    public static void getFieldCenter(int area, Vector2D ret) {
        // An unknown code yields (+inf, +inf) instead of an exception. Callers must check for that
        // before using the result as a position.
        Region reg = field_areas_.get(area);
        if (reg != null) {
            reg.getCenter(ret);
        } else {
            ret.setCoordinates(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        }
    }
    
    /**
     * checks if a given position is within a combined area of field regions.
     * @param pos a position that needs to be tested if it is within certain field regions.
     * @param areas a array of integers describing the field regions.
     * @return true if within one of the field regions.
     */
    public static boolean isWithin(SafeVector2D pos, int... areas) {
        // With no codes this returns false. Unknown codes are skipped, and the first matching
        // region ends the loop.
        for (int i = 0; i < areas.length; i++) {
            Region zone = field_areas_.get(areas[i]);
            if (zone != null && zone.isWithin(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks if a position is within the inner field (dependend on corner flag size).
     * @param point a certain field position
     * @param corner_size the radius of the ball / corner flag, or simply a tolerance distance to the goal line / outline. 
     * @return true if the position is at least corner_size away from the field border.
     */
    public static boolean isWithinInnerField(SafeVector2D point, double corner_size) {
        // The test is strict, so a point exactly corner_size from a line counts as outside. If
        // corner_size is 34 or more, this is never true.
        if (Math.abs(point.getX()) < 52.5 - corner_size && Math.abs(point.getY()) < 34.0 - corner_size) {
            return true;
        }
        return false;
    }

    /**
     * bound position at the inner field.
     * @param pos a position to change so it lies inside a tolerance relative to the corner radius.
     * @param corner_size the radius of the ball / corner flag, or simply a tolerance distance to the goal line / outline.
     */
    public static void setWithinInnerField(Vector2D pos, double corner_size) {
        // A null position is ignored. Each axis is clamped on its own, keeping its sign, so (60,
        // 10) with corner_size 1 becomes (51.5, 10).
        if (pos == null || isWithinInnerField(pos, corner_size)) {
            return;
        }
        // A coordinate exactly on the limit fails the inner test but is not changed here, because
        // this check is strict too.
        if (Math.abs(pos.getX()) > 52.5 - corner_size) {
            pos.setX(Calculation.sign(pos.getX()) * (52.5 - corner_size));
        }
        if (Math.abs(pos.getY()) > 34.0 - corner_size) {
            pos.setY(Calculation.sign(pos.getY()) * (34.0 - corner_size));
        }
    }

    /**
     * @return all field regions.
     */
    public static Collection<Region> getDefinedFieldAreas() {
        // This is the live value view of the map, in no fixed order. Removing through it also
        // removes the area for every caller.
        return field_areas_.values();
    }
}
