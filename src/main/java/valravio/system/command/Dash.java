/*
 * Holds one dash power and renders it after the dash name. appendCommand writes nothing for a NaN
 * or infinite power, while toString formats the value unchecked. isExecutable allows a dash in
 * every play mode except before kick-off, the opposite of Move, and compareTo orders dashes by
 * power.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class Dash extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206613L;
	public static final String DASH = "dash";
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private double power_;
    /********************************************************************************************
     * creating or destroying Dash objects                                                           *
     ********************************************************************************************/
    public Dash(double power)
    {
        super(4);
        // Power is stored unchecked, and no range limit is applied here.
        power_ = power;
    }
    /********************************************************************************************
     * return and set the dash values                                                           *
     ********************************************************************************************/
    public double getPower() { return power_; }
    public void setPower(double power) { power_ = power; }
    /********************************************************************************************
     * building up the dash string                                                                 *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(DASH, Double.toString(power_));   }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // Example: power 100.0 writes the dash name with "100.0", while NaN or
        // Double.POSITIVE_INFINITY appends nothing and leaves the builder as it was.
        if(Double.isNaN(power_) || Double.isInfinite(power_))      return;
        createCommand(builder,DASH,  Double.toString(power_));
    }

    @Override
    public void writeInto(Command command)
    {
        Dash dash = (Dash)command;
        // Copies the power. The target must be a Dash, not a NewDash, or the cast throws
        // ClassCastException.
        dash.power_ = power_;
    }

    /**
     * Only the play mode is consulted; the player, ball and parameters are ignored.
     */
    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {   return !play_mode.isBeforeKickOff();    }

    @Override
    public int compareTo(Command o)
    {
        return compareDoubles(power_, ((Dash)o).power_);
    }

    @Override
    public String getTypeString()
    {
        return DASH;
    }
}
