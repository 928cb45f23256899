/*
 * Exposes controller input as integer conditions, 1 for true and 0 for false, for the condition
 * framework it extends. init must run before any condition method, because it takes the shared
 * SoccerController, world model and game info from the storage. Most conditions map one button
 * read straight to 1 or 0. The intercept condition also fires on any extra button. The pass-target
 * check combines the move-vector direction with a teammate's bearing and distance.
 */
package valravio.system.control;

import valravio.system.GameInfo;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.lowlevel.conditions.annotation.Condition;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

public class ControllerConditions
extends Conditions
{
	

	/**
	 * While true, any pressed extra button also counts as an intercept press in
	 * controllerInterceptButtonPressed.
	 */
	private static final boolean INTERCEPT_ON_ALL_OTHER_BUTTONS = true;
	
	/**
	 * A teammate is a pass target only if its distance lies strictly between the minimum and
	 * maximum, and its bearing is within this many degrees of the move-vector direction.
	 */
	private static final double PASS_MAX_DISTANCE_THRESHOLD = 30.0;
	private static final double PASS_MIN_DISTANCE_THRESHOLD = 4.0;
	private static final double PASS_ANGLE_THRESHOLD = 30.0;
	
	private SoccerController soccer_controller_;
	private WorldModel world_model_;
	private GameInfo game_info_;
	
	
	public void init(SingleInstanceStorage single_instance_storage) {
		super.init(single_instance_storage);
		
		// The cast requires the storage to be a ControllerSingleInstanceStorage; any other storage
		// type throws ClassCastException here.
		soccer_controller_ = ((ControllerSingleInstanceStorage) single_instance_storage)
			.getSoccerController();
		
		world_model_ = single_instance_storage.getWorldModel();
		game_info_ = single_instance_storage.getGameInfo();
	}

	
	/**
	 * Looks up our own player in the current world state, using the abstraction held in game info.
	 */
	private Player getSelf() {
		return world_model_.getWorldState().getPlayer(
				game_info_.getAbstraction());
	}
	

	@Condition 
	public int controllerKickButtonPressed() {
		// Any positive kick power counts as pressed; zero or a negative power reads as 0.
		return soccer_controller_.readKickPower() > 0 ? 1 : 0;
	}
	
	@Condition 
	public int controllerPassButtonPressed() {
		return soccer_controller_.readPassState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerTackleButtonPressed() {
		return soccer_controller_.readTackleState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerDribbleButtonPressed() {
		return soccer_controller_.readDribbleState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerCatchButtonPressed() {
		return soccer_controller_.readCatchState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerInterceptButtonPressed() {
		if (soccer_controller_.readInterceptState()) {
			return 1;
		}
		
		// Returns on the first extra button found down; with no extra buttons the loop is skipped
		// and the result is 0.
		if (INTERCEPT_ON_ALL_OTHER_BUTTONS) {
    		for (int other_button_index = 0;
    		     other_button_index < soccer_controller_.getOtherButtonsCount();
    		     other_button_index++) {
    			if (soccer_controller_.readOtherState(other_button_index)) {
    				return 1;
    			}
    		}
		}
		
		return 0;
	}
	
	@Condition 
	public int controllerPositionButtonPressed() {
		return soccer_controller_.readPositionState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerOtherFirstButtonPressed() {
		// The count guard makes a controller with fewer extra buttons report 0 instead of reading
		// an index it does not have.
		if (soccer_controller_.getOtherButtonsCount() >= 1) {
			return soccer_controller_.readOtherState(0) ? 1 : 0;
		} else {
			return 0;
		}
	}
	
	@Condition 
	public int controllerOtherSecondButtonPressed() {
		if (soccer_controller_.getOtherButtonsCount() >= 2) {
			return soccer_controller_.readOtherState(1) ? 1 : 0;
		} else {
			return 0;
		}
	}
	
	@Condition 
	public int controllerOtherThirdButtonPressed() {
		if (soccer_controller_.getOtherButtonsCount() >= 3) {
			return soccer_controller_.readOtherState(2) ? 1 : 0;
		} else {
			return 0;
		}
	}
	
	@Condition 
	public int controllerStartButtonPressed() {
		return soccer_controller_.readStartState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerAbortButtonPressed() {
		return soccer_controller_.readAbortState() ? 1 : 0;
	}
	
	@Condition 
	public int controllerMoveVectorNotZero() {
		// isZeroThreshold decides what counts as no movement; any vector beyond it yields 1.
		return soccer_controller_.readMoveVector().isZeroThreshold() ? 0 : 1;
	}
	
	@Condition 
	public int isControllerPassTarget(int abstraction) {
		Vector2D pass_vector = new Vector2D();
		soccer_controller_.readMoveVector().writeInto(pass_vector);
		
		Ball ball = getTrustableBall();
		Player self = getSelf();
		Player teammate = getTrustablePlayer(abstraction);
		
		// Needs both a trustable ball and a trustable teammate, and rejects our own abstraction
		// and enemy players.
		if (ball != null && teammate != null &&
		    abstraction != self.getAbstraction() && !teammate.isEnemy()) {
				double angle_to_target = 
					Calculation.normalizeAngle(self.getPosition()
					.angleToDestination(teammate.getPosition()));
				
				double distance_to_target = 
					self.getPosition().distance(teammate.getPosition());
				
				double pass_angle = Calculation.normalizeAngle(pass_vector.getAngle());
				// Both angles are normalized first; the difference is wrapped to the shorter way
				// around the circle.
				double angle_difference = Math.abs(angle_to_target - pass_angle) % 360.0;
				// Example: a target bearing of 350 and a pass angle of 10 give a raw difference of
				// 340, reduced here to 20, which is inside the 30-degree threshold.
				angle_difference = Math.min(angle_difference, 360.0 - angle_difference);
				// Both distance bounds are strict, so a teammate at exactly 4 or exactly 30 is not
				// a target.
				return angle_difference < PASS_ANGLE_THRESHOLD
				    && distance_to_target < PASS_MAX_DISTANCE_THRESHOLD
				    && distance_to_target > PASS_MIN_DISTANCE_THRESHOLD ? 1 : 0;
		} else {
			return 0;
		}
	}

	@Condition 
	public int isControllerEnabled() {
		return soccer_controller_.isEnabled() ? 1 : 0;
	}
	
}
