/*
 * For the selected player, draws the directions produced by the dribble calculations and a
 * one-step preview of a sideways dribble. Each draw paints the best dribble direction and the
 * enemy-avoid direction as rays of length 100. It then aims the stored DribbleC at the enemy goal
 * and paints its direction for both dodge flags. Finally it simulates the execution's
 * sideways-dribble command on dummy copies of self and ball.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DribbleC;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.calculations.DribbleDirectionCalculation;

public class DribbleVisualisation extends SingleInstanceStorageVisualisation {

	private Vector2D vec_helper_ = new Vector2D();
	private DribbleDirectionCalculation dir_calc_;
	private Player dummy_player_ = new Player();
	private Ball dummy_ball_ = new Ball();
	private PlayerCommandContainer container_ = new PlayerCommandContainer();
	public DribbleVisualisation( GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, KeyEvent.VK_D, false );
		dir_calc_ = new DribbleDirectionCalculation();
	}

	@Override
	public void draw(Graphics graphics) {

		// Nothing is drawn while the selected abstraction is Integer.MAX_VALUE.
		if (getSelectedAbstraction() != Integer.MAX_VALUE) {
			double dir = dir_calc_.getDribbleBestDirection( getWorldState(), getSelectedAbstraction(), getServerParameters() );
			// setPolarCoordinates(100, dir) followed by add turns the angle into an end point 100
			// units from the player's position.
			vec_helper_.setPolarCoordinates(100, dir);
			vec_helper_.add(getSelf().getPosition());

			getPanel().paintLine(graphics, getSelf().getPosition(), vec_helper_,
					Color.MAGENTA);
			
			double enemy_avoid_dir = dir_calc_.getAvoidEnemyAngle( getWorldState(), getSelectedAbstraction(), getServerParameters() );
			vec_helper_.setPolarCoordinates(100, enemy_avoid_dir);
			vec_helper_.add(getSelf().getPosition());

			getPanel().paintLine(graphics, getSelf().getPosition(), vec_helper_,
					Color.CYAN );
			
			DribbleC dribble = getSingleInstanceStorage().getDribble();

			// The target is set before both setNormalDodgeDirection calls, and these calls change
			// the DribbleC held by the single-instance storage.
			dribble.setPosToGo(
					FieldLocations.getEnemyGoal().getX(),
					FieldLocations.getEnemyGoal().getY() );

			dribble.setNormalDodgeDirection(
					getSelectedAbstraction(),
					getWorldState(), 
					false );
			
			getPanel().paintLine(
					graphics,
					getSelf().getPosition(),
					dribble.getDirection(),
					Color.BLACK );
			
			// Same call with the last flag set to true, painted gray so the two variants can be
			// told apart.
			dribble.setNormalDodgeDirection(
					getSelectedAbstraction(),
					getWorldState(), 
					true );

			getPanel().paintLine(
					graphics,
					getSelf().getPosition(),
					dribble.getDirection(),
					Color.GRAY );
			
			// simulate
			getSelf().writeInto( dummy_player_ );
			getBall().writeInto( dummy_ball_ );
			
			// The dummies were just given the current state, so when checkDribbleSidewards is
			// false they are painted where self and ball are now.
			if( dribble.checkDribbleSidewards( getSelectedAbstraction(), getWorldState() ) ){
				
				getSingleInstanceStorage().getExecution().dribbleSidewards(getSelf(), getBall(),
					getEnemyPlayers(), container_ );
				
				// Player and ball each get simulate and then actualize, using the main command
				// that dribbleSidewards put into container_.
				dummy_player_.simulate( container_.getMainCommand(), getServerParameters() );
				dummy_player_.actualize( getServerParameters() );
				
				dummy_ball_.simulate( container_.getMainCommand(), getSelf(), getServerParameters() );
				dummy_ball_.actualize( getServerParameters() );
			}
			
			// paint dummy player
			
			getPanel().paintPlayer( graphics, dummy_player_, Color.CYAN, Color.MAGENTA, false, false, 0, "" );
			getPanel().paintBall( graphics, dummy_ball_, Color.BLUE, 0 );

			
		}
	}
}
