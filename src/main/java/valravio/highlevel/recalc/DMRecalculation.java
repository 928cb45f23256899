/*
 * Recomputes a player's per-cycle decisions with two RecalculationAgent instances and compares
 * each with the last originally recorded decision for that cycle.
 * compareOriginalToRecalculatedDecisions uses the agent built on the player log and only collects
 * mismatches into differences_. comparePlayerToServerDecisions uses the agent built on the server
 * log and, for each mismatch, calls findReason. findReason tries the server's ball position, then
 * its velocity, then the whole ball inside the player's state, and stops at the first that makes
 * the player agent give the server's decision. Counts build up in reasons_ and other_counter_, and
 * text in results_, which is appended to temp/reasons.txt; findReason relies on ball_vel_ being
 * created by comparePlayerToServerDecisions first.
 */
package valravio.highlevel.recalc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.gui.RecalculationAgent;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.ValraVioInitialisationException;
import valravio.system.StatisticsCalculationObject;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.ToolkitFile;

public class DMRecalculation
{
	private static final String FULLBALL = "fullball";
	private static final String VELOCITY = "velocity";
	private static final String POS = "position";
	
	private StringBuilder results_;
	
	private ServerReaderHandler player_log_;
	private ServerReaderHandler server_log_;
	
	private Iterable<WorldState> server_world_states_;
	private HashMap<Integer, ArrayList<String>> original_decisions_;
	
	private RecalculationAgent player_agent_;
	private RecalculationAgent server_agent_;

	private ArrayList<DecisionDifference> differences_;
	
	private StatisticsCalculationObject ball_pos_;
	private StatisticsCalculationObject ball_vel_;
	
	/**
	 * Tally per category of how many mismatches that category explained; only the three constant
	 * keys are used.
	 */
	private HashMap<String, Integer> reasons_;
	
	int ball_counter_ = 0;
	/**
	 * Mismatches that none of the three categories explained.
	 */
	int other_counter_ = 0;

	public DMRecalculation(int unr, ServerReaderHandler player_log, ServerReaderHandler server_log, HashMap<Integer, ArrayList<String>> original_decisions)
			throws ValraVioInitialisationException
	{
		this.player_log_ = player_log;
		this.server_log_ = server_log;
		// The iterable is taken once here and reused by every later loop over server states.
		this.server_world_states_ = server_log.getWorldStateIterator();
		this.original_decisions_ = original_decisions;
		// Both agents get the left team name and unr; they differ only in the fourth argument, the
		// player log here and the server log below.
		this.player_agent_ = new RecalculationAgent(server_log.getLeftTeamName(), unr, server_log, player_log);
		this.server_agent_ = new RecalculationAgent(server_log.getLeftTeamName(), unr, server_log, server_log);
		this.differences_ = new ArrayList<DecisionDifference>();
		this.reasons_ = new HashMap<String, Integer>();
		// Seeding each key with zero lets findReason add one to get(category) without meeting a
		// null.
		this.reasons_.put(FULLBALL, 0);
		this.reasons_.put(VELOCITY, 0);
		this.reasons_.put(POS, 0);
		this.results_ = new StringBuilder();
	}
	
	/**
	 * Stores differences in differences_ but prints and writes nothing; cycles without an entry in
	 * original_decisions_ are skipped, and an empty list makes the last-index lookup throw.
	 */
	public void compareOriginalToRecalculatedDecisions()
	{		
		int cycle;
		String original_decision;
		String recalculated_decision;
		
		for (WorldState server_ws: this.server_world_states_)
		{
			cycle = server_ws.getCycle();
			ArrayList<String> original_decisions = this.original_decisions_.get(cycle);
			if (original_decisions == null)
				continue;
			// Only the last decision recorded for the cycle is compared.
			original_decision = original_decisions.get(original_decisions.size()-1);			
			/*
			 * Now recalculate the decision with the player agent.
			 */
			this.player_agent_.recalculateSingleDecision(cycle);
			// The recalculated decision is read back from the agent's storage under the same
			// cycle, again taking the last entry.
			ArrayList<String> recalculated_decisions = this.player_agent_.getStorage().getDecision(cycle);
			recalculated_decision = recalculated_decisions.get(recalculated_decisions.size()-1);

			if (original_decision.equals(recalculated_decision) == false)
			{
				// Note the difference.
				@SuppressWarnings("unused")
				DecisionDifference dd = new DecisionDifference(cycle, original_decision, recalculated_decision);
				this.differences_.add(new DecisionDifference(cycle, original_decision, recalculated_decision));
			}
		}
	}
	
