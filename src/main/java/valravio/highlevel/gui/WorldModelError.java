package valravio.highlevel.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * 
 * <p><b>Description: </b>
 * The <code>WorldModelError</code> class compares two world models and outputs
 * information about their differences.
 *
 */
public class WorldModelError {

    private static final String SELF_POSITION = "Self Position"; // 0
    private static final String SELF_VELOCITY = "Self Velocity"; //1
    private static final String SELF_HEAD_ANGLE = "Self Head Angle"; // "Face Dir" 2
    private static final String SELF_REL_HEAD_ANGLE = "Self Rel Head Angle"; // "Rel Face Dir" 3
    private static final String SELF_BODY_ANGLE = "Self Body Angle"; // "Body Dir" 4
    private static final String SELF_POSITION_TO_BALL = "Self Position To Ball"; // "Rel B Pos" 5
    private static final String BALL_POSITION = "Ball Position"; // 6
    private static final String BALL_VELOCITY = "Ball Velocity"; // 7
    private static final String SELF_VELOCITY_DISTANCE = "Self Velocity Distance"; // Distance of delta (no sign) 8
    private static final String SELF_VELOCITY_ANGLE = "Self Velocity Angle"; // "Delta Angle" 9
    private static final String NEAR_BALL_POSITION = "Near Ball Position";  // close to the ball 10
    private static final String NEAR_BALL_VELOCITY = "Near Ball Velocity"; // 11
    private static final String BALL_AGE = "Ball Age"; // 12
    private static final String BALL_AGE_NEAR = "Ball Age Near"; // 25
    private static final String BALL_SEEN_POS = "Ball Seen Position"; // ball has been seen 13
    private static final String BALL_SEEN_VEL = "Ball Seen Velocity"; // ball has been seen 14
    private static final String BALL_VEL_SEEN = "Ball Velocity Seen"; // velocity has been seen 15
    private static final String BALL_SEEN_NEAR_POS = "Ball Seen Near Position"; // close to the ball and ball has been seen 16
    private static final String BALL_SEEN_NEAR_VEL = "Ball Seen Near Velocity"; // close to the ball and ball has been seen 17
    private static final String BALL_COLLISION = "Ball Collision"; // 18
    private static final String FASTEST_TO_CYCLES = "Fastestto Cycles"; // 19
    private static final String FASTEST_TO_ERROR = "Fastestto Error"; // 20
    private static final String MOVING_BALL_VEL_ERROR = "Moving Ball Vel Error"; // 21
    private static final String FASTEST_TO_NEAR_ERROR = "Near Fastestto Error"; // 22
    private static final String INTERCEPT_ERROR = "Intercept Error"; // 23
    private static final String INTERCEPT_NEAR_ERROR = "Intercept Near Error"; // 24

    // Strategic Position attributes
    private static final String STRATEGIC_POSITION_DEV = "Strategic Position Deviation"; // 26

    // numbers for attributes
    private static final int SELF_POSITION_TYPE = 0;
    private static final int SELF_VELOCITY_TYPE = 1;
    private static final int SELF_HEAD_ANGLE_TYPE = 2;
    private static final int SELF_REL_HEAD_ANGLE_TYPE = 3;
    private static final int SELF_BODY_ANGLE_TYPE = 4;
    private static final int SELF_POSITION_TO_BALL_TYPE = 5;
    private static final int BALL_POSITION_TYPE = 6;
    private static final int BALL_VELOCITY_TYPE = 7;
    private static final int SELF_VELOCITY_DISTANCE_TYPE = 8;
    private static final int SELF_VELOCITY_ANGLE_TYPE = 9;
    private static final int NEAR_BALL_POSITION_TYPE = 10;
    private static final int NEAR_BALL_VELOCITY_TYPE = 11;
    private static final int BALL_AGE_TYPE = 12;
    private static final int BALL_SEEN_POS_TYPE = 13;
    private static final int BALL_SEEN_VEL_TYPE = 14;
    private static final int BALL_VEL_SEEN_TYPE = 15;
    private static final int BALL_SEEN_NEAR_POS_TYPE = 16;
    private static final int BALL_SEEN_NEAR_VEL_TYPE = 17;
    private static final int BALL_COLLISION_TYPE = 18;
    private static final int FASTEST_TO_CYCLES_TYPE = 19;
    private static final int FASTEST_TO_ERROR_TYPE = 20;
    private static final int MOVING_BALL_VEL_ERROR_TYPE = 21;
    private static final int FASTEST_TO_NEAR_ERROR_TYPE = 22;
    private static final int INTERCEPT_ERROR_TYPE = 23;
    private static final int INTERCEPT_NEAR_ERROR_TYPE = 24;
    private static final int BALL_AGE_NEAR_TYPE = 25;

    private static final int STRATEGIC_POSITION_DEV_TYPE = 26;

    /**
     * Error value returned if the data needed for the comparison is missing.
     */
    public static final int INVALID_ERROR = -1;

    /**
     * The amount of error types this class can return.
     */
    private static final int TYPE_COUNT = 27;

    /**
     * This is the ball distance below which the ball is considered being used
     * for the <i>NEAR</i> attributes.
     */
    private static final double BALL_NEAR = 10.0;
    /**
     * Status code which is returned if the ball collision was correctly observed
     */
    private static final double CORRECT_BALL_COLLISION = +1.0;
    /**
     * Status code which is returned if the ball collision was NOT observed
     * by the recorded world model.
     */
    private static final double MISSED_BALL_COLLSION = -2.0;
    /**
     * Returned if the recorded world model has a collision which the
     * reference world model does not have.
     */
    private static final double NOT_EXISTING_BALL_COLLISION = -1.0;
    /**
     * Status code which is returned if no ball collision happened in either world model.
     */
    private static final double NO_BALL_COLLISION = 0.0;

