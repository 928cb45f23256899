/*
 * Builds the "View of Agent" submenu with one OpenAgentView item per player from a new
 * WorldState's getOwnPlayers, each given the window, the fetch strategy and that player's
 * getAbstraction value.
 */
package valravio.highlevel.gui.diagnosis.menus;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenAgentView;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class AgentViewMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = -9061514630189242508L;
	
	public AgentViewMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("View of Agent");
		
		WorldState wm = new WorldState();
		// If getOwnPlayers yields nothing, the menu has no children, so
		// DiagnosisMenu.checkAndSetVisibleRecursive will hide it.
		for (Player player: wm.getOwnPlayers())
			add(new OpenAgentView(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
	}
}
