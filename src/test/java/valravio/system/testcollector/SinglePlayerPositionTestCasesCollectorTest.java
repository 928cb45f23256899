/*
 * Runs SinglePlayerPositionTestCasesCollector.main with System.out captured and checks every line
 * of four numbers it prints, then checks the Delaunay formation on its own. Both tests read files
 * under data/, so they need the project folder as the working directory.
 */
package valravio.system.testcollector;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.position.DelaunayTriangulationPositionCalculation;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

/**
 * SinglePlayerPositionTestCasesCollector on the data set's game system and Delaunay formation.
 */
public class SinglePlayerPositionTestCasesCollectorTest {

    @Test
    public void printsTenThousandBallAndTargetLinesOnThePitch() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush so every printed line is in the buffer when main returns.
        System.setOut(new PrintStream(buffer, true));
        try {
            SinglePlayerPositionTestCasesCollector.main(new String[0]);
        } finally {
            System.setOut(out);
        }

        int cases = 0;
        for (String line : buffer.toString().split("\n")) {
            String[] values = line.trim().split(" ");
            // Lines without four values or with a first value that is not a number are other
            // output; the pattern accepts a leading minus, so "-12.5" counts.
            if (values.length != 4 || !values[0].matches("-?[0-9.]+")) continue;
            cases++;
            // The third and fourth values are the target; the first two, the ball, are not
            // checked.
            double target_x = Double.parseDouble(values[2]);
            double target_y = Double.parseDouble(values[3]);
            // 52.5 and 34 are half the pitch's length and width, so the target must lie on or
            // inside the pitch.
            Assert.assertTrue(line, Math.abs(target_x) <= 52.5 && Math.abs(target_y) <= 34);
        }
        // Exactly ten thousand cases must be printed, no more and no fewer.
        Assert.assertEquals(10000, cases);
    }

    @Test
    public void ballOnASampleGivesThatSamplesPosition() throws ValraVioInitialisationException {
        // Its roles give the role number 6 passed to the formation below.
        GameSystem game_system = new GameSystem("data/game-systems/graz09.xml");
        DelaunayTriangulationPositionCalculation formation = new DelaunayTriangulationPositionCalculation(
                "data/standard/formations/normal-formation.conf", game_system.getRoles());
        Ball ball = new Ball();
        // Placed on the sample's ball position, where the formation should give the stored
        // position with no interpolation.
        ball.setPosition(new Vector2D(0.30, -0.15));
        Vector2D target = new Vector2D();

        // sample 18 of normal-formation.conf: player 6 (CentralMidfielder) stands at -7.82 -0.04
        formation.getPosition(target, game_system.getRole(6), ball);

        // A tolerance of 0.01 matches the two decimals of the stored values.
        Assert.assertEquals(-7.82, target.getX(), 0.01);
        Assert.assertEquals(-0.04, target.getY(), 0.01);
    }
}
