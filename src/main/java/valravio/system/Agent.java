package valravio.system;

import java.util.HashMap;

import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ConnectPlayer;
import valravio.system.server.ReceiverData;
import valravio.system.server.Server;
import valravio.system.server.ServerInterface;
import valravio.system.server.synchronisation.SendCommandEntity;
import valravio.system.server.synchronisation.StoppedTimeHandler;
import valravio.toolkit.log.ValraVioLogger;

/**
 * The player side: connects as a player, subscribes its models to the synchronisation and runs the
 * receive loop.
 */
public class Agent
extends AbstractAgent
{
	private static ValraVioLogger logger = ValraVioLogger.getLogger(AbstractAgent.class);
	
	public Agent(HashMap<String, ProgramArgument> program_arguments)
	throws ValraVioInitialisationException 	
	{
		super(program_arguments);
	} //End of Constructor
	
	public Agent(HashMap<String, ProgramArgument> program_arguments, SingleInstanceStorage sis)
	throws ValraVioInitialisationException 	
	{
		super(program_arguments, sis);
	} //End of Constructor
	
	
	
	
	// member
	private Server server_;
	
	// connect to server
	@Override
	protected
	void
	connect(HashMap<String, ProgramArgument> program_arguments)
	{
		
		logger.info("Connecting agent");
		
		String teamname = program_arguments.
		get("teamname").getValue();
		
		String version = program_arguments.
		get("version").getValue();
		
		int playertype = Integer.parseInt(program_arguments.
		get("playertype").getValue());
		
		// Player types 1 and 7 connect as goalie.
		boolean goalie = (playertype == 1 || playertype == 7);
		
		// server_ must be set before ConnectPlayer is built and before subscribe() or run() use
		// it.
		server_ = createServerInterface(program_arguments);
		connect_ = new ConnectPlayer(server_, teamname, version);
		
		connect_.connect(game_info_, world_model_.getWorldState()
		.getPlayMode(), goalie, true);
		
	} //end of connect

	// member which holds the network-connection
	private ConnectPlayer connect_;
	private static final boolean NETWORK_LOG_ENABLED = false;
	
	
	/**
	 * Builds the server connection from the "host" and "port" arguments. A missing or non-numeric
	 * port fails as in initAgent.
	 */
	protected
	Server
	createServerInterface(HashMap<String, ProgramArgument> program_arguments) 
	{
		
		String host = program_arguments.get("host").getValue();
		int port = Integer.parseInt(program_arguments.get("port").getValue());

		// create interface
		return new ServerInterface(host, port);
		
	} //end of createServerInterface
	
	// subscribe some models to the server-synchronisation
	protected
	void
	subscribe()
	{
		
		// get singleinstancestorage
		SingleInstanceStorage sis = getSingleInstanceStorage();
		
		LowlevelDebug lowlevel_debug = sis
		.getLowlevelDebug();
		
		Distributor dm = new Distributor(
			world_model_,
			lowlevel_debug,
			server_,
			high_level_gateway_,
			synchronisation_
		);
				
		SendCommandEntity send_commands = new SendCommandEntity(
			world_model_,
			lowlevel_debug,
			server_,
			parameters_,
			high_level_gateway_,
			synchronisation_
		);

		// subscribe each model to synchronisation class
		synchronisation_.subscribe(sis.getChangeViewModel(), 5);
		
		// The distributor is subscribed under both 5 and 8.
		synchronisation_.subscribe(dm, 5);
		synchronisation_.subscribe(dm, 8);
		
		synchronisation_.subscribe(sis.getTurnNeckModel(),5);
		synchronisation_.subscribe(sis.getSayModel(), 5);
		synchronisation_.subscribe(sis.getHearModel(), 5);
		synchronisation_.subscribe(sis.getPointtoModel(), 5);
		
		synchronisation_.subscribe(send_commands, 5);
		

		
	} //End of subscribe
	
	/**
	 * Order: time listener, subscriptions, shutdown hook, execution map, synchronisation thread,
	 * then the receive loop. receiver_data.run() blocks this thread.
	 */
	@Override
	public
	void
	run()
	{

		// init a time handler
		StoppedTimeHandler time_handler = new StoppedTimeHandler();

		// register the listener
		high_level_gateway_.addTimeEventListener(time_handler);

		// sets various models to synch-receiver
		subscribe();


		// create shutdown-hook
		AgentShutdownHook shutdown_hook = new AgentShutdownHook(
			connect_,
			game_info_,
			high_level_gateway_,
			synchronisation_,
			parameters_
		);
		
		// add shutdown-hook
		Runtime.getRuntime().addShutdownHook(shutdown_hook);
		
		DynamicContentControl dynamic_content_control 
		= getSingleInstanceStorage()
		.getDynamicContentControl();
		
		GameInfo game_info 
		= getSingleInstanceStorage().getGameInfo();
		
		// Built before the synchronisation thread starts, so the first cycle finds the execution
		// map ready.
		dynamic_content_control.buildExecutionMap(execute_);

		// create new thread for player-complex which
		// synchronises with server
		Thread thread = new Thread(synchronisation_);
		
		// start the thread
		thread.start();

		// main loop which controls all the actions after receiving
		// data from server
		ReceiverData receiver_data = new ReceiverData(
		    synchronisation_,
		    parameters_,
		    server_,
		    world_model_,
		    game_info,
		    dynamic_content_control
		);

		// run the receiver loop
		receiver_data.run();
		
	} //End of run

} //End of Agent
