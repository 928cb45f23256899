package valravio.highlevel.system.yprolog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A small Prolog interpreter. Queries are solved in place on the caller's goal terms; more()
 * backtracks into the last query. Clauses "Head := N." make Head a primitive: once such a head
 * unifies, primitive N runs and no later clause of the predicate is tried. The primitives are 1
 * cut, 3 fail, 15 is, 37 conditions_call(Name, [Args]) and 38 not(conditions_call(Name, [Args])).
 * Unknown predicates fail.
 */
public class YProlog implements Serializable
{
  private static final long serialVersionUID = -7760331081416442018L;

  /**
   * These numbers must match the "Head := N." clauses in the consulted text; any other number acts
   * as fail.
   */
  private static final int CUT = 1;
  private static final int FAIL = 3;
  private static final int IS = 15;
  private static final int CONDITIONS_CALL = 37;
  private static final int NOT_CONDITIONS_CALL = 38;

  /** A goal still to prove, with the choice-point height a cut in it returns to. */
  private static class Goal implements Serializable
  {
    private static final long serialVersionUID = 1L;
    final Term term_;
    /**
     * Height of choices_ to cut back to; a cut removes every choice point above it.
     */
    final int cut_barrier_;
    final Goal next_;

    Goal(Term term, int cut_barrier, Goal next)
    {
      term_ = term;
      cut_barrier_ = cut_barrier;
      next_ = next;
    }
  }

  /** A point to resume on backtracking: further clauses, or a condition to call again. */
  private static class Choice implements Serializable
  {
    private static final long serialVersionUID = 1L;
    final Term goal_;
    final Clause clause_;
    final Goal continuation_;
    /**
     * Trail size when the choice was made; backtracking undoes all bindings made after it.
     */
    final int trail_mark_;

    Choice(Term goal, Clause clause, Goal continuation, int trail_mark)
    {
      goal_ = goal;
      clause_ = clause;
      continuation_ = continuation;
      trail_mark_ = trail_mark;
    }
  }

  /**
   * Key "functor/arity" maps to the first clause node. LinkedHashMap keeps the order in which
   * predicates first appear for dump.
   */
  private LinkedHashMap<String, Clause> database_ = new LinkedHashMap<String, Clause>();
  private ConditionsCall conditions_;
  private Parser parser_ = new Parser(null);
  private boolean trace_ = false;

  private TermList query_;
  private Goal goals_;
  private ArrayList<Choice> choices_ = new ArrayList<Choice>();
  /** Variables bound by the engine since the query started, in binding order. */
  private ArrayList<Term> trail_ = new ArrayList<Term>();
  /** Spare node that carries clause contents while reorganizing. */
  private Clause carrier_ = new Clause(null, null, -1, 0);

  /**
   * Creates the engine with the clauses in builtins; conditions evaluates conditions_call goals.
   */
  public YProlog(String builtins, ConditionsCall conditions)
  {
    conditions_ = conditions;
    // Builtins are consulted first, so their clauses come before any later clause of the same
    // predicate. Parse errors are printed, not thrown.
    consult(builtins);
  }

  /** Prints every goal the engine calls when trace is true. */
  public void setTrace(boolean trace)
  {
    trace_ = trace;
  }

