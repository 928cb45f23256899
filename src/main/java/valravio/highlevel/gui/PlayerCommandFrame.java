/*
 * Shows, in a two-column table, the commands one player sent in one cycle, looked up through a
 * ServerReaderHandler built from the given RCL file. The frame keeps the current uniform number
 * and cycle. agentChanged stores a new player and calls cycleChanged, which rebuilds the table
 * model from that cycle's PlayerCommandState and installs it on the table. The constructor must
 * create the reader and lay out the table before its first agentChanged call, because that call
 * already reads from the reader and replaces the table model.
 */
package valravio.highlevel.gui;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;

/**
 * Shows the commands of a specific player agent for a cycle, read from an RCL file.
 * Commands include the main command, the neck-turning command and the other additional commands.
 */
public class PlayerCommandFrame extends ServerFrame
{
	private static final long serialVersionUID = -1450956454230949626L;

	private static final String TYPE = "Command Type";
	private static final String VALUE = "Value";

	/**
	 * Row labels for the first column. cycleChanged adds them in a fixed order: main, then command
	 * slots 1 to 5, then cycle.
	 */
	private static final Object MAIN = "main";
	private static final Object TURN_NECK = "turn neck";
	private static final Object CHANGE_VIEW = "change view";
	private static final Object POINTTO = "pointto";
	private static final Object ATTENTIONTO = "attentionto";
	private static final Object MESSAGE = "message";
	private static final Object CYCLE = "cycle";

	private int uniform_number_;
	private int cycle_;

	private ServerReaderHandler server_reader_;

	private JTable table_ = new JTable();
	private DefaultTableModel model_ = new DefaultTableModel(new String[] {TYPE, VALUE}, 0);
	/**
	 * The vertical scrollbar is always shown; the horizontal one appears only when the columns
	 * overflow.
	 */
	private JScrollPane sp_ = new JScrollPane(table_, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
	                                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	public PlayerCommandFrame(int cycles, File rcl_file, int uniform_number, int cycle)
	{
		super(cycles, "", "", cycle);

		uniform_number_ = uniform_number;
		cycle_ = cycle;

		setNumberOfAgents(11);

		try
		{
			server_reader_ = new ServerReaderHandler(rcl_file.getAbsolutePath(), false);

			jbInit();
			pack();

			setVisible(true);
			// Fills the table for the starting player and cycle and sets the frame title.
			agentChanged(uniform_number);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		table_.setColumnSelectionAllowed(false);
		table_.setRowSelectionAllowed(false);
		table_.setModel(model_);

		sp_.setPreferredSize(new Dimension(200, 250));

		getContentPane().add(sp_);
	}

	/**
	 * @see valravio.highlevel.gui.ServerFrame#serverFileLoaded()
	 */
	@Override
	protected void serverFileLoaded()
	{
	}

	@Override
	protected void cycleChanged(int cycle)
	{
		cycle_ = cycle;

		/* Recreate model, because changing cycle only adds rows. */
		model_ = new DefaultTableModel(new String[] {TYPE, VALUE}, 0);

		// A null state means the reader has no commands for this cycle, and a single row then says
		// so.
		PlayerCommandState player_command_state = server_reader_.getPlayerCommandsForCycle(cycle);

		if(player_command_state != null)
		{
			// The uniform number is used as a PlayerCommandState abstraction, so a positive number
			// selects one of the own team's containers.
			PlayerCommandContainer container = player_command_state.getForPlayer(uniform_number_);

			if(container != null)
			{
				model_.addRow(new Object[]{MAIN, getCommandString(container.getMainCommand())});
				model_.addRow(new Object[]{TURN_NECK, getCommandString(container.getCommand(1))});
				model_.addRow(new Object[]{CHANGE_VIEW, getCommandString(container.getCommand(2))});
				model_.addRow(new Object[]{POINTTO, getCommandString(container.getCommand(3))});
				model_.addRow(new Object[]{ATTENTIONTO, getCommandString(container.getCommand(4))});
				model_.addRow(new Object[]{MESSAGE, getCommandString(container.getCommand(5))});
				// Shows cycle and sub-cycle joined by a comma; for example, cycle 120 and
				// sub-cycle 0 give 120,0.
				model_.addRow(new Object[]{CYCLE, player_command_state.getCycle() + "," + player_command_state.getSubCycle()});
			}
			else
			{
				model_.addRow(new Object[]{MAIN, "Command Container was null."});
			}
		}
		else
		{
			model_.addRow(new Object[]{MAIN, "Cycle not found."});
		}

		table_.setModel(model_);
	}

	private String getCommandString(Command command)
	{
		return command == null ? "no command" : command.toString();
	}

	@Override
	protected void agentChanged(int agent)
	{
		uniform_number_ = agent;
		cycleChanged(cycle_);

		setTitle("Player Commands " + uniform_number_);
	}
}
