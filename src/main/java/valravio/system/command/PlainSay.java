package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.communication.Message;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * A "say" command that can be used to send arbitrary messages to the
 *  server.
 */
public class PlainSay extends Message {

	/**
     * The UID.
     */
    private static final long serialVersionUID = -7588571892544737125L;
    /**
     * the SAY_TYPE_COMMAND.
     */
    public static final String SAY = "say";
    /**
     * the actual message to say.
     */
    private String message_;
    
    /**
     * Default constructor.
     * @param message the message to say.
     */
    public PlainSay(final String message) {
        // Passes -1 and 0 to the Message constructor; what those values mean is defined by
        // Message, not here.
        super(-1, 0);
        this.message_ = message;
    }

    /**
     * Set the message to say. 
     * @param message the message to say.
     */
    public void setMessage(final String message) {
        this.message_ = message;
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void appendCommand(StringBuilder sb) {
    	// The message is emitted as given, so it must already be in the form the server accepts.
    	this.createCommand(sb, SAY, this.message_);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return createCommand(SAY, this.message_);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void writeInto(final Command c) {
        ((PlainSay) c).message_ = this.message_;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExecutable(final Player player, final Ball ball, final PlayMode playMode,
    		final ServerParameters parameters) {
        // Always false, so this command never reports itself executable, unlike Say, which always
        // returns true.
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(final Command c) {
        // Throws NullPointerException if either message is null, and ClassCastException if c is
        // not a PlainSay.
        return this.message_.compareTo(((PlainSay) c).message_);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getTypeString() {
        return SAY;
    }

    @Override
    public String getMessage() {
        return this.message_;
    }

    @Override
    public String prettyPrint() {
        return this.message_;
    }

    @Override
    protected String toMessage(int[] messageBytes) {
        // Ignores messageBytes and returns the stored text unchanged.
        return this.message_;
    }

    @Override
    public void updateHook() {
        //nothing happens here
    }
    

}
