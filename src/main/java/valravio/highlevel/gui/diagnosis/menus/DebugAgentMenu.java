/*
 * Builds the "Debug Agent" submenu with one OpenDebugAgent item per player from a new WorldState's
 * getOwnPlayers, each given the window, the fetch strategy and that player's getAbstraction value.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDebugAgent;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class DebugAgentMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -9061514630189242508L;
	
	public DebugAgentMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Debug Agent");
		
		WorldState wm = new WorldState();
		// An empty getOwnPlayers result leaves a childless menu, which
		// DiagnosisMenu.checkAndSetVisibleRecursive will hide.
		for (Player player: wm.getOwnPlayers())
			add(new OpenDebugAgent(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
	}
}
