/*
 * Turns text into the Term trees the YProlog engine stores and solves. The tokenizer next() keeps
 * one token of lookahead in type_ and token_, with pos_ just past it, and parse/primary read terms
 * from it by recursive descent with operator priorities. Both entry points call start first, which
 * resets the position and the variable table, and getClauses resets the table again for every
 * clause. In clause mode each distinct variable gets its index in the clause, which the engine's
 * copy uses to make fresh variables. In goal mode variables get index -1, and named ones are
 * renamed X0, X1 and so on.
 */
package valravio.highlevel.system.yprolog;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads goals and clauses of the engine's Prolog subset: atoms, quoted atoms, variables, integers,
 * doubles, compounds, lists, the infix operators is, +, -, * and /, and the clause forms "H.",
 * "H :- G1, ..., Gn." and "H := N.". Text from % to the end of a line is a comment.
 */
public class Parser implements Serializable
{
  private static final long serialVersionUID = -2295251004359436181L;

  /**
   * Token kinds held in type_: STRING is a quoted atom and END a ".".
   */
  private static final int EOF = 0;
  private static final int ATOM = 1;
  private static final int VARIABLE = 2;
  private static final int INT = 3;
  private static final int DOUBLE = 4;
  private static final int STRING = 5;
  private static final int PUNCTUATION = 6;
  private static final int END = 7;

  private String text_;
  /**
   * Index just past the current token, so text_.charAt(pos_) is the character right after it;
   * primary relies on this to tell "f(" from "f (".
   */
  private int pos_;
  private int type_;
  private String token_;
  /**
   * Source name to Term, so every occurrence of a name within one clause or goal is the same
   * variable.
   */
  private HashMap<String, Term> variables_ = new HashMap<String, Term>();
  /**
   * Next index or X number to give out; after a clause it equals that clause's variable count.
   */
  private int variable_index_;
  /** In goals, named variables become X0, X1, ... in order of first occurrence. */
  private boolean goal_mode_;

  /**
   * Creates a parser. The reader is not read: the texts are passed to getList.
   */
  public Parser(Reader reader)
  {
  }

  /**
   * Parses the conjunction "g1, g2, ..." with an optional final "." and renames its named
   * variables X0, X1, ... in order of first occurrence; variables starting with _ keep no index.
   */
  public TermList getList(String goal) throws ParseException
  {
    start(goal, true);
    ArrayList<Term> goals = parseBody();
    // The final "." is optional, but nothing may follow it: "a, b." parses, "a. b" throws.
    if (type_ == END) {
      next();
    }
    if (type_ != EOF) {
      throw error("end of goal expected");
    }
    TermList list = null;
    // Built from the back to keep the goal order; parseBody always yields at least one goal, so
    // the result is never null.
    for (int i = goals.size() - 1; i >= 0; i--) {
      list = new TermList(goals.get(i), list);
    }
    return list;
  }

  /**
   * Parses the clauses in text; the final "." of the last clause is optional.
   */
  ArrayList<Clause> getClauses(String text) throws ParseException
  {
    start(text, false);
    ArrayList<Clause> clauses = new ArrayList<Clause>();
    while (type_ != EOF) {
      // Variable names are local to a clause: in "p(X). q(X)." both X get index 0.
      variables_.clear();
      variable_index_ = 0;
      // Priority 999 admits is, +, -, * and /; "," ":-" and ":=" are no operators, so parse stops
      // there.
      Term head = parse(999);
      Term[] body = new Term[0];
      int primitive = -1;
      if (isToken(":-")) {
        next();
        body = parseBody().toArray(body);
      } else if (isToken(":=")) {
        next();
        if (type_ != INT) {
          throw error("primitive number expected");
        }
        primitive = Integer.parseInt(token_);
        next();
      }
      if (type_ == END) {
        next();
      } else if (type_ != EOF) {
        throw error("end of clause expected");
      }
      // The count includes each "_", which takes its own index in clause mode, and sizes the array
      // the engine fills when copying the clause.
      clauses.add(new Clause(head, body, primitive, variable_index_));
    }
    return clauses;
  }

