package valravio.system.tactics.path.astar;

/**
 * The interface used to determine the heuristic to use when guiding the search
 * for a path.
 * 
 */
public interface AStarHeuristic
{

    /**
     * Get the additional heuristic cost of the given tile. This controls the
     * order in which tiles are searched while attempting to find a path to the
     * goal. A lower cost will cause a tile to be searched faster.
     * 
     * @param map The map of tile information
     * @param sx The x coordinate of the tile being evaluated
     * @param sy The y coordinate of the tile being evaluated
     * @param tx the x coordinate of the target location
     * @param ty The y coordinate of the target location
     * @return The additional heuristic cost of the given tile
     */
    float getCost(TileBasedMap map, int sx, int sy, int tx, int ty);

}
