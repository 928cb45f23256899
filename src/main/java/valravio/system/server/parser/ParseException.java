package valravio.system.server.parser;

/**
 * Thrown when a server message does not have the form its parser expects. Callers log it and
 * drop the message (a see message ends the agent).
 */
public class ParseException extends Exception {

    /**
     * Exception is Serializable; a fixed id keeps serialized instances readable after the class
     * changes.
     */
    private static final long serialVersionUID = -1809561337426431539L;

    /**
     * Creates an exception without a message.
     */
    public ParseException() {
        super();
    }

    /**
     * Creates an exception with the given message.
     *
     * @param message what was wrong with the input
     */
    public ParseException(String message) {
        super(message);
    }
}
