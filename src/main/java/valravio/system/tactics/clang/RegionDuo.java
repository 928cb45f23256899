package valravio.system.tactics.clang;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This is a class for a region consisting of 2 vertices
 */
public class RegionDuo extends RegionBase
{
    /**
     * Fresh vectors per instance so writeInto copies the vertices rather than sharing caller
     * objects.
     */
    protected Vector2D a_ = new Vector2D(0.0, 0.0);
    protected Vector2D b_ = new Vector2D(0.0, 0.0);
    
    /**
     * Constructor
     * @param name  name of the region
     * @param a  first vertex
     * @param b  second vertex
     */
    public RegionDuo(String name, SafeVector2D a, SafeVector2D b)
    {
        super(name);
        a.writeInto(this.a_);
        b.writeInto(this.b_);
    }

    @Override
	public boolean within(SafeVector2D pos)
    {
        // Always reports a point as inside, whatever its position.
        System.out.println("------------------ within not implemented yet -----------------");
        return true;
    }
}
