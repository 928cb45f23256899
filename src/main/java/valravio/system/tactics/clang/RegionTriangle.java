package valravio.system.tactics.clang;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This is a class for a region consisting of 3 vertices.
 */

public class RegionTriangle extends RegionBase
{
    protected Vector2D a_ = new Vector2D(0.0, 0.0);
    protected Vector2D b_ = new Vector2D(0.0, 0.0);
    protected Vector2D c_ = new Vector2D(0.0, 0.0);

    /**
     * Constructor
     * @param name  name of the region
     * @param a  first vertex
     * @param b  second vertex
     * @param c  third vertex
     */
    public RegionTriangle(String name, SafeVector2D a, SafeVector2D b, SafeVector2D c)
    {
        super(name);
        // Copies the three vertices into this region's own vectors.
        a.writeInto(this.a_);
        b.writeInto(this.b_);
        c.writeInto(this.c_);
    }

    @Override
	public boolean within(SafeVector2D pos)
    {
        // Always answers true, so every point counts as inside.
        System.out.println("------------------ within not implemented yet -----------------");
        return true;
    }
}
