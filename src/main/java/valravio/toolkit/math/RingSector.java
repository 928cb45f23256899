/*
 * Narrows CircularSector to a ring segment by adding an inner radius: contains accepts a point
 * only when its distance from the origin lies between min_radius_ and the inherited radius_, both
 * bounds included, and its direction passes containsAngle. Distance is checked first, so the angle
 * is computed only for points inside the band.
 */
package valravio.toolkit.math;

public class RingSector extends CircularSector
{
	private static final long serialVersionUID = -779835986294947L;
	/**
	 * With 0 the distance test reduces to the plain sector's, since no distance is negative.
	 */
	protected double min_radius_ = 0.0;

	public RingSector(SafeVector2D origin, double mid_direction, double max_radius,
			double min_radius, double angle)
	{
		super(origin, mid_direction, max_radius, angle);
		min_radius_ = min_radius;
	}
	
	public void reconfigure(SafeVector2D origin, double mid_direction, double max_radius,
			double min_radius, double angle)
	{
		// Parent fields are set first, then the inner radius, mirroring the constructor.
		super.reconfigure(origin, mid_direction, max_radius, angle);
		min_radius_ = min_radius;
	}

	public double getMinRadius()
	{
		return min_radius_;		
	}
	
	
	public boolean contains(SafeVector2D point)
	{
		//weed out far away points
		point.writeInto(vec_helper_);
		vec_helper_.subtract(origin_);
		
		double dist = vec_helper_.getDistance();
		// vec_helper_ is parent scratch holding the offset from the origin; with radii 3 and 10,
		// distances 2 and 10.5 fail while 3 and 10 pass.
		if (dist > radius_ || dist < min_radius_) return false;
		
		double angle = vec_helper_.getAngle();
		if (!containsAngle(angle)) return false;
		
		return true;	
	}
	
	public String toString()
	{
		StringBuilder result = new StringBuilder("Area: \n");
		result.append(super.toString() + "\n");
		result.append("min_radius_ = " + min_radius_ + "\n");
		return result.toString();
	}
}
