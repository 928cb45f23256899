/*
 * Stands for a command marked illegal. It renders as the illegal-command name with no arguments
 * and has no state. It never reports itself executable and compares equal to any command.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class IllegalCommand extends Command {

	private static final long serialVersionUID = 5550919572420206616L;

	/** The name of the command to send to the server. */
	private static final String ILLEGAL_COMMAND = "illegal-command";

	/** Create a new IllegalCommand command. */
	public IllegalCommand()
	{
		// Passes -1 to the base constructor, while the other classes here that call super pass
		// positive values.
		super(-1);
	}

	/** String representation of this command */
	 @Override
		public String toString() {
	    return createCommand(ILLEGAL_COMMAND);
	}

	 @Override
	   public void appendCommand(StringBuilder builder) {
	   createCommand(builder,ILLEGAL_COMMAND);
	}

	 @Override
	public void writeInto(Command command)
	{ }

	 @Override
	public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
	{
		return false;
	}

	 @Override
	public int compareTo(Command o)
	{   return 0;   }

	 @Override
	 public String getTypeString()
	 {
		 return ILLEGAL_COMMAND;
	 }
}
