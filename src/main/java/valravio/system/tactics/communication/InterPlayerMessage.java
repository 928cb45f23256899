/*
 * Base for messages exchanged between players. update stores the raw text, sender, direction and
 * cycle, then lets the subclass parse the bytes and run its hook. Outgoing bytes become a quoted
 * string of say-alphabet characters.
 */
package valravio.system.tactics.communication;

public abstract class InterPlayerMessage extends Message {
	private static final long serialVersionUID = 1659474430612510759L;

	protected static final int MESSAGE_LENGTH = 10;

	protected int sender_;
	protected double direction_;
	protected boolean vel_trustable_;

	public InterPlayerMessage(int id) {
		super(id, MESSAGE_LENGTH);
	}

	public void update(String message, int sender, double direction, int cycle) {
		message_ = message;
		sender_ = sender;
		direction_ = direction;
		cycle_ = cycle;

		// Parsing runs after the fields are set, so subclasses can read sender and cycle while
		// decoding.
		readMessageBytes();
		updateHook();
	}

	/**
	 * 
	 * Standard implementation for all messages
	 * 
	 * @param message_bytes
	 * @return formatted parameter bytes
	 */
	@Override
	protected String toMessage(int[] message_bytes) {
		StringBuilder builder = new StringBuilder();
		builder.append("\"");
		for (int i = 0; i < message_bytes.length; i++) {
			// Each byte keeps only its low 6 bits (0..63) before the lookup.
			builder.append(SayCodeLookup.lookup(message_bytes[i] & 0x3f));
		}
		builder.append("\"");

		return builder.toString();
	}
	
	public void reset() {
		// The pass-request flag lives in vel_trustable_; setRequestPass writes it and reset clears
		// it.
		vel_trustable_ = false;
	}
	
	public void setRequestPass(boolean pass) {
		vel_trustable_ = pass;
	}
	
	public boolean hasSenderRequestedPass() {
		return vel_trustable_;
	}

	public int getSenderUniform() {
		return sender_;
	}
	
	public double getSenderDirection() {
		return direction_;
	}
}
