package valravio.toolkit.pfield;

/**
 * The kernel parameters of a {@link PotentialField}: for the own setup position, the own
 * players, the enemy players and the ball a Gaussian kernel's size in cells (odd, so the kernel
 * has a single centre cell), its centre weight and its sigma in cells. A positive weight
 * attracts (the player moves towards the field's maximum), a negative one repels.
 */
public class Parameterization {

	/** Sigma of the kernel around each own player, in cells. */
	public static final double OWN_PLAYERS_SIGMA = 3.0;
	/** Sigma of the kernel around each enemy player, in cells. */
	public static final double ENEMY_PLAYERS_SIGMA = 3.0;
	/** Sigma of the kernel around the own setup position, in cells. */
	public static final double OWN_POSITION_SIGMA = 10.0;
	/** Sigma of the kernel around the ball, in cells. */
	public static final double BALL_SIGMA = 8.0;

	// The kernels reach two sigmas to each side of their centre cell.
	private final int own_player_extent_ = 13;
	/**
	 * Each size is 4 sigma + 1: 13 = 4 * 3 + 1 for players, 41 = 4 * 10 + 1 for the own position,
	 * and 33 = 4 * 8 + 1 for the ball.
	 */
	private final int enemy_player_extent_ = 13;
	private final int own_position_extent_ = 41;
	/**
	 * Sigmas count cells, so their size in metres follows the grid. With 105 cells along x one
	 * cell is 1 m; with 210 it is half a metre.
	 */
	private final int ball_extent_ = 33;

	// Team mates and enemies repel, the own position and the ball attract.
	private final double own_player_weight_ = -30.0;
	private final double enemy_player_weight_ = -30.0;
	/**
	 * The own position outweighs the ball (100 against 50), and each of them outweighs the pull of
	 * a single player kernel (-30).
	 */
	private final double own_position_weight_ = 100.0;
	private final double ball_weight_ = 50.0;

	/**
	 * Creates the default parameters.
	 */
	public Parameterization() {
	}

	/**
	 * @return the size in cells of the kernel around each own player
	 */
	public int getOwnPlayerExtent() {
		return own_player_extent_;
	}

	/**
	 * @return the size in cells of the kernel around each enemy player
	 */
	public int getEnemyPlayerExtent() {
		return enemy_player_extent_;
	}

	/**
	 * @return the size in cells of the kernel around the own setup position
	 */
	public int getOwnPositionExtent() {
		return own_position_extent_;
	}

	/**
	 * @return the size in cells of the kernel around the ball
	 */
	public int getBallExtent() {
		return ball_extent_;
	}

	/**
	 * @return the centre weight of the kernel around each own player (negative: repels)
	 */
	public double getOwnPlayerWeight() {
		return own_player_weight_;
	}

	/**
	 * @return the centre weight of the kernel around each enemy player (negative: repels)
	 */
	public double getEnemyPlayerWeight() {
		return enemy_player_weight_;
	}

	/**
	 * @return the centre weight of the kernel around the own setup position (positive: attracts)
	 */
	public double getOwnPositionWeight() {
		return own_position_weight_;
	}

	/**
	 * @return the centre weight of the kernel around the ball (positive: attracts)
	 */
	public double getBallWeight() {
		return ball_weight_;
	}
}
