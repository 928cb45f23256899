/*
 * Shared base for condition classes. init copies references to the world model, calculators, pass
 * and dribble helpers, team model and other shared objects from the single instance storage into
 * protected fields. The helper methods turn geometric and state tests into TRUE/FALSE int codes or
 * plain booleans. Results are ints rather than booleans so that further codes such as UNDEFINED
 * and BOUND_AND_NO_MORE can be returned. init must run before any helper that reads wm_,
 * team_model_ or game_system_. Dead-ball waiting times come from the team model and are then
 * halved for goal kicks or shortened for positioning.
 */
package valravio.system.lowlevel.conditions;

import valravio.system.GameInfo;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DirectPass;
import valravio.system.lowlevel.DribbleC;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.PredictionScore;
import valravio.system.lowlevel.RunningPass;
import valravio.system.lowlevel.Score;
import valravio.system.lowlevel.execution.ExecToplevel;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.teammodel.TeamModel;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.AxisParallelRectangle;
import valravio.toolkit.math.SafeVector2D;

/**
 * base class for conditions
 */
public class ConditionsBase {

    /**
     * Int result codes; callers compare condition results against these values, not against
     * booleans.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int UNDEFINED = -1;
    public static final int BOUND_AND_NO_MORE = -2;

    protected GameInfo game_info_;
    protected ExecToplevel execution_;
    protected LowlevelCalc lowlevel_calc_;
    protected LowlevelDebug lowlevel_debug_;
    protected ServerParameters server_parameters_;
    protected PositionCalculation position_;
    protected DirectPass direct_pass_;
    protected RunningPass running_pass_;
    protected DribbleC dribblec_;
    protected Score score_;
    protected PredictionScore prediction_score_;

    protected WorldModel wm_;
    protected FastestToManagement ftm_;
    protected SituationAnalysis situation_analysis_;
    protected GameSystem game_system_;
    protected FastestTo score_fastestto_;
    protected TeamModel team_model_;

    /**
     * A single mutable rectangle reused by insideRectangle; every call reconfigures it,
     * overwriting the previous corners.
     */
    protected AxisParallelRectangle rectangle_helper_ = new AxisParallelRectangle();

    /**
     * these values determine the waiting duration for dead ball situations like fouls, free kicks, out of bounds, etc.
     */
    protected static final int STANDARD_SITUATION_WAITING_TIME = 83;

    protected static final int STANDARD_SITUATION_WAITING_TIME_FAST = 23;

    protected static final int STANDARD_SITUATION_WAITING_TIME_TIMEPLAY = 173;

    protected static final int STANDARD_SITUATION_WAITING_TIME_POSITIONING = 7;

    /**
     * threshold for passing the ball forward if the reference position is front of the ball
     */
    protected static final double MIN_DIST_IN_FRONT_FOR_PASS_FORWARD = 5.0;

    /**
     * maximal angle between board and ball for an offensive player
     */
    protected static final double MAX_ANGLE_TO_ENEMY_GOAL = 25.0;

    protected static final double ATTACK_DISTANCE = 6;

    protected static final double ATTACK_CLOSE_DISTANCE = 2.0;

    protected static final double RESPONSIBILITY_DISTANCE = 10.0;


    /**
     * the maximal distance to the close oppents to move from current starting position
     */
    protected static final int CIRCULAR_ANGLE = 10;

    /**
     * the maximal distance to the field limits for deciding if player is near boards
     */
    protected static final int MAX_NEAR_OUT_DISTANCE = 3;

    /**
     * the maximal distance for possible pass targets
     */
    protected static final int MAX_PASS_DISTANCE = 25;

    protected static final double MAX_ON_LINE_DISTANCE = 1.0;

    protected static final int PASS_TIMEOUT = 7;

    /**
     * probability boarder line (safe) for trying to infect or shoot
     */
    protected static final double TACKLE_PROBABILITY_SAFE = .85;

    /**
     * probability boarder line (aggressive) for trying to infect or shoot
     */
    protected static final double TACKLE_PROBABILITY_AGGRESSIVE = .25;

    /**
     * a tolerance in which all positions are evaluated true
     */
    protected static final double AT_POSITION_UNPRECISE_TOLERANCE = 1.0;


    protected static final double AT_POSITION_PRECISE_TOLERANCE = 0.4;

