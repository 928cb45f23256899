/*
 * Sends four own players through OwnPlayersDistanceDeviationMessage with stubbed positioning and
 * roles, so the deviation encoded for each player equals its position. Player 1 sits 3 m from the
 * origin just below the positive x axis. The test checks that all four unums decode in order and
 * that player 1 comes back close to where it was sent.
 */
package valravio.system.tactics.communication;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.tactics.role.Roles;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Four own players sent in an OwnPlayersDistanceDeviationMessage and decoded by a teammate, with
 * every strategic position at the origin, so each player's deviation is its position.
 */
public class OwnPlayersDistanceDeviationMessageTest
{
	/**
	 * Writes the player's own position as its deviation and returns the origin for every strategic
	 * position.
	 */
	private static final PositionCalculation ORIGIN_POSITIONS = new PositionCalculation()
	{
		@Override
		public void getStrategicPositionDeviance(Vector2D target, Player player, PlayerRole role, WorldState world_state)
		{
			player.getPosition().writeInto(target);
		}

		@Override
		public void getStrategicPositionForGameMode(Vector2D target, WorldState world_state, PlayerRole role)
		{
			target.setCoordinates(0, 0);
		}
	};

	/**
	 * Gives no role for any abstraction; the stubbed positioning ignores the role argument.
	 */
	private static final Roles NO_ROLES = new Roles()
	{
		@Override
		public PlayerRole getRole(int abstraction)
		{
			return null;
		}
	};

	/**
	 * The unum is stored as the abstraction, which the test reads back through getAbstraction.
	 */
	private static Player player(int unum, double x, double y)
	{
		Player player = new Player();
		player.setAbstraction(unum);
		player.setPosition(new Vector2D(x, y));
		return player;
	}

	@Test
	public void angleJustBelow360KeepsTheUnums()
	{
		// 357 degrees rounds to 32 steps of 11.25 degrees; the unums 1, 2, 3, 4 have the even ID 0.
		Player first = player(1, 3 * Math.cos(Math.toRadians(-3)), 3 * Math.sin(Math.toRadians(-3)));
		OwnPlayersDistanceDeviationMessage sent = new OwnPlayersDistanceDeviationMessage(ORIGIN_POSITIONS, NO_ROLES);
		// null comes first, and the four players follow in unum order.
		sent.setPlayers(null, first, player(2, 0, 2), player(3, -2, 0), player(4, 0, -2));
		OwnPlayersDistanceDeviationMessage received = new OwnPlayersDistanceDeviationMessage(ORIGIN_POSITIONS, NO_ROLES);
		received.update(sent.getMessage(), 2, 0, 10, null);
		for (int i = 0; i < 4; i++)
		{
			Assert.assertEquals(i + 1, received.getPlayers()[i].getAbstraction());
		}
		// The 0.6 m tolerance covers the precision lost to the 11.25-degree angle step and to the
		// distance encoding.
		Assert.assertEquals(0, received.getPlayers()[0].getPosition().distance(first.getPosition()), 0.6);
	}
}
