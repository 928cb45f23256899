/*
 * Scores a player type by the reciprocal of Calculation.normalize, applied to its real maximum
 * speed and the largest real maximum speed among all server player types.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.toolkit.math.Calculation;

public class SpeedRealCosts implements CostCriteria {

	@Override
	public double compute(HeterogenousPlayerType player_type,
                          ServerParameters server_parameters) {

		// Seeding with the type's own speed keeps the maximum at least that value when there are
		// no types.
		double max_speed = player_type.getRealPlayerSpeedMax();
		for(int id = 0; id < server_parameters.getPlayerTypes(); id ++ ) {
			HeterogenousPlayerType type = server_parameters.getPlayerTypeByID(id);
			double reference_speed = type.getRealPlayerSpeedMax();
			if(reference_speed > max_speed)
				max_speed = reference_speed;
		}

		return 1/Calculation.normalize(player_type.getRealPlayerSpeedMax(), max_speed);
	}

}
