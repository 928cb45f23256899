package valravio.highlevel.system.yprolog;

import java.io.Serializable;

/**
 * A conjunction of goals as a linked list, the form in which queries are parsed, solved and
 * returned.
 */
public class TermList implements Serializable
{
  private static final long serialVersionUID = -1747210617484853338L;

  /** The rest of the conjunction, or null. */
  public TermList next;
  private Term term_;

  /**
   * A null next ends the conjunction; the parser builds the chain from the last goal backward.
   */
  TermList(Term term, TermList next)
  {
    term_ = term;
    this.next = next;
  }

  /** The goal at this position. */
  public Term getTerm()
  {
    return term_;
  }

  /** The goals separated by commas, with bindings followed. */
  @Override
  public String toString()
  {
    // Goals print with their current bindings, so after a query this shows the solution.
    StringBuilder builder = new StringBuilder(term_.toString());
    for (TermList list = next; list != null; list = list.next) {
      builder.append(',').append(list.term_);
    }
    return builder.toString();
  }
}
