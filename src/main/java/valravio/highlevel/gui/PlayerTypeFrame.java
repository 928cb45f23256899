/*
 * Opens an internal frame that lists the given heterogeneous player types in a sortable table
 * backed by HeterogenousPlayerTypeTableModel.
 */
package valravio.highlevel.gui;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import valravio.system.tactics.HeterogenousPlayerType;

/**
 * The PlayerTypeFrame shows a list of the given heterogenous player types.
 */
public class PlayerTypeFrame extends JInternalFrame
{
	private static final long serialVersionUID = 8586294743331942782L;

	public PlayerTypeFrame(Map<Integer, HeterogenousPlayerType> player_types)
	{
		// The flags make the frame resizable, closable, maximizable and iconifiable.
		super("Heterogenous Player Types", true, true, true, true);

		JTable player_types_table = new JTable(new HeterogenousPlayerTypeTableModel(player_types));
		player_types_table.setAutoCreateRowSorter(true);
		player_types_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		JScrollPane scroll_panel = new JScrollPane(player_types_table);

		getContentPane().add(scroll_panel);
		// Set before pack, so pack sizes the frame to 700 by 540.
		setPreferredSize(new Dimension(700, 540));
		pack();
		setVisible(true);
	}
}
