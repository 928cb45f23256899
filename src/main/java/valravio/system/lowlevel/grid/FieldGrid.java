package valravio.system.lowlevel.grid;

import java.util.ArrayList;
import java.util.List;

import valravio.system.lowlevel.grid.heuristics.Heuristics;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * A grid of grid nodes covering the playground (50x30 by default).
 *
*/
public class FieldGrid {

	final private static int GRID_HORIZONTAL_NODES = 50;
	final private static int GRID_VERTICAL_NODES = 30;

	// The 2-dimensional array which comprises the grid nodes.
	private GridNode[][] grid_nodes_;

	// Contains the heuristics that are registered for the grid.
	private List<Heuristics> heuristics_list_;

	// The dimensions of the grid inside of its region.
	private double node_dist_x_;
	private double node_dist_y_;

	private double region_length_;
	private double region_width_;

	private double region_start_x_;
	private double region_start_y_;

        private Vector2D dummy_vector_;

	/**
	 * Constructor: Creates a new grid with the size of the default playground.
	 *
	 */
	public FieldGrid() {
		// Default region is the 105 x 68 field centred on the origin, starting at its (-52.5, -34)
		// corner.
		this(-52.5, -34.0, 105.0, 68.0, GRID_HORIZONTAL_NODES, GRID_VERTICAL_NODES);
	}

	/**
	 * Constructor: Creates a new grid in an area of the size of a given rectangle.
	 *
	 * @param x	x coordinate of the left upper corner
	 * @param y y coordinate of the left upper corner
	 * @param l rectangle length
	 * @param w rectangle width
	 */
	public FieldGrid(double x, double y, double l, double w, int grid_horizontal_nodes, int grid_vertical_nodes) {
		this.heuristics_list_ = new ArrayList<Heuristics>();
                this.dummy_vector_ = new Vector2D();
		init(x, y, l, w, grid_horizontal_nodes, grid_vertical_nodes, null);
	}

	/**
	 * Constructor: Creates a new grid in an area of the size of the smallest rectangle
	 * that encloses a given polygon.
	 *
	 * @param area the polygon
	 */
	public FieldGrid(int grid_horizontal_nodes, int grid_vertical_nodes, Polygon area) {
		this.heuristics_list_ = new ArrayList<Heuristics>();
                this.dummy_vector_ = new Vector2D();
		reconfigure(grid_horizontal_nodes, grid_vertical_nodes, area);
	}

	private void init(double x, double y, double l, double w, int grid_horizontal_nodes, int grid_vertical_nodes,
                          Polygon area) {
		grid_nodes_ = new GridNode[grid_horizontal_nodes][grid_vertical_nodes];

		region_start_x_ = x;
		region_start_y_ = y;
		region_length_ = l;
		region_width_ = w;

		// Nodes are spaced with n + 1 gaps so none lie on the region border; with the defaults x
		// spacing is 105 / 51, about 2.06.
		node_dist_x_ = region_length_ / (grid_horizontal_nodes + 1);
		node_dist_y_ = region_width_ / (grid_vertical_nodes + 1);

		// Create all grid nodes.
		double current_x = region_start_x_;
		// Reset per column below; the first node of each row and column sits one spacing inside
		// the start corner.
		double current_y = 0;

		for (int xi = 0; xi < grid_horizontal_nodes; ++xi) {
			current_x += node_dist_x_;
			current_y = region_start_y_;

			for (int yi = 0; yi < grid_vertical_nodes; ++yi) {
				current_y += node_dist_y_;

				grid_nodes_[xi][yi] = new GridNode(current_x, current_y);
                                // Reuses one vector for the polygon test to avoid allocating per
                                // node.
                                dummy_vector_.setCoordinates(current_x, current_y);

                                // If there is no polygon or the node is located within it, mark the node as "valid."
                                if (area == null || area.isWithin(dummy_vector_)) {
                                    grid_nodes_[xi][yi].setValid(true);
                                }
			}
		}
	}

	/**
	 * Removes all existing grid nodes and fills the enclosing rectangle with grid nodes again.
	 *
	 */
	public void reconfigure(int grid_horizontal_nodes, int grid_vertical_nodes, Polygon area) {
		// Start at the extreme doubles so the first vertex always replaces them when computing the
		// bounding box.
		double region_start_x = Double.MAX_VALUE;
		double region_start_y = Double.MAX_VALUE;
		double region_end_x = -Double.MAX_VALUE;
		double region_end_y = -Double.MAX_VALUE;

		List<SafeVector2D> vertices = area.getVertices();
                for (SafeVector2D vertex : vertices) {
                        region_start_x = Math.min(region_start_x, vertex.getX());
                        region_start_y = Math.min(region_start_y, vertex.getY());
                        region_end_x = Math.max(region_end_x, vertex.getX());
                        region_end_y = Math.max(region_end_y, vertex.getY());
		}

		double region_length = region_end_x - region_start_x;
		double region_width = region_end_y - region_start_y;

		// A degenerate or empty polygon leaves the previous grid untouched; from the polygon
		// constructor that means grid_nodes_ stays null.
		if (region_length <= 0 || region_width <= 0) {
			System.err.println("Error in Grid.init(int, int, Polygon): region has negative dimensions.");
			return;
		}

		// Create the grid with the newly computed data.
		init(region_start_x, region_start_y, region_length, region_width, grid_horizontal_nodes, grid_vertical_nodes, area);
	}

	/**
	 * Registers a heuristics.
	 *
	 * @param heuristics
	 */
	public void registerHeuristics(Heuristics heuristics) {
		heuristics_list_.add(heuristics);
	}

        /**
         * @return a list of all registered heuristics.
         */
        public List<Heuristics> getHeuristics() {
            return heuristics_list_;
        }

	/**
	 * Returns the grid node at the given position.
	 *
	 * @param x
	 * @param y
	 * @return
	 */
	public GridNode getGridNodeAtGridPosition(int x, int y) {
		return grid_nodes_[x][y];
	}

	/**
	 * Returns a 2-dimensional array of all grid nodes.
	 */
	public GridNode[][] getGridNodes() {
		return grid_nodes_;
	}

	/**
	 * Updates the values of all grid nodes.
	 *
         * @param cycle
         *		the current server cycle of the world state this grid is dealing with.
	 * @return the best value that occured in all grid nodes.
	 */
	public double updateValues(int cycle) {
		// Starts at zero, so an all-zero grid or no heuristics reports 0; node values are never
		// negative anyway.
		double max_value = 0.0;

		for (int xi = 0; xi < grid_nodes_.length; ++xi) {
			// Assumes a rectangular array, using the first column's length for every column.
			for (int yi = 0; yi < grid_nodes_[0].length; ++yi) {
				double value = grid_nodes_[xi][yi].updateValue(heuristics_list_, cycle);
				max_value = Math.max(max_value, value);
			}
		}

		return max_value;
	}

}
