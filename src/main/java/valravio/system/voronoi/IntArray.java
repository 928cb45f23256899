package valravio.system.voronoi;

/**
 * A growing list of ints. The public field length holds the element count.
 */
public class IntArray
{
    /** The number of elements added so far. */
    public int length;

    private int[] values_;

    /**
     * An empty list with room for a few elements.
     */
    public IntArray()
    {
        this( 4 );
    }

    /**
     * An empty list with room for the given number of elements before it must grow.
     */
    public IntArray( int capacity )
    {
        // The capacity is at least 1, so doubling in add always gains room, even for a requested
        // capacity of 0 or less.
        values_ = new int[ Math.max( capacity, 1 ) ];
        length = 0;
    }

    /**
     * Appends the value, growing the storage when it is full.
     */
    public void add( int value )
    {
        if ( length == values_.length )
        {
            // Example: from the default 4, the storage grows to 8, 16, 32.
            int[] grown = new int[ values_.length * 2 ];
            System.arraycopy( values_, 0, grown, 0, length );
            values_ = grown;
        }
        values_[ length++ ] = value;
    }

    /**
     * The element at the index, which must be below length.
     */
    public int get( int index )
    {
        // Slots between length and the storage size hold old values, so they are refused here.
        // Negative indexes fail on the array access.
        if ( index >= length )
        {
            throw new ArrayIndexOutOfBoundsException( index );
        }
        return values_[ index ];
    }

    /**
     * Whether the value has been added.
     */
    public boolean contains( int value )
    {
        for ( int i=0; i<length; i++ )
        {
            if ( values_[ i ] == value )
                return true;
        }
        return false;
    }
}
