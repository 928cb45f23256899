/*
 * Stores one evaluation of a condition string, with a timestamp and a validity window.
 * checkCondition returns 1 or 0 when the text matches and the window covers the given time, and -1
 * otherwise.
 */
package valravio.highlevel.system.components;

public class YPrologDynamicCondition {

	private String condition_;
	private int timestamp_;
	private int validity_period_;
	private boolean evaluation_;
	
	public YPrologDynamicCondition(String condition, int timestamp, int validity_period, boolean evaluation) {

		condition_ = condition;
		timestamp_ = timestamp;
		validity_period_ = validity_period;
		evaluation_ = evaluation;
	}
	




	public int checkCondition(String condition, int actual_time) {
		if(isValid(actual_time)) {
			if(condition_.equals(condition)) {
				return getEvaluation();
			}
		}
		return -1;
	}

	
	public boolean checkConditionString(String condition) {
		return condition_.equals(condition);
	}
	

	public int getEvaluation() {
		if(evaluation_) {
			return 1;
		}
		return 0;
	}
	
	public String getCondition() {
		return condition_;
	}
	
	
	public boolean isValid(int actual_time) {
		// With timestamp 10 and period 5, time 15 is valid and 16 is not. There is no lower bound,
		// so any time before 10 also counts as valid.
		return (actual_time - timestamp_ <= validity_period_);
	}


	public YPrologDynamicCondition clone() {
		return null;
	}
	

}
