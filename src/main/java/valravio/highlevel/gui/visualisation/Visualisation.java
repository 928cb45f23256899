package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

//#################################################################################################

/** A visualisation object that can draw on a game visualisation panel
*   and provide additional settings, e.g. different visualisation
*   elements to be turned on or off.
*
*   A visualisation registers itself at the game panel and has a key
*   event linked to it, and can be enabled or disabled. */
public abstract class Visualisation
{
    //.............................................................................................
    // CONSTANTS

    /** No player selected. */
    public static final int  NO_PLAYER_SELECTED = Integer.MAX_VALUE;

    /** Max number of cycles to simulate ball in ball trajectory visualizations. */
    private static final int  SIMULATED_BALL_MAX_CYCLES = 100;

    //.............................................................................................
    // MEMBERS

    /** The game panel being drawn on. */
    private GameVisualisationPanel  game_panel_;

    /** The server parameters to use. */
    private ServerParameters  server_parameters_;

    /** The world state to use. */
    private WorldState world_state_;

    /** The selected abstraction. */
    private int  selected_abstraction_;

    /** Is the visualisation enabled? */
    private boolean  enabled_;

    /** The key event linked to this visualisation. */
    private int key_event_;

    /** All settings available, by name. */
    private Map<String, VisualisationSetting>  settings_;

    //.............................................................................................
    // CONSTRUCTION

    public
        Visualisation
            ( GameVisualisationPanel game_panel,
              ServerParameters  server_parameters,
              int  key_event,
              boolean  enabled_on_launch
            )
    {
        game_panel_ = game_panel;
        server_parameters_ = server_parameters;
        enabled_ = enabled_on_launch;
        key_event_ = key_event;
        // Starts with nothing selected.
        selected_abstraction_ = NO_PLAYER_SELECTED;
        // Settings are keyed by name, so adding a second setting with the same name replaces the
        // first.
        settings_ = new HashMap<String, VisualisationSetting>();
    }

    public
        Visualisation
            ( GameVisualisationPanel game_panel,
              ServerParameters  server_parameters,
              boolean  enabled_on_launch
            )
    {
        // Key event 0 means no key is bound.
        this( game_panel, server_parameters, 0, enabled_on_launch );
    }

    public
        Visualisation
            ( GameVisualisationPanel  game_panel, ServerParameters  server_parameters )
    {
        // Without a key event and enabled flag, the visualisation has no key and starts enabled.
        this( game_panel, server_parameters, 0, true );
    }

    //.............................................................................................
    // INTERACTION

    /** Return the key event for this visualisation. */
    public int
        getKeyEvent()
    {
        return key_event_;
    }

    /** Select an abstraction. */
    public void
        selectAbstraction( int  abstraction )
    {
        selected_abstraction_ = abstraction;
    }

    /** Unselect abstraction. */
    public void
        unselectAbstraction()
    {
        selected_abstraction_ = NO_PLAYER_SELECTED;
    }

    /** Get selected abstraction. NO_PLAYER_SELECTED means nothing is selected,
    *   0 means the ball is selected. */
    public int
        getSelectedAbstraction()
    {
        return selected_abstraction_;
    }

    /** Is an abstraction selected? */
    public boolean
        hasSelectedAbstraction()
    {
        // Ball selection, abstraction 0, counts as selected here.
        return ( selected_abstraction_ != NO_PLAYER_SELECTED );
    }

    //.............................................................................................
    // WORLD STATE / SUBJECTIVE INFORMATION

    /** Set other world state. */
    public void
        setWorldState( WorldState world_state )
    {
        // Stores the reference without copying, so later changes to the caller's state show up
        // here.
        world_state_ = world_state;
    }

    /** Get world state. */
    public WorldState
        getWorldState()
    {
        return world_state_;
    }

    /** Get game play mode. */
    public PlayMode
        getPlayMode()
    {
        // Reads the field directly, bypassing any getWorldState override in subclasses.
        return world_state_.getPlayMode();
    }

    /** Get ball. */
    public Ball
        getBall()
    {
        return getWorldState().getBall();
    }

    /** Get 'self', the selected player, or null if no player is selected. */
    public Player
        getSelf()
    {
        // Abstraction 0 is the ball, so it yields no player either.
        if ( selected_abstraction_ == NO_PLAYER_SELECTED || selected_abstraction_ == 0 ) {
            return null;
        }
        else {
            return getWorldState().getPlayer( selected_abstraction_ );
        }
    }

    /** Is ball selected? */
    public boolean
        isBallSelected()
    {
        return ( selected_abstraction_ == 0 );
    }

    /** Get own players. */
    public Player[]
        getOwnPlayers()
    {
        return getWorldState().getOwnPlayers();
    }

