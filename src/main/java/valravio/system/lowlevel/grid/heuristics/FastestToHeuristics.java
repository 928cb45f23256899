package valravio.system.lowlevel.grid.heuristics;

import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FastestTo;
import valravio.toolkit.math.SafeVector2D;

/**
*
* The FastestToHeuristics computes the fastest team to a given position.
*
*/
public class FastestToHeuristics extends Heuristics {
    
    private FastestTo ft_;

    /**
     * Creates a fastest-to heuristics with the given weight.
     *
     * @param the weight expressed as a percentage (0 <= weight <= 1)
     * @param the storage providing necessary objects.
     */
    public FastestToHeuristics(double weight, SingleInstanceStorage sis) {
            super(weight);
            this.ft_ = new FastestTo(sis.getLowlevelCalc(), sis.getServerParameters());
    }

    /**
     * Returns 1 if the own team is fastest to the given position, 0 otherwise.
     *
     * @param the position to check
     */
    @Override
    public double getValue(SafeVector2D queried_position) {
            // Places a resting ball on the queried position; this mutates the heuristic's own copy
            // of the world state.
            world_state_.getBall().setPosition(queried_position);
            world_state_.getBall().setVelocity(SafeVector2D.ZERO);

            // Reset must follow the ball change so the fastest team is computed for the new
            // position.
            ft_.reset(world_state_);

            return ft_.fastestTeam(true) ? 1.0 : 0.0;
    } 


}
