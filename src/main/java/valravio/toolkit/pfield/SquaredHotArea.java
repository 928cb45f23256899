package valravio.toolkit.pfield;

/**
 * Represents an area with an attractivity value between the from_x, from_y
 * and the to_x, to_y values. The calculation of the real value depends
 * on a parameterization class.
 *
 */
public class SquaredHotArea {
    public int from_x_;
    public int from_y_;
    public int to_x_;
    public int to_y_;
    public int attractivity_;

    /**
     * Fields are stored as given; nothing checks that from is below to or bounds the attractivity.
     */
    public SquaredHotArea( int from_x, int from_y, int to_x, int to_y, int attractivity ) {
        from_x_ = from_x;
        from_y_ = from_y;
        to_x_ = to_x;
        to_y_ = to_y;
        attractivity_ = attractivity;
    }

}
