/*
 * Holds one catch direction and turns it into the catch text for the server. appendCommand writes
 * nothing when the direction is NaN, while toString formats the value unchecked, so the two differ
 * for that case. isExecutable reports false whatever player, ball or play mode is passed, and
 * compareTo orders catches by direction alone.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class Catch extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206611L;
	public static final String CATCH = "catch";
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private double direction_;
    /********************************************************************************************
     * creating or destroying Catch objects                                                           *
     ********************************************************************************************/
    public Catch(double direction)
    {
        super(7);
        // No range check or normalisation is applied, so any double, including NaN, is stored as
        // given.
        direction_ = direction;
    }
    /********************************************************************************************
     * return and set the catch values                                                          *
     ********************************************************************************************/
    public void setDirection(double direction) { direction_ = direction; }
    public  double getDirection() { return direction_; }
    /********************************************************************************************
     * building up the catch string                                                                 *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(CATCH, Double.toString(direction_));   }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // A NaN direction leaves the builder untouched, so nothing is added rather than the text
        // NaN.
        if(Double.isNaN(direction_))     return;
        createCommand(builder,CATCH, Double.toString(direction_));
    }

    @Override
    public void writeInto(Command command)
    {
        Catch cch = (Catch)command;
        // Only the direction is copied, and the target must be a Catch or the cast throws
        // ClassCastException.
        cch.direction_ = direction_;
    }

    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters) { return false; }

    @Override
    public int compareTo(Command o)
    {
        // compareDoubles comes from Command, and the cast again requires the other command to be a
        // Catch.
        return compareDoubles(direction_, ((Catch)o).direction_);
    }

    @Override
    public String getTypeString()
    {
        return CATCH;
    }
}
