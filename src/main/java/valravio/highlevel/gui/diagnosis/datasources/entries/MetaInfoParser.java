/*
 * Derives match metadata from the file name at the end of a path. The path is cut at each slash,
 * the extension is dropped and the name is split on dashes: the first piece is the raw time, and
 * the rest is joined and split on "vs" into two sides.
 */
package valravio.highlevel.gui.diagnosis.datasources.entries;

public class MetaInfoParser {
	private MetaInfoParser(){
		
	}
	
	/**
	 * Example: "dir/1200-alpha_3-vs-beta_1.log" gives TIME_RAW "1200", then "alpha_3vsbeta_1", so
	 * TEAM_LEFT "alpha", SCORE_LEFT "3", TEAM_RIGHT "beta", SCORE_RIGHT "1"; input without "vs" or
	 * without an underscore on a side throws an index exception.
	 */
	public static ContextMetaInfo parse(String in){
		ContextMetaInfo meta_info = new ContextMetaInfo();
		
		String[] rem_addr = in.split("/");
		
		String filename = rem_addr[rem_addr.length - 1];
		
		String[] rem_ext = filename.split("\\.");
		
		// Only the part before the first dot is kept, so a name with several dots keeps only its
		// first segment.
		filename = rem_ext[0];
		
		String[] split_title = filename.split("-");
		
		meta_info.putAttribute(ContextMetaInfo.TIME_RAW, split_title[0]);
		
		String teams = "";
		
		for (int i = 1; i < split_title.length; i++){
			teams += split_title[i];
		}
		
		String[] teams_split = teams.split("vs");
		String team_and_score_left = teams_split[0];
		String team_and_score_right = teams_split[1];	
		
		// The last underscore divides team from score, so team names may contain underscores
		// themselves.
		int score_index = team_and_score_left.lastIndexOf("_");
		
		meta_info.putAttribute(ContextMetaInfo.TEAM_LEFT, team_and_score_left.substring(0, score_index));
		meta_info.putAttribute(ContextMetaInfo.SCORE_LEFT, team_and_score_left.substring(score_index+1));
		
		score_index = team_and_score_right.lastIndexOf("_");
		
		meta_info.putAttribute(ContextMetaInfo.TEAM_RIGHT, team_and_score_right.substring(0, score_index));
		meta_info.putAttribute(ContextMetaInfo.SCORE_RIGHT, team_and_score_right.substring(score_index+1));
		
		return meta_info;
	}
	public static String getFileName(String in) {
		String[] rem_addr = in.split("/");
		return rem_addr[rem_addr.length - 1];
	}
}
