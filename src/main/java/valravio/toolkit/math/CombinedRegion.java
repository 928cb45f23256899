package valravio.toolkit.math;

/**
 * Allows combining regions in including and excluding one another
 *
 */
public class CombinedRegion implements Region {
	/**
	 * Both arrays must be non-null before getCenter or isWithin is called; the no-argument
	 * constructor leaves them null until reconfigure runs.
	 */
	protected Region[] excludes_;
	protected Region[] includes_;
	
	/**
	 * Scratch vector reused by getCenter, so one instance must not compute centers from two
	 * threads at once.
	 */
	protected Vector2D dummy_ = new Vector2D();
	
	public CombinedRegion(Region[] includes, Region[] excludes) {
		excludes_ = excludes;
		includes_ = includes;
	}
	
	public CombinedRegion() { } 

	public void reconfigure(Region[] includes, Region[] excludes) {
		excludes_ = excludes;
		includes_ = includes;		
	}
	
	public void reconfigure(Region include, Region exclude) {
		excludes_ = new Region[] {exclude};
		includes_ = new Region[] {include};		
	}
	
	
	/**
	 * Plain mean of all member centers, excludes counted like includes, e.g. centers (0,0) and
	 * (4,2) give (2,1). With no regions at all it divides by zero and yields NaN.
	 */
	public void getCenter(Vector2D target) {
		double x = 0;
		double y = 0;
		
		for (Region exclusive : excludes_) {
			exclusive.getCenter(dummy_);
			x += dummy_.getX();
			y += dummy_.getY();
		}
		
		for (Region in_region : includes_) {
			in_region.getCenter(dummy_);
			x += dummy_.getX();
			y += dummy_.getY();
		}
		
		x /= (excludes_.length + includes_.length);
		y /= (excludes_.length + includes_.length);
		
		target.setCoordinates(x, y);
	}
	
	/**
	 * Excludes take precedence: a point inside any exclude is outside even if an include also
	 * covers it.
	 */
	public boolean isWithin(SafeVector2D point) {
		// test all excludes first. There is no way to get to TRUE,
		// if one of the points is exclusive right away
		for (Region exclusive : excludes_) {
			if (exclusive.isWithin(point)) {
				return false;
			}
		}
		
		// now we test the includes. And we return a TRUE if we find
		// one of them includes the given point
		for (Region in_region : includes_) {
			if (in_region.isWithin(point)) {
				return true;
			}
		}
		
		// there was no chance for this point to be within the region
		return false;
	}
	
	public Region[] getIncludeRegions() { return includes_; }
	public Region[] getExcludeRegions() { return excludes_; }	
}
