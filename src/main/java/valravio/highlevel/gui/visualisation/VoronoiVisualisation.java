/*
 * Draws Voronoi regions for the object set chosen in one select-option setting. draw calls all
 * five helpers, and each helper checks the selected option first, so only the helper that matches
 * the choice does any work. The all-player, own-player and enemy options pass an integer to
 * FieldTriangulation.getVoronoiRegions together with the current world state. For each returned
 * polygon they draw its outline and its center point in cyan. The strategic-position and
 * enemies-and-flags options build point lists inside their own helpers.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.FieldTriangulation;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

//#################################################################################################

/** A visualisation class to draw Voronoi regions. */
public class VoronoiVisualisation
    extends SingleInstanceStorageVisualisation
{
    //.............................................................................................
    // CONSTANTS

    private static final int  OPTION_ALL_PLAYERS = 1;
    /**
     * Each option id is a distinct value compared against getSelectedOption, so the ids must stay
     * unique; their numeric order does not need to match the order in which options are added.
     */
    private static final int  OPTION_OWN_PLAYERS = 2;
    private static final int  OPTION_ENEMIES = 3;
    private static final int  OPTION_STRATEGIC_POSITIONS = 4;
    private static final int  OPTION_ENEMIES_AND_FLAGS = 5;

    //.............................................................................................
    // MEMBERS

    /** Which objects to build the Voronoi regions for. */
    private SelectOptionVisualisationSetting  selected_objects_;

    //.............................................................................................
    // CONSTRUCTION

    public
        VoronoiVisualisation( GameVisualisationPanel  game_panel, SingleInstanceStorage single_instance_storage )
    {
        // No key is bound (key event 0), and the visualisation starts disabled.
        super( game_panel, single_instance_storage, 0, false );

        selected_objects_ = new SelectOptionVisualisationSetting( "Select Objects" );
        selected_objects_.addOption( "All players", OPTION_ALL_PLAYERS );
        selected_objects_.addOption( "Own players", OPTION_OWN_PLAYERS );
        selected_objects_.addOption( "Enemies", OPTION_ENEMIES );
        selected_objects_.addOption( "Enemies and Flags", OPTION_ENEMIES_AND_FLAGS );
        selected_objects_.addOption( "Strategic Positions", OPTION_STRATEGIC_POSITIONS );
        // The setting is stored under its name "Select Objects", so any other setting added with
        // that name would replace it.
        addSetting( selected_objects_ );
    }

    //#########################################################################################
    // DRAWING

    /** Draw method of the visualisation. */
    @Override
    public void
        draw( Graphics  graphics )
    {
        // Because each helper is guarded by a different option id, at most one of these calls does
        // anything per draw, and their order does not matter.
        paintEnemyVoronoi( graphics );
        paintOwnPlayersVoronoi( graphics );
        paintAllPlayersVoronoi( graphics );
        paintEnemiesAndFlagsVoronoi( graphics );
        paintStrategicPositionsVoronoi( graphics );
    }

    //.............................................................................................
    // HELPERS

    /** Paint Voronoi regions of enemies. */
    protected void
        paintEnemyVoronoi( Graphics  graphics )
    {
        // The integer given to paintVoronoi is passed through unchanged as the first argument of
        // getVoronoiRegions.
        if ( selected_objects_.getSelectedOption() == OPTION_ENEMIES ) {
            paintVoronoi( graphics, 4 );
        }
    }

    /** Paint Voronoi regions of own players. */
    protected void
        paintOwnPlayersVoronoi( Graphics  graphics )
    {
        if ( selected_objects_.getSelectedOption() == OPTION_OWN_PLAYERS ) {
            paintVoronoi( graphics, 2 );
        }
    }

    /** Paint Voronoi regions of all players. */
    protected void
        paintAllPlayersVoronoi( Graphics  graphics )
    {
        if ( selected_objects_.getSelectedOption() == OPTION_ALL_PLAYERS ) {
            paintVoronoi( graphics, 6 );
        }
    }

    /** Collect strategic positions of valid own players. */
    protected void
        paintStrategicPositionsVoronoi( Graphics  graphics )
    {
        // Only own players that report valid() contribute a point below.
        if ( selected_objects_.getSelectedOption() == OPTION_STRATEGIC_POSITIONS )
        {
            ArrayList<SafeVector2D> points = new ArrayList<SafeVector2D>();

            for ( Player own : getOwnPlayers() )  {
                if ( own.valid() ) {
                    // A new vector is created for each player because the calculation fills it in
                    // place and it is then kept in the list; reusing one object would make every
                    // entry the same point.
                    Vector2D strategic_position = new Vector2D();

                    getSingleInstanceStorage().getPositionCalculation().getStrategicPositionForGameMode( strategic_position, getWorldState(), getSelfRole() );

                    points.add( strategic_position );

                }
            }
        }
    }


    /** Collect enemy positions and flags. */
    protected void
    paintEnemiesAndFlagsVoronoi( Graphics  graphics )
    {
        // The list starts with every enemy position, valid or not, and then adds the flags that
        // pass the area test.
        if ( selected_objects_.getSelectedOption() == OPTION_ENEMIES_AND_FLAGS )
        {
            //-----------------------------------------------------------------------------------------
            // STRATEGY:
            //   Get all enemy positions.
            //   Add all flags that are not within field area 14.

            ArrayList<SafeVector2D> points = new ArrayList<SafeVector2D>();
            for ( Player enemy : getEnemyPlayers() )  {
                points.add( enemy.getPosition() );
            }

            // Flags come from the shared flag map of field locations, in that map's iteration
            // order.
            for ( SafeVector2D flag : FieldLocations.getFlagMap().values() )
            {
                // Only flags for which FieldAreas.isWithin with area 14 is false are added.
                if ( ! FieldAreas.isWithin( flag, 14 ) )
                {
                    points.add( flag );
                }
            }
        }
    }

    /** Paint Voronoi regions and their centers. */
    protected void
        paintVoronoi( Graphics  graphics, int  points )
    {
        // A new triangulation is built on every call, so regions always reflect the world state at
        // the time of drawing.
        FieldTriangulation field_triangulation = new FieldTriangulation();
        for ( Polygon polygon : field_triangulation.getVoronoiRegions( points, getWorldState() ) ) {
            // Polygons are outlined and not filled, because false is passed as the fill flag.
            getPanel().paintPolygon( graphics, polygon, false, Color.CYAN );

            // The center is written into a new vector by getCenter and then drawn as a cyan point
            // inside its region.
            Vector2D center = new Vector2D();
            polygon.getCenter( center );
            getPanel().paintPoint( graphics, center, Color.CYAN );
        }
    }
}

//#################################################################################################