    /**
     * maximal range for a player is standing
     */
    protected static final double PLAYER_MOVING_THRESHOLD = 0.1;

    protected static final String PASS_COND_DEBUG = "pass_conditions";

    public ConditionsBase() {
        super();
    }

    public void init(SingleInstanceStorage single_instance_storage) {
        game_info_ = single_instance_storage.getGameInfo();
        server_parameters_ = single_instance_storage.getServerParameters();
        position_ = single_instance_storage.getPositionCalculation();
        lowlevel_debug_ = single_instance_storage.getLowlevelDebug();
        // Builds a private FastestTo, separate from the shared ftm_. It fetches the calculator
        // straight from the storage because lowlevel_calc_ is only assigned further down. It
        // relies on server_parameters_, which is already set above.
        score_fastestto_ = new FastestTo(single_instance_storage.getLowlevelCalc(), server_parameters_);
        direct_pass_ = single_instance_storage.getDirectPass();
        running_pass_ = single_instance_storage.getRunningPass();
        dribblec_ = single_instance_storage.getDribble();
        score_ = single_instance_storage.getScore();
        prediction_score_ = single_instance_storage.getPredictionScore();
        execution_ = single_instance_storage.getExecution();
        situation_analysis_ = single_instance_storage.getSituationAnalysis();
        game_system_ = single_instance_storage.getGameSystem();
        wm_ = single_instance_storage.getWorldModel();
        lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
        ftm_ = single_instance_storage.getFastestToManagement();
        team_model_ = single_instance_storage.getTeamModel();
    }

    public int getStandardSituationWaitingTime(int cycle) {
        // score
        int score_diff = wm_.getWorldState().getOwnScore() - wm_.getWorldState().getEnemyScore();

        // The score difference is own minus enemy, so leading 2:1 passes 1 and trailing 0:3 passes
        // -3. The team model turns that difference, the current play mode and the cycle into a
        // wait in cycles, which is logged here.
        int time = team_model_.getTimePlayDifference(getPlayMode(), score_diff, cycle);
        System.out.println("[" + cycle + "] waiting time set to: " + time);
        return time;
    }

    protected int getGoalKickWaitingTime(int cycle) {
        // Integer division truncates: a standard wait of 45 gives 22.
        return getStandardSituationWaitingTime(cycle)/2;
    }

    protected int getStandardSituationWaitingTimeForPositioning(int cycle) {
        // Subtracts the 7-cycle positioning margin and clamps at zero: a wait of 45 gives 38, and
        // a wait of 5 gives 0 rather than -2.
        return Math.max(0, getStandardSituationWaitingTime(cycle) - STANDARD_SITUATION_WAITING_TIME_POSITIONING);
    }

    protected int getGoalKickWaitingTimeForPositioning(int cycle) {
        // Applies the same margin to the halved goal-kick wait: 45 halves to 22, minus 7 gives 15,
        // while a wait of 10 halves to 5 and clamps to 0.
        return Math.max(0, getGoalKickWaitingTime(cycle) - STANDARD_SITUATION_WAITING_TIME_POSITIONING);
    }

    /**
     * Turns the moving object's boolean check for the given cycle into a TRUE/FALSE code;
     * isConfident below does the same.
     */
    public int isTrustful(MovingObject mo, int cycle) { return mo.isTrustful(cycle) ? TRUE : FALSE; }

    public int isConfident(MovingObject mo, int cycle) { return mo.isConfident(cycle) ? TRUE : FALSE; }

    public int withinDistance(MovingObject object, MovingObject target, double distance) { return withinDistance(object.getPosition(), target.getPosition(), distance); }

    /**
     * The bound is inclusive: a distance exactly equal to the limit yields TRUE.
     */
    public int withinDistance(SafeVector2D position, SafeVector2D target, double distance) { return position.distance(target) <= distance ? TRUE : FALSE; }

    public int within(MovingObject object, int ...types) {
        return within(object.getPosition(), types);
    }

    public int within(SafeVector2D point, int ...types) {
        return FieldAreas.isWithin(point, types) ? TRUE : FALSE;
    }

    public int withinInnerField(SafeVector2D point, double distance) {
        return FieldAreas.isWithinInnerField(point, distance) ? TRUE : FALSE;
    }

