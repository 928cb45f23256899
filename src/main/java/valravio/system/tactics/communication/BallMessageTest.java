/*
 * Round-trips a ball through BallMessage encoding and checks the decoded timestamp. getMessage
 * keeps only the last-changed cycle modulo 4, and updateHook adds 4 until the value reaches cycle_
 * minus 4. If those cycles are 9876 and 9877, the sent bits are 0 and decoding yields 9876.
 */
package valravio.system.tactics.communication;

import junit.framework.TestCase;

import valravio.system.worldmodel.Ball;

public class BallMessageTest extends TestCase {

	private BallMessage ball_message = null;
	
	public BallMessageTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		this.ball_message = new BallMessage();
		
	}

	protected void tearDown() throws Exception {
		this.ball_message = null;
		super.tearDown();
	}

	public void testBallMessage() {
		Ball ball = new Ball();
		
		final int send_cycle = 9876;
		final int rec_cycle = send_cycle + 1;
		
		ball.setTimestamp(send_cycle);
		this.ball_message.setBall(ball);
		
		BallMessage recv = new BallMessage();		
		recv.update(this.ball_message.getMessage(),2,0.123,rec_cycle);
		
		assertEquals(this.ball_message.getBall().getTimestamp(), recv.getBall().getTimestamp());
		

	}

}
