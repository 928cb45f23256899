/*
 * Represents the eye off request, which has no arguments. Its name already holds the space, so
 * toString and appendCommand pass the whole text as one string. It has no state, so writeInto
 * copies nothing and all instances compare equal. isExecutable always reports false, while EyeOn's
 * reports true.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class EyeOff extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206614L;
	/**
	 * The space is part of the constant, so both words come from this single argument.
	 */
	public static final String EYE_OFF = "eye off";
    /********************************************************************************************
     * creating or destroying EyeOff objects                                                           *
     ********************************************************************************************/
    public EyeOff()
    {
        super(16);
    }
    /********************************************************************************************
     * building up the eyeoff string                                                                 *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(EYE_OFF);    }

    @Override
    public void appendCommand(StringBuilder builder)
    {  createCommand(builder,EYE_OFF);   }

    @Override
    public void writeInto(Command command)
    {  }

    /**
     * Returns false regardless of the player, ball, play mode or parameters passed.
     */
    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {  return false;  }

    @Override
    public int compareTo(Command o)
    {  return 0; }

    @Override
    public String getTypeString()
    {
        return EYE_OFF;
    }
}
