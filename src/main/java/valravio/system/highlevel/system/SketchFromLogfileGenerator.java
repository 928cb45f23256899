package valravio.system.highlevel.system;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.highlevel.gui.strategyscans.WorldStateToXML;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;

/**
 * Class for generating sketches from a given world state (or the one of a given logfile cycle).
 * Only the given own and enemy players stay valid, and the sketch is written to disk.
 * 
 */
public class SketchFromLogfileGenerator
{
	private HashMap<Player, ArrayList<ScannedAction>> playerActionMap_;

	private String fileName_;

	private int cycle_;

	public SketchFromLogfileGenerator()
	{
		super();
		playerActionMap_ = null;
		fileName_ = null;
		cycle_ = 0;

	}

	/**
	 * Writes a sketch to a file. The sketch contains the given own and enemy players
	 * and the ball.
	 * 
	 * 
	 * @param file
	 *            logfile containing the given situation
	 * @param cycle
	 *            the cycle in the logfile were the situation occurs
	 * @param destination_dir
	 *            the system path for writing the sketch-file
	 */
	public void generateSketch(final File file, final int cycle, final int[] ownPlayers, final int[] enemyPlayers, final String destination_dir)
	{
		playerActionMap_ = new HashMap<Player, ArrayList<ScannedAction>>();
		fileName_ = file.getName();
		cycle_ = cycle;
		Map<Integer, WorldState> server_world_states = null;
		try
		{
			final ServerReaderHandler log_reader = new ServerReaderHandler(file.getPath(), false);
			server_world_states = log_reader.getWorldStates();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		if (server_world_states != null) {
			// A cycle not found in the log gives null here.
			WorldState ws = server_world_states.get(cycle);
			if (ws == null) {
				return;
			}
			ws = onlyRelevantPlayers(ownPlayers, enemyPlayers, ws);
			createPlayerActionMapFromWorldState(ws);
			writeSketch(destination_dir);
		}
	}
	
	public void generateSketchFromWorldState(final WorldState ws, final String fileName, final int[] ownPlayers, final int[] enemyPlayers, final String destination_dir) {
	    fileName_ = fileName;
        cycle_ = ws.getCycle();
        playerActionMap_ = new HashMap<Player, ArrayList<ScannedAction>>();
        // Players are marked invalid on the passed world state itself, so the caller's world state
        // is changed.
        onlyRelevantPlayers(ownPlayers, enemyPlayers, ws);
        createPlayerActionMapFromWorldState(ws);
        writeSketch(destination_dir);
	}
	
	private WorldState onlyRelevantPlayers(final int[] ownPlayers, final int[] enemyPlayers, WorldState ws) {
		for (Player player : ws.getOwnPlayers())
		{
			boolean valid = false;
			for (int i = 0; i < ownPlayers.length; i++)
			{
				if (player.getAbstraction() == ownPlayers[i])
				{
					valid = true;
				}
			}
			if (!valid)
			{
				player.setInvalid();
			}
		}
		for (Player player : ws.getEnemyPlayers())
		{
			boolean valid = false;
			for (int i = 0; i < enemyPlayers.length; i++)
			{
				if (player.getAbstraction() == enemyPlayers[i])
				{
					valid = true;
				}
			}
			if (!valid)
			{
				player.setInvalid();
			}
		}
		return ws;
	}

	/**
	 * Creates the player-action HashMap containing all valid players of the situation, including the ball.
	 * All action lists, including the one of the ball, are empty.
	 * 
	 * 
	 * @param worldState
	 * 			The world state used for creating the sketch file
	 */
	private void createPlayerActionMapFromWorldState(final WorldState worldState)
	{
		ArrayList<Player> validOwn = new ArrayList<Player>();
		worldState.getValidOwnPlayers(validOwn);
		Iterator<Player> it = validOwn.iterator();
		while (it.hasNext())
		{
			final Player player = it.next();
			playerActionMap_.put(player, new ArrayList<ScannedAction>());
		}
		
		ArrayList<Player> validEnemy = new ArrayList<Player>();
		worldState.getValidEnemyPlayers(validEnemy);
		it = validEnemy.iterator();
		while (it.hasNext())
		{
			final Player player = it.next();
			playerActionMap_.put(player, new ArrayList<ScannedAction>());
		}
		
		// The ball is added as a player with zero velocity and abstraction 0, matching the ball's
		// abstraction in TacticalSituation.
		final Player ball = new Player(worldState.getBall().getPosition(), new SafeVector2D(0., 0.));
		ball.setAbstraction(0);
		playerActionMap_.put(ball, new ArrayList<ScannedAction>());
	}

	/**
	 * Write a single sketch-file for a found situation
	 * 
	 * @param destination_dir
	 *            the given destination directory
	 */
	private void writeSketch(final String destination_dir)
	{
		final WorldStateToXML writer = new WorldStateToXML();
		// Output name is the file name, "_C", the cycle and ".xml", e.g. "game_C120.xml".
		writer.writeToXML(playerActionMap_, destination_dir + fileName_ + "_" + 
			"C" + cycle_ + ".xml");
	}

}
