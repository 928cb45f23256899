package valravio.system.tactics.path.astar;

/**
 * The description of a class which stores information about the tiles making up
 * the world to be searched over. This also provides the search context
 * allowing large scale searches to be performed without excess garbage collection.
 */
public interface TileBasedMap
{

    /**
     * Get the width in tiles of the map
     * 
     * @return The width in tiles of the map
     */
    int getWidthInTiles();

    /**
     * Get the height in tiles of the map
     * 
     * @return The height in tiles of the map
     */
    int getHeightInTiles();

    /**
     * Notification from the path finder that a given tile has been searched. This
     * is used as in input to a heuristic that determines a high level flow for
     * the search
     * 
     * @param x The x coordinate of the tile that has been searched
     * @param y The y coordinate of the tile that has been searched
     */
    void pathFinderVisited(int x, int y);
    
    /**
     * Check if the given location is blovked, i.e. blocks movement of the
     * supplied mover.
     * 
     * @param x The x coordinate of the tile to check for blocking
     * @param y The y coordinate of the tile to check for blocking
     * @return True if the location is blocked
     */
    boolean blocked(int x, int y);
    
    /**
     * Get the cost of the transition by a mover from one location to another is.
     * 
     * @param sx The x coordinate of the initial location of the transition
     * @param sy The y coordinate of the initial location of the transition
     * @param tx The x coordinate of the target location of the transition
     * @param ty The y coordinate of the target location of the transition
     * @return The cost of moving from the initial to the target location
     */
    float getCost(int sx, int sy, int tx, int ty);
}
