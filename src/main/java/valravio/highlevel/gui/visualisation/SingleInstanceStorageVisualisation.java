package valravio.highlevel.gui.visualisation;

import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;

//#################################################################################################

/** A visualisation that has one SingleInstanceStorage instance.
*
*   Game info, position calculation, game system and server parameters are
*   taken from the SingleInstanceStorage object, so visualisations use the
*   same instances as the rest of the client. */
public abstract class SingleInstanceStorageVisualisation
    extends Visualisation
{
    //.............................................................................................
    // MEMBERS

    /** The instance storage. */
    private SingleInstanceStorage  single_instance_storage_;

    //.............................................................................................
    // CONSTRUCTION

    public
        SingleInstanceStorageVisualisation
            ( GameVisualisationPanel  game_panel,
              SingleInstanceStorage  single_instance_storage,
              int  key_event,
              boolean  enabled_on_launch
            )
    {
        // Server parameters are passed as null because getServerParameters is overridden to read
        // them from the storage instead.
        super( game_panel, null, key_event, enabled_on_launch );

        // Assigned after the super call; until then getServerParameters would return null through
        // the storage.
        changeSingleInstanceStorage( single_instance_storage );
    }

    //.............................................................................................
    // INTERACTION

    /** Change instance storage. */
    public void
        changeSingleInstanceStorage( SingleInstanceStorage  single_instance_storage )
    {
        single_instance_storage_ = single_instance_storage;
    }

    //.............................................................................................
    // WORLD STATE / SUBJECTIVE INFORMATION

    /** Get 'self', the player of the game info, or null if the game info is not a player's. */
    @Override
    public Player
        getSelf()
    {
        // When the game info is not a player's there is no self, even if a player is selected in
        // the panel.
        if ( ! getSingleInstanceStorage().getGameInfo().isPlayer() ) {
            return null;
        }
        else {
            // Unlike the base version, self comes from the storage's game info, not from the
            // selected abstraction.
            return getWorldState().getPlayer( getSingleInstanceStorage().getGameInfo().getAbstraction() );
        }
    }

    /** Get role of self. */
    public PlayerRole
        getSelfRole()
    {
        // Uses the game info abstraction without the isPlayer check that getSelf makes.
        return getRole( getSingleInstanceStorage().getGameInfo().getAbstraction() );
    }

    /** Get predicted ball at next intercept. */
    public Ball
        getPredictedBallAtNextIntercept()
    {
        // A fresh ball is filled by the position calculation as an output parameter.
        Ball ball_at_intercept = new Ball();

        getSingleInstanceStorage().getPositionCalculation().getPredictedBallAtNextIntercept( ball_at_intercept, getWorldState() );

        return  ball_at_intercept;
    }

    /** Get predicted cycles to next ball intercept. */
    public int
        getCyclesToNextIntercept()
    {
        return getSingleInstanceStorage().getPositionCalculation().getCyclesToNextIntercept( getWorldState() );
    }

    //.............................................................................................
    // HELPERS

    /** Get instance storage. */
    public SingleInstanceStorage
        getSingleInstanceStorage()
    {
        // Reassignable through changeSingleInstanceStorage, so callers should not cache values
        // taken from it.
        return single_instance_storage_;
    }

    /** Get an own player's role. */
    public PlayerRole
        getRole( int  own_player_abstraction )
    {
        return getSingleInstanceStorage().getGameSystem().getRole( own_player_abstraction );
    }

    /** Get roles. */
    public Roles
        getRoles()
    {
        return getSingleInstanceStorage().getGameSystem().getRoles();
    }

    //.............................................................................................
    // ABSTRACTIONS

    /** Get server parameters. */
    @Override
    public ServerParameters
        getServerParameters()
    {
        // Reads the field directly; a null storage makes this throw.
        return single_instance_storage_.getServerParameters();
    }

    //#########################################################################################
    // VIRTUALS

    /** Draw method of the visualisation. */
    @Override
    public abstract void  draw( Graphics graphics );
}

//#################################################################################################
