/*
 * Draws pink lines from the own team's ball owner along the middle direction of each widest free
 * angle among the valid enemy players. It redraws on every draw call and draws nothing while
 * getOwnBallOwner returns null.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class WidestAngleVisualisation extends SingleInstanceStorageVisualisation {
	
    public WidestAngleVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
        super(game_panel, single_instance_storage, 0, false);
    }

    @Override
    public void draw(Graphics graphics) {
        paintWidestAngles(graphics);
    }

    private void paintWidestAngles(Graphics graphics) {
        Player ball_owner = getOwnBallOwner();
        ArrayList<Player> enemies = new ArrayList<Player>();
        ArrayList<CircularSector> widest_angles = new ArrayList<CircularSector>();

        // getValidEnemyPlayers fills the supplied list rather than returning one; the enemy list
        // is filled even when there is no ball owner.
        getWorldState().getValidEnemyPlayers(enemies);

        if (ball_owner != null) {
            // Fills widest_angles with the sectors found between the RIGHT and LEFT bounding
            // directions around the ball owner's position; an empty result draws no lines.
            getSingleInstanceStorage().getLowlevelCalc().getDirectionOfWidestAngles(
            		ball_owner.getPosition(), 
            		enemies, 
            		SafeVector2D.RIGHT, 
            		SafeVector2D.LEFT,
                    100.0, 
                    widest_angles);

            for (CircularSector result : widest_angles) {
                // Builds a point 30 units from the ball owner along the sector's mid direction,
                // then shifts it by the owner's position, so each line is 30 units long.
                Vector2D target = new Vector2D(30.0, result.getMidDirection(), true);
                target.add(ball_owner.getPosition());
                getPanel().paintLine(graphics, ball_owner.getPosition(), target,  Color.PINK);
            }
        }
    }
}
