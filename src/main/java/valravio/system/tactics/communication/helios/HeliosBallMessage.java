/*
 * Decodes a Helios say string that starts with "b" into a ball position and velocity. The result
 * is stored in one reusable Ball, stamped with the cycle. When mirror is set, both vectors are
 * negated.
 */
package valravio.system.tactics.communication.helios;

import valravio.system.tactics.communication.HeliosCodec;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

public class HeliosBallMessage implements HeliosSayMessage
{
	private Ball ball_;
	private Vector2D pos_;
	private Vector2D vel_;
	
	public HeliosBallMessage()
	{
		ball_ = new Ball();
		pos_ = new Vector2D();
		vel_ = new Vector2D();
	}
	
	@Override
	public void decode(String message_string, int cycle, boolean mirror)
	{
		// do not process this message
		if (!message_string.startsWith("b")) return;

		// substring(1) drops the leading "b" before the five-character decode.
		HeliosCodec.decodePositionAndVelocityFromString5(message_string.substring(1), pos_, vel_);

		if (mirror)
		{
			// Negating flips both axes, e.g. position (10, -3) becomes (-10, 3).
			pos_.multiply(-1.0);
			vel_.multiply(-1.0);
		}

		ball_.setPosition(pos_);
		ball_.setVelocity(vel_);
		ball_.setTimestamp(cycle);
	}

	/**
	 * @return the ball_
	 */
	public Ball getBall()
	{
		// Always the same Ball object; strings without the "b" prefix leave it unchanged.
		return ball_;
	}
}
