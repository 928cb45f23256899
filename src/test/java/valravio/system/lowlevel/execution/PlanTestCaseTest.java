/*
 * Runs PlanTestCase once on graz09 with an anonymous subclass that supplies an empty WorldState
 * for every request. The test passes if setUp and runTest finish without throwing.
 */
package valravio.system.lowlevel.execution;

import org.junit.Test;

import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.WorldState;

public class PlanTestCaseTest {

	/** One cycle of every graz09 player's decision, simulated with the server parameters. */
	@Test
	public void runTestSimulatesOneCycleOfTheGameSystem() throws Exception {
		PlanTestCase test_case = new PlanTestCase() {
			@Override
			public WorldState getNextWS(int test_id, int example) {
				return new WorldState();
			}
		};
		test_case.setUp();
		GameSystem game_system = new GameSystem("data/game-systems/graz09.xml");
		// graz09 is passed as both game systems.
		test_case.runTest(0, 1, 1, game_system, game_system);
	}
}
