package valravio.system.lowlevel.conditions;

import java.util.ArrayList;

import valravio.highlevel.system.Evaluation;
import valravio.highlevel.system.yprolog.DoubleNumber;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.Term;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.EnemyPassCalculation;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.PredictionScore;
import valravio.system.lowlevel.conditions.annotation.Condition;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.assignment.EnemyAssignment;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pool.ObjectPool;

/**
 * basic conditions that can be used by higher layer modules.
 */

public class Conditions extends ConditionsConcrete implements Evaluation, SingleInstance {
    private static final double FAR_BEHIND_DEFENSE_LINE = 3.0;
    private static final double NEAR_DEFENSE_LINE = 3.0;

    private static final double MINIMUM_BALL_FAST_VELOCITY = 0.6;
    private static final double MINIMUM_OBJECT_MOVING_VELOCITY = 0.1;

    private static final double PREDICTED_BALL_BEHIND_OFFSIDE_LINE_TOLERANCE = 2.0;
    private static final double PREDICTED_BALL_NEAR_OFFSIDE_LINE_TOLERANCE = 10.0;

    private static final double STANDARD_BLOCKING_DISTANCE = 12.5;

    private static final double SCORE_GOAL_AREA = 21.0;
    private static final double NEAR_SCORE_GOAL_AREA = 15.048;

    /**
     * Scratch sector that noOwnPlayerBetween reconfigures on every call; its starting values are
     * only placeholders.
     */
    private CircularSector dummy_sector_ = new CircularSector(SafeVector2D.ZERO, 0, 1, 45);

    /**
     * Scratch copies used to simulate one cycle ahead without changing the real world model
     * objects.
     */
    private Player dummy_player_ = new Player();
    private Ball dummy_ball_ = new Ball();
    /**
     * Reset and refilled by passPossibleOnPredictedWorldState on each call; it is never read
     * outside that call.
     */
    private WorldState dummy_world_state_ = new WorldState();

    /**
     * One slot per uniform number, indexed unum - 1, so slot 0 belongs to unum 1. The vectors are
     * allocated once and overwritten on each nearestStrategicPositionTo call.
     */
    private Vector2D[] strategic_positions_ = new Vector2D[11];

    private ObjectPool<Vector2D> vector_pool_;

    private EnemyPassCalculation enemy_pass_calculation_ = new EnemyPassCalculation();

    /**
     * Fills every slot up front, so nearestStrategicPositionTo can write into the slots without
     * checking for null.
     */
    public Conditions() {
        for (int i = 0; i < strategic_positions_.length; i++) {
            strategic_positions_[i] = new Vector2D();
        }
    }

    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
        // The parent must be initialised first, because the conditions use its world model,
        // positioning and parameter members.
        super.init(single_instance_storage);

