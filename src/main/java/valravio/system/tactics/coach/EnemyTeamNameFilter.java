/*
 * Maps an enemy team name, as reported, to the real name of the closest known team. The
 * constructor reads known-teams.conf: one team per line, real name first and aliases after it,
 * split on whitespace, skipping lines that start with #. filterTeamName then compares the input
 * with every name of every team.
 */
package valravio.system.tactics.coach;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class EnemyTeamNameFilter {
	public static final String CONFIG_DIR = "data/standard/teams";
	public static final String CONFIG_FILE = "known-teams.conf";
	
	private ArrayList<EnemyTeamNameInfo> known_team_names_ = new ArrayList<EnemyTeamNameInfo>();
	
	public EnemyTeamNameFilter() {
		readConfigFile();
	}
	/**
	 * Returns the real name of the entry with the smallest case-insensitive Levenshtein distance
	 * to any of its names. Ties keep the earlier line, and with no entries the result is an empty
	 * string. For a line "alpha a" and the input "Alfa" the distances are 2 and 3, so that entry
	 * scores 2.
	 */
	public String filterTeamName(String team_name) {
		String current_shortest_distance_name = "";
		int current_shortest_distance = Integer.MAX_VALUE;
		for(EnemyTeamNameInfo enemy_team : known_team_names_) {
			int distance = enemy_team.getShortestDistance(team_name);
			if(distance < current_shortest_distance) {
				current_shortest_distance_name = enemy_team.getRealName();
				current_shortest_distance = distance;
			}
		}
		System.out.println("Assuming: " + current_shortest_distance_name + " with a distance of " + current_shortest_distance);
		return current_shortest_distance_name;
	}
	
	private void readConfigFile() {
		// The path is relative to the working directory; if the file is missing only an error is
		// printed and the list stays empty.
		File config = new File(CONFIG_DIR + "/" + CONFIG_FILE);
		try {
			BufferedReader reader = new BufferedReader(new FileReader(config));
			try {
				String line;
				while(reader.ready()) {
					line = reader.readLine();
					if(line.startsWith("#"))
						continue;
					String[] parts = line.split("\\s+");
					EnemyTeamNameInfo team_name_info = new EnemyTeamNameInfo(parts);
					known_team_names_.add(team_name_info);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			System.err.println("Error: config file not found: " + config.getAbsolutePath());
		}
	}
}
