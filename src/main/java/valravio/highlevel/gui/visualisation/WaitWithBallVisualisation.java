package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;

//#################################################################################################

/** A visualisation class that shows where the own ball owner would move the ball
*   to save it from the nearest enemy. */
public class WaitWithBallVisualisation
    extends SingleInstanceStorageVisualisation
{
    //.............................................................................................
    // CONSTRUCTION

    public
        WaitWithBallVisualisation( GameVisualisationPanel  game_panel, SingleInstanceStorage  single_instance_storage )
    {
        // No key shortcut; starts disabled.
        super( game_panel, single_instance_storage, 0, false );
    }

    //#########################################################################################
    // DRAWING

    @Override
    public void
        draw( Graphics  graphics )
    {
        // Only own ball owners are considered; nothing is drawn while an enemy or nobody holds the
        // ball.
        Player ball_owner =  getOwnBallOwner();

        if ( ball_owner != null ) {

            paintSaveBallPosition( graphics, ball_owner );
        }
    }

    //.............................................................................................
    // HELPERS

    /** Paint the ball position after saving the ball from the nearest enemy. */
    private void
        paintSaveBallPosition( Graphics  graphics, Player  ball_owner )
    {
        //-----------------------------------------------------------------------------------------
        // STRATEGY:
        //   Get the enemy that is closest to the ball owner
        //   If the execution finds a command to save the ball from it,
        //   simulate that command for one cycle and draw the simulated ball

        Player  nearest_enemy = getWorldState().getNearestEnemy( ball_owner );

        PlayerCommandContainer command_container = new PlayerCommandContainer();
        Ball simulated_ball = new Ball();

        // The ball is only drawn when a saving command is found; the nearest enemy may be null if
        // there is none.
        if ( getSingleInstanceStorage().getExecution().saveBallFromNearestEnemy( ball_owner, getBall(), nearest_enemy, command_container ) )
        {
            // A copy of the current ball is used so the world state's ball is left as it is.
            getBall().writeInto( simulated_ball );
            simulated_ball.simulate( command_container.getMainCommand(), ball_owner, getServerParameters() );
            // Advances the ball one cycle after the kick so the drawn position is where it lands
            // next cycle.
            simulated_ball.actualize( getServerParameters() );
            getPanel().paintBall( graphics, simulated_ball, Color.BLUE, 0 );
        }
    }
}

//#################################################################################################
