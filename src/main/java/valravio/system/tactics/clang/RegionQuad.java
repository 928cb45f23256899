package valravio.system.tactics.clang;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This is a class for a region consisting of 4 vertices.
 */
public class RegionQuad extends RegionBase
{
    protected Vector2D a_ = new Vector2D(0.0, 0.0);
    protected Vector2D b_ = new Vector2D(0.0, 0.0);
    protected Vector2D c_ = new Vector2D(0.0, 0.0);
    protected Vector2D d_ = new Vector2D(0.0, 0.0);

    /**
     * Constructor
     * @param name  name of the region
     * @param a  first vertex
     * @param b  second vertex
     * @param c  third vertex
     * @param d  fourth vertex
     */
    public RegionQuad(String name, SafeVector2D a, SafeVector2D b, SafeVector2D c, SafeVector2D d)
    {
        super(name);
        // If any vertex is null all four stay at the origin.
        if (a != null && b != null && c != null && d != null) {
            a.writeInto(this.a_);
            b.writeInto(this.b_);
            c.writeInto(this.c_);
            d.writeInto(this.d_);
        }
    }
    
    @Override
	public boolean within(SafeVector2D pos)
    {
        // Treats the quad as an axis-aligned box: a gives left and top, b gives right, c gives
        // bottom; d is never read.
        if (pos.getX() < a_.getX())
        	return false;
        if (pos.getX() > b_.getX())
        	return false;
        if (pos.getY() > a_.getY())
        	return false;
        if (pos.getY() < c_.getY())
        	return false;
        
        return true;
    }
    
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append("RegionQuad: ");
        str.append(this.getName());
        str.append("\n");
        // Vertices are appended back to back with no separator between them.
        str.append(this.a_);
        str.append(this.b_);
        str.append(this.c_);
        str.append(this.d_);
                
        return str.toString();
    }
}
