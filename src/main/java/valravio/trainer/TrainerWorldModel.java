/*
 * Holds what the trainer knows about the game: the latest TrainerInfo and its cycle, the coach
 * vision, game info and a command container, and forwards play-mode changes to the synchronisation
 * object.
 */
package valravio.trainer;

import valravio.system.GameInfo;
import valravio.system.TrainerCommandContainer;
import valravio.system.server.TrainerInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.synchronisation.Synchronisation;
import valravio.system.worldmodel.WorldState;

/**
 * This class handles the trainer world model.
 * 
 */
public class TrainerWorldModel {
	
	private CoachVision coach_vision_;
	private GameInfo game_info_;
	private WorldState world_state_;
	private TrainerInfo trainer_info_;
	private TrainerCommandContainer trainer_command_container_;
	private Synchronisation synchronisation_;

	private int cycle_;

	public TrainerWorldModel(GameInfo game_info, CoachVision cv, Synchronisation sync) {
		game_info_ = game_info;
		coach_vision_ = cv;
		trainer_command_container_ = new TrainerCommandContainer();
		// -1 marks that no TrainerInfo has arrived yet; update replaces it with the received
		// cycle.
		cycle_ = -1;
		synchronisation_ = sync;
	}

	public int getCycle() {
		return cycle_;
	}

	public void setCoachVision(CoachVision cv) {
		coach_vision_ = cv;
	}

	public CoachVision getCoachVision() {
		return coach_vision_;
	}

	public GameInfo getGameInfo() {
		return game_info_;
	}

	public WorldState getWorldState() {
		return world_state_;
	}
	
	public void playModeChanged() {
		synchronisation_.playModeChanged();
	}

	public void update(TrainerInfo trainer_info) {
		trainer_info_ = trainer_info;
		cycle_ = trainer_info_.getCycle();
	}

	public TrainerInfo getTrainerInfo() {
		// Fetching the info also refreshes the stored coach vision from it, so getCoachVision
		// reflects the last info fetched; before any update trainer_info_ is null and this throws.
		coach_vision_ = trainer_info_.getCoachVision();
		return trainer_info_;
	}

	public TrainerCommandContainer getTrainerCommandContainer() {
		return trainer_command_container_;
	}
}
