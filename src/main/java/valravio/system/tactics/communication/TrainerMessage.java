/*
 * Sends a single double reward as its decimal text. getMessage puts the message type in the first
 * byte and passes the Double.toString text to toMessage; updateHook maps the received codes back
 * through SayCodeLookup and parses them.
 */
package valravio.system.tactics.communication;

import valravio.system.Command;

public class TrainerMessage extends InterPlayerMessage {

	private static final long serialVersionUID = -5454030231079981417L;

	public String getName() {
		return "trainer_message";
	}

	private double reward_value_;

	public TrainerMessage() {
		super(4);
		reward_value_ = 0;
	}

	@Override
	public String getMessage() {
		// Cleared first so that bits from an earlier call cannot survive the OR. With type 4 the
		// byte becomes 4<<2 = 16.
		message_bytes_[0] = 0;
		message_bytes_[0] = message_bytes_[0] | (getMessageType() << 2);
		// Double.toString uses digits, '.', '-' and 'E', and all of these are in the SayCodeLookup
		// alphabet. Example: 0.5 becomes "0.5", codes 64, 57, 69.
		String msg = Double.toString(reward_value_);
		System.out.println("msg length = " + msg.length());
		return toMessage(message_bytes_, msg);
	}

	@Override
	public void writeInto(Command command) {
		// Throws ClassCastException if the target is not a TrainerMessage.
		TrainerMessage into = (TrainerMessage) command;
		into.reward_value_ = reward_value_;
	}

	@Override
	public int getMessageType() {
		return 4;
	}

	@Override
	public void updateHook() {
		String message = "";
		// Turns the payload codes 1..9 back into the characters getMessage sent, stopping at the end
		// of the received text.
		for (int counter = 1; counter < 10 && counter < message_.length(); ++counter) {
			message += SayCodeLookup.lookup(message_bytes_[counter]);
		}
		// Only payload codes 1 to 9 are read, so the reward text is cut to nine characters. For
		// example, "0.123456789" parses back as 0.1234567.
		reward_value_ = Double.parseDouble(message);
	}

	@Override
	public String prettyPrint() {
		return "pretty print not implemented";
	}

	@Override
	public int compareTo(Command command) {
		return 0;
	}

	public double getRewardValue() {
		return reward_value_;
	}

	public void setRewardValue(double reward_value) {
		reward_value_ = reward_value;
	}
}
