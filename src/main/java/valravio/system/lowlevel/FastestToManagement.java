package valravio.system.lowlevel;

import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.WorldState;

public class FastestToManagement implements SingleInstance, TimeEventListener {

	/** lazy evaluating fastest to for enemy players */
	private FastestTo[]		fastest_to_enemy_			= new FastestTo[11];

	/** lazy evaluating fastest to for own players */
	private FastestTo[]		fastest_to_own_				= new FastestTo[11];

	/** lazy evaluating fastest to for ball */
	private FastestTo		fastest_to_ball_;

	/** fastest to enemies timestamps */
	private int[]			fastest_to_enemy_timestamp_	= new int[11];

	/** fastest to own players timestamps */
	private int[]			fastest_to_own_timestamp_	= new int[11];

	/** fastest to ball timestamp */
	private int				fastest_to_ball_timestamp_;

	@Override
	public void init(SingleInstanceStorage sis) {

		sis.getHighLevelGateway().addTimeEventListener(this);

		for (int i = 0; i < 11; i++) {
			fastest_to_enemy_[i] = new FastestTo(sis.getLowlevelCalc(), sis.getServerParameters());
			fastest_to_own_[i] = new FastestTo(sis.getLowlevelCalc(), sis.getServerParameters());
		}

		fastest_to_ball_ = new FastestTo(sis.getLowlevelCalc(), sis.getServerParameters());

		resetTimestamps();
	}

	private void resetTimestamps() {
		for (int i = 0; i < 11; i++) {
			fastest_to_enemy_timestamp_[i] = -1;
			fastest_to_own_timestamp_[i] = -1;
		}

		fastest_to_ball_timestamp_ = -1;
	}

	@Override
	public void timeChanged(TimeEvent event) {
		// Forcing the timestamps to -1 makes the next request after a time change reset the
		// instance, even if the cycle number repeats.
		resetTimestamps();
	}

	/**
	 * Please use abstract target parameter:
	 * <p>
	 * player targets n -> [-11; 11] range per team <br>
	 * ball target -> 0.
	 * 
	 */
	public synchronized FastestTo getFastestTo(int abstract_target, WorldState ws, int cycle) {

		// Index -1 when the target is 0, but only the enemy and own branches use it.
		int array_index = Math.abs(abstract_target) - 1;
		FastestTo fastest_to = null;

		// Each target has its own FastestTo instance, which is reset only once per cycle value.
		// Later calls in the same cycle reuse the results already computed.
		if (abstract_target < 0) {

			fastest_to = fastest_to_enemy_[array_index];

			if (fastest_to_enemy_timestamp_[array_index] != cycle) {
				fastest_to.reset(ws);
				fastest_to_enemy_timestamp_[array_index] = cycle;
			}

		} else if (abstract_target > 0) {
			fastest_to = fastest_to_own_[array_index];

			if (fastest_to_own_timestamp_[array_index] != cycle) {
				fastest_to.reset(ws);
				fastest_to_own_timestamp_[array_index] = cycle;
			}
		} else {
			fastest_to = fastest_to_ball_;

			if (fastest_to_ball_timestamp_ != cycle) {
				fastest_to.reset(ws);
				fastest_to_ball_timestamp_ = cycle;
			}
		}

		return fastest_to;
	}

}
