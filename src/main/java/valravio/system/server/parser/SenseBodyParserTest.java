/*
 * Checks that SenseBodyParser turns one sense_body message into the values stored in a SenseInfo.
 * The tests reach the parser by two routes. In the first, the message is wrapped in a StringReader
 * and handed to the constructor together with the SenseInfo to fill, and startSenseBodyCommand
 * reads it into that object. In the second, the parser is built over an empty reader, and
 * parseSenseBody is given the message text and returns the filled SenseInfo. In every test an
 * exception from the parser is printed and turned into fail(), and the shared senseBodyParser
 * field is rebuilt by each test and cleared in tearDown.
 */
package valravio.system.server.parser;

import java.io.StringReader;

import junit.framework.TestCase;

import valravio.system.server.SenseInfo;
import valravio.system.worldmodel.Player;

public class SenseBodyParserTest extends TestCase {

	/**
	 * Reassigned by each test before use and set back to null in tearDown, so no parser object
	 * carries over from one test method to the next.
	 */
	private SenseBodyParser senseBodyParser = null;

	public SenseBodyParserTest(String name) {
		super(name);
	}

	/**
	 * メソッド $[WHEN] setUpが呼び出されたとき
	 * <br/> $[THEN] super.setUpが呼び出される。
	 */
	protected void setUp() throws Exception {
		// No fixture is built here; each test creates its own SenseInfo, message and parser.
		super.setUp();
	}

	/**
	 * メソッド $[WHEN] tearDownが呼び出されたとき
	 * <br/> $[THEN] senseBodyParserがnullに設定され、super.tearDownが呼び出される。
	 */
	protected void tearDown() throws Exception {
		senseBodyParser = null;
		super.tearDown();
	}

