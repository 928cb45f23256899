package valravio.system.tactics.path.astar;

import java.util.PriorityQueue;

/**
 * A* search over the tiles of a {@link TileBasedMap}. Moves go to the 4 neighbouring tiles, or to
 * all 8 when diagonal movement is allowed; a move costs what the map's getCost says, and the
 * estimate for the rest of the way is the straight-line distance to the target in tiles.
 * Tiles the map reports as blocked are never entered. The search gives up on paths longer than
 * the maximum search distance (counted in steps).
 */
public class AStarPathFinder implements PathFinder
{
    /**
     * The straight-line distance to the target, in tiles.
     */
    private static class EuclideanHeuristic implements AStarHeuristic
    {
        @Override
        public float getCost(TileBasedMap map, int sx, int sy, int tx, int ty)
        {
            // Example: from (0, 0) to (3, 4) the estimate is 5. It stays a lower bound only while
            // getCost returns at least each move's straight-line length.
            return (float) Math.hypot(tx - sx, ty - sy);
        }
    }

    /**
     * The search state of one tile. The nodes are kept between searches; a node whose
     * search_id_ is not the current search's counts as unvisited.
     */
    private static class Node
    {
        final int x_;
        final int y_;

        /**
         * -1 never equals a search id, because ids are 1 or more once findPath has incremented
         * them, so every node starts unvisited.
         */
        int search_id_ = -1;
        boolean reached_;
        boolean closed_;
        float cost_;
        int depth_;
        Node parent_;

        Node(int x, int y)
        {
            x_ = x;
            y_ = y;
        }
    }

    /**
     * An entry of the open list: a node with the estimated total cost it had when it was added.
     * An entry whose node has since been reached more cheaply or closed is skipped.
     */
    private static class OpenEntry implements Comparable<OpenEntry>
    {
        final Node node_;
        final float cost_;
        final float estimate_;

        OpenEntry(Node node, float heuristic)
        {
            node_ = node;
            // The cost is copied, so a later, cheaper update of the node makes this entry stale.
            cost_ = node.cost_;
            estimate_ = node.cost_ + heuristic;
        }

        @Override
        public int compareTo(OpenEntry other)
        {
            // Entries with equal estimates come out of the PriorityQueue in no fixed order.
            return Float.compare(estimate_, other.estimate_);
        }
    }

    private final TileBasedMap map_;

    private final int max_search_distance_;

    private final boolean allow_diag_movement_;

    private final AStarHeuristic heuristic_ = new EuclideanHeuristic();

    private final Node[][] nodes_;

    private int search_id_ = 0;

    /**
     * A path finder over the map, whose size must not change afterwards.
     *
     * @param map                  The tiles to search.
     * @param max_search_distance  The most steps a path may have beyond its start.
     * @param allow_diag_movement  Whether diagonal moves are allowed.
     */
    public AStarPathFinder(TileBasedMap map, int max_search_distance, boolean allow_diag_movement)
    {
        map_ = map;
        max_search_distance_ = max_search_distance;
        allow_diag_movement_ = allow_diag_movement;

        // The grid is sized once; isOnMap uses these bounds, so a map that later grows is searched
        // only within the original size.
        nodes_ = new Node[map.getWidthInTiles()][map.getHeightInTiles()];
        for (int x = 0; x < nodes_.length; x++)
        {
            for (int y = 0; y < nodes_[x].length; y++)
            {
                nodes_[x][y] = new Node(x, y);
            }
        }
    }

    /**
     * The cheapest path from the start tile to the target tile, start and target included.
     *
     * @return The path, or null when the start or target lies outside the map, the target is
     *         blocked, or no path within the maximum search distance exists.
     */
    @Override
    public Path findPath(int sx, int sy, int tx, int ty)
    {
        // Only the target is checked for being blocked; a blocked start is allowed.
        if (!isOnMap(sx, sy) || !isOnMap(tx, ty) || map_.blocked(tx, ty))
        {
            return null;
        }

        // A new id marks the nodes of earlier searches as unvisited without touching them all.
        search_id_++;
        PriorityQueue<OpenEntry> open = new PriorityQueue<OpenEntry>();

        Node start = node(sx, sy);
        start.reached_ = true;
        open.add(new OpenEntry(start, heuristic_.getCost(map_, sx, sy, tx, ty)));

        while (!open.isEmpty())
        {
            OpenEntry entry = open.poll();
            Node current = entry.node_;
            // The entry is stale if its node is closed, or if the node was reached more cheaply
            // after the entry was queued. Exact float equality works because the entry holds an
            // unchanged copy of cost_.
            if (current.closed_ || entry.cost_ != current.cost_)
            {
                continue;
            }
            // The target is tested when it leaves the queue, not when it is found, so a cheaper
            // route found in between still wins.
            if (current.x_ == tx && current.y_ == ty)
            {
                return buildPath(current);
            }
            current.closed_ = true;
            map_.pathFinderVisited(current.x_, current.y_);

            // Nodes at the maximum depth are closed but not expanded. With a maximum of 0, only a
            // start equal to the target gives a path.
            if (current.depth_ >= max_search_distance_)
            {
                continue;
            }

            for (int dx = -1; dx <= 1; dx++)
            {
                for (int dy = -1; dy <= 1; dy++)
                {
                    // Without diagonals, only the four moves with exactly one non-zero offset
                    // remain.
                    if ((dx == 0 && dy == 0) || (!allow_diag_movement_ && dx != 0 && dy != 0))
                    {
                        continue;
                    }
                    int x = current.x_ + dx;
                    int y = current.y_ + dy;
                    if (!isOnMap(x, y) || map_.blocked(x, y))
                    {
                        continue;
                    }

                    Node neighbour = node(x, y);
                    // Closed nodes are never reopened, so their cost is final.
                    if (neighbour.closed_)
                    {
                        continue;
                    }
                    float cost = current.cost_ + map_.getCost(current.x_, current.y_, x, y);
                    // depth_ follows the cheapest parent, so a cheaper but longer route can reach
                    // the maximum and end there.
                    if (!neighbour.reached_ || cost < neighbour.cost_)
                    {
                        neighbour.reached_ = true;
                        neighbour.cost_ = cost;
                        neighbour.depth_ = current.depth_ + 1;
                        neighbour.parent_ = current;
                        // The node's older entry stays queued and is skipped later as stale.
                        open.add(new OpenEntry(neighbour, heuristic_.getCost(map_, x, y, tx, ty)));
                    }
                }
            }
        }
        return null;
    }

    /**
     * The node of tile (x, y), reset if it was last touched by an earlier search.
     */
    private Node node(int x, int y)
    {
        Node node = nodes_[x][y];
        if (node.search_id_ != search_id_)
        {
            node.search_id_ = search_id_;
            node.reached_ = false;
            node.closed_ = false;
            node.parent_ = null;
            node.cost_ = 0;
            node.depth_ = 0;
        }
        return node;
    }

    /**
     * Whether tile (x, y) lies on the map.
     */
    private boolean isOnMap(int x, int y)
    {
        return x >= 0 && y >= 0 && x < nodes_.length && y < nodes_[x].length;
    }

    /**
     * The path from the start to the given node, following the parents back.
     */
    private Path buildPath(Node target)
    {
        Path path = new Path();
        for (Node node = target; node != null; node = node.parent_)
        {
            // Walking from the target back to the start and prepending each node leaves the start
            // as step 0.
            path.prependStep(node.x_, node.y_);
        }
        return path;
    }
}