    /**
     * The recorded world model source.
     */
    private HashMap<Integer, WorldState> recorded_wm_;

    /**
     * The reference world model.
     */
    private HashMap<Integer, WorldState> reference_wm2_;

    private LowlevelCalc lowlevel_calc_;

    private PositionCalculation strategic_pos_;

    private FastestTo fastest_to_;

    private String[] types_ = new String[TYPE_COUNT];

    /**
     * Caution: This maps the error type to a maximum threshold which is not the same
     * as the interest threshold one wants to take into account!
     */
    private HashMap<String, Double> thresholds_ = new HashMap<String, Double>();

    private int min_cycle_ = Integer.MAX_VALUE;
    private int max_cycle_ = Integer.MIN_VALUE;
    private SingleInstanceStorage sis_;

    /**
     * Creates the class and initiailzes all necessary sub-classes.
     * 
     * @param wm1 the first world model
     * @param wm2 the second world model
     * @param uniform_number the uniform number of the observed player.
     * @throws ValraVioInitialisationException if the instantiation of settings,
     * etc. failed.
     */
    public WorldModelError(HashMap<Integer, WorldState> wm1,
            HashMap<Integer, WorldState> wm2,
            int uniform_number)
            throws ValraVioInitialisationException {
        // init fills types_ and thresholds_ and records the cycle range. It has to run before any
        // getError call.
        init(wm1, wm2);
        this.uniform_number_ = uniform_number;

        this.sis_ = new SingleInstanceStorage();
        this.lowlevel_calc_ = sis_.getLowlevelCalc();
        this.fastest_to_ = new FastestTo(lowlevel_calc_,
                sis_.getServerParameters());

        // The game system is loaded from a fixed relative path, so construction depends on the
        // working directory. The position calculation is fetched from the storage before the
        // storage is initialised with this game system.
        GameSystem gs = new GameSystem("data/game-systems/atlanta.xml");
        this.strategic_pos_ = sis_.getPositionCalculation();
        sis_.init(gs);
    }
    private int uniform_number_;

    private void init(HashMap<Integer, WorldState> wm1, HashMap<Integer, WorldState> wm2) {
        // Each index must equal its *_TYPE constant and stay below TYPE_COUNT (27). The order of
        // types_ is the order reported by getErrorTypes.
        this.types_[SELF_POSITION_TYPE] = SELF_POSITION;
        this.types_[SELF_VELOCITY_TYPE] = SELF_VELOCITY;
        this.types_[SELF_HEAD_ANGLE_TYPE] = SELF_HEAD_ANGLE;
        this.types_[SELF_REL_HEAD_ANGLE_TYPE] = SELF_REL_HEAD_ANGLE;
        this.types_[SELF_BODY_ANGLE_TYPE] = SELF_BODY_ANGLE;
        this.types_[SELF_POSITION_TO_BALL_TYPE] = SELF_POSITION_TO_BALL;
        this.types_[BALL_POSITION_TYPE] = BALL_POSITION;
        this.types_[BALL_VELOCITY_TYPE] = BALL_VELOCITY;
        this.types_[SELF_VELOCITY_DISTANCE_TYPE] = SELF_VELOCITY_DISTANCE;
        this.types_[SELF_VELOCITY_ANGLE_TYPE] = SELF_VELOCITY_ANGLE;
        this.types_[NEAR_BALL_POSITION_TYPE] = NEAR_BALL_POSITION;
        this.types_[NEAR_BALL_VELOCITY_TYPE] = NEAR_BALL_VELOCITY;
        this.types_[BALL_AGE_TYPE] = BALL_AGE;
        this.types_[BALL_SEEN_POS_TYPE] = BALL_SEEN_POS;
        this.types_[BALL_SEEN_VEL_TYPE] = BALL_SEEN_VEL;
        this.types_[BALL_VEL_SEEN_TYPE] = BALL_VEL_SEEN;
        this.types_[BALL_SEEN_NEAR_POS_TYPE] = BALL_SEEN_NEAR_POS;
        this.types_[BALL_SEEN_NEAR_VEL_TYPE] = BALL_SEEN_NEAR_VEL;
        this.types_[BALL_COLLISION_TYPE] = BALL_COLLISION;
        this.types_[FASTEST_TO_CYCLES_TYPE] = FASTEST_TO_CYCLES;
        this.types_[FASTEST_TO_ERROR_TYPE] = FASTEST_TO_ERROR;
        this.types_[MOVING_BALL_VEL_ERROR_TYPE] = MOVING_BALL_VEL_ERROR;
        this.types_[FASTEST_TO_NEAR_ERROR_TYPE] = FASTEST_TO_NEAR_ERROR;
        this.types_[INTERCEPT_ERROR_TYPE] = INTERCEPT_ERROR;
        this.types_[INTERCEPT_NEAR_ERROR_TYPE] = INTERCEPT_NEAR_ERROR;
        this.types_[BALL_AGE_NEAR_TYPE] = BALL_AGE_NEAR;
        this.types_[STRATEGIC_POSITION_DEV_TYPE] = STRATEGIC_POSITION_DEV;

        // setup threshold values
        for (String type : this.types_) {
            // Each kind starts with the same limit of 5, whatever its unit: distance, degrees,
            // cycles or status code. The names in types_ must stay distinct because they are the
            // map keys.
            thresholds_.put(type, new Double(5));
        }

        this.recorded_wm_ = wm1;
        this.reference_wm2_ = wm2;

        for (Integer i : recorded_wm_.keySet()) {
            min_cycle_ = Math.min(min_cycle_, i.intValue());
            max_cycle_ = Math.max(max_cycle_, i.intValue());
        }
    }

