package valravio.toolkit.pfield;

import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.pfield.kernels.GaussianKernel;
import valravio.toolkit.pfield.kernels.Kernel;

/**
 * This class ist the potential field initializer class. It creates the kernels for the own position,
 * the own players, the enemy players and for the ball and applies them to the grid.
 *
 * You may initialize it with constructor and only need the ws and then to apply it to a grid.
 *
 */
public class PotentialField extends BasicPotentialField {

	private int uniform_number_ = 0;

	private Kernel own_position_kernel_;
	private Kernel own_player_kernel_;
	private Kernel enemy_player_kernel_;
	private Kernel ball_kernel_;

	private SafeVector2D setup_pos_;
	private Vector2D vec_to_maximum_;

	public PotentialField(int uniform_number, SafeVector2D setup_pos, Parameterization param) {
		// TODO: Make a parameter for dimensions of the grid
		super( 105, 68 );
		uniform_number_ = uniform_number;
		own_player_kernel_ = new GaussianKernel( param.getOwnPlayerExtent(), param.getOwnPlayerExtent(),
												 param.getOwnPlayerWeight(), Parameterization.OWN_PLAYERS_SIGMA );
		enemy_player_kernel_ = new GaussianKernel( param.getEnemyPlayerExtent(), param.getEnemyPlayerExtent(),
												   param.getEnemyPlayerWeight(), Parameterization.ENEMY_PLAYERS_SIGMA );
		own_position_kernel_ = new GaussianKernel( param.getOwnPositionExtent(), param.getOwnPositionExtent(),
												   param.getOwnPositionWeight(), Parameterization.OWN_POSITION_SIGMA );
		ball_kernel_ = new GaussianKernel( param.getBallExtent(), param.getBallExtent(),
													   param.getBallWeight(), Parameterization.BALL_SIGMA );
		vec_to_maximum_ = new Vector2D( 0.0, 0.0 );
		setup_pos_ = setup_pos;
	}

	/**
	 * Gets the uniform number
	 * @return the uniform number
	 */
	public int getUniformNumber() {
		return uniform_number_;
	}

	/**
	 * Sets the uniform number
	 * @param unr the uniform number
	 */
	public void setUniformNumber( int unr ) {
		uniform_number_ = unr;
		
		System.out.println( unr );
	}

	/**
	 * Retrieves the current world model and applies the concatenated kernels to the potential field.
	 * @param ws the world model
	 */
	public void update( WorldState ws ) {
		update( ws, true, true, true, true, true );
	}
	/**
	 * Retrieves the current world model and applies the concatenated kernels to the potential field.
	 * @param ws the world model
	 * @param respect_own should we respect the own players
	 * @param respect_enemies should we respect the enemies
	 * @param respect_ball should we respect the ball
	 * @param respect_setuppos should we respect the setup position
	 * @param respect_own_goal_area should we respect the own goal area
	 */
	public void update( WorldState ws, boolean respect_own, boolean respect_enemies,
		boolean respect_ball, boolean respect_setuppos, boolean respect_own_goal_area ) {
		// The field is cleared before the null check, so a null world state leaves an all-zero
		// field rather than the previous one.
		cleanAndPrepareField( 0.0 );
		if( ws == null )
			return;
		if( respect_setuppos )
			own_position_kernel_.apply( this, setup_pos_ );
		if( respect_own ) {
			Player[] players = ws.getOwnPlayers();
			// The player's own uniform number is skipped so it is not attracted or repelled by its
			// own kernel.
			for( Player player : players )
				if( player.valid() && player.getUniformNumber() != uniform_number_ )
					own_player_kernel_.apply( this, player.getPosition() );
		}
		if( respect_enemies ) {
			Player[] players = ws.getEnemyPlayers();
			for( Player player : players )
				if( player.valid() )
					enemy_player_kernel_.apply( this, player.getPosition() );
		}
		if( respect_ball ) {
			Ball ball = ws.getBall();
			// The ball is checked for null here while player arrays are not; a null array from the
			// world state would throw.
			if( ball != null && ball.valid() )
				ball_kernel_.apply( this, ball.getPosition() );
		}
	}

	/**
	 * This methos goes through the field and searches the highest value.
	 * @return the vector pointed to the highest value.
	 */
	public Vector2D getVectorToMax() {
		maxVal();
		// Overwrites and returns the same vec_to_maximum_ instance on every call, so callers
		// holding the result see it change on the next call.
		return retranslatePositionInto( vec_to_maximum_, max_pos_[0], max_pos_[1] );
	}
	
	double highest_value_ = 0.0;
	double lowest_value_ = 0.0;
	
	public double getHighestValue() {
		return highest_value_;
	}
	
	public double getLowestValue() {
		return lowest_value_;
	}
	
	public void calculateBorderValues() {
		// Starting at the infinities makes the first cell set both bounds; on a 105x68 field there
		// is always at least one cell.
		highest_value_ = Double.NEGATIVE_INFINITY;
		lowest_value_  = Double.POSITIVE_INFINITY;
		
		double value = 0.0;
		for( int i = 0; i < field_length_; i++ )
			for( int j = 0; j < field_width_; j++ ) {
                value = getValue( i, j );
                if( value < lowest_value_ )
                    lowest_value_ = value;
                if( value > highest_value_ )
                    highest_value_ = value;
            }
	}

    /** Translates the vector into a usable vector for the field
     *
     * @param vector the position to translate
     * @return the translated position
     */
	public Vector2D createTranslatedPosition( SafeVector2D vector ) {
        double x = vector.getX();
        double y = vector.getY();

        // Integer division halves the grid size: 105/2 = 52 and 68/2 = 34, so the centre point
        // (0,0) maps to cell (52,34).
        x += (field_length_ / 2);
        y += (field_width_ / 2 );

        return new Vector2D( x, y );

    }

	private Vector2D retranslatePositionInto( Vector2D vec, int x, int y ) {
		// Inverse of createTranslatedPosition with the same integer halves, so cell (52,34) maps
		// back to (0,0).
		vec.setX( x - field_length_ / 2 );
		vec.setY( y - field_width_ / 2 );
		return vec;
		
	}

	/**
	 * Sets the setup position
	 * @param setup_pos the setup position
	 */
	public void setSetupPosition( SafeVector2D setup_pos ) {
		setup_pos_ = setup_pos;
	}
}
