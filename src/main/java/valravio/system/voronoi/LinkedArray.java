package valravio.system.voronoi;

/**
 * A fixed number of nodes with undirected links between them, e.g. the faces of a triangulation
 * linked when they share an edge.
 */
public class LinkedArray
{
    /**
     * One node: its links to other nodes, by index. Only the first linkCount entries of links
     * are used.
     */
    public static class Node
    {
        /** The number of links of this node. */
        public int linkCount;

        /** The indices of the linked nodes; the array grows when needed. */
        public int[] links = new int[ 4 ];

        /**
         * Adds a link to the node with the given index.
         */
        void addLink( int index )
        {
            // The storage doubles as in IntArray: 4 links, then 8, then 16.
            if ( linkCount == links.length )
            {
                int[] grown = new int[ links.length * 2 ];
                System.arraycopy( links, 0, grown, 0, linkCount );
                links = grown;
            }
            links[ linkCount++ ] = index;
        }
    }

    private Node[] nodes_;

    /**
     * The given number of nodes, without links.
     */
    public LinkedArray( int size )
    {
        // The size is fixed; indexes outside 0 to size - 1 throw ArrayIndexOutOfBoundsException.
        nodes_ = new Node[ size ];
        for ( int i=0; i<size; i++ )
        {
            nodes_[ i ] = new Node();
        }
    }

    /**
     * Links the two nodes both ways.
     */
    public void link( int a, int b )
    {
        // There is no check, so repeated calls add duplicate links, and a equal to b links the
        // node to itself twice.
        nodes_[ a ].addLink( b );
        nodes_[ b ].addLink( a );
    }

    /**
     * The node with the given index.
     */
    public Node get( int index )
    {
        return nodes_[ index ];
    }
}
