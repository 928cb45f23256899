/*
 * Represents the check_ball request, which has no arguments and so no state. toString and
 * appendCommand both write only the name, and writeInto has nothing to copy. Every instance
 * compares equal to any other, and isExecutable always reports true.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class CheckBall extends Command
{
	/********************************************************************************************
	* public static members                                                                    *
	********************************************************************************************/
	private static final long serialVersionUID = -5915980515370280171L;
	private static final String CHECK_BALL = "check_ball";
	/********************************************************************************************
	* creating or destroying CheckBall objects                                                 *
	********************************************************************************************/
	public CheckBall()
	{
		super(20);
	}
	
	/********************************************************************************************
	* building up the command string                                                           *
	********************************************************************************************/
	@Override
	public String toString()
	{   return createCommand(CHECK_BALL);    }
	@Override
	public void appendCommand(StringBuilder builder)
	{   createCommand(builder,CHECK_BALL);  }
	/**
	 * There is nothing to copy, since the class has no fields.
	 */
	@Override
	public void writeInto(Command command)
	{ }

	@Override
	public boolean isExecutable(Player player , Ball ball , PlayMode play_mode , ServerParameters parameters)
	{   return true;    }
	
	/**
	 * Returning 0 makes all check_ball commands equal. The argument is never cast, so any command
	 * type is accepted.
	 */
	@Override
	public int compareTo(Command o)
	{   return 0;   }
	
	@Override
	public String getTypeString()
	{   return CHECK_BALL;  } 
}
