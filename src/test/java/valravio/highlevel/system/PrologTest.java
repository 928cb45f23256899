/*
 * Runs Prolog programs through the Prolog facade with a fresh storage and TestEvaluation per test.
 * It covers backtracking with nextSolution, how goal variables print, and conditions reached
 * through conditions_call. It also covers not, reordering and removing clauses, is and cut.
 * Because query binds the caller's goal in place, results are read straight from the returned
 * TermList.
 */
package valravio.highlevel.system;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import valravio.highlevel.system.yprolog.Clause;
import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.Term;
import valravio.highlevel.system.yprolog.TermList;

/**
 * The YProlog engine through Prolog and ConditionsGateway, wired as HighLevelGateway wires them:
 * one storage, the gateway over an Evaluation, and Prolog over both.
 */
public class PrologTest
{
  /**
   * Shared by the gateway and Prolog, so condition results the gateway stores can be read back
   * from it.
   */
  private Storage storage_;
  private Prolog prolog_;

  /** Conditions reached through conditions_call. */
  public static class TestEvaluation implements Evaluation
  {
    /**
     * Per instance, and setUp creates a new one, so every test starts at the first player.
     */
    private int calls_ = 0;

    /** Binds 2, 5 and 7 in turn: 2 asks to be called again, -2 ends. */
    public int nextPlayer(Term player)
    {
      int[] players = {2, 5, 7};
      player.bind(new IntNumber(players[calls_]));
      return ++calls_ < players.length ? 2 : -2;
    }

    /**
     * Under not this result counts as not false, so not fails.
     */
    public int isUndefined()
    {
      return -1;
    }

    /**
     * Under not this result lets not succeed.
     */
    public int isFalse()
    {
      return 0;
    }
  }

  @Before
  public void setUp()
  {
    storage_ = new SingleStateStorage();
    prolog_ = new Prolog(new ConditionsGateway(storage_, new TestEvaluation()), storage_);
  }

  /**
   * Leaves the query open, so nextSolution can continue it afterwards.
   */
  private String first(String goal)
  {
    TermList result = prolog_.query(prolog_.parseGoal(goal));
    return result == null ? null : result.toString();
  }

  @Test
  public void consultedProgramBacktracksThroughAllSolutions()
  {
    prolog_.consult("parent(tom, bob).\nparent(tom, liz). % a comment\n"
        + "parent(bob, ann).\ngrandchild(X, Y) :- parent(X, Z), parent(Z, Y).\n"
        + "child(X, Y) :- parent(Y, X).");
    TermList goal = prolog_.parseGoal("child(C, tom)");

    // query returns the very goal object, with its variables bound to the first solution.
    Assert.assertSame(goal, prolog_.query(goal));
    Assert.assertEquals("child(bob,tom)", goal.toString());
    Assert.assertEquals("child(liz,tom)", prolog_.nextSolution().toString());
    Assert.assertNull(prolog_.nextSolution());
    // Exhausting the query undoes the bindings on the caller's own goal.
    Assert.assertEquals("child(X0,tom)", goal.toString());
    // A trailing full stop is accepted; Who comes out as ann via tom, bob and ann.
    Assert.assertEquals("grandchild(tom,ann)", first("grandchild(tom, Who)."));
    // An unknown predicate yields null rather than an exception.
    Assert.assertNull(first("unknown(tom)"));
  }

  @Test
  public void goalVariablesAreNumberedInOrderOfFirstAppearance()
  {
    TermList goal = prolog_.parseGoal("near(Ball, _Skip, Self), far(Self, Ball, _)");

    // Ball and Self become X0 and X1 in order of first use, _Skip keeps its name, and only the
    // prefix of the anonymous variable's generated name is checked.
    Assert.assertTrue(goal.toString(), goal.toString().startsWith("near(X0,_Skip,X1),far(X1,X0,_G"));
  }

