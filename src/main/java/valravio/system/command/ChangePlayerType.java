/*
 * Asks for the player with a given uniform number to switch to a given player type. Both values
 * are ints that start at zero and are written, number first, after the change_player_type name.
 * They come either from two ints or from a Change object. setChange(Change) and each appendCommand
 * call also print the pair to standard output. compareTo treats any two instances as equal, and
 * isExecutable always reports true.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class ChangePlayerType extends Command
{
	/********************************************************************************************
	* public static members                                                                    *
	********************************************************************************************/
	private static final long serialVersionUID = -3088417118990231084L;
	public static final String CHANGE_TYPE = "change_player_type";
	/********************************************************************************************
	* private members                                                                          *
	********************************************************************************************/
	protected int player_unum_;
	/**
	 * Both fields are protected, so subclasses and classes in this package can read and set them
	 * directly.
	 */
	protected int player_type_;
	/********************************************************************************************
	* creating or destroying ChangePlayerType objects                                          *
	********************************************************************************************/
	public ChangePlayerType()
	{
		super(18);
		player_unum_ = 0;
		player_type_ = 0;
	}
	/********************************************************************************************
	* set the change values                                                                    *
	********************************************************************************************/
	public void setChange(int unum, int type)
	{
		player_unum_ = unum;
		player_type_ = type;
	}
	public void setChange(Change change)
	{
		player_unum_ = change.getUnum();
		player_type_ = change.getType();
		// This print runs on every call, apart from any sending; unum 3 and type 5 print "3 -> 5".
		System.out.println(player_unum_ + " -> " + player_type_);
	}
        
	@Override
    public void appendCommand(StringBuilder builder)
    {
       createCommand(builder,CHANGE_TYPE , Integer.toString(player_unum_) , Integer.toString(player_type_));
       // The print comes after the text is appended and repeats each time the command is rendered
       // this way.
       System.out.println(player_unum_ + " -> " + player_type_ + " sent!");
    }	
	@Override
	public String getTypeString()
	{   return CHANGE_TYPE;  }
	@Override
	public boolean isExecutable(Player player , Ball ball , PlayMode play_mode , ServerParameters parameters)
	{   return true;    }
	@Override
	public String toString()
	{   return createCommand(CHANGE_TYPE , Integer.toString(player_unum_) ,  Integer.toString(player_type_));    }
	
	@Override
	public void writeInto(Command command)
	{
		ChangePlayerType cmd = (ChangePlayerType)command;
		// Copies both the type and the number, and the target must be a ChangePlayerType.
		cmd.player_type_ = player_type_;
		cmd.player_unum_ = player_unum_;
	}
	
	@Override
	public int compareTo(Command o)
	{   return 0;   }
}