    public boolean nearOwnCorner(SafeVector2D point, double distance) {
        // The bound is strict, unlike withinDistance, so a point at exactly the given distance
        // from a corner is not near it; either own corner is enough.
        return  (point.distance(FieldLocations.getLeftOwnCorner()) < distance ) || (point.distance(FieldLocations.getRightOwnCorner()) < distance);
    }

    public boolean inFrontOf(MovingObject target, MovingObject from) { return inFrontOf(target.getPosition(), from.getPosition()); }

    /**
     * Only x is compared and y is ignored; a larger x counts as in front, and equal x is not in
     * front.
     */
    public boolean inFrontOf(SafeVector2D target, SafeVector2D from) { return target.getX() > from.getX(); }

    /**
     * Example: target x 10, from x 4 and minimum 5 give 10 > 9, so true; with a minimum of 6 the
     * result is false.
     */
    public boolean inMinFrontOf(SafeVector2D target, SafeVector2D from, double min_dist_from_target_to_from) { return target.getX() > (from.getX() + min_dist_from_target_to_from); }

    /**
     * check if 2 points are situated on the same side of the field
     * @param p1    point 1
     * @param p2    point 2
     * @return      if true then yes
     */
    public int onSameSide(SafeVector2D p1 , SafeVector2D p2) {
        // y = 0 counts as the non-negative side: (3, 0) and (8, 12) are on the same side, but (3,
        // 0) and (8, -0.1) are not.
        if (p1.getY() >= 0 && p2.getY() >= 0 ) return TRUE;
        if (p1.getY() < 0 && p2.getY() < 0 ) return TRUE;
        return FALSE;
    }

    public boolean onLeftSide(SafeVector2D position) { return (position.getY() < 2.0); }

    public boolean onRightSide(SafeVector2D position) { return (position.getY() > 2.0); }

    public boolean onRightSideOf(SafeVector2D position, SafeVector2D reference_position) {
        // Compares y only, so two positions with equal y are on neither side of each other.
        return (position.getY() > reference_position.getY());
    }

    public boolean onLeftSideOf(SafeVector2D position, SafeVector2D reference_position) { return (position.getY() < reference_position.getY()); }

    /**
     * check if point is on wing and reference point is not on wing
     * @param p1    reference point
     * @param p2    point to test
     * @return      return true if conditions are met
     */
    public int onWing(SafeVector2D p1, SafeVector2D p2) {
        // 27 is the wing area type
        if (!FieldAreas.isWithin(p1,27) && FieldAreas.isWithin(p2,27)) return TRUE;
        return FALSE;
    }

    public int targetCloserToWing(SafeVector2D self, SafeVector2D target) {
        // A self position at y = 0 takes the else branch, where only a smaller target y counts.
        // Example: self y -5 with target y -8 gives TRUE, and with target y -2 gives FALSE.
        if(self.getY() > 0) {
            if (target.getY() > self.getY()) {
                return TRUE;
            }
        }
        else {
            if (target.getY() < self.getY()) {
                return TRUE;
            }
        }
        return FALSE;
    }

    public double getDistanceToEnemyGoal(SafeVector2D origin) {
        return FieldLocations.getEnemyGoal().distance(origin);
    }

    public double getDistanceToOwnGoal(SafeVector2D origin) {
        return FieldLocations.getOwnGoal().distance(origin);
    }

    public int insideRectangle(SafeVector2D corner1, SafeVector2D corner2, SafeVector2D point) {
        // Reconfigures the shared helper before testing, so the result reflects only this call's
        // corners.
        rectangle_helper_.reconfigure(corner1, corner2);
        return rectangle_helper_.isWithin(point)? TRUE : FALSE;
    }

    /**
     * Reads the command container from the world model's current impression on every call rather
     * than caching it.
     */
    protected final PlayerCommandContainer getCommandContainer() { return wm_.getImpression().getPlayerCommandContainer();  }

    protected Ball getBall() {
        return wm_.getWorldState().getBall();
    }

    protected WorldState getWorldState() { return wm_.getWorldState(); }

    /**
     * Cycle, ball, play mode and world state are read live from the world model, so they follow
     * each update rather than staying fixed at init.
     */
    protected int getCycle() {
        return wm_.getWorldState().getCycle();
    }

    protected PlayerRole getRole(int own_player_abstraction) { return game_system_.getRole(own_player_abstraction); }

    protected PlayMode getPlayMode() { return wm_.getWorldState().getPlayMode(); }

}
