/*
 * Tests three parsers. Each coach test builds a CoachParser over an empty reader, feeds one
 * message to parseCommand, and reads the results back from the shared coach_info_ and vision_
 * fields or from a GameInfo. The log test writes a small game log and reads two world states
 * through RCGReader. The RCGv4Parser test checks that malformed show lines give null. The CLang
 * tests pass coach hear messages to CLangParser.parseCoach and read a CoachHearInfo. Malformed or
 * unexpected messages must raise ParseException.
 */
package valravio.system.server.parser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.RCGReader;
import valravio.system.GameInfo;
import valravio.system.server.CoachHearInfo;
import valravio.system.server.CoachInfo;
import valravio.system.server.coach.CoachPlayer;
import valravio.system.server.coach.CoachVision;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.WorldState;

/**
 * CoachParser as CoachReceiverData uses it (one parser on an empty reader for every message),
 * RCGv4Parser as RCGReader drives it, and CLangParser.
 */
public class CoachAndLogParsersTest
{
	/**
	 * DELTA is the tolerance for double results.
	 */
	private static final double DELTA = 1e-9;

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	/**
	 * JUnit creates a new test instance for every test method, so each test starts with an empty
	 * CoachInfo and CoachVision.
	 */
	private CoachInfo coach_info_ = new CoachInfo();
	private CoachVision vision_ = new CoachVision();

	/**
	 * @return a parser as CoachReceiverData builds it, without PlayerExchange and CoachKnowledge
	 */
	private CoachParser coachParser(GameInfo game_info)
	{
		// The reader stays empty because every message is handed to parseCommand as a string.
		return new CoachParser(new StringReader(""), coach_info_, null, game_info, vision_, null, null);
	}

	@Test
	public void seeGlobalFillsBallAndBothTeams() throws ParseException
	{
		GameInfo game_info = new GameInfo();
		game_info.setTeamName("ValraVio");

		// The message carries both goals, the ball with position and velocity, the own goalie, and
		// opponent 9 with an arm direction of 30, a kick flag k and a yellow card y.
		coachParser(game_info).parseCommand("(see_global 312 ((g l) -52.5 0) ((g r) 52.5 0)"
				+ " ((b) 1.5 -2.25 0.5 -0.1)"
				+ " ((p \"ValraVio\" 1 goalie) -50 0 0 0 90 -10)"
				+ " ((p \"Opp\" 9) 10.5 3 -0.2 0.1 180 45 30 k y))");

		Assert.assertEquals(312, coach_info_.getSeeCycle());
		Assert.assertEquals(312, vision_.getBall().getCycle());
		Assert.assertEquals(1.5, vision_.getBall().getPosition().getX(), DELTA);
		Assert.assertEquals(-0.1, vision_.getBall().getVelocity().getY(), DELTA);

		// Own players are indexed by uniform number minus one, so goalie 1 sits at index 0.
		CoachPlayer goalie = vision_.getOwnPlayers()[0];
		Assert.assertEquals(1, goalie.getAbstraction());
		Assert.assertTrue(goalie.isGoalie());
		Assert.assertEquals(-50.0, goalie.getPosition().getX(), DELTA);
		Assert.assertEquals(90.0, goalie.getBodyAngle(), DELTA);
		Assert.assertEquals(-10.0, goalie.getHeadAngle(), DELTA);
		// no arm given: the direction stays "not set", as Player keeps it
		Assert.assertTrue(Double.isInfinite(goalie.getPointDirection()));

		// Opponent 9 sits at index 8 and carries the negative abstraction -9, which is how enemies
		// are numbered.
		CoachPlayer enemy = vision_.getEnemyPlayers()[8];
		Assert.assertEquals(-9, enemy.getAbstraction());
		Assert.assertEquals(30.0, enemy.getPointDirection(), DELTA);
		Assert.assertTrue(enemy.hasKicked());
		Assert.assertFalse(enemy.getTackle());
		Assert.assertEquals(Player.Card.YELLOW, enemy.toPlayer().getCard());
		Assert.assertEquals("Opp", vision_.getOtherTeamName());
	}

	@Test
	public void teamNamesGiveTheOtherTeamAsEnemyOnEitherSide() throws ParseException
	{
		GameInfo game_info = new GameInfo();
		game_info.setTeamName("ValraVio");
		CoachParser parser = coachParser(game_info);

		// The init reply sets the right side first, so in team_names ValraVio on the right is
		// taken as own and the left team becomes the enemy.
		parser.parseCommand("(init r ok)");
		parser.parseCommand("(ok team_names (team l Opp) (team r ValraVio))");

		Assert.assertEquals(GameInfo.RIGHT, game_info.getSide());
		Assert.assertEquals("ValraVio", game_info.getTeamName());
		Assert.assertEquals("Opp", game_info.getEnemyTeamName());
	}

