/*
 * Replays a recorded game log, stamping each enemy's position at every state into the field of
 * that enemy's uniform number. It then assigns enemies to our players using the own positions of
 * the first non-null state. It prints each pair as own number and enemy number, followed by the
 * advice built for cycle 100.
 */
package valravio.system.tactics.coach;

import java.io.IOException;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.pfield.kernels.GaussianKernel;

public class DefenderAssignmentTest extends TestCase {
	public void testAssignment() throws IOException {
		RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/200903101201-ValraVio_4820_0-vs-HELIOS_base_2.rcg");
		CoachPotentialField[] fields = new CoachPotentialField[11];
		for(int i = 0; i < fields.length; i++)
			fields[i] = new CoachPotentialField(new GaussianKernel(51,51,20,9.5), 315, 204);
		WorldState initial_state = null;
		for(WorldState state : reader) {
			if(state == null)
				continue;
			// Only the first state is kept, so the assignments use positions from the start of the
			// log.
			if(initial_state == null)
				initial_state = state;
			Player[] players = state.getEnemyPlayers();
			for(Player player : players) {
				fields[player.getUniformNumber()-1].apply(player);
			}
		}
		DefenderAssignment da = new DefenderAssignment(fields, 51);
		int[] assignments = da.getAssignments(initial_state.getOwnPlayers());
		for(int i = 0; i < assignments.length; i++)
			System.out.println((i+1) + " - " + assignments[i]);
		System.out.println(CLangCreator.getCompleteDefenderAssignments(assignments, 100));
	}
}
