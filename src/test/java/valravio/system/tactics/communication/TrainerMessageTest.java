package valravio.system.tactics.communication;

import org.junit.Assert;
import org.junit.Test;

/**
 * A reward sent in a TrainerMessage and decoded by a player.
 */
public class TrainerMessageTest
{
	@Test
	public void fractionalRewardIsDecodedAsSent()
	{
		TrainerMessage sent = new TrainerMessage();
		sent.setRewardValue(0.5);
		TrainerMessage received = new TrainerMessage();
		received.update(sent.getMessage(), 13, 0, 1);
		Assert.assertEquals(0.5, received.getRewardValue(), 1e-9);
	}
}