    /**
     * Returns an array containing all error types.
     * 
     * @return the error types currently supported.
     */
    public String[] getErrorTypes() {
        // This is the internal array itself, so a caller writing into it changes the names
        // reported later, while thresholds_ keeps the old keys.
        return this.types_;
    }

    /**
     * Returns the method, which causes the specified error.
     * 
     * @param kind the error kind.
     * @return the method to invoke
     */
    private Method getErrorMethod(String kind) {
        // Each string below must match a declared method name taking (int, double) exactly.
        // Renaming one of those methods makes the lookup throw, and the kind then quietly
        // evaluates to NaN everywhere.
        if (kind == null) {
            return null;
        }
        try {
            if (kind.equals(WorldModelError.SELF_POSITION)) {
                return this.getClass().getDeclaredMethod("getSelfPositionError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_VELOCITY)) {
                return this.getClass().getDeclaredMethod("getSelfVelocityError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_HEAD_ANGLE)) {
                return this.getClass().getDeclaredMethod("getSelfHeadAngleError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_REL_HEAD_ANGLE)) {
                return this.getClass().getDeclaredMethod("getSelfRelHeadAngleError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_BODY_ANGLE)) {
                return this.getClass().getDeclaredMethod("getSelfBodyAngleError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_POSITION_TO_BALL)) {
                return this.getClass().getDeclaredMethod("getSelfPositionToBallError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_POSITION)) {
                return this.getClass().getDeclaredMethod("getBallPositionError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_VELOCITY)) {
                return this.getClass().getDeclaredMethod("getBallVelocityError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_VELOCITY_DISTANCE)) {
                return this.getClass().getDeclaredMethod("getSelfVelocityDistanceError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.SELF_VELOCITY_ANGLE)) {
                return this.getClass().getDeclaredMethod("getSelfVelocityAngleError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.NEAR_BALL_POSITION)) {
                return this.getClass().getDeclaredMethod("getNearBallPositionError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.NEAR_BALL_VELOCITY)) {
                return this.getClass().getDeclaredMethod("getNearBallVelocityError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_AGE)) {
                return this.getClass().getDeclaredMethod("getBallAge", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_AGE_NEAR)) {
                return this.getClass().getDeclaredMethod("getBallAgeNear", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_SEEN_POS)) {
                return this.getClass().getDeclaredMethod("getBallSeenPos", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_SEEN_VEL)) {
                return this.getClass().getDeclaredMethod("getBallSeenVel", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_VEL_SEEN)) {
                return this.getClass().getDeclaredMethod("getVelSeen", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_SEEN_NEAR_POS)) {
                return this.getClass().getDeclaredMethod("getBallSeenNearPos", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_SEEN_NEAR_VEL)) {
                return this.getClass().getDeclaredMethod("getBallSeenNearVel", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.BALL_COLLISION)) {
                return this.getClass().getDeclaredMethod("getBallCollision", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.FASTEST_TO_CYCLES)) {
                return this.getClass().getDeclaredMethod("getFastestto", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.FASTEST_TO_ERROR)) {
                return this.getClass().getDeclaredMethod("getFastesttoError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.FASTEST_TO_NEAR_ERROR)) {
                return this.getClass().getDeclaredMethod("getNearFastesttoError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.MOVING_BALL_VEL_ERROR)) {
                return this.getClass().getDeclaredMethod("getMovingBallVelocityError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.INTERCEPT_ERROR)) {
                return this.getClass().getDeclaredMethod("getInterceptError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.INTERCEPT_NEAR_ERROR)) {
                return this.getClass().getDeclaredMethod("getInterceptNearError", Integer.TYPE, Double.TYPE);
            } else if (kind.equals(WorldModelError.STRATEGIC_POSITION_DEV)) {
                return this.getClass().getDeclaredMethod("getStrategicPositionDev", Integer.TYPE, Double.TYPE);
            }
        } catch (Exception ex) {
            System.err.println("GetErrorMethod Exception: " + ex.getClass().getName() + " " + ex.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Returns the threshold for a specific error type.
     * 
     * @param kind the kind of error.
     * @return the threshold.
     */
    public Double getThreshold(String kind) {
        return this.thresholds_.get(kind);
    }

    /**
     * Sets the threshold for a specific error type.
     * 
     * @param kind the kind of threshold to set.
     * @param t the value to set the threshold to.
     */
    public void setThreshold(String kind, double t) {
        // Only kinds registered in init can be changed, so the key set of thresholds_ always
        // matches types_.
        if (thresholds_.containsKey(kind)) {
            thresholds_.put(kind, t);
        }
    }

    /**
     * Returns the threshold for a specific error type respecting a logic 
     * value.
     * 
     * 
     * @param kind the kind of value to retrieve
     * @param threshold_needed condition if the threshold should be respected.
     * If false, Double.MAX_VALUE is returned.
     * @return the threshold of this kind, respecting the condition.
     */
    private double getThreshold(String kind, boolean threshold_needed) {
        // When no threshold is wanted, Double.MAX_VALUE lets every finite error through the
        // inclusive check in returnMethod. An unknown kind falls back to the same value.
        double threshold = Double.MAX_VALUE;
        if (threshold_needed) {
            if (this.thresholds_.containsKey(kind)) {
                threshold = this.thresholds_.get(kind).doubleValue();
            }
        }

        return threshold;
    }

    /**
     * Returns the error of a specific type at a given cycles.
     * 
     * @param kind the type of error.
     * @param cycle the cycle number to get the data from.
     * @param threshold_needed a condition which tells if the value shall be
     * respected or the error is directly returned. 
     * @return the error at the gicen type and cycle.
     */
    public double getError(String kind, int cycle, boolean threshold_needed) {
        double threshold = getThreshold(kind, threshold_needed);
        Method m = getErrorMethod(kind);
        if (m == null) {
            return Double.NaN;
        }
        try {
            // The target methods return a primitive double, which reflection boxes, so the cast to
            // Double holds for every method listed in getErrorMethod.
            return ((Double) m.invoke(this, new Object[]{cycle, threshold}));
        } catch (Exception ex) {
            System.err.println("GetError Exception: " + ex.getClass().getName() + " " + ex.getMessage());
            ex.printStackTrace();
        }

        return Double.NaN;
    }

    /**
     * Returns the error of a specific type.
     * 
     * @param kind the type of error.
     * @param threshold_needed a condition which tells if the value shall be
     * respected or the error is directly returned. 
     * @return all errors stored within the given result object.
     */
    public WMErrorResult getError(String kind, boolean threshold_needed) {
        ArrayList<Double> errors = new ArrayList<Double>();
        double threshold = getThreshold(kind, threshold_needed);

        double counter = 0;
        double me = 0;
        double dev = 0;
        Method m = getErrorMethod(kind);
        if (m == null) {
            return new WMErrorResult(errors, Double.NaN, Double.NaN);
        }
        try {
            double val;
            // Only cycles from the smallest recorded key up to, but not including, the largest are
            // evaluated. Keys are taken from the recorded model alone, so a cycle missing from the
            // reference model simply yields NaN. If the recorded map is empty, min stays
            // Integer.MAX_VALUE and max stays Integer.MIN_VALUE, so the loop never runs and the
            // result carries NaN mean and deviation.
            for (int i = this.min_cycle_; i < this.max_cycle_; i++) {
                val = ((Double) m.invoke(this, new Object[]{i, threshold})).doubleValue();
                // NaN is the common signal for "no data" or "at or above threshold", so such
                // cycles are left out of both the list and the mean rather than counted as zero.
                if (!Double.isNaN(val)) {
                    errors.add(new Double(val));
                    ++counter;
                    me += val;
                }
            }

            // calculate the deviation error
            if (counter > 0) {
                // counter is positive here, so this division cannot be by zero.
                me /= counter;
                for (Double current_error : errors) {
                    dev += Math.abs(current_error.doubleValue() - me);
                }

                return new WMErrorResult(errors, me, dev / counter);
            }
        } catch (Exception ex) {
            System.err.println("GetError Exception: " + ex.getClass().getName() + " " + ex.getMessage() + " type: " + kind);
            ex.printStackTrace();
            // nothing happens, the result is returned with the errors collected so far
        }
        return new WMErrorResult(errors, Double.NaN, Double.NaN);
    }

    /**
     * Compare self position.
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfPositionError(int cycle, double threshold) {
        SafeVector2D vec = getPlayerPosition(cycle, true, this.uniform_number_, true);
        SafeVector2D vec2 = getPlayerPosition(cycle, true, this.uniform_number_, false);

        if (vec != null && vec2 != null) {
            double dist = vec.distance(vec2);
            if (dist >= threshold) {
                return Double.NaN;
            }
            return dist;
        }

        return Double.NaN;
    }

    /**
     * Compare whether the player has been collided with the ball.
     * @param cycle
     * @param dummy
     * @return a value denoting:
     * <li> CORRECT_BALL_COLLISION if a collision has correctly been predicted for the
     * current world model.
     * <li> MISSED_BALL_COLLISION if a collision has happened, but the current system
     * has missed to detect it. This is an error.
     * <li> NOT_EXISTING_BALL_COLLISION if no collision has been detected by
     * the other args wm, but this one. This denotes a bug in the code
     * responsible for collision detection.
     * <li>NO_BALL_COLLISION if no collision has appeared at all.
     */
    public double getBallCollision(int cycle, double dummy) {
        // The dummy threshold is never applied; the status codes are returned as they are. Here
        // the "current" player is the reference model (first_wm false) and the recorded one is the
        // first model.
        Player recorded_player = getPlayer(cycle, true, this.uniform_number_, true);
        Player current_player = getPlayer(cycle, true, this.uniform_number_, false);

        if (recorded_player != null && current_player != null) {
            boolean coll_rec = recorded_player.isCollidedBall();
            boolean coll_cur = current_player.isCollidedBall();

            // The four outcomes cover every combination of the two flags. -2 means the reference
            // saw a collision that the recording missed, -1 means only the recording has one, +1
            // means both agree, and 0 means neither has one.
            if (coll_cur) {
                if (coll_rec) {
                    return CORRECT_BALL_COLLISION;
                } else {
                    return MISSED_BALL_COLLSION;
                }
            } else {
                if (coll_rec) {
                    return NOT_EXISTING_BALL_COLLISION;
                } else {
                    return NO_BALL_COLLISION;
                }
            }
        } else {
            return Double.NaN;
        }
    }

    /**
     * Returns the numbers of cycles needed to reach the interception point,
     * if there is one.
     * 
     * @param cycle the cycle in which the current situation is in, on which
     * the calculation needs to be applied.
     * @param dummy the threshold to respect.
     * @return the fastest time to get to the interception point. This can
     * mean running to the ball, for example.
     */
    public double getFastestto(int cycle, double dummy) {
        WorldState current_wms = getWorldState(cycle, false);
        if (current_wms == null) {
            return Double.NaN;
        }

        // fastest_to_ is one shared instance, so it must be reset with the wanted world state
        // right before each query. Otherwise the result belongs to whatever state was set last.
        fastest_to_.reset(current_wms);
        return returnMethod(fastest_to_.getMinInterceptCycles(true), dummy);
    }

    /**
     * Returns the error of the minimum intercept cycles between the recorded
     * situation and the current one.
     * 
     * @param cycle the cycle number for which this error shall be calculated.
     * @param threshold the threshold for the given error.
     * @return the numbers of cycles needed by the recording w.r.t. the current
     * simulated object. 
     */
    public double getFastesttoError(int cycle, double threshold) {
        WorldState current_player_ws = getWorldState(cycle, true);
        WorldState current_server_ws = getWorldState(cycle, false);

        if (current_player_ws != null && current_server_ws != null) {
            // calculate both values
            this.fastest_to_.reset(current_player_ws);
            int a = this.fastest_to_.getMinInterceptCycles(true);

            this.fastest_to_.reset(current_server_ws);
            int b = this.fastest_to_.getMinInterceptCycles(true);

            // The difference is in whole cycles. For example, 7 against 4 gives 3, which is kept
            // under the default threshold of 5.
            return returnAbsoluteDiff(a, b, threshold);
        }

        return Double.NaN;
    }

    /**
     * Returns the error of the minimum intercept cycles between the recorded
     * situation and the current one, only taking into account when the ball
     * is close to the player/self.
     * 
     * @param cycle the cycle number for which this error shall be calculated.
     * @param threshold the threshold for the given error.
     * @return the numbers of cycles needed by the recording w.r.t. the current
     * simulated object. 
     */
    public double getNearFastesttoError(int cycle, double threshold) {
        // ball must be close to the player
        if (!ballNear(cycle)) {
            return Double.NaN;
        }

        WorldState current_player_ws = getWorldState(cycle, true);
        WorldState current_server_ws = getWorldState(cycle, false);

        if (current_player_ws != null && current_server_ws != null) {
            // calculate both values
            this.fastest_to_.reset(current_player_ws);
            int a = this.fastest_to_.getMinInterceptCycles(true);

            this.fastest_to_.reset(current_server_ws);
            int b = this.fastest_to_.getMinInterceptCycles(true);

            return returnAbsoluteDiff(a, b, threshold);
        }

        return Double.NaN;
    }

    /**
     * Returns the interception time error which occurs when the self intercepts
     * the ball at a given cycle.
     * 
     * 
     * @param cycle the cycle the interception simulation shall be running in.
     * @param threshold the threshold to respect.
     * @return the interception time error.
     */
    public double getInterceptError(int cycle, double threshold) {
        Player pl_recorded = getPlayer(cycle, true, this.uniform_number_, true);
        Player pl_current = getPlayer(cycle, true, this.uniform_number_, false);
        Ball ball_recorded = getBall(cycle, true);
        Ball ball_current = getBall(cycle, false);

        if (ball_recorded != null && ball_current != null && pl_recorded != null && pl_current != null) {
            // Both models are run with the same fixed arguments, so only the player and ball
            // states differ between the two calls.
            int intercept_rec = this.lowlevel_calc_.calculateInterceptCycles(pl_recorded, ball_recorded, 18.0, 3.0);
            int intercept_cur = this.lowlevel_calc_.calculateInterceptCycles(pl_current, ball_current, 18.0, 3.0);
            // The difference is taken before thresholding, so the value is always non-negative.
            return returnMethod(Math.abs(intercept_rec - intercept_cur), threshold);
        }

        return Double.NaN;
    }

    /**
     * Returns the interception time error which occurs when the self intercepts
     * the ball at a given cycle, only if the ball is near.
     * 
     * 
     * @param cycle the cycle the interception simulation shall be running in.
     * @param threshold the threshold to respect.
     * @return the interception time error.
     */
    public double getInterceptNearError(int cycle, double threshold) {
        if (ballNear(cycle)) {
            return getInterceptError(cycle, threshold);
        }
        return Double.NaN;
    }

    /**
     * Compare self velocity
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfVelocityError(int cycle, double threshold) {
        SafeVector2D vec = getPlayerVelocity(cycle, true, this.uniform_number_, true);
        SafeVector2D vec2 = getPlayerVelocity(cycle, true, this.uniform_number_, false);

        if (vec != null && vec2 != null) {
            double dist = vec.distance(vec2);
            if (dist >= threshold) {
                return Double.NaN;
            }
            return dist;
        }

        return Double.NaN;
    }

    /**
     * Compare self head angle
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfHeadAngleError(int cycle, double threshold) {
        Player p1 = getPlayer(cycle, true, this.uniform_number_, true);
        Player p2 = getPlayer(cycle, true, this.uniform_number_, false);
        if (p1 != null && p2 != null) {
            double ang1 = p1.getHeadFacingDirection();
            double ang2 = p2.getHeadFacingDirection();
            if (!Double.isNaN(ang1) && !Double.isNaN(ang2)) {
                double dist = ang2 - ang1;
                dist = Calculation.normalizeAngle(dist);
                // fold the difference into [-90, 90]
                if (dist > 90) {
                    dist -= 180;
                } else if (dist < -90) {
                    dist += 180;
                }

                // The threshold is applied to the magnitude, but the signed difference is
                // returned, so means over angle errors can cancel out.
                if (Math.abs(dist) >= threshold) {
                    return Double.NaN;
                }
                return dist;
            }

        }

        return Double.NaN;
    }

    /**
     * Compare self relative head angle
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfRelHeadAngleError(int cycle, double threshold) {
        Player p1 = getPlayer(cycle, true, this.uniform_number_, true);
        Player p2 = getPlayer(cycle, true, this.uniform_number_, false);
        if (p1 != null && p2 != null) {
            double ang1 = p1.getRelativeHeadFacingDirection();
            double ang2 = p2.getRelativeHeadFacingDirection();
            if (!Double.isNaN(ang1) && !Double.isNaN(ang2)) {
                double dist = ang2 - ang1;
                // Unlike the absolute head angle, the relative head angle and body angle
                // differences are not folded. They keep the full normalised range, so 170 stays
                // 170.
                dist = Calculation.normalizeAngle(dist);
                if (Math.abs(dist) >= threshold) {
                    return Double.NaN;
                }
                return dist;
            }

        }

        return Double.NaN;
    }

    /**
     * Compare self body angle
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfBodyAngleError(int cycle, double threshold) {
        Player p1 = getPlayer(cycle, true, this.uniform_number_, true);
        Player p2 = getPlayer(cycle, true, this.uniform_number_, false);
        if (p1 != null && p2 != null) {
            double ang1 = p1.getBodyFacingDirection();
            double ang2 = p2.getBodyFacingDirection();
            if (!Double.isNaN(ang1) && !Double.isNaN(ang2)) {
                double dist = ang2 - ang1;
                dist = Calculation.normalizeAngle(dist);
                if (Math.abs(dist) >= threshold) {
                    return Double.NaN;
                }
                return dist;
            }
        }
        return Double.NaN;
    }

    /**
     * Compare the distance between the ball and self
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfPositionToBallError(int cycle, double threshold) {
        SafeVector2D pos_me_rec = getPlayerPosition(cycle, true, this.uniform_number_, true);
        SafeVector2D pos_me_cur = getPlayerPosition(cycle, true, this.uniform_number_, false);

        SafeVector2D pos_ball_rec = getBallPosition(cycle, true);
        SafeVector2D pos_ball_cur = getBallPosition(cycle, false);

        if (pos_me_rec != null && pos_me_cur != null && pos_ball_rec != null && pos_ball_cur != null) {
            // The NaN seed is overwritten by Vector2D.vector. Because both vectors are built with
            // the same argument order, their difference compares the self-to-ball offsets of the
            // two models.
            Vector2D v_me_ball_rec = new Vector2D(Double.NaN, Double.NaN);
            Vector2D.vector(pos_ball_rec, pos_me_rec, v_me_ball_rec);

            Vector2D v_me_ball_cur = new Vector2D(Double.NaN, Double.NaN);
            Vector2D.vector(pos_ball_cur, pos_me_cur, v_me_ball_cur);

            double dist = v_me_ball_rec.distance(v_me_ball_cur);
            if (dist >= threshold) {
                return Double.NaN;
            }
            return dist;
        }
        return Double.NaN;
    }

    /**
     * Compares the absolute ball positions
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getBallPositionError(int cycle, double threshold) {
        SafeVector2D vec = getBallPosition(cycle, true);
        SafeVector2D vec2 = getBallPosition(cycle, false);

        if (vec != null && vec2 != null) {
            double dist = vec.distance(vec2);
            if (dist >= threshold) {
                return Double.NaN;
            }
            return dist;
        }

        // Like the other comparisons, this branch returns NaN when data is missing.
        return Double.NaN;
    }

    /**
     * Returns the strategic position deviation for the 
     * self. The surrounding world state is taken from the reference
     * world model at this cycle.
     * 
     * @param cycle the cycle to retrieve the data from.
     * @param threshold the max threshold.
     * @return the difference between the recorded self position to the position
     * which could be calculated.
     */
    public double getStrategicPositionDev(int cycle, double threshold) {
        // This vector is filled as an output parameter by getStrategicPositionDeviance, and its
        // length becomes the error.
        Vector2D dummy_vector_ = new Vector2D(0, 0);
        // The recorded self (first model) is placed into the reference world state for this cycle,
        // so the result mixes the two models.
        Player current_player = getPlayer(cycle, true, this.uniform_number_, true);
        Ball current_ball = getBall(cycle, false);

        if (current_player != null && current_ball != null) {
            PlayerRole my_player_role = this.sis_.getGameSystem().getRole(current_player.getAbstraction());

            this.strategic_pos_.getStrategicPositionDeviance(dummy_vector_, current_player, my_player_role, getWorldState(cycle, false));

            return returnMethod(dummy_vector_.getDistance(), threshold);
        }

        return Double.NaN;
    }

    /**
     * Returns the recorded ball seen position.
     * 
     * @param cycle cycle to get the data from
     * @param threshold the threshold
     * @return the recorded ball position, only if the ball was seen at this cycle.
     */
    public double getBallSeenPos(int cycle, double threshold) {
        Ball rec_ball = getBall(cycle, true);
        // An age of zero at this cycle is what counts as "seen". Only the recorded ball's age is
        // checked.
        if (rec_ball != null && rec_ball.age(cycle) == 0) {
            return getBallPositionError(cycle, threshold);
        }
        return Double.NaN;
    }

    /**
     * Returns the recorded ball seen velocity.
     * 
     * @param cycle cycle to get the data from
     * @param threshold the threshold
     * @return the recorded ball velocity, only if the ball was seen at this cycle.
     */
    public double getBallSeenVel(int cycle, double threshold) {
        Ball rec_ball = getBall(cycle, true);
        if (rec_ball != null && rec_ball.age(cycle) == 0) {
            return getBallVelocityError(cycle, threshold);
        }
        return Double.NaN;
    }

    /**
     * Returns the seen velocity.
     * 
     * @param cycle cycle to get the data from
     * @param threshold the threshold
     * @return the ball velocity error, only if the velocity has been seen at the recording.
     */
    public double getVelSeen(int cycle, double threshold) {
        Ball rec_ball = getBall(cycle, true);

        // This keys on the velocity timestamp rather than the ball age, so it can select cycles
        // where the position was not seen.
        if (rec_ball != null && rec_ball.getVelocityTimestamp() == cycle) {
            return getBallVelocityError(cycle, threshold);
        }

        return Double.NaN;
    }

    /**
     * Returns the recorded ball seen position (when the ball is near).
     * 
     * @param cycle cycle to get the data from
     * @param threshold the threshold
     * @return the recorded ball position, only if the ball was seen at this cycle.
     */
    public double getBallSeenNearPos(int cycle, double threshold) {
        Ball rec_ball = getBall(cycle, true);
        if (ballNear(cycle) && rec_ball != null) {
            if (rec_ball.age(cycle) == 0) {
                return getBallPositionError(cycle, threshold);
            }
        }
        return Double.NaN;
    }

    /**
     * Returns the recorded ball seen velocity when the ball is near the player.
     * 
     * @param cycle cycle to get the data from
     * @param threshold the threshold
     * @return the recorded ball velocity, only if the ball was close to the self
     * and seen at this cycle.
     */
    public double getBallSeenNearVel(int cycle, double threshold) {
        Ball rec_ball = getBall(cycle, true);
        if (rec_ball != null && ballNear(cycle)) {
            if (rec_ball.age(cycle) == 0) {
                return getBallVelocityError(cycle, threshold);
            }
        }
        return Double.NaN;
    }

    /**
     * Determines if the ball is near to the player in the reference world model.
     * @param cycle
     * @return 
     */
    private boolean ballNear(int cycle) {
        SafeVector2D pos_me_cur = getPlayerPosition(cycle, true, this.uniform_number_, false);
        SafeVector2D pos_ball_cur = getBallPosition(cycle, false);

        if (pos_me_cur != null && pos_ball_cur != null) {
            // The check is strict, so a distance of exactly 10.0 is not near. Both positions come
            // from the reference model.
            return (pos_me_cur.distance(pos_ball_cur) < BALL_NEAR);
        }
        return false;
    }

    /**
     * Compares the ball positions which are near to the self
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getNearBallPositionError(int cycle, double threshold) {
        if (ballNear(cycle)) {
            return getBallPositionError(cycle, threshold);
        }
        return Double.NaN;
    }

    /**
     * Compares the ball velocities which are near to the self
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getNearBallVelocityError(int cycle, double threshold) {
        if (ballNear(cycle)) {
            return getBallVelocityError(cycle, threshold);
        }
        return Double.NaN;
    }

    /**
     * Returns the ball age error only when the ball is near.
     * 
     * @param cycle the cycle to retrieve the data from.
     * @param threshold the error threshold
     * @return the error if the ball is near
     */
    public double getBallAgeNear(int cycle, double threshold) {
        if (ballNear(cycle)) {
            return getBallAge(cycle, threshold);
        }
        return Double.NaN;
    }

    /**
     * Returns the ball age error
     * @param cycle the cycle to get the data from
     * @param dummy the threshold to respect
     * @return the age of the recorded ball at the given cycle
     */
    public double getBallAge(int cycle, double dummy) {
        Ball rec_ball = getBall(cycle, true);
        if (rec_ball == null) {
            return Double.NaN;
        }
        // The age is reported as it is and compared against the threshold, so the kind's threshold
        // acts as a maximum age.
        return returnMethod(rec_ball.age(cycle), dummy);
    }

    /**
     * Compares the ball velocities
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getBallVelocityError(int cycle, double threshold) {
        SafeVector2D vec = getBallVelocity(cycle, true);
        SafeVector2D vec2 = getBallVelocity(cycle, false);

        if (vec != null && vec2 != null) {
            return returnMethod(vec.distance(vec2), threshold);
        }
        return Double.NaN;
    }

    /**
     * Returns the ball velocity error when the ball is moving in the
     * reference recording.
     * 
     * @param cycle cycle to get the data from
     * @param threshold the threshold
     * @return the ball velocity deviation if and only if the velocity in the reference
     * recording is not 0.
     */
    public double getMovingBallVelocityError(int cycle, double threshold) {
        SafeVector2D vec = getBallVelocity(cycle, true);
        SafeVector2D vec2 = getBallVelocity(cycle, false);

        if (vec != null && vec2 != null) {
            // Cycles where the reference ball is at rest are skipped. Only the reference velocity
            // is tested; the recorded one may be zero.
            if (!vec2.isZero()) {
                return returnMethod(vec.distance(vec2), threshold);
            }
        }
        return Double.NaN;
    }

    /**
     * Compare the distance between the recorded and the reference self velocity
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfVelocityDistanceError(int cycle, double threshold) {
        SafeVector2D vec = getPlayerVelocity(cycle, true, this.uniform_number_, true);
        SafeVector2D vec2 = getPlayerVelocity(cycle, true, this.uniform_number_, false);

        if (vec != null && vec2 != null) {
            return returnMethod(vec.distance(vec2), threshold);
        }

        return Double.NaN;
    }

    /**
     * Compare the angles of the recorded and the reference self velocity
     * @param cycle
     * @param threshold
     * @return 
     */
    public double getSelfVelocityAngleError(int cycle, double threshold) {
        SafeVector2D vec = getPlayerVelocity(cycle, true, this.uniform_number_, true);
        SafeVector2D vec2 = getPlayerVelocity(cycle, true, this.uniform_number_, false);

        if (vec != null && vec2 != null) {
            double ang_vec = vec.getAngle();
            double ang_vec2 = vec2.getAngle();
            // The sign gives the direction from the recorded velocity angle to the reference one.
            // The threshold is applied to its absolute value only.
            double error = Calculation.normalizeAngle(ang_vec2 - ang_vec);
            if (Math.abs(error) >= threshold) {
                return Double.NaN;
            }

            return error;
        }

        return Double.NaN;
    }

    /**
     * Returns the world state matching the given information parameters.
     * @param cycle the cycle number
     * @param first_wm whether the first wm should been used or the second.
     * @return the state matching the given parameters.
     */
    private WorldState getWorldState(int cycle, boolean first_wm) {
        WorldState ws;

        if (!first_wm) {
            // A cycle absent from either map gives null, which every error method turns into NaN.
            ws = this.reference_wm2_.get(cycle);
        } else {
            ws = this.recorded_wm_.get(cycle);
        }

        return ws;
    }

    /**
     * Returns the player specified by the parameters.
     * 
     * @param cycle the cycle number to retrieve the data from
     * @param side true if same side team shall be used. false otherwise
     * @param uniform_number the uniform_number of the considered player.
     * @param first_wm whether the first world model recording shall be used 
     * or the second one
     * @return the player specified by the parameters or null if no player has been
     * found
     */
    private Player getPlayer(int cycle, boolean side, int uniform_number, boolean first_wm) {
        WorldState ws = getWorldState(cycle, first_wm);
        if (ws == null) {
            return null;
        }

        // The sign of the number passed to WorldState.getPlayer selects the team. Every caller in
        // this class passes true, so the number is used unchanged.
        if (!side) {
            uniform_number *= (-1);
        }

        Player p = ws.getPlayer(uniform_number);

        // A player that is present but not valid is treated the same as a missing one, and all
        // comparisons then yield NaN.
        if (!p.valid()) {
            return null;
        }

        return p;
    }

    /**
     * Returns the position of the given player or null if it was not set.
     * @param cycle the cycle number to retrieve the data from
     * @param side true if same side team shall be used. false otherwise
     * @param uniform_number the uniform_number of the considered player.
     * @param first_wm whether the first world model recording shall be used 
     * or the second one
     * @return the position of the player
     */
    private SafeVector2D getPlayerPosition(int cycle, boolean side, int uniform_number, boolean first_wm) {
        Player p = getPlayer(cycle, side, uniform_number, first_wm);
        if (p == null) {
            return null;
        }
        return p.getPosition();
    }

    /**
     * Returns the velocity of the player or null if it was not set.
     * 
     * @param cycle the cycle number to retrieve the data from
     * @param side true if same side team shall be used. false otherwise
     * @param uniform_number the uniform_number of the considered player.
     * @param first_wm whether the first world model recording shall be used 
     * or the second one
     * @return the velocity of the player.
     */
    private SafeVector2D getPlayerVelocity(int cycle, boolean side, int uniform_number, boolean first_wm) {
        Player p = getPlayer(cycle, side, uniform_number, first_wm);
        if (p == null) {
            return null;
        }

        return p.getVelocity();
    }

    /**
     * Returns the ball with the specified properties it was recorded from.
     * @param cycle the cycle number to retrieve the data from
     * @param first_wm whether the first world model recording shall be used 
     * or the second one
     * @return the ball specified by the given parameters
     */
    private Ball getBall(int cycle, boolean first_wm) {
        WorldState ws = getWorldState(cycle, first_wm);
        // A ball that is present but not valid is reported as null, just like a cycle missing from
        // the map.
        if (ws == null || !ws.getBall().valid()) {
            return null;
        }

        return ws.getBall();
    }

    /**
     * Returns the ball position.
     * @param cycle the cycle number to retrieve the data from
     * @param first_wm whether the first world model recording shall be used 
     * or the second one
     * @return the ball position as a vector
     */
    private SafeVector2D getBallPosition(int cycle, boolean first_wm) {
        Ball b = getBall(cycle, first_wm);
        if (b == null) {
            return null;
        }
        return b.getPosition();
    }

    /**
     * Returns the ball velocity
     * @param cycle the cycle number to retrieve the data from
     * @param first_wm whether the first world model recording shall be used 
     * or the second one
     * @return the ball velocity as a vector
     */
    private SafeVector2D getBallVelocity(int cycle, boolean first_wm) {
        Ball b = getBall(cycle, first_wm);
        if (b == null) {
            return null;
        }
        return b.getVelocity();
    }

    /**
     * Calculates the absolute difference and returns it if it is smaller
     * then the given threshold or invalid state otherwise.
     * 
     * @param val1 the first value to compare.
     * @param val2 the second value to compare
     * @param threshold the threshold
     * @return the absolute difference if it is lower then the threshold or NaN
     * otherwise.
     */
    private double returnAbsoluteDiff(double val1, double val2, double threshold) {
        double joint = Math.abs(val1 - val2);
        return returnMethod(joint, threshold);
    }

    /**
     * Returns the <code>value</code> if it is smaller then the given threshold.
     * 
     * @param value the value to return
     * @param threshold the threshold
     * @return NaN if the threshold is not kept or <code>value</code> if it does.
     */
    public double returnMethod(double value, double threshold) {
        // The comparison is inclusive, so a value equal to the threshold is rejected. With the
        // default threshold of 5, an error of 4.9 is kept and 5.0 becomes NaN. A NaN value fails
        // the comparison and is passed through unchanged as NaN.
        if (value >= threshold) {
            return Double.NaN;
        }

        return value;
    }

    /**
     * <p><b>Description: </b>
     * The <code>WMErrorResult</code> class collects all errors for one single type
     * of error.
     *
     */
    public static class WMErrorResult {

        private ArrayList<Double> errors_;
        private double mean_error_;
        private double deviation_;

        /**
         * Creates the object and stores all the data.
         * @param errors the calculated errors
         * @param mean_error the mean error
         * @param deviation the mean absolute deviation of all errors saved within the
         * list
         */
        public WMErrorResult(ArrayList<Double> errors, double mean_error, double deviation) {
            this.errors_ = errors;
            this.mean_error_ = mean_error;
            this.deviation_ = deviation;
        }

        /**
         * Returns all errors
         * @return the errors of the specified type
         */
        public ArrayList<Double> getErrors() {
            // The list stored at construction is returned itself, so changes made by the caller
            // show up here.
            return this.errors_;
        }

        /**
         * Returns the mean error
         * @return the mean error
         */
        public double getMeanError() {
            return this.mean_error_;
        }

        /**
         * Returns the deviation error, which is 1 / count(errors) SUM_i | e_i  - SUM_k e_k / count(errors) |
         * @return the deviation error.
         */
        public double getDeviation() {
            return this.deviation_;
        }
    }
}
