package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.position.OffensivePositionCalculation;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.position.criteria.Criterion;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * The OffensivePositionVisualisation class paints all available information of offensive positioning.
 * It is also possibility to force a reload of the currently configured weight file or the weight values.
 */
public class OffensivePositionVisualisation extends SingleInstanceStorageVisualisation {
    
    /* members */
    private EnableFeatureVisualisationSetting reload_weights_ = new EnableFeatureVisualisationSetting("Reload weights from file", true);
    /**
     * Reload is on by default, so the weights file is read again on every frame until the user
     * turns it off.
     */
    private EnableFeatureVisualisationSetting set_weights_ = new EnableFeatureVisualisationSetting("Set weights manual", false);
    
    /**
     * Keys are Criterion objects, so each one must keep the same identity and hash for as long as
     * this map exists.
     */
    private Map<Criterion, SetValueVisualisationSetting> criterion_weights_ = new HashMap<Criterion, SetValueVisualisationSetting>();
    

    /**
     * constructor
     * 
     * @param game_panel game panel.
     * @param single_instance_storage instance storage
     */
    public OffensivePositionVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
        // The 79 and false are handed to the base class unchanged.
        super(game_panel, single_instance_storage, 79, false);
        
        // add settings for all criterion
        for(Criterion criterion : getOffensivePositionCalculation().getCriteria()) {
            // Each slider starts at the criterion's weight at construction time; a later reload
            // from file does not update the slider.
            SetValueVisualisationSetting setting = new SetValueVisualisationSetting(criterion.getName(), criterion.getWeight());
            criterion_weights_.put(criterion, setting);
            addSetting(setting);
        }
        
        // add entry
        addSetting(set_weights_);
        addSetting(reload_weights_);
    }

    /**
     * @return PositionCalculation
     */
    private PositionCalculation getPositionCalculation() {
        return getSingleInstanceStorage().getPositionCalculation();
    }
    
    /**
     * @return OffensivePositionCalculation
     */
    private OffensivePositionCalculation getOffensivePositionCalculation() {
        return getSingleInstanceStorage().getPositionCalculation().getOffensivePositionCalculation();
    }
    
    /**
     * reloads the weights or change according selected criterion
     */
    private void updateWeights() {
        
        // reload weight definition from file
        if (reload_weights_.isEnabled()) {
            // This runs before the manual step, so when both boxes are ticked the manual values
            // overwrite the loaded ones in every frame.
            getOffensivePositionCalculation().loadWeights();
        }
        
        // set manual weights
        if (set_weights_.isEnabled()) {
            // iterate over all configured criteria and set new values 
            for(Map.Entry<Criterion, SetValueVisualisationSetting> entry : criterion_weights_.entrySet()) {
                // Writes straight into the shared criterion objects, so the change also affects
                // the running calculation and not just the display.
                entry.getKey().setWeight(entry.getValue().getValue());
            }
        }
    }

    /**
     * The weights are updated before painting, so the positions shown already reflect this frame's
     * weights.
     */
    public void draw(Graphics graphics) {
        // reload weight if necessary
        updateWeights();
        
        // paint all offensive positions
        paintOffensivePositions(graphics);
        
        // paint grid information of current player
        paintGridForPlayer(graphics, getSelf());
    }

    /**
     * paints offensive positions for all players on the current field
     * 
     * @param graphics
     */
    private void paintOffensivePositions(Graphics graphics) {
        for (Player player : getOwnPlayers()) {
        
            // get offensive position
            Vector2D offensive_position = new Vector2D();
            // The position is computed from the current world state, while the grid further down
            // uses the predicted one.
            getPositionCalculation().getOffensivePosition(offensive_position, player, getRole(player.getAbstraction()), getWorldState());

            // paint the offensive position
            getPanel().paintPoint(graphics, offensive_position, Color.MAGENTA);
            
            // draw line to offensive grid position
            if (player.valid()) {
                // Invalid players still get their point painted, but no line is drawn, since their
                // position is not used.
                getPanel().paintLine(graphics, player.getPosition(), offensive_position, Color.MAGENTA);
            }
        }
    }
    
    /**
     * paints grid for a specific player
     * 
     * @param graphics the graphics object
     * @param player the player to calculate the grid for  
     */
    private void paintGridForPlayer(Graphics graphics, Player player) {
        
        // The intercept cycle count decides whether the grid is active, and it also goes into the
        // parent position.
        int cycles_to_intercept = getPositionCalculation().getCyclesToNextIntercept(getWorldState());

        // if grid is enabled draw the grid for the current player
        if (player != null && getOffensivePositionCalculation().isEnabled(cycles_to_intercept)) {
            
            double[][] grid = getOffensivePositionCalculation().getGrid();
            Vector2D offensive_position = new Vector2D();
            Vector2D grid_position = new Vector2D();
            Vector2D parent_position = new Vector2D();
            WorldState predicted_world_state = new WorldState();
            
            // The predicted state is filled in place and used only to find the parent position of
            // the grid.
            getPositionCalculation().getPredictedWorldStateAtNextIntercept(predicted_world_state, getWorldState());
            
            // get the offensive position and the parent position of the grid
            getPositionCalculation().getOffensivePosition(offensive_position, player, getRole(player.getAbstraction()), getWorldState());
            // Grid cells are placed relative to this parent position, not to the player's own
            // position.
            getPositionCalculation().getOffensivePositionCalculation().getParentPosition(parent_position, player, getRole(player.getAbstraction()), predicted_world_state, cycles_to_intercept);

            // This maximum is used to scale each cell to a gray level.
            double maximum_possible_value = getOffensivePositionCalculation().getGridMaximumPossibleValue();
    
            // paint all grid points with a gray scale value, white being the best
            for (int x = 0; x < grid.length; x++) {
                // Rows may have different lengths, so each one uses its own length.
                for (int y = 0; y < grid[x].length; y++) {
                    
                    getOffensivePositionCalculation().getGridPosition(grid_position, parent_position, x, y);
                    
                    // check valid value, max should not be more than the defined max_possible value
                    if (grid[x][y] < 0 || grid[x][y] > maximum_possible_value)
                        System.out.println("invalid value " + grid[x][y]);
                    
                    // the grid value is greater than 0
                    if (grid[x][y] > 0) {
                        
                        // calculate the relative value to the maximum possible value
                        double normalized_value = grid[x][y] / maximum_possible_value;
                        
                        // calculate the color code
                        int color = (int) (normalized_value * 255d);
                        
                        // paint a point showing the grid value with color information
                        getPanel().paintPoint(graphics, grid_position, new Color(color, color, color));
                    }
                    // the grid value is 0, so the position is not valid
                    else {
                        // Cells with a value of zero or less are painted as black squares instead
                        // of gray points.
                        getPanel().paintPointAsRectangle(graphics, grid_position, 0.3d, 0.3d, Color.BLACK);
                    }
                }
            }
        }
    }
}
