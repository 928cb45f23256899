/*
 * Builds the server's attention request from one signed integer. Zero switches attention off. A
 * positive value names a player of our side and a negative value a player of the opponent side,
 * with the magnitude written as the number. appendCommand does this encoding, and toString reuses
 * it through a fresh StringBuilder, so both give the same text. writeInto copies the value into
 * another Attentionto. compareTo orders by the raw signed value, so every opponent target sorts
 * before off, and off sorts before every one of our targets.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class Attentionto extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 5550919572420206610L;
	public static final String ATTENTIONTO = "attentionto";
    public static final String OUR = "our";
    public static final String OPP = "opp";
    public static final String ATTENTIONTO_OFF = "off";
    public static final int OFF = 0;
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private int abstraction_;
    /********************************************************************************************
     * creating Attentionto objects                                                                   *
     ********************************************************************************************/
    public Attentionto(int abstraction)
    {
        super(17);
        // abstraction_ holds the whole request: its sign picks the side and its magnitude the
        // number, and zero (OFF) means no side or number at all.
        abstraction_ = abstraction;
    }
    /********************************************************************************************
     * return and set the command values                                                        *
     ********************************************************************************************/
    public int getAbstraction() { return abstraction_; }
    public void setAbstraction(int abstraction) { abstraction_= abstraction; }
    /**
     * Storing OFF makes the next appendCommand take the early branch, so only the off word follows
     * the command name.
     */
    public void setOff() { abstraction_ = OFF; }
    /********************************************************************************************
     * overwritten methods of base class                                                        *
     ********************************************************************************************/
    @Override
	public String toString()
    {
        StringBuilder builder = new StringBuilder();
        appendCommand(builder);
        return builder.toString();
    }

    @Override
    public void writeInto(Command command)
    {
        // The cast throws ClassCastException when the target is a different command type.
        Attentionto cast = (Attentionto)command;
        cast.abstraction_ = abstraction_;
    }

    @Override
    public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {   return true;    }

    @Override
    public void appendCommand(StringBuilder builder)
    {
        // Zero must be tested first, because the sign test below would otherwise send it to the
        // opponent branch.
        if(abstraction_ == OFF)
        {
            createCommand(builder,ATTENTIONTO , ATTENTIONTO_OFF);
            return;
        }

        String team_name;
        if(abstraction_ > 0)
            team_name = OUR.intern();
        else
            team_name = OPP.intern();

        // Example: -7 gives team_name "opp" and the number "7", and 4 gives "our" and "4".
        // Math.abs of Integer.MIN_VALUE stays negative, so that value would be written with its
        // minus sign.
        createCommand(builder , ATTENTIONTO , team_name , Integer.toString(Math.abs(abstraction_)));
    }

    @Override
    public int compareTo(Command o)
    {
        return compareInts(abstraction_, ((Attentionto)o).abstraction_);
    }

    @Override
    public String getTypeString()
    {
        return ATTENTIONTO;
    }
}
