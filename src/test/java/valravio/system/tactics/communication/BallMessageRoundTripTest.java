/*
 * Encodes a ball through one BallMessage and decodes it with another to check how much precision
 * survives. Position y keeps its first decimal, and velocity keeps about a tenth.
 */
package valravio.system.tactics.communication;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

/**
 * A ball sent in a BallMessage and decoded by a teammate.
 */
public class BallMessageRoundTripTest
{
	private static Ball roundTrip(double x, double y, double vx, double vy)
	{
		Ball ball = new Ball();
		ball.setPosition(new Vector2D(x, y));
		ball.setVelocity(new Vector2D(vx, vy));
		BallMessage sent = new BallMessage();
		sent.setBall(ball);
		BallMessage received = new BallMessage();
		// The received ball is built only from the sent message's encoded form, not from the Ball
		// object itself.
		received.update(sent.getMessage(), 2, 0, 1);
		return received.getBall();
	}

	@Test
	public void yKeepsItsFirstDecimal()
	{
		// 20.47 comes back as 20.4, not 20.5, so y is truncated rather than rounded.
		Assert.assertEquals(20.4, roundTrip(10.5, 20.47, 0, 0).getPosition().getY(), 1e-9);
	}

	@Test
	public void slowBallKeepsAlmostNoSpeed()
	{
		Assert.assertEquals(0, roundTrip(10.5, 20.5, 0.0005, 0).getVelocity().getX(), 0.1);
	}

	@Test
	public void velocityKeepsItsFractionToATenth()
	{
		Assert.assertEquals(3.05, roundTrip(10.5, 20.5, 3.05, 0).getVelocity().getX(), 0.1);
		Assert.assertEquals(1.75, roundTrip(10.5, 20.5, 0, 1.75).getVelocity().getY(), 0.1);
	}
}
