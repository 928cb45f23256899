/*
 * Holds one object's distance and angle relative to the observer. Subclasses share its copy into
 * an existing target and the tail of a server see entry. The no-argument constructor calls
 * reset(), which subclasses override, so their reset runs before their own constructor bodies.
 */
package valravio.system.server.relative;

import java.io.Serializable;

import valravio.toolkit.math.Calculation;

public class RelativeFieldObject implements Serializable {

	private static final long serialVersionUID = -8326101146168175765L;
	private double distance_;
	private double angle_;
	
	/**
	 * Initialize all values by its default values
	 */
	public RelativeFieldObject() {
		
		reset();
	}
	
	public RelativeFieldObject(double distance, double angle) {
		
		distance_ = distance;
		angle_ = angle;
	}
	
	public void init(double distance, double angle) {
		
		distance_ = distance;
		angle_ = angle;
	}
	
	public void reset() {
		
		distance_ = 0.0;
		angle_ = 0.0;
	}

	public void setDistance(double distance) {

		this.distance_ = distance;
	}

	public double getDistance() {

		return distance_;
	}

	public void setAngle(double angle) {

		this.angle_ = angle;
	}

	public double getAngle() {

		return angle_;
	}
	
	/**
	 * Closes the name part that the caller opened with "((", then appends distance and angle, each
	 * passed through Calculation.round with 2; after the caller's final parenthesis a line reads
	 * ((l r) distance angle).
	 */
	protected void appendEndEntityDistanceAngle(StringBuilder builder) {
		builder.append(") ")
				.append(Calculation.round(distance_, 2))
				.append(" ")
				.append(Calculation.round(angle_, 2));
	}
	
	public String toString() {
		
		StringBuffer ret = new StringBuffer();
		ret.append("RelativeFieldObject: \n");
		ret.append(distance_);
		ret.append(" ");
		ret.append(angle_);
		
		return ret.toString();
	}
	
	public void writeInto(RelativeFieldObject target) {
		
		target.angle_ = angle_;
		target.distance_ = distance_;
	}
}
