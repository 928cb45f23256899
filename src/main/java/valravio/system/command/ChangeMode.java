/*
 * Carries a play mode name and renders it after the change_mode name. The name is taken from
 * PlayMode.toString when it is set, so later changes to that PlayMode object do not reach this
 * command. Until setPlayMode is called the name is null. In that state isExecutable reports false,
 * and compareTo throws NullPointerException when this command's name is null.
 */
package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

public class ChangeMode extends Command
{
    /********************************************************************************************
     * public static members                                                                    *
     ********************************************************************************************/
	private static final long serialVersionUID = 4166472194613460227L;
	private static final String CHANGE_MODE ="change_mode";
    /********************************************************************************************
     * private members                                                                          *
     ********************************************************************************************/
    private String play_mode_;
    /********************************************************************************************
     * creating or destroying ChangeMode objects                                                           *
     ********************************************************************************************/
    public ChangeMode()
    {
        super(19);
    }
    /********************************************************************************************
     * return and set the play mode                                                             *
     ********************************************************************************************/
    public void setPlayMode(PlayMode play_mode) { play_mode_ = play_mode.toString();    }
    /**
     * Returns the stored name string, not a PlayMode, and returns null if setPlayMode was never
     * called.
     */
    public String getPlayMode() { return play_mode_;   }
    /********************************************************************************************
     * building up the change mode string                                                                 *
     ********************************************************************************************/
    @Override
	public String toString()
    {   return createCommand(CHANGE_MODE, play_mode_);  }

    @Override
    public void appendCommand(StringBuilder builder)
    {   createCommand(builder,CHANGE_MODE , play_mode_);  }

    @Override
    public void writeInto(Command command)
    {
        ChangeMode dash = (ChangeMode)command;
        // The target must be a ChangeMode. Sharing the name reference is enough, since Strings
        // cannot change.
        dash.play_mode_ = play_mode_;
    }

    /**
     * Only the stored name decides executability, and it must be non-null and non-empty. The
     * player, ball, current play mode and parameters are not consulted.
     */
    @Override
    public boolean isExecutable(Player player, Ball ball, PlayMode play_mode, ServerParameters parameters)
    {   return play_mode_ != null && play_mode_.length() > 0;   }

    @Override
    public int compareTo(Command o)
    {
        // Names are ordered with String.compareTo, so "a_mode" sorts before "b_mode". The other
        // command must be a ChangeMode.
        return play_mode_.compareTo(((ChangeMode)o).play_mode_);
    }

    @Override
    public String getTypeString()
    {
        return CHANGE_MODE;
    }
}
