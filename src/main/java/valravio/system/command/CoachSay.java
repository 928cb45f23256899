/*
 * Holds a text message and writes it after the say name when appended to a builder. toString and
 * getTypeString both return an empty string, so the say text only comes out through appendCommand.
 * isExecutable always reports false, writeInto copies nothing, and compareTo orders by message
 * text.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class CoachSay extends Command
{
	/********************************************************************************************
	* public static members                                                                    *
	********************************************************************************************/
	private static final long serialVersionUID = -4578134439661930328L;
	public static final String SAY = "say";
	/********************************************************************************************
	* private members                                                                          *
	********************************************************************************************/
	protected String message_ ;
	/********************************************************************************************
	* return and set the message                                                               *
	********************************************************************************************/
	public String getMessage()
	{   return message_;    }
	
	/**
	 * message_ stays null until set. appendCommand then passes null on to createCommand, and
	 * compareTo throws NullPointerException.
	 */
	public void setMessage(String message)
	{   message_ = message; }
	
	/********************************************************************************************
	* building up the command string                                                           *
	********************************************************************************************/
	@Override
	public void appendCommand(StringBuilder builder)
	{   createCommand(builder,SAY, message_);    }
	@Override
	public String getTypeString()
	{   return "";  }
	@Override
	public boolean isExecutable(Player player , Ball ball , PlayMode play_mode , ServerParameters parameters)
	{   return false;   }
	/**
	 * The target's message is left as it was, because no field is copied.
	 */
	@Override
	public void writeInto(Command command)
	{}
	@Override
	public String toString()
	{   return "";  }

	/**
	 * Uses String.compareTo, so "attack" sorts before "defend", and the other command must be a
	 * CoachSay.
	 */
	@Override
	public int compareTo(Command o)
	{   return message_.compareTo(((CoachSay)o).message_);    }
	
}
