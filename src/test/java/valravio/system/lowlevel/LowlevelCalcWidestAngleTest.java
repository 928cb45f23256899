/*
 * Checks LowlevelCalc.getDirectionOfWidestAngles when one opponent stands inside a search area
 * wider than 180 degrees. The first sector written into the given list must point exactly at the
 * opponent's direction of 200 degrees. The calculator is initialised with a new
 * SingleInstanceStorage before the call.
 */
package valravio.system.lowlevel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class LowlevelCalcWidestAngleTest {

	@Test
	public void opponentInsideAreaWiderThan180SplitsTheArea() {
		LowlevelCalc calc = new LowlevelCalc();
		calc.init(new SingleInstanceStorage());
		// The area runs clockwise from 0 to 270 degrees; the opponent stands at 200 degrees.
		Player enemy = new Player();
		enemy.setPosition(new Vector2D(5.0, 200.0, true));
		ArrayList<Player> enemies = new ArrayList<Player>();
		enemies.add(enemy);
		// The method writes its result into this list rather than returning it, so the list is
		// read afterwards.
		ArrayList<CircularSector> sectors = new ArrayList<CircularSector>();
		calc.getDirectionOfWidestAngles(SafeVector2D.ZERO, enemies, new SafeVector2D(10, 0),
				new SafeVector2D(0, -10), 20, sectors, true, false);
		// A 1e-6 tolerance allows rounding from the angle arithmetic.
		assertEquals(200.0, sectors.get(0).getAngle(), 1e-6);
	}
}
