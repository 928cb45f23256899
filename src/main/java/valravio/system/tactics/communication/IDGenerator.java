package valravio.system.tactics.communication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class IDGenerator {

	protected static ArrayList<ArrayList<Integer>> id_list_ = new ArrayList<ArrayList<Integer>>();
	protected static HashMap<Integer, Integer> ids_ = new HashMap<Integer, Integer>();
	protected static HashMap<Integer, ArrayList<Integer>> unums_ = new HashMap<Integer, ArrayList<Integer>>();

	/**
	 * get an ID for a team arrangement
	 * @param team
	 * @return maps a team of uniform numbers to an ID, or -1 if unknown
	 */
	public static int requestID(Integer... team) {
		// The tables fill lazily on first use and are never cleared.
		if (ids_.size() == 0) {
			generateIDs();
		}

		int real_id = 0, counter = 0;
		// Sorting makes the key independent of order: 1,2,3,4 gives 10+200+3000+40000 = 43210,
		// whatever the argument order. The caller's array is sorted in place.
		Arrays.sort(team);
		for (Integer integer : team) {
			counter++;
			real_id += integer * Math.pow(10, counter);
		}
		if (ids_.containsKey(real_id)) {
			return ids_.get(real_id);
		}
		return -1;
	}

	/**
	 * @param id
	 * @return get a team arrangement of uniform numbers from an ID
	 */
	public static Integer[] requestUnums(int id) {
		if (unums_.isEmpty()) {
			generateIDs();
		}
		return id_list_.get(id).toArray(new Integer[0]);
	}

	/**
	 * generate IDs for all combinations of 4 distinct uniform numbers
	 */
	protected static void generateIDs() {
		// Walks all ordered 4-tuples from 1..11. add drops the ones with repeated numbers and the
		// ones already covered as a set, so each 4-element set gets one ID, its index in id_list_,
		// in first-seen order.
		for (int a = 1; a <= 11; a++) {
			for (int b = 1; b <= 11; b++) {
				for (int c = 1; c <= 11; c++) {
					for (int d = 1; d <= 11; d++) {
						add(a, b, c, d);
					}
				}
			}
		}
		System.out.println("\n #ids: " + id_list_.size() + " " + ids_.size());
	}

	private static void add(Integer... numbers) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		int real_id = 0, counter = 0;
		for (Integer integer : numbers) {
			counter++;
			real_id += integer * Math.pow(10, counter);
			if (list.contains(integer)) {
				return;
			}
			list.add(integer);
		}
		// Each candidate is checked against every stored list, so generation is quadratic in the
		// number of sets.
		for (ArrayList<Integer> Entry : id_list_) {
			if (Entry.containsAll(list)) {
				return;
			}
		}

		id_list_.add(list);

		// The key is built from the first-seen ordering, which the nested loops produce ascending,
		// so it matches requestID's key for the sorted team.
		ids_.put(real_id, id_list_.size() - 1);
		unums_.put(real_id, list);
	}

	
	
}
