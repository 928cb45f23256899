package valravio.system.tactics.communication;

import valravio.system.Command;

/**
* Message telling team mates that the sending player is out of stamina.
*/
public class OutOfStaminaMessage extends InterPlayerMessage {
	
	/**
	 * Random generated serial version uid.
	 */
	private static final long serialVersionUID = -2007230493062269526L;

	/* ************************************************************************ */
	/* **************************  Constructors  ****************************** */
	/* ************************************************************************ */
	
	/** Creates a new instance of OutOfStaminaMessage */
	public OutOfStaminaMessage() {
		// Type id 6 is passed as a literal, unlike the other messages, which keep a MESSAGE_TYPE
		// constant.
		super(6);
	}

	/* ************************************************************************ */
	/* ***********************  Overriden From InterPlayerMsg  ***************** */
	/* ************************ Overriden From Command ************************** */
	/* ************************************************************************ */

	public void writeInto(Command command) {}
	
	/* 
	* Only for a smaller memory space, let equal return 0
	*/
	public int compareTo(Command o) {
		// Every instance compares equal, so sorted collections keep only one of them.
		return 0;
	}

	public String getMessage() {
		// Only the type id is written, shifted above the two low bits of the first byte; the other
		// bytes keep whatever they hold, so the message carries no payload.
		message_bytes_[0] = getMessageType() << 2;
		return toMessage(message_bytes_);
	}
	
	public String prettyPrint() {
		return "Out Of Stamina!";
	}

	public void updateHook() {}
}
