/*
 * Adds a per-cycle distance change, a direction change and a seen flag to a relative distance and
 * angle. Infinity in either change marks missing data: reset() and the two-argument constructor
 * set it, and hasChanged() reports false for it or for NaN. writeInto copies the base values and
 * then these three fields into an existing target.
 */
package valravio.system.server.relative;

import java.io.Serializable;

public class RelativeMovingFieldObject extends RelativeFieldObject implements Serializable {

	private static final long serialVersionUID = -6981006922168187459L;
	/**
	 * Whether the object was seen this cycle
	 */
	private boolean seen_;
	
	private double dist_change_;
	
	private double dir_change_;
	
	/**
	 * Set dist and dir changes to zero
	 */
	public RelativeMovingFieldObject() {
		
		// super() dispatches to this class's reset(), which sets both changes to infinity and seen
		// to false. The next two lines then replace the changes with 0.0, so hasChanged() is true
		// for a freshly built object.
		super();
		dist_change_ = 0.0;
		dir_change_ = 0.0;
	}

	public RelativeMovingFieldObject(double distance, double angle) {
		
		super(distance, angle);
		dist_change_ = Double.POSITIVE_INFINITY;
		dir_change_ = Double.POSITIVE_INFINITY;
		seen_ = false;
	}
	
	public RelativeMovingFieldObject(double distance, double angle, double dist_change, 
			double dir_change, boolean seen) {
		
		super(distance, angle);
		dist_change_ = dist_change;
		dir_change_ = dir_change;
		seen_ = seen;
	}
	
	public void init(double distance, double angle, double dist_change, 
			double dir_change, boolean seen) {
		
		super.init(distance, angle);
		dist_change_ = dist_change;
		dir_change_ = dir_change;
		seen_ = seen;
	}
	
	public void reset() {
		
		super.reset();
		dist_change_ = Double.POSITIVE_INFINITY;
		dir_change_ = Double.POSITIVE_INFINITY;
		seen_ = false;
	}
	
	public boolean seen() {

		return seen_;
	}

	public void setSeen(boolean seen) {

		this.seen_ = seen;
	}

	public double getDistChange() {

		return dist_change_;
	}

	public void setDistChange(double distChange) {

		this.dist_change_ = distChange;
	}

	public double getDirChange() {

		return dir_change_;
	}

	public void setDirChange(double dirChange) {

		this.dir_change_ = dirChange;
	}
	
	/**
	 * Returns true if changes are neither NaN nor infinite
	 * @return
	 */
	public boolean hasChanged() {
		
		// Example: after reset() both changes are infinite, so this returns false; with a distance
		// change of -0.5 and a direction change of 3.0 it returns true.
		if (Double.isNaN(dist_change_) || Double.isNaN(dir_change_)
				|| Double.isInfinite(dist_change_) || Double.isInfinite(dir_change_))
			return false;
		return true;
	}
	
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		ret.append("RelativeMovingFieldObject: \n");
		ret.append(super.toString());
		ret.append("\n");
		ret.append("distchange: ");
		ret.append(dist_change_);
		ret.append(", dirchange: ");
		ret.append(dir_change_);
		
		return ret.toString();
	}
	
	public void writeInto(RelativeMovingFieldObject target) {
		
		super.writeInto(target);
		target.seen_ = seen_;
		target.dir_change_ = dir_change_;
		target.dist_change_ = dist_change_;
	}
}
