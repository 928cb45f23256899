package valravio.system.server;

import valravio.system.server.coach.CoachVision;

/**
 * Class storing all information which can be given to a trainer.
 *
 */
public class TrainerInfo extends ParserInfo {
	/**
	 * Indicates if eye on or not
	 */
	private boolean eye_;

	/**
	 * Indicates if ear is on or not.
	 *        The ear command can be used to parse hear information.
	 */
	private boolean ear_;

	private HearInfo hear_info_;

	private CoachVision coach_vision_;


	private int cycle_;

	public void setCycle(int cycle) {
		cycle_ = cycle;
	}

	public int getCycle() {
		return cycle_;
	}

	public CoachVision getCoachVision() {
		return coach_vision_;
	}

	public void setCoachVision(CoachVision cv) {
		coach_vision_ = cv;
	}

	/**
	 * @param eye the eye to set
	 */
	public void setEye(boolean eye) {
		eye_ = eye;
	}

	/**
	 * @return the eye
	 */
	public boolean eyeOn() {
		return eye_;
	}

	/**
	 * @param ear the ear to set
	 */
	public void setEar(boolean ear) {
		ear_ = ear;
	}

	/**
	 * @return the ear
	 */
	public boolean earOn() {
		return ear_;
	}

    public void setHearInfo(HearInfo hear_info) {
        hear_info_ = hear_info;
    }

    public HearInfo getHearInfo() {
        return hear_info_;
    }

    /**
     * The body is empty, so player change calls have no effect on this object.
     */
    public void setPlayerChange(String team, int tun, int player_type) {

    }

}
