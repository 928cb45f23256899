package valravio.system.tactics.communication.coach;

import valravio.system.tactics.communication.Message;
import valravio.system.tactics.communication.SayCodeLookup;

/**
 * This class provides an interface for all messages to be sent within an freeform say statement.
 * Each implementation should implement a method to update hook, in order to setup the members before
 * usage. Since there is no global knowledge present within the freeform message class, each implementation
 * has to implement the decoding procedure.
 */
public abstract class FreeformMessage extends Message implements FreeformMessageIDs{

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 8016400491370031207L;

    /**
     * This is the maximum length of a message in bytes.
     */
    protected static final int MAX_MESSAGE_LENGTH = 128;

    /**
     * This value holds the message id.
     */
    protected int id_;

    /**
     * This value holds the priority of this message.
     * For now has no purpose.
     */
    protected int priority_;

    /**
     * This value holds the size of the message.
     */
    protected int size_;

    /**
     * Creates an abstract FreeformMessage.
     */
    public FreeformMessage(int id) {
        // Every freeform message gets a buffer of MAX_MESSAGE_LENGTH entries, which caps how much
        // a subclass can encode.
        super(id, MAX_MESSAGE_LENGTH);
        priority_ = 0;
    }

    /**
     * @see valravio.system.tactics.communication.Message#toMessage(int[])
     */
    @Override
    protected String toMessage(int[] message_bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getMessageLength(); i++) {
            // Each byte is masked to its low 6 bits, so only values from 0 to 63 survive; 64 would
            // be sent as 0.
            builder.append(SayCodeLookup.lookup(0b111111 & message_bytes[i]));
        }
        return builder.toString();
    }

    /**
     * Updates this message from a received string.
     * @param message
     */
    public void update(String message, int cycle) {
        // The fields must be set before readMessageBytes and updateHook, because subclasses decode
        // from message_ and message_bytes_ inside updateHook.
        message_ = message;
        cycle_ = cycle;
        size_ = message.length();
        readMessageBytes();
        updateHook();
    }

    /**
     * Method getPriority.
     * @return int
     */
    public int getPriority() {
        return priority_;
    }
    
    /**
     * Method getMessageLength.
     * @return int
     */
    protected abstract int getMessageLength();

    /**
     * Whether the message length is written in front of the message.
     */
    public boolean hasVariableLength() {
        // True here makes the queue write a length prefix; a subclass returning false gets a 0
        // prefix and is measured from its registered template when decoded.
        return true;
    }
}
