package valravio.highlevel.system.yprolog;

/**
 * Thrown when a text is not in the Prolog subset the Parser reads.
 */
public class ParseException extends Exception
{
  private static final long serialVersionUID = 7316598017390428446L;

  /** Creates the exception with the given message. */
  public ParseException(String message)
  {
    // Parser messages end with the position and the whole text being parsed.
    super(message);
  }
}
