/*
 * Plans grid paths for a player with A*. Each request marks the blocked regions on a 210 by 136
 * potential field, where a cell counts as blocked when its value is positive infinity. It then
 * runs AStarPathFinder over this same object as its TileBasedMap. getPath maps the player and the
 * destination to cell indices, and getNextPositionOnPath maps a step of the result back to field
 * coordinates. The field is shared state rebuilt on every getPath call, so blocked() reflects only
 * the regions of the latest call.
 */
package valravio.system.tactics.path.astar;

import java.util.Collection;

import valravio.system.tactics.path.PathPlanning;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.BasicPotentialField;

public class AStar implements PathPlanning, TileBasedMap
{
    /**
     * Grid resolution is 210 columns by 136 rows, 28,560 cells, and each cell is tested against
     * every blocked region on each path request.
     */
    private static final int X_RES = 210;
    private static final int Y_RES = 136;
    private static final int MAX_SEARCH_STEPS = 100;

    private BasicPotentialField field_ = new BasicPotentialField(X_RES, Y_RES);

    private SafeVector2D target_;

    /**
     * Built with this object as the map, so the finder reads blocked() and getCost() from the
     * field filled by resetField, with at most 100 search steps per query.
     */
    private AStarPathFinder path_finder_ = new AStarPathFinder(this, MAX_SEARCH_STEPS, true);

    @Override
    public boolean getNextPositionOnPath(Player player, SafeVector2D to, Collection<Region> blocked_regions, WorldState world_state, Vector2D target)
    {

        Path path = getPath(player, to, blocked_regions, world_state);
        
        if (path != null)
        {
            // Get forth position / step
            if (path.getLength() >= 4)
            {
                // Steps run from the start (step 0), so the fourth position is step 3.
                Path.Step step = path.getStep(3);
                // Steps hold cell indices, which retranslate turns back into field coordinates
                // before they go into the caller's vector.
                double x = field_.retranslateX(step.getX());
                double y = field_.retranslateY(step.getY());
                target.setCoordinates(x, y);
            }
            else
            {
                // With fewer than four steps the destination is close, so the exact requested
                // point is used instead of the centre of a cell.
                to.writeInto(target);
            }
            // The return value only says whether a path was found; the chosen point reaches the
            // caller through target.
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public Path getPath(Player player, SafeVector2D to, Collection<Region> blocked_regions, WorldState world_state)
    {
        // Must run before the search, so cells marked for an earlier call's regions are cleared
        // and only the current regions are marked.
        resetField(blocked_regions);

        // Update destination only if it has changed
        if ((target_ == null) || (!target_.isEqual(to)))
        {
            target_ = to;
        }

        // Positions become integer cell indices, because the search works only on cells.
        int sx = field_.getX(player.getPosition().getX());
        int sy = field_.getY(player.getPosition().getY());
        int tx = field_.getX(target_.getX());
        int ty = field_.getY(target_.getY());

        Path path = null;
        try
        {
            path = path_finder_.findPath(sx, sy, tx, ty);
            
            if (path == null)
            {
                System.err.println(String.format("[%d, %d] %s %s", player.getAbstraction(),
                                                                    player.getTimestamp(),
                                                                    "path == null, target: ", to.toRoundedString(2)));
            }
        }
        catch (ArrayIndexOutOfBoundsException exc)
        {
            // An index outside the grid is logged and leaves path null, so callers see the same
            // result as when no path is found.
            System.err.println(String.format("[%d, %d] %s ", player.getAbstraction(), player.getTimestamp(), exc.getMessage()));
        }
        
        return path;
    }

    private void resetField(Collection<Region> blocked_regions)
    {
        field_.reset();

        for (int x = 0; x < field_.getFieldLength(); ++x)
        {
            for (int y = 0; y < field_.getFieldWidth(); ++y)
            {
                for (Region region : blocked_regions)
                {
                    // A cell is blocked if its retranslated position lies in any region, and
                    // overlapping regions just write the same infinity again.
                    if (region.isWithin(field_.retranslate(x, y)))
                    {
                        field_.setValue(x, y, Double.POSITIVE_INFINITY);
                    }
                }
            }
        }
    }

    // ////////////////////
    // TileBasedMap functions below
    // ////////////////////

    @Override
    public boolean blocked(int x, int y) {
        // Only infinite values count as blocked, matching the positive infinity that resetField
        // writes.
        return Double.isInfinite(field_.getValue(x, y));
    }

    // TODO Add sanity or wanted distance checks.
    @Override
    public float getCost(int sx, int sy, int tx, int ty) {
        // Every move between tiles costs 1, whatever the distance to obstacles.
        return 1.0f;
    }

    @Override
    public int getHeightInTiles() {
        // Must match the field's dimensions, or the finder would ask about cells outside the
        // field.
        return Y_RES;
    }
    
    @Override
    public int getWidthInTiles() {
        return X_RES;
    }
    
    @Override
    public void pathFinderVisited(int x, int y) {
        // So far implementation does nothing here
    }

    // ///////////////////////
    // Interface to be able to use onl AStarPathFinder
    // ///////////////////////

    public SafeVector2D getPosition(Path.Step step)
    {
        // Turns a path cell back into field coordinates, using the same mapping as
        // getNextPositionOnPath.
        return field_.retranslate(step.getX(), step.getY());
    }
}
