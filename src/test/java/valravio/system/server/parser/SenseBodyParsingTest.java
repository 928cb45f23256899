/*
 * Checks that SenseBodyParser turns a sense_body message string into the SenseInfo it was built
 * with, set up as the class comment describes. One test reads a message carrying every group. A
 * second feeds a sparser message to the same parser and expects the same SenseInfo back, with the
 * collision, foul and focus values of the first message gone. A third expects a ParseException for
 * a view width none of the other messages use. The second test depends on the order of calls: its
 * first parse sets values the later parse must clear.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.server.SenseInfo;
import valravio.system.worldmodel.Player;

/**
 * SenseBodyParser as ReceiverData uses it: one parser on an empty reader, one message per
 * parseSenseBody.
 */
public class SenseBodyParsingTest
{
	/**
	 * Tolerance for doubles read from decimal text; the view factors are compared with 0.0
	 * instead, as they are constants.
	 */
	private static final double DELTA = 1e-9;

	/**
	 * Values are picked so each asserted getter has its own number: stamina 7650.5 is the amount
	 * and 126000 the capacity, speed -12 the direction, target 12.5 -40 the arm's distance and
	 * direction.
	 */
	private static final String V14_SENSE = "(sense_body 95 (view_mode low wide) (stamina 7650.5 0.9 126000) "
			+ "(speed 0.42 -12) (head_angle 30) (kick 3) (dash 40) (turn 12) (say 2) (turn_neck 7) (catch 1) "
			+ "(move 1) (change_view 4) (arm (movable 0) (expires 5) (target 12.5 -40) (count 2)) "
			+ "(focus (target l 7) (count 3)) (tackle (expires 4) (count 1)) (collision (post)) "
			+ "(foul (charged 10) (card yellow)))";

	@Test
	public void v14SenseBodyFillsEveryField() throws ParseException
	{
		// The reader stays empty because the message arrives as the argument; all checks run on
		// the returned SenseInfo.
		SenseInfo info = new SenseBodyParser(new StringReader(""), new SenseInfo()).parseSenseBody(V14_SENSE);

		Assert.assertTrue(info.isValid());
		Assert.assertEquals(95, info.getCycle());
		Assert.assertEquals(SenseInfo.VIEW_FACTOR_LOW, info.getViewModeQuality(), 0.0);
		Assert.assertEquals(SenseInfo.VIEW_FACTOR_WIDE, info.getViewModeWidth(), 0.0);
		Assert.assertEquals(7650.5, info.getStaminaAmount(), DELTA);
		Assert.assertEquals(126000.0, info.getStaminaCapacity(), DELTA);
		Assert.assertEquals(-12.0, info.getSpeedDirection(), DELTA);
		Assert.assertEquals(40, info.getDashCount());
		Assert.assertEquals(5, info.getArmExpires());
		Assert.assertEquals(12.5, info.getArmDistance(), DELTA);
		Assert.assertEquals(-40.0, info.getArmDirection(), DELTA);
		// (target l 7) splits into the side letter 'l' and the number 7, and the focus group's
		// (count 3) becomes the attention-to count.
		Assert.assertEquals('l', info.getFocusTeam());
		Assert.assertEquals(7, info.getFocusNumber());
		Assert.assertEquals(3, info.getAttentionToCount());
		Assert.assertEquals(4, info.getTackleExpires());
		Assert.assertEquals(1, info.getTackleCount());
		// (collision (post)) names only the post, so the ball collision flag must stay false.
		Assert.assertTrue(info.isCollidedPost());
		Assert.assertFalse(info.isCollidedBall());
		// (card yellow) gives the card, and (charged 10) the ten ban cycles.
		Assert.assertEquals(Player.Card.YELLOW, info.getCard());
		Assert.assertEquals(10, info.getCardBanCycles());
	}

	@Test
	public void laterMessageWithoutOptionalGroupsResetsTheSameObject() throws ParseException
	{
		// Kept so the returned object can be compared with the one the parser was built with.
		SenseInfo target = new SenseInfo();
		SenseBodyParser parser = new SenseBodyParser(new StringReader(""), target);
		parser.parseSenseBody(V14_SENSE);

		// no collision and foul groups, focus on nobody, and a group this parser does not know
		SenseInfo info = parser.parseSenseBody("(sense_body 96 (view_mode high normal) (stamina 7600 0.9) "
				+ "(speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) "
				+ "(move 0) (change_view 0) (arm (movable 0) (expires 0) (target 0 0) (count 0)) "
				+ "(focus (target none) (count 0)) (tackle (expires 0) (count 0)) (focus_point 0 0))");

		// The parser refills and returns the SenseInfo it owns, so any caller holding this object
		// sees each new message.
		Assert.assertSame(target, info);
		Assert.assertEquals(96, info.getCycle());
		// The earlier message set a post collision; with no collision group here the flag must be
		// cleared, not carried over.
		Assert.assertFalse(info.collided());
		Assert.assertEquals(Player.Card.NONE, info.getCard());
		Assert.assertEquals('\u007f', info.getFocusTeam());
	}

	/**
	 * The message names the width "medium", which none of the other messages use, and ends after a
	 * two-number stamina group.
	 */
	@Test(expected = ParseException.class)
	public void unknownViewWidthGivesParseException() throws ParseException
	{
		new SenseBodyParser(new StringReader(""), new SenseInfo())
				.parseSenseBody("(sense_body 3 (view_mode high medium) (stamina 4000 1))");
	}
}