  private void start(String text, boolean goal_mode) throws ParseException
  {
    text_ = text;
    pos_ = 0;
    goal_mode_ = goal_mode;
    variables_.clear();
    variable_index_ = 0;
    // Primes the lookahead; empty text gives EOF at once, so getClauses returns an empty list and
    // getList throws "term expected".
    next();
  }

  private ArrayList<Term> parseBody() throws ParseException
  {
    ArrayList<Term> goals = new ArrayList<Term>();
    goals.add(parse(999));
    while (isToken(",")) {
      next();
      goals.add(parse(999));
    }
    return goals;
  }

  /** Parses a term whose operators bind no looser than max. */
  private Term parse(int max) throws ParseException
  {
    // Example "X is 1+2*3": is (700) calls parse(699), + (500) calls parse(499), * (400) calls
    // parse(399), giving is(X, +(1, *(2,3))); "1-2-3" gives -(-(1,2),3), since the right side
    // stops at an operator of equal priority.
    Term left = primary();
    while (true) {
      int priority;
      // "is" arrives as an ATOM token, not punctuation.
      if (type_ == ATOM && token_.equals("is")) {
        priority = 700;
      } else if (isToken("+") || isToken("-")) {
        priority = 500;
      } else if (isToken("*") || isToken("/")) {
        priority = 400;
      } else {
        return left;
      }
      if (priority > max) {
        return left;
      }
      String operator = token_;
      next();
      left = new Term(operator, new Term[] {left, parse(priority - 1)});
    }
  }

  private Term primary() throws ParseException
  {
    // Saved because next() overwrites token_.
    String token = token_;
    switch (type_) {
      case VARIABLE:
        next();
        return variable(token);
      case INT:
        next();
        return new IntNumber(Integer.parseInt(token));
      case DOUBLE:
        next();
        return new DoubleNumber(Double.parseDouble(token));
      case STRING:
        next();
        return new StringTerm(token);
      case ATOM:
        boolean compound = pos_ < text_.length() && text_.charAt(pos_) == '(';
        next();
        if (!compound) {
          return new Term(token, new Term[0]);
        }
        // The first next() moved onto "(", this one steps past it to the first argument.
        next();
        ArrayList<Term> args = new ArrayList<Term>();
        args.add(parse(999));
        while (isToken(",")) {
          next();
          args.add(parse(999));
        }
        expect(")");
        return new Term(token, args.toArray(new Term[args.size()]));
      default:
        break;
    }
    // A minus before a number folds into the literal ("- 3" becomes IntNumber -3 by re-entering
    // primary); before anything else it builds -(Term). After a left operand, as in "1 -2", parse
    // reads it as binary.
    if (isToken("-")) {
      next();
      if (type_ == INT || type_ == DOUBLE) {
        token_ = "-" + token_;
        return primary();
      }
      return new Term("-", new Term[] {primary()});
    }
    if (isToken("(")) {
      next();
      // Inside parentheses every operator is admitted.
      Term term = parse(1200);
      expect(")");
      return term;
    }
    if (isToken("[")) {
      next();
      if (isToken("]")) {
        next();
        // "[]" is the atom null; "[a,b|T]" becomes cons(a, cons(b, T)).
        return new Term("null", new Term[0]);
      }
      ArrayList<Term> elements = new ArrayList<Term>();
      elements.add(parse(999));
      while (isToken(",")) {
        next();
        elements.add(parse(999));
      }
      Term list = new Term("null", new Term[0]);
      if (isToken("|")) {
        next();
        list = parse(999);
      }
      expect("]");
      for (int i = elements.size() - 1; i >= 0; i--) {
        list = new Term("cons", new Term[] {elements.get(i), list});
      }
      return list;
    }
    throw error("term expected");
  }

  private Term variable(String name)
  {
    if (name.equals("_")) {
      // Each "_" is a new variable never shared and never stored in variables_.
      return goal_mode_ ? new Term() : Term.variable(name, variable_index_++);
    }
    Term variable = variables_.get(name);
    if (variable == null) {
      if (!goal_mode_) {
        variable = Term.variable(name, variable_index_++);
      } else if (name.startsWith("_")) {
        variable = Term.variable(name, -1);
      } else {
        variable = Term.variable("X" + variable_index_++, -1);
      }
      variables_.put(name, variable);
    }
    return variable;
  }

