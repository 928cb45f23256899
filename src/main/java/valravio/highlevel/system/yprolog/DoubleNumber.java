package valravio.highlevel.system.yprolog;

/**
 * A floating point constant of the YProlog engine.
 */
public class DoubleNumber extends Term
{
  private static final long serialVersionUID = 2150880713493021845L;

  /** Creates the double value. */
  public DoubleNumber(double value)
  {
    // Goes through Term(double), so the id is DOUBLE_TERM and it unifies and prints like any
    // double term.
    super(value);
  }

  /** The double value. */
  public double getNumber()
  {
    return double_;
  }
}
