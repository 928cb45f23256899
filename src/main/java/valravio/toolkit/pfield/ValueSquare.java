package valravio.toolkit.pfield;

/**
 * An attractivity square which represents a player with the strength of attraction
 * decreasing with the distance from the center. The middle of the square represents the
 * position of the player and the values of the weight parameter stands for the
 * attraction at the player position. Should this value be negative, it means that is an
 * area where it is anti-productive to go (not recommended).
 */
public class ValueSquare {

    private double[][] values_;
    private int length_, extent_;
    private int dec_;

    /**
     * extent must be non-zero, since dec_ divides by it; integer division truncates, e.g. weight
     * 10, extent 3 gives a step of 3.
     */
    public ValueSquare( int weight, int extent ) {
        extent_ = extent;
        length_ = 2 * extent_ + 1;
        dec_ = Math.abs( weight ) / extent_;
        values_ = new double[length_][length_];

        int length2 = length_;
        int distance;
        for( int i = 0; i < length_; i++ )
            for( int j = 0; j < length2; j++ ) {
                // simple value decrement by the manhattan distance to the center
                distance = Math.abs( i - extent_ ) + Math.abs( j - extent_ );
                // Cells beyond the Manhattan radius stay 0, so the non-zero area is a diamond
                // inside the square.
                if( distance <= extent_ )
                    values_[i][j] = adjustWeightByDistance( weight, distance );
            }
    }

    private double adjustWeightByDistance( int weight, int distance ) {
        int dec_factor = dec_ * distance;
        // Moves the value toward zero by the step per unit distance; weight 10, extent 3 gives 10,
        // 7, 4, 1 from the centre outward.
        return weight < 0 ? weight + dec_factor : weight - dec_factor;
    }

    public int getLength() {
        return length_;
    }

    public int getExtent() {
        return extent_;
    }

    public void print() {
        for( int i = 0; i < values_[0].length; i++ ) {
            for( int j = 0; j < values_[0].length; j++ ) {
                System.out.print( " " + values_[i][j] );
            }
            System.out.println();
        }
    }

    public double get( int x, int y ) {
        return values_[x][y];
    }
}
