/*
 * Checks how a 1000 by 100 potential field maps field coordinates to cells. testField builds one
 * field per enemy from a recorded log, writes each field to field_N.png and prints the enemy
 * assigned to the point (-25, 13).
 */
package valravio.system.tactics.coach;

import java.io.IOException;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.pfield.kernels.GaussianKernel;

public class PotentialFieldTest extends TestCase {
	private CoachPotentialField pfield_ = null;

	public PotentialFieldTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		pfield_ = new CoachPotentialField(new GaussianKernel(5, 5, 10, 9.5), 1000, 100);
	}
	
	protected void tearDown() throws Exception {
		pfield_ = null;
		super.tearDown();
	}

	/**
	 * The x axis spans -52.5 to 52.5 onto cells 0 to 1000 with both ends included, so 0 lands on
	 * cell 500 and 1.1 on cell 510.
	 */
	public void testGetX() {
		double x_coord = 0;
		int expected_return = 500;
		assertEquals("return value", expected_return, pfield_.getX(x_coord));
		x_coord = +52.5;
		expected_return = 1000;
		assertEquals("return value", expected_return, pfield_.getX(x_coord));
		x_coord = -52.5;
		expected_return = 0;
		assertEquals("return value", expected_return, pfield_.getX(x_coord));
		x_coord = 1.1;
		expected_return = 510;
		assertEquals("return value", expected_return, pfield_.getX(x_coord));
	}

	/**
	 * Unlike x, y ends at cell 99 for 34.0, and 0.0 lands on cell 49 and -1.1 on cell 48.
	 */
	public void testGetY() {
		double y_coord = 0;
		int expected_return = 49;
		assertEquals("return value", expected_return, pfield_.getY(y_coord));
		y_coord = +34.0;
		expected_return = 99;
		assertEquals("return value", expected_return, pfield_.getY(y_coord));
		y_coord = -34.0;
		expected_return = 0;
		assertEquals("return value", expected_return, pfield_.getY(y_coord));
		y_coord = -1.1;
		expected_return = 48;
		assertEquals("return value", expected_return, pfield_.getY(y_coord));
	}
	/**
	 * Each enemy's position at every state adds a kernel to the field of its uniform number, so a
	 * field's high values show where that player spent most time.
	 */
	public void testField() throws IOException {
		RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/200903101201-ValraVio_4820_0-vs-HELIOS_base_2.rcg");
		CoachPotentialField[] fields = new CoachPotentialField[11];
		for(int i = 0; i < fields.length; i++)
			fields[i] = new CoachPotentialField(new GaussianKernel(51,51,20,9.5), 315, 204);
		for(WorldState state : reader) {
			if(state == null)
				continue;
			Player[] players = state.getEnemyPlayers();
			for(Player player : players) {
				fields[player.getUniformNumber()-1].apply(player);
			}
		}
		for(int i = 0; i < fields.length; i++)
			fields[i].writeTo("field_" + (i+1) + ".png");
		// The summing window is the same size as the kernel width.
		DefenderAssignment da = new DefenderAssignment(fields, 51);
		int enemy_abstr = da.getEnemyAssignment(new SafeVector2D(-25, 13));
		System.out.println("enemy: " + enemy_abstr);
	}
}
