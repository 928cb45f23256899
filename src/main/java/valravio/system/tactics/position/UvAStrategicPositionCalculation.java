package valravio.system.tactics.position;

import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Position is the home point plus a per-player fraction of the ball coordinates, clamped in x.
 */
public class UvAStrategicPositionCalculation extends StrategicPositionCalculation {

	/*
		Home position of the players:
		An array (or vector) of 11 2D vectors
		
		Notation: +x is in the direction of the enemy's goal.
	*/

	/** Home positions for all players:
		this array index 0..10 corresponds to player 1..11 and contains one 2D vector per player */
	private SafeVector2D[] home_position_ = new SafeVector2D[11];

	/** Scalings for moving the players toward the ball, relative to the home positions
		We use the same array indexing as for the home positions */
	private SafeVector2D[] ball_attraction_vector_ = new SafeVector2D[11];

	/** Should a player stay behind the ball (toward the own goal)?
		Again, we use the array indexing 0..10, corresponding to player 1..11 */
	private boolean[] behind_ball_       = new boolean[11];

	/** Minimum x coordinate of the area where a player is being
        moved by the formation. Again, the same indexing 0..10 is used. */
    private double[] min_x_ = new double[11];

	/** Maximum x coordinate of the area where a player is being
        moved by the formation. Again, the same indexing 0..10 is used. */
    private double[] max_x_ = new double[11];

	/**
	 * Initialize the strategic position calculation
	 *
	 * @param roles current configuration of roles
	 */
	public UvAStrategicPositionCalculation(final Roles roles) {
		super(roles);

		// Fill home_position_, ball_attraction_vector_, behind_ball_, min_x_ and max_x_
		// Note: the number refers to the player number, i.e. their uniform. The
		// canonical order of player roles is the order of the arrays.

		// Goalkeeper (# 1)
		home_position_[0]= new SafeVector2D(-50.0, 0.0);
		// The x and y components scale the ball's x and y separately.
		ball_attraction_vector_[0]= new SafeVector2D(0.1, 0.1);
		min_x_[0] = -50.5;
		max_x_[0] = -30.0;
		behind_ball_[0] = true;

		// Player # 2
		home_position_[1]= new SafeVector2D(-14., -5.);
		ball_attraction_vector_[1]= new SafeVector2D(0.6, 0.25);
		min_x_[1] = -45.0;
		max_x_[1] = 0.0;
		behind_ball_[1] = true; 

		// Player # 3
		home_position_[2]= new SafeVector2D(-14., 5.);
		ball_attraction_vector_[2]= new SafeVector2D(0.6, 0.25);
		min_x_[2] = -45.0;
		max_x_[2] = 0.0;
		behind_ball_[2] = true;

		// Player # 4
		home_position_[3]= new SafeVector2D(-13., -16.);
		ball_attraction_vector_[3]= new SafeVector2D(0.6, 0.35);
		min_x_[3] = -45.0;
		max_x_[3] = 35.0;
		behind_ball_[3] = false;

		// Player # 5
		home_position_[4]= new SafeVector2D(-13., 16.);
		ball_attraction_vector_[4]= new SafeVector2D(0.6, 0.35);
		min_x_[4] = -45.0;
		max_x_[4] = 35.0;
		behind_ball_[4] = false;

		// Player # 6
		home_position_[5]= new SafeVector2D(-5., 0.5);
		ball_attraction_vector_[5]= new SafeVector2D(0.6, 0.25);
		min_x_[5] = -30.0;
		max_x_[5] = 42.0;
		behind_ball_[5] = false;

		// Player # 7
		home_position_[6] = new SafeVector2D(0.0, -11.0);
		ball_attraction_vector_[6]= new SafeVector2D(0.6, 0.30);
		min_x_[6] = -30.0;
		max_x_[6] = 42.0;
		behind_ball_[6] = false;

		// Player # 8
		home_position_[7] = new SafeVector2D(0.0, 11.0);
		ball_attraction_vector_[7]= new SafeVector2D(0.6, 0.30);
		min_x_[7] = -30.0;
		max_x_[7] = 42.0;
		behind_ball_[7] = false;

		// Player # 9
		home_position_[8] = new SafeVector2D(18.0, -20.0);
		ball_attraction_vector_[8]= new SafeVector2D(0.5, 0.25);
		min_x_[8] = -2.0;
		max_x_[8] = 42.0;
		behind_ball_[8] = false;

		// Player # 10
		home_position_[9] = new SafeVector2D(18.0, 20.0);
		ball_attraction_vector_[9]= new SafeVector2D(0.5, 0.25);
		min_x_[9] = -2.0;
		max_x_[9] = 42.0;
		behind_ball_[9] = false; 

		// Player # 11
		home_position_[10] = new SafeVector2D(15.0, -0.5);
		ball_attraction_vector_[10]= new SafeVector2D(0.6,0.20);
		min_x_[10] = -2.0;
		max_x_[10] = 40.0;
		behind_ball_[10] = false;
	}

	/**
	 * Calculate positions based on the given ball position
	 *
	 * @param new_ball position of ball
	 */
	@Override
	protected void calculatePositions(final Ball new_ball) {
		// Since we do everything in getPosition() below, this is left empty
		// although this method is formally a part of the interface
	}

	/**
	 * Calculate a strategic position (to be overwritten). Here it is left empty,
	 * since we calculate everything in getPosition()
	 */
	@Override
	protected void strategicPosition(Vector2D target, PlayerRole role) {
	}

	/**
	 * Get strategic position for the specified role
	 * In our case it is a bit hacky, since we do calculate the formation positions here.
	 * Perfectly OK, but a bit against the intentions
	 *
	 * @param target the target position required
	 * @param role_ the player required
	 * @param ball_pos the ball position
	 */
	@Override
	public void getPosition(Vector2D target, PlayerRole role_, final Ball ball_pos) {
		// The abstraction is used as a shirt number 1..11; any other value is out of array bounds.
		int unum = role_.getAbstraction();

		double qx= ball_pos.getPosition().getX();
		double qy= ball_pos.getPosition().getY();

		double px= home_position_[unum - 1].getX();
		double py= home_position_[unum - 1].getY();
		double attr_x= ball_attraction_vector_[unum -1].getX();
		double attr_y= ball_attraction_vector_[unum -1].getY();

		boolean behind_ball = behind_ball_[unum - 1];
		double min_x = min_x_[unum - 1];
		double max_x = max_x_[unum - 1];

		// Example for player 2 with the ball at (20, 8): sx = -14 + 0.6*20 = -2 and sy = -5 +
		// 0.25*8 = -3.
		double sx= px + attr_x*qx;
		double sy= py + attr_y*qy;

		// Check whether player is allowed to go 'in front of the ball'
		if((behind_ball) && (sx > qx))
			sx = qx;

		// Also check min/max
		if(sx > max_x) {
			// The clamp comes after the behind-ball rule, so min_x can push a player back in front
			// of the ball; for example, player 2 with the ball at x = -50 gets x = -45.
			sx= max_x;
		} else if(sx < min_x) {
			sx= min_x;
		}

		// Set the new position
		target.setCoordinates(sx, sy);
	}

}
