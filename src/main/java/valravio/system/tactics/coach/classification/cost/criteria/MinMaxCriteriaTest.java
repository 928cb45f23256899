/*
 * Runs MinMaxCriteria on server parameters read from a recorded game log, using getDashPowerRate
 * as the property, and prints the inverted score for type 3 without asserting on it.
 */
package valravio.system.tactics.coach.classification.cost.criteria;

import java.io.IOException;
import java.lang.reflect.Method;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.RCGReader;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;

import org.junit.Before;
import org.junit.Test;

public class MinMaxCriteriaTest extends SimpleKickOffTestCase {
	
	private ServerParameters parameters;
	
	@Override
	@Before
	public void setUp() {
		// An IOException is only printed, which leaves parameters null so testCompute then fails
		// with a NullPointerException.
		try {
			RCGReader reader = new RCGReader("./data/component-test/calculation/ptanalyzer/200903101201-ValraVio_4820_0-vs-HELIOS_base_2.rcg");
			parameters = reader.getServerParameters();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testCompute() throws SecurityException, NoSuchMethodException {
		// getMethod needs the exact public signature, otherwise NoSuchMethodException ends the
		// test.
		Method returner = parameters.getClass().getMethod("getDashPowerRate", HeterogenousPlayerType.class);
		MinMaxCriteria cut = new MinMaxCriteria(returner, true);
		HeterogenousPlayerType type = parameters.getPlayerTypeByID(3);
		double test = cut.compute(type, parameters);
		System.out.println(test);
	}
	
}
