/*
 * Builds the "Self" submenu with one OpenSelf item per player from a new WorldState's
 * getOwnPlayers, each given the window, the fetch strategy and that player's getAbstraction value.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.OpenSelf;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class SelfMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = 4548010134788827002L;
	
	public SelfMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Self");
		
		WorldState wm = new WorldState();
		// Items appear in getOwnPlayers iteration order, and an empty result leaves a menu that
		// DiagnosisMenu.checkAndSetVisibleRecursive hides.
		for (Player player: wm.getOwnPlayers())
			add(new OpenSelf(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
	}
}
