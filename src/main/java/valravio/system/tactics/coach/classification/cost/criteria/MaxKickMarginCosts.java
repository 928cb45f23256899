/*
 * Scores a player type by the reciprocal of Calculation.normalize, applied to its maximum kick
 * distance as the server parameters compute it and the largest such distance over all server
 * types.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.Calculation;

public class MaxKickMarginCosts implements CostCriteria{

	public double compute(HeterogenousPlayerType player_type, ServerParameters server_parameters) {
		
		// Computed once and used both as the loop's starting maximum and as the value being
		// normalised.
		double max_kick_distance = server_parameters.getMaxKickDistance(player_type);
		
		double max_possible_kick_distance = max_kick_distance;
		// The loop covers ids 0 to getPlayerTypes() minus one, so type 0 is included.
		for(int index = 0; index < server_parameters.getPlayerTypes(); index ++) {
			double reference_kick_distance =
                    server_parameters.getMaxKickDistance(server_parameters.getPlayerTypeByID(index));
			
			if(reference_kick_distance > max_possible_kick_distance)
				max_possible_kick_distance = reference_kick_distance;
		}
		
		return 1/ Calculation.normalize(max_kick_distance, max_possible_kick_distance);
	}
}
