/*
 * Scores a player type by the reciprocal of Calculation.normalize, applied to its maximum effort
 * and the largest maximum effort among all server player types.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.Calculation;

public class EffortMaxCosts implements CostCriteria {

	@Override
	public double compute(HeterogenousPlayerType player_type,
                          ServerParameters server_parameters) {

		// Seeding with the type's own value means the loop can only raise the maximum.
		double max_effort = player_type.getEffortMax();
		for(int id = 0; id < server_parameters.getPlayerTypes(); id ++ ) {
			HeterogenousPlayerType type = server_parameters.getPlayerTypeByID(id);
			double reference_effort = type.getEffortMax();
			if(reference_effort > max_effort)
				max_effort = reference_effort;
		}

		return 1/Calculation.normalize(player_type.getEffortMax(), max_effort);
	}

}
