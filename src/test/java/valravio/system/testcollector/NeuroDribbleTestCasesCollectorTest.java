/*
 * Builds a NeuroDribbleTestCasesCollector from Main's parameter map with the atlanta game system.
 * It checks that the Matlab code keeps its brackets balanced when no automata are given. It also
 * checks that a Prolog fact asserted for one tick's commands no longer holds after a following
 * tick that has none. The second test fills the collector's commands_ and world_states_ fields
 * directly, drives timeChanged, and queries the collector's Prolog engine through hlgw_.
 */
package valravio.system.testcollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.components.Automaton;
import valravio.highlevel.system.events.TimeEvent;
import valravio.system.Main;
import valravio.system.PlayerCommandContainer;
import valravio.system.ProgramArgument;
import valravio.system.worldmodel.WorldState;

/**
 * The dribble collector built as Main's parameters build it, with the atlanta game system.
 */
public class NeuroDribbleTestCasesCollectorTest {

    private NeuroDribbleTestCasesCollector collector_;

    @Before
    public void setUp() throws Exception {
        HashMap<String, ProgramArgument> parameters = new HashMap<String, ProgramArgument>();
        // The map is filled first and its game-system entry replaced before the collector is
        // built, because the constructor receives the map.
        Main.loadParameterMap(parameters);
        parameters.put("game-system", new ProgramArgument("data/game-systems/atlanta.xml"));
        collector_ = new NeuroDribbleTestCasesCollector(parameters);
    }

    @Test
    public void matlabCodeWithoutSamplesHasBalancedBrackets() {
        StringBuilder code = new StringBuilder();

        // Two print calls without samples and one finish must still pair every opening bracket
        // with a closing one.
        collector_.printMatlabCode(new ArrayList<Automaton>(), code);
        collector_.printMatlabCode(new ArrayList<Automaton>(), code);
        collector_.finishMatlabCode(code);

        String text = code.toString();
        Assert.assertEquals(text, count(text, '['), count(text, ']'));
    }

    @Test
    public void tickWithoutCommandsRetractsThePreviousTicksFacts() {
        PlayerCommandContainer container = new PlayerCommandContainer();
        container.getAndSetDash();
        Map<Integer, PlayerCommandContainer> tick_one = new HashMap<Integer, PlayerCommandContainer>();
        tick_one.put(1, container);
        // The outer key is the tick; only tick 1 has an entry, whose inner key 1 holds the
        // container with the dash.
        collector_.commands_ = new HashMap<Integer, Map<Integer, PlayerCommandContainer>>();
        collector_.commands_.put(1, tick_one);
        // world_states_ is empty, so neither tick has a world state.
        collector_.world_states_ = new HashMap<Integer, WorldState>();
        // The expected fact is the main command's type string applied to 1, for example the dash
        // set above.
        String fact = container.getMainCommand().getTypeString() + "(1)";

        collector_.timeChanged(new TimeEvent(1, this));
        Assert.assertNotNull(query(fact));
        // Tick 2 has no entry in commands_, so the fact asserted for tick 1 must be gone
        // afterwards.
        collector_.timeChanged(new TimeEvent(2, this));

        Assert.assertNull(query(fact));
    }

    private String query(String goal) {
        HighLevelGateway hlgw = collector_.hlgw_;
        // A null query result is passed on as null, which the tests read as the goal not holding.
        Object result = hlgw.getProlog().query(hlgw.getProlog().parseGoal(goal));
        return result == null ? null : result.toString();
    }

    private static int count(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) count++;
        }
        return count;
    }
}
