/*
 * Describes another player seen relative to the observer. To the moving-object values it adds
 * identity (team name, uniform number, goalie flag), body and head facing, pointing data and kick
 * or tackle flags. The value 101 marks an unknown uniform number and is tested both here and in
 * RelativeWorldState. The player copies itself into an existing target with writeInto and renders
 * itself as a see message entry whose shape depends on which identity fields are known.
 */
package valravio.system.server.relative;

import java.io.Serializable;

import valravio.system.server.ServerParameters;
import valravio.toolkit.math.Calculation;

public class RelativePlayer extends RelativeMovingFieldObject implements Serializable {

	private static final long serialVersionUID = -2012188783757504975L;
	/**
	 * Is true if the player is a goalie
	 */
	private boolean is_goalie_;
	/**
	 * Uniform number of the player
	 */
	private int uniform_number_;
	
	/**
	 * Starts at 101, like the uniform number, in both init() and reset().
	 */
	private int real_abstraction_;
	/**
	 * The referenced players body direction
	 */
	private double body_facing_direction_;
	/**
	 * The referenced players view direction
	 */
	private double head_facing_direction_;
	
	/**
	 * Both pointing values start at -1 in init().
	 */
	private double point_to_direction_;
	private int point_to_distance_;
	
	/**
	 * Teamname of this player
	 */
	private String teamname_;
	
	/**
	 * Neither init() nor reset() sets these, so they keep the Java default of 0 until their
	 * setters are called.
	 */
	private int min_abstraction_;
	private int max_abstraction_;
	
	private boolean tackle_;
	private boolean kick_;

	
	public RelativePlayer() {
		
		// Through the base constructor this also runs this class's reset(), which sets the team
		// name to null and both 101 markers; init() then sets the remaining defaults.
		super(); //reset is done in super class
		init();
	}
	
	public RelativePlayer(double distance, double angle, double dist_chng, double dir_chng, boolean seen) {
		
		// The base constructor used here does not call reset(), so the team name stays at its
		// default null and init() supplies the 101 markers and the other defaults.
		super(distance, angle, dist_chng, dir_chng, seen);
		init();
	}
	
	public void reset() {
		
		// Clears only the identity data and the base values; the goalie flag, facing and pointing
		// directions, and kick or tackle flags keep their values.
		super.reset();
		teamname_ = null;
		uniform_number_ = 101;
		real_abstraction_ = 101;
	}
	
	private void init() {

		uniform_number_ = 101;
		real_abstraction_ = 101;
		is_goalie_ = false;
		body_facing_direction_ = -1.0d;
		head_facing_direction_ = -1.0d;
		point_to_direction_ = -1.0d;
		point_to_distance_ = -1;
		tackle_ = false;
		kick_ = false;
	}

	public void setKick(boolean kick) {
		
		kick_ = kick;
	}
	
	public boolean hasKicked() {
		
		return kick_;
	}
	
	public void setTackle(boolean tackle) {
		
		tackle_ = tackle;
	}
	
	public boolean hasTackled() {
		
		return tackle_;
	}
	
	public void setMinAbstraction(int min_abstraction) {

		min_abstraction_ = min_abstraction;
	}

	public int getMinAbstraction() {

		return min_abstraction_;
	}
	
	public void setMaxAbstraction(int max_abstraction) {

		max_abstraction_ = max_abstraction;
	}

	public int getMaxAbstraction() {

		return max_abstraction_;
	}

	public void setUniformNumber(int uniform_number) {

		this.uniform_number_ = uniform_number;
	}

	public int getUniformNumber() {

		return uniform_number_;
	}

	public void setRealAbstraction(int real_abstraction) {

		this.real_abstraction_ = real_abstraction;
	}

	public int getRealAbstraction() {

		return real_abstraction_;
	}

	public void setGoalie(boolean is_goalie) {

		this.is_goalie_ = is_goalie;
	}

	public boolean isGoalie() {

		return is_goalie_;
	}

	public void setBodyFacingDirection(double bodyFacingDirection) {

		this.body_facing_direction_ = bodyFacingDirection;
	}

