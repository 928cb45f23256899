package valravio.highlevel.gui.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DecisionProcessStatistic {
	/** Contains all decisions, if they are set, otherwise null */
	private Map<Integer, ArrayList<String>> decisions_;

	/**
	 * Standard constructor
	 * 
	 * @param decisions
	 *          the decision of the given player
	 */
	public DecisionProcessStatistic(HashMap<Integer, ArrayList<String>> decisions) {
		this.decisions_ = decisions;
	}

	/**
	 * Counts the last decision of each cycle (without its parameter part) into
	 * a table of descriptions and values.
	 */
	public void createTableData() {
		Map<String, String> table_data = new HashMap<String, String>();
		// Cycles are taken as 0 to size-1, so gaps in the keys leave the highest cycles uncounted.
		int cycles = decisions_.keySet().size();

		ArrayList<String> decision_list;
		for (int i = 0; i < cycles; i++) {
			decision_list = decisions_.get(i);
			if (decision_list == null || decision_list.isEmpty()) {
				continue;
			}
			
			String decision = decision_list.get(decision_list.size() - 1);

			// remove parameter part
			int bracket_pos = decision.lastIndexOf('(');
			// The position must be greater than 0 so a name that starts with '(' is kept whole;
			// "pass(3)" becomes "pass".
			if (bracket_pos > 0) {
				decision = decision.substring(0, bracket_pos);
			}
			
			Integer value = 1;
			if (table_data.containsKey(decision)) {
				value = Integer.parseInt(table_data.get(decision)) + 1;
				// This remove is not needed, because put replaces the old value anyway.
				table_data.remove(decision);
			}
			table_data.put(decision, value.toString());
		}
	}
}
