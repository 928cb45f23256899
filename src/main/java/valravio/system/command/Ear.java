/*
 * Switches hearing on or off with one boolean, which picks the word on or off after the ear name.
 * toString and appendCommand make the same choice in the same way. isExecutable always reports
 * true, writeInto copies the flag to another Ear, and compareTo orders by the flag using
 * compareBools from Command.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class Ear extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 1291565788194394785L;
	
	private static final String EAR = "ear";
	private static final String ON = "on";
    /**
     * EAR, ON and OFF are private, so other classes get this text only by building an Ear.
     */
    private static final String OFF = "off";
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private boolean is_on_;
    /********************************************************************************************
     * creating or destroying Ear objects                                                       *
     ********************************************************************************************/
    public Ear(boolean is_on)
    {
        super(22);
        // Apart from the constructor, only writeInto, acting on a target Ear, sets this flag.
        is_on_ = is_on;
    }
    /********************************************************************************************
     * building up the ear string                                                               *
     ********************************************************************************************/
    @Override
	public String toString()
    {
        if(is_on_)
            return createCommand(EAR, ON);
        else
            return createCommand(EAR, OFF);
    }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // true gives ear on and false gives ear off. Every value produces text, so this command
        // never appends nothing.
        if(is_on_)
            createCommand(builder,EAR, ON);
        else
            createCommand(builder,EAR, OFF);
    }

    @Override
    public void writeInto(Command command)
    {
        Ear cast = (Ear)command;
        // The target must be an Ear or the cast throws ClassCastException.
        cast.is_on_ = is_on_;
    }

    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {   return true;    }

    @Override
    public int compareTo(Command o)
    {
        return compareBools(is_on_, ((Ear)o).is_on_);
    }

    @Override
    public String getTypeString()
    {
        return EAR;
    }
}
