package valravio.system.highlevel.system;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.system.ConcreteAgent;
import valravio.system.ValraVioInitialisationException;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.highlevel.gui.strategyscans.XMLResultParser;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.filefilter.XMLFileFilter;

/**
 * Creates a class with a WorldState. Methods are supported to fill this
 * WorldState with information. The WorldState is then used to get the
 * evaluations of all conditions (with all currently possible players/parameters
 * to fill)
 * 
 */

public class WorldStateToConditions
{
	// The worldstate from which the conditions are parsed
	private WorldState world_state_ = null;

	// The conditions which shall not be used
	private ConditionsBlackList blackList_ = null;

	// The HashMap used to save the parsed player results
	private HashMap <Player, ArrayList <ScannedAction>> playerActionMap_ = null;


	/**
	 * This contructor is used for standAlone calls. The worldstate is built
	 * from the parsed xml file.
	 */
	public WorldStateToConditions (File xmlFile, ConditionsBlackList blacklist)
	{
		blackList_ = blacklist;

		/**
		 * Create Helper objects
		 */
		XMLResultParser parser = new XMLResultParser();
		world_state_ = new WorldState();
		// The parsed map is kept so callers can read the scanned actions through
		// getPlayerActionMap after construction.
		playerActionMap_ = parser.parse(xmlFile);
		// The empty WorldState created above is replaced here by the one built from the parsed
		// players, so only that one is used for evaluation.
		WorldState tempWS = createWSandSetPlayer(playerActionMap_);
		world_state_ = tempWS;
	}


	/**
	 * This contructor is used when conditions are evaluated from within the
	 * system
	 */
	public WorldStateToConditions (WorldState worldstate, ConditionsBlackList blacklist)
	{
		world_state_ = worldstate;
		blackList_ = blacklist;
	}


	/**
	 * Returns null when the object was built from a WorldState, because only the file constructor
	 * fills the map.
	 */
	public HashMap <Player, ArrayList <ScannedAction>> getPlayerActionMap ()
	{
		return playerActionMap_;
	}


	/**
	 * Creates a worldstate from the scan results and returns it.
	 * 
	 * Only players with valid abstraction are included. Those with abstractions
	 * > 0 are set to ownPlayers, others are set to enemyPlayers. The
	 * positioninfo of the entry with abstraction 0 is set to the ball. All
	 * players which are not included are set to invalid and no information is
	 * included in the worldstate
	 * 
	 * @param playerActionMap
	 * @return the worldstate
	 */
	private WorldState createWSandSetPlayer (HashMap <Player, ArrayList <ScannedAction>> playerActionMap)
	{

		WorldState ws = new WorldState();

		// Indices 1 to 11 are used, so slot 0 stays unused and an abstraction above 11 or below
		// -11 throws ArrayIndexOutOfBoundsException.
		boolean[] ownPlayers = new boolean[12];
		boolean[] enemyPlayers = new boolean[12];

		for (Player player: playerActionMap.keySet())
		{

			if (player.getAbstraction() > 0)
			{
				ownPlayers[player.getAbstraction()] = true;
			}
			else
			{
				// An abstraction of exactly 0 marks the ball entry: only its position is taken,
				// and no player is written for it.
				if (player.getAbstraction() >= 0)
				{
					Ball theBall = new Ball();
					theBall.setPosition(player.getPosition());
					ws.setBall(theBall);
					continue;
				}
				// Abstraction is -x
				enemyPlayers[player.getAbstraction() * -1] = true;
			}
			// Both own and enemy entries reach this line, since the ball case skips it with
			// continue.
			player.writeInto(ws.getPlayer(player.getAbstraction()));
		}

		// Set those players invalid which are not included
		for (int x = 1; x < 12; x++)
		{
			if (!ownPlayers[x])
				ws.getPlayer(x).setInvalid();
			if (!enemyPlayers[x])
				ws.getPlayer(x * -1).setInvalid();
		}


		// Runs after invalidation so that every player and the ball carry the cycle of this new
		// WorldState.
		ws = updateTimestamp(ws);


		return ws;
	}


