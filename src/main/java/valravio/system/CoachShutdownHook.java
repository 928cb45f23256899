/*
 * Runs as the shutdown hook that Coach.run registers. When the virtual machine shuts down, it
 * makes sure the diagnosis folder exists. It then writes the coach's world states through an
 * RCGWriter and the gateway storage to files named from the team name and 12, the abstraction that
 * Coach.connect gives the coach.
 */
package valravio.system;

import java.io.File;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.toolkit.RCGWriter;

public class CoachShutdownHook extends Thread
{

	private CoachSingleInstanceStorage single_instance_storage_;
	private HighLevelGateway high_level_gateway_;
	
	public CoachShutdownHook(CoachSingleInstanceStorage single_instance_storage)
	{
		single_instance_storage_ = single_instance_storage;
		high_level_gateway_ = single_instance_storage
			.getHighLevelGateway(); 
	}
	
	@Override
	public void run()
	{
	    // write out the world state
		String diag_folder = "diagnosis/";
		
		File folder = new File(diag_folder);
		// The folder is created first so that both files can be written beneath it.
		if (!folder.exists()) 
		{
			folder.mkdir();
		}

		String ws_file = diag_folder + single_instance_storage_
				.getGameInfo().getTeamName() + "_"
				+ 12 + ".rcg";
		
		
		String storage_file = diag_folder + single_instance_storage_
				.getGameInfo().getTeamName() + "_"
		 		+ 12 + ".str";
		// Write out rcg
		RCGWriter ws_writer = new RCGWriter(4,
				single_instance_storage_.getServerParameters(), ws_file);

		// Actual serialization.
		single_instance_storage_
					.getHighLevelGateway().serializeWorldStates(ws_writer);
		
		// Write out the storage
		
		high_level_gateway_.serializeStorage( storage_file );

		System.out.println("--------------------- COACH WorldModel serialized!");
	}
	
}
