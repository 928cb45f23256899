package valravio.system.tactics.position;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valravio.system.GameInfo;
import valravio.system.lowlevel.DirectPass;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.Score;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.position.criteria.CanScoreCriterion;
import valravio.system.tactics.position.criteria.Criterion;
import valravio.system.tactics.position.criteria.DangerousCriterion;
import valravio.system.tactics.position.criteria.DirectPassPossibleCriterion;
import valravio.system.tactics.position.criteria.FewCyclesToInterceptCriterion;
import valravio.system.tactics.position.criteria.FreeWayToGoalCriterion;
import valravio.system.tactics.position.criteria.KeepAwayFromOutlineCriterion;
import valravio.system.tactics.position.criteria.KeepFormationCriterion;
import valravio.system.tactics.position.criteria.MaxDistanceToEnemyCriterion;
import valravio.system.tactics.position.criteria.NearCurrentPositionCriterion;
import valravio.system.tactics.position.criteria.NearOffsideLineCriterion;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This calculation lays a grid of "positions" around the parent position.
 * Criteria are defined. Each criterion assigns a value to every grid-position,
 * reflecting how good this position is regards to this criterion. These
 * assigned values are saturated (0..1) and stored seperately in the grid-
 * positions.
 *
 * To finally find the best position to go (= grid-position with the highest
 * saturated and weighted criteria-values) an algorithm evaluates the values of
 * the grid-positions.
 */
public class OffensivePositionCalculation extends LowlevelPositionCalculation {
    /**
     * Shared by all instances and used for missing-weight and invalid-value reports.
     */
    private static ValraVioLogger logger = ValraVioLogger.getLogger(OffensivePositionCalculation.class);

    /**
     * The grid will be GRID_SIZE * GRID_SIZE.
     * Actually the (0,0) grid position is the bottom left grid position.
     */
    private static final int GRID_SIZE = 5;

    /**
     * Grid spacing in field units. For example, at 1.8 a 5x5 grid spans ±3.6 around the parent
     * position.
     */
    private static final double DEFAULT_GRID_RESOLUTION = 1.8;
    /**
     * Used outside play on, so the 5x5 grid spans ±4.0 around the parent position.
     */
    private static final double DEFAULT_GRID_RESOLUTION_NON_PLAYON = 2.0;
    /**
     * changeGridResolution clamps every requested resolution into this range.
     */
    private static final double MIN_GRID_RESOLUTION = 1.0;
    private static final double MAX_GRID_RESOLUTION = 5.0;


    /* Parameters for the calculation--------------------------------------- */
    /** If we need more cycles, take the interception position. */
    private static final int MAX_CYCLES_TO_INTERCEPT_TO_ENABLE = 5;


    /* Objects needed by the calculation */
    private LowlevelCalc lowlevel_calc_;
    private ServerParameters server_parameters_;

    /** The actual grid. */
    private double [][] grid_ = new double[GRID_SIZE][GRID_SIZE];

    /** The wanted distance between two grid-positions. */
    private double grid_resolution_;


    /** The current weights for the position criteria */
    private OffensivePositionWeights position_weights_;
    /**
     * Weights for intercept_criteria_, loaded from a separate file and applied in
     * applyInterceptWeights.
     */
    private OffensivePositionWeights intercept_weights_;


    /** All the active criteria. */
    private List<Criterion> position_criteria_ = new ArrayList<Criterion>();
    /**
     * Scored only by getOffensiveValueForInterceptPosition and never in the grid search.
     */
    private List<Criterion> intercept_criteria_ = new ArrayList<Criterion>();



    /**
     * Scratch vectors. reuse_vector_1_ is overwritten as the parent position on every intercept
     * evaluation.
     */
    Vector2D reuse_vector_1_ = new Vector2D();
    Vector2D reuse_vector_2_ = new Vector2D();
    Vector2D reuse_vector_3_ = new Vector2D();



