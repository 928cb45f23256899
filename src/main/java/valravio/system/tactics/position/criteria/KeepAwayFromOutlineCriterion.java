package valravio.system.tactics.position.criteria;

import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Indicates how far away we are from the out of bound line.
 * Will return 0.0 outside of the field, otherwise a value up to 1.0 that gets
 * lower the closer the position is to the out lines (within MAX_BAD_DISTANCE).
 */
public class KeepAwayFromOutlineCriterion extends Criterion {

	private static final double MAX_BAD_DISTANCE = 3.0;
	
	public KeepAwayFromOutlineCriterion()
	{
		
	}
	
	@Override
	public double apply(SafeVector2D grid_pos, Player own_player,
			PlayerRole own_player_role, WorldState world_state,
			SafeVector2D home_pos, int cycles_to_intercept) {
				
		// Positions outside the area checked with margin 14 score 0.0 directly.
		if (!FieldAreas.isWithin(grid_pos, 14)) {
			return 0.0;
		}
		
		// Position is inside the field ...
		
		double distance_to_upper_out_line = FieldLocations.UPPER_OUT_LINE.getDistance(grid_pos);
		double distance_to_lower_out_line = FieldLocations.LOWER_OUT_LINE.getDistance(grid_pos);
		double distance_to_right_out_line = FieldLocations.RIGHT_OUT_LINE.getDistance(grid_pos);
		double distance_to_left_out_line = FieldLocations.LEFT_OUT_LINE.getDistance(grid_pos);
				
		// Each line distance is capped at 3.0 so that only nearby lines lower the average; a
		// position at least 3.0 from every line averages 3.0.
		double average_distance = (Math.min(MAX_BAD_DISTANCE, distance_to_upper_out_line) +
								   Math.min(MAX_BAD_DISTANCE, distance_to_lower_out_line) +
								   Math.min(MAX_BAD_DISTANCE, distance_to_right_out_line) +
								   Math.min(MAX_BAD_DISTANCE, distance_to_left_out_line)) / 4.0;
		
		// The fourth power makes the value drop sharply near the lines; for example an average of
		// 1.5 gives 0.5 to the fourth, which is 0.0625.
		return Math.pow(average_distance / MAX_BAD_DISTANCE, 4);		
	}
	
}
