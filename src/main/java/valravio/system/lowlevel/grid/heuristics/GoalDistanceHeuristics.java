package valravio.system.lowlevel.grid.heuristics;

import valravio.system.lowlevel.FieldLocations;
import valravio.toolkit.math.SafeVector2D;

/**
 * Computes the closeness of a given position to the opponent goal.
 *
 */
public class GoalDistanceHeuristics extends Heuristics {

    /**
     * Creates a new GoalDistanceHeuristics with the given weight.
     *
     * @param the weight expressed as a percentage (0 <= weight <= 1).
     */
    public GoalDistanceHeuristics(double weight) {
        super(weight);
    }

    /**
     * Computes the closeness of the given position to the opposing goal, based on its distance
     * normalized to the distance between the opposing goal and the own left corner.
     *
     * @param the position to check.
     */
    @Override
    public double getValue(SafeVector2D queried_position) {
        double goal_dist = queried_position.distance(FieldLocations.GOAL_ENEMY);
        // The distance from enemy goal to own left corner serves as the normalising maximum.
        double max = FieldLocations.GOAL_ENEMY.distance(FieldLocations.CORNER_OWN_LEFT);

        // Capped at 1 so farther points score 0 rather than negative; at the goal itself the
        // result is 1.
        double val = Math.min(1, goal_dist / max);

        return 1 - val;
    }

}
