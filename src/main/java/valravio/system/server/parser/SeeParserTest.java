/*
 * Checks that SeeParser turns a text see message into a RelativeWorldState holding the cycle, the
 * ball, flags, goals, lines and players. Each test builds a fresh RelativeWorldState and GameInfo.
 * It hands them, with a StringReader over the message, to the SeeParser constructor, then calls
 * parseSee with the same message and inspects the state it returns. Flag and line expectations are
 * indexed by the order in which objects appear in the message, so list position is part of what is
 * checked. Some values are compared exactly and others only after Calculation.round.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import junit.framework.TestCase;

import valravio.system.GameInfo;
import valravio.system.server.relative.RelativePlayer;
import valravio.system.server.relative.RelativeWorldState;
import valravio.toolkit.math.Calculation;

/**
 * JUnit 3 style case: methods whose names start with test are run, each on its own new instance,
 * so nothing set in one test carries into another.
 */
public class SeeParserTest extends TestCase {

	/**
	 * Assigned a new parser at the start of every test; it stays null until then.
	 */
	private SeeParser seeParser = null;

	/**
	 * The name picks which test method this instance runs, as JUnit 3 TestCase expects.
	 */
	public SeeParserTest( String name ) {
		super( name );
	}

	/**
	 * @see TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		// No shared fixture is prepared; each test builds its own state, game info and parser, so
		// inputs of different tests never mix.
		super.setUp();
	}

	/**
	 * @see TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * A ball entry with only two numbers gives distance and angle and reports no change values.
	 */
	public void testSeeBall() throws ParseException {
		String cmd = "(see 200 ((b) 32 23))";
		RelativeWorldState rws = new RelativeWorldState();
		// The same text goes both into the reader and into the later parseSee call.
		seeParser = new SeeParser( new StringReader( cmd ), rws, new GameInfo() );

		// parseSee's return value replaces rws, so every assertion checks whatever state object
		// the parser hands back.
		rws = seeParser.parseSee( cmd );
		assertEquals( rws.getCycle(), 200 );
		assertEquals( rws.getBall().getDistance(), 32d );
		assertEquals( rws.getBall().getAngle(), 23d );
		// Without a reported change the fields are expected to hold Double.POSITIVE_INFINITY
		// rather than zero, so an unreported change stays distinct from a reported 0. Two doubles
		// with no delta are boxed and compared with Double.equals, so infinity must match exactly.
		assertEquals( rws.getBall().getDirChange(), Double.POSITIVE_INFINITY );
		assertEquals( rws.getBall().getDistChange(), Double.POSITIVE_INFINITY );
	}

	/**
	 * Four ball numbers are read in the order distance, angle, distance change, direction change.
	 */
	public void testSeeBallChange() throws ParseException {
		// The message begins at the cycle number without an opening "(see", and the test still
		// expects cycle 200 to be read.
		String cmd = "200 ((b) 32 23 22 21)";
		RelativeWorldState rws = new RelativeWorldState();
		seeParser = new SeeParser( new StringReader( cmd ), rws, new GameInfo() );

		rws = seeParser.parseSee( cmd );
		assertEquals( rws.getCycle(), 200 );
		assertEquals( rws.getBall().getDistance(), 32d );
		assertEquals( rws.getBall().getAngle(), 23d );
		// Worked order: the fourth number, 21, is the direction change and the third, 22, is the
		// distance change. Swapping them in the parser would break these two checks.
		assertEquals( rws.getBall().getDirChange(), 21d );
		assertEquals( rws.getBall().getDistChange(), 22d );
	}

