package valravio.system.lowlevel.grid.heuristics;

import valravio.system.tactics.SituationAnalysis;
import valravio.toolkit.math.SafeVector2D;

/**
 * The ThreatValueHeuristics determines the danger of a player at a given position.
 *
 */
public class ThreatValueHeuristics extends Heuristics {
	
    public ThreatValueHeuristics(double weight) {
        super(weight);
    }

    /**
     * Determines the danger a player at the given position could bring to the situation.
     *
     * @param queried_position the position to check
     * @return the danger value, limited to the range from 0 to 1
     */
    @Override
    public double getValue(SafeVector2D queried_position) {
        // Always uses player 1, moving it and the ball together onto the queried position in the
        // local copy.
        int abstraction = 1;
        world_state_.getPlayer(abstraction).setPosition(queried_position);
        world_state_.getBall().setPosition(queried_position);
        double val = SituationAnalysis.getThreatValueForPlayer(world_state_.getBall(), world_state_.getPlayer(abstraction));

        // Clamps the threat into 0..1 as the grid expects.
        val = Math.max(0.0, val);
        val = Math.min(1.0, val);

        return val;
    }

}
