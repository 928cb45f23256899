/*
 * Scores a player type by the reciprocal of Calculation.normalize, applied to the type's player
 * decay and the largest decay found among all server player types.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.Calculation;

public class DecayCosts implements CostCriteria {

	@Override
	public double compute(HeterogenousPlayerType player_type,
						  ServerParameters server_parameters) {

		// Starting from the type's own decay keeps the maximum at least that large, even when the
		// server reports no types.
		double max_decay = player_type.getPlayerDecay();
		for(int id = 0; id < server_parameters.getPlayerTypes(); id ++ ) {
			HeterogenousPlayerType type = server_parameters.getPlayerTypeByID(id);
			double reference_decay = type.getPlayerDecay();
			if(reference_decay > max_decay)
				max_decay = reference_decay;
		}

		return 1/Calculation.normalize(player_type.getPlayerDecay(), max_decay);
	}

}