  /** Adds the clauses in the file; a missing or unreadable file only prints an error. */
  public void consultFile(String path)
  {
    try {
      // The whole file is read and decoded as UTF-8.
      consult(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    } catch (IOException e) {
      System.err.println("YProlog: cannot read " + path + ": " + e);
    }
  }

  /** Adds the clauses in text after the existing clauses of their predicates. */
  public void consult(String text)
  {
    // getClauses parses all of text before returning, so one parse error adds none of its clauses.
    try {
      for (Clause clause : parser_.getClauses(text)) {
        String key = key(clause.head_);
        Clause last = database_.get(key);
        if (last == null) {
          database_.put(key, clause);
        } else {
          while (last.next_ != null) {
            last = last.next_;
          }
          // New clauses go at the end, so clauses are tried in consult order.
          last.next_ = clause;
        }
      }
    } catch (ParseException e) {
      System.err.println("YProlog: " + e.getMessage());
    }
  }

  /**
   * Solves goal; its variables receive the bindings of the first solution. Choice points of the
   * previous query are dropped, its bindings are kept.
   *
   * @return goal itself on success, null on failure
   */
  public TermList query(TermList goal)
  {
    query_ = goal;
    choices_.clear();
    // The trail is cleared without undoing, so the previous query's bindings stay in its terms.
    trail_.clear();
    ArrayList<Term> terms = new ArrayList<Term>();
    for (TermList list = goal; list != null; list = list.next) {
      terms.add(list.getTerm());
    }
    goals_ = null;
    for (int i = terms.size() - 1; i >= 0; i--) {
      // Top-level goals get barrier 0, so a cut in the query itself drops every choice point.
      goals_ = new Goal(terms.get(i), 0, goals_);
    }
    return finish(solve());
  }

  /**
   * Backtracks into the last query for its next solution.
   *
   * @return the goal of the last query on success, null when no solution is left
   */
  public TermList more()
  {
    if (query_ == null) {
      return null;
    }
    // backtrack restores goals_ from the latest choice point and solve continues from there. Once
    // the last solution is taken or the query failed, no choice is left and this returns null.
    return finish(backtrack() && solve());
  }

  private TermList finish(boolean solved)
  {
    if (solved) {
      return query_;
    }
    // Every binding of the query is undone, so its goal terms are unbound again after a failure.
    undo(0);
    choices_.clear();
    return null;
  }

  /** All clauses in Prolog syntax, one per line. */
  public String dump()
  {
    StringBuilder builder = new StringBuilder();
    for (String clause : dumpToList()) {
      builder.append(clause).append('\n');
    }
    return builder.toString();
  }

  /** All clauses in Prolog syntax, one per entry. */
  public ArrayList<String> dumpToList()
  {
    ArrayList<String> list = new ArrayList<String>();
    for (Clause clause : database_.values()) {
      for (; clause != null; clause = clause.next_) {
        list.add(clause.toString());
      }
    }
    return list;
  }

  /**
   * Removes the first clause that unifies with the clause in text (final "." optional).
   */
  public void retract(String text)
  {
    Clause pattern;
    try {
      // Only the first clause of text is used; text with no clause leaves an empty list, and
      // get(0) throws IndexOutOfBoundsException.
      pattern = parser_.getClauses(text).get(0);
    } catch (ParseException e) {
      System.err.println("YProlog: " + e.getMessage());
      return;
    }
    String key = key(pattern.head_);
    Clause previous = null;
    int mark = trail_.size();
    for (Clause clause = database_.get(key); clause != null; clause = clause.next_) {
      Term[] pattern_variables = new Term[pattern.variable_count_];
      Term[] variables = new Term[clause.variable_count_];
      // Both sides are fresh copies, so matching binds no stored template. Bodies must have equal
      // length and the primitive number is not compared.
      boolean match = clause.body_.length == pattern.body_.length
          && unify(copy(pattern.head_, pattern_variables), copy(clause.head_, variables));
      for (int i = 0; match && i < clause.body_.length; i++) {
        match = unify(copy(pattern.body_[i], pattern_variables), copy(clause.body_[i], variables));
      }
      undo(mark);
      if (match) {
        if (previous != null) {
          previous.next_ = clause.next_;
        } else if (clause.next_ != null) {
          // The first node is the predicate's handle: it takes over the next node's content.
          clause.swapContent(clause.next_);
          clause.next_ = clause.next_.next_;
        } else {
          // Removing the only clause drops the key, so getClause then returns null.
          database_.remove(key);
        }
        return;
      }
      previous = clause;
    }
  }

  /** Removes every clause of functor/arity. */
  public void remove(String functor, int arity)
  {
    database_.remove(functor + "/" + arity);
  }

  /** The first clause of functor/arity, a handle for reorganize, or null. */
  public Clause getClause(String functor, int arity)
  {
    return database_.get(functor + "/" + arity);
  }

  /** Reorganizes the clauses of functor/arity; see reorganize(Clause, ArrayList, int). */
  public void reorganize(String functor, int arity, ArrayList<Integer> values, int sort_point)
  {
    Clause clause = getClause(functor, arity);
    if (clause != null) {
      reorganize(clause, values, sort_point);
    }
  }

  /**
   * Reorders the clauses from first on in place: the clause whose first argument is values.get(i)
   * comes i-th, the others keep their order after them. The first sort_point clauses stay
   * untouched.
   */
  public void reorganize(Clause first, ArrayList<Integer> values, int sort_point)
  {
    Clause position = first;
    // A sort_point past the end of the chain leaves position null, and nothing is moved.
    for (int i = 0; i < sort_point && position != null; i++) {
      position = position.next_;
    }
    for (Integer value : values) {
      Clause found = position;
      // The search starts at position, so clauses already placed are not matched again. A value
      // with no matching clause is skipped, and a repeated value takes the next matching clause.
      while (found != null && !hasFirstArgument(found, value)) {
        found = found.next_;
      }
      if (found == null) {
        continue;
      }
      // Rotates the content of found to position, shifting the nodes in between back by one.
      carrier_.swapContent(found);
      // With A,B,C,D, position at A and found at C, the order becomes C,A,B,D and carrier_ again
      // holds its own empty content.
      for (Clause node = position; node != found.next_; node = node.next_) {
        node.swapContent(carrier_);
      }
      position = position.next_;
    }
  }

  private static boolean hasFirstArgument(Clause clause, int value)
  {
    if (clause.head_.args_.length == 0) {
      return false;
    }
    Term arg = clause.head_.args_[0];
    // Only a literal integer first argument matches; a variable or a double never does.
    return arg.id_ == Term.INT_TERM && arg.int_ == value;
  }

  private static String key(Term term)
  {
    // p(a,b) gives "p/2". A string has its text in name_, so it shares the key of the plain atom.
    return term.name_ + "/" + term.args_.length;
  }

  /** Proves goals_, backtracking on failure; false when no choice point is left. */
  private boolean solve()
  {
    while (goals_ != null) {
      Goal goal = goals_;
      goals_ = goal.next_;
      // Dereferenced so that a goal variable bound by an earlier goal is called as its value.
      Term term = goal.term_.getReference();
      if (trace_) {
        System.out.println("YProlog call: " + term);
      }
      // A variable goal is a meta-call: a cut inside it stays local.
      int barrier = goal.term_ == term ? goal.cut_barrier_ : choices_.size();
      // Unbound variables and numbers fail as goals; key is only computed for the other terms.
      boolean success = !term.variable_ && term.id_ != Term.INT_TERM && term.id_ != Term.DOUBLE_TERM
          && resolve(term, database_.get(key(term)), goal.next_, barrier);
      // On failure, backtrack sets goals_ from a choice point before the loop goes on.
      if (!success && !backtrack()) {
        return false;
      }
    }
    return true;
  }

  /** Resumes at the latest choice point; false when there is none. */
  private boolean backtrack()
  {
    while (!choices_.isEmpty()) {
      // The choice is popped before retrying; resolve pushes a new one only if more clauses
      // remain.
      Choice choice = choices_.remove(choices_.size() - 1);
      undo(choice.trail_mark_);
      boolean success = choice.clause_ != null
          ? resolve(choice.goal_, choice.clause_, choice.continuation_, choices_.size())
          : callCondition(choice.goal_, choice.continuation_);
      if (success) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tries the clauses from clause on for goal; on success goals_ holds the clause body followed by
   * continuation.
   */
  private boolean resolve(Term goal, Clause clause, Goal continuation, int cut_barrier)
  {
    int mark = trail_.size();
    for (; clause != null; clause = clause.next_) {
      Term[] variables = new Term[clause.variable_count_];
      // The head is copied fresh for each clause; undo(mark) clears whatever a failed attempt
      // bound on the goal side.
      if (!unify(copy(clause.head_, variables), goal)) {
        undo(mark);
        continue;
      }
      // A primitive clause pushes no choice point, so once its head unifies, later clauses of the
      // predicate are never tried.
      if (clause.primitive_ >= 0) {
        goals_ = continuation;
        if (primitive(clause.primitive_, goal, continuation, cut_barrier)) {
          return true;
        }
        undo(mark);
        return false;
      }
      // Taken before the choice point below is pushed, so a cut in the body also drops this
      // predicate's remaining clauses.
      int body_barrier = choices_.size();
      if (clause.next_ != null) {
        // The mark is from before head unification, so backtracking to this choice also undoes the
        // head bindings.
        choices_.add(new Choice(goal, clause.next_, continuation, mark));
      }
      goals_ = continuation;
      // Pushed last to first so the body runs left to right, before the continuation.
      for (int i = clause.body_.length - 1; i >= 0; i--) {
        goals_ = new Goal(copy(clause.body_[i], variables), body_barrier, goals_);
      }
      return true;
    }
    return false;
  }

  private boolean primitive(int number, Term goal, Goal continuation, int cut_barrier)
  {
    switch (number) {
      case CUT:
        while (choices_.size() > cut_barrier) {
          choices_.remove(choices_.size() - 1);
        }
        return true;
      case IS:
        // If the right side is not arithmetic, it is unified unevaluated: "X is foo" binds X to
        // foo.
        Term value = evaluate(goal.args_[1]);
        return unify(goal.args_[0], value != null ? value : goal.args_[1]);
      case CONDITIONS_CALL:
        return callCondition(goal, continuation);
      case NOT_CONDITIONS_CALL:
        // The condition's bindings are always undone. Only 0 succeeds, so an undefined (-1)
        // condition also fails the negation.
        int mark = trail_.size();
        int result = checkCondition(goal.args_[0].getReference());
        undo(mark);
        return result == 0;
      case FAIL:
      default:
        return false;
    }
  }

  /**
   * Calls the Java condition of conditions_call(Name, [Args]). A result of 2 leaves a choice point
   * that calls it again on backtracking.
   */
  private boolean callCondition(Term goal, Goal continuation)
  {
    int mark = trail_.size();
    int result = checkCondition(goal);
    // The mark is from before the call, so retrying on backtracking first undoes what this call
    // bound.
    if (result == 2) {
      choices_.add(new Choice(goal, null, continuation, mark));
    }
    // 0 (false) and -1 (undefined) fail.
    if (result == 1 || result == 2 || result == -2) {
      goals_ = continuation;
      return true;
    }
    undo(mark);
    return false;
  }

  /**
   * Converts the list elements to Java values, calls the condition and trails the variables it
   * bound.
   */
  private int checkCondition(Term call)
  {
    String name = call.args_[0].getReference().name_;
    ArrayList<Object> objects = new ArrayList<Object>();
    ArrayList<Term> passed = new ArrayList<Term>();
    Term list = call.args_[1].getReference();
    while (list.args_.length == 2 && list.name_.equals("cons")) {
      Term element = list.args_[0].getReference();
      if (element.id_ == Term.INT_TERM) {
        objects.add(element.int_);
      } else if (element.id_ == Term.DOUBLE_TERM) {
        objects.add(element.double_);
      } else if (element.variable_ || element.args_.length > 0) {
        // Unbound variables and compounds go to the condition as Terms it may bind; atoms and
        // strings pass their text.
        objects.add(element);
        passed.add(element);
      } else {
        objects.add(element.name_);
      }
      list = list.args_[1].getReference();
    }
    int result = conditions_.checkCondition(name, !passed.isEmpty(), objects.toArray());
    // The condition binds through Term.bind, not unify, so its bindings are trailed here to be
    // undone on backtracking.
    for (Term term : passed) {
      if (term.variable_ && term.ref_ != null) {
        trail_.add(term);
      }
    }
    return result;
  }

  /** The value of an arithmetic expression, or null if term is none. */
  private static Term evaluate(Term term)
  {
    // Only numbers, + - * / and unary minus are arithmetic; anything else, including an unbound
    // variable, gives null.
    term = term.getReference();
    if (term.id_ == Term.INT_TERM || term.id_ == Term.DOUBLE_TERM) {
      return term;
    }
    boolean binary = term.args_.length == 2 && term.name_.length() == 1 && "+-*/".indexOf(term.name_) >= 0;
    if (!binary && !(term.args_.length == 1 && term.name_.equals("-"))) {
      return null;
    }
    // Unary minus is computed as 0 - X.
    Term left = term.args_.length == 2 ? evaluate(term.args_[0]) : new IntNumber(0);
    Term right = evaluate(term.args_[term.args_.length - 1]);
    if (left == null || right == null) {
      return null;
    }
    char operator = term.name_.charAt(0);
    if (left.id_ == Term.INT_TERM && right.id_ == Term.INT_TERM) {
      int a = left.int_;
      int b = right.int_;
      switch (operator) {
        case '+':
          return new IntNumber(a + b);
        case '-':
          return new IntNumber(a - b);
        case '*':
          return new IntNumber(a * b);
        default:
          // Integer division stays an integer only when exact: 6/3 gives 2 and 7/2 gives 3.5. With
          // a zero divisor, 5/0 is Infinity and 0/0 is NaN. Other int results wrap on overflow.
          if (b != 0 && a % b == 0) {
            return new IntNumber(a / b);
          }
          return new DoubleNumber((double) a / b);
      }
    }
    // A double on either side makes the result a double: 1 + 2.0 gives 3.0.
    double a = left.id_ == Term.INT_TERM ? left.int_ : left.double_;
    double b = right.id_ == Term.INT_TERM ? right.int_ : right.double_;
    switch (operator) {
      case '+':
        return new DoubleNumber(a + b);
      case '-':
        return new DoubleNumber(a - b);
      case '*':
        return new DoubleNumber(a * b);
      default:
        return new DoubleNumber(a / b);
    }
  }

  /** A copy of a clause template with its variables replaced by the fresh ones in variables. */
  private static Term copy(Term term, Term[] variables)
  {
    // Template variables hold their index in int_; the same index maps to the same fresh variable
    // within one copy.
    if (term.variable_) {
      if (variables[term.int_] == null) {
        variables[term.int_] = new Term();
      }
      return variables[term.int_];
    }
    // Atoms, numbers and strings are shared, not copied; only variables are ever bound.
    if (term.args_.length == 0) {
      return term;
    }
    Term[] args = new Term[term.args_.length];
    for (int i = 0; i < args.length; i++) {
      args[i] = copy(term.args_[i], variables);
    }
    return new Term(term.name_, args);
  }

  /** Unifies a and b, trailing the variables it binds. */
  private boolean unify(Term a, Term b)
  {
    a = a.getReference();
    b = b.getReference();
    // Both sides are the same term after dereferencing, as in X = X, so there is nothing to bind.
    if (a == b) {
      return true;
    }
    if (a.variable_ || b.variable_) {
      // The newer variable points to the older one, so goal variables stay the named end.
      Term variable = a.variable_ && (!b.variable_ || a.isNewerThan(b)) ? a : b;
      variable.ref_ = variable == a ? b : a;
      // Trailed so that undo can clear the binding on backtracking.
      trail_.add(variable);
      return true;
    }
    // An integer unifies only with an integer of equal value, so 1 and 1.0 do not unify.
    if (a.id_ == Term.INT_TERM || b.id_ == Term.INT_TERM) {
      return a.id_ == b.id_ && a.int_ == b.int_;
    }
    if (a.id_ == Term.DOUBLE_TERM || b.id_ == Term.DOUBLE_TERM) {
      return a.id_ == b.id_ && a.double_ == b.double_;
    }
    // The id is not compared here, so the string 'abc' and the atom abc unify.
    if (!a.name_.equals(b.name_) || a.args_.length != b.args_.length) {
      return false;
    }
    for (int i = 0; i < a.args_.length; i++) {
      if (!unify(a.args_[i], b.args_[i])) {
        return false;
      }
    }
    return true;
  }

  private void undo(int mark)
  {
    // Bindings are removed newest first, down to mark; entries below mark stay bound.
    for (int i = trail_.size() - 1; i >= mark; i--) {
      trail_.remove(i).ref_ = null;
    }
  }
}
