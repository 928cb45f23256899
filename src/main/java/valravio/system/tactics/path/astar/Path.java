package valravio.system.tactics.path.astar;

import java.util.ArrayList;

/**
 * A path over the tiles of a {@link TileBasedMap}, as found by a {@link PathFinder}. The steps run
 * from the start tile (step 0) to the target tile (the last step).
 */
public class Path
{
    /**
     * One tile of a path, given by its tile coordinates.
     */
    public static class Step
    {
        private final int x_;
        private final int y_;

        /**
         * The step onto tile (x, y).
         */
        public Step(int x, int y)
        {
            x_ = x;
            y_ = y;
        }

        /**
         * The x coordinate of the tile.
         */
        public int getX()
        {
            return x_;
        }

        /**
         * The y coordinate of the tile.
         */
        public int getY()
        {
            return y_;
        }
    }

    /**
     * Steps are only added, at either end; nothing removes them.
     */
    private ArrayList<Step> steps_ = new ArrayList<Step>();

    /**
     * An empty path.
     */
    public Path()
    {
    }

    /**
     * The number of steps, start and target tile included.
     */
    public int getLength()
    {
        return steps_.size();
    }

    /**
     * The step with the given index; step 0 is the start.
     */
    public Step getStep(int index)
    {
        // The index must lie between 0 and getLength() - 1; ArrayList throws
        // IndexOutOfBoundsException otherwise.
        return steps_.get(index);
    }

    /**
     * Adds a step onto tile (x, y) at the end of the path.
     */
    public void appendStep(int x, int y)
    {
        steps_.add(new Step(x, y));
    }

    /**
     * Adds a step onto tile (x, y) at the start of the path.
     */
    public void prependStep(int x, int y)
    {
        // Inserting at index 0 shifts every existing step, so prepending n steps takes time
        // growing with n squared.
        steps_.add(0, new Step(x, y));
    }
}
