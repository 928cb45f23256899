/*
 * Replays a recorded game log and checks EnemyPassCalculation.passPossible against expected
 * results at three chosen cycles. The server parameters and game system are loaded into the shared
 * storage first. The test then walks every world state in the log, and for each checked cycle it
 * asserts which passes from one fixed source number are judged possible and which are not.
 */
package valravio.system.lowlevel;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.WorldState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EnemyPassCalculationTest extends SimpleKickOffTestCase {

	/**
	 * Overriding with an empty body keeps the inherited kick-off setup from running, so this test
	 * sets up the shared storage itself.
	 */
	@Override
	@Before
	public void setUp() throws Exception {}

	@Override
	@After
	public void tearDown() throws Exception {}
	
	@Test
	public void testPassPossible() throws Exception {
		
		RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/spiel.rcg.gz");
		// The parameters come from the same log as the world states, and passPossible reads them
		// back from storage for its simulated kick.
		getSingleInstanceStorage().setServerParameters(reader.getServerParameters());
		getSingleInstanceStorage().init(new GameSystem("data/game-systems/graz09.xml"));
		
		// One calculator serves every call, because each call resets its scratch vector and
		// reconfigures its pass cone before using them.
		EnemyPassCalculation calc = new EnemyPassCalculation();
		
		// Assertions run only at cycles 417, 676 and 1589; if the log holds none of these cycles,
		// the test passes without checking anything.
		for(WorldState ws: reader) {
			
			if(ws.getCycle() == 417) {
				assertTrue("pass not possible to -6",calc.passPossible(-8, -6, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -5",calc.passPossible(-8, -5, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -3",calc.passPossible(-8, -3, ws, getSingleInstanceStorage().getServerParameters()));
				// A false result can come from the 40-unit distance limit or from a player
				// standing inside the pass cone; the assertion does not tell which.
				assertFalse("pass possible to -1",calc.passPossible(-8, -1, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -4",calc.passPossible(-8, -4, ws, getSingleInstanceStorage().getServerParameters()));
			}
			
			if(ws.getCycle() == 676) {
				assertTrue("pass not possible to -8",calc.passPossible(-5, -8, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -3",calc.passPossible(-5, -3, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -1",calc.passPossible(-5, -1, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -2",calc.passPossible(-5, -2, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -4",calc.passPossible(-5, -4, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -6",calc.passPossible(-5, -6, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -7",calc.passPossible(-5, -7, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -9",calc.passPossible(-5, -9, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -10",calc.passPossible(-5, -10, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -11",calc.passPossible(-5, -11, ws, getSingleInstanceStorage().getServerParameters()));
			}
			
			if(ws.getCycle() == 1589) {
				assertTrue("pass not possible to -8",calc.passPossible(-6, -8, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -7",calc.passPossible(-6, -7, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -2",calc.passPossible(-6, -2, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -4",calc.passPossible(-6, -4, ws, getSingleInstanceStorage().getServerParameters()));
				assertTrue("pass not possible to -5",calc.passPossible(-6, -5, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -1",calc.passPossible(-6, -1, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -10",calc.passPossible(-6, -10, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -11",calc.passPossible(-6, -11, ws, getSingleInstanceStorage().getServerParameters()));
				assertFalse("pass possible to -9",calc.passPossible(-6, -9, ws, getSingleInstanceStorage().getServerParameters()));
			}
		}
	}
}
