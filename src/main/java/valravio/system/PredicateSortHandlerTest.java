/*
 * Tests that PredicateSortHandler reorders the solutions of Prolog facts when time moves on. setUp
 * builds a full storage around a random world state at CYCLE, gives the own players distinct
 * position timestamps, and loads eleven ownPlayerByAge and eleven enemyPlayerByThreat facts into a
 * Prolog engine whose condition callback is a stub. Each test first queries to see the plain
 * consult order, then fires timeChanged on the handler. It then queries again and walks every
 * solution with nextSolution, comparing each neighbouring pair against the world state.
 */
package valravio.system;

import valravio.highlevel.system.FullStorage;
import valravio.highlevel.system.Prolog;
import valravio.highlevel.system.components.YPrologDynamicCondition;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.highlevel.system.yprolog.TermList;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PredicateSortHandlerTest {

    /* Attributes */
    private WorldState ws_;
    /**
     * Built last in setUp, after the facts are consulted, from the same engine the tests query and
     * the storage whose world model holds ws_.
     */
    private PredicateSortHandler handler_;
    private Prolog prolog_;

    /* Constants */
    private final static int CYCLE = 100;

    @Before
    public void setUp() throws Exception {
        SingleInstanceStorage sis = new SingleInstanceStorage();

        // The storage constructor has already created the world model, so setFullWorldState below
        // has a target; init runs first so components are set up before the world state arrives.
        sis.init(new GameSystem("data/game-systems/graz09.xml"));
        // CYCLE is used for the random state, its current cycle, the world model update, the
        // TimeEvent and every age() call, so all compared ages refer to the same moment.
        this.ws_ = ExecutionDebugToolkit.createRandomWorldState(CYCLE);
        this.ws_.setCycle(CYCLE);

        // Set the different time stamps for the own players
        Player players[] = this.ws_.getOwnPlayers();
        int cycle = 10;

        // Timestamps start at 10 and rise by one per player in getOwnPlayers order, so the first
        // gets 10, the second 11 and so on, and no two own players share a timestamp.
        for(Player player : players)
            player.setPositionTimestamp(cycle++);

        // Set the new world state here as the current world state
        sis.getWorldModel().setFullWorldState(this.ws_, CYCLE);

        // Prepare the prolog engine
        this.prolog_ = new Prolog(new ConditionsCall(){
            @Override
            public void addDynamicCondition(YPrologDynamicCondition condition) {
            }

            @Override
            public int checkCondition(String condition, boolean to_unify,
                    Object... objects) {
                // Every condition check answers 0 and dynamic conditions are dropped, so the
                // engine here works only on the consulted facts.
                return 0;
            }
        }, new FullStorage());
        // Facts go in ascending order, 1 to 11 and then -1 to -11; the tests rely on this to see 1
        // and -1 as first solutions before the handler acts.
        this.prolog_.consult("ownPlayerByAge(1).");
        this.prolog_.consult("ownPlayerByAge(2).");
        this.prolog_.consult("ownPlayerByAge(3).");
        this.prolog_.consult("ownPlayerByAge(4).");
        this.prolog_.consult("ownPlayerByAge(5).");
        this.prolog_.consult("ownPlayerByAge(6).");
        this.prolog_.consult("ownPlayerByAge(7).");
        this.prolog_.consult("ownPlayerByAge(8).");
        this.prolog_.consult("ownPlayerByAge(9).");
        this.prolog_.consult("ownPlayerByAge(10).");
        this.prolog_.consult("ownPlayerByAge(11).");
        this.prolog_.consult("enemyPlayerByThreat(-1).");
        this.prolog_.consult("enemyPlayerByThreat(-2).");
        this.prolog_.consult("enemyPlayerByThreat(-3).");
        this.prolog_.consult("enemyPlayerByThreat(-4).");
        this.prolog_.consult("enemyPlayerByThreat(-5).");
        this.prolog_.consult("enemyPlayerByThreat(-6).");
        this.prolog_.consult("enemyPlayerByThreat(-7).");
        this.prolog_.consult("enemyPlayerByThreat(-8).");
        this.prolog_.consult("enemyPlayerByThreat(-9).");
        this.prolog_.consult("enemyPlayerByThreat(-10).");
        this.prolog_.consult("enemyPlayerByThreat(-11).");

        // Create the sort handler
        this.handler_ =
            new PredicateSortHandler(this.prolog_, sis);
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testTimeChangedOwnPlayerByAge() {
        // Set the query
        StringBuilder clause = new StringBuilder();
        TermList goal;
        TermList result;
        int return_val;

        clause.append("ownPlayerByAge(X).");
        goal = this.prolog_.parseGoal(clause.toString());
        result = this.prolog_.query(goal);
        Assert.assertNotNull(result);

        return_val = result.getTerm().getarg(0).value();
        // Before the time event the first solution follows consult order, so it is 1.
        Assert.assertEquals(1, return_val);

        // Now change the time and check if the most recently seen player comes first
        this.handler_.timeChanged(new TimeEvent(CYCLE, this.handler_));

        // Reset the query
        goal = this.prolog_.parseGoal(clause.toString());
        // A fresh query after the event starts enumeration again from the first solution;
        // nextSolution then steps through the rest.
        result = this.prolog_.query(goal);
        Assert.assertNotNull(result);
        return_val = result.getTerm().getarg(0).value();

        // Ten passes cover the pairs 11/10 down to 2/1: each asserts the current number equals i,
        // fetches the next solution and requires the earlier player's age at CYCLE to be strictly
        // smaller, so the expected order is 11, 10, ..., 1.
        for(int i = 11; i > 1; i--) {
            Assert.assertEquals(i, return_val);

            result = this.prolog_.nextSolution();
            Assert.assertNotNull(result);

            Player p1 = this.ws_.getPlayer(return_val);

            return_val = result.getTerm().getarg(0).value();

            Player p2 = this.ws_.getPlayer(return_val);

            // Check positional time for both players
            Assert.assertTrue(
                    p1.age(CYCLE) < p2.age(CYCLE));
        }

        // The loop checks each value before advancing, so the eleventh solution is only checked
        // here and must be 1.
        Assert.assertEquals(1, return_val);
    }

    @Test
    public void testTimeChangedEnemyPlayerByThreat() {
        // Set the query
        StringBuilder clause = new StringBuilder();
        TermList goal;
        TermList result;
        int return_val;

        clause.append("enemyPlayerByThreat(X).");
        goal = this.prolog_.parseGoal(clause.toString());
        result = this.prolog_.query(goal);
        Assert.assertNotNull(result);

        return_val = result.getTerm().getarg(0).value();
        // Before the time event the first enemy solution follows consult order, so it is -1.
        Assert.assertEquals(-1, return_val);

        // Now change the time and check if the more threatening player comes first
        this.handler_.timeChanged(new TimeEvent(CYCLE, this.handler_));

        // Reset the query
        goal = this.prolog_.parseGoal(clause.toString());
        result = this.prolog_.query(goal);
        Assert.assertNotNull(result);
        return_val = result.getTerm().getarg(0).value();

        // Ten nextSolution calls compare each neighbouring pair of the eleven enemy solutions,
        // requiring the threat of the earlier player, measured from the ball, to be strictly
        // greater; the number of the first solution itself is not asserted.
        for(int i = 1; i < 11; i++) {
            result = this.prolog_.nextSolution();
            Assert.assertNotNull(result);

            // Get the threat for the first player
            double threat_p1 =
                SituationAnalysis.getThreatValueForPlayer(
                        this.ws_.getBall(),
                        this.ws_.getPlayer(return_val));

            // return_val now moves to the next solution, so on the next pass it is the earlier
            // player of the pair.
            return_val = result.getTerm().getarg(0).value();

            // Get the threat for the second player
            double threat_p2 =
                SituationAnalysis.getThreatValueForPlayer(
                        this.ws_.getBall(),
                        this.ws_.getPlayer(return_val));

            // Check threat values for both players
            Assert.assertTrue(threat_p1 > threat_p2);
        }
    }

}
