package valravio.highlevel.system.yprolog;

/**
 * A quoted atom of the YProlog engine. It prints without quotes and unifies with the plain atom of
 * the same text.
 */
public class StringTerm extends Term
{
  private static final long serialVersionUID = -6424788127339113962L;

  /** Creates the string constant text. */
  public StringTerm(String text)
  {
    // The id is STRING_TERM, yet unify compares only name and arity for it, so it matches the
    // plain atom of the same text.
    super(STRING_TERM, text, new Term[0]);
  }
}