	@Test
	public void refereeCallSetsThePlayModeAndMarksTheChange() throws ParseException
	{
		WorldState world_state = new WorldState();

		// gameInfoOf ties the GameInfo's play mode to world_state, which lets the test read back
		// the mode the referee call sets.
		coachParser(HearParsingTest.gameInfoOf(world_state)).parseCommand("(hear 40 referee free_kick_r)");

		Assert.assertEquals(GameInfo.FREE_KICK_RIGHT, world_state.getPlayMode().getPlayMode());
		Assert.assertTrue(vision_.hasModeChanged());
		// a referee call is no say message
		Assert.assertEquals(-1, coach_info_.getLastSayCycle());
	}

	@Test
	public void onlyOwnPlayersSayMessagesAreKept() throws ParseException
	{
		GameInfo game_info = new GameInfo();
		game_info.setTeamName("ValraVio");
		CoachParser parser = coachParser(game_info);

		// The say message of own player 7 is stored with its cycle, sender number and text.
		parser.parseCommand("(hear 77 (p \"ValraVio\" 7) \"Xab\")");
		Assert.assertEquals(77, coach_info_.getLastSayCycle());
		Assert.assertEquals(7, coach_info_.getLastSayPlayerNumber());
		Assert.assertEquals("Xab", coach_info_.getLastSayMessage());

		// The opponent's message is dropped, and the last-say fields go back to -1 and the empty
		// string.
		parser.parseCommand("(hear 78 (p \"Opp\" 3) \"Yzz\")");
		Assert.assertEquals(-1, coach_info_.getLastSayCycle());
		Assert.assertEquals("", coach_info_.getLastSayMessage());
	}

	@Test(expected = ParseException.class)
	public void unbalancedCoachMessageGivesParseException() throws ParseException
	{
		// The see_global message lacks its final closing parenthesis.
		coachParser(new GameInfo()).parseCommand("(see_global 5 ((b) 0 0 0 0)");
	}

	@Test(expected = ParseException.class)
	public void unknownCoachMessageGivesParseException() throws ParseException
	{
		// sense_body is a player message, which the coach parser rejects.
		coachParser(new GameInfo()).parseCommand("(sense_body 5 (view_mode high normal))");
	}