  private boolean isToken(String punctuation)
  {
    return type_ == PUNCTUATION && token_.equals(punctuation);
  }

  private void expect(String punctuation) throws ParseException
  {
    if (!isToken(punctuation)) {
      throw error("'" + punctuation + "' expected");
    }
    next();
  }

  private ParseException error(String message)
  {
    // pos_ points just past the token where the error was found.
    return new ParseException(message + " at position " + pos_ + " in: " + text_);
  }

  /** Reads the next token into type_ and token_. */
  private void next() throws ParseException
  {
    int length = text_.length();
    while (pos_ < length) {
      char c = text_.charAt(pos_);
      // The newline that ends a comment is skipped as whitespace on the next pass.
      if (c == '%') {
        while (pos_ < length && text_.charAt(pos_) != '\n') {
          pos_++;
        }
      } else if (Character.isWhitespace(c)) {
        pos_++;
      } else {
        break;
      }
    }
    if (pos_ >= length) {
      type_ = EOF;
      token_ = "";
      return;
    }
    int begin = pos_;
    char c = text_.charAt(pos_++);
    if (Character.isLetter(c) || c == '_') {
      while (pos_ < length && (Character.isLetterOrDigit(text_.charAt(pos_)) || text_.charAt(pos_) == '_')) {
        pos_++;
      }
      // Only a lowercase first letter makes an atom; capitals, "_" and letters without case make
      // variables.
      type_ = Character.isLowerCase(c) ? ATOM : VARIABLE;
      token_ = text_.substring(begin, pos_);
    } else if (Character.isDigit(c)) {
      type_ = INT;
      digits();
      // "." joins a number only when a digit follows, so "3." ends a clause after 3. Doubles need
      // a fraction: "1e5" is INT 1 followed by the atom e5.
      if (pos_ + 1 < length && text_.charAt(pos_) == '.' && Character.isDigit(text_.charAt(pos_ + 1))) {
        type_ = DOUBLE;
        pos_++;
        digits();
        int mark = pos_;
        if (pos_ < length && (text_.charAt(pos_) == 'e' || text_.charAt(pos_) == 'E')) {
          pos_++;
          if (pos_ < length && (text_.charAt(pos_) == '+' || text_.charAt(pos_) == '-')) {
            pos_++;
          }
          if (pos_ < length && Character.isDigit(text_.charAt(pos_))) {
            digits();
          } else {
            // An "e" without digits after it is given back: "1.5e" reads 1.5, then the atom e.
            pos_ = mark;
          }
        }
      }
      token_ = text_.substring(begin, pos_);
    } else if (c == '\'') {
      StringBuilder builder = new StringBuilder();
      while (true) {
        if (pos_ >= length) {
          throw error("unterminated quoted atom");
        }
        char d = text_.charAt(pos_++);
        if (d == '\'') {
          // A doubled quote stands for one quote character: 'it''s' reads it's.
          if (pos_ < length && text_.charAt(pos_) == '\'') {
            pos_++;
          } else {
            break;
          }
        }
        builder.append(d);
      }
      type_ = STRING;
      token_ = builder.toString();
    } else if (c == '.') {
      // Clauses may follow without a space, as in "fail := 3.true :- not(fail).".
      type_ = END;
      token_ = ".";
    } else if (c == ':' && pos_ < length && (text_.charAt(pos_) == '-' || text_.charAt(pos_) == '=')) {
      pos_++;
      type_ = PUNCTUATION;
      token_ = text_.substring(begin, pos_);
    } else if (c == '!') {
      // "!" is an atom so it parses as an ordinary goal.
      type_ = ATOM;
      token_ = "!";
    } else if ("()[]|,+-*/".indexOf(c) >= 0) {
      type_ = PUNCTUATION;
      token_ = String.valueOf(c);
    } else {
      throw error("unexpected character '" + c + "'");
    }
  }

  private void digits()
  {
    while (pos_ < text_.length() && Character.isDigit(text_.charAt(pos_))) {
      pos_++;
    }
  }
}
