package valravio.system.lowlevel.grid;

import java.util.List;

import valravio.system.lowlevel.grid.heuristics.Heuristics;
import valravio.toolkit.math.SafeVector2D;

/**
 * Represents a grid node.
 *
 */
public class GridNode {

	// The position of this grid node
	private SafeVector2D position_;
	// The value of this grid node
	private double value_;
	// If the grid node is valid.
	private boolean valid_;
        // The current cycle value this grid node represents.
        private int cycle_;

	/**
	 * Constructor for grid node with given coordinates
	 *
	 * @param x x-coordinate of the grid node.
	 * @param y y-coordinate of the grid node.
	 */
	public GridNode(double x, double y) {
		this.position_ = new SafeVector2D(x, y);
		this.valid_ = false;
                // Any real cycle number of zero or more differs from -1, so the first update
                // always computes.
                this.cycle_ = -1; // Initialize with -1 to ensure that the grid evaluates this node in the first run.
	}

	/**
	 * Returns the position of this grid node.
	 *
	 * @return position of this node
	 */
	public SafeVector2D getPosition() {
		return position_;
	}

	/**
	 * Returns the value of this grid node.
	 *
	 * @return value of this node
	 */
	public double getValue() {
		return value_;
	}

	/**
	 * Computes and returns the value of this grid node based on the set of heuristics
         * only if the cycle differs from the last computed one.
	 *
	 * @param heuristics_list the heuristics that provide heuristics values
         * @param cycle the current cycle
	 * @return value of this node
	 */
	protected double updateValue(List<Heuristics> heuristics_list, int cycle) {
                // A repeated cycle returns the cached value even if the heuristics list changed in
                // between.
                if (cycle == cycle_) {
                    // Nothing to do!
                    return value_;
                }
                // New cycle, this is a newly created situation!
                cycle_ = cycle;
		// Reset value to zero.
		reset();

                for (Heuristics heuristics : heuristics_list) {
			// Negative contributions are clamped to zero, so the value is a non-negative sum of
			// weighted scores.
			value_ += Math.max(0.0, heuristics.getValue(position_) * heuristics.getWeight());
		}

		return value_;
	}

	/**
	 * Resets the value of this grid to zero.
	 *
	 */
	private void reset() {
		value_ = 0;
	}

	/**
	 * Sets the valid flag for this grid node.
	 *
	 * @param valid whether this node is valid
	 */
	public void setValid(boolean valid) {
		valid_ = valid;
	}

	/**
	 * Returns true if this node is valid, false otherwise.
	 *
	 * @return whether this node is valid
	 */
	public boolean isValid() {
		return valid_;
	}

}