    public OffensivePositionCalculation(LowlevelPositionCalculation parent_position_calculation,
            DirectPass pass,
            Score score,
            LowlevelCalc lowlevel_calc,
            ServerParameters server_parameters,
            GameInfo game_info,
            Roles roles) {
        super(parent_position_calculation, roles);

        lowlevel_calc_ = lowlevel_calc;
        server_parameters_ = server_parameters;

        // Weights must be loaded before applyDefaultWeights runs below, or it would read a null
        // field.
        loadWeights();

        // The default criteria
        position_criteria_.add(new NearOffsideLineCriterion());
        position_criteria_.add(new KeepAwayFromOutlineCriterion());
        position_criteria_.add(new FreeWayToGoalCriterion());
        position_criteria_.add(new KeepFormationCriterion());
        position_criteria_.add(new MaxDistanceToEnemyCriterion());
        position_criteria_.add(new DirectPassPossibleCriterion(pass, server_parameters));
        position_criteria_.add(new CanScoreCriterion(score));
        position_criteria_.add(new DangerousCriterion());


        // The intercept criteria are separate instances from the position criteria, so each list
        // carries its own weights.
        intercept_criteria_.add(new KeepAwayFromOutlineCriterion());
        intercept_criteria_.add(new FreeWayToGoalCriterion());
        intercept_criteria_.add(new KeepFormationCriterion());
        intercept_criteria_.add(new DangerousCriterion());
        intercept_criteria_.add(new NearCurrentPositionCriterion());
        intercept_criteria_.add(new FewCyclesToInterceptCriterion());

        // Sets the resolution before any grid position is computed. getPosition resets it each
        // call anyway.
        changeGridResolution(DEFAULT_GRID_RESOLUTION);
        // Only the position criteria get default weights here. Intercept criteria keep their
        // initial weight until applyInterceptWeights runs.
        applyDefaultWeights();
    }

    /**
     * Relative paths, resolved against the working directory. A missing file only prints a stack
     * trace and leaves the weight sets empty.
     */
    public void loadWeights() {
        // TODO get filenames from game system file.
        position_weights_ = new OffensivePositionWeights("data/standard/formations/offensive-weights.conf");
        intercept_weights_ = new OffensivePositionWeights("data/standard/formations/intercept.conf");
    }

    /**
     * Returns the live list, so changes made by callers affect the calculation.
     */
    public List<Criterion> getCriteria () {
        return position_criteria_;
    }


