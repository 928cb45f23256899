package valravio.toolkit.pfield;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import valravio.toolkit.math.SafeVector2D;

/**
 * A grid of values laid over the 105 x 68 pitch. The grid has field_length_ cells along x and
 * field_width_ cells along y, so one cell spans 105 / field_length_ by 68 / field_width_ metres.
 * Cell (0,0) lies at the corner (-52.5,-34). Reading outside the grid gives 0 and adding outside
 * the grid is ignored, so kernels may reach over the border.
 */
public class BasicPotentialField {

	/** Length of the pitch the grid is laid over, in metres. */
	private static final double PITCH_LENGTH = 105.0;
	/** Width of the pitch the grid is laid over, in metres. */
	private static final double PITCH_WIDTH = 68.0;

	/** Number of cells along x. */
	protected int field_length_;
	/** Number of cells along y. */
	protected int field_width_;
	/** Cell {x, y} of the maximum found by the last {@link #maxVal()}. */
	protected int[] max_pos_ = new int[2];

	/**
	 * Indexed [x][y]. getField hands out this array and setField replaces it directly.
	 */
	private double[][] field_;
	private double initial_value_;

	/**
	 * Creates a grid with every cell 0.
	 * @param length number of cells along x
	 * @param width number of cells along y
	 */
	public BasicPotentialField(int length, int width) {
		this(length, width, 0.0);
	}

	/**
	 * Creates a grid with every cell set to the given value; {@link #reset()} restores it.
	 * @param length number of cells along x
	 * @param width number of cells along y
	 * @param initial_value the value of every cell after creation and reset
	 */
	public BasicPotentialField(int length, int width, double initial_value) {
		field_length_ = length;
		field_width_ = width;
		initial_value_ = initial_value;
		field_ = new double[length][width];
		// This runs after the sizes and the array are set, because its loops depend on both.
		reset();
	}

	/**
	 * @return the number of cells along x
	 */
	public int getFieldLength() {
		return field_length_;
	}

	/**
	 * @return the number of cells along y
	 */
	public int getFieldWidth() {
		return field_width_;
	}

	/**
	 * @return the internal array of cells, indexed [x][y]; not a copy
	 */
	public double[][] getField() {
		return field_;
	}

	/**
	 * Replaces the internal array of cells; it must have the size of this grid.
	 * @param field the new cells, indexed [x][y]
	 */
	public void setField(double[][] field) {
		field_ = field;
	}

	/**
	 * Translates a world x coordinate into a cell index along x. The result may lie outside the
	 * grid, e.g. field_length_ for x = 52.5.
	 * @param x the world coordinate
	 * @return the cell index
	 */
	public int getX(double x) {
		// Example with 105 cells: x = 0.3 gives cell 52, and x = -52.5 gives cell 0.
		return toCell(x, PITCH_LENGTH, field_length_);
	}

	/**
	 * Translates a world y coordinate into a cell index along y. The result may lie outside the
	 * grid, e.g. field_width_ for y = 34.
	 * @param y the world coordinate
	 * @return the cell index
	 */
	public int getY(double y) {
		return toCell(y, PITCH_WIDTH, field_width_);
	}

	/**
	 * Translates a cell index along x back into the world x coordinate of the cell's centre.
	 * @param x the cell index
	 * @return the world coordinate
	 */
	public double retranslateX(int x) {
		return toWorld(x, PITCH_LENGTH, field_length_);
	}

	/**
	 * Translates a cell index along y back into the world y coordinate of the cell's centre.
	 * @param y the cell index
	 * @return the world coordinate
	 */
	public double retranslateY(int y) {
		return toWorld(y, PITCH_WIDTH, field_width_);
	}

	/**
	 * Translates a cell back into the world position of its centre.
	 * @param x the cell index along x
	 * @param y the cell index along y
	 * @return a new vector holding the position
	 */
	public SafeVector2D retranslate(int x, int y) {
		return new SafeVector2D(retranslateX(x), retranslateY(y));
	}

	/**
	 * @param x the cell index along x
	 * @param y the cell index along y
	 * @return the value of the cell, 0 outside the grid
	 */
	public double getValue(int x, int y) {
		if (!isInside(x, y))
			return 0.0;
		return field_[x][y];
	}

	/**
	 * Sets the value of a cell inside the grid.
	 * @param x the cell index along x
	 * @param y the cell index along y
	 * @param value the new value
	 */
	public void setValue(int x, int y, double value) {
		// Unlike add, this call has no range check. Indices must lie inside the grid, or the array
		// access throws.
		field_[x][y] = value;
	}

	/**
	 * Adds to the value of a cell; a cell outside the grid is ignored.
	 * @param x the cell index along x
	 * @param y the cell index along y
	 * @param value the amount to add
	 */
	public void add(int x, int y, double value) {
		if (isInside(x, y))
			field_[x][y] += value;
	}