	@Test
	public void rcgLinesReadThroughRCGReader() throws IOException
	{
		File log = folder_.newFile("game.rcg");
		FileWriter writer = new FileWriter(log);
		// Cycle 1 has a full show line and a msg line; the playmode, team and timestamps lines at
		// cycle 2 precede the second show line.
		writer.write("ULG4\n"
				+ "(playmode 0 before_kick_off)\n"
				+ "(team 0 ValraVio Opp 0 0)\n"
				+ "(show 1 ((b) 1.5 -2 0.3 0)"
				+ " ((l 1) 0 0x9 -49 0 0 0 10 -20 (v h 60) (s 7000 0.9 0.8 130000) (f r 4) (c 1 2 3 4 5 6 7 8 9 10 11))"
				+ " ((r 2) 0 0x1 20 5 -0.5 0 180 0 30 2.5 (v l 120) (s 8000 1 1) (c 0 0 0 0 0 0 0 0 0 0 0))"
				+ " ((r 3) 0 0x0 0 -38 0 0 (v h 60) (s 8000 1 1) (c 0 0 0 0 0 0 0 0 0 0 0)))\n"
				+ "(msg 1 1 \"(team_graphic_l (0 0 ...))\")\n"
				+ "(playmode 2 play_on)\n"
				+ "(team 2 ValraVio Opp 1 0)\n"
				+ "(timestamps 2 ((b) 1 invalid) ((l 1) 1))\n"
				+ "(show 2 ((b) 1.5 -2 0.3 0)"
				+ " ((l 1) 0 0x9 -48 0 0 0 10 -20 (v h 60) (s 7000 0.9 0.8) (c 1 2 3 4 5 6 7 8 9 10 11)))\n");
		writer.close();

		RCGReader reader = new RCGReader(log.getPath(), false);
		// The left team name comes from the team line and is available right after the reader is
		// built.
		Assert.assertEquals("ValraVio", reader.getLeftTeamName());

		WorldState first = reader.next();
		Assert.assertEquals(1, first.getCycle());
		Assert.assertEquals(PlayMode.BEFORE_KICK_OFF, first.getPlayMode().getPlayMode());
		Assert.assertEquals("Opp", first.getEnemyTeamName());
		Assert.assertEquals(0.3, first.getBall().getVelocity().getX(), DELTA);

		// Positive numbers select left players and negative numbers right players, so 1 is the
		// left goalie and -2 is right player 2.
		Player goalie = first.getPlayer(1);
		Assert.assertTrue(goalie.valid());
		Assert.assertTrue(goalie.isGoalie());
		Assert.assertEquals(-49.0, goalie.getPosition().getX(), DELTA);
		Assert.assertEquals(10.0, goalie.getBodyFacingDirection(), DELTA);
		Assert.assertEquals(-20.0, goalie.getRelativeHeadFacingDirection(), DELTA);
		// 60 degrees is the narrow view with the default parameters
		Assert.assertEquals(Player.VIEW_FACTOR_NARROW, goalie.getViewModeWidth(), DELTA);
		Assert.assertEquals(7000.0, goalie.getStaminaAmount(), DELTA);
		Assert.assertEquals(0.8, goalie.getRecovery(), DELTA);
		Assert.assertEquals(130000.0, goalie.getStaminaCapacity(), DELTA);
		// The focus values come from the (f r 4) entry.
		Assert.assertEquals('r', goalie.getFocusTeam());
		Assert.assertEquals(4, goalie.getFocusNumber());
		// The (c ...) counts run 1 to 11, and the attention count is read as 11.
		Assert.assertEquals(11, goalie.getActionCount(Player.ACTION_ATTENTION));
		Assert.assertEquals(1, goalie.getTimestamp());

		Player right = first.getPlayer(-2);
		Assert.assertEquals(20.0, right.getPosition().getX(), DELTA);
		// The two values after the head angle in the right player's entry, 30 and 2.5, become its
		// arm direction and arm distance.
		Assert.assertEquals(30.0, right.getArmDirection(), DELTA);
		Assert.assertEquals(2.5, right.getArmDistance(), DELTA);
		// (v l 120) gives low quality and a width of 120, the normal view factor.
		Assert.assertEquals(Player.VIEW_FACTOR_LOW, right.getViewModeQuality(), DELTA);
		Assert.assertEquals(Player.VIEW_FACTOR_NORMAL, right.getViewModeWidth(), DELTA);
		// mode 0: not on the field
		Assert.assertFalse(first.getPlayer(-3).valid());

		// the msg line is skipped; playmode, team and timestamps apply to the next show
		WorldState second = reader.next();
		Assert.assertFalse(reader.hasNext());
		Assert.assertEquals(2, second.getCycle());
		Assert.assertEquals(PlayMode.PLAY_ON, second.getPlayMode().getPlayMode());
		Assert.assertEquals(2, second.getPlayMode().getCycleOfLastPlayModeChange());
		// The team line at cycle 2 sets the left score to 1, and with ValraVio on the left that is
		// the own score.
		Assert.assertEquals(1, second.getOwnScore());
		Assert.assertEquals(1, reader.getCurrentLeftScore());
		// The timestamps line marks the ball invalid with timestamp 1, and the state for cycle 2
		// keeps both values.
		Assert.assertFalse(second.getBall().valid());
		Assert.assertEquals(1, second.getBall().getTimestamp());
		Assert.assertEquals(1, second.getPlayer(1).getTimestamp());
	}

	@Test
	public void malformedShowLineGivesNoState()
	{
		RCGv4Parser parser = new RCGv4Parser(true);

		// canParse accepts the show prefix even though the rest is truncated, so rejection happens
		// only in parseString, which returns null.
		Assert.assertTrue(parser.canParse("(show 3 ((b) 0 0"));
		Assert.assertNull(parser.parseString("(show 3 ((b) 0 0"));
		// Player 12's entry also yields null instead of a state.
		Assert.assertNull(parser.parseString("(show 3 ((l 12) 0 0x1 0 0 0 0))"));
		// Draw lines are not show lines, so canParse refuses them.
		Assert.assertFalse(parser.canParse("(draw 3 (circle 0 0 1))"));
	}

	@Test
	public void freeformFromOwnCoachOnTheRight() throws ParseException
	{
		GameInfo game_info = new GameInfo();
		// With the own side set to right, online_coach_right counts as the own coach.
		game_info.setSide("r");
		CoachHearInfo info = new CoachHearInfo();
		CLangParser parser = new CLangParser(new StringReader(""), info, game_info);

		// The parenthesis inside the quoted text does not disturb parsing, and the quotes
		// themselves are stripped from the stored text.
		parser.parseCoach("(hear 10 online_coach_right (freeform \"a(b\"))");
		Assert.assertTrue(info.isOwnSide());
		Assert.assertEquals("a(b", info.getFreeformMessage());

		// other coach language leaves no freeform text behind
		parser.parseCoach("(hear 11 online_coach_left (define (definer \"r\" (pt 0 0))))");
		// The next message from the left coach flips the own-side flag and clears the previous
		// freeform text.
		Assert.assertFalse(info.isOwnSide());
		Assert.assertEquals("", info.getFreeformMessage());
	}

	@Test(expected = ParseException.class)
	public void clangFromAPlayerGivesParseException() throws ParseException
	{
		// CLangParser takes only coach messages, so a hear from a player raises ParseException.
		new CLangParser(new StringReader(""), new CoachHearInfo(), new GameInfo())
				.parseCoach("(hear 10 30 our 4 \"abc\")");
	}
}
