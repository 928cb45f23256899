/*
 * Reads each log file in a directory and collects the world states that count as offensive, filed
 * under the log's file name. run loads one log at a time into the shared fields
 * server_world_states_ and server_parameters_, then getSituationForSketches filters that log's
 * states through isOffensive. isOffensive feeds each state to a ConcreteAgent and asks its
 * conditions gateway, adding fixed ball-position bounds. getGoalSituations, isGoalCycle,
 * analyzeSituation, whoHasBall and hasBall read the same fields, so a log must be loaded by run
 * before they are called.
 */
package valravio.system.highlevel.system;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.system.ConcreteAgent;
import valravio.system.ValraVioInitialisationException;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * To choose WorldStates which are helpful as start situations for sketches,
 * keep in mind the scans on simStates, e.g.: if we have 2 identical simStates,
 * the foci of identical actions would not be visible
 * 
 */
public class WorldStatesForSketchGeneration
{

	/**
	 * States of the log currently being processed, replaced on each file; keyed by the integers
	 * that getGoalSituations and isGoalCycle step through.
	 */
	Map <Integer, WorldState> server_world_states_ = null;

	/**
	 * Parameters of the same log; hasBall takes the maximum kick distance from them.
	 */
	ServerParameters server_parameters_ = null;

	private ArrayList <TacticalSituation> allTacticalSituations_ = new ArrayList <TacticalSituation>();

	private static final int CYCLES_BEFORE_GOAL = 40;

	/**
	 * Marker that whoHasBall returns when no own player is in kick range; analyzeSituation skips
	 * it.
	 */
	private static final int FAIL = 13;

	private static final boolean DEBUG = true;


	/**
	 * One agent is reused for all states, so each isOffensive call overwrites its world state; the
	 * result follows the map's iteration order.
	 */
	private
			ArrayList <WorldState> getSituationForSketches () throws ValraVioInitialisationException
	{

		ArrayList <WorldState> worldstates = new ArrayList <WorldState>();
		worldstates = null;
		worldstates = new ArrayList <WorldState>();

		ConcreteAgent concreteAgent = new ConcreteAgent("ValraVio", 1, "others");

		for (WorldState ws: server_world_states_.values())
		{
			if (isOffensive(ws, concreteAgent))
			{
				worldstates.add(ws);
			}
		}

		return worldstates;
	}


	private
			ArrayList <WorldState> getGoalSituations () throws ValraVioInitialisationException
	{

		ArrayList <WorldState> situations = new ArrayList <WorldState>();

		ConcreteAgent concreteAgent = new ConcreteAgent("ValraVio", 1, "others");

		// A goal at seek is used only when seek > CYCLES_BEFORE_GOAL, so seek - i stays at 1 or
		// above; for example seek 41 looks back at states 1 to 40.
		for (int seek = 1; seek < server_world_states_.size(); seek++)
		{

			if (isGoalCycle(seek) && seek > CYCLES_BEFORE_GOAL)
			{

				ArrayList <WorldState> worldstates = new ArrayList <WorldState>();

				for (int i = CYCLES_BEFORE_GOAL; i > 0; i--)
				{

					WorldState current_worldstate = server_world_states_.get(seek - i);

					if (isOffensive(current_worldstate, concreteAgent))
					{
						worldstates.add(current_worldstate);
					}
				}

				System.out.println("worldstates.size() = " + worldstates.size());

				ArrayList <WorldState> final_worldstates = new ArrayList <WorldState>();

				Random rand = new Random();

				int rndNr;

				// Pick three distinct random worldstates if there are more
				// than three
				if (worldstates.size() > 3)
				{

					// A repeated draw undoes the step with i--, so exactly three distinct indices
					// are picked; with 5 states the remainder gives indices 0 to 4.
					ArrayList <Integer> usedNumbers = new ArrayList <Integer>();

					for (int i = 0; i < 3; i++)
					{

						rndNr = Math.abs(rand.nextInt()) % worldstates.size();

						if (!usedNumbers.contains(rndNr))
						{
							final_worldstates.add(worldstates.get(rndNr));
							usedNumbers.add(rndNr);
							System.out.println("RND: " + rndNr);
						}
						else
						{
							i--;
						}

					}
				}
				else
				{
					// With three or fewer, every offensive state is kept in look-back order.
					final_worldstates = worldstates;
				}

				situations.addAll(final_worldstates);
			}
		}
		return situations;
	}


