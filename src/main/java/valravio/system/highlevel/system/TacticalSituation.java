package valravio.system.highlevel.system;

import java.util.ArrayList;

import valravio.toolkit.math.SafeVector2D;

/**
 * Holds the player positions and player abstractions of a tactical situation.
 * 
 * 
 */
public class TacticalSituation {
	
	/* List of player positions in the present tactical situation including the position of the ball.
	 */
	private ArrayList<SafeVector2D> playerWithBallPositions_;
	
	/* List of abstractions of the important players in the situation including the one of the ball (defined as 0)
	 */
	private ArrayList<Integer> playerAbstractions_;
	
	public TacticalSituation() {
		super();
		playerWithBallPositions_ = null;
		playerAbstractions_ = null;	
	}
	
	public void setPlayerPositions(final ArrayList<SafeVector2D> playerPositions) {
		this.playerWithBallPositions_ = playerPositions;
	}
	
	public ArrayList<SafeVector2D> getAllPositions() {
		return this.playerWithBallPositions_;
	}
	
	public void setPlayerAbstractions(final ArrayList<Integer> playerAbstractions) {
		this.playerAbstractions_ = playerAbstractions;
	}
	
	public ArrayList<Integer> getPlayerAbstractions() {
		return this.playerAbstractions_;
	}

}
