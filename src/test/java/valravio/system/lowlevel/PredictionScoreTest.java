/*
 * Sorts two ScoringAngle objects that share the third argument 8 and differ in the second value,
 * 0.5 and 0.9, and expects the one with 0.9, direction -10, to come first under their natural
 * ordering.
 */
package valravio.system.lowlevel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class PredictionScoreTest {

	@Test
	public void equallyFastDirectionsSortTheLikelierFirst() {
		PredictionScore score = new PredictionScore();
		ArrayList<PredictionScore.ScoringAngle> angles = new ArrayList<PredictionScore.ScoringAngle>();
		// ScoringAngle is an inner class, so each instance is made through an enclosing
		// PredictionScore with score.new.
		angles.add(score.new ScoringAngle(10.0, 0.5, 8));
		angles.add(score.new ScoringAngle(-10.0, 0.9, 8));
		Collections.sort(angles);
		assertEquals(-10.0, angles.get(0).getDirection(), 0.0);
	}
}