	/**
	 * Marks the first state of an enemy kick-off: true only when state seek is an enemy kick-off
	 * and state seek - 1 exists and is not; a missing state gives false.
	 */
	private boolean isGoalCycle (int seek)
	{
		WorldState ws = server_world_states_.get(seek);
		if (ws == null)
		{
			return false;
		}
		if (ws.getPlayMode().isKickOffEnemy())
		{
			if (seek - 1 < 0)
			{
				return false;
			}
			WorldState prev = server_world_states_.get(seek - 1);
			if (prev == null)
			{
				return false;
			}
			if (!prev.getPlayMode().isKickOffEnemy())
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Records only changes of the ball holder, so holders 3, 3, FAIL, 5 give abstractions [3, 5]
	 * with the positions where each first held the ball.
	 */
	private TacticalSituation
			analyzeSituation (ArrayList <WorldState> situation)
	{

		int currentPlayer = FAIL;

		TacticalSituation tacticalSituation = new TacticalSituation ();

		ArrayList <SafeVector2D> playerWithBallPositions = new ArrayList <SafeVector2D>();
		ArrayList <Integer> playerAbstractions = new ArrayList <Integer>();

		for (WorldState world_state: situation)
		{

			int newCurrentPlayer = whoHasBall(world_state);

			if (newCurrentPlayer != FAIL && (currentPlayer != newCurrentPlayer))
			{
				currentPlayer = newCurrentPlayer;
				playerAbstractions.add(currentPlayer);
				playerWithBallPositions.add(world_state.getPlayer(currentPlayer).getPosition());
				if (DEBUG)
				{
					System.out.print(" " + currentPlayer + " ");
				}
			}

		}

		tacticalSituation.setPlayerPositions(playerWithBallPositions);

		tacticalSituation.setPlayerAbstractions(playerAbstractions);

		if (DEBUG)
		{
			System.out.println("");
		}

		return tacticalSituation;
	}


	/**
	 * The file name is appended straight to dirPath, so dirPath must end with a separator; an
	 * IOException is printed and that file gets no entry while the rest go on.
	 */
	public
			HashMap <String, ArrayList <WorldState>> run (String dirPath) throws ValraVioInitialisationException
	{

		String file[] = null;

		File dir = new File(dirPath);
		file = dir.list();

		HashMap <String, ArrayList <WorldState>> worldstates_for_sketches = new HashMap <String, ArrayList <WorldState>>();

		for (int i = 0; i < file.length; i++)
		{
			try
			{
				ServerReaderHandler log_reader = new ServerReaderHandler(
																		 dirPath
																				+ file[i],
																		 false);
				server_world_states_ = log_reader.getWorldStates();

				server_parameters_ = log_reader.getServerParameters();

				if (DEBUG)
				{
					System.out.println("File: " + file[i]);
				}

				ArrayList <WorldState> situationMap = getSituationForSketches();

				worldstates_for_sketches.put(file[i], situationMap);

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return worldstates_for_sketches;
	}


	/**
	 * Returns the first own player in getOwnPlayers order that is in range, so when two are close
	 * the earlier one wins.
	 */
	private int whoHasBall (WorldState world_state)
	{

		for (Player player: world_state.getOwnPlayers())
		{
			if (hasBall(world_state.getBall(), player, server_parameters_))
			{
				return player.getAbstraction();
			}
		}

		return FAIL;
	}


	/**
	 * A distance exactly equal to the maximum kick distance, which depends on the player type,
	 * still counts as having the ball.
	 */
	private boolean hasBall (Ball ball, Player player, ServerParameters parameters)
	{
		if (player.getPosition().distance(ball.getPosition()) <= parameters.getMaxKickDistance(player.getPlayerType()))
		{
			return true;
		}
		return false;
	}


	public ArrayList <TacticalSituation> getAllTacticalSituations ()
	{
		return allTacticalSituations_;
	}


	/**
	 * All six checks must hold; gateway results count only when equal to 1. For example, a ball at
	 * (35, -30) passes the x bound but fails the |y| < 29.0 bound.
	 */
	private boolean isOffensive (WorldState ws, ConcreteAgent concreteAgent)
	{
		int cycle = ws.getCycle();
		concreteAgent.setWorldState(ws, ws.getPlayMode(), cycle);
		HighLevelGateway hlGateway = concreteAgent.getHighLevelGateway();
		ConditionsCall condCall = hlGateway.getConditionsGateway();

		Object[] parameters;

		int result1;
		int result2;
		boolean result3;
		int result4;
		boolean result5;
		boolean result6;

		result1 = condCall.checkCondition("ownTeamHasBall", false);

		parameters = new Object[1];
		parameters[0] = new Integer(0);
		result2 = condCall.checkCondition("withinEnemyHalf", false,
										parameters);
		result3 = false;
		if (ws.getBall().getPosition().getX() > 31.0)
		{
			result3 = true;
		}

		result4 = condCall.checkCondition("isPlayOn", false);
		result5 = false;
		if (Math.abs(ws.getBall().getPosition().getY()) < 29.0)
		{
			result5 = true;
		}

		result6 = false;

		parameters = new Object[1];

		Integer abstraction;

		// Check whether one of the own strikers has the ball
		for (Player player: ws.getOwnPlayers())
		{
			// The same one-element array is reused, so both conditions see the current player's
			// abstraction; the loop stops at the first striker holding the ball.
			abstraction = new Integer(player.getAbstraction());
			parameters[0] = abstraction;

			if (condCall.checkCondition("striker", false, parameters) == 1
				&& condCall.checkCondition("hasBall", false, parameters) == 1)
			{
				result6 = true;
				break;
			}
		}

		if (result1 == 1
			&& result2 == 1
			&& result3
			&& result4 == 1
			&& result5
			&& result6)
		{
			return true;
		}

		return false;
	}
}
