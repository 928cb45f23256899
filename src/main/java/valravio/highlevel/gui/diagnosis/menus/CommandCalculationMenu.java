/*
 * Builds the "Command Calculation" submenu with one OpenCommandCalculation item per player from a
 * new WorldState's getOwnPlayers, each given the window, the fetch strategy and that player's
 * getAbstraction value.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenCommandCalculation;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class CommandCalculationMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = 4548010134788827002L;
	
	public CommandCalculationMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Command Calculation");
		
		WorldState wm = new WorldState();
		// Items appear in getOwnPlayers iteration order, and an empty result leaves a childless
		// menu that DiagnosisMenu.checkAndSetVisibleRecursive will hide.
		for (Player player: wm.getOwnPlayers())
			add(new OpenCommandCalculation(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
	}
}
