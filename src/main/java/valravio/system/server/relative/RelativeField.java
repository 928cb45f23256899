package valravio.system.server.relative;

import java.io.Serializable;
import java.util.ArrayList;

import valravio.system.worldmodel.Flag;

/**
 * Represents a field seen for one cycle and holding flag and line
 */
public class RelativeField implements Serializable {
	
	private static final long serialVersionUID = -6649212792440908291L;
	private ArrayList<Flag> flag_list_;
	private ArrayList<RelativeFieldLine> line_list_;
	private double uncertain_goal_distance_;
	private double uncertain_goal_angle_;
	
	/**
	 * Sets the two lists that hold the flags and lines
	 * If you pass null for one list or both, there will be created a new
	 * ArrayList. The initiated list will be empty.
	 */
	public RelativeField(ArrayList<Flag> flag_list, 
			ArrayList<RelativeFieldLine> line_list) {
		
		// A list passed in is kept, not copied, so the caller and this field see the same list
		// afterwards.
		flag_list_ = flag_list;
		line_list_ = line_list;
		
		if (flag_list_ == null) flag_list_ = new ArrayList<Flag>();
		if (line_list_ == null) line_list_ = new ArrayList<RelativeFieldLine>();
		uncertain_goal_distance_ = 0.0;
		uncertain_goal_angle_ = 0.0;
	}
	
	/**
	 * Initiates two empty lists
	 */
	public RelativeField() {
		
		flag_list_ = new ArrayList<Flag>();
		line_list_ = new ArrayList<RelativeFieldLine>();
		uncertain_goal_distance_ = 0.0;
		uncertain_goal_angle_ = 0.0;
	}
	/**
	 * Returns the flag list
	 * @return
	 */
	public ArrayList<Flag> getFlagList() {
		return flag_list_;
	}
	
	/**
	 * Returns line list
	 * @return
	 */
	public ArrayList<RelativeFieldLine> getLineList() {
		
		return line_list_;
	}
	
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		ret.append("RelativeField: \n");
		
		for (Flag f: flag_list_) {
			
			ret.append("\n");
			ret.append(f.toString());
		}
		
		for (RelativeFieldLine rfl: line_list_) {
			
			ret.append("\n");
			ret.append(rfl.toString());
		}
		
		return ret.toString();
	}
	
	/**
	 * Neither value is checked; both stay 0.0 until this is called.
	 */
	public void setUncertainGoal(double distance, double angle) {
		
		uncertain_goal_distance_ = distance;
		uncertain_goal_angle_ = angle;
	}
	
	public double getUncertainGoalDistance() {
		
		return uncertain_goal_distance_;
	}
	
	public double getUncertainGoalAngle() {
		
		return uncertain_goal_angle_;
	}
	
	/**
	 * The target's lists must be non-null; both constructors guarantee this, so any target built
	 * here is usable.
	 */
	public void writeInto(RelativeField target) {
		
		target.uncertain_goal_angle_ = uncertain_goal_angle_;
		target.uncertain_goal_distance_ = uncertain_goal_distance_;
		
		// Clearing first keeps the target from accumulating entries from earlier copies when it is
		// reused every cycle.
		target.flag_list_.clear();
		target.line_list_.clear();
		for (Flag f: flag_list_) {
			// Flags are cloned and lines copied into new objects, so the target shares no element
			// with this field and can be changed independently.
			target.flag_list_.add(f.clone());
		}
		for (RelativeFieldLine l: line_list_) {
			RelativeFieldLine target_l = new RelativeFieldLine();
			l.writeInto(target_l);
			target.line_list_.add(target_l);
		}
	}
}
