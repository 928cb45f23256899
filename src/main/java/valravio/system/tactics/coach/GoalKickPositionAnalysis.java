/*
 * Takes the position calculation, the high-level gateway and the world model from the shared
 * instance storage in init. getBestPositionIndex returns index 0 for any state, and the private
 * analyse returns 0.0 without reading its argument.
 */
package valravio.system.tactics.coach;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.system.worldmodel.WorldModel;

public class GoalKickPositionAnalysis implements SingleInstance{
	protected PositionCalculation position_calculation_;
	protected HighLevelGateway highlevel_gateway_;
	protected WorldModel world_model_;

	public void init(SingleInstanceStorage single_instance_storage) {
		position_calculation_ = single_instance_storage.getPositionCalculation();
		highlevel_gateway_ = single_instance_storage.getHighLevelGateway();
		world_model_ = single_instance_storage.getWorldModel();
	}

	public int getBestPositionIndex() {
		return 0;
	}

	private double analyse(StrategicPositionCalculation highlevel_position_calculation) {
		return 0.0;
	}
}
