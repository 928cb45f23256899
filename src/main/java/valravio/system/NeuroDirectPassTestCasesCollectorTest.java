/*
 * JUnit 3 test that runs NeuroDirectPassTestCasesCollector over the raw data folder. It starts
 * from the defaults of Main.loadParameterMap and replaces five entries: ws-path, playertype,
 * game-system, teamname and target-file. setUp and tearDown only call the superclass. The test
 * makes no assertions, so it fails only if the collector throws; its results go to the target
 * file.
 */
package valravio.system;

import java.util.HashMap;

import junit.framework.TestCase;

import valravio.system.testcollector.NeuroDirectPassTestCasesCollector;
import valravio.system.testcollector.NeuroTestCasesCollector;

public class NeuroDirectPassTestCasesCollectorTest
    extends TestCase
{
    private static final String RAW_DATA_FOLDER =
        "data/general-test/dribble-reader/";
    private static final String GAME_SYSTEM =
        "data/game-systems/atlanta.xml";
    private static final String TEAMNAME =
        "ValraVio";
    private static final String BASIS_FUNCTIONALITY_TARGET_FILE =
        "data/general-test/dribble-reader/results/basis_functionality_results.txt";
    private static final String EVALUATIONS_TARGET_FILE =
        "data/general-test/dribble-reader/results/evaluations_results.txt";

    public NeuroDirectPassTestCasesCollectorTest(String name)
    {
        super(name);
    }

    @Override
    protected void setUp()
        throws Exception
    {
        super.setUp();



    }

    @Override
    protected void tearDown()
        throws Exception
    {
        super.tearDown();
    }

    public void testBasisFunctionality()
        throws Exception
    {
        ProgramArgument ws_path =
                        new ProgramArgument(RAW_DATA_FOLDER);
                    // Player type 5 is not among the types that mainInternal dispatches. The
                    // collector is constructed directly here, so that dispatch is never used.
                    ProgramArgument player_type =
                        new ProgramArgument(Integer.toString(5));
                    ProgramArgument game_system =
                        new ProgramArgument(GAME_SYSTEM);
                    ProgramArgument teamname =
                        new ProgramArgument(TEAMNAME);
                    ProgramArgument target_file =
                        new ProgramArgument(BASIS_FUNCTIONALITY_TARGET_FILE);

                    HashMap<String, ProgramArgument> parameters =
                        new HashMap<String, ProgramArgument>();

                    // Initialise with standard parameters and set it.
                    Main.loadParameterMap(parameters);

                    parameters.put("ws-path", ws_path);
                    parameters.put("playertype", player_type);
                    parameters.put("game-system", game_system);
                    parameters.put("teamname", teamname);
                    parameters.put("target-file", target_file);

                    NeuroTestCasesCollector collector =
                        new NeuroDirectPassTestCasesCollector(parameters);
                    // The collector's output lands in BASIS_FUNCTIONALITY_TARGET_FILE. Nothing
                    // here reads it back, so its content is not checked.
                    collector.run();

    }

}