	public double getBodyFacingDirection() {

		return body_facing_direction_;
	}

	/**
	 * Returns true if the body facing direction is a finite number
	 * 
	 * @return
	 */
	public boolean isBodyFacingDirectionValid() {
		
		// Only NaN and infinity count as invalid, so the initial -1.0 passes this check.
		if (Double.isNaN(body_facing_direction_) || 
				Double.isInfinite(body_facing_direction_))
			return false;
		return true;
	}
	
	public void setTeamname(String teamname) {

		this.teamname_ = teamname;
	}

	public String getTeamname() {

		return teamname_;
	}

	public void setHeadFacingDirection(double headFacingDirection) {

		this.head_facing_direction_ = headFacingDirection;
	}

	public double getHeadFacingDirection() {

		return head_facing_direction_;
	}
	
	public boolean isHeadFacingDirectionValid() {
		
		if (Double.isNaN(head_facing_direction_) || 
				Double.isInfinite(head_facing_direction_))
			return false;
		return true;
	}
	
	public void setPointToDirection(double pointToDirection) {

		this.point_to_direction_ = pointToDirection;
	}

	public double getPointToDirection() {

		return point_to_direction_;
	}
	
	public void setPointToDistance(int pointToDistance) {

		this.point_to_distance_ = pointToDistance;
	}

	public int getPointToDistance() {

		return point_to_distance_;
	}
	
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		ret.append("RelativePlayer: \n");
		ret.append(super.toString());
		ret.append(" ");
		ret.append(teamname_);
		ret.append("\n");
		ret.append("is_goalie_ "+is_goalie_+", uniform_num "+uniform_number_
				+", body_facing_dir "+body_facing_direction_+"\n");
		ret.append("head_facing_dir "+head_facing_direction_+", point_to_dir "+
				point_to_direction_+", point_to_dist "+point_to_distance_);
		
		return ret.toString();
	}
	
	/**
	 * Returns a server string for this player, 
	 * 	as it would come from the server in a see message
	 * @param parameters
	 * @return
	 */
	public String toServerSeeString(ServerParameters parameters) {
		
		StringBuilder ret = new StringBuilder();
		ret.append("((");
		double distance = getDistance();
		// Three shapes follow. With team "A" and number 7 the entry is ((p "A" 7) distance angle
		// distChange dirChange body head). With a team but number 101 it is ((p "A") distance
		// angle).
		if (teamname_ != null && !teamname_.equals("")) { //seen team name of player
			ret.append("p \"").append(teamname_).append("\"");
			if (uniform_number_ != 101) {
				ret.append(" ").append(uniform_number_);
				appendEndEntityDistanceAngle(ret);
				ret.append(" ").append(Calculation.round(getDistChange(),2));
				ret.append(" ").append(Calculation.round(getDirChange(), 2));
				ret.append(" ").append(Calculation.round(getBodyFacingDirection(), 2));
				ret.append(" ").append(Calculation.round(getHeadFacingDirection(), 2));
			} else {
				appendEndEntityDistanceAngle(ret);
			}
		} else {
			// Without a team name, capital P marks a player closer than the visible distance. With
			// a visible distance of 3.0, a player at 2.0 gives ((P) distance angle) and one at 3.0
			// gives ((p) distance angle).
			if (distance < parameters.getVisibleDistance())
				ret.append("P"); //player is in non fuzzy area
			else
				ret.append("p");
			appendEndEntityDistanceAngle(ret);
		}
		ret.append(")");
		
		return ret.toString();
	}
	
	public void writeInto(RelativePlayer target) {
		
		super.writeInto(target);
		target.is_goalie_ = is_goalie_;
		target.uniform_number_ = uniform_number_;
		target.real_abstraction_ = real_abstraction_;
		target.body_facing_direction_ = body_facing_direction_;
		target.head_facing_direction_ = head_facing_direction_;
		target.point_to_direction_ = point_to_direction_;
		target.point_to_distance_ = point_to_distance_;
		target.teamname_ = teamname_;
		target.kick_ = kick_;
		target.tackle_ = tackle_;
	}
}
