package valravio.highlevel.system.yprolog;

/**
 * An integer constant of the YProlog engine.
 */
public class IntNumber extends Term
{
  private static final long serialVersionUID = -3083472532960342713L;

  /** Creates the integer value. */
  public IntNumber(int value)
  {
    // Goes through Term(int), so the id is INT_TERM and it unifies with any integer Term of equal
    // value.
    super(value);
  }

  /** The integer value. */
  public int getNumber()
  {
    return int_;
  }
}
