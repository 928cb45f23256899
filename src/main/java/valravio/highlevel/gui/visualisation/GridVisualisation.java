package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DirectPassSituation;
import valravio.system.lowlevel.FieldTriangulation;
import valravio.system.lowlevel.RunningPass;
import valravio.system.lowlevel.grid.FieldGrid;
import valravio.system.lowlevel.grid.GridNode;
import valravio.system.lowlevel.grid.heuristics.Heuristics;
import valravio.system.lowlevel.grid.heuristics.ThreatValueHeuristics;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Debugging grid visualisation.
 */
public class GridVisualisation extends SingleInstanceStorageVisualisation {
    /* constants */

    private static final int VORONOI_OBJECTS = 6;
    private static final Color VORONOI_COLOR = new Color(0, 128, 0);                      // the color of the voronoi regions

    /* members */
    private EnableFeatureVisualisationSetting draw_grid_;
    private EnableFeatureVisualisationSetting rescue_pass_;
    private EnableFeatureVisualisationSetting all_targets_;

    private FieldTriangulation field_triangulation_;
    private RunningPass running_pass_;
    
    /**
     * The grid starts at x 0 and y -34 and spans 52.5 by 68, which covers one half of the field
     * and its full width; 10 by 15 is only the starting resolution, since paintGrid reconfigures
     * it.
     */
    private FieldGrid grid_ = new FieldGrid(0.0, -34.0, 52.5, 68.0, 10, 15);
    
    /**
     * constructor
     */
    public GridVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
        // The 0 and false are handed to the base class unchanged; their meaning lies in
        // SingleInstanceStorageVisualisation.
        super(game_panel, single_instance_storage, 0, false);
        
        // Both helpers are fetched once and kept, so every draw call uses the same triangulation
        // and running pass objects from the storage.
        field_triangulation_ = single_instance_storage.getFieldTriangulation();
        running_pass_ = single_instance_storage.getRunningPass();

        // create entry
        draw_grid_ = new EnableFeatureVisualisationSetting("Draw Grid", false);
        rescue_pass_ = new EnableFeatureVisualisationSetting("Simulate Rescue Running Pass", false);
        all_targets_ = new EnableFeatureVisualisationSetting("Use All Targets", false);

        // add entry
        addSetting(draw_grid_);
        addSetting(rescue_pass_);
        addSetting(all_targets_);

