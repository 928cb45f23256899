package valravio.system.tactics.position;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

/**
 * Reuses the defender logic with the ball's x as the line and no enemy marking.
 */
public class MidfielderPositionCalculation extends DefenderPositionCalculation {

	/**
	 * The number of the first midfielder.
	 */
	private static final int FIRST_MIDFIELDER_UNUM = 6;

	/**
	 * The number of Midfielders playing.
	 */
	private int number_of_midfielders_;

	@Override
	protected Player getClosestEnemyWithinSector(SafeVector2D left, SafeVector2D right, Player[] enemies) {
		// Always null, so midfielders never pick an enemy to mark within a sector.
		return null;
	}
	
	/**
	 * Standard constructor.
	 * 
	 * @param server_parameters the current server parameters.
	 * @param number_of_midfielders the number of midfielders playing.
	 */
	public MidfielderPositionCalculation(ServerParameters server_parameters, int number_of_midfielders) {
		super(server_parameters, number_of_midfielders);

		number_of_midfielders_ = number_of_midfielders;
	}

	@Override
	protected double calculateDefenseLine(Ball ball, Player enemies[]) {
		return ball.getPosition().getX();
	}

	@Override
	protected int getDefenderIndex(int abstraction) {
		// Midfielders have unums 6 to 6 + count - 1; e.g. unum 8 gives index 2.
		int midfielder = abstraction - FIRST_MIDFIELDER_UNUM;

		assert midfielder >= 0;
		assert midfielder < number_of_midfielders_;

		return midfielder;
	}

}
