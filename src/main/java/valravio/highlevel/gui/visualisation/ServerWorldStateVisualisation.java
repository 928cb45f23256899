/*
 * Draws the soccer server's own world state rather than the state given through setWorldState.
 * Each new state is pushed in through setServerWorldState, which writes it, mirrored or not, into
 * a WorldState held by this object. The overridden getWorldState and getCycle then make the
 * inherited ball and player helpers read that held state. draw paints enemy players, then own
 * players, then the ball, and does so only when the held state reports a cycle above zero.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

//#################################################################################################

/** A visualisation class to show the raw server world state, i.e. the world state
 *  given by the soccer server simulation. */
public class ServerWorldStateVisualisation
    extends Visualisation
{
    //.............................................................................................
    // CONSTANTS

    /** Fill player bodies? */
    private static final boolean FILL_PLAYER_BODIES = false;

    /** Show the head direction? */
    private static final boolean PAINT_HEAD_DIRECTION = true;

    /** Should the ball be drawn? */
    private static final boolean DRAW_BALL = true;

    /** Should own players be drawn? */
    private static final boolean DRAW_OWN_PLAYERS = true;

    /** Should enemy players be drawn? */
    private static final boolean DRAW_ENEMY_PLAYERS = true;

    //.............................................................................................
    // MEMBERS

    /** The world state to use. */
    private WorldState server_world_state_;

    /** Is mirrored option enabled? */
    private EnableFeatureVisualisationSetting mirror_world_states_;

    /** Show player abstractions? */
    private EnableFeatureVisualisationSetting show_abstractions_;

    //.............................................................................................
    // CONSTRUCTION

    public
        ServerWorldStateVisualisation( GameVisualisationPanel game_panel, ServerParameters server_parameters )
    {
        // Bound to the S key and disabled at launch, so it draws nothing until it is toggled on.
        super( game_panel, server_parameters, KeyEvent.VK_S, false );

        server_world_state_ = new WorldState();

        // The mirror setting is read on every state update, so toggling it changes the result from
        // the next setServerWorldState call onward.
        mirror_world_states_ = new EnableFeatureVisualisationSetting( "Mirror World States", false );
        show_abstractions_ = new EnableFeatureVisualisationSetting( "Show Player Abstractions", true );
        // Settings are stored by name in the base class, so these two names must differ or the
        // second would replace the first.
        addSetting( mirror_world_states_ );
        addSetting( show_abstractions_ );
    }

    //.............................................................................................
    // INTERACTION

    /** Set other world state. */
    public void
        setServerWorldState( WorldState server_world_state )
    {
        // The incoming state is written into the held instance rather than stored by reference, so
        // later updates keep writing into the same object.
        if ( mirror_world_states_.isEnabled() ) {
            server_world_state.writeIntoMirrored( server_world_state_ );
        }
        else {
            server_world_state.writeInto( server_world_state_ );
        }
    }

    //.............................................................................................
    // WORLD STATE / SUBJECTIVE INFORMATION

    /** Get world state. */
    @Override
    public WorldState
        getWorldState()
    {
        // Returning the held instance here makes the base helpers getBall, getOwnPlayers and
        // getEnemyPlayers read the server state.
        return server_world_state_;
    }

    /** Get cycle. */
    @Override
    public int
        getCycle()
    {
        return server_world_state_.getCycle();
    }

    //.............................................................................................
    // DRAWING

    /** Draw the world state. */
    @Override
    public void
        draw( Graphics graphics )
    {
        // Nothing is drawn while the held state's cycle is zero or below.
        if ( getCycle() > 0 ) {
            // Enemies are painted first, so own players and then the ball are drawn over them
            // where they overlap.
            paintEnemyPlayers( graphics );
            paintOwnPlayers( graphics );

            paintBall( graphics );
        }
    }

    //.............................................................................................
    // HELPERS

    /** Paint own players. */
    private void
        paintOwnPlayers( Graphics graphics )
    {
        for ( Player own :  getOwnPlayers() ) {
            // Only entries that report valid() are painted, and the same check applies to enemies.
            if ( own.valid() ) {
                // The kick radius comes from the player's own type, so players of different types
                // get different kick circles; own players are orange with black detail.
                getPanel().paintPlayer(
                    graphics, own,
                    getServerParameters().getMaxKickDistance( own.getPlayerType() ),
                    Color.ORANGE,
                    Color.BLACK,
                    PAINT_HEAD_DIRECTION, FILL_PLAYER_BODIES,
                    0, getPlayerText( own )
                );
            }
        }
    }

    /** Paint enemy players. */
    private void
        paintEnemyPlayers( Graphics graphics )
    {
        for ( Player enemy :  getEnemyPlayers() ) {
            if ( enemy.valid() ) {
                // Enemies use cyan with black detail, and otherwise the same flags and label as
                // own players.
                getPanel().paintPlayer(
                    graphics, enemy,
                    getServerParameters().getMaxKickDistance( enemy.getPlayerType() ),
                    Color.CYAN, Color.BLACK,
                    PAINT_HEAD_DIRECTION, FILL_PLAYER_BODIES,
                    0, getPlayerText( enemy )
                );
            }
        }
    }

    /** Paint ball. */
    private void
        paintBall( Graphics graphics )
    {
        // The ball's age relative to the current cycle is passed, so the panel can show how long
        // ago the ball was last updated.
        getPanel().paintBall( graphics, getBall(), Color.GREEN, getBall().age(getCycle()) );
    }
}

//#################################################################################################