        // Heuristics must be registered before the first draw, because draw only updates the
        // heuristics the grid already holds.
        registerHeuristics();
    }
    
    /**
     * registers default heuristics
     */
    private void registerHeuristics() {
        // The threat heuristic is added with a weight of 1.0 and is the only one registered here.
        grid_.registerHeuristics(new ThreatValueHeuristics(1.0));
    }
    
    /**
     * Draws the Voronoi regions, the optional grid in the ball owner's region, and then the
     * running pass and self pass targets, in that order.
     */
    public void draw(Graphics graphics) {
        // Every heuristic gets the current world state and self abstraction before painting,
        // because paintGrid computes node values through them.
        for (Heuristics heuristics : grid_.getHeuristics()) {
            heuristics.setWorldState(getWorldState());
            // With no own ball owner, abstraction 1 is used in its place so the heuristics always
            // receive some value.
            heuristics.setSelfAbstraction(getOwnBallOwner() == null ? 1 : getOwnBallOwner().getAbstraction());
        }
        
        paintVoronoi(graphics);
        paintBallOwnerAreaGrid(graphics);
        paintRunningPassTargets(graphics, getOwnBallOwner());
        paintSelfPassTargets(graphics, getOwnBallOwner()); 
    }
    
    /**
     * paints a FieldGrid
     * 
     * @param graphics the graphics object
     * @param grid the grid
     * @param max_value the max range of values
     */
    private void paintGrid(Graphics graphics, FieldGrid grid, double max_value) {
        GridNode[][] grid_nodes = grid.getGridNodes();
        for (GridNode[] grid_node_row : grid_nodes) {
            for (GridNode grid_node : grid_node_row) {
                if (grid_node.isValid()) {
                    paintGridNode(graphics, grid_node, max_value, Color.LIGHT_GRAY);
                }
            }
        }
    }
    
    /**
     * @param graphics the graphics object
     * @param polygon polygon
     */
    private void paintGrid(Graphics graphics, Polygon polygon) {
        // The shared grid is cut to 5 by 5 over the region each time, so it keeps the shape of the
        // last region painted.
        grid_.reconfigure(5, 5, polygon);
        // The value returned by updateValues is used as the maximum that scales each node's
        // transparency.
        paintGrid(graphics, grid_, grid_.updateValues(getCycle()));
    }
    
    /**
     * paints a single grid node
     * 
     * @param graphics the graphics object
     * @param grid_node the GridNode object
     * @param max_value max value of grid
     * @param color the color
     */
    private void paintGridNode(Graphics graphics, GridNode grid_node, double max_value, Color color) {
        // Alpha is the node value as a share of the maximum, scaled to 0 to 255; for example,
        // value 3 with maximum 6 gives 128. Color only accepts alpha from 0 to 255, so a value
        // above the maximum, or a negative one, throws.
        int alpha = (int) Math.round(255 * (grid_node.getValue() / max_value));
        Color weighted_color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
        getPanel().paintCircle(graphics, grid_node.getPosition(), 0.2, true, weighted_color);
    }
    
    /**
     * draws all voronoi regions
     * @param graphics
     */
    private void paintVoronoi(Graphics graphics) {
    	
    	// get all voronoi regions
    	Polygon[] voronoi_regions = field_triangulation_.getVoronoiRegions(VORONOI_OBJECTS, getWorldState());
    	// A null result means there is nothing to paint; single regions inside the array may also
    	// be null and are skipped below.
    	if (voronoi_regions == null)    // no voronoi regions existing 
    		return;
    	
    	// iterate over all regions and paint them
    	for (Polygon polygon : voronoi_regions) {
    		if (polygon != null) {
    			getPanel().paintPolygon(graphics, polygon, false, VORONOI_COLOR);
    		}
    	}
    }
    
    /**
     * paints a voronoi region
     * 
     * @param graphics graphics
     * @param polygon voronoi region
     */
    private void paintRegion(Graphics graphics, Polygon polygon) {
        if (polygon != null) {
        	getPanel().paintPolygon(graphics, polygon, false, Color.RED);
        
        	// The grid is painted only after the outline, so the nodes are drawn on top of it.
        	paintGrid(graphics, polygon);
        }
    }
    
    /**
     * paints running pass target information
     * 
     * @param graphics the graphics object
     * @param source the running pass source
     */
    private void paintRunningPassTargets(Graphics graphics, Player source) {
        if (source != null) {
            for (Player player : getOwnPlayers()) {
                
                // do not check running pass to ourself
                if (source.getAbstraction() != player.getAbstraction()) {

                    // The targets list is used here without a null check, unlike
                    // paintSelfPassTargets, which does check it.
                    List<SafeVector2D> running_pass_targets = running_pass_.getRunningPassTargets(getWorldState(), player.getAbstraction(), all_targets_.isEnabled(), false);
                    for (SafeVector2D running_pass_target : running_pass_targets) {
                        getPanel().paintPoint(graphics, running_pass_target, Color.BLUE);
                    }
                    
                    Vector2D target = new Vector2D();
                    new DirectPassSituation(1);
                    // The target vector is filled in by the call and is only read when it returns
                    // true.
                    boolean running_pass_possible = running_pass_.getRunningPassTarget(getWorldState(), source.getAbstraction(), player.getAbstraction(), target, all_targets_.isEnabled(), rescue_pass_.isEnabled());

                    // paint running pass possible
                    if (running_pass_possible) {
                        paintRunningPassPossible(graphics, source, player, target);
                    }
                }
            }
        }
    }
    
    /**
     * paints the self pass target information
     * 
     * @param graphics the graphics object
     * @param source the self pass source
     */
    private void paintSelfPassTargets(Graphics graphics, Player source) {
        if (source != null) {
            
            // Both flags are fixed to true, so self pass targets always use all targets, whatever
            // the checkbox says.
            List<SafeVector2D> running_pass_targets = running_pass_.getRunningPassTargets(getWorldState(), source.getAbstraction(), true, true);
            
            if (running_pass_targets == null)
                return;
            
            for (SafeVector2D running_pass_target : running_pass_targets) {
                getPanel().paintPoint(graphics, running_pass_target, Color.CYAN);
            }

            Vector2D target = new Vector2D();
            new DirectPassSituation(1);
            boolean self_pass_possible = running_pass_.getSelfPassTarget(getWorldState(), source.getAbstraction(), target);

            // paint self pass possible
            if (self_pass_possible) {
                paintSelfPassPossible(graphics, source, target);
            }
        }
    }
    
    /**
     * paints a working pass under current world state
     * 
     * @param graphics the graphics object
     * @param source_player the source player
     * @param target_player the running to player
     * @param target_position the running pass target
     */
    private void paintRunningPassPossible(Graphics graphics, Player source_player, Player target_player, SafeVector2D target_position) {

        getPanel().paintLine(graphics, source_player.getPosition(), target_position, Color.GREEN);
        getPanel().paintLine(graphics, target_player.getPosition(), target_position, Color.GRAY);
    }
    
    /**
     * paints a working self pass under current world state
     * 
     * @param graphics the graphics object
     * @param source_player the source player
     * @param target_position the self pass target
     */
    private void paintSelfPassPossible(Graphics graphics, Player source_player, SafeVector2D target_position) {

        getPanel().paintLine(graphics, source_player.getPosition(), target_position, Color.ORANGE);
    }

    /**
     * paints the grid in ball owners area
     * 
     * @param graphics the graphics object
     */
    private void paintBallOwnerAreaGrid(Graphics graphics) {
        // The grid is painted only when the checkbox is on and there is an own ball owner whose
        // position lies in some region.
        if (draw_grid_.isEnabled()) {
            Player ball_owner = getOwnBallOwner();
            if (ball_owner != null) {
                
                Polygon polygon = getContainingClippedArea(ball_owner.getPosition());
                
                if (polygon != null) {
                    paintRegion(graphics, polygon);
                }
            }
        }
    }
    
    /**
     * The same object count as paintVoronoi is used, so the region found matches one of the
     * regions drawn.
     */
    private Polygon getContainingClippedArea(SafeVector2D pos) {
        return field_triangulation_.getContainingArea(VORONOI_OBJECTS, getWorldState(), pos);
    }

}
