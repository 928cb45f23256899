package valravio.system;

import java.util.HashMap;

import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.CoachReceiverData;
import valravio.system.server.ConnectCoach;
import valravio.system.server.ServerInterface;
import valravio.system.server.synchronisation.SendCommandEntity;
import valravio.system.server.synchronisation.StoppedTimeHandler;
import valravio.system.tactics.communication.coach.CoachSayModel;
import valravio.toolkit.log.ValraVioLogger;

/*A Coach is an ordinary agent with a few additional functionality. Therefore we extend
the Agent class and overwrite some of its functions to add additional functionality.
*/
public class
Coach
	extends Agent
{
	private static final ValraVioLogger logger =  
	ValraVioLogger.getLogger(Coach.class);
	
	public Coach(HashMap<String, ProgramArgument> program_arguments)
	throws ValraVioInitialisationException 	
	{
		// Always uses CoachSingleInstanceStorage; run() casts to it and depends on that.
		super(program_arguments, new CoachSingleInstanceStorage());
	} //End of Constructor
	
	/**
	 * Does not call Agent.subscribe; it subscribes the coach models itself, then follows the same
	 * thread and loop order as Agent.run.
	 */
	@Override
	public
	void
	run()
	{
		// extract and downcast
		CoachSingleInstanceStorage sis 
		= (CoachSingleInstanceStorage)getSingleInstanceStorage();

		LowlevelDebug lowlevel_debug = sis
		.getLowlevelDebug();

		StoppedTimeHandler time_handler = new StoppedTimeHandler();
		
		// register the listener
		high_level_gateway_.addTimeEventListener(time_handler);
	
		// create model for coach
		CoachSayModel say_model = new CoachSayModel(
				world_model_, game_info_, server_,
				lowlevel_debug, null, 
				sis.getCoachKnowledge(),
				sis.getTeamModel()
		);
				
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
		
		// The player exchange object is subscribed here and also passed to the receive loop below,
		// so both use the same instance.
		synchronisation_.subscribe(say_model, 9);
		synchronisation_.subscribe(sis.getPlayerExchange(), 14);
		
		synchronisation_.subscribe(dm, 5);
		synchronisation_.subscribe(dm, 8);
		
		synchronisation_.subscribe(sis.getWorldModelPreEvaluation(),11);
		synchronisation_.subscribe(sis.getPlayerTypeAnalyzer(),11);
		
		synchronisation_.subscribe(send_commands, 5);

		// create shutdown-hook
		CoachShutdownHook hook = new CoachShutdownHook(
			sis
		);
			
		// add shutdown-hook
		Runtime.getRuntime().addShutdownHook(hook);
		
		DynamicContentControl dynamic_content_control 
		= sis.getDynamicContentControl();
		
		dynamic_content_control.buildExecutionMap(execute_);
			
		// create new thread for coach-complex
		Thread thread = new Thread(synchronisation_);

		// start the thread
		thread.start();
		
		// Blocks this thread for the rest of the run.
		CoachReceiverData coach_receiver_data = new CoachReceiverData(
		   synchronisation_,
		   parameters_,
		   server_,
		   world_model_,
		   game_info_,
		   sis.getPlayerExchange(),
		   dynamic_content_control,
		   sis.getCoachKnowledge()
		);
		
		coach_receiver_data.run();
		
	} //End of run
	
	// member which holds the network-connection
	private ServerInterface server_;
	
	// connect to server
	@Override
	protected
	void
	connect(HashMap<String, ProgramArgument> program_arguments)
	{
		
		logger.info("Connecting coach");
		
		String team_name = program_arguments.
		get("teamname").getValue();
		
		String version = program_arguments.
		get("version").getValue();
		
		String host = program_arguments.get("host").getValue();
		int port = Integer.parseInt(program_arguments.get("port").getValue());

		// create interface
		server_ = new ServerInterface(host, port);
		ConnectCoach connect = new ConnectCoach(server_, team_name, version);
		
		connect.connect(game_info_);
		
		// abstraction number of the coach
		game_info_.setAbstraction(12);
		
	} //end of connect

} //End of Coach