	public void testSeeBallChange2() throws ParseException {
		// Negative and fractional values: -0.296 is expected as the distance change and -0.7 as
		// the direction change, both compared as exact doubles.
		String cmd = "200 ((b) 3.7 -31 -0.296 -0.7)";
		RelativeWorldState rws = new RelativeWorldState();
		seeParser = new SeeParser( new StringReader( cmd ), rws, new GameInfo() );

		rws = seeParser.parseSee( cmd );
		assertEquals( rws.getCycle(), 200 );
		assertEquals( rws.getBall().getDistance(), 3.7 );
		assertEquals( rws.getBall().getAngle(), -31d );
		assertEquals( rws.getBall().getDistChange(), -0.296 );
		assertEquals( rws.getBall().getDirChange(), -0.7 );
	}

	public void testParseSee() throws ParseException {
		// Flags appear with two or four numbers. The "(F)" entry carries no full name and is
		// expected to stay out of the flag list, since the indices below run on without a gap
		// across it. The message has no "(b)" entry.
		String cmd = "200 ((f c t) 9.5 18 0 0) ((f r t) 61.6 3) ((f g r b) 75.9 36) ((g r) 71.5 31) ((f g r t) 68.7 26) ((f p r c) 58 39) ((f p r t) 47.9 21) ((f t 0) 9.2 -13 0 0) ((f t r 10) 19.1 -6 0 0) ((f t r 20) 29.1 -4) ((f t r 30) 38.9 -3) ((f t r 40) 48.9 -2) ((f t r 50) 59.1 -2) ((F) 2.2 -117) ((f r 0) 75.9 29) ((f r t 10) 71.5 22) ((f r t 20) 68.7 14) ((f r t 30) 66.7 6) ((f r b 10) 81.5 35) ((f r b 20) 87.4 41))";
		RelativeWorldState rws = new RelativeWorldState();
		seeParser = new SeeParser( new StringReader( cmd ), rws, new GameInfo() );

		rws = seeParser.parseSee( cmd );

		assertEquals( rws.getCycle(), 200 );

		// FCT
		assertEquals( rws.getField().getFlagList().get( 0 ).getIdentifier().compareTo( "f c t" ), 0 );
		assertEquals(  rws.getField().getFlagList().get( 0 ).getDistance(), 9.5 );
		// Angles are checked only after Calculation.round, so the stored angle need not be the
		// exact integer that was read.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 0 ).getAngle() ), 18 );
		// This flag carried trailing "0 0", so both changes must be exactly zero. Two-number flags
		// in this test have their change values left unchecked.
		assertEquals( rws.getField().getFlagList().get( 0 ).getDistChange(), 0d );
		assertEquals( rws.getField().getFlagList().get( 0 ).getDirChange(), 0d );

		// FRT
		assertEquals( rws.getField().getFlagList().get( 1 ).getIdentifier().compareTo( "f r t" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 1 ).getDistance(), 61.6 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 1 ).getAngle() ), 3 );

		// FGRB
		assertEquals( rws.getField().getFlagList().get( 2 ).getIdentifier().compareTo( "f g r b" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 2 ).getDistance(), 75.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 2 ).getAngle() ), 36 );

		// GR
		assertEquals( rws.getField().getFlagList().get( 3 ).getIdentifier().compareTo( "g r" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 3 ).getDistance(), 71.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 3 ).getAngle() ), 31 );

		// FGRT
		assertEquals( rws.getField().getFlagList().get( 4 ).getIdentifier().compareTo( "f g r t" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 4 ).getDistance(), 68.7 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 4 ).getAngle() ), 26 );

		// FPRC
		assertEquals( rws.getField().getFlagList().get( 5 ).getIdentifier().compareTo( "f p r c" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 5 ).getDistance(), 58d );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 5 ).getAngle() ), 39 );

		// FPRT
		assertEquals( rws.getField().getFlagList().get( 6 ).getIdentifier().compareTo( "f p r t" ), 0 );
		// This distance is compared only after Calculation.round with a second argument of 1,
		// against a one-decimal literal.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 6 ).getDistance(), 1 ), 47.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 6 ).getAngle() ), 21 );

		// FT0
		assertEquals( rws.getField().getFlagList().get( 7 ).getIdentifier().compareTo( "f t 0" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 7 ).getDistance(), 9.2 );
		// "f t 0" has a negative angle; after rounding it must be -13, so the sign read from the
		// text must survive.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 7 ).getAngle() ), -13 );
		assertEquals( rws.getField().getFlagList().get( 7 ).getDistChange(), 0d );
		assertEquals( rws.getField().getFlagList().get( 7 ).getDirChange(), 0d );

		// FTr10
		assertEquals( rws.getField().getFlagList().get( 8 ).getIdentifier().compareTo( "f t r 10" ), 0 );
		// Four-number flags keep their changes, here both 0, alongside distance 19.1.
		assertEquals( rws.getField().getFlagList().get( 8 ).getDistance(), 19.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 8 ).getAngle() ), -6 );
		assertEquals( rws.getField().getFlagList().get( 8 ).getDistChange(), 0d );
		assertEquals( rws.getField().getFlagList().get( 8 ).getDirChange(), 0d );

		// FTr20
		assertEquals( rws.getField().getFlagList().get( 9 ).getIdentifier().compareTo( "f t r 20" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 9 ).getDistance(), 1 ), 29.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 9 ).getAngle() ), -4 );

		// FTr30
		assertEquals( rws.getField().getFlagList().get( 10 ).getIdentifier().compareTo( "f t r 30" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 10 ).getDistance(), 38.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 10 ).getAngle() ), -3 );

		// FTr40
		assertEquals( rws.getField().getFlagList().get( 11 ).getIdentifier().compareTo( "f t r 40" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 11 ).getDistance(), 48.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 11 ).getAngle() ), -2 );

		// FTr50
		assertEquals( rws.getField().getFlagList().get( 12 ).getIdentifier().compareTo( "f t r 50" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 12 ).getDistance(), 59.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 12 ).getAngle() ), -2 );

		// FR0
		assertEquals( rws.getField().getFlagList().get( 13 ).getIdentifier().compareTo( "f r 0" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 13 ).getDistance(), 1 ), 75.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 13 ).getAngle() ), 29 );

		// FRt10
		assertEquals( rws.getField().getFlagList().get( 14 ).getIdentifier().compareTo( "f r t 10" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 14 ).getDistance(), 71.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 14 ).getAngle() ), 22 );

		// FRt20
		assertEquals( rws.getField().getFlagList().get( 15 ).getIdentifier().compareTo( "f r t 20" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 15 ).getDistance(), 68.7 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 15 ).getAngle() ), 14 );

		// FRt30
		assertEquals( rws.getField().getFlagList().get( 16 ).getIdentifier().compareTo( "f r t 30" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 16 ).getDistance(), 1 ), 66.7 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 16 ).getAngle() ), 6 );

		// FRb10
		assertEquals( rws.getField().getFlagList().get( 17 ).getIdentifier().compareTo( "f r b 10" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 17 ).getDistance(), 81.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 17 ).getAngle() ), 35 );

		// FRb20
		assertEquals( rws.getField().getFlagList().get( 18 ).getIdentifier().compareTo( "f r b 20" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 18 ).getDistance(), 87.4 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 18 ).getAngle() ), 41 );

		// BALL
		assertEquals(  rws.getBall().seen(), false );

	}

	public void testParseSee2() throws ParseException {
		// The message has no closing parenthesis for the outer "(see" form, yet every entry up to
		// the trailing "(l r)" is expected to be parsed. The ball entry sits between flags and the
		// line.
		String cmd = "(see 20 ((f c) 32.8 9) ((f r t) 90 -19) ((f g r b) 85.6 8) ((g r) 84.8 3) ((f g r t) 84.8 -1) ((f p r b) 73 20) ((f p r c) 68.7 4) ((f p r t) 70.1 -12) ((f t r 50) 89.1 -22) ((f r 0) 90 3) ((f r t 10) 90 -3) ((f r t 20) 90.9 -9) ((f r t 30) 93.7 -16) ((f r b 10) 90.9 9) ((f r b 20) 93.7 16) ((f r b 30) 96.5 21) ((b) 33.1 9) ((l r) 84.8 90)";
		RelativeWorldState rws = new RelativeWorldState();
		seeParser = new SeeParser( new StringReader( cmd ), rws, new GameInfo() );

		rws = seeParser.parseSee( cmd );

		assertEquals( rws.getCycle(), 20 );

		// FC
		assertEquals( rws.getField().getFlagList().get( 0 ).getIdentifier().compareTo( "f c" ), 0 );
		// Round to one place before comparing, so 32.8 matches even if the stored double differs
		// slightly from the literal.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 0 ).getDistance(), 1 ), 32.8 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 0 ).getAngle() ), 9 );

		// FRT
		assertEquals( rws.getField().getFlagList().get( 1 ).getIdentifier().compareTo( "f r t" ), 0 );
		// Here the one-argument Calculation.round is compared with the whole number 90.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 1 ).getDistance() ), 90 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 1 ).getAngle() ), -19 );

		// FGRB
		assertEquals( rws.getField().getFlagList().get( 2 ).getIdentifier().compareTo( "f g r b" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 2 ).getDistance(), 1 ), 85.6 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 2 ).getAngle() ), 8 );

		// GR
		assertEquals( rws.getField().getFlagList().get( 3 ).getIdentifier().compareTo( "g r" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 3 ).getDistance(), 84.8 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 3 ).getAngle() ), 3 );

		// FGRT
		assertEquals( rws.getField().getFlagList().get( 4 ).getIdentifier().compareTo( "f g r t" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 4 ).getDistance(), 84.8 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 4 ).getAngle() ), -1 );

		// FPRB
		assertEquals( rws.getField().getFlagList().get( 5 ).getIdentifier().compareTo( "f p r b" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 5 ).getDistance(), 73d );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 5 ).getAngle() ), 20 );

		// FPRC
		assertEquals( rws.getField().getFlagList().get( 6 ).getIdentifier().compareTo( "f p r c" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 6 ).getDistance(), 1 ), 68.7 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 6 ).getAngle() ), 4 );

		// FPRT
		assertEquals( rws.getField().getFlagList().get( 7 ).getIdentifier().compareTo( "f p r t" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 7 ).getDistance(), 1 ), 70.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 7 ).getAngle() ), -12 );

		// FTr50
		assertEquals( rws.getField().getFlagList().get( 8 ).getIdentifier().compareTo( "f t r 50" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 8 ).getDistance(), 89.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 8 ).getAngle() ), -22 );

		// FR0
		assertEquals( rws.getField().getFlagList().get( 9 ).getIdentifier().compareTo( "f r 0" ), 0 );
		// The expected value is written as 90.0 because it is compared with the result of the
		// rounding call that takes a precision argument.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 9 ).getDistance(), 1 ), 90.0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 9 ).getAngle() ), 3 );

		// FRt10
		assertEquals( rws.getField().getFlagList().get( 10 ).getIdentifier().compareTo( "f r t 10" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 10 ).getDistance(), 1 ), 90.0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 10 ).getAngle() ), -3 );

		// FRt20
		assertEquals( rws.getField().getFlagList().get( 11 ).getIdentifier().compareTo( "f r t 20" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 11 ).getDistance(), 1 ), 90.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 11 ).getAngle() ), -9 );

		// FRt30
		assertEquals( rws.getField().getFlagList().get( 12 ).getIdentifier().compareTo( "f r t 30" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 12 ).getDistance(), 93.7 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 12 ).getAngle() ), -16 );

		// FRb10
		assertEquals( rws.getField().getFlagList().get( 13 ).getIdentifier().compareTo( "f r b 10" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 13 ).getDistance(), 1 ), 90.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 13 ).getAngle() ), 9 );

		// FRb20
		assertEquals( rws.getField().getFlagList().get( 14 ).getIdentifier().compareTo( "f r b 20" ), 0 );
		assertEquals( rws.getField().getFlagList().get( 14 ).getDistance(), 93.7 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 14 ).getAngle() ), 16 );

		// FRb30
		assertEquals( rws.getField().getFlagList().get( 15 ).getIdentifier().compareTo( "f r b 30" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 15 ).getDistance(), 1 ), 96.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 15 ).getAngle() ), 21 );

		// BL
		assertEquals( Calculation.round( rws.getBall().getDistance(), 1 ), 33.1 );
		assertEquals( Calculation.round( rws.getBall().getAngle() ), 9 );

		// LR
		assertEquals( rws.getField().getLineList().get( 0 ).getLineName().compareTo( "l r" ), 0 );
		assertEquals( rws.getField().getLineList().get( 0 ).getDistance(), 84.8 );
		// Compared after rounding: an angle of 90 read for the line is expected to come back as
		// 90.
		assertEquals( Calculation.round( rws.getField().getLineList().get( 0 ).getAngle() ), 90 );
	}

	public void testParseSee3() throws ParseException {
		// Cycle 0 must be stored as a real cycle value. The "(G)" entry has no side name and is
		// expected to be handled apart from the named goals and flags.
		String cmd = "(see 0 ((f c) 51.4 2) ((f r t) 108.9 -17) ((f r b) 109.9 19) ((f g r b) 103.5 5) ((g r) 103.5 1) ((f g r t) 103.5 -3) ((G) 2.1 128) ((f p r b) 90 14) ((f p r c) 87.4 1) ((f p r t) 89.1 -12) ((f p l c) 15.3 6 0 0) ((f t r 40) 98.5 -22) ((f t r 50) 107.8 -20) ((f b r 50) 108.9 22) ((f r 0) 108.9 1) ((f r t 10) 108.9 -4) ((f r t 20) 109.9 -10) ((f r t 30) 112.2 -15) ((f r b 10) 108.9 6) ((f r b 20) 111.1 11) ((f r b 30) 113.3 16) ((b) 49.4 2) ((l r) 103.5 90))";
		RelativeWorldState rws = new RelativeWorldState();
		seeParser = new SeeParser( new StringReader( cmd ), rws, new GameInfo() );

		rws = seeParser.parseSee( cmd );
		// A zero cycle is checked exactly, so the parser must not treat 0 as missing.
		assertEquals( rws.getCycle(), 0 );

		// FC
		assertEquals( rws.getField().getFlagList().get( 0 ).getIdentifier().compareTo( "f c" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 0 ).getDistance(), 1 ), 51.4 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 0 ).getAngle() ), 2 );

		// FRT
		assertEquals( rws.getField().getFlagList().get( 1 ).getIdentifier().compareTo( "f r t" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 1 ).getDistance(), 1 ), 108.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 1 ).getAngle() ), -17 );

		// FRB
		assertEquals( rws.getField().getFlagList().get( 2 ).getIdentifier().compareTo( "f r b" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 2 ).getDistance(), 1 ), 109.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 2 ).getAngle() ), 19 );

		// FGRB
		assertEquals( rws.getField().getFlagList().get( 3 ).getIdentifier().compareTo( "f g r b" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 3 ).getDistance(), 1 ), 103.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 3 ).getAngle() ), 5 );

		// GR
		assertEquals( rws.getField().getFlagList().get( 4 ).getIdentifier().compareTo( "g r" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 4 ).getDistance(), 1 ), 103.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 4 ).getAngle() ), 1 );

		// FGRT
		assertEquals( rws.getField().getFlagList().get( 5 ).getIdentifier().compareTo( "f g r t" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 5 ).getDistance(), 1 ), 103.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 5 ).getAngle() ), -3 );

		// GOAL
		assertEquals(  rws.getField().getUncertainGoalDistance(), 2.1 );
		assertEquals( rws.getField().getUncertainGoalAngle(), 128d );

		// FPRB
		assertEquals( rws.getField().getFlagList().get( 6 ).getIdentifier().compareTo( "f p r b" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 6 ).getDistance(), 1 ), 90d );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 6 ).getAngle() ), 14 );

		// FPRC
		assertEquals( rws.getField().getFlagList().get( 7 ).getIdentifier().compareTo( "f p r c" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 7 ).getDistance(), 1 ), 87.4 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 7 ).getAngle() ), 1 );

		// FPRT
		assertEquals( rws.getField().getFlagList().get( 8 ).getIdentifier().compareTo( "f p r t" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 8 ).getDistance(), 1 ), 89.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 8 ).getAngle() ), -12 );

		// FPLC
		assertEquals( rws.getField().getFlagList().get( 9 ).getIdentifier().compareTo( "f p l c" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 9 ).getDistance(), 1 ), 15.3 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 9 ).getAngle() ), 6 );
		// "f p l c" is the one four-number flag in this message; its trailing "0 0" must give zero
		// distance and direction changes.
		assertEquals( rws.getField().getFlagList().get( 9 ).getDistChange(), 0d );
		assertEquals( rws.getField().getFlagList().get( 9 ).getDirChange(), 0d );

		// FTr40
		assertEquals( rws.getField().getFlagList().get( 10 ).getIdentifier().compareTo( "f t r 40" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 10 ).getDistance(), 1 ), 98.5 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 10 ).getAngle() ), -22 );

		// FTr50
		assertEquals( rws.getField().getFlagList().get( 11 ).getIdentifier().compareTo( "f t r 50" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 11 ).getDistance(), 1 ), 107.8 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 11 ).getAngle() ), -20 );

		// FBr50
		assertEquals( rws.getField().getFlagList().get( 12 ).getIdentifier().compareTo( "f b r 50" ), 0 );
		// "f b r 50" follows "f t r 50" in the message and so sits at index 12 in the flag list.
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 12 ).getDistance(), 1 ), 108.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 12 ).getAngle() ), 22 );

		// FR0
		assertEquals( rws.getField().getFlagList().get( 13 ).getIdentifier().compareTo( "f r 0" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 13 ).getDistance(), 1 ), 108.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 13 ).getAngle() ), 1 );

		// FRt10
		assertEquals( rws.getField().getFlagList().get( 14 ).getIdentifier().compareTo( "f r t 10" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 14 ).getDistance(), 1 ), 108.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 14 ).getAngle() ), -4 );

		// FRt20
		assertEquals( rws.getField().getFlagList().get( 15 ).getIdentifier().compareTo( "f r t 20" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 15 ).getDistance(), 1 ), 109.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 15 ).getAngle() ), -10 );

		// FRt30
		assertEquals( rws.getField().getFlagList().get( 16 ).getIdentifier().compareTo( "f r t 30" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 16 ).getDistance(), 1 ), 112.2 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 16 ).getAngle() ), -15 );

		// FRb10
		assertEquals( rws.getField().getFlagList().get( 17 ).getIdentifier().compareTo( "f r b 10" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 17 ).getDistance(), 1 ), 108.9 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 17 ).getAngle() ), 6 );

		// FRb20
		assertEquals( rws.getField().getFlagList().get( 18 ).getIdentifier().compareTo( "f r b 20" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 18 ).getDistance(), 1 ), 111.1 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 18 ).getAngle() ), 11 );

		// FRb30
		assertEquals( rws.getField().getFlagList().get( 19 ).getIdentifier().compareTo( "f r b 30" ), 0 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 19 ).getDistance(), 1 ), 113.3 );
		assertEquals( Calculation.round( rws.getField().getFlagList().get( 19 ).getAngle() ), 16 );

		// BL
		assertEquals( Calculation.round( rws.getBall().getDistance(), 1 ), 49.4 );
		assertEquals( Calculation.round( rws.getBall().getAngle() ), 2 );

		// LR
		assertEquals( rws.getField().getLineList().get( 0 ).getLineName().compareTo( "l r" ), 0 );
		// The line distance 103.5 is compared as an exact double, without rounding.
		assertEquals( rws.getField().getLineList().get( 0 ).getDistance(), 103.5 );
		assertEquals( Calculation.round( rws.getField().getLineList().get( 0 ).getAngle() ), 90 );
	}

	public void testPlayer() {
		// Player entry: team "ValraVio" and uniform 2, then distance 0.6, angle -20, distance
		// change 0, direction change 0, body facing 0, head facing 0, and a trailing "k".
		String cmd = "(see 0 ((p \"ValraVio\" 2) 0.6 -20 0 0 0 0 k))";
		RelativeWorldState rws = new RelativeWorldState();
		GameInfo gi = new GameInfo();
		// The team name is set before the parser is built, so this GameInfo already holds it when
		// passed in; here it matches the team in the message.
		gi.setTeamName( "ValraVio" );
		seeParser = new SeeParser( new StringReader( cmd ), rws, gi );
		// A ParseException is caught and ignored. rws then still refers to the state created
		// above, and the assertions below decide the outcome.
		try {
			rws = seeParser.parseSee( cmd );
		} catch ( ParseException ex ) {
		}

		// The message holds one player, so it is expected at index 0 of the player list.
		RelativePlayer player = rws.getPlayerList().get( 0 );

		assertEquals( rws.getCycle(), 0 );
		assertEquals(  player.getUniformNumber(), 2 );
		assertEquals(  player.getDistance(), 0.6 );
		assertEquals(  player.getAngle(), -20d );
		assertEquals(  player.getDistChange(), 0d );
		assertEquals(  player.getDirChange(), 0d );
		// Fifth and sixth numbers map to body facing and head facing, both 0 here.
		assertEquals(  player.getBodyFacingDirection(), 0d );
		assertEquals(  player.getHeadFacingDirection(), 0d );
		// The trailing "k" token is expected to set the kicked flag.
		assertTrue(  player.hasKicked() );
		// The player's name part holds only team and number, and the player is expected not to be
		// a goalie.
		assertEquals(  player.isGoalie(), false );
	}

	public void testSeeString2() {
		// Besides flags, the message holds two players from team "ATH09", which differs from the
		// GameInfo team. The first gives only team, distance and angle; the second gives uniform 2
		// and six numbers with no trailing token.
		String cmd = "(see 0 ((f c t) 4.3 45 0 0) ((f r t) 55.7 3) ((f r b) 90 52) ((f g r b) 70.8 38) ((g r) 66.7 34) ((f g r t) 62.8 28) ((f p r b) 69.4 56) ((f p r c) 53.5 43) ((f p r t) 42.5 23) ((f t 0) 3.6 -34 0 0) ((f t r 10) 13.2 -9 0 0) ((f t r 20) 23.1 -5 0 0) ((f t r 30) 33.1 -3) ((f t r 40) 42.9 -3) ((f t r 50) 53 -2) ((f b r 50) 92.8 55) ((f r 0) 70.8 31) ((f r t 10) 66 24) ((f r t 20) 62.8 16) ((f r t 30) 60.9 7) ((f r b 10) 76.7 38) ((f r b 20) 83.1 43) ((f r b 30) 90 48) ((p \"ATH09\") 40.4 53) ((p \"ATH09\" 2) 9 0 0 0 0 0))";
		RelativeWorldState rws = new RelativeWorldState();
		GameInfo gi = new GameInfo();
		gi.setTeamName( "ValraVio" );
		seeParser = new SeeParser( new StringReader( cmd ), rws, gi );
		try {
			// Only the absence of an exception is checked, so the test guards parsing of these
			// mixed player forms and records no values.
			rws = seeParser.parseSee( cmd );
		} catch ( ParseException ex ) {
			// Any ParseException fails the test at once; no state is asserted afterwards.
			fail();
		}
	}
}
