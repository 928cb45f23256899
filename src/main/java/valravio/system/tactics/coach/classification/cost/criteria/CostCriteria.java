/*
 * Scores one player type against the server's parameters as a single double, so different cost
 * criteria can be swapped in.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;

public interface CostCriteria {
	
	public double compute(HeterogenousPlayerType player_type, ServerParameters server_parameters);
}