    /**
     * Get the optimum position depending on the criteria. If this fails (or if
     * there are no criteria) the parent position will be returned.
     *
     * @param own_player me.
     */
    @Override
    public void getPosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state, int cycles_to_intercept) {
        // Allocated per call because getParentPosition may use the reuse vectors.
        Vector2D parent_position = new Vector2D();
        Vector2D current_grid_position = new Vector2D();

        getParentPosition(parent_position, own_player, role, world_state, cycles_to_intercept);
        // Weights must be chosen before isEnabled, because it sums the weights to decide whether
        // any criterion counts.
        applyWeights(own_player, role, world_state.getPlayMode(), parent_position);

        // Falls back to the parent position when there is nothing to score or when interception
        // takes more than MAX_CYCLES_TO_INTERCEPT_TO_ENABLE cycles.
        if (position_criteria_.size() == 0 || !isEnabled(cycles_to_intercept)) {
            parent_position.writeInto(target);
            return;
        }

        // Use a bigger grid resolution when not in play on.
        changeGridResolution(world_state.getPlayMode().isPlayOn() ?
                DEFAULT_GRID_RESOLUTION :
                DEFAULT_GRID_RESOLUTION_NON_PLAYON);

        // Every cell is written in the loop below anyway. Clearing also guarantees zeros if the
        // loop bounds change.
        clearGrid();

        for (int x=0; x < GRID_SIZE; x++) {
            for (int y=0; y < GRID_SIZE; y++) {
                getGridPosition(current_grid_position, parent_position, x, y);
                // Invalid positions score 0.0, which getMaximumGridPosition treats as "no choice".
                grid_[x][y] = getPositionValue(current_grid_position, parent_position, own_player, role, world_state, cycles_to_intercept);
            } // for y
        } // for x

        // False means every cell scored 0, and the parent position is used instead.
        if (!getMaximumGridPosition(target, parent_position)) {
            parent_position.writeInto(target);
        }
    }

    /**
     * Check if it makes sense for me to go to that position instead of some
     * location near that.
     */
    public boolean isGoodPosition(SafeVector2D target_position, Player own_player,
            PlayerRole role, WorldState world_state, int cycles_to_intercept) {
        Vector2D parent_position = new Vector2D();
        getParentPosition(parent_position, own_player, role, world_state, cycles_to_intercept);

        // An absolute threshold on the weighted sum, not normalised by
        // getGridMaximumPossibleValue.
        return getPositionValue(target_position, parent_position,
                own_player, role, world_state, cycles_to_intercept) > 0.2;
    }

    /**
     * This is where the real calculation goes on. It loops through all the
     * criteria and sums up the results from the criteria.
     */
    private double getPositionValue(SafeVector2D target_position, SafeVector2D parent_position,
            Player own_player, PlayerRole role, WorldState world_state, int cycles_to_intercept) {
        double position_value = 0.0;
        // Computed once per evaluated position, which means 25 times per grid search.
        double offside_line = SituationAnalysis.getEnemiesOffsideLine(world_state.getBall(),
                world_state.getEnemyPlayers(), world_state.getPlayMode());

        // An invalid position scores exactly 0 without any criterion being consulted.
        if (isPositionValid(own_player, target_position, world_state.getBall(), offside_line, cycles_to_intercept)) {
            for (Criterion criterion : position_criteria_) {
                if (criterion.isEnabled()) {
                    double criterion_value = criterion.apply(
                            target_position, own_player, role, world_state, parent_position, cycles_to_intercept);

                    // Tell if a value is invalid.
                    if (criterion_value < 0.0 || criterion_value > 1.0) {
                        // Out-of-range values are reported but still summed, not clamped.
                        System.err.println(String.format(
                                "OffensivePositionCalculation: Invalid value %f in criterion %s.",
                                criterion_value, criterion.getName()));
                    }

                    // With values in 0..1 the sum is bounded by getGridMaximumPossibleValue.
                    position_value += criterion_value * criterion.getWeight();
                } // if
            } // for criteria
        } // if position is valid

        return position_value;
    }

    /**
     * Returns the position with the overall "best" position in the grid. I.e.
     * the position with the highest value will be chosen. If the maximum
     * value occurs more than once, the last one scanned is taken.
     *
     * If the maximum value is 0.0, the position will not be changed and the
     * method returns false.
     *
     * @param target target position object to put the chosen position into.
     * @param grid_center A point indicating the center of the grid.
     * @return true if all went well and the target field has been written.
     */
    private boolean getMaximumGridPosition(Vector2D target, SafeVector2D grid_center) {
        // Index 0,0 with max_val 0 is the starting point. The >= comparison lets zero cells
        // overwrite it, but max_val == 0 is rejected below.
        int max_x = 0;
        int max_y = 0;
        double max_val = 0.0;

        // searching for the max. values
        for (int x=(GRID_SIZE - 1); x >= 0; x--) {
            for (int y=0; y < GRID_SIZE; y++) {
                // Because x runs downward and ties overwrite, an equal maximum at a lower x wins.
                // Among equal values with the same x, the highest y wins.
                if (grid_[x][y] > max_val || grid_[x][y] == max_val) {
                    max_val = grid_[x][y];
                    max_x = x;
                    max_y = y;
                }
            } // for y
        } // for x

        // "return false" if all grid positions are 0
        if (max_val == 0.0) {
            // Negative sums (from out-of-range criteria) also never rise above the 0 start, so an
            // all-negative grid returns false too.
            return false;
        }

        // Convert grid coordinates to soccer ground coordinates
        getGridPosition(target, grid_center, max_x, max_y);
        return true;
    }

    /**
     * This method calculates whether a given position on the field is a
     * valid position for me, to go.
     *
     * Conditions:
     * - position is in the field (means !isOutOfBounds)
     * - position is not inside the own penalty area
     * - position is not due to offside
     * - position is farther away then 3 meters of the ball
     * - position is reachable
     * NOTE: A position in the corner is NOT invalid !
     *
     * @return true if the given point is valid
     * @param player me.
     * @param position the position in field coordinates.
     * @param ball the ball object
     */
    private boolean isPositionValid(Player player, SafeVector2D position, Ball ball, double offside_line, int cycles_to_intercept) {
        // The numbers are FieldAreas area ids. Reachability is checked last because it is the
        // costly prediction.
        return (
                // in the field
                FieldAreas.isWithin(position, 14) &&
                // not in own penalty box
                !FieldAreas.isWithin(position, 1) &&
                // not offside
                position.getX() < offside_line && // FIXME: All players should be at least 2 meters away from the line?
                // position is farther away then 3 meters of the ball.
                position.distance(ball.getPosition()) > 3.0 &&
                // position is reachable
                isPositionReachable(player, ball, position, cycles_to_intercept)
        );
    }


    /**
     * Checks if I should be able to reach the position if <code>cycles</code>
     * cycles can be used and the ball should have a certain way to go.
     */
    private boolean isPositionReachable (Player player, Ball ball, SafeVector2D position, int cycles_to_intercept) {
        // Allows the player at least 3 cycles, or the intercept time plus the ball's travel time,
        // whichever is larger.
        return lowlevel_calc_.predictExactCyclesToPoint(player, position) <= Math.max(3, cycles_to_intercept + minCyclesForBallToReachPosition(ball, position));
    }

    /** Returns how many cycles the ball needs to reach a position. */
    private int minCyclesForBallToReachPosition(Ball ball, SafeVector2D position) {
        // A lower bound that assumes top ball speed, truncated. For example, 8.0 / 3.0 gives 2
        // cycles.
        return (int) (ball.getPosition().distance(position) / server_parameters_.getBallSpeedMax());
    }

    /**
     * Writes the soccerground coordinates of the given grid position into
     * <code>target</code>.
     *
     * @param target object to write the coordinates into
     * @param grid_center the coordinate of the center of the grid
     * @param x x-coordinate (of grid: 0 <= x < GRID_SIZE)
     * @param y y-coordinate (of grid 0 <= y < GRID_SIZE)
     */
    public void getGridPosition (Vector2D target, SafeVector2D grid_center, int x, int y) {
        grid_center.writeInto(target);
        // GRID_SIZE/2 is integer 2, so indices 0..4 map to offsets -2..+2 resolution steps, and
        // x=2,y=2 is the centre itself.
        target.addToX((x - GRID_SIZE/2) * grid_resolution_);
        target.addToY((y - GRID_SIZE/2) * grid_resolution_);
    }

    // TODO: Replace this with a grid class and modify and load it each cycle.
    private void clearGrid() {
        for (int x=0; x < GRID_SIZE; x++) {
            for (int y=0; y < GRID_SIZE; y++) {
                grid_[x][y] = 0.0;
            }
        }
    }

    // debug
    public void printGrid () {
        for (int y=0; y < GRID_SIZE; y++) {
            for (int x=0; x < GRID_SIZE; x++) {
                System.out.print(grid_[x][y] + "\t");
            } // for x
            System.out.println();
        } // for y
    }

    // debug #2
    public void printCriteria () {
        System.out.println("Current criteria weight:");
        for (Criterion criterion : position_criteria_) {
            System.out.println(criterion.toString());
        }
    }

    /**
     * Exposes the live array, which is overwritten on the next getPosition.
     */
    public final double[][] getGrid() {
        return this.grid_;
    }

    /**
     * Sets the current weights found in weightFactors to the criteria in the
     * criteria list.
     */
    private void applyWeights(Map<String, Double> weights, List<Criterion> criteria) {
        for (Criterion criterion : criteria) {
            Double weight = weights.get(criterion.getName());
            // A criterion without an entry keeps its previous weight. It is not reset to zero.
            if (weight != null) {
                criterion.setWeight(weight);
            } else {
                logger.error("No weight found for criterion %s.", criterion.getName());
            }
        }
    }

    private void applyDefaultWeights() {
        applyWeights(position_weights_.getWeightsForIdentifier("default"),
                position_criteria_);
    }

    public void applyWeights(Player player, PlayerRole role, PlayMode play_mode, SafeVector2D parent_position) {
        // Stays empty when no zone matches, which forms keys such as "role//playon" that are then
        // likely to miss.
        String location = "";
        String play_mode_string = play_mode.isPlayOn() ? "playon" : "non-playon";

        // The own indirect free kick overrides the non-playon label.
        if (play_mode.isIndirectFreeKickOwn()) {
            play_mode_string = "indirect-free-kick";
        }

        // Find the zone of the parent position.
        if (FieldAreas.isWithin(parent_position, 23)) {
            location = "pressing-zone";
        }

        // The attacking zone overrides the pressing zone. The enemy penalty area is used only when
        // the position is not inside the attacking zone.
        if (FieldAreas.isWithin(parent_position, 24)) {
            location = "attacking-zone";
        } else if (FieldAreas.isWithin(parent_position, 10)) {
            location = "enemy-penalty";
        }

        // The lookup order is: role/zone/mode, then all/zone/mode, then role/unspecified/mode,
        // then all/unspecified/mode, then all/unspecified with plain playon or non-playon, and
        // finally "default".
        Map<String, Double> weights =
            position_weights_.getWeightsForIdentifier(role.getRoleType() + "/" + location + "/" + play_mode_string);

        // Fallback: get weights for all roles.
        if (weights == null) {
            weights = position_weights_.getWeightsForIdentifier("all/" + location + "/" + play_mode_string);
        }

        // Fallback: myrole/unspecified/specialplaymode
        if (weights == null) {
            weights = position_weights_.getWeightsForIdentifier(role.getRoleType() + "/unspecified/" + play_mode_string);
        }

        // Fallback: all/unspecified/playmode
        if (weights == null) {
            weights = position_weights_.getWeightsForIdentifier("all/unspecified/" + play_mode_string);
        }

        // Fallback: all/unspecified/playon or non-playon
        if (weights == null) {
            // This differs from the previous step only when play_mode_string was replaced by
            // indirect-free-kick.
            weights = position_weights_.getWeightsForIdentifier("all/unspecified/" +
                    (play_mode.isPlayOn() ? "playon" : "non-playon"));
        }

        if (weights == null) {
            applyDefaultWeights();
        } else {
            this.applyWeights(weights, this.position_criteria_);
        }
    }

    private void applyInterceptWeights(Player player, PlayerRole role) {
        Map<String, Double> weights = null;

        logger.debug("Intercept weights identifier: 'intercept/%s'.", role.getRoleType());

        // Find the zone of the player's position.
        if (FieldAreas.isWithin(player.getPosition(), 10)) {
            weights = intercept_weights_.getWeightsForIdentifier("intercept/enemy-penalty");
        } else if (FieldAreas.isWithin(player.getPosition(), 24)) {
            weights = intercept_weights_.getWeightsForIdentifier("intercept/attacking-zone");
        }

        // Fallback: get weights for given role.
        if (weights == null) {
            weights = intercept_weights_.getWeightsForIdentifier("intercept/" + role.getRoleType());
        }

        // Fallback: use the generic intercept weights.
        if (weights == null) {
            weights = intercept_weights_.getWeightsForIdentifier("intercept");
        }

        // If even "intercept" is missing, weights is null and applyWeights fails on weights.get.
        this.applyWeights(weights, this.intercept_criteria_);
    }

    /**
     * Changes the resolution of the grid. The resolution will be a value between
     * MIN_GRID_RESOLUTION and MAX_GRID_RESOLUTION.
     */
    private void changeGridResolution(double grid_resolution) {
        // For example, 0.5 becomes 1.0 and 7 becomes 5.0.
        grid_resolution_ = Math.min(MAX_GRID_RESOLUTION, Math.max(MIN_GRID_RESOLUTION, grid_resolution));
    }


    /**
     * Returns the sum of the weights of all position criteria.
     */
    public double getGridMaximumPossibleValue() {
        double maximum_possible_value = 0.0;

        for (Criterion criterion : position_criteria_) {
            // This counts disabled criteria too, so the bound can overstate the reachable sum.
            maximum_possible_value += criterion.getWeight();
        }

        return maximum_possible_value;
    }

    /**
     * The grid search is used only if any criterion has weight and the
     * interception is near enough.
     */
    public boolean isEnabled(int cycles_to_intercept) {
       return getGridMaximumPossibleValue() > 0.0 && cycles_to_intercept <= MAX_CYCLES_TO_INTERCEPT_TO_ENABLE;
    }


    /**
     * Get the value of a interception position, summed up from the intercept
     * criteria using the intercept weights.
     */
    public double getOffensiveValueForInterceptPosition(
            SafeVector2D position, Player player, PlayerRole role,
            WorldState world_state, int cycles_to_intercept) {
        applyInterceptWeights(player, role);

        // Shares the field with the caller's scratch use. The value is overwritten here on every
        // call.
        Vector2D parent_position = reuse_vector_1_;
        getParentPosition(parent_position, player, role, world_state, cycles_to_intercept);

        double position_value = 0.0;

        for (Criterion criterion : intercept_criteria_) {
            if (criterion.isEnabled()) {
                double criterion_value = criterion.apply(position, player, role, world_state, parent_position, cycles_to_intercept);

                // Tell if a value is invalid.
                if (criterion_value < 0.0 || criterion_value > 1.0) {
                    logger.error("Invalid value %f in criterion %s (for intercept).", criterion_value, criterion.getName());
                }

                position_value += criterion_value * criterion.getWeight();
            }
        }

        return position_value;
    }
}
