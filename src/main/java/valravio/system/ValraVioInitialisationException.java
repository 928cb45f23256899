package valravio.system;

/**
 * Exception to pass Problems to main.
 */
public class ValraVioInitialisationException
    extends Exception
{
    public ValraVioInitialisationException(String message, Object... args)
    {
        // The message is a format string, so a literal '%' in it must be written as "%%".
        super (String.format(message, args));
    }

}
