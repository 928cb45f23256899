package valravio.system.tactics.path.astar;

/**
 * The description of a class providing path finding services for searching the
 * map. The important method is to return the shortest path between two
 * locations.
 * 
 * 
 */

public interface PathFinder
{

    /**
     * Find the shortest path from the specified source location to the
     * specified destination location.
     * 
     * @param sx The x coordinate of the source location
     * @param sy The y coordinate of the source location
     * @param tx The x coordinate of the destination location
     * @param ty The y coordinate of the destination location
     * @return The sequence of steps to take to get from the source to the
     *         destination or null if there is no path
     */
    Path findPath(int sx, int sy, int tx, int ty); 
}
