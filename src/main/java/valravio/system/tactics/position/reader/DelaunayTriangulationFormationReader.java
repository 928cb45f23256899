/*
 * Parses a text formation file into a list of Formation samples, each pairing a ball position with
 * positions for eleven roles. readFormations expects, after blank and comment lines are skipped,
 * the header, a Begin Roles block naming one role per uniform number 1 to 11, a Begin Samples line
 * giving values per sample and the sample count, that many sample blocks, and End Samples.
 * readRoles builds a list indexed by uniform number minus one, which readFormation uses to attach
 * each position to its role, so roles must be read before any sample.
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

public class DelaunayTriangulationFormationReader extends FormationReader {

	@Override
	protected List<Formation> readFormations(BufferedReader reader, Roles roles) throws IOException, ValraVioInitialisationException {
		readHeaderLine(reader);
		List<PlayerRole> mapping = readRoles(reader, roles);
		List<Formation> formations = new LinkedList<Formation>();
		String begin_samples_line = readNextLine(reader);
		String[] samples_definition = begin_samples_line.split("\\s+");
		// The line must split into exactly four tokens, e.g. "Begin Samples 2 128"; tokens 2 and 3
		// are parsed below, and a non-numeric token raises NumberFormatException, which load turns
		// into an initialisation exception.
		if (! (samples_definition.length == 4 && samples_definition[0].equals("Begin") && samples_definition[1].equals("Samples"))) {
			throw new ValraVioInitialisationException("Invalid samples definition line.");
		}
		int values_per_sample_count = Integer.parseInt(samples_definition[2]);
		int samples_count = Integer.parseInt(samples_definition[3]);
		// Only two values per sample are accepted, matching the two coordinates readFormation
		// parses from each ball and position line.
		if (values_per_sample_count != 2) throw new ValraVioInitialisationException("Invalid sample definition line.");
		// Exactly samples_count formations are read; a count of zero or less skips the loop and
		// returns an empty list, leaving End Samples as the next expected line.
		for (int i = 0 ; i < samples_count ; i ++) {
			Formation formation = readFormation(reader, mapping);
			formations.add(formation);
		}
		readControlLine(reader, "End Samples");
		return formations;
	}

	private void readHeaderLine(BufferedReader reader) throws IOException, ValraVioInitialisationException {
		readControlLine(reader, "Formation DelaunayTriangulation 2");		
	}

	private List<PlayerRole> readRoles(BufferedReader reader, Roles roles) throws IOException, ValraVioInitialisationException {
		List<PlayerRole> mapping = new LinkedList<PlayerRole>();
		readControlLine(reader, "Begin Roles");
		// Role lines must come in uniform order 1 to 11; each name is resolved through
		// Roles.getPlayerRoleInstance, which appends "Role", so "Goalie" matches GoalieRole and an
		// unknown name aborts loading.
		for (int unum = 1 ; unum <= 11 ; unum ++) {
			String role_definition_line = readNextLine(reader);
			String[] role_definition = role_definition_line.split("\\s+");
			if (role_definition.length != 2) throw new ValraVioInitialisationException("Invalid role definition line.");
			int role_unum = Integer.parseInt(role_definition[0]);
			String role_name = role_definition[1];
			if (role_unum != unum) throw new ValraVioInitialisationException("Unexpected role index %d (expected %d).", role_unum, unum);
			// The list position equals unum minus 1, which readFormation relies on when looking up
			// the role for each position line.
			mapping.add(roles.getPlayerRoleInstance(role_name));
		}
		readControlLine(reader, "End Roles");
		return mapping;
	}

	private Formation readFormation(BufferedReader reader, List<PlayerRole> mapping) throws IOException, ValraVioInitialisationException {
		String ball_line = readNextLine(reader);
		String[] ball_definition = ball_line.split("\\s+");
		// Each sample starts with a line like "Ball 10.0 -5.0", whose two coordinates are passed
		// to the Formation constructor.
		if (!(ball_definition.length == 3 && ball_definition[0].equals("Ball"))) {
			throw new ValraVioInitialisationException("Invalid ball definition line.");
		}
		double ball_x = Double.parseDouble(ball_definition[1]);
		double ball_y = Double.parseDouble(ball_definition[2]);
		Formation formation = new Formation(ball_x, ball_y);
		for (int unum = 1 ; unum <= 11 ; unum ++) {
			String position_line = readNextLine(reader);
			String[] position_definition = position_line.split("\\s+");
			if (position_definition.length != 3) {
				throw new ValraVioInitialisationException("Invalid position definition line.");
			}
			int player_unum = Integer.parseInt(position_definition[0]);
			double position_x = Double.parseDouble(position_definition[1]);
			double position_y = Double.parseDouble(position_definition[2]);
			// The number must match the loop counter, so position lines out of order are rejected
			// rather than reordered.
			if (player_unum != unum) {
				throw new ValraVioInitialisationException("Unexpected player index %d (expected %d).", player_unum, unum);
			}
			PlayerRole player_role = mapping.get(unum - 1);
			SafeVector2D position = new SafeVector2D(position_x, position_y);
			formation.attachFormationPosition(player_role, position);
		}
		return formation;
	}

}
