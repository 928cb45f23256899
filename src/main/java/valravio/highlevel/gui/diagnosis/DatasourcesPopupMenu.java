/*
 * Builds the right-click menu for data sources from an Open submenu and Reload, Clean, Save and
 * Load entries. Each entry gets the diagnosis window and entry fetch strategy passed to the
 * constructor. updateAvailable later forwards a context entry to the Open submenu so it can adjust
 * which of its items are visible.
 */
package valravio.highlevel.gui.diagnosis;

import javax.swing.JPopupMenu;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.menuitems.CleanEntry;
import valravio.highlevel.gui.diagnosis.menuitems.LoadEntry;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;
import valravio.highlevel.gui.diagnosis.menuitems.ReloadEntry;
import valravio.highlevel.gui.diagnosis.menuitems.SaveEntry;
import valravio.highlevel.gui.diagnosis.menus.OpenMenu;

public class DatasourcesPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = -159635753967799013L;

	/**
	 * Kept as a field because updateAvailable needs it later; the other four entries are added and
	 * not referenced again.
	 */
	private OpenMenu open_menu_;

	private DiagnosisWindow diagnosis_window_;

	private OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy_;

	public DatasourcesPopupMenu(DiagnosisWindow diagnosis_window, 
			OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy) {
		// Both fields must be assigned before jbInit runs, since every entry built there is
		// constructed from them.
		diagnosis_window_ = diagnosis_window;
		entry_fetch_strategy_ = entry_fetch_strategy;
		jbInit();
	}

	private void jbInit() {
		open_menu_ = new OpenMenu(diagnosis_window_, entry_fetch_strategy_);
		add(open_menu_);
		add(new ReloadEntry(diagnosis_window_, entry_fetch_strategy_));
		add(new CleanEntry(diagnosis_window_, entry_fetch_strategy_));
		add(new SaveEntry(diagnosis_window_, entry_fetch_strategy_));
		add(new LoadEntry(diagnosis_window_, entry_fetch_strategy_));
	}

	/**
	 * Only the Open submenu's visibility is refreshed here; Reload, Clean, Save and Load keep
	 * whatever visibility they have.
	 */
	public void updateAvailable(ContextEntry context_entry) {
		open_menu_.checkAndSetVisibleRecursive(context_entry);
	}

}
