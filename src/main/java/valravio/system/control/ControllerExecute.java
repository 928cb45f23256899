/*
 * Carries out controller-driven actions: running, dribbling and clearing buttons. init must run
 * first, to take the SoccerController from a ControllerSingleInstanceStorage and the shared
 * dribble helper. Running and dribbling both aim at a point built from the move vector, doubled
 * and added to our own position.
 */
package valravio.system.control;

import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DribbleC;
import valravio.system.lowlevel.execution.Execute;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class ControllerExecute
extends Execute
{
	
	/**
	 * Example: at position (10, 5) with a move vector of (1, 0), the target becomes (12, 5).
	 */
	private static final double RUN_TO_POSITION_MULTIPLY = 2.0;
	private static final double RUN_TO_POSITION_ANGLE = 5.0;
	private static final double RUN_TO_POSITION_DISTANCE = 5.0;
	
	private SoccerController soccer_controller_;
	private DribbleC dribble_;
	
	public void init(SingleInstanceStorage single_instance_storage) {
		super.init(single_instance_storage);
		
		this.soccer_controller_ =
			((ControllerSingleInstanceStorage) single_instance_storage).
			getSoccerController();
		this.dribble_ = single_instance_storage.getDribble();
	}
	
	
	/**
	 * Overwrites target in place, so callers pass a fresh vector to fill.
	 */
	private void getRunToPosition(Vector2D target, Player player) {
		soccer_controller_.readMoveVector().writeInto(target);
		
		target.multiply(RUN_TO_POSITION_MULTIPLY);
		target.add(player.getPosition());
	}
	
	
	@Override
	public void controllerRun() {
		Vector2D target = new Vector2D();
		
		getRunToPosition(target, getSelf());
		runToPosition(target, RUN_TO_POSITION_ANGLE, RUN_TO_POSITION_DISTANCE);
	}
	
	@Override
	public void controllerDribble() {
		Vector2D dribble_target;
		dribble_target = new Vector2D();
		
		getRunToPosition(dribble_target, getSelf());
		dribble_.setDribblePositionToGo(dribble_target);
		
		dribble_.setFastestToDribblingCycles(1);
		dribble_.setSlowDribbling(false);
		
		// The branches are tried in order: kick toward the target when not yet there and the
		// target checks out, else dash, else kick when checkDribbleBFD allows, else hold the ball.
		if (!dribble_.inPosToGo(getSelf(), false) &&
		    dribble_.checkDribblePosToGo(
		    		getOwnAbstraction(), getWorldState(), false)) {
			dribbleKick();
			
		} else if (dribble_.dribbleDashPossible(
					getOwnAbstraction(), getWorldState())) {
			dribbleDash();
			
		} else if (dribble_.checkDribbleBFD(
					getOwnAbstraction(), getWorldState())) {
			System.out.println("Kick");
			dribbleKick();
			
		} else {
			waitWithBall();
			
		}
	}
	
	@Override
	public void controllerClearButtons() {
		// Resets the controller's stored input before calling dummy, which serves as this cycle's
		// action.
		soccer_controller_.reset();
		
		dummy();
	}
	

}
