/*
 * Holds a kick power and direction and renders them, power first, after the kick name. Only the
 * constructor passes the direction through Calculation.normalizeAngle; setValues and setDirection
 * store it as given. A kick is executable when the ball lies within the player's maximum kick
 * distance and play has kicked off. appendCommand writes nothing if either value is NaN, and
 * compareTo orders by power, then by direction.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;

public class Kick extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206617L;
	public static final String KICK = "kick";
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private double power_;
    private double direction_;
    /********************************************************************************************
     * creating or destroying Kick objects                                                           *
     ********************************************************************************************/
    public Kick(double power, double direction)
    {
        super(6);
        // The parameter is normalised before it is stored, so a direction set here falls in
        // whatever range normalizeAngle returns, while the later setters skip this step.
        direction = Calculation.normalizeAngle(direction);
        power_ = power;
        direction_ = direction;
    }
    /********************************************************************************************
     * set values, return values                                                                *
     ********************************************************************************************/
    public void setValues(double power, double direction)
    {
        // No normalisation happens here, unlike in the constructor, so the direction is kept
        // exactly as passed.
        power_ = power;
        direction_ = direction;
    }
    public double getPower() { return power_; }
    public double getDirection() { return direction_; }
    public void setPower(double power) {power_ = power; }
    public void setDirection(double direction) { direction_ = direction; }
    /********************************************************************************************
     * building up the kick string                                                                 *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(KICK, Double.toString(power_), Double.toString(direction_));   }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // Only NaN is filtered, so an infinite power or direction is still formatted and appended.
        if(Double.isNaN(power_) || Double.isNaN(direction_))      return;
        createCommand(builder,KICK,  Double.toString(power_), Double.toString(direction_));
    }

    @Override
    public void writeInto(Command command)
    {
        Kick cast = (Kick)command;
        cast.power_ = power_;
        cast.direction_ = direction_;
    }

    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {
        // Without a player or a ball there is no distance to measure, so the kick is refused.
        if(self == null || ball == null)    return false;
        // The comparison is strict, so a ball exactly at the maximum is out of reach. With a
        // maximum of 1.0, a ball 0.8 away gives true and a ball 1.0 away gives false.
        boolean distance = self.getPosition().distance(ball.getPosition()) < parameters.getMaxKickDistance(self.getPlayerType());
        return distance && !play_mode.isBeforeKickOff();
    }

    @Override
    public int compareTo(Command o)
    {
        Kick kick = (Kick)o;
        int compare = compareDoubles(power_,kick.power_);
        if(compare != 0)    return compare;
        // Direction only breaks ties in power: (50, 10) and (50, 20) are ordered by direction,
        // while (40, 90) sorts before (50, 0).
        return compareDoubles(direction_,kick.direction_);
    }

    @Override
    public String getTypeString()
    {
        return KICK;
    }
}
