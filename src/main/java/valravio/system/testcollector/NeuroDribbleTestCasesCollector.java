/*
 * Turns the saved states of dribble-kick automata into a Matlab script that appends rows to two
 * matrices, X_Kick and X_Dash. Each row holds the command parameters followed by world-state
 * features of the player bound to X. It relies on the superclass fields commands_ and
 * world_states_, both looked up by state time, and on a shared scratch vector for angles.
 */
package valravio.system.testcollector;

import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.components.Automaton;
import valravio.highlevel.system.components.AutomatonWorldState;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.ProgramArgument;
import valravio.system.command.Dash;
import valravio.system.command.Kick;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

public class NeuroDribbleTestCasesCollector extends NeuroTestCasesCollector {
	public NeuroDribbleTestCasesCollector(final HashMap<String, ProgramArgument> program_arguments)
			throws ValraVioInitialisationException {
		super(program_arguments);
		final ArrayList<String> automaton_files = new ArrayList<String>();
		automaton_files.add("dribbleKick.xml");
		setAutomata(automaton_files);
	}

	@Override
	protected void finishMatlabCode(StringBuilder builder) {
		// printMatlabCode already closes each matrix, so the script needs no further bracket.
	}

	@Override
	protected void printMatlabCode(ArrayList<Automaton> automata, StringBuilder builder) {
		StringBuilder kick_builder = new StringBuilder();
		StringBuilder dash_builder = new StringBuilder();
		boolean first_kick = true;
		boolean first_dash = true;

		// "[X_Kick;" stacks the new rows below whatever X_Kick already holds in the Matlab
		// workspace.
		kick_builder.append("X_Kick = [X_Kick;\n");
		dash_builder.append("X_Dash = [X_Dash;\n");
		String X = "X";
		System.out.println("print Matlab code " + automata.size());
		for (Automaton automaton : automata) {
			// Abstraction id of the player bound to X, used to look up both its command and its
			// player data.
			int player = automaton.getUnification(X);
			for (AutomatonWorldState state : automaton.getSavedStates()) {
				int time = state.getTime();
				PlayerCommandContainer container = commands_.get(time).get(player);
				WorldState ws = world_states_.get(time);
				System.out.println("time " + time + " player " + player + " command " + container.getMainCommand() + " state id " + state.getId());
				// State 0 rows are treated as kicks; states 1 and 2 give a dash row only when the
				// main command is a Dash.
				if (state.getId() == 0) {
					// Rows are separated by ";\n" only between rows, so the first row has no
					// leading separator.
					if (first_kick)
						first_kick = false;
					else
						kick_builder.append(';').append('\n');
					addKick((Kick) container.getMainCommand(), kick_builder);
					addWorldState(ws, player, kick_builder);
				} else if ((state.getId() == 1 || state.getId() == 2) && container.getMainCommand() instanceof Dash) {
					if (first_dash)
						first_dash = false;
					else
						dash_builder.append(';').append('\n');
					addDash((Dash) container.getMainCommand(), dash_builder);
					addWorldState(ws, player, dash_builder);
				}
			}
		}
		// A blank line separates this output from earlier content in the builder.
		if (builder.length() != 0)
			builder.append('\n').append('\n');
		
		// Closing bracket and semicolon end each matrix assignment, even when it has no rows.
		kick_builder.append(']').append(';');
		dash_builder.append(']').append(';');
		builder.append(kick_builder);
		builder.append('\n').append('\n');
		builder.append(dash_builder);
		builder.append('\n').append('\n');
	}

	/**
	 * Kick rows start with power and direction; the trailing comma lets the world-state columns
	 * follow.
	 */
	private void addKick(Kick kick, StringBuilder builder) {
		builder.append(kick.getPower());
		builder.append(',').append(' ');
		builder.append(kick.getDirection());
		builder.append(',').append(' ');
	}

	private void addDash(Dash dash, StringBuilder builder) {
		builder.append(dash.getPower());
		builder.append(',').append(' ');
	}

	/**
	 * Column order: ball position, ball velocity, player position, player velocity, body facing,
	 * angle to ball, angle to enemy goal, each enemy position, each other teammate's position, and
	 * stamina, with two columns for each vector. For example, with 11 enemies and 10 other
	 * teammates this gives 14 + 22 + 20 + 1 = 57 columns, plus 2 for a kick.
	 */
	private void addWorldState(WorldState ws, int abstraction, StringBuilder builder) {
		Ball ball = ws.getBall();
		Player player = ws.getPlayer(abstraction);
		double angle = player.getBodyAngleToPoint(ball.getPosition());
		
		double goal_angle = player.getBodyAngleToPoint(FieldLocations.getEnemyGoal());
		
		addVector(ball.getPosition(), builder, true);
		addVector(ball.getVelocity(), builder, true);
		addVector(player.getPosition(), builder, true);
		addVector(player.getVelocity(), builder, true);
		addAngle(builder, player.getBodyFacingDirection(), true);
		addAngle(builder, angle, true);
		addAngle(builder, goal_angle, true);
		for (Player enemy : ws.getEnemyPlayers()) {
			addVector(enemy.getPosition(), builder, true);
		}
		for (Player own : ws.getOwnPlayers()) {
			// Uniform numbers are compared to skip the player itself.
			if(own.getUniformNumber() != player.getUniformNumber())
				addVector(own.getPosition(), builder, true);
		}
		// Stamina comes last with no trailing comma, which ends the row.
		builder.append(Calculation.round(player.getStaminaAmount()));
	}

	/**
	 * Angles are written as a unit vector, so angles near the wrap-around point still give close
	 * values.
	 */
	private void addAngle(StringBuilder builder, double angle, boolean final_comma) {
		dummy_vector_.setPolarCoordinates(1.0, angle);
		addVector(dummy_vector_, builder, final_comma);
	}

	private void addVector(SafeVector2D vector, StringBuilder builder, boolean final_comma) {
		// Each component is rounded to 4 decimals.
		builder.append(Calculation.round(vector.getX(), 4));
		builder.append(',').append(' ');
		builder.append(Calculation.round(vector.getY(), 4));
		if (final_comma)
			builder.append(',').append(' ');
	}

}
