/*
 * Credits goals to the players who last touched the ball, comparing each world state with the
 * previous one. In generate, the new last-contact set holds the players that kick and could reach
 * the previous ball, or that tackle it with a positive success probability. When the play mode
 * changes into a goal mode, each player in that set is counted as scorer or own-goal scorer
 * according to side. addResults then emits one column per player abstraction with two rows.
 */
package valravio.highlevel.gui.statistics;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class ScoreStatistic extends TableStatistic<String,Integer>
							implements ServerStatistic {
		
	private class GoalsScored {
		int goals_scored = 0;
		int own_goals_scored = 0;
	}
	
	/**
	 * Replaced only when a cycle shows some contact, so it survives touch-free cycles until a
	 * goal.
	 */
	private Collection<Player> last_ball_contact_players_ = new HashSet<Player>();
	
	private Map<Integer, GoalsScored> goals_scored_ = new HashMap<Integer, GoalsScored>();
	
	private WorldState last_world_state_ = null;
	
	public ScoreStatistic() {
		super("score", "Goal Scorer Statistic");
	}
	
	public void generate(WorldState world_state, ServerParameters server_parameters) {
		// The first state only seeds last_world_state_. Contacts are always judged against the
		// ball of the previous state.
		if (last_world_state_ != null) {
			Collection<Player> ball_contact_players = new HashSet<Player>();
			for (Player player : 
				world_state.getKickingPlayers(new LinkedList<Player>())) 
			{
				System.err.println(String.format("%d, Player %d, Type %d, %f",
						world_state.getCycle(),
						player.getAbstraction(),
						player.getPlayerType().getId(),
						player.getPlayerType().getMaxKickDistance(server_parameters)));
				
				if (player.canKick(last_world_state_.getBall(),server_parameters))
					ball_contact_players.add(player);
			}
			
			for (Player player : 
				world_state.getTacklingPlayers(new LinkedList<Player>())) 
			{
				if (player.
					getTackleSuccessProbability(
							last_world_state_.getBall().getPosition(),
							server_parameters) > 0)
				ball_contact_players.add(player);
			}
			
			if (!ball_contact_players.isEmpty()) {
				last_ball_contact_players_.clear();
				last_ball_contact_players_.addAll(ball_contact_players);
			}
			
			
			// Only the transition counts, so a goal mode that lasts many cycles credits the goal
			// once.
			if (world_state.getPlayMode() != last_world_state_.getPlayMode()) {
				if (world_state.getPlayMode().isGoalOwn())
					addScoredForLastBallContactPlayers(true);
				if (world_state.getPlayMode().isGoalEnemy())
					addScoredForLastBallContactPlayers(false);
			}
		}
		
		last_world_state_ = world_state;
	}
	
	/**
	 * Headers and entries both walk the same unchanged map, so the i-th header matches the i-th
	 * cell of each row. Positive abstractions become Left and the rest Right by absolute value, so
	 * -3 becomes Right 3.
	 */
	public void addResults() {
		for (int abstraction : goals_scored_.keySet())
			addHeader(String.format("%s %d", (abstraction > 0) ? "Left" : "Right", Math.abs(abstraction)));
		
		for (GoalsScored goals_scored : goals_scored_.values()) {
			addEntry("Goals scored", goals_scored.goals_scored);
			addEntry("Own goals scored", goals_scored.own_goals_scored);
		}
	}
	
	/**
	 * With goal_left true, which is passed for an own-side goal mode, own players get a goal and
	 * enemy players an own goal; false swaps the roles. Example: if the last contact is own player
	 * 7 and the mode turns to an own goal, player 7's goals_scored becomes 1.
	 */
	private void addScoredForLastBallContactPlayers(boolean goal_left) {
		for (Player player : last_ball_contact_players_) {
			if ((goal_left ? player.isEnemy() : player.isOwn()))
				addOwnScored(player.getAbstraction());
			if ((goal_left ? player.isOwn() : player.isEnemy()) )
				addScored(player.getAbstraction());
		}
	}
	
	private void addScored(int abstraction) {
		getOrCreateGoalsScored(abstraction).goals_scored++;
	}
	
	private void addOwnScored(int abstraction) {
		getOrCreateGoalsScored(abstraction).own_goals_scored++;
	}
	
	/**
	 * Lazily creates a zeroed counter pair, so each abstraction appears once in the table.
	 */
	private GoalsScored getOrCreateGoalsScored(int abstraction) {
		if (!goals_scored_.containsKey(abstraction))
			goals_scored_.put(abstraction, new GoalsScored());
		return goals_scored_.get(abstraction);
	}
}
