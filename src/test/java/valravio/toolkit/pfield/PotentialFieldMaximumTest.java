/*
 * Checks where fields built on BasicPotentialField have their maximum once kernels are applied.
 * One test uses a player potential field with and without a nearby enemy, and one uses the
 * recognition filter after blurring. Others check border clipping and the mapping between cell
 * indices and field coordinates. Each test calls maxVal, directly or through update, before the
 * maximum position is read.
 */
package valravio.toolkit.pfield;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.PlayerRecognitionFilter;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.kernels.GaussianKernel;

/**
 * Maxima of potential fields after kernels are applied, through the fields built on
 * BasicPotentialField.
 */
public class PotentialFieldMaximumTest {

	@Test
	public void maximumLiesAtTheSetupPositionAndMovesAwayFromAnEnemy() {
		SafeVector2D setup_pos = new SafeVector2D(10.0, -5.0);
		PotentialField field = new PotentialField(1, setup_pos, new Parameterization());
		WorldState ws = new WorldState();
		// All enemies are made invalid so that only the setup position shapes the first maximum.
		for (Player enemy : ws.getEnemyPlayers())
			enemy.setInvalid();

		field.update(ws, false, true, false, true, false);
		Vector2D max = new Vector2D(field.getVectorToMax());
		// The kernels put their centre one cell past the position's cell (1 m on this grid).
		Assert.assertTrue("maximum at " + max, max.distance(setup_pos) < 1.5);

		ws.getEnemyPlayers()[0].setPosition(new SafeVector2D(12.0, -5.0));
		// The same update flags are used as before, so the enemy 2 m along +x is the only change,
		// and the maximum must move more than 1 m toward -x.
		field.update(ws, false, true, false, true, false);
		SafeVector2D repelled = field.getVectorToMax();
		Assert.assertTrue("maximum at " + repelled, repelled.getX() < max.getX() - 1.0);
	}

	@Test
	public void recognitionFilterKeepsTheKnownPositionAsMaximumAfterBlurring() {
		PlayerRecognitionFilter filter = new PlayerRecognitionFilter();
		SafeVector2D pos = new SafeVector2D(-20.0, 15.0);

		filter.updateKnownPosition(pos);
		filter.blur();

		// maxVal computes the maximum that getMaxPosition then returns.
		filter.maxVal();
		int[] max_pos = filter.getMaxPosition();
		SafeVector2D max = filter.retranslate(max_pos[0], max_pos[1]);
		// Blurring makes the position's 3 x 3 cells (about 0.9 m each) equally likely.
		Assert.assertTrue("maximum at " + max, max.distance(pos) < 1.5);
		// The cell values still sum to 1 after updating and blurring.
		double sum = 0.0;
		for (double[] column : filter.getField())
			for (double value : column)
				sum += value;
		Assert.assertEquals(1.0, sum, 1e-9);
	}

	@Test
	public void kernelOverTheCornerIsCutOffAtTheBorder() {
		BasicPotentialField field = new BasicPotentialField(105, 68);

		// A 9 x 9 kernel is centred at the field corner (-52.5, -34), so most of it falls outside
		// the grid.
		new GaussianKernel(9, 9, 1.0, 2.0).apply(field, new SafeVector2D(-52.5, -34.0));

		// An index outside the grid reads as 0.
		Assert.assertEquals(0.0, field.getValue(-1, 0), 0.0);
		field.maxVal();
		Assert.assertArrayEquals(new int[] { 1, 1 }, field.getMaxPosition());
	}

	@Test
	public void cellCentresTranslateBackIntoTheirCells() {
		// 315 x 204 cells; each cell's centre, mapped back, must give the same index on both axes.
		BasicPotentialField field = new BasicPotentialField(315, 204);
		for (int i = 0; i < field.getFieldLength(); i++)
			Assert.assertEquals(i, field.getX(field.retranslateX(i)));
		for (int j = 0; j < field.getFieldWidth(); j++)
			Assert.assertEquals(j, field.getY(field.retranslateY(j)));
	}
}
