/*
 * Holds one team's names, with the real name at index 0 and aliases after it, and measures how
 * close an input name is to that team.
 */
package valravio.system.tactics.coach;

import java.util.Arrays;

import valravio.toolkit.string.StringCompare;

public class EnemyTeamNameInfo {
	private String[] names_;
	public EnemyTeamNameInfo(String[] names) {
		names_ = names;
	}
	public String getRealName() {
		return names_[0];
	}
	public String[] getAlsoKnownAsNames() {
		return Arrays.copyOfRange(names_, 1, names_.length);
	}
	/**
	 * Takes the minimum Levenshtein distance over every name, the real one included, with both
	 * sides lower-cased; with no names it gives Integer.MAX_VALUE.
	 */
	public int getShortestDistance(String to_team_name) {
		int min_value = Integer.MAX_VALUE;
		for(int i = 0; i < names_.length; i++) {
			int distance = StringCompare.computeLevenshteinDistance(names_[i].toLowerCase(), to_team_name.toLowerCase());
			if(distance < min_value)
				min_value = distance;
		}
		return min_value;
	}
}