    /** Get enemy players. */
    public Player[]
        getEnemyPlayers()
    {
        return getWorldState().getEnemyPlayers();
    }

    /** Get cycle. */
    public int
        getCycle()
    {
        return getWorldState().getCycle();
    }

    //.............................................................................................
    // DRAWING HELPERS

    /** What text to display for a player. This method uses the server
    *   abstraction as a string. */
    protected String
        getPlayerText( Player  player )
    {
        // Labels players with their abstraction number, e.g. "7".
        return String.format( "%d", player.getAbstraction() );
    }

    //.............................................................................................
    // ENABLING / DISABLING

    /** Register at the game panel. */
    public void
        register()
    {
        game_panel_.registerVisualisation( this );
    }

    /** Unregister from the game panel. */
    public void
        unregister()
    {
        game_panel_.unregisterVisualisation( this );
    }

    /** Enable. */
    public void
        enable()
    {
        enabled_ = true;
    }

    /** Disable. */
    public void
        disable()
    {
        enabled_ = false;
    }

    /** Enabled? */
    public boolean
        isEnabled()
    {
        return enabled_;
    }

    //.............................................................................................
    // ABSTRACTIONS

    /** Get panel. */
    public GameVisualisationPanel
        getPanel()
    {
        return game_panel_;
    }

    /** Get server parameters. */
    public ServerParameters
        getServerParameters()
    {
        return server_parameters_;
    }

    //#########################################################################################
    // VIRTUALS

    /** Draw method of the visualisation. */
    public abstract void  draw( Graphics  graphics );

    //.............................................................................................
    // SETTINGS

    /** Add additional setting. */
    protected void
        addSetting( VisualisationSetting  setting )
    {
        // Settings with the same name overwrite each other.
        settings_.put( setting.getSettingName(), setting );
    }

    /** Offer settings. */
    public Collection<VisualisationSetting>
        getSettings()
    {
        // Returns the live view of the map; the iteration order of a HashMap is unspecified.
        return settings_.values();
    }

    //#########################################################################################
    // HELPERS

    /** Get the own player that can kick the ball, or null if there is none. */
    protected Player
        getOwnBallOwner()
    {
        return getBallOwner( getOwnPlayers() );
    }

    /** Get the enemy player that can kick the ball, or null if there is none. */
    protected Player
        getEnemyBallOwner()
    {
        return getBallOwner( getEnemyPlayers() );
    }

    /** Get the ball owner, preferring own players. */
    protected Player
        getBallOwner()
    {
        // Own players are checked first, so when both sides can kick, the own player is returned.
        Player ball_owner =  getOwnBallOwner();
        if ( ball_owner == null ) {
            ball_owner = getEnemyBallOwner();
        }
        return ball_owner;
    }

    /** Get the first of the given players that can kick the ball. */
    protected Player
        getBallOwner( Player[]  players )
    {
        for ( Player player : players ) {
            // Returns the first in array order, not the closest to the ball.
            if ( player.canKick( getBall(), getServerParameters() ) ) {
                return player;
            }
        }
        return null;
    }

    /** Paint simulated ball trajectory of actual ball. */
    protected void
        paintSimulatedBall( Graphics  graphics, Ball  ball, Color  color )
    {
        paintSimulatedBall( graphics, ball, color, SIMULATED_BALL_MAX_CYCLES );
    }

    /** Paint simulated ball trajectory. */
    protected void
        paintSimulatedBall( Graphics  graphics, Ball  ball, Color  color, int max_cycles )
    {
        paintSimulatedBallOnCommand( graphics, null, ball, null, color, max_cycles );
    }

    /** Paint simulated ball trajectory. */
    protected void
        paintSimulatedBallOnCommand( Graphics  graphics, Player  player, Ball  ball, PlayerCommandContainer  container, Color  color, int max_cycles )
    {
        // Works on a copy so the passed ball is not advanced.
        Ball simulated_ball = new Ball();
        ball.writeInto( simulated_ball );

        // Starts at 1 so at most max_cycles - 1 positions are painted, each labelled with its
        // cycle.
        int cycle = 1;

        // Without a command container only the ball's own motion is simulated.
        if ( container != null ) {
            simulated_ball.simulate( container.getMainCommand(), player, getServerParameters() );
        }

        // Stops when the ball leaves field area 14, comes to rest, or the cycle limit is reached.
        while (   FieldAreas.isWithin( simulated_ball.getPosition(), 14 )
              &&  ! simulated_ball.getVelocity().isZeroThreshold()
              &&  cycle < max_cycles ) {

            simulated_ball.actualize( getServerParameters() );
            getPanel().paintBall( graphics, simulated_ball, color, cycle );
            cycle++;
        }
    }
}

//#################################################################################################
