/*
 * Parses a static formation file: after the "Formation Static" header, eleven lines each give
 * uniform number, role name, x and y, and all of them are attached to a single Formation. The
 * returned list therefore holds exactly one formation whenever parsing succeeds.
 */
package valravio.system.tactics.position.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.position.Formation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.toolkit.math.SafeVector2D;

public class StaticFormationReader extends FormationReader {

	@Override
	protected List<Formation> readFormations(BufferedReader reader, Roles roles) throws IOException, ValraVioInitialisationException {
		readHeaderLine(reader);
		List<Formation> formations = new LinkedList<Formation>();
		// The single formation is built with ball position 0.0, 0.0 because this format carries no
		// ball line.
		Formation formation = new Formation(0.0, 0.0);
		for (int unum = 1 ; unum <= 11 ; unum ++) {
			String position_line = readNextLine(reader);
			String[] position_definition = position_line.split("\\s+");
			// A line such as "2 LeftCentralDefender -20.0 -8.0" splits into the four expected
			// tokens; the role name is resolved without its Role suffix.
			if (position_definition.length != 4) throw new ValraVioInitialisationException("Invalid position definition line.");
			int player_unum = Integer.parseInt(position_definition[0]);
			String role_name = position_definition[1];
			double position_x = Double.parseDouble(position_definition[2]);
			double position_y = Double.parseDouble(position_definition[3]);
			if (player_unum != unum) throw new ValraVioInitialisationException("Unexpected player index %d (expected %d).", player_unum, unum);
			// Each line names its own role, so two lines naming the same role pass the same role
			// instance to the formation twice.
			PlayerRole player_role = roles.getPlayerRoleInstance(role_name);
			SafeVector2D position = new SafeVector2D(position_x, position_y);
			formation.attachFormationPosition(player_role, position);
		}
		// Lines after the eleventh are never read, so trailing content in the file is ignored.
		formations.add(formation);
		return formations;
	}

	private void readHeaderLine(BufferedReader reader) throws IOException, ValraVioInitialisationException {
		readControlLine(reader, "Formation Static");
	}

}