	/**
	 * Its message differs from the one in testFoul only by the doubled space after foul, so this
	 * test passes only if the parser accepts an extra blank before a group.
	 */
	public void testSimple() {
		System.out.println("start simple test");
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 0 (view_mode high narrow) (stamina 4000 1) (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 19) (turn_neck 18) (catch 0) (move 1) (change_view 18) (arm (movable 4) (expires 19) (target 47.5 0) (count 6)) (focus (target none) (count 18)) (tackle (expires 0) (count 0)) (collision none) (foul  (charged 0) (card red)))";
		StringReader str_reader = new StringReader(cmd);
		try {
			senseBodyParser = new SenseBodyParser(str_reader, sense_info);
			System.out.println("new parser");
			// Reads the whole message from the reader given to the constructor and writes the
			// parsed fields into sense_info, the object passed alongside it.
			senseBodyParser.startSenseBodyCommand();
			System.out.println("command parsed");
		} catch (Exception ex) {
			ex.printStackTrace();
			fail();
		}
		assertEquals(sense_info.getCycle(), 0);
		// The stamina value is checked with no tolerance argument, so 4000 in the message must
		// come out as exactly 4000.0.
		assertEquals(sense_info.getStaminaAmount(), 4000.0);
	}

	public void testFoul() {
		System.out.println("start simple test");
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 0 (view_mode high narrow) (stamina 4000 1) (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 19) (turn_neck 18) (catch 0) (move 1) (change_view 18) (arm (movable 4) (expires 19) (target 47.5 0) (count 6)) (focus (target none) (count 18)) (tackle (expires 0) (count 0)) (collision none) (foul (charged 0) (card red)))";
		StringReader str_reader = new StringReader(cmd);
		try {
			senseBodyParser = new SenseBodyParser(str_reader, sense_info);
			System.out.println("new parser");
			senseBodyParser.startSenseBodyCommand();
			System.out.println("command parsed");
		} catch (Exception ex) {
			ex.printStackTrace();
			fail();
		}
		assertEquals(sense_info.getCycle(), 0);
		assertEquals(sense_info.getStaminaAmount(), 4000.0);
		// The (card red) entry inside the foul group is expected to come back as Player.Card.RED.
		assertEquals(Player.Card.RED, sense_info.getCard());

	}

	/**
	 * Checks most fields of a message in which several counters are non-zero and the collision
	 * group lists (player) then (ball).
	 */
	public void testSenseBodyParser() {
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 0 (view_mode high narrow) (stamina 4000 1) (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 19) (turn_neck 18) (catch 0) (move 1) (change_view 18) (arm (movable 4) (expires 19) (target 47.5 0) (count 6)) (focus (target none) (count 18)) (tackle (expires 0) (count 0)) (collision (player) (ball)) (foul (charged 0) (card red)))";
		StringReader str_reader = new StringReader(cmd);
		try {
			senseBodyParser = new SenseBodyParser(str_reader, sense_info);
			senseBodyParser.startSenseBodyCommand();
		} catch (Exception ex) {
			ex.printStackTrace();
			fail();
		}
		assertEquals(sense_info.getCycle(), 0);
		// view_mode high narrow: high is expected to give a quality of 1.0 and narrow a width of
		// 0.5; testSenseBodyParser2 shows normal giving 1.0.
		assertEquals(sense_info.getViewModeQuality(), 1.0);
		assertEquals(sense_info.getViewModeWidth(), 0.5);
		assertEquals(sense_info.getStaminaAmount(), 4000.0);
		assertEquals(sense_info.getStaminaEffort(), 1.0);
		assertEquals(sense_info.getSpeedAmount(), 0.0);
		assertEquals(sense_info.getSpeedDirection(), 0.0);
		assertEquals(sense_info.getKickCount(), 0);
		assertEquals(sense_info.getDashCount(), 0);
		assertEquals(sense_info.getTurnCount(), 0);
		assertEquals(sense_info.getSayCount(), 19);
		assertEquals(sense_info.getTurnNeckCount(), 18);
		assertEquals(sense_info.getCatchCount(), 0);
		assertEquals(sense_info.getMoveCount(), 1);
		assertEquals(sense_info.getChangeViewCount(), 18);
		// The expected 18 appears in this message both as change_view and as the focus count.
		assertEquals(sense_info.getAttentionToCount(), 18);
		// movable 4 and expires 19 come from the arm group; the arm count of 6 is not asserted.
		assertEquals(sense_info.getArmMoveable(), 4);
		assertEquals(sense_info.getArmExpires(), 19);
		assertEquals(sense_info.getTackleExpires(), 0);
		assertEquals(sense_info.getHeadAngle(), 0.0);
		// arm target 47.5 0 is read with the first number as distance, 47.5, and the second as
		// direction, 0.0.
		assertEquals(sense_info.getArmDirection(), 0.0);
		assertEquals(sense_info.getArmDistance(), 47.5);
	}

	/**
	 * Same layout with every counter and arm value at zero and the view width set to normal,
	 * covering the all-zero case and a width of 1.0.
	 */
	public void testSenseBodyParser2() {
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 0 (view_mode high normal) (stamina 4000 1) (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) (move 0) (change_view 0) (arm (movable 0) (expires 0) (target 0 0) (count 0)) (focus (target none) (count 0)) (tackle (expires 0) (count 0)) (collision (player) (ball)) (foul (charged 0) (card red)))";
		StringReader str_reader = new StringReader(cmd);
		try {
			senseBodyParser = new SenseBodyParser(str_reader, sense_info);
			senseBodyParser.startSenseBodyCommand();
		} catch (Exception ex) {
			ex.printStackTrace();
			fail();
		}

		assertEquals(sense_info.getCycle(), 0);
		assertEquals(sense_info.getViewModeQuality(), 1.0);
		assertEquals(sense_info.getViewModeWidth(), 1.0);
		assertEquals(sense_info.getStaminaAmount(), 4000.0);
		assertEquals(sense_info.getStaminaEffort(), 1.0);
		assertEquals(sense_info.getSpeedAmount(), 0.0);
		assertEquals(sense_info.getSpeedDirection(), 0.0);
		assertEquals(sense_info.getKickCount(), 0);
		assertEquals(sense_info.getDashCount(), 0);
		assertEquals(sense_info.getTurnCount(), 0);
		assertEquals(sense_info.getSayCount(), 0);
		assertEquals(sense_info.getTurnNeckCount(), 0);
		assertEquals(sense_info.getCatchCount(), 0);
		assertEquals(sense_info.getMoveCount(), 0);
		assertEquals(sense_info.getChangeViewCount(), 0);
		assertEquals(sense_info.getAttentionToCount(), 0);
		assertEquals(sense_info.getArmMoveable(), 0);
		assertEquals(sense_info.getArmExpires(), 0);
		assertEquals(sense_info.getTackleExpires(), 0);
		assertEquals(sense_info.getHeadAngle(), 0.0);
		assertEquals(sense_info.getArmDirection(), 0.0);
		assertEquals(sense_info.getArmDistance(), 0.0);
	}

	/**
	 * Parses the same message as testSenseBodyParser2, but through parseSenseBody instead of the
	 * constructor's reader.
	 */
	public void testSenseBodyParser3() {
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 0 (view_mode high normal) (stamina 4000 1) (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) (move 0) (change_view 0) (arm (movable 0) (expires 0) (target 0 0) (count 0)) (focus (target none) (count 0)) (tackle (expires 0) (count 0)) (collision (player) (ball)) (foul (charged 0) (card red)))";

		try {
			// The reader is empty and the SenseInfo given here is not the one checked; the values
			// asserted below come from the object parseSenseBody returns, which replaces the local
			// sense_info.
			senseBodyParser = new SenseBodyParser(new StringReader(""),
					new SenseInfo());
			sense_info = senseBodyParser.parseSenseBody(cmd);
		} catch (Exception ex) {
			System.err.println(ex.getStackTrace().toString());
			fail();
		}
		assertEquals(sense_info.getCycle(), 0);
		assertEquals(sense_info.getViewModeQuality(), 1.0);
		assertEquals(sense_info.getViewModeWidth(), 1.0);
		assertEquals(sense_info.getStaminaAmount(), 4000.0);
		assertEquals(sense_info.getStaminaEffort(), 1.0);
		assertEquals(sense_info.getSpeedAmount(), 0.0);
		assertEquals(sense_info.getSpeedDirection(), 0.0);
		assertEquals(sense_info.getKickCount(), 0);
		assertEquals(sense_info.getDashCount(), 0);
		assertEquals(sense_info.getTurnCount(), 0);
		assertEquals(sense_info.getSayCount(), 0);
		assertEquals(sense_info.getTurnNeckCount(), 0);
		assertEquals(sense_info.getCatchCount(), 0);
		assertEquals(sense_info.getMoveCount(), 0);
		assertEquals(sense_info.getChangeViewCount(), 0);
		assertEquals(sense_info.getAttentionToCount(), 0);
		assertEquals(sense_info.getArmMoveable(), 0);
		assertEquals(sense_info.getArmExpires(), 0);
		assertEquals(sense_info.getTackleExpires(), 0);
		assertEquals(sense_info.getHeadAngle(), 0.0);
		assertEquals(sense_info.getArmDirection(), 0.0);
		assertEquals(sense_info.getArmDistance(), 0.0);
	}

	/**
	 * Like testSenseBodyParser3 but with the collision entries in the order (ball) (player),
	 * checking that this order still lets the other fields parse.
	 */
	public void testCollision() {
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 0 (view_mode high normal) (stamina 4000 1) (speed 0 0) (head_angle 0) (kick 0) (dash 0) (turn 0) (say 0) (turn_neck 0) (catch 0) (move 0) (change_view 0) (arm (movable 0) (expires 0) (target 0 0) (count 0)) (focus (target none) (count 0)) (tackle (expires 0) (count 0)) (collision (ball) (player)) (foul (charged 0) (card red)))";

		try {
			senseBodyParser = new SenseBodyParser(new StringReader(""),
					new SenseInfo());
			sense_info = senseBodyParser.parseSenseBody(cmd);
		} catch (Exception ex) {
			ex.printStackTrace();
			fail();
		}
		assertEquals(sense_info.getCycle(), 0);
		assertEquals(sense_info.getViewModeQuality(), 1.0);
		assertEquals(sense_info.getViewModeWidth(), 1.0);
		assertEquals(sense_info.getStaminaAmount(), 4000.0);
		assertEquals(sense_info.getStaminaEffort(), 1.0);
		assertEquals(sense_info.getSpeedAmount(), 0.0);
		assertEquals(sense_info.getSpeedDirection(), 0.0);
	}

	/**
	 * A message with larger counters, a non-zero speed and a single (ball) collision entry.
	 */
	public void testCollisionByMike() {
		SenseInfo sense_info = new SenseInfo();
		String cmd = "(sense_body 223 (view_mode high narrow) (stamina 3925 1) (speed 0.01 74) (head_angle 1) (kick 107) (dash 32) (turn 81) (say 307) (turn_neck 80) (catch 0) (move 5) (change_view 1) (arm (movable 0) (expires 0) (target 0 0) (count 307)) (focus (target none) (count 0)) (tackle (expires 0) (count 0)) (collision (ball)) (foul (charged 0) (card red)))";
		// The asserts sit inside the try, but a failing assert raises a JUnit error rather than an
		// Exception, so the catch below does not swallow it.
		try {
			senseBodyParser = new SenseBodyParser(new StringReader(""),
					new SenseInfo());
			sense_info = senseBodyParser.parseSenseBody(cmd);
			// Both sides are boxed with Double.valueOf so the comparison goes through the object
			// form of assertEquals.
			assertEquals(Double.valueOf(3925d), Double.valueOf(sense_info
					.getStaminaAmount()));
			// With only (ball) listed, the general collision flag and the ball flag must be set
			// while the player and post flags stay false.
			assertTrue(sense_info.collided());
			assertTrue(sense_info.isCollidedBall());
			assertFalse(sense_info.isCollidedPlayer());
			assertFalse(sense_info.isCollidedPost());

		} catch (Exception ex) {
			ex.printStackTrace();
			fail();
		}
	}
}
