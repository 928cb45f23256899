/*
 * Shows a ServerParameters object as a sortable, read-only key/value table inside an internal
 * frame, backed by ServerParametersTableModel; the constructor builds, sizes and shows the frame
 * itself.
 */
package valravio.highlevel.gui;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import valravio.system.server.ServerParameters;

/**
 * The ServerParametersFrame represents parameters set by a server
 * 
 */
public class ServerParametersFrame extends JInternalFrame {

	private static final long serialVersionUID = -804266749950962436L;
		
	public ServerParametersFrame(ServerParameters server_parameters) {
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		super("Server Parameters", true, true, true, true);
		
		JTable server_parameters_table = new JTable(new ServerParametersTableModel(server_parameters));
		// Lets the user sort rows by clicking a column header.
		server_parameters_table.setAutoCreateRowSorter(true);
		server_parameters_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		JScrollPane scroll_panel = new JScrollPane(server_parameters_table);
		
		this.getContentPane().add(scroll_panel);
		
		// Set before pack(), since pack() sizes the frame to this preferred size.
		this.setPreferredSize(new Dimension(400, 540));
		this.pack();
		this.setVisible(true);
	}
}
