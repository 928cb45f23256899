/*
 * Draws, for each own player, an orange line from its current position to the position it would
 * take to avoid the ball, and marks that position with a point.
 */
package valravio.system.tactics.position;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.visualisation.SingleInstanceStorageVisualisation;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class BallAvoidancePositionCalculationVisualisation extends SingleInstanceStorageVisualisation
{

    public BallAvoidancePositionCalculationVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage)
    {
        super(game_panel, single_instance_storage, 0, false);
    }

    @Override
    public void draw(Graphics graphics)
    {
        drawAvoidancePositions(graphics);
    }
    
    private void drawAvoidancePositions(Graphics graphics)
    {
    	for (Player player : getOwnPlayers())
    	{
    		// Fresh vectors for each player, so no coordinates carry over from the previous
    		// player.
    		Vector2D position = new Vector2D();
			Vector2D strat_pos = new Vector2D();
    		// The strategic position for the standard situation is computed first, because its
    		// coordinates are inputs to the avoidance position.
    		getSingleInstanceStorage().getPositionCalculation().getStragicPositionStandardSituation(strat_pos, getBall(), getRole(player.getAbstraction()), getPlayMode());
    		getSingleInstanceStorage().getExecution().getAvoidancePosition(position, player, getBall(), strat_pos.getX(), strat_pos.getY(), getPlayMode());
    		getPanel().paintLine(graphics, player.getPosition(), position,  Color.ORANGE);
    		getPanel().paintPoint(graphics, position, Color.ORANGE);
    	}
    }
}
