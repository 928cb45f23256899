package valravio.highlevel.system.yprolog;

import java.io.Serializable;

/**
 * A node in the chain of clauses of one predicate. The first node is the handle YProlog gives out;
 * reorganizing and retracting change node contents, so that handle stays valid.
 */
public class Clause implements Serializable
{
  private static final long serialVersionUID = 8842925227574307871L;

  /** Head template; its variables have their clause index in int_. */
  Term head_;
  Term[] body_;
  /** Primitive number of a "Head := N." clause, or -1. */
  int primitive_;
  int variable_count_;
  /**
   * Next clause of the same predicate in consult order, or null at the end of the chain.
   */
  Clause next_;

  /**
   * variable_count is the number of template indexes in head and body; each use copies the clause
   * into a fresh array of that size.
   */
  Clause(Term head, Term[] body, int primitive, int variable_count)
  {
    head_ = head;
    body_ = body;
    primitive_ = primitive;
    variable_count_ = variable_count;
  }

  /** Exchanges the content, but not the position, of this node with other. */
  void swapContent(Clause other)
  {
    // Nodes stay in place so the first node, the predicate's handle, can take over another
    // clause's content, and reorganize can permute contents without relinking.
    Term head = head_;
    Term[] body = body_;
    int primitive = primitive_;
    int variable_count = variable_count_;
    head_ = other.head_;
    body_ = other.body_;
    primitive_ = other.primitive_;
    variable_count_ = other.variable_count_;
    other.head_ = head;
    other.body_ = body;
    other.primitive_ = primitive;
    other.variable_count_ = variable_count;
  }

  /** The clause in Prolog syntax. */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder(head_.toString());
    // The parser gives a primitive clause an empty body, so at most one of " := " and " :- " is
    // printed.
    if (primitive_ >= 0) {
      builder.append(" := ").append(primitive_);
    }
    for (int i = 0; i < body_.length; i++) {
      builder.append(i == 0 ? " :- " : ", ").append(body_[i]);
    }
    return builder.append('.').toString();
  }
}
