package valravio.system.server.relative;

import java.io.Serializable;

public class RelativeFieldLine extends RelativeFieldObject implements Serializable {
	private static final long serialVersionUID = 1942142258064846758L;
	/**
	 * Line names as they appear in see messages; setOrientation maps them to 0, -90, 90 or 180
	 * degrees.
	 */
	public static final String R = "l r"; 
	public static final String L = "l l"; 
	public static final String T = "l t"; 
	public static final String B = "l b"; 
	
	private int orientation_;
	private String orientation_string_;
	private String line_name_;
	
	/**
	 * Init orientation to right
	 */
	public RelativeFieldLine() {
		
		super();
		orientation_ = 0;
	}
	
	/**
	 * Sets the angle for the line and calculates
	 * the orientation angle from the line
	 * @param line: One of L, R, T, B
	 * @param angle: the angle to the line
	 */
	public RelativeFieldLine(String line, int angle) {
		
		super();
		// Orientation must be set from the name here; the angle alone gives no orientation.
		setOrientation(line);
		setAngle(angle);
	}
	
	/**
	 * Calculate the angle the line is oriented to from the name of the line
	 * @param line
	 */
	public void setOrientation(String line) {
		
		orientation_string_ = line;
		// An unknown name keeps the previous orientation while the stored string still changes, so
		// the two can disagree.
		if (line.equals(R))
			orientation_ = 0;
		else if (line.equals(B))
			orientation_ = 90;
		else if (line.equals(L))
			orientation_ = 180;
		else if (line.equals(T))
			orientation_ = -90;
	}
	
	public int getOrientation() {
		
		return orientation_;
	}
	
	/**
	 * Set the name of the line to the given line
	 * also sets the orientation of the line
	 * 
	 * @param line
	 */
	public void setLineName(String line){
		
		setOrientation(line);
		line_name_ = line;
	}
	
	public String getLineName(){
		
		return line_name_;
	}
	
	/**
	 * Gives a line entry such as "((l r) 12.35 -40.1)". Only the no-argument constructor leaves
	 * the name unset, and then "null" is written.
	 */
	public String toServerSeeString() {
		StringBuilder builder = new StringBuilder("((");
		builder.append(orientation_string_);
		appendEndEntityDistanceAngle(builder);
		builder.append(")");
		return builder.toString();
	}
	
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		ret.append("RelativeFieldLine: \n");
		ret.append(super.toString());
		ret.append("\n");
		ret.append("orientation: ");
		ret.append(orientation_);
		
		return ret.toString();
	}
	
	/**
	 * Copies orientation, name and string as well, because setOrientation is not run on the
	 * target.
	 */
	public void writeInto(RelativeFieldLine target) {
		
		super.writeInto(target);
		target.orientation_ = orientation_;
		target.orientation_string_ = orientation_string_;
		target.line_name_ = line_name_;
	}
}
