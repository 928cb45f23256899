/*
 * Builds the top-level "Desktop" menu from window actions, a "Close" submenu and the nested
 * OpenMenu tree. On each mouse press on this menu, it reads the window's currently selected
 * desktop and passes that desktop's entry, or null, down through
 * OpenMenu.checkAndSetVisibleRecursive, so the Open entries are shown or hidden for the current
 * context. Visibility is recomputed on every press and not fixed at construction.
 */
package valravio.highlevel.gui.diagnosis.menus;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;

import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.actions.CloseAllFramesInTabAction;
import valravio.highlevel.gui.diagnosis.actions.CloseAllTabsAction;
import valravio.highlevel.gui.diagnosis.actions.CloseTabAction;
import valravio.highlevel.gui.diagnosis.actions.PlayAction;
import valravio.highlevel.gui.diagnosis.actions.RestoreLastSavedStateAction;
import valravio.highlevel.gui.diagnosis.actions.StopAction;
import valravio.highlevel.gui.diagnosis.actions.TileAllFramesAction;
import valravio.highlevel.gui.diagnosis.actions.TileFramesAction;
import valravio.highlevel.gui.diagnosis.menuitems.OpenDiagnosisElement;

public class DesktopMenu extends DiagnosisMenu
{
	private static final long serialVersionUID = 3941682646516466240L;
	
	/**
	 * Kept as a field so the press listener can re-run the visibility check on this subtree; only
	 * the Open subtree takes part in it.
	 */
	private OpenMenu open_menu_;
	
	/**
	 * Stored so the listener can ask for the selected desktop at press time instead of at
	 * construction time.
	 */
	private DiagnosisWindow diagnosis_window_;
	
	public DesktopMenu(DiagnosisWindow diagnosis_window, OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
	{
		super("Desktop");
		
		diagnosis_window_ = diagnosis_window;
		
		add(new TileFramesAction());
		add(new TileAllFramesAction());
		add(new PlayAction());
		add(new StopAction());
		add(new RestoreLastSavedStateAction());
		
		// The actions added below, and those added above, are plain action items that the
		// visibility check never touches.
		JMenu close = new JMenu("Close");
		close.add(new CloseTabAction());
		close.add(new CloseAllTabsAction());
		close.add(new CloseAllFramesInTabAction());
		add(close);
		
		open_menu_ = new OpenMenu(diagnosis_window, entry_fetch_strategy);
		add(open_menu_);
		
		addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked (MouseEvent e) {}
			
			@Override
			public void mouseEntered (MouseEvent e) {}
			
			@Override
			public void mouseExited (MouseEvent e) {}
			
			@Override
			public void mousePressed (MouseEvent e)
			{
				try
				{
					ContextDesktopPane dt = diagnosis_window_.getSelectedDesktop();
					// With no selected desktop, null is passed as the entry, and each hideable
					// item decides for itself how it treats a null entry.
					if (dt == null)
						open_menu_.checkAndSetVisibleRecursive(null);
					else
						open_menu_.checkAndSetVisibleRecursive(dt.getEntry());
				}
				catch (Exception ex)
				{
					// A failure while reading the desktop or its entry is printed, and the menu
					// then falls back to the same null-entry check used when no desktop is
					// selected.
					ex.printStackTrace();
					open_menu_.checkAndSetVisibleRecursive(null);
				}
			}
			
			@Override
			public void mouseReleased (MouseEvent e) {}
		});
	}
}
