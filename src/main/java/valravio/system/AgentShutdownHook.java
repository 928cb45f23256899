/*
 * Runs as the shutdown hook that Agent.run registers with the runtime, so its run executes while
 * the virtual machine shuts down. It first disconnects the player from the server, then prints the
 * timing and threshold results gathered by the player synchronisation. Next it has the high level
 * gateway write its storage, objects, vectors and world states to files named by an
 * InternalFilenameHandler under the diagnosis folder. Last it prints the synchronisation
 * statistics and a separator line naming the team and abstraction.
 */
package valravio.system;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.server.ConnectPlayer;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.PlayerSynchronisation;
import valravio.system.toolkit.RCGWriter;

public class 
AgentShutdownHook 
  extends Thread
{

	private HighLevelGateway high_level_gateway_;
	private PlayerSynchronisation synchronisation_;
	private ConnectPlayer connect_;
	private GameInfo game_info_;
	private ServerParameters parameters_;

	/**
	 * Only stores the references, so what is printed and written is whatever these shared objects
	 * hold when the hook runs.
	 */
	public
	AgentShutdownHook(
		ConnectPlayer connect,
		GameInfo game_info, HighLevelGateway high_level_gateway,
		PlayerSynchronisation synchronisation,
		ServerParameters parameters
	)
	{
		
		high_level_gateway_ = high_level_gateway;
		synchronisation_ = synchronisation;
		connect_ = connect;
		game_info_ = game_info;
		parameters_ = parameters;
		
	} //end of constructor

	@Override
	public
	void
	run()
	{

		connect_.disconnect();
		
		InternalFilenameHandler internal_filename_handler = new InternalFilenameHandler(
			"diagnosis/", game_info_.getTeamName(), game_info_.getAbstraction(), true
		);
		
		
		System.out.println(synchronisation_.getExecutionTimingResult());
		System.out.println(synchronisation_.getExecutionThresholdExamples());
		System.out.println(synchronisation_.getSendTimingResult());
		System.out.println(
			synchronisation_.getSendThresholdExamples()
		);
		
		high_level_gateway_.serializeStorage(
			internal_filename_handler.getSerializedStorageFilename()
		);
		
		
		high_level_gateway_.serializeObjects(
			internal_filename_handler.getSerializedFilename()
		);
		
		high_level_gateway_.serializeVectors(
			internal_filename_handler.getVectorFilename()
		);
		
			RCGWriter ws_writer = new RCGWriter(
				4,
				parameters_,
				internal_filename_handler.getWorldStateFilename()
			);
		    high_level_gateway_.serializeWorldStates(ws_writer);
			
			// These counters come from the synchronisation's statistics object and are printed
			// only after every file above has been written.
			System.out.println("Commands after see: " 
			+ synchronisation_.getStatistics().getCommandsAfterSee());
			System.out.println("Commands after sense " 
			+ synchronisation_.getStatistics().getCommandsAfterSense());
			System.out.println("Commands arrived too late "
			+ synchronisation_.getStatistics().getCommandsTooLate());
			System.out.println("Execution holes: " 
			+ synchronisation_.getStatistics().getExecutionHoleCount());
			System.out.println("------------------------ "
			+ game_info_.getTeamName() + " " + game_info_.getAbstraction());
		
	} //End of run

} //End of AgentShutdownHook
