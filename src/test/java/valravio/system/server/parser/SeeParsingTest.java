package valravio.system.server.parser;

import java.io.StringReader;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.GameInfo;
import valravio.system.server.relative.RelativePlayer;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Flag;

/**
 * SeeParser as ReceiverData uses it: one parser on an empty reader, one message per parseSee.
 */
public class SeeParsingTest
{
	private static final double DELTA = 1e-9;

	/**
	 * The message holds a named flag without change values, a goal with changes, the unnamed F and
	 * G, a line, and a ball with changes. It also holds an opponent goalie with body, head and arm
	 * values and the tackle flag t, an unnamed close player P, and an own player without a number
	 * who has kicked.
	 */
	private static final String FULL_SEE = "(see 5 ((f c) 10 5) ((g r) 50 -3 0.1 0.2) ((F) 2 90) ((G) 3 40) "
			+ "((l r) 48 -80) ((b) 5.5 10 -0.3 1.2) ((p \"Opp\" 7 goalie) 12 -20 0.1 -0.2 45 30 60 t) "
			+ "((P) 1.5 170) ((p \"Own\") 30 5 k))";

	private static SeeParser newParser(RelativeWorldState target)
	{
		// The reader stays empty because each message is passed to parseSee as a string.
		return new SeeParser(new StringReader(""), target, new GameInfo());
	}

	@Test
	public void seeMessageFillsFlagsLinesBallAndPlayers() throws ParseException
	{
		RelativeWorldState rws = newParser(new RelativeWorldState()).parseSee(FULL_SEE);

		Assert.assertEquals(5, rws.getCycle());
		// F is not named, so only f c and the goal are flags; both get field coordinates
		Assert.assertEquals(2, rws.getField().getFlagList().size());
		Flag center = rws.getField().getFlagList().get(0);
		Assert.assertEquals("f c", center.getIdentifier());
		Assert.assertEquals(0.0, center.getCoordinates().getX(), DELTA);
		// A flag seen without change values keeps POSITIVE_INFINITY as its distance change.
		Assert.assertEquals(Double.POSITIVE_INFINITY, center.getDistChange(), 0.0);
		Flag goal = rws.getField().getFlagList().get(1);
		Assert.assertEquals("g r", goal.getIdentifier());
		// The goal's field x coordinate is 52.5, and its distance 50 comes from the message.
		Assert.assertEquals(52.5, goal.getCoordinates().getX(), DELTA);
		Assert.assertEquals(50.0, goal.getDistance(), DELTA);
		Assert.assertEquals(0.2, goal.getDirChange(), DELTA);
		Assert.assertTrue(goal.seen());
		// G, the goal too near to tell, is kept apart
		Assert.assertEquals(3.0, rws.getField().getUncertainGoalDistance(), DELTA);
		Assert.assertEquals(40.0, rws.getField().getUncertainGoalAngle(), DELTA);

		Assert.assertEquals("l r", rws.getField().getLineList().get(0).getLineName());
		Assert.assertEquals(-80.0, rws.getField().getLineList().get(0).getAngle(), DELTA);

		Assert.assertTrue(rws.getBall().seen());
		Assert.assertEquals(-0.3, rws.getBall().getDistChange(), DELTA);
		Assert.assertEquals(1.2, rws.getBall().getDirChange(), DELTA);

		// The three players appear in message order: the opponent goalie, P and the own player.
		Assert.assertEquals(3, rws.getPlayerList().size());
		RelativePlayer goalie = rws.getPlayerList().get(0);
		Assert.assertEquals("Opp", goalie.getTeamname());
		Assert.assertEquals(7, goalie.getUniformNumber());
		Assert.assertTrue(goalie.isGoalie());
		Assert.assertEquals(45.0, goalie.getBodyFacingDirection(), DELTA);
		Assert.assertEquals(30.0, goalie.getHeadFacingDirection(), DELTA);
		Assert.assertEquals(60.0, goalie.getPointToDirection(), DELTA);
		Assert.assertTrue(goalie.hasTackled());
		Assert.assertFalse(goalie.hasKicked());
		RelativePlayer close = rws.getPlayerList().get(1);
		Assert.assertNull(close.getTeamname());
		// A player seen without a uniform number gets 101, both for P and for the own player.
		Assert.assertEquals(101, close.getUniformNumber());
		// P carries no change values, so its distance change stays infinite.
		Assert.assertEquals(Double.POSITIVE_INFINITY, close.getDistChange(), 0.0);
		Assert.assertTrue(close.seen());
		RelativePlayer team_mate = rws.getPlayerList().get(2);
		Assert.assertEquals("Own", team_mate.getTeamname());
		Assert.assertEquals(101, team_mate.getUniformNumber());
		Assert.assertTrue(team_mate.hasKicked());
	}

	@Test
	public void nextSeeReplacesEverythingInTheSameObject() throws ParseException
	{
		RelativeWorldState target = new RelativeWorldState();
		SeeParser parser = newParser(target);
		parser.parseSee(FULL_SEE);

		RelativeWorldState rws = parser.parseSee("(see 6 ((f c) 9 4))");

		// parseSee returns the same RelativeWorldState given to the constructor, so earlier
		// results are overwritten.
		Assert.assertSame(target, rws);
		Assert.assertEquals(6, rws.getCycle());
		// Flags, lines, players, the ball's seen flag and the uncertain goal distance are all
		// reset before the new message is filled in.
		Assert.assertEquals(1, rws.getField().getFlagList().size());
		Assert.assertTrue(rws.getField().getLineList().isEmpty());
		Assert.assertTrue(rws.getPlayerList().isEmpty());
		Assert.assertFalse(rws.getBall().seen());
		Assert.assertEquals(0.0, rws.getField().getUncertainGoalDistance(), 0.0);
	}

	@Test(expected = ParseException.class)
	public void valueThatIsNoNumberGivesParseException() throws ParseException
	{
		// The direction "north" is no number, so parsing raises ParseException.
		newParser(new RelativeWorldState()).parseSee("(see 7 ((f c) 10 north))");
	}
}
