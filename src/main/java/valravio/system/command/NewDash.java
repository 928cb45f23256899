/*
 * Holds a dash power and a direction and renders both, power first, after the dash name, the same
 * name Dash uses. appendCommand writes nothing when either value is NaN or infinite, while
 * toString formats them unchecked. Like Dash, it is executable in every play mode except before
 * kick-off. compareTo orders by power, then by direction.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class NewDash extends Command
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
    private double direction_;
    
    /**
     * Eight directions in degrees, 45 apart and descending from 180 to -135, so 0 sits at index 4
     * and 90 at index 2.
     */
    public static final double[] DASH_ANGLES 
    	= { 180.0 , 135.0 , 90.0 , 45.0 , 0.0 , -45.0 , -90.0 , -135.0 };
    
    /********************************************************************************************
     * creating or destroying Dash objects                                                           *
     ********************************************************************************************/
    public NewDash(double power , double direction)
    {
        super(5);
        power_ = power;
        // The direction is stored as given, with no normalisation such as Kick's constructor
        // applies.
        direction_ = direction;
    }
    /********************************************************************************************
     * return and set the dash values                                                           *
     ********************************************************************************************/
    public double getPower() { return power_; }
    public double getDirection() { return direction_; }
    public void setPower(double power) { power_ = power; }
    public void setDirection(double direction) { direction_ = direction; }
    public void setValues(double power , double direction)
    {
    	power_ = power;
    	direction_ = direction;
    }
    /********************************************************************************************
     * building up the dash string                                                                 *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(DASH, Double.toString(power_) , Double.toString(direction_));   }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // Both checks must pass: power 80.0 with a NaN direction appends nothing, while power 80.0
        // with -45.0 writes the dash name with "80.0" and "-45.0".
        if(Double.isNaN(power_) || Double.isInfinite(power_))      return;
        if(Double.isNaN(direction_) || Double.isInfinite(direction_))      return;
        createCommand(builder,DASH,  Double.toString(power_) , Double.toString(direction_));
    }

    @Override
    public void writeInto(Command command)
    {
        NewDash new_dash = (NewDash)command;
        new_dash.power_ = power_;
        // Copies both values. The target must be a NewDash, not a Dash, or the cast throws
        // ClassCastException.
        new_dash.direction_ = direction_;
    }

    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {   return !play_mode.isBeforeKickOff();    }

    @Override
    public int compareTo(Command o)
    {
    	NewDash new_dash = (NewDash)o;
        int compare = compareDoubles(power_, new_dash.power_);
        if(compare != 0)
        	return compare;
        
        // Direction only decides the order when the powers compare equal.
        return compareDoubles(direction_,new_dash.direction_);
    }

    @Override
    public String getTypeString()
    {
        // Returns the same type string as Dash, so the two cannot be told apart by type string
        // alone.
        return DASH;
    }
}
