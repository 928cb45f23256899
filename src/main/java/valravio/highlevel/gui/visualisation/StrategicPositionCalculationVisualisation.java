package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

//#################################################################################################

/** A visualisation class to test PositionCalculation classes, painting the strategic
*   positions of own players, the strategic defense line and reachable areas. */
public class StrategicPositionCalculationVisualisation
    extends SingleInstanceStorageVisualisation
{
    //.............................................................................................
    // MEMBERS

    /** Draw own reachable areas? */
    private EnableFeatureVisualisationSetting  draw_own_reachable_areas_;

    /** Draw enemy reachable areas? */
    private EnableFeatureVisualisationSetting  draw_enemy_reachable_areas_;

    /** Should the strategic defense line be drawn? */
    private EnableFeatureVisualisationSetting  draw_strategic_defense_line_;

    //.............................................................................................
    // CONSTRUCTION

    public
        StrategicPositionCalculationVisualisation( GameVisualisationPanel  game_panel, SingleInstanceStorage single_instance_storage )
    {
        // Key event 0 leaves this visualisation without a shortcut; it starts disabled.
        super( game_panel, single_instance_storage, 0, false );

        // Both reachable-area layers are off by default because filled circles cover much of the
        // field.
        draw_own_reachable_areas_ = new EnableFeatureVisualisationSetting( "Draw Own Reachable Areas", false );
        draw_enemy_reachable_areas_ = new EnableFeatureVisualisationSetting( "Draw Enemy Reachable Areas", false );
        // Uses the name-only constructor, so its initial state comes from that constructor's
        // default.
        draw_strategic_defense_line_ = new EnableFeatureVisualisationSetting( "Draw Strategic Defense Line" );
        addSetting( draw_own_reachable_areas_ );
        addSetting( draw_enemy_reachable_areas_ );
        addSetting( draw_strategic_defense_line_ );
    }

    //.............................................................................................
    // ABSTRACTIONS

    /** Get position calculation. */
    private PositionCalculation
        getPositionCalculation()
    {
        return getSingleInstanceStorage().getPositionCalculation();
    }

    //#########################################################################################
    // DRAWING

    /** Draw method of the visualisation. */
    @Override
    public void
        draw( Graphics  graphics )
    {
        // Reachable areas are painted first so the defense line and positions are drawn on top.
        paintReachableAreas( graphics );

        paintStrategicDefenseLine( graphics );

        paintStrategicPositions( graphics );
    }

    //.............................................................................................
    // HELPERS

    /** Paint strategic positions. */
    private void
        paintStrategicPositions( Graphics  graphics )
    {
        //-----------------------------------------------------------------------------------------
        // STRATEGY:
        //   For all own players, draw a dot at the strategic position, and for valid
        //   players a line from the current position to the strategic position

        for ( Player  player  :  getOwnPlayers() )
        {
            // Filled as an output parameter by the position calculation.
            Vector2D strategic_position = new Vector2D();
            // Strategic positions are computed for every own player slot, using that player's own
            // role.
            getPositionCalculation().getStrategicPositionForGameMode( strategic_position, getWorldState(), getRole(player.getAbstraction()) );

            // Only valid players get the line from their current position, but every slot still
            // gets a strategic-position dot.
            if ( player.valid() ) {
                getPanel().paintLine( graphics, player.getPosition(), strategic_position, Color.GRAY );
            }
            getPanel().paintPoint( graphics, strategic_position, Color.BLACK );

        }

    }

    /** Paint strategic defense line. */
    private void
        paintStrategicDefenseLine( Graphics  graphics )
    {
        //-----------------------------------------------------------------------------------------
        // STRATEGY:
        //   Get the strategic defense line for the predicted ball at the next intercept
        //   from position calculation and draw it across the field.

        if ( draw_strategic_defense_line_.isEnabled() ) {
        // The line is placed for the predicted ball at the next intercept, not for the current
        // ball.
        double defense_line = getPositionCalculation().getStrategicDefenseLine( getPredictedBallAtNextIntercept() );

            // Drawn from y = -34 to y = 34, spanning the field width of 68.
            getPanel().paintLine( graphics,
                                  new SafeVector2D( defense_line, -34.0 ),
                                  new SafeVector2D( defense_line, 34.0 ),
                                  Color.ORANGE );
        }
    }

    /** Paint reachable areas. */
    private void
        paintReachableAreas( Graphics  graphics )
    {
        //-----------------------------------------------------------------------------------------
        // STRATEGY:
        //   foreach own player, and/or for each enemy
        //     Plot a circle showing where it can move until the next intercept

        int cycles_to_intercept = getCyclesToNextIntercept();

        // The intercept cycle count is computed once and shared by all circles.
        if ( draw_own_reachable_areas_.isEnabled() ) {
            for ( Player  own  :  getOwnPlayers() )  {
                paintReachableAreaOfPlayer( graphics, own, cycles_to_intercept );
            }
        }

        if ( draw_enemy_reachable_areas_.isEnabled() ) {
            // Invalid enemies are not skipped here, so their stored positions are drawn too.
            for ( Player  enemy  :  getEnemyPlayers() ) {
                paintReachableAreaOfPlayer( graphics, enemy, cycles_to_intercept );
            }
        }
    }

    /** Paint reachable area of an individual player. */
    private void
        paintReachableAreaOfPlayer( Graphics  graphics, Player  player, int cycles_to_intercept )
    {
        //-----------------------------------------------------------------------------------------
        // STRATEGY:
        //   Plot a circle with a radius of one unit per cycle until the predicted next intercept.

        getPanel().paintCircle( graphics, player.getPosition(), 1.0 * cycles_to_intercept, true, new Color(0, 255, 255, 63) );

    }

}

//#################################################################################################
