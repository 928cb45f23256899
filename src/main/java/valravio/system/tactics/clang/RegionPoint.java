/*
 * Region made of one vertex whose coordinates can be set later, which can be flagged as the ball
 * or given a point expression.
 */
package valravio.system.tactics.clang;

import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class is a region consisting only of 1 vertex
 */
public class RegionPoint extends RegionBase
{
    protected Vector2D a_;
    private PointArithmetic point_arithmetic_;
    private boolean is_ball_;
    
    /**
     * Constructor
     * @param name  name of the region
     */
    public RegionPoint(String name)
    {
        super(name);
        a_ = new Vector2D(0.0, 0.0);
        is_ball_ = false;
    }

	/**
	 * Copies the coordinates of vec into a fresh vector rather than keeping vec itself.
	 */
	public RegionPoint(String name, SafeVector2D vec) {
		super(name);
        a_ = new Vector2D(vec.getX(), vec.getY());
        is_ball_ = false;
	}

	public void setCoordinates(double x, double y) {
		a_.setCoordinates(x, y);
	}
	
	/**
	 * Returns the stored vector itself, so later setCoordinates calls show through it.
	 */
	public SafeVector2D getCoordinates(){
		return a_;
	}
	
	public void setPointArithmetic(PointArithmetic pa){
		point_arithmetic_ = pa;
	}
	
    @Override
	public boolean within(SafeVector2D pos)
    {
        System.out.println("------------------ within not implemented yet -----------------");
        return true;
    }
    
    public void setBall()
    {
        this.is_ball_ = true;
    }

}
