package valravio;

import java.util.Map;

import valravio.system.worldmodel.WorldState;

/**
 * A test case that records world states so they can be shown after the tests have run.
 */
public interface VisualizableTestCase {

    /**
     * Sets up this test case and then performs all test method regarded useful.
     */
    public void runTests();

    /**
     * @return all created world states
     */
    public Map<Integer,WorldState> getWorldStateMap();

}
