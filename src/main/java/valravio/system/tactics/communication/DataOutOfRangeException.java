package valravio.system.tactics.communication;

/**
 * This Exception is thrown when data that
 * is to be sent in a message cannot be
 * encoded, because it is out of range.
 */
public class DataOutOfRangeException extends Exception {

    private static final long serialVersionUID = 483865362640148509L;

    /**
     * Constructs a DataOutOfRangeException with
     * the specified detail message.
     * A detail message is a String that describes
     * this particular exception.
     *
     * @param reason the String that contains a detailed message
     */
    public DataOutOfRangeException(String reason) {
        super(reason);
    }

}
