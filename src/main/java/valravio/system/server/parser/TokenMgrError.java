package valravio.system.server.parser;

/**
 * Lexical error of a parser. The parsers in this package report every bad input as
 * ParseException and never throw this; callers may still catch it.
 */
public class TokenMgrError extends Error {

    private static final long serialVersionUID = 2911802212837924016L;

    /**
     * Creates an error without a message.
     */
    public TokenMgrError() {
        super();
    }

    /**
     * Creates an error with a message.
     *
     * @param message what went wrong
     * @param reason  kind of the error; not kept
     */
    public TokenMgrError(String message, int reason) {
        // The reason code is dropped and only the message is kept, so callers cannot tell error
        // kinds apart.
        super(message);
    }
}
