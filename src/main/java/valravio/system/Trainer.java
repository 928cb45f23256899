package valravio.system;

import java.util.HashMap;

/**
 * Class representing a basic interface to the Robocup trainer.
 */
public class Trainer extends RobocupEntity
{

	/**
	 * Constructor to create an instance of this class
	 * 
	 * @param program_arguments HashMap with all parameters used by
	 * interface classes and the single instances.
	 */
	public Trainer(HashMap<String,ProgramArgument> program_arguments)
	{
		super(program_arguments);
	}
	
	/**
	 * Does nothing, so starting a trainer performs no work.
	 */
	@Override
	public void run()
	{
		
	}
	
}