	/**
	 * Sets the timestamps of all players and the ball to the current cycle
	 * 
	 * @param world_state the worldstate to update
	 * @return the updated worldstate
	 */
	private WorldState updateTimestamp (WorldState world_state)
	{
		// Covers own players 1 to 11 and their enemy counterparts -1 to -11.
		for (int i = 1; i <= 11; i++)
		{
			Player updatePlayer = world_state.getPlayer(i);
			updatePlayer.setTimestamp(world_state.getCycle());
			updatePlayer = world_state.getPlayer(-i);
			updatePlayer.setTimestamp(world_state.getCycle());
		}
		Ball updateBall = world_state.getBall();
		updateBall.setTimestamp(world_state.getCycle());
		return world_state;
	}


	/**
	 * This method enables getting all "truesets" from condition evaluation. The
	 * worldstate at hand is checked for the truth of the conditionValues at
	 * hand, results of these truth questions are stored in the sets and
	 * returned from the method
	 * 
	 * @return a map of methodnames to the parameter sets for which the
	 *         condition evaluated to true
	 * @throws ValraVioInitialisationException
	 */
	public HashMap <String, ArrayList <ArrayList <Object>>> getResultsForPlayers() throws ValraVioInitialisationException
	{
		HashMap <String, ArrayList <ArrayList <Object>>> allMethodResults;
		allMethodResults = new HashMap <String, ArrayList <ArrayList <Object>>>();

		WorldStateToFacts testRunner = new WorldStateToFacts(world_state_, blackList_);
		System.out.println(" WORLDSTATE TO FACTS ");
		HashMap <String, ArrayList <ArrayList <Object>>> conditions;
		conditions = testRunner.createConditionToEvaluate(new XMLFileFilter());
		System.out.println(" WORLDSTATE TO FACTS END");

		System.out.println(" START EVALUATION FACTS");

		ArrayList <Player> validPlayers = new ArrayList <Player>();
		world_state_.getValidOwnPlayers(validPlayers);

		// Get the highlevelgateway from a dummy player
		ConcreteAgent dummy = new ConcreteAgent("ValraVio", 1, "others");
		int cycle = world_state_.getCycle();
		dummy.setWorldState(world_state_, world_state_.getPlayMode(), cycle);
		HighLevelGateway hlGateway = dummy.getHighLevelGateway();

		ConditionsCall condCall = hlGateway.getConditionsGateway();

		for (String methodname: conditions.keySet())
		{

			ArrayList <ArrayList <Object>> currentMethodArray = conditions.get(methodname);

			// This repeats the blacklist check, because WorldStateToFacts already leaves out
			// blacklisted names.
			if (blackList_.dontUseConditionForEvaluation(methodname))
			{

				continue;
			}
			boolean to_unify = false;
			// An empty parameter list means a parameterless condition; on true it is stored with
			// an empty set list, so key presence alone signals truth.
			if (currentMethodArray.size() == 0)
			{
				int result = condCall.checkCondition(methodname, to_unify);
				if (result == 1)
				{
					allMethodResults.put(methodname, new ArrayList <ArrayList <Object>>());
				}
				continue;
			}

			for (ArrayList <Object> list: currentMethodArray)
			{
				// A result other than 1 is dropped, so the map holds only the parameter sets that
				// made the condition true.
				int result = condCall.checkCondition(methodname, to_unify, list.toArray());


				String printResult = String.valueOf(result);


				if (result == 1)
					printResult = "true";
				else if (result == 0) printResult = "false";

				/**
				 * Save the result of the current parameter combination in the
				 * total result array of the method
				 */
				if (result == 1)
				{
					ArrayList <ArrayList <Object>> curList = new ArrayList <ArrayList <Object>>();

					// A method that is never true has no key at all, which is different from a
					// parameterless true method.
					if (allMethodResults.containsKey(methodname))
					{
						curList = allMethodResults.get(methodname);
						curList.add(list);
						allMethodResults.put(methodname, curList);
					}
					else
					{
						curList.add(list);
						allMethodResults.put(methodname, curList);
					}

				}
				;
			}
			;
		}
		System.out.println(" START EVALUATION FACTS END");

		return allMethodResults;
	}


	/**
	 * @return the worldState_
	 */
	public WorldState getWorldState ()
	{
		return world_state_;
	}

}
