/*
 * Predicts where the players and the ball will be at the next ball intercept and draws that
 * predicted world state over the field, mainly for debugging. Each call to draw fills a new
 * WorldState through the position calculation, starting from the current world state. It then
 * paints enemies in cyan, own players in orange and the ball in green, labelled with how many
 * cycles away the intercept is. When a self player exists, it also prints that player's offset to
 * the predicted ball position to standard output.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This visualisation draws the world state that is predicted for the next ball intercept.
 * Mostly used for debugging/testing.
 * @see valravio.system.lowlevel.PositionCalculation
 *
 */
public class PredictedWorldStateVisualisation extends SingleInstanceStorageVisualisation{


	/* Paint variables */
	private static final boolean FILL_PLAYER_BODIES = false;
	private static final boolean PAINT_HEAD_DIRECTION = true;
	/**
	 * Compile-time switches: setting one to false makes the matching paint method skip drawing the
	 * ball, own players or enemy players.
	 */
	private static final boolean DRAW_BALL = true;
	private static final boolean DRAW_OWN_PLAYERS = true;
	private static final boolean DRAW_ENEMY_PLAYERS = true;


	public PredictedWorldStateVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, 0, false);
	}

	@Override
	public void draw(Graphics graphics) {
		// Nothing is drawn until a current world state is available, because the prediction is
		// computed from it.
		if(getWorldState() != null){
			// A new WorldState is made on every frame, so nothing from an earlier prediction
			// carries over into this one.
			WorldState predicted_world_state = new WorldState();
			getSingleInstanceStorage().getPositionCalculation().getPredictedWorldStateAtNextIntercept(predicted_world_state, getWorldState());
			// Enemies are painted first and the ball last, so the ball ends up on top of any
			// player drawn at the same spot.
			paintEnemyPlayers(graphics, predicted_world_state);
			paintOwnPlayers(graphics, predicted_world_state);
			paintBall(graphics, predicted_world_state);
		}
	}

	private void paintOwnPlayers(Graphics graphics, WorldState predicted_world_state) {
		if(DRAW_OWN_PLAYERS){
			for(Player own : predicted_world_state.getOwnPlayers()){
				// Players whose valid() check fails are skipped, so they are not drawn at all.
				if(own.valid())
					getPanel().paintPlayer(graphics, own, getServerParameters().getMaxKickDistance(own.getPlayerType()), Color.ORANGE, Color.BLACK, true, false, 0, getPlayerText(own));
			}
		}
	}

	private void paintEnemyPlayers(Graphics graphics, WorldState predicted_world_state) {
		if(DRAW_ENEMY_PLAYERS){
			for(Player enemy : predicted_world_state.getEnemyPlayers()){
				if(enemy.valid())
					getPanel().paintPlayer(graphics, enemy, getServerParameters().getMaxKickDistance(enemy.getPlayerType()), Color.CYAN, Color.BLACK, true, false, 0, getPlayerText(enemy));
			}
		}
	}

	private void paintBall(Graphics graphics, WorldState predicted_world_state) {
		if(DRAW_BALL){
			getPanel().paintBall(graphics, predicted_world_state.getBall(), Color.GREEN, getBall().age(predicted_world_state.getCycle()));
			// The label shows the difference between the predicted cycle and the current cycle.
			// For example, a predicted cycle of 112 at current cycle 105 gives the label "7
			// cycles".
			int cycles_to_intercept = predicted_world_state.getCycle() - getWorldState().getCycle();
			getPanel().paintText(graphics, predicted_world_state.getBall().getPosition(), new SafeVector2D(2,2), String.format("%d cycles", cycles_to_intercept), Color.GREEN);
			if(getSelf() != null){
				// The vector from self to the predicted ball position is built in a separate
				// Vector2D: the ball position is written into it, then self's position is
				// subtracted.
				Vector2D position_to_point = new Vector2D();
				predicted_world_state.getBall().getPosition().writeInto(position_to_point);
				position_to_point.subtract(getSelf().getPosition());
				// Despite the "Direction" label, the first printed value is the length of that
				// vector. The second is its angle relative to self's head, and the third is self's
				// body facing direction.
				System.out.println(String.format("PointTo: Direction %.2f, Angle %.2f (Body Direction: %.2f)",
						position_to_point.getDistance(),
						getSelf().getRelativeAngleToHead(position_to_point.getAngle()),
						getSelf().getBodyFacingDirection()
						));
			}
		}
	}

}