        // Taken from shared storage. Every retrieve in this class must be matched by a giveBack on
        // every return path, or the pool runs out of vectors.
        vector_pool_ = single_instance_storage.getVector2DPool();
    }

    @Condition
    public int ageLessThan(int player, int age) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            // Returns 0 rather than -1 here, so an untrustable player reads as "not young", not as
            // an error.
            return 0;
        }

        // The player's age must be strictly below the limit. With age 0, no player qualifies.
        return (trustable_player.age(getCycle()) < age) ? 1 : 0;
    }

    @Condition
    public int lowStamina(int player) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            return -1;
        }
        return trustable_player.hasLowStamina(server_parameters_) ? 1 : 0;
    }

    @Condition
    public int goodStamina(int player) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            return -1;
        }

        return trustable_player.hasGoodStamina(server_parameters_) ? 1 : 0;
    }

    @Condition
    public int fullStamina(int player) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            return -1;
        }

        return trustable_player.hasFullStamina(server_parameters_) ? 1 : 0;
    }

    /**
     * this method tests if the moving object, the player or ball is valid.
     * @param abstraction the abstraction
     * @return 1 if valid, 0 if not
     */
    @Condition
    public int valid(int abstraction) {
        return (getTrustableMovingObject(abstraction) != null) ? 1 : 0;
    }

    @Condition
    public int facingForward(int player) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            return -1;
        }

        return facingForward(trustable_player);
    }

    /**
     * returns if the player with the given abstraction can turn its neck
     * towards the ball without violating its own neck turn limitations
     * on the current command container.
     *
     * @param player abstraction of the player
     * @return -1 if the player is not valid, 1 if the player can turn its
     *  neck, 0 if not
     */
    @Condition
    public int canTurnNeckTowardsBall(int player) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            return -1;
        }

        return canTurnNeckTowardsBall(trustable_player, getBall(), getCommandContainer());
    }

    /**
     * returns if the given player can turn the neck to the given
     * relative angle. the current commands in the command container are
     * considered.
     *
     * @param player abstraction of the player in question
     * @param angle relative neck angle the player shall turn the
     *  neck to.
     * @return -1 if the player abstraction is not valid, 1 if it is
     *  possible to turn the neck of this player, 0 if not
     */
    @Condition
    public int canTurnNeckInDirection(int player, double angle) {
        Player trustable_player = getTrustablePlayer(player);
        if (trustable_player == null) {
            return -1;
        }

        return canTurnNeckInDirection(trustable_player, angle, getCommandContainer());
    }

    /**
     * Returns if the given player is fastest to the given target
     * moving object.
     *
     * @param abstraction the player abstraction in question
     * @param target the abstraction of the object the player should
     *  be the fastest to.
     * @return -1 if not valid, 1 if fastest to, 0 if not
     */
    @Condition
    public int fastestTo(int abstraction, int target) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            // a player that can already kick the ball counts as fastest
            if (player.canKick(getBall(), server_parameters_)) {
                return 1;
            }
            // The two trailing summands are added to the own and enemy cycle estimates. Here own
            // is -1 and enemy is -2.
            boolean fastest = ftm_.getFastestTo(target, getWorldState(), getCycle()).fastestTo(abstraction, true, true, -1, -2);
            return fastest ? 1 : 0;
        }
    }

    /**
     * Is the player fastest to the given target object with the given
     * summands.
     *
     * @param player the player abstraction in question
     * @param target the target object
     * @param own_aggressive_summand value added to the cycles needed
     *  by the player before checking on fastest to.
     * @param enemy_aggressive_summand the same as above but for the enemy
     *  players.
     * @return 1 if fastest to, 0 if not and -1 if the player abstraction is
     *  invalid.
     */
    @Condition
    public int fastestTo(int player, int target, int own_aggressive_summand, int enemy_aggressive_summand) {
        if (getTrustablePlayer(player) == null) {
            return -1;
        } else {
            // Same lookup as fastestTo(int, int), with caller-chosen summands and without the
            // early return for a player that can already kick.
            boolean fastest = ftm_.getFastestTo(target, getWorldState(), getCycle()).fastestTo(player, true, true, own_aggressive_summand, enemy_aggressive_summand);
            return fastest ? 1 : 0;
        }
    }

    /**
     * is the given player the safest one to get to the given target.
     *
     * @param player the player abstraction of interest
     * @param target the abstraction of the object that the player shall be able
     *  to get to the fastest and most safely.
     * @return 1 if the player is the safest one too get to the given object,
     *  0 if not, and -1 if the player is not valid.
     */
    @Condition
    public int fastestToSafe(int player, int target) {
        if (getTrustablePlayer(player) == null) {
            return -1;
        } else {
            // Own summand 0 and enemy summand 1 give the enemy a one-cycle handicap in the
            // comparison, which makes the test stricter than fastestTo.
            boolean fastest = ftm_.getFastestTo(target, getWorldState(), getCycle()).fastestTo(player, true, true, 0, 1);
            return fastest ? 1 : 0;
        }
    }

    /**
     * Can the enemy team not intercept the ball after n additional
     * cycles.
     * 
     * @param cycles the number of additional cycles
     * @return 1 if no enemy player can intercept the ball, 0 if not.
     */
    @Condition
    public int enemyTeamCanNotInterceptWithinCycles(int cycles) {
        // Target 0 is the ball. The enemy check runs on the ball's intercept table.
        FastestTo fastestto = ftm_.getFastestTo(0, getWorldState(), getCycle());
        boolean result = fastestto.noEnemyInterceptAfterAdditionalCycles(cycles);


        return result ? 1 : 0;
    }

    /**
     * Can the player intercept the ball in exact n cycles.
     *
     * @param player abstraction of the player in question
     * @param cycles number of exact cyles for interception
     * @return 1 if it can intercept the ball in exact the given number of
     *  cycles and if not 0.
     */
    @Condition
    public int canInterceptInExactCycles(int player, int cycles) {
        FastestTo fastestto = ftm_.getFastestTo(0, getWorldState(), getCycle());

        // Only an exact match counts. A player who could intercept sooner than the given number of
        // cycles gets 0.
        int min_cycles = fastestto.getCurrentPlayerMin(player);
        if (min_cycles == cycles) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Is a direct pass possible
     *
     * @param p_from Abstraction of the player who passes
     * @param p_to Abstraction of other player
     */
    @Condition
    public int directPassingTo(int p_from, int p_to) {
        return directPassingTo(p_from, p_to, getWorldState());
    }

    /**
     * Is a direct pass possible
     *
     * @param player Abstraction of the player who passes
     */
    @Condition
    public int directPassing(int player) {
        return directPassing(player, getWorldState());
    }

    /**
     * Has the play mode changed in the current cycle?
     *
     * @return 1 if the last play mode change happened in this cycle, 0 if not
     */
    @Condition
    public int playModeChanged() {
        int last_change = getPlayMode().getCycleOfLastPlayModeChange();

        // Compared for equality, so this is 1 only in the very cycle of the change and 0 from the
        // next cycle on.
        if (getCycle() == last_change) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * returns whether the enemy team is not in the vicinity of the ball.
     *
     * @return 1 if the enemy team is not near the ball and 0 if they are
     */
    @Condition
    public int enemyTeamFarFromBall() {
        Ball ball = getBall();

        int cycle = getCycle();
        for (Player enemy : getWorldState().getEnemyPlayers()) {
            // Only trustful enemies count, and "near" means closer than 5.0. Untrustful enemies
            // are ignored, so an empty or stale view yields 1.
            if (enemy.isTrustful(cycle) && (enemy.getPosition().distance(ball.getPosition()) < 5.0)) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Is this player the fastest one than all opponents to intercept the ball?
     *
     * @param player the player abstraction
     */
    @Condition
    public int fastestToBall(int player) {
        // Target 0 is the ball. This forwards to fastestTo(int, int), including its early return
        // when the player can already kick.
        return fastestTo(player, 0);
    }

    /**
     * Is this player the fastest one than all opponents to intercept the ball?
     * Use additional summands on own and enemy team to control aggressivity.
     *
     * @param player the player abstraction
     * @param own_aggressive_summand additional summand for own players
     * @param enemy_aggressive_summand additional summand for enemy players
     */
    @Condition
    public int fastestToBallSummands(int player, int own_aggressive_summand, int enemy_aggressive_summand) {
        return fastestTo(player, 0, own_aggressive_summand, enemy_aggressive_summand);
    }

    /**
     * Is this player the fastest one of own team?
     */
    @Condition
    public int fastestOwnToBall(int player) {
        return fastestOfOwnTeam(player, 0);
    }

    /**
     * Is this player the fastest one of own team to target?
     *
     * @param player the player in question
     * @param target the target of the move
     */
    @Condition
    public int fastestOfOwnTeam(int player, int target) {
        if ((getTrustablePlayer(player) != null) && (getTrustableMovingObject(target) != null)) {
            // The first flag includes own players and the second excludes enemies. The own summand
            // -1 gives this player a one-cycle bonus against teammates.
            boolean fastest = ftm_.getFastestTo(target, getWorldState(), getCycle()).fastestTo(player, true, false, -1, 0);
            return fastest ? 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * Is this player the fastest one of enemy team to target?
     *
     * @param player the player in question
     * @param target the target of the player
     */
    @Condition
    public int fastestOfEnemyTeam(int player, int target) {
        if ((getTrustablePlayer(player) != null) && (getTrustableMovingObject(target) != null)) {
            // Flags reversed from fastestOfOwnTeam: own players are excluded and only enemies are
            // compared.
            boolean fastest = ftm_.getFastestTo(target, getWorldState(), getCycle()).fastestTo(player, false, true, -1, 0);
            return fastest ? 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * Can neither team intercept the target within the field?
     *
     * @param target the target object
     * @return -1 if the target is invalid, 1 if no team can intercept it
     *  within the field and if not 0.
     */
    @Condition
    public int nobodyCanInterceptWithinField(int target) {
        if (getTrustableMovingObject(target) == null) {
            return -1;
        }

        FastestTo fastest_to = ftm_.getFastestTo(target, getWorldState(), getCycle());
        // True only when both the own team (true) and the enemy team (false) fail to intercept
        // inside the field.
        return (fastest_to.teamCanNotInterceptWithinField(true) && fastest_to.teamCanNotInterceptWithinField(false)) ? 1 : 0;
    }

    /**
     * Is own team fastest (or enemy team respectively) to ball?
     *
     * @param own true for own team, false for enemy team
     */
    @Condition
    public int fastestTeamToBall(boolean own) {
        // Uses the ball's abstraction, and the ball need not be trustable. Nothing is checked for
        // validity here.
        return ftm_.getFastestTo(getWorldState().getBall().getAbstraction(), getWorldState(), getCycle()).fastestTeam(own) ? 1 : 0;
    }

    /**
     * is the ball intercepted within the own penalty area?
     *
     * @param player the abstraction value of the player in question
     * @return -1 if the own player is not valid, 1 if the ball will be
     *  intercepted within the penalty area, and 0 if not.
     */
    @Condition
    public int interceptedBallWithinOwnPenalty(int player) {
        if (getTrustablePlayer(player) == null) {
            return -1;
        } else {
            // The player argument is used only for the validity gate. The result comes from the
            // ball's intercept table.
            boolean intercepted = ftm_.getFastestTo(0, getWorldState(), getCycle()).interceptedBallWithInOwnPenalty();
            return (intercepted) ? 1 : 0;
        }
    }

    /**
     * returns if the intercept point of the given player is outside the
     * field.
     *
     * @param player_abstraction the players abstraction to test
     * @return -1 if the player or the ball is invalid, otherwise the result
     *  of the intercept point test.
     */
    @Condition
    public int interceptPointOutsideField(int player_abstraction) {
        Player player = getTrustablePlayer(player_abstraction);
        Ball ball = getTrustableBall();
        if ((player == null) || (ball == null)) {
            return -1;
        } else {
            return interceptPointOutsideField(player, ball);
        }
    }

    /**
     * return the abstraction of the closest regular position to the given
     * target abstraction value.
     *
     * @param abstraction the abstraction of the player leaf stategy class
     * @param object_to the target object the player should be closest to
     * @return -1 if error, 1 if player holds nearest position, 0 if not
     */
    @Condition
    public int nearestStrategicPositionTo(int abstraction, int object_to) {
        SafeVector2D obj_pos = getAbstractionPosition(object_to);
        if (obj_pos == null) {
            return -1;
        } else {
            // prepare the strategic positions of the other field players;
            // the goalie and this player are excluded
            for (int unum = 1; unum <= 11; unum++) {
                if ((unum != abstraction) && (unum != 1)) {
                    position_.getStrategicPositionForGameMode(strategic_positions_[unum - 1], this.getWorldState(), this.getRole(unum));
                } else {
                    // A position at infinity is farther than any real point, so the slot is
                    // effectively excluded from the minimum search.
                    strategic_positions_[unum - 1].setInfinty();
                }
            }

            // get the regular position of our player
            Vector2D strategic_position = vector_pool_.retrieve();
            position_.getStrategicPositionForGameMode(strategic_position, this.getWorldState(), this.getRole(abstraction));

            // get nearest abstraction values
            int nearest_abstraction = nearestRegularPositionTo(strategic_position, obj_pos, strategic_positions_);

            vector_pool_.giveBack(strategic_position);
            return nearest_abstraction;
        }
    }

    /**
     * Am I responsible to kick off.
     *
     * @param abstraction the players abstraction
     * @return 1 if responsible, 0 if not.
     */
    @Condition
    public int responsibleForKickOff(int abstraction) {

        // The role table alone decides who kicks off. Positions and trust are not consulted.
        return this.getRole(abstraction).isCentralStriker() ? 1 : 0;
    }

    @Condition
    public int responsibleForIndirectFreeKick(int abstraction) {

        return this.responsibleForStdSituation(abstraction);

    }

    @Condition
    public int responsibleForGoalKick(int abstraction) {

        SafeVector2D ball_position = getAbstractionPosition(0);
        if (ball_position == null) {
            return -1;
        }

        PlayerRole role = this.getRole(abstraction);

        if (!role.isCentralDefender()) {
            return 0;
        }

        // A negative ball y means the ball is on the left half, which selects the left central
        // defender; y of 0 or more selects the right one. A non-central defender is never
        // responsible.
        boolean responsible = (ball_position.getY() < 0) ? role.isLeftPlayer() : role.isRightPlayer();

        return responsible ? 1 : 0;
    }

    /**
     * is this player the responsible set piece player or not.
     *
     * @param abstraction the players abstraction to test
     * @return -1 if error, 1 if player holds nearest position, 0 if not
     */
    @Condition
    public int responsibleForStdSituation(int abstraction) {
        SafeVector2D ball_position = getAbstractionPosition(0);
        if (ball_position == null) {
            return -1;
        } else {
            // get nearest abstraction to ball
            int nearest_abstraction = nearestStrategicPositionTo(abstraction, 0);

            return nearest_abstraction;
        }
    }

    /**
     * Returns if no own player other than source and destination stands
     * between the two positions.
     *
     * @param source_abstraction abstraction of the source
     * @param dest_abstraction abstraction of the destination
     * @return 1 if no own player is in between, 0 if one is, -1 if a position
     *  or an own player is not trustable
     */
    @Condition
    public int noOwnPlayerBetween(int source_abstraction, int dest_abstraction) {
        SafeVector2D source_pos = getAbstractionPosition(source_abstraction);
        SafeVector2D dest_pos = getAbstractionPosition(dest_abstraction);

        if ((source_pos == null) || (dest_pos == null)) {
            return -1;
        } else {
            double distance = source_pos.distance(dest_pos);
            // The sector starts at the source, points at the destination and reaches exactly as
            // far as the destination, with a 30 degree width.
            double direction = source_pos.angleToDestination(dest_pos);
            dummy_sector_.reconfigure(source_pos, direction, distance, 30);

            for (Player player : getWorldState().getOwnPlayers()) {
                // The endpoints themselves are skipped, otherwise the receiver would always count
                // as blocking.
                if ((player.getAbstraction() == source_abstraction) || (player.getAbstraction() == dest_abstraction)) {
                    continue;
                }

                // A single untrusted teammate makes the whole answer -1, even if the line could be
                // shown clear. Untrusted players are never counted as absent.
                if (!player.isTrustful(getCycle())) {
                    return -1;
                }

                if (playerBetween(dummy_sector_, player)) {
                    return 0;
                }
            }

            return 1;
        }
    }

    /**
     * Checks if player has free way to goal
     *
     * @param own_abstraction abstraction of player
     * @return 1 if true or 0 if false or -1 if the player is invalid.
     */
    @Condition
    public int freeWayToGoal(int own_abstraction) {
        Player own_player = getTrustablePlayer(own_abstraction);
        // Only own players (positive abstractions) are accepted. Enemy and ball abstractions
        // return -1.
        if (own_player == null || own_abstraction <= 0) {
            return -1;
        } else {
            return freeWayToEnemyGoal(own_player, getWorldState().getEnemyPlayers(), 1) ? 1 : 0;
        }
    }

    /**
     * Is the player the player that has last kicked the ball.
     *
     * @param abstraction the players abstraction in question
     */
    @Condition
    public int lastKickingPlayer(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }

        return lastKickingPlayer(player, getWorldState().getOwnPlayers(), getWorldState().getEnemyPlayers()) ? 1 : 0;
    }

    /**
     * Is the player the player of own team that has last kicked the ball.
     *
     * @param abstraction the players abstraction in question
     */
    @Condition
    public int lastOwnKickingPlayer(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }

        // Passing null for a team excludes that team from the comparison, which restricts the
        // check to one side.
        return lastKickingPlayer(player, getWorldState().getOwnPlayers(), null) ? 1 : 0;
    }

    /**
     * Is the player the enemy player who has last kicked the ball.
     *
     * @param abstraction the players abstraction in question
     */
    @Condition
    public int lastEnemyKickingPlayer(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }

        return lastKickingPlayer(player, null, getWorldState().getEnemyPlayers()) ? 1 : 0;
    }

    /**
     * is this player the player that was tackling next to the ball.
     *
     * @param abstraction the abstraction value of the player in question
     */
    @Condition
    public int lastTacklingPlayer(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }

        return lastTacklingPlayer(player, getWorldState().getOwnPlayers(), getWorldState().getEnemyPlayers()) ? 1 : 0;
    }

    /**
     * is this own player the player that was tackling next to the ball.
     *
     * @param abstraction the abstraction value of the player in question
     */
    @Condition
    public int lastOwnTacklingPlayer(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }

        return lastTacklingPlayer(player, getWorldState().getOwnPlayers(), null) ? 1 : 0;
    }

    /**
     * is this enemy player the player that was tackling next to the ball.
     *
     * @param abstraction the abstraction value of the player in question
     */
    @Condition
    public int lastEnemyTacklingPlayer(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }

        return lastTacklingPlayer(player, null, getWorldState().getEnemyPlayers()) ? 1 : 0;
    }

    /**
     * can the player not move and tackles already.
     *
     * @param abstraction the abstraction value of the player to test
     * @return -1 if error, 1 if player tackles although it can't move,
     *  0 if not
     */
    @Condition
    public int cantMoveHasTackled(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            // The cycle is passed so the check can tell a tackle still in progress from an old
            // one.
            return cantMoveHasTackled(player, getCycle()) ? 1 : 0;
        }
    }

    /**
     * is the ball position confident or has it already aged.
     */
    @Condition
    public int ballConfident() {
        return isConfident(getWorldState().getBall(), getCycle());
    }

    /**
     * checks the players velocity component along its body direction.
     *
     * @param abstraction the abstraction value of the player
     * @return -1 if error, 1 if the velocity along the body direction is
     *  below the moving threshold, 0 if not
     */
    @Condition
    public int playerMovingInBodyDir(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            Vector2D body_direction = vector_pool_.retrieve();
            body_direction.setPolarCoordinates(1, player.getBodyFacingDirection());
            // This is the signed projection onto the body direction. Backward motion gives a
            // negative length, which is also below the threshold.
            double length = player.getVelocity().orthogonalProjectionOnUnitVector(body_direction);
            vector_pool_.giveBack(body_direction);

            // The result is 1 when the player is not moving forward along its body (length < 0.1),
            // despite the method name.
            return (length < MINIMUM_OBJECT_MOVING_VELOCITY) ? 1 : 0;
        }
    }

    /**
     * Is the object seen the last cycle?
     *
     * @param abstraction the players abstraction
     */
    @Condition
    public int see(int abstraction) {
        // Age 0 means the object was seen in the current cycle.
        return lastSeenWithinCycles(abstraction, 0);
    }

    /**
     * Is the object seen within the given numbers of cycles?
     *
     * @param abstraction the affected abstraction
     * @param cycles number of cycles
     */
    @Condition
    public int lastSeenWithinCycles(int abstraction, int cycles) {
        MovingObject o = getTrustableMovingObject(abstraction);
        if (o == null) {
            // Untrusted objects give 0 here, not -1, so callers cannot tell "not seen" from
            // "invalid".
            return 0;
        }
        return (o.age(getCycle()) <= cycles) ? 1 : 0;
    }

    @Condition
    public int goalie(int abstraction) {
        // No trust check, so this also answers for a player that has not been seen recently.
        return getWorldState().getPlayer(abstraction).isGoalie() ? 1 : 0;
    }

    /**
     * Is the player a striker?
     *
     * @param abstraction the players abstraction
     */
    @Condition
    public int striker(int abstraction) {
        // Zero or negative values (the ball and enemies) return -1, because roles exist only for
        // own players.
        if (abstraction <= 0) {
            return -1;
        }

        return this.getRole(abstraction).isStriker() ? 1 : 0;
    }

    /**
     * Is the player a central striker?
     *
     * @param abstraction the players abstraction
     */
    @Condition
    public int centralStriker(int abstraction) {
        if (abstraction <= 0) {
            return -1;
        }

        return this.getRole(abstraction).isCentralStriker() ? 1 : 0;
    }

    /**
     * Is the player a midfielder?
     */
    @Condition
    public int midfielder(int abstraction) {
        if (abstraction <= 0) {
            return -1;
        }

        return this.getRole(abstraction).isMidfielder() ? 1 : 0;
    }

    /**
     * Is the player a defender?
     *
     * @param abstraction the players abstraction
     */
    @Condition
    public int defender(int abstraction) {
        if (abstraction <= 0) {
            return -1;
        }

        return this.getRole(abstraction).isDefender() ? 1 : 0;
    }

    /**
     * Is the player a wing midfielder?
     */
    @Condition
    public int wingMidfielder(int abstraction) {
        if (abstraction <= 0) {
            return -1;
        }

        return this.getRole(abstraction).isWingMidfielder() ? 1 : 0;
    }

    /**
     * does the given player currently hold the ball in its kick
     * range.
     *
     * @return -1 if given player or the ball is invalid, 1 if the player has
     *  the ball and 0 if not.
     */
    @Condition
    public int hasBall(int player) {
        Player player_obj = getTrustablePlayer(player);
        Ball ball = getTrustableBall();
        if ((player_obj == null) || (ball == null)) {
            return -1;
        } else {
            // Rereads the players from the world state instead of using the trusted locals; these
            // are the same objects the trust lookup returned.
            return hasBall(getWorldState().getPlayer(player), getWorldState().getBall());
        }
    }

    @Condition
    public int hasBallCloseToBody(int player) {
        Player player_obj = getTrustablePlayer(player);
        Ball ball = getTrustableBall();
        if ((player_obj == null) || (ball == null)) {
            return -1;
        } else {
            return hasBallCloseToBody(player_obj, ball) ? 1 : 0;
        }
    }

    /**
     * Does the own team have the ball?
     */
    @Condition
    public int ownTeamHasBall() {
        return teamHasBall(getWorldState().getOwnPlayers(), getBall());
    }

    /**
     * Does the enemy team have the ball?
     */
    @Condition
    public int enemyTeamHasBall() {
        return teamHasBall(getWorldState().getEnemyPlayers(), getBall());
    }

    @Condition
    public int nobodyHasBall() {
        return nobodyHasBall(getWorldState());
    }

    /**
     * Does nobody except the given player have the ball?
     */
    @Condition
    public int nobodyHasBallExcept(int abstraction) {
        return nobodyHasBallExcept(getWorldState(), abstraction);
    }

    @Condition
    public int ballClose(int abstraction) {
        Ball ball = getTrustableBall();
        Player player = getTrustablePlayer(abstraction);
        if ((ball == null) || (player == null)) {
            return -1;
        } else {
            return player.ballClose(ball) ? 1 : 0;
        }
    }

    @Condition
    public int ballFast() {
        Ball ball = getTrustableBall();
        if (ball == null) {
            return -1;
        }

        // Compares velocity magnitude (getDistance of the velocity vector) against 0.6.
        return (ball.getVelocity().getDistance() > MINIMUM_BALL_FAST_VELOCITY) ? 1 : 0;
    }

    @Condition
    public int moving(int abstraction) {
        MovingObject object = getTrustableMovingObject(abstraction);
        if (object == null) {
            return -1;
        }

        // The same magnitude test as ballFast, with the lower threshold of 0.1.
        return (object.getVelocity().getDistance() > MINIMUM_OBJECT_MOVING_VELOCITY) ? 1 : 0;
    }

    @Condition
    public int seeEnemyGoal(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            double angle = Math.abs(player.getHeadAngleToPoint(FieldLocations.getEnemyGoal()));

            // The goal counts as seen when its head-relative angle lies within half the view width
            // on either side. For example, a 90 degree view cone accepts angles under 45.
            return (angle < (player.getViewingAngle(server_parameters_) / 2.0)) ? 1 : 0;
        }
    }

    @Condition
    public int ballMovingToEnemySide() {
        Ball ball = getTrustableBall();
        if (ball == null) {
            return -1;
        }

        // The x-velocity must be positive and the speed must exceed 0.2, so a nearly still ball
        // drifting forward does not count.
        return ((ball.getVelocity().getX() > 0) && (ball.getVelocity().getDistance() > 0.2)) ? 1 : 0;
    }

    @Condition
    public int hasBallNextCycle(int player) {
        Ball ball = getTrustableBall();
        Player player_obj = getTrustablePlayer(player);
        if ((ball == null) || (player_obj == null)) {
            return -1;
        }

        // Copies go into scratch objects so that the one-cycle simulation leaves the real player
        // and ball untouched.
        player_obj.writeInto(dummy_player_);
        ball.writeInto(dummy_ball_);

        // Each actualize call advances the copy by one cycle using the server parameters, which is
        // why this answers for the next cycle.
        dummy_player_.actualize(server_parameters_);
        dummy_ball_.actualize(server_parameters_);
        return hasBall(dummy_player_, dummy_ball_);
    }

    /**
     * is the ball catchable by the given player.
     */
    @Condition
    public int ballCatchable(int player) {
        Ball ball = getTrustableBall();
        Player player_obj = getTrustablePlayer(player);
        if ((ball == null) || (player_obj == null)) {
            return -1;
        } else {
            return ballCatchable(player_obj, ball) ? 1 : 0;
        }
    }

    /**
     * is the ball catchable by the given player safely.
     */
    @Condition
    public int ballCatchableSafe(int player) {
        Ball ball = getTrustableBall();
        Player player_obj = getTrustablePlayer(player);
        if ((ball == null) || (player_obj == null)) {
            return -1;
        } else {
            // 0.85 is the probability threshold for a safe catch. ballCatchable uses the default
            // instead.
            return canCatchSafe(player_obj, ball, 0.85) ? 1 : 0;
        }
    }

    /**
     * Is the ball moving in direction of the own goal?
     */
    @Condition
    public int ballVelocityInDirectionOfOwnGoal() {
        Ball ball = getTrustableBall();
        if (ball == null) {
            return -1;
        }

        return ballVelocityInDirectionOfGoal(ball, true) ? 1 : 0;
    }

    /**
     * Is the ball moving in direction of the enemy goal?
     */
    @Condition
    public int ballVelocityInDirectionOfEnemyGoal() {
        Ball ball = getTrustableBall();
        if (ball == null) {
            return -1;
        }

        return ballVelocityInDirectionOfGoal(ball, false) ? 1 : 0;
    }

    /**
     * Is the player pointing its arm to the ball?
     *
     * @param abstraction the players abstraction
     */
    @Condition
    public int passRequested(int abstraction) {
        Ball ball = getTrustableBall();
        Player player = getTrustablePlayer(abstraction);
        if ((player == null) || (ball == null)) {
            return -1;
        } else {
            return pointToBall(player.getPosition(), player.getArmDirection(), ball);
        }
    }

    /**
     * Is this player receiving pass?
     *
     * @param abstraction given player abstraction
     */
    @Condition
    public int receivingPass(int abstraction) {
        int current_cylce = getCycle();
        // Pass data comes from the world model's impression, and the timestamp lets the helper
        // drop old pass notices.
        int pass_timestamp = wm_.getImpression().getPassTimestamp();
        int pass_target = wm_.getImpression().getAbstractPassTarget();

        return receivingPass(abstraction, pass_target, pass_timestamp, current_cylce);
    }

    /**
     * Basic test whether the player or ball could score a goal in this time.
     *
     * @param abstraction the abstraction
     */
    @Condition
    public int canScore(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        Ball ball = getTrustableBall();
        if ((player == null) || (ball == null)) {
            return -1;
        } else {
            // A positive abstraction (own player) is tested against enemy blockers with left_team
            // true. Otherwise own players are the blockers.
            if (abstraction > 0) {
                Player[] players = getWorldState().getEnemyPlayers();
                // 0.8 is the minimum scoring probability. canScoreSafe raises it to 0.95.
                return canScore(ball, player, players, true, getCycle(), 0.8);
            } else {
                Player[] players = getWorldState().getOwnPlayers();
                return canScore(ball, player, players, false, getCycle(), 0.8);
            }
        }
    }

    /**
     * Basic test whether the player or ball could score a goal in this time with given
     * positions
     *
     * @param abstraction the abstraction
     */
    @Condition
    public int canScoreSafe(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        Ball ball = getTrustableBall();
        if ((player == null) || (ball == null)) {
            return -1;
        } else {
            if (abstraction > 0) {
                Player[] players = getWorldState().getEnemyPlayers();
                return canScore(ball, player, players, true, getCycle(), 0.95);
            } else {
                Player[] players = getWorldState().getOwnPlayers();
                return canScore(ball, player, players, false, getCycle(), 0.95);
            }
        }
    }

    /**
     * tests if the player or ball could score a goal in this time with
     * given positions and returns a ordered list of possible shooting
     * angles.
     *
     * @param abstraction the abstraction
     * @param angles reference(!) to list of shooting direction angles
     * @return 1 if player can score goal, 0 if the player can't and -1 if
     *  player or ball is invalid
     */
    @Condition
    public int canScoreAngles(int abstraction, Term angles) {
        Player player = getTrustablePlayer(abstraction);
        Ball ball = getTrustableBall();
        if ((player == null) || (ball == null)) {
            return -1;
        } else {
            Player[] players = (abstraction > 0) ? getWorldState().getEnemyPlayers() : getWorldState().getOwnPlayers();
            boolean left_team = (abstraction > 0);
            ArrayList<PredictionScore.ScoringAngle> eval_angles = getScoringAngles(ball, player, players, left_team, getCycle(), 0.8);
            int success = canScore(eval_angles);
            if (success == 1) {
                // A Prolog-style term must be unbound before it is rebound, otherwise bind would
                // not take the new list.
                if (angles.isBound()) {
                    angles.unbind();
                }

                // Directions are copied in the order getScoringAngles returned them, which is the
                // order the caller sees.
                double[] angles_array = new double[eval_angles.size()];
                for (int i = 0; i < eval_angles.size(); i++) {
                    angles_array[i] = eval_angles.get(i).getDirection();
                }

                angles.bind(Term.createListFrom(angles_array));
                return success;
            } else {
                return 0;
            }
        }
    }

    /**
     * does our team hold the penalty.
     */
    @Condition
    public int ourPenalty() {
        return getPlayMode().isPenaltySetupOwn() ? 1 : 0;
    }

    /**
     * This Condition returns 1 only and only if the given player in the
     * parameter is the responsible player for the penalty procedure.
     *
     * @param own_abstraction the own abstraction
     */
    @Condition
    public int responsibleForPenalty(int own_abstraction) {
        Player player = getTrustablePlayer(own_abstraction);
        if (player == null) {
            return -1;
        }

        // Players take penalties in reverse uniform order. For example, counter 0 gives unum 11,
        // counter 1 gives 10, counter 10 gives 1, and counter 11 wraps back to 11.
        int position = game_info_.getPenaltyCounter() % 11;
        int responsible_player = 11 - position;
        System.out.println("self " + game_info_.getAbstraction() + " in " + getCycle() + " penalty counter is " + game_info_.getPenaltyCounter() + " resulting " + position + " resp player " + responsible_player);

        return (responsible_player == player.getAbstraction()) ? 1 : 0;
    }

    /**
     * Has the given player approached the ball
     *
     * @param target the target
     * @param player the player abstraction
     * @return 1 if approached or 0 if not, and -1 if the player or ball is invalid.
     */
    @Condition
    public int approachedObject(int target, int player) {
        Player player_obj = getTrustablePlayer(player);
        Ball ball = getTrustableBall();
        if ((player_obj == null) || (ball == null)) {
            return -1;
        } else {
            // The target argument is not read. Distance is always measured to the ball, with a 3.0
            // limit.
            return (ball.getPosition().distance(player_obj.getPosition()) < 3.0) ? 1 : 0;
        }
    }

    /**
     * tests if the player can tackle or foul the ball with the given
     * probability.
     *
     * @param player_abstraction the abstraction
     * @param tackle_probability probability necessary for tackle
     * @param foul_indention is it a foul or not
     * @return -1 if the player or the ball is invalid, 1 and 0 for true
     *  and false respectively.
     */
    private int canTackleOrFoul(int player_abstraction, double tackle_probability, boolean foul_indention) {
        Player player = getTrustablePlayer(player_abstraction);
        Ball ball = getTrustableBall();
        if ((ball == null) || (player == null)) {
            return -1;
        } else {
            // foul_indention selects between the foul and the tackle probability model. The
            // threshold is the same in both branches.
            return (foul_indention ? canFoul(player, ball, tackle_probability) : canTackle(player, ball, tackle_probability)) ? 1 : 0;
        }
    }

    /**
     * Can an own player tackle the ball next cycle?
     *
     * @param player_abstraction abstraction of the player in question
     * @return 1 if tackle is possible, 0 if not, -1 if player or ball is invalid
     */
    @Condition
    public int canTackleNextCycle(int player_abstraction) {
        Player player = getTrustablePlayer(player_abstraction);
        Ball ball = getTrustableBall();
        if ((ball == null) || (player == null)) {
            return -1;
        } else {
            // 0.25 is the minimum success probability, the same as the aggressive tackle variants.
            return canTackleNextCycle(player, ball, 0.25) ? 1 : 0;
        }
    }

    /**
     * Can an own player tackle ball?
     *
     * @param player_abstraction abstraction of the player in question
     * @return 1 if tackle is possible, 0 if not, -1 if player or ball is invalid
     */
    @Condition
    public int canTackleSafe(int player_abstraction) {
        // 0.85 is the "safe" threshold and 0.25 the "aggressive" one. The foul variants use the
        // same pair.
        return canTackleOrFoul(player_abstraction, 0.85, false);
    }

    @Condition
    public int canTackleAggressive(int player_abstraction) {
        return canTackleOrFoul(player_abstraction, 0.25, false);
    }

    @Condition
    public int canFoulSafe(int player_abstraction) {
        return canTackleOrFoul(player_abstraction, 0.85, true);
    }

    @Condition
    public int canFoulAggressive(int player_abstraction) {
        return canTackleOrFoul(player_abstraction, 0.25, true);
    }

    @Condition
    public int hasYellowCard(int player_abstraction) {
        Player player = getWorldState().getPlayer(player_abstraction);
        // No trust check. The card state does not depend on how recently the player was seen.
        return player.getCard() == Player.Card.YELLOW ? 1 : 0;
    }

    @Condition
    public int enemyTeamCanTackle() {
        Ball ball = getTrustableBall();
        if (ball == null) {
            return -1;
        }

        for (Player enemy : getWorldState().getEnemyPlayers()) {
            // An enemy counts once its tackle success probability at the ball's position exceeds
            // 0.25.
            if (enemy.isTrustful(getCycle()) && (enemy.getTackleSuccessProbability(ball.getPosition(), server_parameters_) > 0.25)) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Can the given player save the ball frm his nearest enemy player?
     *
     * @param player_abstraction Abtraction of the player in question
     * @return 1 if given player can save the ball, 0 if not, -1 if invalid
     */
    @Condition
    public int canSaveBall(int player_abstraction) {
        Player player = getTrustablePlayer(player_abstraction);
        Ball ball = getTrustableBall();
        if ((ball == null) || (player == null)) {
            return -1;
        } else {
            Player nearest_enemy = getWorldState().getNearestEnemy(player);
            // Even with a trusted owner and ball, the answer is -1 when no valid nearest enemy is
            // known.
            if (!nearest_enemy.valid()) {
                return -1;
            } else {
                return canSaveBallFromNearestEnemy(player, ball, nearest_enemy) ? 1 : 0;
            }
        }
    }

    /**
     * can the player with given abstraction safe the ball from the given
     * enemy.
     *
     * @param ball_owner_abstraction the abstraction of the ball holding player
     * @param attacker_abstraction the abstraction of the player we want to be
     *  safe from.
     * @return 1 if player can save the ball from the given player, 0 if not,
     *  -1 if ball or ball owner is invalid.
     */
    @Condition
    public int canSafeBallFrom(int ball_owner_abstraction, int attacker_abstraction) {
        Player ball_owner = getTrustablePlayer(ball_owner_abstraction);
        // Only the ball and the owner are required to be trustable here. The attacker's trust
        // result is passed through as it is.
        Player attacker = getTrustablePlayer(attacker_abstraction);
        Ball ball = getTrustableBall();
        if ((ball == null) || (ball_owner == null)) {
            return -1;
        } else {
            return canSaveBallFromNearestEnemy(ball_owner, ball, attacker) ? 1 : 0;
        }
    }

    /**
     * Can the given player or ball shoot on the goal
     *
     * @param object Abstraction of the player or ball (0 for ball)
     * @return 1 if possible, 0 if not
     */
    @Condition
    public int shootPossible(int object) {

        SafeVector2D vec = getAbstractionPosition(object);
        // A positive object (own player) shoots at the enemy goal past enemies. A negative one
        // (enemy) shoots at our goal past our players. The ball (0) never takes either branch and
        // returns 0.
        if (object > 0) {
            SafeVector2D goal = FieldLocations.getEnemyGoal();
            for (Player player : getWorldState().getEnemyPlayers()) {
                if (player.valid()) {
                    // A single valid opponent leaving free space is enough for 1. The loop does
                    // not require every opponent to leave space.
                    if (freeSpace(vec, goal, player) == 1) {
                        return 1;
                    }
                }
            }
        }
        if (object < 0) {
            SafeVector2D goal = FieldLocations.getOwnGoal();
            for (Player player : getWorldState().getOwnPlayers()) {
                if (player.valid()) {
                    if (freeSpace(vec, goal, player) == 1) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    @Condition
    public int getRunningPassTarget(int ball_holder, int target_player, Term target_x, Term target_y) {
        // Both the plain and the aggressive variant delegate to the Voronoi-based running pass
        // target.
        return getRunningPassTargetVoronoi(ball_holder, target_player, target_x, target_y);
    }

    @Condition
    public int getRunningPassTargetAggressive(int ball_holder, int target_player, Term target_x, Term target_y) {
        return getRunningPassTargetVoronoi(ball_holder, target_player, target_x, target_y);
    }

    @Condition
    public int getRunningPassTargetVoronoi(int ball_holder, int target_player, Term target_x, Term target_y) {
        int result = 0;

        Vector2D target = vector_pool_.retrieve();
        // Bound only on success. Otherwise the terms stay untouched and the condition returns 0.
        if (running_pass_.getRunningPassTarget(getWorldState(), ball_holder, target_player, target)) {
            result = bindPositionToTerms(target, target_x, target_y);
        }
        vector_pool_.giveBack(target);

        return result;
    }

    @Condition
    public int getRescueRunningPassTarget(int ball_holder, int target_player, Term target_x, Term target_y) {
        int result = 0;

        Vector2D target = vector_pool_.retrieve();
        if (running_pass_.getRescueRunningPassTarget(getWorldState(), ball_holder, target_player, target)) {
            result = bindPositionToTerms(target, target_x, target_y);
        }
        vector_pool_.giveBack(target);

        return result;
    }

    @Condition
    public int getSelfPassTarget(int ball_holder, Term target_x, Term target_y) {
        int result = 0;

        Vector2D target = vector_pool_.retrieve();
        if (running_pass_.getSelfPassTarget(getWorldState(), ball_holder, target)) {
            result = bindPositionToTerms(target, target_x, target_y);
        }
        vector_pool_.giveBack(target);

        return result;
    }

    /**
     * Can pass from object1 to object2
     *
     * @param object1 abstraction of first player
     * @param object2 abstraction of second player
     * @return -1 if either given player is not valid, 0 if both are the same,
     *  otherwise the result of the pass test
     */
    @Condition
    public int passPossible(int object1, int object2) {
        // A pass to oneself is rejected with 0 before any trust check, so the same id never yields
        // -1.
        if (object1 == object2) {
            return 0;
        } else {
            Player o1 = getTrustablePlayer(object1);
            Player o2 = getTrustablePlayer(object2);
            if ((o1 == null) || (o2 == null)) {
                return -1;
            } else {
                return passPossible(o1, o2, getWorldState());
            }
        }
    }

    /**
     * can pass from source to target on the world state predicted at the
     * next intercept.
     *
     * @param source source object to be tested to pass from
     * @param target object to be tested if pass is possible to this one
     * @return -1 if at least one object is invalid, 1 and 0 for true and false
     *  respectively
     */
    @Condition
    public int passPossibleOnPredictedWorldState(int source, int target) {
        if (source == target) {
            return 0;
        } else {
            if ((getTrustablePlayer(source) == null) || (getTrustablePlayer(target) == null)) {
                return -1;
            } else {
                // The scratch world state is reset first, so nothing predicted in an earlier call
                // leaks into this one.
                dummy_world_state_.reset();
                position_.getPredictedWorldStateAtNextIntercept(dummy_world_state_, getWorldState());

                return enemy_pass_calculation_.passPossible(source, target, dummy_world_state_, server_parameters_) ? 1 : 0;
            }
        }
    }

    /**
     * finds a position in which a player can disturb the enemy pass from
     * the pass source to the pass target.
     *
     * @param own_abstraction abstraction of the player to be moved to
     * @param pass_source_abstraction abstraction of pass source
     * @param pass_target_abstraction abstraction of pass target
     * @param x x coordinate of the result position
     * @param y y coordinate of the result position
     * @return 1 if a position was found, 0 if not
     */
    @Condition
    public int getDisturbEnemyPassPosition(int own_abstraction, int pass_source_abstraction, int pass_target_abstraction,
            Term x,
            Term y) {
        if (pass_source_abstraction == pass_target_abstraction) {
            return 0;
        } else {
            Vector2D target = vector_pool_.retrieve();

            int result = 0;

            if (getDisturbEnemyPassPosition(own_abstraction, pass_source_abstraction, pass_target_abstraction, getWorldState(), target)) {
                // The -2 from binding is discarded on purpose. This condition reports 1 on
                // success.
                bindPositionToTerms(target, x, y);
                result = 1;
            }
            vector_pool_.giveBack(target);

            return result;
        }
    }

    @Condition
    public int safePassPossible(int object1, int object2) {
        if (object1 == object2) {
            return 0;
        } else {
            Player o1 = getTrustablePlayer(object1);
            Player o2 = getTrustablePlayer(object2);
            if ((o1 == null) || (o2 == null)) {
                return -1;
            } else {
                return safePassPossible(o1, o2, getWorldState());
            }
        }
    }

    @Condition
    public int strongTightPassPossible(int object1, int object2) {
        if (object1 == object2) {
            return 0;
        } else {
            Player o1 = getTrustablePlayer(object1);
            Player o2 = getTrustablePlayer(object2);
            if ((o1 == null) || (o2 == null)) {
                return -1;
            } else {
                return strongTightPassPossible(o1, o2, getWorldState());
            }
        }
    }

    @Condition
    public int tightPassPossible(int object1, int object2) {
        if (object1 == object2) {
            return 0;
        } else {
            Player o1 = getTrustablePlayer(object1);
            Player o2 = getTrustablePlayer(object2);
            if ((o1 == null) || (o2 == null)) {
                return -1;
            } else {
                return tightPassPossible(o1, o2, getWorldState());
            }
        }
    }

    @Condition
    public int passPartnerCanScore(int ball_holder, int pass_partner) {
        if (ball_holder == pass_partner) {
            return 0;
        } else {
            Player ball_holder_player = getTrustablePlayer(ball_holder);
            Player pass_partner_player = getTrustablePlayer(pass_partner);
            if ((ball_holder_player == null) || (pass_partner_player == null)) {
                return -1;
            } else {
                return passPartnerCanScore(ball_holder_player, pass_partner_player, getWorldState());
            }
        }
    }

    @Condition
    public int passPartnerMoreDangerous(int ball_holder, int pass_partner) {
        if (ball_holder == pass_partner) {
            return 0;
        } else {
            Player ball_holder_player = getTrustablePlayer(ball_holder);
            Player pass_partner_player = getTrustablePlayer(pass_partner);
            if ((ball_holder_player == null) || (pass_partner_player == null)) {
                return -1;
            } else {
                // The last argument is an extra cycle margin: 0 here, and 2 in the strong pass
                // variant.
                return passPartnerMoreDangerous(ball_holder_player, pass_partner_player, getWorldState(), 0) ? 1 : 0;
            }
        }
    }

    @Condition
    public int passPartnerMoreDangerousAfterStrongPass(int ball_holder, int pass_partner) {
        if (ball_holder == pass_partner) {
            return 0;
        } else {
            Player ball_holder_player = getTrustablePlayer(ball_holder);
            Player pass_partner_player = getTrustablePlayer(pass_partner);
            if ((ball_holder_player == null) || (pass_partner_player == null)) {
                return -1;
            } else {
                return passPartnerMoreDangerous(ball_holder_player, pass_partner_player, getWorldState(), 2) ? 1 : 0;
            }
        }
    }

    @Condition
    public int dribbleDangerousZonePosToGoSet(int abstraction, double x, double y) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            Vector2D position = vector_pool_.retrieve();
            // The pooled vector only carries the target into the dribble setter and is returned
            // right after.
            position.setCoordinates(x, y);

            boolean result = dribblec_.setBestDribbleDirInDangerousZone(player, position);
            vector_pool_.giveBack(position);
            return result ? 1 : 0;
        }
    }

    @Condition
    public int dribblePosToGoStraightForwardSet(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            dribblec_.setDribbleDirStraightAhead(player);
            return 1;
        }
    }

    @Condition
    public int dribbleBuildUpZonePosToGoSet(int abstraction, double x, double y) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            Vector2D position = vector_pool_.retrieve();
            position.setCoordinates(x, y);

            boolean result = dribblec_.setBestDribbleDirInBuildUpZone(player, position);
            vector_pool_.giveBack(position);
            return result ? 1 : 0;
        }
    }

    @Condition
    public int dribblePressingZonePosToGoSet(int abstraction, double x, double y) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            Vector2D position = vector_pool_.retrieve();
            position.setCoordinates(x, y);

            boolean result = dribblec_.setBestDribbleDirInPressingZone(player, position);
            vector_pool_.giveBack(position);
            return result ? 1 : 0;
        }
    }

    @Condition
    public int dribbleAttackingZonePosToGoSet(int abstraction, double x, double y) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            Vector2D position = vector_pool_.retrieve();
            position.setCoordinates(x, y);

            boolean result = dribblec_.setBestDribbleDirInAttackingZone(player, position);
            vector_pool_.giveBack(position);
            return result ? 1 : 0;
        }
    }

    @Condition
    public int ballInDirectionBDF(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        Ball ball = getBall();

        if (player == null) {
            return -1;
        } else {
            double distance = dribblec_.calculateMaxDashDistance(player, false);
            // Applies only when the ball lies in front (body angle under 90). Then it needs either
            // a ball speed above 40% of the max dash distance or the ball farther away than that
            // distance.
            if (Math.abs(player.getBodyAngleToPoint(ball.getPosition())) < 90) {
                if ((ball.getVelocity().getDistance() > distance * 0.4) || (player.getPosition().distance(ball.getPosition()) > distance)) {
                    return 1;
                }
            }
            return 0;
        }
    }

    @Condition
    public int dribblePosToGoGoal(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            dribblec_.setDribbleDirGoal(player);
            return 1;
        }
    }

    @Condition
    public int dribblePosToGoPenalty(int abstraction) {
        // Even abstractions aim at the enemy left post and odd ones at the right post, which
        // spreads penalty dribblers over both posts.
        dribblec_.setDribblePositionToGo(abstraction % 2 == 0 ? FieldLocations.GOAL_ENEMY_LEFT_POST : FieldLocations.GOAL_ENEMY_RIGHT_POST);
        return 1;
    }

    @Condition
    public int setAggressivDribbling() {
        // The dribble cycle count differs by mode: 1 for aggressive, 2 for normal, 4 for save.
        // Slow dribbling is turned off in all three.
        dribblec_.setFastestToDribblingCycles(1);
        dribblec_.setSlowDribbling(false);
        return 1;
    }

    @Condition
    public int setNormalDribbling() {
        dribblec_.setFastestToDribblingCycles(2);
        dribblec_.setSlowDribbling(false);
        return 1;
    }

    @Condition
    public int setSaveDribbling() {
        dribblec_.setFastestToDribblingCycles(4);
        dribblec_.setSlowDribbling(false);
        return 1;
    }

    @Condition
    public int nextBallIsWithinField() {
        // Copied into the scratch ball so the real ball is not advanced.
        getBall().writeInto(dummy_ball_);
        dummy_ball_.actualize(server_parameters_);

        // The next-cycle position must stay 0.5 inside the field border.
        return withinInnerField(dummy_ball_.getPosition(), 0.5);
    }

    /**
     * Are there enemies in proximity?
     *
     * @param abstraction offensive player's abstraction
     */
    @Condition
    public int enemiesNear(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            double distance = dribblec_.getDodgeDistance(player);

            // The threshold comes from the dribble layer's dodge distance, which depends on the
            // player's state.
            return enemiesWithinDistance(abstraction, distance, true, true);
        }
    }

    /**
     * Are there enemies in very close proximity?
     *
     * @param abstraction offensive player's abstraction
     */
    @Condition
    public int enemiesVeryNear(int abstraction) {
        // Adding 0.1 to the visible distance makes the boundary inclusive against rounding.
        // Objects at exactly the visible distance still count.
        return enemiesWithinDistance(abstraction, server_parameters_.getVisibleDistance() + 0.1, true, true);
    }

    @Condition
    public int enemiesVeryNearInBodyDirection(int abstraction) {
        return enemiesWithinDistance(abstraction, server_parameters_.getVisibleDistance() + 0.1, false, true);
    }

    /**
     * Are there enemies in very close proximity behind the player?
     *
     * @param abstraction offensive player's abstraction
     */
    @Condition
    public int enemiesVeryNearBehind(int abstraction) {
        return enemiesWithinDistance(abstraction, server_parameters_.getVisibleDistance() + 0.1, true, false);
    }

    /**
     * Are the enemies within see distance
     *
     * @param abstraction the abstraction
     */
    @Condition
    public int enemiesWithinVisibleDistance(int abstraction) {
        return enemiesWithinDistance(abstraction, server_parameters_.getVisibleDistance(), true, true);
    }

    private int enemiesWithinDistance(int abstraction, double distance, boolean behind, boolean ahead) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        // getOtherTeamPlayers is taken relative to this abstraction, so the helper works for both
        // own and enemy players.
        for (Player enemy : getWorldState().getOtherTeamPlayers(abstraction)) {
            if (enemy.valid()) {
                double distance_to_enemy = player.getPosition().distance(enemy.getPosition());
                if (distance_to_enemy < distance) {
                    // With both halves allowed, no angle is needed and the first close enemy
                    // settles the answer.
                    if (ahead && behind) { // quicker
                        return 1;
                    }

                    // An absolute body angle below 90 means the enemy is in the half-plane ahead
                    // of the player. Exactly 90 counts as behind.
                    if (Math.abs(player.getBodyAngleToPoint(enemy.getPosition())) < 90) { // ahead of player
                        if (ahead) {
                            return 1;
                        }
                    } else { // behind
                        if (behind) {
                            return 1;
                        }
                    }
                }
            }
        }

        return 0;
    }

    @Condition
    public int badBallPositionForDribbling(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.badDribbleBallPosition(player, getBall()) ? 1 : 0;
    }

    @Condition
    public int checkDribbleDashBackward(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.dribbleDashBackwardPossible(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int checkDribbleDash(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.dribbleDashPossible(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int badDribbleBack(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.badDribbleBack(player) ? 1 : 0;
    }

    @Condition
    public int badDribbleBackBackward(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.badDribbleBackBackward(player) ? 1 : 0;
    }

    @Condition
    public int checkDribbleExtremDodge(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        }
        return dribblec_.checkDribbleExtremDodge(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int checkDribbleBackward(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.checkDribbleBack(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int checkDribbleDodge(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.checkDribbleDodge(abstraction, getWorldState()) ? 1 : 0;
    }

    /**
     * binds the current cycle to the given term.
     *
     * @return -2
     */
    @Condition
    public int cycle(Term cycle) {
        cycle.bind(new IntNumber(getCycle()));
        // Returns -2 to show that a term was bound, not that the answer is true or false.
        return -2;
    }

    @Condition
    public int expired(int start, int duration) {
        // A start of -1 means "no timeout set" and is never treated as expired.
        if (start == -1) {
            return 0; //timeout is not set -> not expired
        }
        // Strictly greater, so with start 10 and duration 5 the timer first expires at cycle 16.
        return ((start + duration) < getCycle()) ? 1 : 0;
    }

    @Condition
    public int standardSituationWaitingTime(Term time) {
        return super.standardSituationWaitingTime(time, this.getCycle());
    }

    @Condition
    public int goalKickWaitingTime(Term time) {
        return super.goalKickWaitingTime(time, this.getCycle());
    }

    @Condition
    public int standardSituationWaitingTimeForPositioning(Term time) {
        return super.standardSituationWaitingTimeForPositioning(time, this.getCycle());
    }

    @Condition
    public int goalKickWaitingTimeForPositioning(Term time) {
        return super.goalKickWaitingTimeForPositioning(time, this.getCycle());
    }

    @Condition
    public int standardSituationSendWorldStateTime(Term cycle) {
        return super.standardSituationSendWorldStateTime(cycle, this.getCycle());
    }

    @Condition
    public int standardSituationMaxTime(Term time) {
        // Three cycles short of the drop-ball time, so a set piece acts before the server drops
        // the ball.
        time.bind(new IntNumber((int) server_parameters_.getDropBallTime() - 3));
        return -2;
    }

    @Condition
    public int checkDribbleBFD(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.checkDribbleBFD(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int atFieldBorder() {
        return dribblec_.atFieldBorder(getBall(), 1.5) ? 1 : 0;
    }

    @Condition
    public int setBorderPosToGo(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        dribblec_.setBorderPosToGo(abstraction, getWorldState());
        return 1;
    }

    @Condition
    public int checkDribblePosToGo(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.checkDribblePosToGo(abstraction, getWorldState(), false) ? 1 : 0;
    }

    @Condition
    public int inDirectionPosToGo(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.inPosToGo(player, false) ? 1 : 0;
    }

    @Condition
    public int checkDribbleSidewards(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.checkDribbleSidewards(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int allowedDirectionFastDribble(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        if (dribblec_.inPosToGo(player, false)) {
            return 1;
        }

        double penalty_x = FieldLocations.PENALTY_POS_X;
        if ((player.getPosition().getX() < penalty_x) && (Math.abs(player.getBodyFacingDirection()) < 20)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Condition
    public int wideDribbleDodge(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.wideDodge(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int saveBallDribble(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.saveBallDribble(abstraction, getWorldState()) ? 1 : 0;
    }

    @Condition
    public int canTackleScoreGoal(int abstraction, Term direction) {
        int result = 0;

        // A new vector rather than a pooled one, so there is nothing to give back.
        Vector2D tackle_dir = new Vector2D();
        // The player may be null when untrusted. The tackle helper receives it as it is.
        if (execution_.tackleScoreGoal(getTrustablePlayer(abstraction), getBall(), getWorldState().getEnemyPlayers(), getCycle(), true, tackle_dir)) {
            if (direction.isBound()) {
                direction.unbind();
            }
            // Only the x component of the tackle direction is bound.
            direction.bind(new DoubleNumber(tackle_dir.getX()));
            result = 1;
        }

        return result;
    }

    @Condition
    public int enemyCanNotInterceptFastDribbling(int abstraction) {
        Player player = getTrustablePlayer(abstraction);

        if (player == null) {
            return -1;
        }

        return dribblec_.enemyCanNotInterceptFastDribbling(player, getBall(), getWorldState().getEnemyPlayers()) ? 1 : 0;
    }

    @Condition
    public int offensiveSituation() {
        return situation_analysis_.isOffensive(getWorldState(), getCycle()) ? 1 : 0;
    }

    @Condition
    public int defensiveSituation() {
        return situation_analysis_.isDefensive(getWorldState(), getCycle()) ? 1 : 0;
    }

    /**
     * is the object within the given tolerance of the given position.
     * @param abstraction the abstraction
     * @param pos the position to check
     * @param tolerance the allowed distance
     * @return -1 if the object is invalid, otherwise the result of the
     *  distance test
     */
    private int atPosition(int abstraction, SafeVector2D pos, double tolerance) {
        MovingObject obj = getTrustableMovingObject(abstraction);
        if (obj == null) {
            return -1;
        } else {
            SafeVector2D pl_pos = obj.getPosition();
            // Passes through withinDistance's 1 or 0.
            return withinDistance(pl_pos, pos, tolerance);
        }
    }

    /**
     * Bind the position of vector to the Scheme terms x and y
     *
     * @param position Vector2D
     * @param x X-coordinate
     * @param y Y-coordinate
     * @return -2
     */
    private int bindPositionToTerms(SafeVector2D position, Term x, Term y) {
        // Each term is unbound first so an earlier binding does not block the new value. The -2
        // return marks a successful binding.
        if (x.isBound()) {
            x.unbind();
        }
        if (y.isBound()) {
            y.unbind();
        }

        x.bind(new DoubleNumber(position.getX()));
        y.bind(new DoubleNumber(position.getY()));
        return -2;
    }

    /**
     * Measures if the position of an object is nearer to the given
     * reference point than the given tolerance.
     */
    @Condition
    public int atPosition(int abstraction, double x, double y, double tolerance) {
        Vector2D position = vector_pool_.retrieve();
        position.setCoordinates(x, y);
        int result = atPosition(abstraction, position, tolerance);
        vector_pool_.giveBack(position);

        return result;
    }

    @Condition
    public int atPositionPrecise(int abstraction, double x, double y) {
        // 0.4 is the precise tolerance and 1.0 the loose one. The deprecated position checks use
        // the same two values.
        return atPosition(abstraction, x, y, 0.4);
    }

    @Condition
    public int atPositionUnprecise(int abstraction, double x, double y) {
        return atPosition(abstraction, x, y, 1.0);
    }

    /**
     * get the position that should be taken in order to tend the goal.
     * @param x the x desired target coordinate
     * @param y the y desired target coordinate
     * @param aggressive if true returns a more aggressive position
     */
    @Condition
    public int getGoalTendingPosition(Term x, Term y, boolean aggressive) {
        Vector2D position = vector_pool_.retrieve();
        // Role 1 is used because goal tending is always computed for the goalie's role.
        position_.getGoalTendingPosition(position, this.getRole(1), getWorldState(), aggressive);
        int result = bindPositionToTerms(position, x, y);
        vector_pool_.giveBack(position);

        return result;
    }

    @Condition
    public int getGoalTendingPositionPassive(Term x, Term y) {
        return getGoalTendingPosition(x, y, false);
    }

    @Condition
    public int getGoalTendingPositionAggressive(Term x, Term y) {
        return getGoalTendingPosition(x, y, true);
    }

    /**
     * returns an intercept position on the goal line used by goalie.
     * @param x the x desired target coordinate
     * @param y the y desired target coordinate
     */
    @Condition
    public int getInterceptPositionOnGoalLine(Term x, Term y) {
        Vector2D position = vector_pool_.retrieve();
        position_.getInterceptPositionOnGoalLine(position, getBall());
        int result = bindPositionToTerms(position, x, y);
        vector_pool_.giveBack(position);

        return result;
    }

    /**
     * get the closest position on the ball-own-goal line.
     *
     * @param abstraction the abstraction value of the player to be tested
     * @param x the x desired target coordinate
     * @param y the y desired target coordinate
     * @return -2 after binding the position
     */
    @Condition
    public int getClosestPositionOnBallGoalLine(int abstraction, Term x, Term y) {
        Vector2D closest_position = vector_pool_.retrieve();
        position_.getClosestPositionOnBallGoalLine(closest_position, getWorldState(), abstraction, true);
        int result = bindPositionToTerms(closest_position, x, y);
        vector_pool_.giveBack(closest_position);

        return result;
    }

    /**
     * Return coordinates of offensive position.
     *
     * @param player abstraction of the player in question
     * @param x the x desired target coordinate
     * @param y the y desired target coordinate
     * @return 0 if player or ball is not trustable, else -2
     */
    @Condition
    public int getOffensivePosition(int player, Term x, Term y) {
        Player own_player = getTrustablePlayer(player);
        Ball ball = getTrustableBall();
        if ((own_player == null) || (ball == null)) {
            // Returns 0 rather than -1 on untrusted input, so callers just see "no position
            // bound".
            return 0;
        } else {
            Vector2D offensive_position = vector_pool_.retrieve();
            position_.getOffensivePosition(offensive_position, own_player, this.getRole(player), this.getWorldState());
            int result = bindPositionToTerms(offensive_position, x, y);
            vector_pool_.giveBack(offensive_position);

            return result;
        }
    }

    /**
     * Evaluate if player is in a good offensive position.
     *
     * @return 1 if the position is good, else 0
     */
    @Condition
    public int goodOffensivePosition(int own_abstraction, double x, double y) {
        Player own_player = getTrustablePlayer(own_abstraction);
        Ball ball = getTrustableBall();
        if ((own_player == null) || (ball == null)) {
            return 0;
        } else {
            Vector2D offensive_position = vector_pool_.retrieve();
            // The pooled vector only serves as scratch output for the check.
            boolean result = position_.isGoodOffensivePosition(offensive_position, own_player, this.getRole(own_abstraction), this.getWorldState());
            vector_pool_.giveBack(offensive_position);

            return result ? 1 : 0;
        }
    }

    @Condition
    public int getPositionBehindOffsideLine(int player, Term x, Term y) {
        Player own_player = getTrustablePlayer(player);
        Ball ball = getTrustableBall();
        if ((own_player == null) || (ball == null)) {
            return 0;
        } else {
            Vector2D target_position = vector_pool_.retrieve();
            position_.getPositionBehindOffsideLine(target_position, own_player, this.getRole(player), this.getWorldState());
            int result = bindPositionToTerms(target_position, x, y);
            vector_pool_.giveBack(target_position);

            return result;
        }
    }

    /**
     * Returns the position a player should go to during setup.
     */
    @Condition
    public int getSetupPosition(int player, Term x, Term y) {
        return bindPositionToTerms(position_.getSetupPosition(this.getRole(player)), x, y);
    }

    /**
     * Evaluates the position of an object, bind the position to schemes terms.
     *
     * @return -1 if no position is available, else -2
     */
    @Condition
    public int getPositionOfObject(int abstraction, Term x, Term y) {
        MovingObject object = getTrustableMovingObject(abstraction);
        if (object == null) {
            return -1;
        } else {
            return bindPositionToTerms(object.getPosition(), x, y);
        }
    }

    /**
     * is the player at the first goal kick position.
     */
    @Deprecated
    @Condition
    public int atFirstGoalKickPosition(int player) {
        SafeVector2D gk_pos = position_.getFirstGoalKickPosition();
        return atPosition(player, gk_pos, 0.4);
    }

    /**
     * is the player at the second goal kick position.
     */
    @Deprecated
    @Condition
    public int atSecondGoalKickPosition(int player) {
        SafeVector2D gk_pos = position_.getSecondGoalKickPosition(this.getWorldState());
        return atPosition(player, gk_pos, 0.4);
    }

    /**
     * Goalie is in watching penalty position.
     */
    @Deprecated
    @Condition
    public int atGoalieWatchingPenaltyPosition(int player) {
        Vector2D position = vector_pool_.retrieve();
        position_.getGoalieWatchingPenaltyPosition(position);
        int result = atPosition(player, position, 1.0);
        vector_pool_.giveBack(position);

        return result;
    }

    /**
     * Goalie is in defending penalty position.
     */
    @Deprecated
    @Condition
    public int atGoalieDefendingPenaltyPosition(int player) {
        Vector2D position = vector_pool_.retrieve();
        position_.getGoalieDefendingPenaltyPosition(position);
        int result = atPosition(player, position, 1.0);
        vector_pool_.giveBack(position);

        return result;
    }

    /**
     * Is player in take penalty position?
     *
     * @return 1 if player is at the position, 0 if not.
     */
    @Deprecated
    @Condition
    public int atTakePenaltyPosition(int player) {
        Vector2D position = vector_pool_.retrieve();
        position_.getTakePenaltyPosition(position);
        int result = atPosition(player, position, 1.0);
        vector_pool_.giveBack(position);

        return result;
    }

    /**
     * Is player in watch penalty position?
     *
     * @return 1 if player is at the position, 0 if not.
     */
    @Deprecated
    @Condition
    public int atWatchPenaltyPosition(int player) {
        Vector2D position = vector_pool_.retrieve();
        position_.getWatchPenaltyPosition(position, player);
        int result = atPosition(player, position, 1.0);
        vector_pool_.giveBack(position);

        return result;
    }

    /**
     * Checks if given object or player is within attacking zone of the field
     */
    @Condition
    public int withinAttackingZone(int abstraction) {
        // The numeric argument is a FieldAreas area id, and the name of each method states the
        // area it selects.
        return withinFieldArea(abstraction, 24);
    }

    /**
     * Checks if given coordinates are within attacking zone of the field
     */
    @Condition
    public int withinAttackingZonePosition(double x, double y) {
        // The position variants test raw coordinates, so they never return -1.
        return within(new SafeVector2D(x, y), 24);
    }

    /**
     * Checks if given object or player is within pressing zone of the field
     */
    @Condition
    public int withinPressingZone(int abstraction) {
        return withinFieldArea(abstraction, 23);
    }

    /**
     * Checks if given object or player is within built up zone of the field
     */
    @Condition
    public int withinBuiltUpZone(int abstraction) {
        return withinFieldArea(abstraction, 22);
    }

    /**
     * Checks if given object or player is within out area close to enemy goal
     * of the field
     */
    @Condition
    public int withinCloseToEnemyGoalOutZone(int abstraction) {
        return withinFieldArea(abstraction, 30);
    }

    /**
     * Checks if both given players are within minimum attack distance from each other
     *
     * @param abstraction_one abstraction of the first player
     * @param abstraction_two abstraction of the second player
     * @return -1 if player can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinAttackDistance(int abstraction_one, int abstraction_two) {
        SafeVector2D pos_one = getAbstractionPosition(abstraction_one);
        SafeVector2D pos_two = getAbstractionPosition(abstraction_two);

        if (pos_one != null && pos_two != null) {
            // 6.0 is the attack distance, 2.0 the close attack distance and 10.0 the
            // responsibility radius.
            return withinDistance(pos_one, pos_two, 6.0);
        } else {
            return -1;
        }
    }

    /**
     * Checks if both given players are within close attack distance from each other
     *
     * @param player abstraction of the first player
     * @param player_to_attack abstraction of the player to attack
     * @return -1 if player can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinAttackCloseDistance(int player, int player_to_attack) {
        SafeVector2D player_position = getAbstractionPosition(player);
        SafeVector2D player_to_attack_position = getAbstractionPosition(player_to_attack);

        if (player_position != null && player_to_attack_position != null) {
            return withinDistance(player_position, player_to_attack_position, 2.0);
        } else {
            return -1;
        }
    }

    /**
     * @param abstraction the player
     * @return 1 for player near one of our two corners, 0 if not, -1 on error
     */
    @Condition
    public int nearOwnCorner(int abstraction) {
        SafeVector2D position = getAbstractionPosition(abstraction);
        if (position == null) {
            return -1;
        }

        return nearOwnCorner(position, 17.0) ? 1 : 0;
    }

    /**
     * Is player within standard impulse distance from ball
     *
     * @param player the abstraction of the player
     * @return 1 if ball within forbidden radius around the player else 0 or -1 on invalid ball or player
     */
    @Condition
    public int withinStandardSituationForbiddenDistance(int player) {
        SafeVector2D position = getAbstractionPosition(player);
        if ((position == null) || !isBallTrustable()) {
            return -1;
        }

        // 9.5 is the radius kept clear of the ball during standard situations.
        return withinDistance(getBall().getPosition(), position, 9.5);
    }

    /**
     * Does player support a player (object) in this situation?
     *
     * @param own_abstraction abstraction of the player
     * @param object abstraction of the other player or the ball
     * @return -1 if player can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinAttackDistanceFromStrategicPosition(int own_abstraction, int object) {
        SafeVector2D object_position = getAbstractionPosition(object);
        if (object_position == null) {
            return -1;
        }
        // The attack distance depends on where the object stands, so the radius changes with field
        // position.
        return withinDistanceFromStrategicPosition(own_abstraction, object, getAttackDistance(object_position));
    }

    /**
     * this is the standard test if a given player may block a pass
     * line.
     *
     * @param own_abstraction abstraction of the player
     * @param object abstraction of the other player or the ball
     * @return -1 if player can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinStandardBlockingDistanceFromStrategicPosition(int own_abstraction, int object) {
        return withinDistanceFromStrategicPosition(own_abstraction, object, STANDARD_BLOCKING_DISTANCE);
    }

    /**
     * Is the object within the given distance from the given position?
     *
     * @param abstraction abstraction of player
     * @param x x coordinate of defined position
     * @param y y coordinate of defined position
     * @param distance desired distance as double
     * @return -1 if player can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinDistanceFromPosition(int abstraction, double x, double y, double distance) {
        SafeVector2D object_position = getAbstractionPosition(abstraction);
        if (object_position == null) {
            return -1;
        } else {
            return withinDistance(object_position, new SafeVector2D(x, y), distance);
        }
    }


    /**
     * Does player (object) support a player in this situation?
     *
     * @param own_abstraction abstraction of player
     * @param object abstraction of the other player or the ball
     * @param distance desired distance as double
     * @return -1 if player can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinDistanceFromStrategicPosition(int own_abstraction, int object, double distance) {
        Ball ball = getTrustableBall();
        SafeVector2D object_position = getAbstractionPosition(object);
        // The ball must be trustable even when the object is a player, because the strategic
        // position depends on the ball.
        if ((ball == null) || (object_position == null)) {
            return -1;
        }

        return withinDistanceFromStrategicPosition(this.getRole(own_abstraction), object_position, this.getWorldState(), distance) ? 1 : 0;
    }

    /**
     * is the player responsible to block a direct attack on this object
     *
     * @param abstraction_one first abstraction
     * @param abstraction_two second abstraction
     * @return -1 if a position can not be extracted, 1 for yes, 0 for no
     */
    @Condition
    public int withinResponsibility(int abstraction_one, int abstraction_two) {
        SafeVector2D pos_one = getAbstractionPosition(abstraction_one);
        SafeVector2D pos_two = getAbstractionPosition(abstraction_two);

        if (pos_one != null && pos_two != null) {
            return withinDistance(pos_one, pos_two, 10.0);
        } else {
            return -1;
        }
    }

    /**
     * Is the player within this own player's half at the defensive part?
     *
     * @param abstraction Abstraction of player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnHalfBack(int abstraction) {
        return withinFieldArea(abstraction, 15);
    }

    /**
     * Is the player within this own player's half at the offensive part?
     *
     * @param abstraction Abstraction of player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnHalfFront(int abstraction) {
        return withinFieldArea(abstraction, 16);
    }

    /**
     * Is the position within this own player's half at the defensive part?
     *
     * @param x x coordinate of defined position
     * @param y y coordinate of defined position
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnHalfBackPosition(double x, double y) {
        return within(new SafeVector2D(x, y), 15);
    }

    /**
     * Is the position within this enemy player's half?
     *
     * @param abstraction Abstraction of player
     * @return 1 for true and 0 for false, -1 for invalid)
     */
    @Condition
    public int withinEnemyHalf(int abstraction) {
        return withinFieldArea(abstraction, 13);
    }

    /**
     * Is the position within this own player's half?
     *
     * @param abstraction Abstraction of player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnHalf(int abstraction) {
        return withinFieldArea(abstraction, 12);
    }

    /**
     * Is the position within this own player's half?
     *
     * @param x x coordinate of defined position
     * @param y y coordinate of defined position
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnHalfPosition(double x, double y) {
        return within(new SafeVector2D(x, y), 12);
    }

    /**
     * Is the position within or at edge of the enemy penalty?
     *
     * @param abstraction Abstraction of player
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int withinEnemyPenalty(int abstraction) {
        return withinFieldArea(abstraction, 10);
    }

    /**
     * Is the position within or at edge of the enemy penalty?
     *
     * @param x x coordinate of defined position
     * @param y y coordinate of defined position
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int withinEnemyPenaltyPosition(double x, double y) {
        return within(new SafeVector2D(x, y), 10);
    }

    /**
     * Is given player within the score a goal area?
     *
     * @param abstraction Abtraction of player
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int withinScoreGoalArea(int abstraction) {
        SafeVector2D abstraction_position = getAbstractionPosition(abstraction);
        if (abstraction_position == null) {
            return -1;
        }

        // Measured to the nearest enemy goalpost, with a radius of 21.0. The near variant measures
        // to the goal centre with 15.048.
        return withinDistance(abstraction_position, FieldLocations.getNearestEnemyGoalpost(abstraction_position), SCORE_GOAL_AREA);
    }

    /**
     * Is given player within the near score a goal area?
     *
     * @param abstraction Abtraction of player
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int withinNearScoreGoalArea(int abstraction) {
        SafeVector2D abstraction_position = getAbstractionPosition(abstraction);
        if (abstraction_position == null) {
            return -1;
        }

        return withinDistance(abstraction_position, FieldLocations.getEnemyGoal(), NEAR_SCORE_GOAL_AREA);
    }

    /**
     * Is the player within this own player's penalty area?
     *
     * @param abstraction Abtraction of player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnPenalty(int abstraction) {
        return withinFieldArea(abstraction, 1);
    }

    /**
     * Is the player within this own player's inner penalty area?
     *
     * @param abstraction Abtraction of player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinOwnInnerPenalty(int abstraction) {
        return withinFieldArea(abstraction, 34);
    }

    /**
     * Is the player within enemy player's inner penalty area?
     *
     * @param abstraction Abtraction of player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinEnemyInnerPenalty(int abstraction) {
        return withinFieldArea(abstraction, 35);
    }

    /**
     * Is the player within or at edge of the enemy half at the defensive part?
     *
     * @param abstraction Abstraction of player
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int withinEnemyHalfBack(int abstraction) {
        return withinFieldArea(abstraction, 17);
    }

    /**
     * Is the player within or at edge of the enemy half at the offensive part?
     *
     * @param abstraction the players abstraction
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int withinEnemyHalfFront(int abstraction) {
        return withinFieldArea(abstraction, 18);
    }

    /**
     * is the player within a defined region with the given name
     */
    @Condition
    public int withinDefinedRegion(int abstraction, String region_name) {
        SafeVector2D p1_pos = getAbstractionPosition(abstraction);
        if (p1_pos == null) {
            return -1;
        }

        return withinDefinedRegion(p1_pos, region_name);
    }

    private int withinFieldArea(int abstraction, int field_area) {
        SafeVector2D position = getAbstractionPosition(abstraction);
        if (position == null) {
            return -1;
        }

        return within(position, field_area);
    }

    /**
     * Is one MovingObject in front of another on the way to enemy goal?
     *
     * @param abstr_target Abstraction of target object
     * @param abstr_from Abstraction from where to look
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int inFrontOf(int abstr_target, int abstr_from) {
        SafeVector2D t_pos = getAbstractionPosition(abstr_target);
        SafeVector2D f_pos = getAbstractionPosition(abstr_from);

        if (t_pos != null && f_pos != null) {
            return inFrontOf(t_pos, f_pos) ? 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * Is the given x coordinate in front of the reference object?
     *
     * @param target_x X coordinate
     * @param abstraction_from abstraction of the reference player
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int inFrontOfXCoordinate(double target_x, int abstraction_from) {
        Vector2D target_position = vector_pool_.retrieve();
        target_position.setCoordinates(target_x, 0);

        SafeVector2D from_position = getAbstractionPosition(abstraction_from);
        if (from_position == null) {
            vector_pool_.giveBack(target_position);
            return -1;
        } else {
            boolean result = inFrontOf(target_position, from_position);
            vector_pool_.giveBack(target_position);

            return result ? 1 : 0;
        }
    }

    /**
     * Is one MovingObject minimum pass distance in front of another on the way to enemy goal?
     *
     * @param abstr_target Abstraction of target object
     * @param abstr_from Abstraction from where to look
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int inFrontOfForPass(int abstr_target, int abstr_from) {
        SafeVector2D t_pos = getAbstractionPosition(abstr_target);
        SafeVector2D f_pos = getAbstractionPosition(abstr_from);

        if (t_pos != null && f_pos != null) {
            return inMinFrontOf(t_pos, f_pos, 5.0) ? 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * Is target given by x and y coordinates at least the minimum pass
     * distance in front of given player's position?
     *
     * @param x_target X coordinate of target position
     * @param y_target Y coordinate of target position
     * @param abstr_source Abstraction of reference player
     * @return 1 for true and 0 for false, -1 for invalid
     */
    @Condition
    public int inMinFrontOf(double x_target, double y_target, int abstr_source) {
        SafeVector2D source_pos = getAbstractionPosition(abstr_source);
        if (source_pos == null) {
            return -1;
        }

        Vector2D position = vector_pool_.retrieve();
        position.setCoordinates(x_target, y_target);

        boolean result = inMinFrontOf(position, source_pos, 5.0);
        vector_pool_.giveBack(position);

        return result ? 1 : 0;
    }

    /**
     * Is player in sector behind ball position?
     *
     * @param abstraction Abstraction of reference player
     * @return 1 for true and 0 for false
     */
    @Condition
    public int inSectorBehindBall(int abstraction) {
        SafeVector2D ppos = getAbstractionPosition(abstraction);
        SafeVector2D bpos = getAbstractionPosition(0);
        if (ppos == null || bpos == null) {
            return -1;
        }

        return inSectorBehindBall(ppos, bpos);
    }

    /**
     * Is the player within a distance around either enemys or own goal?
     * Depends on given abstraction sign.
     *
     * @param abstraction the players abstraction
     * @return 1 for true and 0 for false
     */
    @Condition
    public int withinScoreGoalDistance(int abstraction) {
        SafeVector2D pos = getAbstractionPosition(abstraction);
        if (pos == null) {
            return -1;
        } else {
            // Own players test the enemy penalty area (10), enemies test ours (1), and the ball
            // tests both.
            if (abstraction > 0) {
                return within(pos, 10);
            } else if (abstraction < 0) {
                return within(pos, 1);
            } else {
                return within(pos, 10, 1);
            }
        }
    }

    /**
     * Is the object within the dangerous area?
     */
    @Condition
    public int withinDangerousArea(int abstraction) {
        return withinFieldArea(abstraction, 21);
    }

    /**
     * Checks if two players are on the same side
     *
     * @return Result: 1 or 0 for success or not, -1 for error
     */
    @Condition
    public int onSameSide(int o1, int o2) {
        SafeVector2D position_1 = getAbstractionPosition(o1);
        SafeVector2D position_2 = getAbstractionPosition(o2);
        if (position_1 == null || position_2 == null) {
            return -1;
        }

        return onSameSide(position_1, position_2);
    }

    /**
     * Checks if player is on the left side
     *
     * @return Result: 1,0 for success or not, -1 for error
     */
    @Condition
    public int onLeftSide(int moving_object) {
        SafeVector2D position = getAbstractionPosition(moving_object);
        if (position == null) {
            return -1;
        }
        return onLeftSide(position) ? 1 : 0;
    }

    /**
     * Checks if player is on the right side
     *
     * @return Result: 1,0 for success or not, -1 for error
     */
    @Condition
    public int onRightSide(int moving_object) {
        SafeVector2D position = getAbstractionPosition(moving_object);
        if (position == null) {
            return -1;
        }
        return onRightSide(position) ? 1 : 0;
    }

    /**
     * Checks if player is on the left side of another player
     *
     * @param moving_object Abstraction of the player to check
     * @param moving_reference_object abstraction of the player to check side
     * @return Result: 1,0 for success or not, -1 for error
     */
    @Condition
    public int onLeftSideOf(int moving_object, int moving_reference_object) {
        SafeVector2D position = getAbstractionPosition(moving_object);
        SafeVector2D reference_position = getAbstractionPosition(moving_reference_object);
        if (position == null) {
            return -1;
        }
        return onLeftSideOf(position, reference_position) ? 1 : 0;
    }

    /**
     * Checks if player is on the right side of another player
     *
     * @param moving_object Abstraction of the player to check
     * @param moving_reference_object abstraction of the player to check side
     * @return Result: 1,0 for success or not, -1 for error
     */
    @Condition
    public int onRightSideOf(int moving_object, int moving_reference_object) {
        SafeVector2D position = getAbstractionPosition(moving_object);
        SafeVector2D reference_position = getAbstractionPosition(moving_reference_object);
        if (position == null) {
            return -1;
        }
        return onRightSideOf(position, reference_position) ? 1 : 0;
    }

    @Condition
    public int onWing(int from, int target) {
        SafeVector2D position_1 = getAbstractionPosition(from);
        SafeVector2D position_2 = getAbstractionPosition(target);
        if (position_1 == null || position_2 == null) {
            return -1;
        }

        return onWing(position_1, position_2);
    }

    @Condition
    public int targetCloserToWing(int self, int target) {
        SafeVector2D position_1 = getAbstractionPosition(self);
        SafeVector2D position_2 = getAbstractionPosition(target);
        if (position_1 == null || position_2 == null) {
            return -1;
        }

        return targetCloserToWing(position_1, position_2);
    }

    /**
     * Is this player offside?
     *
     * @param abstraction Abtraction of player to be checked
     * @return Result: 1 for yes, 0 for no, -1 for error
     */
    @Condition
    public int isOffside(int abstraction) {
        Player player = getTrustablePlayer(abstraction);
        Ball ball = getTrustableBall();
        if ((player == null) || (ball == null)) {
            return -1;
        } else {
            // Offside is judged against the opposing team of the player being tested.
            Player[] other_players = player.isOwn() ? getWorldState().getEnemyPlayers() : getWorldState().getOwnPlayers();
            return isOffside(player, ball, other_players, getPlayMode()) ? 1 : 0;
        }
    }

    /**
     * check if the object is near the out-of-play
     *
     * @param object object in question
     * @return -1 if the object is invalid, otherwise the result of the
     *  near out test
     */
    @Condition
    public int nearOut(int object) {
        SafeVector2D object_vec = getAbstractionPosition(object);
        if (object_vec == null) {
            return -1;
        } else {
            return nearOut(object_vec);
        }
    }

    @Condition
    public int onLine(int object1, int object2, int object3) {
        SafeVector2D vec1 = getAbstractionPosition(object1);
        SafeVector2D vec2 = getAbstractionPosition(object2);
        SafeVector2D vec3 = getAbstractionPosition(object3);

        if (vec1 != null && vec2 != null && vec3 != null) {
            // The distance of the first object from the line through the second and third objects.
            // Under 1.0 counts as on the line.
            double distance = Calculation.distancePointToLine(vec1.getX(), vec1.getY(), vec2.getX(), vec2.getY(),
                                                              vec3.getX(), vec3.getY());
            return (distance < 1.0) ? 1 : 0;
        } else {
            return -1;
        }
    }

    @Condition
    public int onBallGoalLine(int object) {
        SafeVector2D vec1 = getAbstractionPosition(object);
        if (vec1 == null) {
            return -1;
        } else {
            return onBallGoalLine(object, this.getWorldState());
        }
    }

    /**
     * Is the given enemy assigned to the own player?
     *
     * @param own_player_abstraction abstraction of the own player
     * @param enemy_abstraction abstraction of the enemy player
     * @return 1 if the enemy is the assigned one, 0 if not
     */
    @Condition
    public int isAssignedEnemy(int own_player_abstraction, int enemy_abstraction) {
        EnemyAssignment enemy_assignment = position_.getEnemyAssignment(getPlayMode());
        // The assignment is recomputed on every call from the current world state and roles, so
        // the answer always reflects this cycle.
        enemy_assignment.calculateEnemyAssignment(getWorldState(), game_system_.getRoles());

        if (enemy_assignment.hasAssignedEnemy(this.getRole(own_player_abstraction))) {
            return (enemy_assignment.getAssignedEnemyAbstraction(this.getRole(own_player_abstraction)) == enemy_abstraction) ? 1 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Returns the abstraction of the assigned enemy.
     *
     * @param own_player_abstraction abstraction of the own player
     * @param target abstraction of the assigned enemy
     * @return -2 if an enemy is assigned, else 0
     */
    @Condition
    public int getAssignedEnemy(int own_player_abstraction, Term target) {
        EnemyAssignment enemy_assignment = position_.getEnemyAssignment(getPlayMode());
        enemy_assignment.calculateEnemyAssignment(getWorldState(), game_system_.getRoles());

        if (enemy_assignment.hasAssignedEnemy(this.getRole(own_player_abstraction))) {
            // No unbind beforehand, so the target must arrive unbound.
            target.bind(new IntNumber(enemy_assignment.getAssignedEnemyAbstraction(this.getRole(own_player_abstraction))));
            return -2;
        } else {
            return 0;
        }
    }

    /**
     * Has the own player an assigned enemy?
     *
     * @param own_player_abstraction abstraction of the own player
     * @return 1 if an enemy is assigned, 0 if not
     */
    @Condition
    public int hasAssignedEnemy(int own_player_abstraction) {
        EnemyAssignment enemy_assignment = position_.getEnemyAssignment(getPlayMode());
        enemy_assignment.calculateEnemyAssignment(getWorldState(), game_system_.getRoles());

        return enemy_assignment.hasAssignedEnemy(this.getRole(own_player_abstraction)) ? 1 : 0;
    }

    @Condition
    public int getNearestEnemy(int own_abstraction, Term nearest_enemy) {
        Player player = getTrustablePlayer(own_abstraction);
        if (player == null) {
            return -1;
        }

        // No validity check on the nearest enemy. Its abstraction is bound even if the returned
        // player is not valid.
        nearest_enemy.bind(new IntNumber(getWorldState().getNearestEnemy(player).getAbstraction()));
        return -2;
    }

    @Condition
    public int isPlayOn() {
        return getPlayMode().isPlayOn() ? 1 : 0;
    }

    @Condition
    public int isPenaltySetupOwn() {
        return getPlayMode().isPenaltySetupOwn() ? 1 : 0;
    }

    @Condition
    public int isPenaltySetupEnemy() {
        return getPlayMode().isPenaltySetupEnemy() ? 1 : 0;
    }

    @Condition
    public int isPenaltyReadyOwn() {
        return getPlayMode().isPenaltyReadyOwn() ? 1 : 0;
    }

    @Condition
    public int isPenaltyReadyEnemy() {
        return getPlayMode().isPenaltyReadyEnemy() ? 1 : 0;
    }

    @Condition
    public int isPenaltyTakenOwn() {
        return getPlayMode().isPenaltyTakenOwn() ? 1 : 0;
    }

    @Condition
    public int isPenalty() {
        return getPlayMode().isPenalty() ? 1 : 0;
    }

    @Condition
    public int isPenaltyTakenEnemy() {
        return getPlayMode().isPenaltyTakenEnemy() ? 1 : 0;
    }

    @Condition
    public int isPenaltyScoredEnemy() {
        return getPlayMode().isPenaltyScoredEnemy() ? 1 : 0;
    }

    @Condition
    public int isPenaltyScoredOwn() {
        return getPlayMode().isPenaltyScoredOwn() ? 1 : 0;
    }

    @Condition
    public int isPenaltyMissedEnemy() {
        return getPlayMode().isPenaltyMissedEnemy() ? 1 : 0;
    }

    @Condition
    public int isPenaltyMissedOwn() {
        return getPlayMode().isPenaltyMissedOwn() ? 1 : 0;
    }

    @Condition
    public int isStandardKickOwn() {
        return getPlayMode().isStandardKickOwn() ? 1 : 0;
    }

    @Condition
    public int isStandardKickEnemy() {
        return getPlayMode().isStandardKickEnemy() ? 1 : 0;
    }

    @Condition
    public int beforeKickOff() {
        return getPlayMode().isBeforeKickOff() ? 1 : 0;
    }

    @Condition
    public int kickOffOwn() {
        return getPlayMode().isKickOffOwn() ? 1 : 0;
    }

    @Condition
    public int kickOffEnemy() {
        return getPlayMode().isKickOffEnemy() ? 1 : 0;
    }

    @Condition
    public int kickInOwn() {
        return getPlayMode().isKickInOwn() ? 1 : 0;
    }

    @Condition
    public int kickInEnemy() {
        return getPlayMode().isKickInEnemy() ? 1 : 0;
    }

    @Condition
    public int cornerKickOwn() {
        return getPlayMode().isCornerKickOwn() ? 1 : 0;
    }

    @Condition
    public int cornerKickEnemy() {
        return getPlayMode().isCornerKickEnemy() ? 1 : 0;
    }

    @Condition
    public int goalKickOwn() {
        return getPlayMode().isGoalKickOwn() ? 1 : 0;
    }

    @Condition
    public int goalKickEnemy() {
        return getPlayMode().isGoalKickEnemy() ? 1 : 0;
    }

    @Condition
    public int freeKickOwn() {
        return getPlayMode().isFreeKickOwn() ? 1 : 0;
    }

    @Condition
    public int freeKickOwnAfterGoalieCatch() {
        return getPlayMode().isFreeKickOwnAfterGoalieCatch() ? 1 : 0;
    }

    @Condition
    public int freeKickEnemy() {
        return getPlayMode().isFreeKickEnemy() ? 1 : 0;
    }

    @Condition
    public int freeKickEnemyAfterGoalieCatch() {
        return getPlayMode().isFreeKickEnemyAfterGoalieCatch() ? 1 : 0;
    }

    @Condition
    public int indirectFreeKickOwn() {
        return getPlayMode().isIndirectFreeKickOwn() ? 1 : 0;
    }

    @Condition
    public int indirectFreeKickEnemy() {
        return getPlayMode().isIndirectFreeKickEnemy() ? 1 : 0;
    }

    @Condition
    public int offsideOwn() {
        return getPlayMode().isOffsideOwn() ? 1 : 0;
    }

    @Condition
    public int offsideEnemy() {
        return getPlayMode().isOffsideEnemy() ? 1 : 0;
    }

    @Condition
    public int goalOwn() {
        return getPlayMode().isGoalOwn() ? 1 : 0;
    }

    @Condition
    public int goalEnemy() {
        return getPlayMode().isGoalEnemy() ? 1 : 0;
    }

    @Condition
    public int backPassOwn() {
        return getPlayMode().isBackPassOwn() ? 1 : 0;
    }

    @Condition
    public int backPassEnemy() {
        return getPlayMode().isBackPassEnemy() ? 1 : 0;
    }

    @Condition
    public int foulChargedOwn() {
        return getPlayMode().isFoulChargedOwn() ? 1 : 0;
    }

    @Condition
    public int foulChargedEnemy() {
        return getPlayMode().isFoulChargedEnemy() ? 1 : 0;
    }

    @Condition
    public int enemyGoalie(int abstraction) {
        // For one filtered team name the enemy goalie is expected at -11; for every other team at
        // -1.
        if (game_info_.getEnemyTeamNameFiltered().equalsIgnoreCase("ATH")) {
            return abstraction == -11 ? 1 : 0;
        } else {
            return abstraction == -1 ? 1 : 0;
        }
    }

    @Condition
    public int enemyTeamName(String team_name) {
        return team_name.equalsIgnoreCase(game_info_.getEnemyTeamNameFiltered()) ? 1 : 0;
    }


    /**
     * Sets the cycles to next intercept to term
     */
    @Condition
    public int getCyclesToNextIntercept(Term cycles) {
        cycles.bind(new IntNumber(position_.getCyclesToNextIntercept(getWorldState())));
        return -2;
    }

    /**
     * Checks if cycles to next intercept are less than cycles
     */
    @Condition
    public int cyclesToNextInterceptLessThan(int cycles) {
        // Strictly less than the given cycle count.
        return position_.getCyclesToNextIntercept(getWorldState()) < cycles ? 1 : 0;
    }

    @Condition
    public int canReachPositionWithinCycles(int abstraction, double x, double y, int cycles) {

        Player player = getTrustablePlayer(abstraction);
        if (player == null) {
            return -1;
        } else {
            Vector2D position = vector_pool_.retrieve();
            position.setCoordinates(x, y);
            boolean result = canReachPositionWithinCycles(player, position, cycles);
            vector_pool_.giveBack(position);
            return result ? 1 : 0;
        }
    }

    @Condition
    public int getFirstGoalKickPostion(Term x, Term y) {
        SafeVector2D first_goal_kick_position = position_.getFirstGoalKickPosition();
        return bindPositionToTerms(first_goal_kick_position, x, y);
    }

    @Condition
    public int getSecondGoalKickPostion(Term x, Term y) {
        SafeVector2D second_goal_kick_position = position_.getSecondGoalKickPosition(this.getWorldState());
        return bindPositionToTerms(second_goal_kick_position, x, y);
    }

    @Condition
    public int getMarkingPositionOnDefenseLineForEnemyWithBall(int enemy_abstraction, Term x, Term y) {
        Player enemy = getTrustablePlayer(enemy_abstraction);
        Ball ball = getTrustableBall();

        if ((enemy == null) || (ball == null)) {
            return 0;
        } else {
            int result = 0;

            Vector2D marking_position = vector_pool_.retrieve();
            if (position_.getMarkingPositionOnDefenseLineForEnemyWithBall(marking_position, this.getWorldState())) {
                result = bindPositionToTerms(marking_position, x, y);
            }
            vector_pool_.giveBack(marking_position);

            return result;
        }
    }

    @Condition
    public int getMarkingPositionOnDefenseLineForEnemyWithoutBall(int enemy_abstraction, Term x, Term y) {
        Player enemy = getTrustablePlayer(enemy_abstraction);
        Ball ball = getTrustableBall();

        if ((enemy == null) || (ball == null)) {
            return 0;
        } else {
            int result = 0;

            Vector2D marking_position = vector_pool_.retrieve();
            if (position_.getMarkingPositionOnDefenseLineForEnemyWithoutBall(marking_position, enemy, this.getWorldState())) {
                result = bindPositionToTerms(marking_position, x, y);
            }
            vector_pool_.giveBack(marking_position);

            return result;
        }
    }

    @Condition
    public int getMarkingPositionForEnemyWithBallInFrontOfOwnGoal(int enemy_abstraction, Term x, Term y) {
        Player enemy = getTrustablePlayer(enemy_abstraction);
        Ball ball = getTrustableBall();
        if ((enemy == null) || (ball == null)) {
            return 0;
        } else {
            int result = 0;

            Vector2D marking_position = vector_pool_.retrieve();
            if (position_.getMarkingPositionForEnemyWithBallInFrontOfOwnGoal(marking_position, this.getWorldState())) {
                result = bindPositionToTerms(marking_position, x, y);
            }
            vector_pool_.giveBack(marking_position);

            return result;
        }
    }

    @Condition
    public int getMarkingPositionForEnemyWithoutBallInFrontOfOwnGoal(int enemy_abstraction, Term x, Term y) {
        Player enemy = getTrustablePlayer(enemy_abstraction);
        Ball ball = getTrustableBall();

        if ((enemy == null) || (ball == null)) {
            return 0;
        } else {
            int result = 0;

            Vector2D marking_position = vector_pool_.retrieve();
            if (position_.getMarkingPositionForEnemyWithoutBallInFrontOfOwnGoal(marking_position, enemy, this.getWorldState())) {
                result = bindPositionToTerms(marking_position, x, y);
            }
            vector_pool_.giveBack(marking_position);

            return result;
        }
    }

    @Condition
    public int getBlockingPosition(int enemy_abstraction, Term x, Term y) {
        Player enemy = getTrustablePlayer(enemy_abstraction);
        Ball ball = getTrustableBall();
        if ((enemy == null) || (ball == null)) {
            return 0;
        } else {
            int result = 0;

            Vector2D blocking_position = vector_pool_.retrieve();
            if (position_.getBlockingPosition(blocking_position, enemy, this.getBall())) {
                result = bindPositionToTerms(blocking_position, x, y);
            }
            vector_pool_.giveBack(blocking_position);

            return result;
        }
    }

    @Condition
    public int runningPassPossible(int ball_holder, int target_player, double targetX, double targetY) {
        // TODO implemetation
        return 1;
    }

    @Condition
    public int runningTurn(int ball_holder, double targetX, double targetY, Term turn) {
        if (turn.isBound()) {
            turn.unbind();
        }

        // Compares absolute angles, so mirrored directions such as +30 and -30 count as the same.
        // A difference above 25 degrees binds 1 (turn needed).
        if (Math.abs(Math.abs(this.getWorldState().getPlayer(ball_holder).getPosition().angleToDestination(new SafeVector2D(targetX, targetY)))
                - Math.abs(this.getWorldState().getPlayer(ball_holder).getHeadFacingDirection()))
                > 25.0) {
            turn.bind(new Term(1));
        } else {
            turn.bind(new Term(0));
        }

        // Always succeeds. The decision is carried in the bound term.
        return 1;
    }

    /**
     * returns the strategic position during play on, using the predicted
     * ball position at next intercept.
     * @param own_abstraction abstraction of the calling player
     * @param x the x desired target coordinate
     * @param y the y desired target coordinate
     * @return 0 if the ball is not trustable, else -2
     */
    @Condition
    public int getStrategicPositionPlayOn(int own_abstraction, Term x, Term y) {
        if (!isBallTrustable()) {
            return 0;
        }

        Vector2D strategic_position = vector_pool_.retrieve();
        position_.getStrategicPositionPlayOnWithPredictedBall(strategic_position, this.getWorldState(), this.getRole(own_abstraction));
        int result = bindPositionToTerms(strategic_position, x, y);
        vector_pool_.giveBack(strategic_position);

        return result;
    }

    /**
     * Returns the strategic position during standard situation. 
     *
     * @param own_abstraction abstraction of the calling player
     * @param x x coordinate of the strategic position
     * @param y y coordinate of the strategic position
     * @return 0 if the ball is not trustable, else -2
     */
    @Condition
    public int getStrategicPositionStandardSituation(int own_abstraction, Term x, Term y) {
        if (!this.isBallTrustable()) {
            return 0;
        }

        Vector2D strategic_position = vector_pool_.retrieve();
        this.position_.getStragicPositionStandardSituation(strategic_position, this.getWorldState().getBall(), this.getRole(own_abstraction), this.getPlayMode());
        int result = bindPositionToTerms(strategic_position, x, y);
        vector_pool_.giveBack(strategic_position);

        return result;
    }

    /**
     * predict the ball pos at the next intercept (just the x part) and check
     * if it is behind our offside line, using a tolerance.
     *
     * @return 1 if behind, 0 otherwise
     */
    @Condition
    public int predictedBallBehindOwnOffsideLine() {
        // The scratch ball is shared by all the predicted-ball conditions. Its contents are valid
        // only until the next such call.
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());

        // A tolerance of 2.0 is used for both offside lines.
        return behindOwnOffsideLine(ball_at_intercept.getPosition().getX(), PREDICTED_BALL_BEHIND_OFFSIDE_LINE_TOLERANCE) ? 1 : 0;
    }

    /**
     * predict the ball pos at the next intercept (just the x part) and check
     * if it is behind the enemy offside line, using a tolerance.
     *
     * @return 1 if behind, 0 otherwise
     */
    @Condition
    public int predictedBallBehindEnemyOffsideLine() {
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());

        return behindEnemyOffsideLine(ball_at_intercept.getPosition().getX(), PREDICTED_BALL_BEHIND_OFFSIDE_LINE_TOLERANCE) ? 1 : 0;
    }

    /**
     * Is the given x coordinate behind the enemy offside line?
     *
     * @return 1 if behind, 0 otherwise
     */
    @Condition
    public int behindEnemyOffsideLine(double target_x) {
        return behindEnemyOffsideLine(target_x, 0.0) ? 1 : 0;
    }

    /**
     * predict the ball pos at the next intercept (just the x part) and check
     * if it is near or behind the enemy offside-line
     * 
     * @return 1 if near or behind the enemy offside-line, 0 otherwise
     */
    @Condition
    public int predictedBallNearOrBehindEnemyOffsideLine() {
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());

        // Counts as near once the predicted x is within 10.0 in front of the enemy offside line,
        // or beyond it.
        return (ball_at_intercept.getPosition().getX() > SituationAnalysis.getEnemiesOffsideLine(getBall(), getWorldState().getEnemyPlayers(), getPlayMode()) - PREDICTED_BALL_NEAR_OFFSIDE_LINE_TOLERANCE) ? 1 : 0;
    }

    /**
     * predict the ball pos at the next intercept and check if it is within
     * the dangerous zone
     *
     * @return 1 if ball pos is within dangerous zone, 0 otherwise
     */
    @Condition
    public int predictedBallWithinDangerousZone() {
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());

        // Area 21 is the same dangerous area that withinDangerousArea uses.
        return FieldAreas.isWithin(ball_at_intercept.getPosition(), 21) ? 1 : 0;
    }

    @Condition
    public int getPredictedBallPosition(Term x, Term y) {
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());

        return bindPositionToTerms(ball_at_intercept.getPosition(), x, y);
    }

    /**
     * predict the ball pos at the next intercept and check if our player
     * is far behind the defense line.
     */
    @Condition
    public int farBehindOwnDefenseLine(int player_abstraction) {
        Player player = getTrustablePlayer(player_abstraction);
        if (player == null) {
            return -1;
        }
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());
        double defense_line = position_.getStrategicDefenseLine(ball_at_intercept);

        // Far behind means more than 3.0 on the own-goal side of the strategic defense line.
        return (player.getPosition().getX() < (defense_line - FAR_BEHIND_DEFENSE_LINE)) ? 1 : 0;
    }

    /**
     * predict the ball pos at the next intercept and check if our player
     * is near the defense line.
     */
    @Condition
    public int nearOwnDefenseLine(int player_abstraction) {
        Player player = getTrustablePlayer(player_abstraction);
        if (player == null) {
            return -1;
        }
        Ball ball_at_intercept = dummy_ball_;
        position_.getPredictedBallAtNextIntercept(ball_at_intercept, getWorldState());
        double defense_line = position_.getStrategicDefenseLine(ball_at_intercept);

        // Within 3.0 on either side of the line.
        return (Math.abs(defense_line - player.getPosition().getX()) < NEAR_DEFENSE_LINE) ? 1 : 0;
    }

    /**
     * Is the given position more dangerous than the position of the player?
     *
     * @param x the x desired target coordinate
     * @param y the y desired target coordinate
     */
    @Condition
    public int positionMoreDangerous(int own_abstraction, double x, double y) {
        SafeVector2D position1 = getAbstractionPosition(own_abstraction);
        SafeVector2D position2 = new SafeVector2D(x, y);
        if (position1 == null) {
            return -1;
        }

        // Both threat values are taken from the same side's view (true), so the comparison is
        // consistent.
        return (SituationAnalysis.getThreatValueForPoint(position2, true) > SituationAnalysis.getThreatValueForPoint(position1, true)) ? 1 : 0;
    }

    /**
     * returns the player or ball position for the given abstraction. if the
     * object's position is not reliable at the moment null is returned.
     *
     * @param abstraction abstraction of the object
     * @return position (may be null if the object is not reliable at the
     *  moment)
     */
    protected SafeVector2D getAbstractionPosition(int abstraction) {
        MovingObject object = this.getTrustableMovingObject(abstraction);
        if (object == null) {
            return null;
        } else {
            return object.getPosition();
        }
    }

    /**
     * returns a trustable player. if the player is not trustable at the
     * moment null is returned.
     * 
     * @param abstraction abstraction of the object
     * @return player (may be null if the player is not reliable at the moment)
     */
    protected Player getTrustablePlayer(int abstraction) {
        Player player = getWorldState().getPlayer(abstraction);
        // isTrustful returns an int, and only 1 counts as trusted.
        if (isTrustful(player, getCycle()) == 1) {
            return player;
        } else {
            return null;
        }
    }

    protected Ball getTrustableBall() {
        Ball ball = getBall();
        if (isTrustful(ball, getCycle()) == 1) {
            return ball;
        } else {
            return null;
        }
    }

    /**
     * is the ball trustable in the current cycle.
     *
     * @return true if ball position is trustable, false if not.
     */
    protected boolean isBallTrustable() {
        return isTrustful(getBall(), getCycle()) == 1;
    }


    /**
     * returns a trustable moving object: the ball for abstraction 0,
     * otherwise the player.
     *
     * @param abstraction  abstraction of the object
     * @return MovingObject (may be null if the object is not reliable at the
     *  moment)
     */
    protected MovingObject getTrustableMovingObject(int abstraction) {
        // Abstraction 0 always means the ball. Any other value, positive or negative, is looked up
        // as a player.
        if (abstraction == 0) {
            return getTrustableBall();
        } else {
            return getTrustablePlayer(abstraction);
        }
    }

    /**
     * sets x to x+offset, i.e. offset is added to the current x coordinate of the current player
     *
     * @param abstraction the player's abstraction
     * @param offset the offset
     * @param newX x+offset will be bound to newX
     * @return 1
     */
    @Condition
    public int setX(int abstraction, double offset, Term newX) {
        if (newX.isBound()) {
            newX.unbind();
        }

        // No trust check, so the last known position is used however old it is.
        double oldX = this.getWorldState().getPlayer(abstraction).getPosition().getX();
        newX.bind(new DoubleNumber(oldX + offset));

        return 1;
    }

    /**
     * sets y to y+offset, i.e. offset is added to the current y coordinate of the current player
     *
     * @param abstraction  the players's abstraction
     * @param offset the offset
     * @param newY y+offset will be bound to newY
     * @return 1
     */
    @Condition
    public int setY(int abstraction, double offset, Term newY) {
        if (newY.isBound()) {
            newY.unbind();
        }

        double oldY = this.getWorldState().getPlayer(abstraction).getPosition().getY();
        newY.bind(new DoubleNumber(oldY + offset));

        return 1;
    }
    

    /**
     * checks if the x coordinate of the given player moved by offset along
     * the x axis is within the inner field
     *
     * @param abstraction the player's abstrcation
     * @param offset the distance by which the player's x coordinate should change
     * @return 1 if within the playing field, 0 else
     */
    @Condition
    public int isPlayerActionXWithinField(int abstraction, double offset) {
	    
    	double oldX =this.getWorldState().getPlayer(abstraction).getPosition().getX();
        // Only x is tested, with y fixed to 0, and the margin is 0.0 (right at the border).
        SafeVector2D xVector = new Vector2D(oldX + offset, 0);

        return this.withinInnerField(xVector, 0.0);
    }

    /**
     * checks if the y coordinate of the given player moved by offset along
     * the y axis is within the inner field
     *
     * @param abstraction the player's abstrcation
     * @param offset the distance by which the player's y coordinate should change
     * @return 1 if within the playing field, 0 else
     */
    @Condition
    public int isPlayerActionYWithinField(int abstraction, double offset) {
        double oldY = this.getWorldState().getPlayer(abstraction).getPosition().getY();
        // Only y is tested, with x fixed to 0.
        SafeVector2D yVector = new Vector2D(0, oldY + offset);

        return this.withinInnerField(yVector, 0.0);
    }

    /**
     * A gate can be set in order to only allow a certain action to be
     * performed by one certain unum.
     *
     * @param abstration the requested unum gate or abstraction
     * @return  1 if the gate is opened and player is supposed to take the defined
     *  action, 0 if the gate is closed.
     */
    @Condition
    public int gate(int abstration) {
        // Opens only for the running agent's own abstraction, so exactly one player acts on a
        // gated rule.
        return game_info_.getAbstraction() == abstration ? 1 : 0;
    }

    @Condition
    public int preferredPassPartner(int self_abstraction, int teammate_abstraction) {
        PlayerRole self_role = getRole(self_abstraction);
        PlayerRole teammate_role = getRole(teammate_abstraction);

        return (self_role.isPreferredPassPartner(teammate_role)) ? 1 : 0;
    }

    @Condition
    public int supportedPlayer(int self_abstraction, int teammate_abstraction) {
        PlayerRole self_role = getRole(self_abstraction);
        PlayerRole teammate_role = getRole(teammate_abstraction);

        return (self_role.isSupportedPlayer(teammate_role)) ? 1 : 0;
    }

    @Condition
    public int useRoleRotation() {
        return team_model_.useRoleRotation() ? 1 : 0;
    }

    @Condition
    public int hasMoreInitialChanges() {
        // The conditions from here on always return 0, so any rule depending on them never fires.
        return 0;
    }

    @Condition
    public int changePlayersAllowed() {
        return 0;
    }

    @Condition
    public int timeForSendingAssignments() {
        return 0;
    }

    @Condition
    public int hasSendedGoalKickPosition() {
        return 0;
    }

    @Condition
    public int allowedToSendGoalkickPosition() {
        return 0;
    }
    
    @Condition
    public int teamNamesReceived() {
        return 0;
    }
    
    @Condition
    public int teamNamesSent() {
        return 0;
    }
    
    public int setTeamNamesSent() {
        return 0;
    }
    
    @Condition
    public int setEnemyAssignmentSent() {
        return 0;
    }
    
    @Condition
    public int clearEnemyAssignmentSent() {
        return 0;
    }
    
    @Condition
    public int hasEnemyAssignmentSent() {
        return 0;
    }
    
    @Condition
    public int hasFreeformMessages() {
        return 0;
    }
    
    @Condition
    public int allowedToSendFreeformMessages() {
        return 0;
    }
}
