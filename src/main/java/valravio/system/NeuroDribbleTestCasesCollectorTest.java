/*
 * Runs the dribble test-case collector twice on the same recorded data, once for each output file.
 * Each test fills a parameter map with Main.loadParameterMap, then overrides the workspace folder,
 * player type, game system, team name and target file. Neither test asserts anything, so a test
 * fails only if the collector throws.
 */
package valravio.system;

import java.util.HashMap;

import junit.framework.TestCase;

import valravio.system.testcollector.NeuroDribbleTestCasesCollector;

public class NeuroDribbleTestCasesCollectorTest extends TestCase {

    /**
     * Folder of recorded data, passed to the collector as the "ws-path" parameter and shared by
     * both tests.
     */
    private static final String RAW_DATA_FOLDER = "data/general-test/dribble-reader/";
    private static final String GAME_SYSTEM = "data/game-systems/atlanta.xml";
    private static final String TEAMNAME = "OPU_hana_2D";
    /**
     * Passed as the "target-file" parameter; the two tests differ only in which of these two paths
     * they use.
     */
    private static final String BASIS_FUNCTIONALITY_TARGET_FILE = "data/general-test/dribble-reader/results/basis_functionality_results.txt";
    private static final String EVALUATIONS_TARGET_FILE = "data/general-test/dribble-reader/results/evaluations_results.txt";
    
    public NeuroDribbleTestCasesCollectorTest(String name) {
        super(name);
    }
    
    protected void setUp() throws Exception {
        super.setUp();
    }
    
    protected void tearDown() throws Exception {
        super.tearDown();

    }
    
    /**
     * Is there any basis functionality failure?
     * @throws Exception
     */
    public void testBasisFunctionality() throws Exception {
        
        ProgramArgument ws_path = new ProgramArgument(RAW_DATA_FOLDER);
        // ProgramArgument is built from a string, so the player type 5 is passed as "5".
        ProgramArgument player_type = new ProgramArgument(Integer.toString(5));
        ProgramArgument game_system = new ProgramArgument(GAME_SYSTEM);
        ProgramArgument teamname = new ProgramArgument(TEAMNAME);
        ProgramArgument target_file = new ProgramArgument(BASIS_FUNCTIONALITY_TARGET_FILE);
        
        HashMap<String, ProgramArgument> parameters = new HashMap<String, ProgramArgument>();
        // Loading the map first lets the puts below replace any entry stored under the same keys.
        Main.loadParameterMap(parameters);
        parameters.put("ws-path", ws_path);
        parameters.put("playertype", player_type);
        parameters.put("game-system", game_system);
        parameters.put("teamname", teamname);
        parameters.put("target-file", target_file);
        NeuroDribbleTestCasesCollector collector = new NeuroDribbleTestCasesCollector(parameters);
        // No result is checked here; the test passes whenever construction and run finish without
        // an exception.
        collector.run();
    }
    
    /**
     * Extracting the evaluations
     * @throws Exception
     */
    public void testEvaluations() throws Exception {
        
        ProgramArgument ws_path = new ProgramArgument(RAW_DATA_FOLDER);
        ProgramArgument player_type = new ProgramArgument(Integer.toString(5));
        ProgramArgument game_system = new ProgramArgument(GAME_SYSTEM);
        ProgramArgument teamname = new ProgramArgument(TEAMNAME);
        // Same setup as testBasisFunctionality, except that output goes to the evaluations file.
        ProgramArgument target_file = new ProgramArgument(EVALUATIONS_TARGET_FILE);
        
        HashMap<String, ProgramArgument> parameters = new HashMap<String, ProgramArgument>();
        Main.loadParameterMap(parameters);
        parameters.put("ws-path", ws_path);
        parameters.put("playertype", player_type);
        parameters.put("game-system", game_system);
        parameters.put("teamname", teamname);
        parameters.put("target-file", target_file);
        NeuroDribbleTestCasesCollector collector = new NeuroDribbleTestCasesCollector(parameters);
        collector.run();
    }

}
