/*
 * On message type 5, collects every command from the world model's player command container into
 * one string, sets each command's state to 3 and hands the string to the server in a single send;
 * other types are ignored.
 */
package valravio.system.server.synchronisation;

import java.util.ArrayList;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.Server;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldModel;

public class SendCommandEntity implements SynchronisationObserver
{
	
	private Server server_;
	private WorldModel world_model_;
	private ServerParameters server_parameters_;
	private StringBuilder builder_;
	private ArrayList<Command> dummy_command_list_;
		
	public SendCommandEntity(WorldModel wm, LowlevelDebug lowlevel_debug, Server server, ServerParameters server_parameters, HighLevelGateway hl, Synchronisation synchronisation)
	{
		builder_ = new StringBuilder();
		dummy_command_list_ = new ArrayList<Command>();
		server_ = server;
		world_model_ = wm;
		server_parameters_ = server_parameters;
	}

	public void notifyObserver(int message_type)
	{
		if (message_type == 5)
		{
			// The builder is reused across calls, so it is emptied first to keep earlier commands
			// from being sent again.
			builder_.delete(0, builder_.length());
			
			final PlayerCommandContainer container = world_model_.getImpression().getPlayerCommandContainer();
			
			if(server_parameters_.getSynchMode())
			{
				System.out.println("Setting done for synch mode");
				container.getAndSetSynchModeDone();
			}
							
			container.getAllCommands(dummy_command_list_);
			
			for(Command command : dummy_command_list_)
			{
				command.appendCommand(builder_);
				command.setState(3);
			}

			// Nothing is sent when no command appended any text.
			if (builder_.length() != 0)
			{
				server_.send(builder_.toString());
			}
		}
	}

}
