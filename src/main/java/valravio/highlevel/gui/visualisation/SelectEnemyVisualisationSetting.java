package valravio.highlevel.gui.visualisation;

/**
 * This visualisation setting allows the selection of an enemy player to use with some other
 * visualisations.
 * The enemy players are represented by the negative of their unums.
 *
 */
public class SelectEnemyVisualisationSetting extends SelectOptionVisualisationSetting{

	public SelectEnemyVisualisationSetting() {
		super("Select Enemy");
		// Options run over unums 1 to 11, with the unum stored as the id.
		for(int unum = 1; unum < 12; unum++){
			addOption("Enemy " + unum, unum);
		}
	}

	public int getSelectedEnemyAbstraction() {
		// The stored id is the positive unum; its negation gives the enemy abstraction.
		return -getSelectedOption();
	}

}
