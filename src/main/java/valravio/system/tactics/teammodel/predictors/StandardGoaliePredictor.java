/*
 * Predicts a goalie's movement for the next cycle. It simulates the player, taken from the
 * previous world state, running toward the goal-tending position of role 1. The target, player and
 * command objects are scratch fields that each call overwrites.
 */
package valravio.system.tactics.teammodel.predictors;

import valravio.system.PlayerCommandContainer;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

public class StandardGoaliePredictor extends AgentPredictor
{
	Vector2D position_ = new Vector2D();
	
	Player simulated_player_ = new Player();
	PlayerCommandContainer command_container_ = new PlayerCommandContainer();
	
	@Override
	protected void initialize(String... args)
	{
		System.out.println("Goalie Predictor for Agent: " + getAbstraction());
	}

	@Override
	public void predictCommand(WorldState ws, WorldState old_ws, PlayerCommandContainer container)
	{
		// Only prints a stack trace; nothing is thrown and the container is left unchanged.
		new UnsupportedOperationException().printStackTrace();		
	}

	@Override
	public void predictMovement(WorldState ws, WorldState old_ws, Vector2D movement)
	{
		// calculate standard position
		PlayerRole goalie = getSingleInstanceStorage().getGameSystem().getRole(1);
		getSingleInstanceStorage().getPositionCalculation().getGoalTendingPosition(position_,goalie,old_ws,false);
		
		// simulate this agent
		old_ws.getPlayer(getAbstraction()).writeInto(simulated_player_);
		
		int intention = 53;
		
		getSingleInstanceStorage().getExecution().runToPosition(simulated_player_,position_.getX(),position_.getY(),intention,command_container_);
		
		// Simulating the main command and then actualizing moves the copied player forward one
		// cycle; its resulting velocity is the predicted movement.
		simulated_player_.simulate(command_container_.getMainCommand(),getSingleInstanceStorage().getServerParameters());
		simulated_player_.actualize(getSingleInstanceStorage().getServerParameters());
		simulated_player_.getVelocity().writeInto(movement);
	}
}
