/*
 * Prints test cases for a Delaunay-triangulation position calculation built from a fixed formation
 * file and game system. getTestCases draws TEST_COUNT random balls, computes a target position for
 * role 6 from each ball, and prints one line per case through printState.
 */
package valravio.system.testcollector;

import valravio.system.ExecutionDebugToolkit;
import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.position.DelaunayTriangulationPositionCalculation;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

/**
 * Helper class which creates random balls and outputs the results of some single position obtainers.
 */
public class SinglePlayerPositionTestCasesCollector {

    /**
     * Number of random balls drawn, and so the number of lines printed.
     */
    private final static int     TEST_COUNT  = 10000;
    private final static String  FILE_NAME   = "data/standard/formations/normal-formation.conf";
    private final static char    BLANK       = ' ';
    private final static char    LINE_BREAK  = ' ';

    /**
     * An initialisation failure only prints its message to standard error.
     */
    public static void main (String[] args) {
        try {
            SinglePlayerPositionTestCasesCollector collector = new SinglePlayerPositionTestCasesCollector();
            collector.getTestCases();
        }
        catch (ValraVioInitialisationException exc) {
            System.err.println(exc.getMessage());
        }
    }

    public void getTestCases() throws ValraVioInitialisationException {
        GameSystem game_system = new GameSystem ("data/game-systems/graz09.xml");
        Ball ball = new Ball ();
        // Index passed to GameSystem.getRole; every case uses the same role.
        int abstraction = 6;
        Vector2D target = new Vector2D();
        DelaunayTriangulationPositionCalculation pos = new DelaunayTriangulationPositionCalculation (FILE_NAME, game_system.getRoles());

        for (int run = 0; run < TEST_COUNT; run++) {
            // The run index is passed to createRandomBall, and the result replaces the ball
            // created above.
            ball = ExecutionDebugToolkit.createRandomBall(run);
            // target is reused across runs; printState reads it right after this call.
            pos.getPosition(target, game_system.getRole(abstraction), ball);
            printState(ball, target);
        }
    }

    /**
     * Writes ball x, ball y, target x and target y, each rounded to two decimals and followed by a
     * blank, so every line ends with a space.
     */
    private void printState (Ball ball, Vector2D target) {
        StringBuilder builder = new StringBuilder();
        // ball
        builder.append (Calculation.round(ball.getPosition().getX(), 2)).append (BLANK);
        builder.append (Calculation.round(ball.getPosition().getY(), 2)).append (BLANK);

        // output target
        builder.append (Calculation.round(target.getX(), 2)).append (BLANK);
        builder.append (Calculation.round(target.getY(), 2)).append (BLANK);

        System.out.println (builder);
    }
}
