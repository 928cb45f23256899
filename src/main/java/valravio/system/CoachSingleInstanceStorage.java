/*
 * Extends the shared single instance storage with objects only the coach uses. Coach passes an
 * instance of it to its superclass constructor, and Coach.run and CoachShutdownHook read the coach
 * knowledge, player type analyzer, world model pre-evaluation and gateway back out of it.
 * createAndRegisterSingleInstances creates each extra object once and registers it next to the
 * base objects, and the getters return those fields. Conditions are replaced by a CoachConditions
 * instance, which getConditions returns, so callers of the base getter receive the coach variant.
 */
package valravio.system;

import valravio.system.lowlevel.conditions.CoachConditions;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.tactics.coach.CoachKnowledge;
import valravio.system.tactics.coach.GoalKickPositionAnalysis;
import valravio.system.tactics.coach.WorldModelPreEvaluation;
import valravio.system.tactics.coach.htplayers.analyzer.PlayerTypeAnalyzer;
import valravio.system.tactics.coach.opponent.formation.OpponentFormationDetection;
import valravio.system.tactics.communication.coach.FreeformMessageQueue;

public class CoachSingleInstanceStorage
  extends SingleInstanceStorage 
{
	
	private CoachConditions coach_conditions_;
	private GoalKickPositionAnalysis goal_kick_position_analysis_;
	private CoachKnowledge coach_knowledge_;
	private PlayerTypeAnalyzer player_type_analyzer_;
	private FreeformMessageQueue freeform_message_queue_;
	private WorldModelPreEvaluation world_model_pre_evaluation_;
	private OpponentFormationDetection opponent_formation_detection_;
	
	/**
	 * The fields stay null until createAndRegisterSingleInstances and createAndRegisterConditions
	 * have run.
	 */
	public CoachSingleInstanceStorage()
	{ }

	@Override
	protected void createAndRegisterSingleInstances()
	{
		
		// The base objects are created and registered before any of the coach objects.
		super.createAndRegisterSingleInstances();
		
		goal_kick_position_analysis_ = new GoalKickPositionAnalysis();
		registerSingleInstanceObject(goal_kick_position_analysis_);
		
		coach_knowledge_ = new CoachKnowledge();
		registerSingleInstanceObject(coach_knowledge_);
		
		player_type_analyzer_ = new PlayerTypeAnalyzer();
		registerSingleInstanceObject(player_type_analyzer_);

		freeform_message_queue_ = new FreeformMessageQueue();
		registerSingleInstanceObject(freeform_message_queue_);
		
		world_model_pre_evaluation_ = new WorldModelPreEvaluation();
		registerSingleInstanceObject(world_model_pre_evaluation_);		
		
		opponent_formation_detection_ = new OpponentFormationDetection();
		registerSingleInstanceObject(opponent_formation_detection_);	
	}
	
	@Override
	public
	void
	createAndRegisterConditions()
	{
		
		// There is no super call, so only the coach conditions are created and registered here, in
		// place of the base ones.
		coach_conditions_ = new CoachConditions();
		registerSingleInstanceObject(coach_conditions_);
		
	} //End of createAndRegisterConditions
	
	@Override
	public
	Conditions
	getConditions()
	{
		
		return coach_conditions_;
		
	} //End of getConditions
	
	public CoachConditions getCoachConditions()
	{
		return coach_conditions_;
	}
	
	public GoalKickPositionAnalysis getGoalKickPositionAnalysis()
	{
		return goal_kick_position_analysis_;
	}

	public CoachKnowledge getCoachKnowledge()
	{
		return coach_knowledge_;
	}
	
	public PlayerTypeAnalyzer getPlayerTypeAnalyzer()
	{
		return player_type_analyzer_;
	}

	
	public FreeformMessageQueue getFreeformMessageQueue()
	{
		return freeform_message_queue_;
	}
	
	public WorldModelPreEvaluation getWorldModelPreEvaluation()
	{
		return world_model_pre_evaluation_;
	}
	
} //End of CoachSingleInstanceStorage