	public void comparePlayerToServerDecisions()
	{		
		int ret;
		
		// The capacity of 6000 matches the cycle bound of the loop below.
		ball_pos_ = new StatisticsCalculationObject("RecalculationBallDist", 6000);
		ball_vel_ = new StatisticsCalculationObject("RecalculationBallVel", 6000);
		
		// Cycles 0 to 5999 are visited regardless of log length; cycles without an entry in
		// original_decisions_ are skipped.
		for (int cycle = 0; cycle < 6000 ; cycle++)
		{
			// The server state is fetched before the skip checks because it is the reference
			// handed to findReason.
			WorldState server_ws = this.server_log_.getWorldStateForCycle(cycle);
			System.out.println("***** CYCLE " + cycle);
			
			ArrayList<String> original_decisions = this.original_decisions_.get(cycle);
			if (original_decisions == null)
				continue;
			String original_decision = original_decisions.get(original_decisions.size()-1);			

			// Cycles the server agent cannot recalculate are dropped without being reported or
			// counted.
			if (this.server_agent_.recalculateSingleDecision(cycle) == false)
				continue;
			
			ArrayList<String> recalculated_decisions = this.server_agent_.getStorage().getDecision(cycle);
			String recalculated_decision = recalculated_decisions.get(recalculated_decisions.size()-1);

			if (original_decision.equals(recalculated_decision) == false)
			{
				results_.append(new DecisionDifference(cycle, original_decision, recalculated_decision).toString() + "\n");

				/**
				 * Now try to find a reason for the difference with the player world state
				 */
				ret = findReason(cycle, recalculated_decision, server_ws, this.player_log_.getWorldStateForCycle(cycle), POS);
				// Categories are tried in the order position, velocity, full ball, and a later one
				// runs only when the earlier one returned 0. Each mismatch therefore counts once:
				// if the server position alone reproduces the decision, velocity is never tried.
				if (ret == 0)
				{
					ret = findReason(cycle, recalculated_decision, server_ws, this.player_log_.getWorldStateForCycle(cycle), VELOCITY);
					if (ret == 0)
					{
						ret = findReason(cycle, recalculated_decision, server_ws, this.player_log_.getWorldStateForCycle(cycle), FULLBALL);
						if (ret == 0)
						{
							other_counter_++;
							results_.append("Something else was the reason.\n");
						}
					}
				}
			}
		}
		
		System.out.println("REASONS: ");
		System.out.println(this.reasons_.get(POS) + "-times the position was the reason.");
		System.out.println(this.reasons_.get(VELOCITY) + "-times the velocity was the reason.");
		System.out.println(this.reasons_.get(FULLBALL) + "-times the fullball was the reason.");
		System.out.println(other_counter_ + "-times something else was the reason.");
		
		System.out.println("Ball-Velocity Distance: ");
		System.out.println(ball_vel_.toString());
		
		results_.append("REASONS: \n");
		results_.append(this.reasons_.get(POS) + "-times the position was the reason.\n");
		results_.append(this.reasons_.get(VELOCITY) + "-times the velocity was the reason.\n");
		results_.append(this.reasons_.get(FULLBALL) + "-times the fullball was the reason.\n");
		results_.append(other_counter_ + "-times something else was the reason.\n");
		results_.append("\n");
		
		results_.append("Ball-Velocity Distance: \n");
		results_.append(ball_vel_.toString());
		
		// The relative path resolves against the working directory, and appending means repeated
		// runs add to the file instead of replacing it.
		File file_handle = new File("temp/reasons.txt");
		ToolkitFile.append(file_handle, results_.toString());

		System.out.println("Wrote file.");
	}
	
	/** 
	 * Compare the server recalculated decision against the one recalculated from the
	 * player world state when given the server ball state (or part of it).
	 * If both decisions match, the given category is counted as the reason for
	 * the difference.
	 * 
	 * @param cycle
	 * @param server_recalculated_decision
	 * @return 1 if the category explains the difference, otherwise 0
	 */
	public int findReason(int cycle, String server_recalculated_decision, WorldState server_ws, WorldState player_ws, String category)
	{
		WorldState new_player_ws = new WorldState();
		// Ball data is overwritten on new_player_ws, the state filled from player_ws, so player_ws
		// stays as the reference for the velocity distance below.
		player_ws.writeInto(new_player_ws);
		
		// The server play mode is set in every category, so a play-mode difference alone is never
		// reported as the reason.
		new_player_ws.setPlayMode(server_ws.getPlayMode().getPlayMode(), 0);
		
		// Any other category string leaves the ball unchanged and tests only the play-mode
		// substitution.
		if (category.equals(FULLBALL))
			new_player_ws.setBall(server_ws.getBall());
		else if (category.equals(VELOCITY))
			new_player_ws.getBall().setVelocity(server_ws.getBall().getVelocity());
		else if (category.equals(POS))
			new_player_ws.getBall().setPosition(server_ws.getBall().getPosition());
		
		/*
		 * Now recalculate the decision with the modified player world state.
		 */
		this.player_agent_.recalculateSingleDecision(cycle, server_ws.getPlayMode(), new_player_ws);
				
		ArrayList<String> player_recalculated_decisions = this.player_agent_.getStorage().getDecision(cycle);
		// The decision just produced is read back from storage under the same cycle, taking the
		// last entry.
		String player_recalculated_decision = player_recalculated_decisions.get(player_recalculated_decisions.size()-1);
		
		if (server_recalculated_decision.equals(player_recalculated_decision))
		{
			this.reasons_.put(category, this.reasons_.get(category) + 1);
			results_.append("Difference was due to " + category + ".\n");
			
			if (category.equals(VELOCITY)) {
				// Only velocity matches feed ball_vel_, recording how far the player's own ball
				// velocity was from the server velocity that fixed the decision.
				this.ball_vel_.update(player_ws.getBall().getVelocity().distance(new_player_ws.getBall().getVelocity()));
			}
			
			return 1;
		}
		
		return 0;
	}

	/**
	 * Holds a cycle with its original and recalculated decision strings for reporting.
	 */
	private class DecisionDifference
	{
		private int cycle_;
		private String was_;
		private String now_;
		
		public DecisionDifference(int cycle, String was, String now)
		{
			this.cycle_ = cycle;
			this.was_ = was;
			this.now_ = now;
		}
		
		@Override
		public String toString()
		{
			// For cycle 12 with "kick" and "dash" this gives: Cycle 12: 'kick' now 'dash
			return "Cycle " + this.cycle_ + ": '" + was_ + "' now '" + now_;
		}
	}
}
