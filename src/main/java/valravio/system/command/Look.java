/*
 * Represents the look request, which carries no arguments, so toString and appendCommand both
 * write just the look name. With no fields, writeInto copies nothing and compareTo treats every
 * Look as equal. isExecutable always reports true whatever player, ball or play mode is given.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class Look extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = -6713057098326070381L;
	public static final String LOOK = "look";
    /********************************************************************************************
     * creating or destroying Look objects                                                           *
     ********************************************************************************************/
    public Look()
    {
        super(24);
    }
    /********************************************************************************************
     * building up the look command string                                                         *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(LOOK);    }
    @Override
    public void appendCommand(StringBuilder builder)
    {  createCommand(builder,LOOK);   }
    /**
     * There is nothing to copy, since the class holds no state.
     */
    @Override
    public void writeInto(Command command)
    {  }

    @Override
    public boolean isExecutable(Player player, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {  return true;  }
    /**
     * Because this always returns 0, a sorted set using this ordering keeps only one Look, and the
     * argument is never cast.
     */
    @Override
    public int compareTo(Command o)
    {  return 0; }

    @Override
    public String getTypeString()
    {
        return LOOK;
    }
}
