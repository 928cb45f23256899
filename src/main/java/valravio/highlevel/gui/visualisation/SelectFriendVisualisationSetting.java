/*
 * Offers friends 1 to 11 as options whose ids are their unums. Because addOption selects the first
 * option added, "Friend 1" starts selected.
 */
package valravio.highlevel.gui.visualisation;

public class SelectFriendVisualisationSetting extends SelectOptionVisualisationSetting {

	public SelectFriendVisualisationSetting() {
		super("Select Friend");
		for(int unum = 1; unum < 12; unum++){
			addOption("Friend " + unum, unum);
		}
	}

}
