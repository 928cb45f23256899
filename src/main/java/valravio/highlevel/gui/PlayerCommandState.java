/*
 * Holds one PlayerCommandContainer per player of each team, plus a play mode, for one cycle and
 * sub-cycle. Players are addressed by a signed abstraction: 1 to 12 selects the own team's array
 * and -1 to -12 the enemy's. getForPlayer, setForPlayer and toMap all use this mapping.
 */
package valravio.highlevel.gui;

import java.util.HashMap;
import java.util.Map;

import valravio.system.PlayerCommandContainer;

/**
 * Simple object used as a Collection.
 */
public class PlayerCommandState
{
	public final static int UNDEFINED = -1;

	private PlayerCommandContainer own_command_container_[];
	private PlayerCommandContainer enemy_command_container_[];
	private int cycle_;

	private int subcycle_;

	private int play_mode_;

	/**
	 * @param play_mode play mode as int value
	 */
	public PlayerCommandState(int cycle, int subcycle, int play_mode)
	{
		// Both arrays are filled with fresh containers, so getForPlayer never returns null for an
		// in-range abstraction.
		int MAX_PLAYERS = 12;
		own_command_container_ = new PlayerCommandContainer[MAX_PLAYERS];
		enemy_command_container_ = new PlayerCommandContainer[MAX_PLAYERS];

		for(int i = 0; i < MAX_PLAYERS; i++)
		{
			own_command_container_[i] = new PlayerCommandContainer();
			enemy_command_container_[i] = new PlayerCommandContainer();
		}

		cycle_ = cycle;
		subcycle_ = subcycle;
		play_mode_ = play_mode;
	}

	public PlayerCommandState(int cycle, int subcycle)
	{
		this(cycle, subcycle, 57);
	}

	/**
	 * Constructor for PlayerCommandState with invalid /undefined values
	 */
	public PlayerCommandState()
	{
		this(UNDEFINED, UNDEFINED, 57);
	}

	/**
	 * The index is abstraction - 1 for positive values and -abstraction - 1 otherwise; for
	 * example, 3 gives own slot 2 and -3 gives enemy slot 2. Zero gives index -1 and, like values
	 * beyond ±12, throws ArrayIndexOutOfBoundsException.
	 */
	public PlayerCommandContainer getForPlayer(int abstraction)
	{
		/* assumes that player abstraction is valid */
		return (abstraction > 0) ? own_command_container_[abstraction - 1] :
		                           enemy_command_container_[-abstraction - 1];
	}

	public void setForPlayer(int abstraction, PlayerCommandContainer player_command_container)
	{
		/* assumes that player abstraction is valid */
		player_command_container.writeInto(getForPlayer(abstraction));
	}

	public void setPlayMode(int play_mode) { play_mode_ = play_mode; }

	public int getCycle() { return cycle_; }

	public int getSubCycle()
	{
		return subcycle_;
	}

	public int getPlayMode() { return play_mode_; }

	/**
	 * Copies the scalar fields and the container references, so both states then share the same
	 * containers. The target needs arrays of at least 12 slots, which every constructor creates.
	 */
	public void writeInto(PlayerCommandState play_state2)
	{
		play_state2.cycle_ = cycle_;
		play_state2.subcycle_ = subcycle_;
		play_state2.play_mode_ = play_mode_;

		for(int i = 0; i < own_command_container_.length; i++)
		{
			play_state2.own_command_container_[i] = own_command_container_[i];
			play_state2.enemy_command_container_[i] = enemy_command_container_[i];
		}
	}

	public Map<Integer, PlayerCommandContainer> toMap()
	{
		Map<Integer, PlayerCommandContainer> commands = new HashMap<Integer, PlayerCommandContainer>();

		for(int i = 0; i < own_command_container_.length; i++)
		{
			commands.put(i + 1, own_command_container_[i]);
			commands.put(-(i + 1), enemy_command_container_[i]);
		}

		return commands;
	}
}