	/**
	 * Adds to the value of the cell holding a world position; a position outside the grid is
	 * ignored.
	 * @param pos the world position
	 * @param value the amount to add
	 */
	public void add(SafeVector2D pos, double value) {
		// A position off the pitch maps to an index outside the grid and is dropped. For example,
		// x = 52.5 gives field_length_.
		add(getX(pos.getX()), getY(pos.getY()), value);
	}

	/**
	 * Sets every cell back to the value given at creation.
	 */
	public void reset() {
		cleanAndPrepareField(initial_value_);
	}

	/**
	 * Sets every cell to the given value.
	 * @param value the new value of every cell
	 */
	public void cleanAndPrepareField(double value) {
		for (int i = 0; i < field_length_; i++)
			for (int j = 0; j < field_width_; j++)
				field_[i][j] = value;
	}

	/**
	 * Multiplies every cell with the given factor.
	 * @param factor the factor
	 */
	public void multFieldWith(double factor) {
		for (int i = 0; i < field_length_; i++)
			for (int j = 0; j < field_width_; j++)
				field_[i][j] *= factor;
	}

	/**
	 * Divides every cell by the sum of all cells, so the cells sum up to 1. A field summing up
	 * to 0 is left as it is.
	 */
	public void normalize() {
		double sum = 0.0;
		for (int i = 0; i < field_length_; i++)
			for (int j = 0; j < field_width_; j++)
				sum += field_[i][j];
		// Without this check, the factor 1 / 0 would turn every cell infinite or NaN.
		if (sum == 0.0)
			return;
		multFieldWith(1.0 / sum);
	}

	/**
	 * Searches the highest value and stores its cell in max_pos_; on ties the first cell (lowest
	 * x, then lowest y) wins.
	 * @return the highest value
	 */
	public double maxVal() {
		// Starting at negative infinity means an empty grid returns it with max_pos_ at (0, 0),
		// and NaN cells never win.
		double max = Double.NEGATIVE_INFINITY;
		max_pos_[0] = 0;
		max_pos_[1] = 0;
		for (int i = 0; i < field_length_; i++)
			for (int j = 0; j < field_width_; j++)
				if (field_[i][j] > max) {
					max = field_[i][j];
					max_pos_[0] = i;
					max_pos_[1] = j;
				}
		return max;
	}

	/**
	 * @return the cell {x, y} of the maximum found by the last {@link #maxVal()}
	 */
	public int[] getMaxPosition() {
		// This is the field's own array, overwritten by the next maxVal call.
		return max_pos_;
	}

	/**
	 * Writes the field as a grey scale PNG image, one pixel per cell: the lowest value black, the
	 * highest white, x to the right and y downwards. Errors are printed.
	 * @param file the name of the image file
	 */
	public void writeTo(String file) {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < field_length_; i++)
			for (int j = 0; j < field_width_; j++) {
				min = Math.min(min, field_[i][j]);
				max = Math.max(max, field_[i][j]);
			}
		double range = max - min;
		BufferedImage image =
				new BufferedImage(field_length_, field_width_, BufferedImage.TYPE_BYTE_GRAY);
		for (int i = 0; i < field_length_; i++)
			for (int j = 0; j < field_width_; j++) {
				// A flat field (range 0) is written all black. Example: with min -2 and max 2, a
				// cell of 0 becomes round(127.5) = 128.
				int grey = range > 0.0 ? (int) Math.round((field_[i][j] - min) / range * 255) : 0;
				image.getRaster().setSample(i, j, 0, grey);
			}
		try {
			ImageIO.write(image, "png", new File(file));
		} catch (IOException e) {
			// The failure is only printed, so the caller cannot tell whether the file was written.
			e.printStackTrace();
		}
	}

	private boolean isInside(int x, int y) {
		// getValue and add both use this check, so reading outside gives 0 and adding outside does
		// nothing.
		return x >= 0 && x < field_length_ && y >= 0 && y < field_width_;
	}

	/**
	 * All cells are of equal size. The pitch's centre line runs through the middle of cell
	 * cells / 2 for an odd count and along its lower edge for an even one.
	 */
	private static int toCell(double coordinate, double extent, int cells) {
		// floor is used rather than an int cast, so a coordinate just below the grid maps to -1
		// and is ignored. A cast would truncate -0.1 to 0. Example: 68 cells and y = 0 give cell
		// 34.
		return (int) Math.floor(coordinate * cells / extent + cells / 2.0);
	}

	private static double toWorld(int cell, double extent, int cells) {
		// Example with 105 cells: cell 0 gives -52.0 and cell 52 gives 0.0.
		return (cell + 0.5) * extent / cells - extent / 2.0;
	}
}
