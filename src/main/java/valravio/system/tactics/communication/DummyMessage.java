/*
 * A type 0 message whose hooks do nothing: it encodes to an empty string, prints as a single space
 * and compares equal to any command, and each construction writes a line to standard error.
 */
package valravio.system.tactics.communication;

import valravio.system.Command;

public class DummyMessage extends InterPlayerMessage {

	private static final long serialVersionUID = -4203241461650215973L;

	/**
	 * Constructor for a dummy message.
	 */
	public DummyMessage() {
		super(0);
		System.err.println("DummyMessage()");
	}

	@Override
	public void updateHook() {
		// do nothing
	}

	@Override
	public void writeInto(Command command) {
		// do nothing
	}

	public String getMessage() {
		return "";
	}

	public String prettyPrint() {
		return " ";
	}

	public int compareTo(Command other) {
		return 0;
	}	
}
