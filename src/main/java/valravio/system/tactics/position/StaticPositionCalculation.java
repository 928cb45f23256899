package valravio.system.tactics.position;

import java.io.File;
import java.util.List;

import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.position.reader.StaticFormationReader;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

/**
 * Strategic position calculation. The coordinates of the robots in
 * the formation are read from an xml file. The robot positions are
 * fixed, since it refers directly to each robot.
 * Therefore, the calculatePosition method from the interface is not used.
 *
 */
public class StaticPositionCalculation extends StrategicPositionCalculation {

	/**
	 * formation to be used.
	 */
	private Formation formation_;

	/**
	 * Create new formation. Read the formation
	 * from the file using StaticFormationReader.
	 *
	 * @param formation_config_filename formation file
	 * @param roles current role configuration
	 * @throws ValraVioInitialisationException thrown when formation cannot be loaded
	 */
	public StaticPositionCalculation(final String formation_config_filename, final Roles roles) throws ValraVioInitialisationException {
		super(roles);		
		formation_ = loadFormation(formation_config_filename, roles);
	}

	/**
	 * Create a static position calculation
	 *
	 * @param formation the formation
	 * @param roles the current configuration of roles
	 */
	public StaticPositionCalculation(final Formation formation, final Roles roles) {
		super(roles);
		formation_ = formation;
	}

	/**
	 * Read the formation from a file.
	 * 
	 * @param formation_config_filename formation file
	 * @param roles the current configuration of roles
	 * @return the formation specified in the file
	 * @throws ValraVioInitialisationException thrown when formations cannot be read
	 */
	protected Formation loadFormation(final String formation_config_filename, final Roles roles) throws ValraVioInitialisationException {
		// A fresh reader per call; only the first formation in the file is kept and any others are
		// ignored.
		List<Formation> formations =
			new StaticFormationReader().load(new File(formation_config_filename), roles);
		// An empty file list throws IndexOutOfBoundsException here.
		return formations.get(0); // Use first formation defined in the file
	}

	/**
	 * Nothing depends on the ball, so the base class's cache check has no effect here.
	 */
	@Override
	protected void calculatePositions(final Ball ball) {
		// positions are fixed, nothing to calculate
	}

	/**
	 * Get strategic position for a player
	 * 
	 * @param target position will be placed in this container
	 * @param role the role of the player
	 */
	@Override
	protected void strategicPosition(final Vector2D target, final PlayerRole role) {
		assert target != null;
		assert role != null;
		// A role missing from the formation is not handled here; whatever getPositionForPlayer
		// returns is written as is.
		formation_.getPositionForPlayer(role).writeInto(target);
	}

}
