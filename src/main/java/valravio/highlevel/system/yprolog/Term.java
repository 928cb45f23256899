package valravio.highlevel.system.yprolog;

import java.io.Serializable;

/**
 * A Prolog term of the YProlog engine: a variable, an atom, a compound, an integer, a double or a
 * quoted string. Variables are mutable cells that the engine and Java conditions bind in place.
 * Lists are cons(Head,Tail) compounds ending in the atom null.
 */
public class Term implements Serializable
{
  private static final long serialVersionUID = 4619383715092271650L;

  /** Id of variables, atoms and compounds; numbers and strings have their own ids. */
  public static final int UNDEFINED_TERM = 0;
  static final int INT_TERM = 1;
  static final int DOUBLE_TERM = 2;
  static final int STRING_TERM = 3;

  /** Counter that gives every unnamed variable its own name. */
  private static int variable_count_ = 0;

  /** Functor, atom text, string text or variable name (null for an unnamed variable). */
  String name_;
  Term[] args_;
  boolean variable_;
  /** The value of a bound variable. */
  Term ref_;
  int id_;
  /** The value of an integer; for a clause template variable its index in the clause. */
  int int_;
  double double_;
  /** Number of an unnamed variable, printed as _G<serial>. */
  private int serial_;

  private static final Term[] NO_ARGS = new Term[0];

  /**
   * Creates a fresh unbound variable with a unique name of the form _G&lt;n&gt;.
   */
  public Term()
  {
    this(UNDEFINED_TERM, null, NO_ARGS);
    variable_ = true;
    // Serials grow with creation and order variables for isNewerThan; Term.variable also goes
    // through this constructor, so named variables get one too.
    serial_ = variable_count_++;
  }

  /**
   * Creates the compound functor(args...), or the atom functor when args is empty.
   */
  public Term(String functor, Term[] args)
  {
    this(UNDEFINED_TERM, functor, args);
  }

  /**
   * Creates the compound functor with arity fresh variables as arguments, or the atom functor
   * when arity is 0.
   */
  public Term(String functor, int arity)
  {
    // Each argument is a distinct fresh variable; new Term[arity] alone would leave nulls.
    this(UNDEFINED_TERM, functor, new Term[arity]);
    for (int i = 0; i < arity; i++) {
      args_[i] = new Term();
    }
  }

  /**
   * Creates an integer constant that unifies like an IntNumber of the same value.
   */
  public Term(int value)
  {
    this(INT_TERM, null, NO_ARGS);
    int_ = value;
  }

  Term(double value)
  {
    this(DOUBLE_TERM, null, NO_ARGS);
    double_ = value;
  }

  /**
   * args must not be null: getArity, unify, copy and toString all read its length.
   */
  Term(int id, String name, Term[] args)
  {
    id_ = id;
    name_ = name;
    args_ = args;
  }

  /**
   * Creates a named variable; index is its position in a clause template, or -1.
   */
  static Term variable(String name, int index)
  {
    Term variable = new Term();
    variable.name_ = name;
    // In clause templates index selects the slot in YProlog.copy; goal variables get -1 and are
    // never copied as templates.
    variable.int_ = index;
    return variable;
  }

  /** True if this term was created after other. */
  boolean isNewerThan(Term other)
  {
    // A higher serial means a newer variable; unify binds the newer one to the older.
    return serial_ > other.serial_;
  }

  /** The number of arguments of this term itself, without following a binding. */
  public int getArity()
  {
    return args_.length;
  }

  /** Same as getArity. */
  public int getarity()
  {
    return args_.length;
  }

  /** The argument at index, counted from 0. */
  public Term getarg(int index)
  {
    return args_[index];
  }

  /** The arguments of this term itself, without following a binding. */
  public Term[] getArgs()
  {
    return args_;
  }

  /**
   * Binds this variable to term. Does nothing unless this is an unbound variable; the binding is
   * not recorded for backtracking.
   */
  public void bind(Term term)
  {
    // A bound variable keeps its first value; unbind must come first to change it.
    if (variable_ && ref_ == null) {
      ref_ = term;
    }
  }

  /** Removes the binding of this variable. */
  public void unbind()
  {
    if (variable_) {
      ref_ = null;
    }
  }

  /** True unless the term, after following bindings, is an unbound variable. */
  public boolean bound()
  {
    // Integers, doubles, strings, atoms and compounds all count as bound; only a chain ending in
    // an unbound variable does not.
    return !getReference().variable_;
  }

  /** Same as bound. */
  public boolean isBound()
  {
    return bound();
  }

  /** The value of this term after following the bindings of variables. */
  public Term getReference()
  {
    Term term = this;
    while (term.variable_ && term.ref_ != null) {
      term = term.ref_;
    }
    return term;
  }

  /** The kind of this term itself: UNDEFINED_TERM for variables, atoms and compounds. */
  public int getID()
  {
    return id_;
  }

  /** The integer value of the bound term; a double is truncated, anything else gives 0. */
  public int value()
  {
    Term term = getReference();
    if (term.id_ == INT_TERM) {
      return term.int_;
    }
    // A Java cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. Atoms, compounds and
    // unbound variables give 0.
    return term.id_ == DOUBLE_TERM ? (int) term.double_ : 0;
  }

  /** The list cons(values[0], cons(..., null)) of DoubleNumbers. */
  public static Term createListFrom(double[] values)
  {
    // Built from the last value backward; {1.5, 2} gives cons(1.5,cons(2.0,null)), and an empty
    // array gives the atom null alone.
    Term list = new Term("null", NO_ARGS);
    for (int i = values.length - 1; i >= 0; i--) {
      list = new Term("cons", new Term[] {new DoubleNumber(values[i]), list});
    }
    return list;
  }

  /** The name of a variable, even while it is bound; other terms print as toString. */
  public String toUnboundString()
  {
    if (variable_) {
      // Reads this variable itself, not its reference, so a bound variable still prints its own
      // name.
      return name_ != null ? name_ : "_G" + serial_;
    }
    return toString();
  }

  /**
   * The term in Prolog syntax with bindings followed: numbers as Java prints them, strings without
   * quotes, unbound variables by name.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    append(builder);
    return builder.toString();
  }

  private void append(StringBuilder builder)
  {
    Term term = getReference();
    if (term.variable_) {
      builder.append(term.toUnboundString());
    } else if (term.id_ == INT_TERM) {
      builder.append(term.int_);
    } else if (term.id_ == DOUBLE_TERM) {
      // Printed the way Java prints a double, so 3.0 stays 3.0, not 3.
      builder.append(term.double_);
    } else {
      // Atoms and strings print their text without quotes, so 'a b' prints as a b.
      builder.append(term.name_);
      if (term.args_.length > 0) {
        builder.append('(');
        for (int i = 0; i < term.args_.length; i++) {
          if (i > 0) {
            builder.append(',');
          }
          term.args_[i].append(builder);
        }
        builder.append(')');
      }
    }
  }
}
