package valravio.highlevel.gui.statistics;

import java.util.HashMap;

import valravio.system.PlayerCommandContainer;

/**
 * Collects the number of black holes and holes during the training
 * 
 */
public class CommandHoleStatistic {
	/** Constants for the table */
	private final static String HOLES = "Nr. of holes";
	private final static String BLACK_HOLES = "Nr. of black holes";

	/** Contains all client commands, if they are set, otherwise null */
	private HashMap<Integer, HashMap<Integer, PlayerCommandContainer>> commands_;

	/**
	 * Standard constructor
	 * 
	 * @param commands
	 *          the client commands of the given player
	 */
	public CommandHoleStatistic(HashMap<Integer, HashMap<Integer, PlayerCommandContainer>> commands) {
		this.commands_ = commands;
	}

	/**
	 * Counts the holes (container without main command) and black holes
	 * (missing container) into a table of descriptions and values.
	 */
	public void createTableData() {
		// The counts are kept as strings and reparsed for each increment, and the table is local,
		// so it is dropped when the method returns.
		HashMap<String, String> table_data = new HashMap<String, String>();
		table_data.put(BLACK_HOLES, "0");
		table_data.put(HOLES, "0");
		// Cycles are taken as 0 to size-1, and commands_.get(i) fails with a NullPointerException
		// when a cycle in that range is missing.
		int cycles = commands_.size();
		// Only the entries stored under key 1 of each cycle are counted.
		int abstraction = 1;

		PlayerCommandContainer container;

		for (int i = 0; i < cycles; i++) {
			container = commands_.get(i).get(abstraction);
			// A container without a main command counts as a hole, and a missing container counts
			// as a black hole.
			if (container != null) {
				if (container.getMainCommand() == null) {
					int value = Integer.parseInt(table_data.get(HOLES)) + 1;
					table_data.put(HOLES, value + "");
				}
			} else {
				int value = Integer.parseInt(table_data.get(BLACK_HOLES)) + 1;
				table_data.put(BLACK_HOLES, value + "");
			}
		}
	}
}
