/*
 * Represents the eye on request, which has no arguments. Its name already holds the space, so
 * toString and appendCommand pass the whole text as one string. It has no state, so writeInto
 * copies nothing and all instances compare equal. isExecutable always reports true, while EyeOff's
 * reports false.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class EyeOn extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206615L;
	/**
	 * The space is part of the constant, so both words come from this single argument.
	 */
	public static final String EYE_ON = "eye on";
    /********************************************************************************************
     * creating or destroying EyeOn objects                                                           *
     ********************************************************************************************/
    public EyeOn()
    {
        super(15);
    }
    /********************************************************************************************
     * building up the eye on string                                                            *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(EYE_ON);    }

    @Override
    public void appendCommand(StringBuilder builder)
    {  createCommand(builder,EYE_ON);   }

    @Override
    public void writeInto(Command command)
    {  }

    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {   return true;  }

    /**
     * All EyeOn instances compare equal, and the argument is never cast, so any command type is
     * accepted.
     */
    @Override
    public int compareTo(Command o)
    {   return 0;   }

    @Override
    public String getTypeString()
    {
        return EYE_ON;
    }
}
