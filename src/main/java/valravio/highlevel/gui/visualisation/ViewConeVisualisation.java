/*
 * Paints one player's view cone through the panel. The player is the one returned by getSelf, or,
 * when that is null, the first player who can kick the ball, with own players searched before
 * enemies. The cone angle comes from the player together with the server parameters. The visible
 * distance and the unum and team far and too-far lengths are all read from the server parameters
 * and handed to the panel.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;

//#################################################################################################

/** A visualisation class that displays the viewing cone of the player (or the
*   ball owner, if no player is selected). */
public class ViewConeVisualisation
    extends Visualisation
{
    //.............................................................................................
    // CONSTRUCTION

    public
        ViewConeVisualisation( GameVisualisationPanel  game_panel, ServerParameters server_parameters )
    {
        // Bound to the V key and disabled at launch.
        super( game_panel, server_parameters, KeyEvent.VK_V, false );
    }

    //#########################################################################################
    // DRAWING

    @Override
    public void
        draw( Graphics  graphics )
    {
        paintViewCone( graphics );
    }

    //.............................................................................................
    // HELPERS

    /** Paint view cone for self or the ball owner. */
    public void
        paintViewCone( Graphics  graphics )
    {
        // Prefer the selected player, otherwise use the ball owner.
        Player player = getSelf();
        // The base getSelf returns null both when nothing is selected and when the ball
        // (abstraction 0) is selected, so both cases fall back to the ball owner.
        if ( player == null ) {
            // getBallOwner returns null when no player can kick the ball, which is handled in
            // paintViewConeForPlayer.
            player = getBallOwner();
        }

        paintViewConeForPlayer( graphics, player );
    }

    /** Paint view cone for player. */
    public void
        paintViewConeForPlayer( Graphics  graphics, Player  player )
    {
        // A null player means no cone is drawn for this frame; there is no error.
        if ( player != null ) {
            // The viewing angle is asked of the player with the server parameters, so it follows
            // that player's current state rather than a fixed value.
            double view_angle = player.getViewingAngle( getServerParameters() );
            double visible_distance = getServerParameters().getVisibleDistance();
            double unum_far_length = getServerParameters().getUnumFarLength();
            double unum_too_far_length = getServerParameters().getUnumTooFarLength();
            double team_far_length = getServerParameters().getTeamFarLength();
            double team_too_far_length = getServerParameters().getTeamTooFarLength();

            // All distance bands are passed together, and the panel draws them in white around the
            // player's position and angle.
            getPanel().paintViewCone( graphics, player, view_angle, visible_distance,
                                      unum_far_length, unum_too_far_length,
                                      team_far_length, team_too_far_length, Color.WHITE );
        }
    }
}

//#################################################################################################
