package valravio.system.lowlevel.grid.heuristics;

import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Abstract class representing a heuristics.
 *
 * Subheuristics can be implemented to comprise special values/intentions like driving,
 * shooting, dribbling, etc.
 *
*/
abstract public class Heuristics {

    // The weight associated with this heuristics.
    protected double weight_;

    // The current world state
    protected WorldState world_state_;

    // The abstraction identifying the concrete player
    protected int self_abstraction_;

    /**
     * Constructor.
     */
    public Heuristics(double weight) {
        // Each heuristic owns its world state; setWorldState copies into it, so subclasses may
        // mutate it freely.
        world_state_ = new WorldState();
        setWeight(weight);
    }

    /**
     * Returns the weight for this heuristics.
     *
     * @return the heuristics weight
     */
    public double getWeight() {
        return weight_;
    }

    /**
     * Returns the heuristics value for the given position.
     *
     * @param the position to check
     * @return double heuristics value
     */
    public abstract double getValue(SafeVector2D queried_position);

    /**
     * Sets the given world state.
     *
     * @param the world state
     */
    public void setWorldState(WorldState ws) {
        // Copies into the own instance rather than keeping the reference, so later caller changes
        // are not seen.
        ws.writeInto(world_state_);
    }

    /**
     * Sets the abstraction of the player this heuristics handles.
     *
     * @param self_abstraction the abstraction of the player
     */
    public void setSelfAbstraction(int self_abstraction) {
        this.self_abstraction_ = self_abstraction;
    }

    /**
     * Sets the weight for this heuristics.
     *
     * @param the weight expressed as a percentage (0 <= weight <= 1)
     */
    private void setWeight(double weight) {
        // Adjust to a weight between 0 and 1.
        weight_ = Math.max(0.0, weight);
        // Clamps the weight into 0..1; for example 1.5 becomes 1 and -0.2 becomes 0.
        weight_ = Math.min(1.0, weight_);
    }

}
