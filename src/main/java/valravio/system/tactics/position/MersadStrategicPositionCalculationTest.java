/*
 * Replays a recorded game log and, for each play-on state, measures how far the Mersad strategic
 * positions for players 2 to 11 disagree with how those players actually moved. For each player,
 * the vector from the logged position to the calculated one is compared with the logged velocity.
 * The distances are gathered per player and printed at the end; nothing is asserted.
 */
package valravio.system.tactics.position;

import java.io.IOException;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.StatisticsCalculationObject;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class MersadStrategicPositionCalculationTest extends TestCase {
	
	public void testGetPosition() throws IOException {
		RCGReader reader = new RCGReader("training/predictor-test/200906262147-Monitor_6135_3-vs-LEAKINDROPS_0.rcg.gz",
				true);

		MersadStrategicPositionCalculation position_calculation_ = new MersadStrategicPositionCalculation();

		Vector2D calc_pos = new Vector2D();
		Vector2D calc_vel = new Vector2D();
		SafeVector2D reference;
		SafeVector2D reference_vel;

		double dist;

		StatisticsCalculationObject[] deviations = new StatisticsCalculationObject[11];
		for (int i = 0; i < deviations.length; ++i) {
			deviations[i] = new StatisticsCalculationObject("Mersad_" + (i+1), 6000);
		}

		// Maps a uniform number (index unum - 1) to the value passed to the Mersad calculation;
		// for example, unum 2 uses 6.
		int[] mapping = { 1, 6, 7, 9, 8, 5, 10, 11, 3, 2, 4 };

		for (WorldState world_state : reader) {
			if (world_state.getPlayMode().isPlayOn()) {
				
				System.out.println("b " + world_state.getBall().getPosition());

				// Number 1 is skipped, so deviations[0] never receives an update.
				for (int unum = 2; unum <= 11; ++unum) {
					//Calculate the position vector
					position_calculation_.getPosition(calc_pos, mapping[unum - 1], world_state);

					//get the reference position
					reference = world_state.getPlayer(unum).getPosition();

					// The logged velocity serves as the observed movement; a smaller distance
					// means the step toward the calculated spot resembles what the player really
					// did.
					reference_vel = world_state.getPlayer(unum).getVelocity();

					//The vector from the reference position to the calculated position
					Vector2D.vector(reference, calc_pos, calc_vel);

					//The deviation of that vector from the real velocity of the player
					dist = reference_vel.distance(calc_vel);

					deviations[unum - 1].update(dist);
				}

				System.out.println("------------------------------------------------");
			}
		}

		for (int i = 0; i < deviations.length; ++i) {
			deviations[i].printResult();
		}
	}
}
