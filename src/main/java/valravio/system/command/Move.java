/*
 * Holds a target position in a Vector2D and renders its x and y after the move name. The vector is
 * created once in the constructor and then changed in place by setValues. getPosition hands out
 * that same vector typed as SafeVector2D, so a caller keeps seeing later updates. isExecutable
 * allows a move only before kick-off, the opposite of Dash and Kick, and compareTo orders by x,
 * then y.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class Move extends Command
{

    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206618L;
	/** The name of the command to send to the server */
    public static final String MOVE = "move";
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private Vector2D position_;
    /********************************************************************************************
     * creating or destroying Move objects                                                      *
     ********************************************************************************************/
    public Move(double x, double y)
    {
        super(10);
        // The vector is only ever created here, and every later change mutates this same object.
        position_ = new Vector2D(x, y);
    }
    /********************************************************************************************
     * set the move values                                                                      *
     ********************************************************************************************/
    public void setValues(double x, double y)
    {   position_.setCoordinates(x,y);  }
    public double getX() { return position_.getX(); }
    public double getY() { return position_.getY(); }
    /**
     * Returns the field itself typed as SafeVector2D, so a reference a caller keeps shows the
     * effect of later setValues calls.
     */
    public SafeVector2D getPosition() { return position_; }
    /********************************************************************************************
     * building up the command string                                                           *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(MOVE, Double.toString(position_.getX()), Double.toString(position_.getY()));    }

    @Override
    public void appendCommand(StringBuilder builder)
    {  createCommand(builder,MOVE,  Double.toString(position_.getX()), Double.toString(position_.getY()));  }

    /**
     * Hands the target Move's own vector to Vector2D.writeInto, so the target keeps its vector
     * object. The target must be a Move.
     */
    @Override
    public void writeInto(Command command)
    {  position_.writeInto(((Move)command).position_); }

    /**
     * Only the play mode is checked; neither the player nor the ball position limits the move
     * here.
     */
    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {  return play_mode.isBeforeKickOff(); }

    @Override
    public int compareTo(Command o)
    {
        Move move = (Move)o;
        int compare = compareDoubles(position_.getX(),move.position_.getX());
        if(compare != 0)    return compare;
        // Example: (1, 5) sorts before (2, 0) because x differs, while (1, 5) against (1, 7) falls
        // through to y.
        return compareDoubles(position_.getY(),move.position_.getY());
    }

    @Override
    public String getTypeString()
    {
        return MOVE;
    }
}
