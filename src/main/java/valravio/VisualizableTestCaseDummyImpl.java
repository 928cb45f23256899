/*
 * Supplies 6000 random world states for visualisation and runs no tests; each call to
 * getWorldStateMap builds a new map.
 */
package valravio;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import valravio.system.ExecutionDebugToolkit;
import valravio.system.worldmodel.WorldState;

public class VisualizableTestCaseDummyImpl extends TestCase implements VisualizableTestCase {

    @Override
    public Map<Integer,WorldState> getWorldStateMap() {
        HashMap<Integer,WorldState> ws_map = new HashMap<Integer,WorldState>();
        // Keys are the loop index, so the map holds keys 0 to 5999.
        for(int i=0;i<6000;i++) {
            WorldState ws = ExecutionDebugToolkit.createRandomWorldState(1);
            ws_map.put(i, ws);
        }

        return ws_map;

    }

    /**
     * Does nothing, so callers get only the map.
     */
    @Override
    public void runTests() {
    }
}