  @Test
  public void conditionBindsVariableAndIsCalledAgainOnBacktracking()
  {
    prolog_.consult("candidate(P) :- conditions_call(nextPlayer, [P]).");
    TermList goal = prolog_.parseGoal("candidate(P).");

    // Each solution binds P through a fresh nextPlayer call, giving 2, then 5, then 7; the -2 from
    // the third call ends the search.
    Assert.assertEquals(2, prolog_.query(goal).getTerm().getarg(0).value());
    Assert.assertEquals(5, prolog_.nextSolution().getTerm().getarg(0).value());
    Assert.assertEquals(7, prolog_.nextSolution().getTerm().getarg(0).value());
    Assert.assertNull(prolog_.nextSolution());
    // Results 2 and -2 are stored as true.
    Assert.assertEquals(1, storage_.getEvaluation(0, "nextPlayer(5)").intValue());
    Assert.assertEquals(1, storage_.getEvaluation(0, "nextPlayer(7)").intValue());
  }

  @Test
  public void notOfConditionSucceedsOnlyWhenItIsFalse()
  {
    // The quoted name reaches the same evaluation method as an unquoted one.
    prolog_.consult("open :- not(conditions_call('isUndefined', [])).");
    prolog_.consult("closed :- not(conditions_call(isFalse, [])).");

    Assert.assertNull(first("open"));
    Assert.assertEquals("closed", first("closed"));
    Assert.assertEquals("not(fail)", first("not(fail)"));
  }

  @Test
  public void reorganizeReordersFactsThroughKeptHandle()
  {
    prolog_.consult("byAge(1). byAge(2). byAge(3). byAge(4).");
    // The handle is taken once and still reorders byAge after reorganize changes the clause order.
    Clause handle = prolog_.getClauseFromKB("byAge", 1);

    // Trace: the listed values 3 and 1 move to the front in list order, and 2 and 4 keep their
    // order, giving 3, 1, 2, 4.
    prolog_.reorganize(handle, new ArrayList<Integer>(Arrays.asList(3, 1)), 0);
    Assert.assertEquals(Arrays.asList(3, 1, 2, 4), solutions("byAge(X)"));
    // A sort point keeps that many leading facts in place.
    prolog_.reorganize(handle, new ArrayList<Integer>(Arrays.asList(4)), 1);
    // Trace: 3 stays first, 4 moves right after it, and 1 and 2 follow, giving 3, 4, 1, 2.
    Assert.assertEquals(Arrays.asList(3, 4, 1, 2), solutions("byAge(X)"));
  }

  @Test
  public void retractRemovesFirstMatchingClauseAndKeepsHandle()
  {
    prolog_.consult("player(1). player(2). player(1).");
    Clause handle = prolog_.getClauseFromKB("player", 1);

    // Only the first of the two player(1) facts goes.
    prolog_.remove("player(1)");
    Assert.assertEquals(Arrays.asList(2, 1), solutions("player(X)"));
    // The handle taken before remove still works: 1 moves to the front.
    prolog_.reorganize(handle, new ArrayList<Integer>(Arrays.asList(1)), 0);
    Assert.assertEquals(Arrays.asList(1, 2), solutions("player(X)"));
  }

  @Test
  public void isEvaluatesArithmeticAndCutCommits()
  {
    prolog_.consult("size(2). size(3).\nfirstDouble(D) :- size(S), !, D is S * 2 + 0.5.");

    // The cut commits to S = 2, so D = 2 * 2 + 0.5 = 4.5.
    Assert.assertEquals("firstDouble(4.5)", first("firstDouble(D)"));
    // The cut also stops backtracking into size(3), so there is no second answer.
    Assert.assertNull(prolog_.nextSolution());
    // Trace: 7 / 7 is 1, and 1 - 2 gives -1.
    Assert.assertEquals(-1, prolog_.query(prolog_.parseGoal("X is 7 / 7 - 2")).getTerm().getarg(0).value());
  }

  /**
   * Collects argument 0 of each solution until nextSolution returns null, which also exhausts the
   * query.
   */
  private ArrayList<Integer> solutions(String goal)
  {
    ArrayList<Integer> values = new ArrayList<Integer>();
    for (TermList result = prolog_.query(prolog_.parseGoal(goal)); result != null;
        result = prolog_.nextSolution()) {
      values.add(result.getTerm().getarg(0).value());
    }
    return values;
  }
}
