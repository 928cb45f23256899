package valravio.highlevel.gui.statistics;

import java.util.List;
import java.util.Vector;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * A class to return the running distance.
 *
 */
public class RunningDistanceStatistic extends TableStatistic<String,String> implements ServerStatistic
{
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	//////////////// INNER CLASS

	/**
	 * An inner class to collect data to a
	 * certain abstraction.
	 */
	private class Result
	{
		/**
		 * Per-player accumulator, keyed by abstraction.
		 */
		private String header_;
		private int abstraction_;
		private double play_on_distance_;
		private double non_play_on_distance_;
		private int detected_moves_count_;
		private Vector2D current_position_;
		/**
		 * These two hold the positions of consecutive calls; both start at the zero vector.
		 */
		private Vector2D last_position_;

		private Result (final String header,
                        final int abstraction)
		{
			play_on_distance_ = 0.0d;
			non_play_on_distance_ = 0.0d;
			detected_moves_count_ = 0;
			current_position_ = new Vector2D ();
			last_position_ = new Vector2D ();
			header_ = header;
			abstraction_ = abstraction;
		}
	}

	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	//////////////// ATTRIBUTES

	private List<Result> results_;

	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	//////////////// CONSTRUCTORS

	/**
	 * Creates a new RunningDistanceStatistic.
	 * @param left_team Determining if we want the statistic for left or right team.
	 */
	public RunningDistanceStatistic (final boolean left_team)
	{
		super ("running_distance",
				"Running Distance Statistic " + (left_team ? "Left" : "Right") + " Team");

		// A Vector is used here, so access to results is synchronized.
		results_ = new Vector<Result>();

		WorldState world_state = new WorldState ();
		String team = left_team ? "Left" : "Right";
		// A fresh WorldState is used only to list the players of one side and their abstractions.
		Player[] players = left_team ? world_state.getOwnPlayers () : world_state.getEnemyPlayers ();
		for (Player player : players)
		{
			// The header is the side and uniform number, e.g. "Left 7".
			Result result = new Result (team + " " + player.getUniformNumber(), player.getAbstraction ());
			results_.add (result);
		}
	}

	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	//////////////// METHODS

	/**
	 * Generates the statistics for every player.
	 *
	 * @param world_states Current world state.
	 * @param parameters Server parameters.
	 */
	public void generate (final WorldState world_states,
                          final ServerParameters parameters)
	{
		// Expects one call for each server cycle, in cycle order, since each call measures the
		// step since the previous call.
		for (Result result : results_)
		{
			generateForPlayer (world_states, parameters, result);
		}
	}

	/**
	 * Generates the statistics data for one player.
	 *
	 * @param world_state Current world state.
	 * @param parameters Server parameters.
	 * @param result Result object for the player
	 */
	private void generateForPlayer (final WorldState world_state,
			                        final ServerParameters parameters,
			                        final Result result)
	{
		// The old current position is moved to last before the new one is stored, so the order of
		// these lines matters.
		Player player = world_state.getPlayer (result.abstraction_);
		result.current_position_.writeInto (result.last_position_);
		player.getPosition ().writeInto (result.current_position_);
		// On the first call last is still the zero vector, so this distance is measured from the
		// origin.
		double current_distance = result.current_position_.distance (result.last_position_);
		// Steps faster than the maximum player speed are counted as moves, not as running.
		if (current_distance < (player.getPlayerType ().getPlayerSpeedMax () * 1.05))
		{
			// Steps below the limit count as running: with speed max 1.05 the limit is 1.1025 per
			// cycle.
			if (world_state.getPlayMode ().isPlayOn ())
				result.play_on_distance_ += current_distance;
			else
				result.non_play_on_distance_ += current_distance;
		}
		else
		{
			// Larger jumps only raise the count of detected moves.
			result.detected_moves_count_ += 1;
		}
	}

	/**
	 * This method adds the result to the output table.
	 */
	public void addResults ()
	{
		// Totals cover every player on this side; there is no total for detected moves.
		double sum_of_play_on_distances = 0.0d;
		double sum_of_non_play_on_distances = 0.0d;
		for (Result result : results_)
		{
			addHeader (result.header_);
			addEntry ("Running Distance", String.format ("%.2f", result.play_on_distance_));
			addEntry ("Non Play On Distance", String.format ("%.2f", result.non_play_on_distance_));
			addEntry ("Sum Of Distances", String.format ("%.2f", result.play_on_distance_ + result.non_play_on_distance_));
			addEntry ("Detected Moves", String.format ("%d", result.detected_moves_count_));
			sum_of_play_on_distances += result.play_on_distance_;
			sum_of_non_play_on_distances += result.non_play_on_distance_;
		}
		addHeader ("Sum");
		addEntry ("Running Distance", String.format ("%.2f", sum_of_play_on_distances));
		addEntry ("Non Play On Distance", String.format ("%.2f", sum_of_non_play_on_distances));
		addEntry ("Sum Of Distances", String.format ("%.2f", sum_of_play_on_distances + sum_of_non_play_on_distances));
		// Written as "-" because moves are not summed.
		addEntry ("Detected Moves", "-");
	}
}
