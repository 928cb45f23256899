package valravio.system.worldmodel;

import org.junit.Assert;
import org.junit.Test;

/**
 * A moving object that is reset for reuse.
 */
public class MovingObjectTest
{
	@Test
	public void resetObjectHoldsNoDataLikeAFreshOne()
	{
		Ball ball = new Ball();
		ball.setTimestamp(7);
		ball.reset();
		Assert.assertFalse(ball.exists());
		Assert.assertEquals(new Ball().age(5), ball.age(5));
	}
}
