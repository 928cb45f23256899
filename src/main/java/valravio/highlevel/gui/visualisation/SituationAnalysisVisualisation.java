/*
 * Labels every own and enemy player with a threat value, which SituationAnalysis computes from the
 * current ball and that player. Each draw also prints a header line with the cycle to standard
 * output. Own players are labelled before enemies, and no validity filter is applied, so every
 * array entry gets a label.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

//#################################################################################################

/** A visualisation that uses the SituationAnalysis class to show the threat
*   value of each player. */
public class SituationAnalysisVisualisation
    extends Visualisation
{
    //.............................................................................................
    // CONSTRUCTION

    public
        SituationAnalysisVisualisation( GameVisualisationPanel  game_panel, ServerParameters server_parameters )
    {
        // The three-argument base constructor binds no key (key event 0) and starts disabled.
        super( game_panel,server_parameters, false );
    }

    //#########################################################################################
    // DRAWING

    /** Draw method of the visualisation. */
    @Override
    public void
        draw( Graphics  graphics )
    {
        // Printing and painting happen together, so the console line appears once for every
        // repaint while this visualisation is enabled.
        outputThreatValue( graphics );
    }

    //.............................................................................................
    // HELPERS

    /** Output threat values of all players. */
    private void
        outputThreatValue( Graphics  graphics )
    {
        System.out.println( "Threat values for cycle " + getCycle() );

        // Players come straight from the world state arrays, so invalid entries are labelled too.
        for ( Player own_player :  getWorldState().getOwnPlayers() ) {
            outputThreatValueForPlayer( graphics, own_player );
        }

        for ( Player enemy :  getWorldState().getEnemyPlayers() ) {
            outputThreatValueForPlayer( graphics, enemy );
        }
    }

    /** Paint the threat value next to a player. */
    private void
        outputThreatValueForPlayer( Graphics  graphics, Player  player )
    {
        // The threat value depends only on the current ball and this one player, not on the other
        // players.
        double  threat_value = SituationAnalysis.getThreatValueForPlayer( getBall(), player );

        // The text is placed at an offset of 2.0 in both axes from the player's position and
        // formatted to four decimals; for example, 0.5 is shown as "Threat = 0.5000".
        getPanel().paintText( graphics, player.getPosition(), new SafeVector2D( 2.0, 2.0 ), String.format("Threat = %.4f", threat_value), Color.BLACK );
    }
}

//#################################################################################################
