package valravio.system.lowlevel.grid.heuristics;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DirectPass;
import valravio.system.lowlevel.DirectPassSituation;
import valravio.toolkit.math.SafeVector2D;

/**
 * Computes the safety of a direct pass to a given position for the computing player at the current
 * cycle.
 *
 */
public class DirectPassHeuristics extends Heuristics {

    private DirectPass dp_;
    private DirectPassSituation dps_;

    /**
     * Creates a direct pass heuristics with the given weight.
     *
     * @param the weight expressed as a percentage (0 <= weight <= 1)
     */
    public DirectPassHeuristics(double weight) {
        super(weight);

        this.dp_ = new DirectPass();
        dp_.init(new SingleInstanceStorage());
        // The situation is re-created in getValue so that it follows the current abstraction.
        dps_ = new DirectPassSituation(self_abstraction_);
    }

    /**
     * Computes the safety of pass to the given position for the computing player.
     *
     * @param queried_position the position to check
     */
    @Override
    public double getValue(SafeVector2D queried_position) {
        // Resetting from the current world state before setting the target keeps earlier queries
        // from affecting this one.
        dps_ = new DirectPassSituation(self_abstraction_);
        dps_.reset(world_state_);
        queried_position.writeInto(dps_.getExpectedTargetPosition());

        int base_level = self_abstraction_;
        int new_level = self_abstraction_;

        PlayerCommandContainer container = new PlayerCommandContainer();

        // Base and new level are both the own player, simulating a pass from that player's point
        // of view.
        dp_.simulateDirectPass(base_level, new_level, dps_, container);

        // Graded score: safe 1.0, possible 0.8, tight 0.5, otherwise 0.0.
        return dps_.possibleSafe() ? 1.0 : dps_.possible() ? 0.8 : dps_.possibleTight() ? 0.5 : 0.0;
    }
	  
}
