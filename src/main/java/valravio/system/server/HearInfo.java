/*
 * Holds one heard message: sender kind, cycle, direction, text, team flag, uniform number, coach
 * command, play mode and a nested CoachHearInfo. reinit clears most fields before reuse, and
 * writeInto copies a snapshot into another instance. isOurTeam combines the plain team flag with
 * the nested coach side flag.
 */
package valravio.system.server;

public class HearInfo {

	/**
	 * Sender kinds stored in sender_; reinit sets NONE.
	 */
	public static final int ONLINE_COACH_LEFT = 1;
	public static final int ONLINE_COACH_RIGHT = 2;
	public static final int COACH = 3;
	public static final int PLAYER = 4;
	public static final int REFEREE = 5;
	public static final int SELF = 6;
	public static final int NONE = 7;
	public static final int OPP = 8;
	
	public static final int NO_PLAY_MODE_SET = -1;
	
	private int sender_;
	private int cycle_;
	private double direction_;
	private String message_;

	private boolean is_our_team_;
	private int uniform_number_;

	private String coach_command_;

	private CoachHearInfo coach_hear_info_;

	private int play_mode_ = NO_PLAY_MODE_SET;

	public HearInfo() {
		coach_hear_info_ = new CoachHearInfo();
	}

	/**
	 * The nested coach data is copied through its own writeInto, which carries only its side flag
	 * and free-form message into the target's existing instance.
	 */
	public void writeInto(HearInfo target) {
		target.sender_ = sender_;
		target.cycle_ = cycle_;
		target.direction_ = direction_;
		target.message_ = message_;
		target.is_our_team_ = is_our_team_;
		target.uniform_number_ = uniform_number_;
		target.coach_command_ = coach_command_;

		coach_hear_info_.writeInto(target.coach_hear_info_);

		target.play_mode_ = play_mode_;
	}

	/**
	 * Leaves cycle_, is_our_team_ and coach_command_ unchanged; a direction read after reinit
	 * without a new set returns positive infinity.
	 */
	public void reinit() {
		message_ = "";
		direction_ = Double.POSITIVE_INFINITY;
		uniform_number_ = 0;
		sender_ = NONE;

		coach_hear_info_.reset();
		play_mode_ = NO_PLAY_MODE_SET;
	}

	public CoachHearInfo getCoachHearInfo() {
		return coach_hear_info_;
	}

	public void setCycle(int cycle) {
		cycle_ = cycle;
	}

	public int getCycle() {
		return cycle_;
	}

	public void setPlayMode(int mode) {
		play_mode_ = mode;
	}

	public int getPlayMode() {
		return play_mode_;
	}

	public void setDirection(double direction) {
		direction_ = direction;
	}

	public double getDirection() {
		return direction_;
	}

	public void setMessage(String message) {
		message_ = message;
	}

	public String getMessage() {
		return message_;
	}

	public void setIsOurTeam(boolean is_our_team) {
		is_our_team_ = is_our_team;
	}

	public boolean isOurTeam() {
		// A coach hear marked as own side makes the message ours even when is_our_team_ is false.
		if (coach_hear_info_.isOwnSide())
			return true;

		return is_our_team_;
	}

	public void setUniformNumber(int uniform_number) {
		uniform_number_ = uniform_number;
	}

	public int getUniformNumber() {
		return uniform_number_;
	}

	public void setSender(int sender) {
		sender_ = sender;
	}

	public int getSender() {
		return sender_;
	}

	public void setCoachMessage(String cmd) {
		coach_command_ = cmd;
	}

	public String getCoachMessage() {
		return coach_command_;
	}
}
