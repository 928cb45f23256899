package valravio.system.lowlevel.execution;

import java.util.ArrayList;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.communication.SayModel;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * The class ClearBall contains all methods that help to select an
 * angle in which the ball can be cleared.
 * <p>
 * Depending on player and ball position, different target areas
 * are used to clear the ball.
 */
public class ClearBall
    extends ExecMidlevel
{

    //~ Static fields/initializers -------------------------------------------

    private static final double CLEAR_BALL_WIDE_ANGLE   = 10;

    /**
     * Keys under which the clear targets and the chosen direction are handed to the debug output.
     */
    private static final String CLEAR_BALL_TARGET_RIGHT = "clear-ball-r";
    private static final String CLEAR_BALL_TARGET_LEFT  = "clear-ball-l";
    private static final String CLEAR_BALL_WIDEST_ANGLE = "clear-widest-angle";
    /**
     * Full opening of the tackle sector in degrees, and the absolute relative angle the enemy-side
     * tackle branch compares against.
     */
    private static final double TACKLE_MAX_ANGLE = 170;
    private static final double TACKLE_CIRCULAR_SECTOR_RADIUS = 40.;

    //~ Instance fields ------------------------------------------------------

    private ServerParameters  server_parameters_;
	private LowlevelDebug     lowlevel_debug_;
	private LowlevelCalc      lowlevel_calc_;

    //~ Ad hoc variables ----------------------------------

    private Vector2D          dummy_right_clear_pos_ = new Vector2D();
    private Vector2D          dummy_left_clear_pos_ = new Vector2D();
    private Vector2D          dummy_vector_       = new Vector2D();
    private ArrayList<CircularSector> result_list_ = new ArrayList<CircularSector>();
    /**
     * This field is reassigned to elements of result_list_ in calculateWidestAngleOrAngleInFront.
     * Since that list is cleared on every call, read the result before the next calculation.
     */
    private CircularSector    widest_angle_       = new CircularSector(SafeVector2D.ZERO, 15.0, 10, 6);
    /**
     * Reused by getTackleSector and reconfigured on every call.
     */
    private CircularSector    tackle_sector_      = new CircularSector(SafeVector2D.ZERO, 0.0, TACKLE_CIRCULAR_SECTOR_RADIUS, 340);
    private Ball              dummy_ball_         =  new Ball();

    //~ Methods --------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override

    public void init(SingleInstanceStorage single_instance_storage) {
        super.init(single_instance_storage);
        server_parameters_ = single_instance_storage.getServerParameters();
        lowlevel_debug_ = single_instance_storage.getLowlevelDebug();
        lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
    }

    //~ Methods --------------------------------------------------------------
    /**
     * Let a player clear the ball away from its own goal.
     *
     * @param player   The player who is the current ball possessor.
     * @param ball     The Ball.
     * @param enemies    The enemies of the player.
     * @param container    the player command container
     * @param say_model model for communication - is allowed to be {@code null}
     *
     */
    public void clearBall(final Player               player,
                          final Ball                 ball,
                          final ArrayList<Player>    enemies,
                          final PlayerCommandContainer container,
                          final SayModel             say_model)
    {
        // On the own half a free angle wider than 10 degrees is needed to kick. On the enemy side
        // the threshold becomes 0, so any free angle is taken.
        double clear_ball_angle =  CLEAR_BALL_WIDE_ANGLE;
        double turn_angle = 0;

        final double x = ball.getPosition().getX();
        final double PENALTY_X = 36.0;
        final double PENALTY_X_10 = 42.5;
        final double PENALTY_X_5 = 47.5;

        // Target areas by ball x: below 0 is the own half. From 0 up to 36 the targets are two
        // points at x 36. From 36 up to 42.5 they lie on the centre line between 42.5 and 52.5.
        // From 42.5 on they lie between 47.5 and 52.5.
        if (x < 0) {
            calculateClearPositionsOnOwnSideWide(ball);
        }
        else {
            if (x < PENALTY_X){
                calculateClearPositionsOnEnemySide(PENALTY_X);
            }
            else if (x < PENALTY_X_10){
                calculateClearPositionsInEnemyPenalty(PENALTY_X_10, ball);
            }
            else {
                calculateClearPositionsInEnemyPenalty(PENALTY_X_5, ball);
            }
            // on the enemy side any free angle is good enough
            clear_ball_angle = 0;
        }

        // Draw clear ball debug information.
        lowlevel_debug_.addWMVector(CLEAR_BALL_TARGET_RIGHT, dummy_right_clear_pos_);
        lowlevel_debug_.addWMVector(CLEAR_BALL_TARGET_LEFT, dummy_left_clear_pos_);
        // Needs the clear positions set above, because it measures the distance to them.
        calculateWidestAngleOrAngleInFront(ball, enemies);

        // Kick at maximum ball speed along the middle of the chosen free sector.
        if (widest_angle_.getAngle() > clear_ball_angle) {
            dummy_vector_.setPolarCoordinates(server_parameters_.getBallSpeedMax(), widest_angle_.getMidDirection());
            accelerateBallToCertainVelocity(player, ball, dummy_vector_, container);

            // A copy of the ball is simulated with the new command, so the real ball is not
            // changed before it is communicated.
            if (say_model != null) {
                ball.writeInto(dummy_ball_);
                dummy_ball_.simulate(container.getMainCommand(), player, server_parameters_);
                dummy_ball_.actualize(server_parameters_);
                say_model.sendSimulatedBall(dummy_ball_, 2, false);
            }

        }
        else {
            // If no free angle is wide enough, the player keeps the ball and turns with it
            // instead.
            turnWithBall(player, ball, enemies, turn_angle, container);
            alignNeckWithBody(player, container);
        }
    }

    /**
     * Let a player clear the ball away from its own goal by tackling.
     *
     * @param player   The player who is the current ball possessor.
     * @param ball     The Ball.
     * @param enemies    The enemies of the player.
     * @param foul_intention    True if the player should hide his intentions from the referee...
     * @param container    the player command container
     * @param say_model Model for communication. It is allowed to be {@code null}
     */
    public void tackleClearBall(final Player               player,
                                final Ball                 ball,
                                final ArrayList<Player>    enemies,
                                final boolean              foul_intention,
                                final PlayerCommandContainer container,
                                final SayModel             say_model) {
            // Direction is relative to the body, as tackleToDirection expects.
            double direction = getTackleClearBallDirection(player, ball, enemies, container);
            tackleToDirection(player, ball, direction, foul_intention, container);
            if (say_model != null) {
                ball.writeInto(dummy_ball_);
                dummy_ball_.simulate(container.getMainCommand(), player, server_parameters_);
                dummy_ball_.actualize(server_parameters_);
                // Unlike clearBall, which passes 2, this call passes 0 to sendSimulatedBall.
                say_model.sendSimulatedBall(dummy_ball_, 0, false);
            }
    }


    /**
     * A helper method for calculating the tackle direction.
     * @return the tackle direction relative to the body
     */
    public double getTackleClearBallDirection(
            final Player               player,
            final Ball                 ball,
            final ArrayList<Player>    enemies,
            final PlayerCommandContainer container) {
        // dummy_vector_ is reused as scratch space here, so whatever it held before is
        // overwritten.
        final Vector2D player_pos = dummy_vector_;
        player.getPosition().writeInto(player_pos);
        final double x = player_pos.getX();
        // On the enemy half the tackle goes towards the enemy goal. The sector and widest angle
        // search below is used only on the own half or at x equal to 0.
        if (x > 0) {
            // on the enemy side, tackle towards the enemy goal
            final double rel_angle_to_enemy_goal = player.getBodyAngleToPoint(FieldLocations.GOAL_ENEMY);
            if (Math.abs(rel_angle_to_enemy_goal) < TACKLE_MAX_ANGLE) {
                return rel_angle_to_enemy_goal;
            }
            else {
                return rel_angle_to_enemy_goal;
            }
        }
        // Of the three steps below, only the last two feed the returned angle. The clear positions
        // must be set before the widest angle search.
        getTackleSector(player, tackle_sector_);
        calculateClearPositionsOnOwnSideWide(ball);
        calculateWidestAngleOrAngleInFront(ball, enemies);
        double tackle_angle = player.getRelativeAngleToBody(widest_angle_.getMidDirection());
        // A result more than 85 degrees off the body direction is treated as wrong and replaced by
        // a corner flag direction.
        if (Math.abs(tackle_angle) > 85) {
            System.err.println(String.format("[%2d, %4d] ERROR: tackle angle miscalculated: %f",
                    player.getAbstraction(),
                    player.getTimestamp(),
                    tackle_angle));
            // fall back to the own corner flag that needs the smaller turn
            double angle_to_upper = player.getBodyAngleToPoint(FieldLocations.CORNER_OWN_LEFT);
            double angle_to_lower = player.getBodyAngleToPoint(FieldLocations.CORNER_OWN_RIGHT);
            // Takes the own corner flag that needs the smaller absolute angle from the body
            // direction.
            if (Math.abs(angle_to_lower) < Math.abs(angle_to_upper)) {
                tackle_angle = angle_to_lower;
            }
            else {
                tackle_angle = angle_to_upper;
            }
        }
        return tackle_angle;
    }


    /**
     * Determines a circular section for our tackling activities.
     * @param player the tackling player
     * @param sector -  placeholder for the result
     */
    public void getTackleSector(final Player player, final CircularSector sector)  {
        // The sector starts centred on the body direction with a width of 170 degrees and a radius
        // of 40.
        sector.reconfigure(player.getPosition(), player.getBodyFacingDirection(), TACKLE_CIRCULAR_SECTOR_RADIUS, TACKLE_MAX_ANGLE);
        final double angle_to_own_goal = player.getPosition().angleToDestination(FieldLocations.GOAL_OWN);
        // The angle is normalized before the test so that it is in the same range as the sector.
        if (sector.containsAngle(Calculation.normalizeAngle(angle_to_own_goal))) {
            // the sector contains the own goal, so limit it by the nearer goal post
            if (player.getBodyFacingDirection() < 0) {
                SafeVector2D cw_edge  = FieldLocations.GOAL_OWN_LEFT_POST;
				final double cw_edge_angle = Calculation.normalizeAngleTo360(player.getPosition().angleToDestination(cw_edge));
				final double ccw_edge_angle =  Calculation.normalizeAngleTo360(sector.getCCWEdge());
				final double new_mid_direction = ccw_edge_angle - cw_edge_angle /2;
				final double new_angle = Calculation.normalizeAngle(new_mid_direction - cw_edge_angle);
                sector.reconfigure(player.getPosition(), new_mid_direction, TACKLE_CIRCULAR_SECTOR_RADIUS, new_angle);
            }
            else {
				SafeVector2D ccw_edge = FieldLocations.GOAL_OWN_RIGHT_POST;
				final double ccw_edge_angle = Calculation.normalizeAngleTo360(player.getPosition().angleToDestination(ccw_edge));
				final double cw_edge_angle   =  Calculation.normalizeAngleTo360(sector.getCWEdge());
				final double new_mid_direction = ccw_edge_angle - cw_edge_angle /2;
				final double new_angle = Calculation.normalizeAngle(new_mid_direction - cw_edge_angle);
                sector.reconfigure(player.getPosition(), new_mid_direction, TACKLE_CIRCULAR_SECTOR_RADIUS, new_angle);
            }
        }
    }


    /**
     * Calculates the widest angle. The result is stored in a local variable and
     * could be accessed by calling the method getWidestAngle().
     *
     * @param ball the ball
     * @param enemies the array of players on the enemy team
     */
    public void calculateWidestAngle(final Ball ball, final  ArrayList<Player> enemies)
    {
        // The search radius is the distance to the farther of the two clear positions.
        double dist = ball.getPosition().distance(dummy_left_clear_pos_);
        double dist2 = ball.getPosition().distance(dummy_right_clear_pos_);
        dist = Math.max(dist, dist2);

        lowlevel_calc_.getDirectionOfWidestAngle(ball.getPosition(), enemies, dummy_left_clear_pos_, dummy_right_clear_pos_, dist, widest_angle_, true);
    }

 

    /**
     * Selects the free angle wider than 40 degrees that points most to the
     * front, or the first found angle if there is none.
     *
     * @param ball the ball
     * @param enemies the enemy players
     */
    public void calculateWidestAngleOrAngleInFront(final Ball ball, final  ArrayList<Player> enemies)
    {
        double dist = ball.getPosition().distance(dummy_left_clear_pos_);
        double dist2 = ball.getPosition().distance(dummy_right_clear_pos_);
        dist = Math.max(dist, dist2);
        // The list is refilled on every call, so sectors from earlier calls are dropped.
        result_list_.clear();
        lowlevel_calc_.getDirectionOfWidestAngles(ball.getPosition(), enemies,
                dummy_left_clear_pos_,
                dummy_right_clear_pos_,
                dist, result_list_, true, true);
        //loop through the list
        boolean found = false;
        double min = Double.MAX_VALUE;
        for (CircularSector cs : result_list_){
            // Among sectors wider than 40 degrees, the one whose middle direction has the smallest
            // absolute value wins.
            if (cs.getAngle() > 40.0 && Math.abs(cs.getMidDirection()) < min)
            {
                min = Math.abs(cs.getMidDirection());
                widest_angle_ = cs;
                found = true;
            }
        }

        //if nothing is found, take the largest angle.
        if (!found){
            widest_angle_ = result_list_.get(0);
        }
    }



    /**
     * Calculates the clear positions in on the own side of the pitch.
     *
     * @param ball the ball
     */
    private void calculateClearPositionsOnOwnSideWide(final Ball ball)
    {
            // The two targets sit on opposite goal lines. For a ball with y below 0 these are
            // (-52.5, -20) and (52.5, -34). Otherwise they are (52.5, 34) and (-52.5, 20).
            if (ball.getPosition().getY() < 0) {
                dummy_left_clear_pos_.setX(-52.5);
                dummy_left_clear_pos_.setY(-20.0);
                dummy_right_clear_pos_.setX(52.5);
                dummy_right_clear_pos_.setY(-34.0);
            }
            else {
                dummy_left_clear_pos_.setX(52.5);
                dummy_left_clear_pos_.setY(34.0);
                dummy_right_clear_pos_.setX(-52.5);
                dummy_right_clear_pos_.setY(20.0);
            }
    }

    /**
     * Calculates the clear positions in the enemy half at the given x
     * coordinate.
     *
     * @param penalty_x the x coordinate of the clear positions
     */
    private void calculateClearPositionsOnEnemySide(final double penalty_x)
    {
    	// The targets are the two side-line points at the given x. For example, 36 gives (36, -34)
    	// and (36, 34).
    	dummy_left_clear_pos_.setCoordinates(penalty_x, -34.0);
        dummy_right_clear_pos_.setCoordinates(penalty_x, 34.0);
    }

    /**
     * Calculates the clear positions in the enemy penalty area.
     *
     * @param x the x coordinate of one clear position
     * @param ball the ball
     */
    private void calculateClearPositionsInEnemyPenalty(final double x, final Ball ball)
    {
        // Both targets lie on the centre line (y = 0). The side of the ball decides which one is
        // the left target.
        if (ball.getPosition().getY() < 0) {
            dummy_left_clear_pos_.setX(52.5);
            dummy_left_clear_pos_.setY(0);
            dummy_right_clear_pos_.setX(x);
            dummy_right_clear_pos_.setY(0);
        }
        else {
            dummy_left_clear_pos_.setX(x);
            dummy_left_clear_pos_.setY(0);
            dummy_right_clear_pos_.setX(52.5);
            dummy_right_clear_pos_.setY(0);
        }
    }


    /**
     * Calculates the clear positions to corner.
     *
     * @param player the player who clears the ball
     */
    public void calculateClearPositionsToCorner(final Player player)
    {
    	SafeVector2D goal_post = FieldLocations.getNearestOwnGoalpost(player.getPosition());
    	double y = goal_post.getY();
    	int sign = Calculation.sign(y);
    	// Moves the target 2 further out from the post. A post at y 7.0 would give y 9.0, with the
    	// other target at the corner (-52.5, 34).
    	y += 2 * sign;
        dummy_left_clear_pos_.setCoordinates(-52.5, y);
        dummy_right_clear_pos_.setCoordinates(-52.5, sign * 34.0);
    }

    /**
     * Calculates the clear positions on the side line.
     *
     * @param player the player who clears the ball
     */
    public void calculateClearPositionsToOut(final Player player)
    {
    	SafeVector2D goal_post = FieldLocations.getNearestOwnGoalpost(player.getPosition());
    	double y = goal_post.getY();
    	int sign = Calculation.sign(y);
        // Targets run along the side line nearest the own goal post, from x -36 to the goal line
        // at -52.5.
        dummy_left_clear_pos_.setCoordinates(-36.0,
                                        sign * 34.0);
        dummy_right_clear_pos_.setCoordinates(-52.5,
                                        sign * 34.0);
    }

    /**
     * Let a player clear the ball into the corner at his own side of the pitch.
     *
     * @param player The player who performs the clear ball maneuver.
     * @param ball The ball.
     * @param enemies The enemies.
     * @param container    the player command container
     */
    public void clearBallToCorner(final Player player,
                                  final Ball ball,
                                  final ArrayList<Player> enemies,
                                  final PlayerCommandContainer container)
    {
        // Clearing out over the side line is tried first. The corner targets are used only if no
        // free angle there is wide enough.
        calculateClearPositionsToOut(player);
        lowlevel_debug_.addWMVector(CLEAR_BALL_TARGET_LEFT, dummy_left_clear_pos_);
        lowlevel_debug_.addWMVector(CLEAR_BALL_TARGET_RIGHT, dummy_right_clear_pos_);
        calculateWidestAngle(ball, enemies);

        if (widest_angle_.getAngle() > CLEAR_BALL_WIDE_ANGLE) {
            // The requested speed is twice the maximum ball speed.
            dummy_vector_.setPolarCoordinates(server_parameters_.getBallSpeedMax() * 2, widest_angle_.getMidDirection());
            accelerateBallToCertainVelocity(player, ball, dummy_vector_, container);
            lowlevel_debug_.addDebugInfo(CLEAR_BALL_WIDEST_ANGLE, widest_angle_.getMidDirection());
        }
        else {
            // Fallback: search again between the goal post area and the own corner, and kick along
            // that sector whatever its width.
            calculateClearPositionsToCorner(player);
            lowlevel_debug_.addWMVector(CLEAR_BALL_TARGET_LEFT, dummy_left_clear_pos_);
            lowlevel_debug_.addWMVector(CLEAR_BALL_TARGET_RIGHT, dummy_right_clear_pos_);
            calculateWidestAngle(ball, enemies);
            dummy_vector_.setPolarCoordinates(server_parameters_.getBallSpeedMax() * 2, widest_angle_.getMidDirection());
            accelerateBallToCertainVelocity(player, ball, dummy_vector_, container);
            lowlevel_debug_.addDebugInfo(CLEAR_BALL_WIDEST_ANGLE, widest_angle_.getMidDirection());
        }
    }

    //~ Get methods ----------------------------------------------------------

    /**
     * Returns the dummy_right_clear_pos_
     * @return the dummy_right_clear_pos_
     */

    @Deprecated
    public Vector2D getDummyRightClearPos() {

        return dummy_right_clear_pos_;
    }


    /**
     * Returns the dummy_left_clear_pos_
     * @return the dummy_left_clear_pos_
     */

    @Deprecated
    public Vector2D getDummyLeftClearPos() {

        return dummy_left_clear_pos_;
    }

    /**
     * Returns the widest_angle_
     * @return the widest_angle_
     */

    @Deprecated
    public CircularSector getWidestAngle() {

        return widest_angle_;
    }
}
