package valravio.system.tactics.coach;

import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.system.tactics.teammodel.TeamModel;

/**
 * Storage class for the coach context.
 */
public class CoachKnowledge implements SingleInstance {
	/**
	 * Counts substitutions; nothing here resets it, so a new game needs a new instance.
	 */
	protected int num_changes_in_game_ = 0;
	/** The cycle we sent a freeform message last. */
	protected int last_freeform_cycle_ = -1;
	protected String filtered_enemy_team_name_ = null;
	
	private EnemyTeamNameFilter team_name_filter_ = new EnemyTeamNameFilter();
	
	/** The storage containing the player changes. */
	private PlayerExchange player_exchange_;
	private TeamModel team_model_;
	private GameInfo game_info_;

	public void init(SingleInstanceStorage single_instance_storage) {
		player_exchange_ = single_instance_storage.getPlayerExchange();
		team_model_ = single_instance_storage.getTeamModel();
		game_info_ = single_instance_storage.getGameInfo();
	}

	/**
	 * Should be called whenever the coach substitutes a player during
	 * a game.
	 */
	public void changedPlayerDuringGame() {
		num_changes_in_game_++;
	}
	public int numChangesDuringGame() {
		System.out.println("[C] numChangesDuringGame? " + num_changes_in_game_);
		return num_changes_in_game_;
	}
	
	/**
	 * If a specific time has passed, the coach is allowed to send a new
	 * freeform message.
	 * @param cycle The current cycle.
	 * 
	 * @return true If now is a good time for speech.
	 */
	public boolean allowedToSendFreeformMessages(int cycle) {
		// Cycle 0 is always allowed, even right after a message at cycle 0.
		if(cycle == 0)
			return true;
		// Needs a gap of more than 15 cycles: after a message at cycle 100, cycle 116 is the first
		// allowed.
		return cycle - last_freeform_cycle_ > 15;
	}
	public void sentFreeformMessage(int cycle) {
		last_freeform_cycle_ = cycle;
	}
	
	/**
	 * Sets the enemy team name to the internal filter and to the team model.
	 * @param team_name The name to use as the enemy team name.
	 */
	public void setEnemyTeamName(String team_name) {
		// Stores the closest known team name, not the raw one; if no names were loaded this stores
		// the empty string, which still counts as a set name below.
		filtered_enemy_team_name_ = team_name_filter_.filterTeamName(team_name);
		team_model_.setTeams(game_info_.getTeamName(), filtered_enemy_team_name_);
		
		// Generate initial change only after the enemy team name is set.
		try {
			// Must come after setTeams so the change uses the filtered name; failure is only
			// logged, and the name stays set.
			player_exchange_.generateInitialChange(filtered_enemy_team_name_);
		} catch (ValraVioInitialisationException exc) {
			System.err.println(exc.getMessage());
		}
	}

	public String getFilteredEnemyTeamName() {
		return filtered_enemy_team_name_;
	}

	public boolean hasFiltertedTeamName() {
		return filtered_enemy_team_name_ != null;
	}

	public synchronized boolean hasMoreChanges() {
		return player_exchange_.hasMoreChanges();
	}
}
