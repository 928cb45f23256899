/*
 * Decodes two players through a minimal PlayersMessage subclass. It checks that the second
 * player's unum survives and that an odd timestamp of 7 leaves hasSenderRequestedPass false.
 */
package valravio.system.tactics.communication;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.Command;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

/**
 * Two players sent in a PlayersMessage and decoded by the base decoder.
 */
public class PlayersMessageTest
{
	/**
	 * A PlayersMessage for two players with message type 2; its other overrides return fixed
	 * values or do nothing.
	 */
	private static class TwoPlayersMessage extends PlayersMessage
	{
		private static final long serialVersionUID = 1L;

		TwoPlayersMessage()
		{
			super(2);
		}

		@Override
		public int getMessageType()
		{
			return 2;
		}

		@Override
		public String prettyPrint()
		{
			return "";
		}

		@Override
		public int compareTo(Command o)
		{
			return 0;
		}

		@Override
		public void writeInto(Command command)
		{
		}
	}

	@Test
	public void oddTimestampOfPlayerTwoSetsNoTrustFlag()
	{
		Player two = new Player();
		// Abstraction 3 is expected back as uniform number 3 after decoding.
		two.setAbstraction(3);
		two.setPosition(new Vector2D(5, 5));
		two.setTimestamp(7);
		TwoPlayersMessage sent = new TwoPlayersMessage();
		sent.setPlayers(null, two);
		TwoPlayersMessage received = new TwoPlayersMessage();
		received.update(sent.getMessage(), 2, 0, 7);
		Assert.assertEquals(3, received.getSecondPlayer().getUniformNumber());
		Assert.assertFalse(received.hasSenderRequestedPass());
	}
}
