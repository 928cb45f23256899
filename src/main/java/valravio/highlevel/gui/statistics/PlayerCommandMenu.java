/*
 * Builds the "Player Commands" diagnosis menu with one OpenPlayerCommands item for each own
 * player, then a separator, then one item for each enemy player, each keyed by the player's
 * abstraction. A new WorldState serves only as the source of those player lists.
 */
package valravio.highlevel.gui.statistics;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.OpenPlayerCommands;
import valravio.highlevel.gui.diagnosis.menus.DiagnosisMenu;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class PlayerCommandMenu extends DiagnosisMenu
{

    private static final long serialVersionUID = -8084054450380602584L;

    public PlayerCommandMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
    {
        super("Player Commands");
        
        // Item order follows the order of the arrays returned by WorldState.
        for (Player player : new WorldState().getOwnPlayers())
            add(new OpenPlayerCommands(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
        addSeparator();
        for (Player player : new WorldState().getEnemyPlayers())
            add(new OpenPlayerCommands(diagnosis_window, entry_fetch_strategy, player.getAbstraction()));
    }

}
