/*
 * Checks RCLReader in two ways: reading a stored log file end to end, and a round trip. In the
 * round trip, expected PlayerCommandContainer maps are rendered as rcl text by createRCLFile and
 * addCycle, parsed back, and compared per cycle with compareCycleStructures. The maps are keyed by
 * cycle and then by player number, with right-team players under negative numbers to match the
 * reader's sign rule.
 */
package valravio.highlevel.gui;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import junit.framework.TestCase;

import valravio.system.PlayerCommandContainer;
import valravio.system.tactics.communication.BallMessage;
import valravio.system.tactics.communication.EnemyPlayersMessage;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class RCLReaderTest extends TestCase {

	/**
	 * A relative path, resolved against the working directory of the test run.
	 */
	private final static String FOLDER = "data/general-test/rcl-reader/";
	private List<String> files_ = new Vector<String>();
	
	public RCLReaderTest(final String name) {
		super(name);
		
		// testParsing reads every file listed here end to end.
		files_.add(FOLDER + "200903242346-ValraVio_5128_2-vs-Delta2D_0.rcl.gz");
	}
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testParsing() throws IOException {
		for (final String filename : files_) {
			final long start = System.currentTimeMillis();
			final RCLReader reader = new RCLReader(filename, false);
			// Iterates until hasNext turns false. The elapsed time is only printed, not asserted.
			for (final PlayerCommandState commands : reader) {
				assertNotNull(commands);
			}
			final long end = System.currentTimeMillis();
			System.out.println("Time: " + (end - start));
		}
	}
	
	public void testCompare() throws IOException {
		// setup
		final Ball dummy_ball = new Ball();
		dummy_ball.setPosition(new Vector2D(5, 25.4));
		dummy_ball.setVelocity(new Vector2D(2.5, 17.3));

		final Player dummy_player = new Player();
		dummy_player.setPosition(new Vector2D(15.6, 17.2));
		dummy_player.setVelocity(new Vector2D(12.3, 28.2));
		dummy_player.setAbstraction(5);
		
		final Map<Integer, Map<Integer, PlayerCommandContainer>> left_commands =
			new HashMap<Integer, Map<Integer, PlayerCommandContainer>>();
		final Map<Integer, Map<Integer, PlayerCommandContainer>> right_commands =
			new HashMap<Integer, Map<Integer, PlayerCommandContainer>>();
		
		// cycle 0 for left team
		PlayerCommandContainer container = new PlayerCommandContainer();
		container.getAndSetAttentionto().setAbstraction(-1);
		BallMessage ball_message = new BallMessage();
		ball_message.setIntention(2);
		ball_message.setBall(dummy_ball);
			
		container.getAndSetPlainSay().setMessage(ball_message.getMessage());
		container.getAndSetChangeView().setValues(1, 2);
		container.getAndSetPointto().setValues(24, 17.2);
		container.getAndSetTurnNeck().setAngle(-179.9);
		container.getAndSetCatch().setDirection(18);

		HashMap<Integer, PlayerCommandContainer> player_map =
			new HashMap<Integer, PlayerCommandContainer>();
		// Cycle 0 is the lowest key and belongs to team_left, so team_left is the first team the
		// reader sees and becomes its positive side. That is why the right-team entries below need
		// negative keys.
		player_map.put(2, container);
		
		left_commands.put(0, player_map);
		
		// cycle 2 for right team
		container = new PlayerCommandContainer();
		
		EnemyPlayersMessage enemy_msg = new EnemyPlayersMessage();
		enemy_msg.setPlayers(dummy_player, dummy_player);
		container.getAndSetPlainSay().setMessage(enemy_msg.getMessage());
		container.getAndSetDash().setPower(99.2);
		container.getAndSetAttentionto().setOff();

		player_map = new HashMap<Integer, PlayerCommandContainer>();
		// Key -5 because addCycle writes 5 and the reader negates it for the second team it sees.
		player_map.put(-5, container);
		
		right_commands.put(2, player_map);
		
		// cycle 6 for left team
		container = new PlayerCommandContainer();
		
		container.getAndSetKick().setValues(25, 179);
		
		player_map = new HashMap<Integer, PlayerCommandContainer>();
		player_map.put(4, container);

		left_commands.put(6, player_map);
		
		// cycle 3 for right team
		container = new PlayerCommandContainer();
		
		container.getAndSetMove().setValues(12, 25.8);

		player_map = new HashMap<Integer, PlayerCommandContainer>();
		player_map.put(-2, container);
		
		right_commands.put(3, player_map);
		
		// cycle 199 for left team
		container = new PlayerCommandContainer();

		container.getAndSetTurn().setMoment(35.9);
		
		player_map = new HashMap<Integer, PlayerCommandContainer>();
		player_map.put(11, container);
		
		left_commands.put(199, player_map);
		
		// create rcl file
		final String left_team = "team_left";
		final String right_team = "team_right";
		// The cycles are merged in order: 0 (left), 2 and 3 (right), then 6 and 199 (left).
		final StringBuilder builder = createRCLFile(left_team, right_team, left_commands, right_commands);
		
		// parse rcl file
		final RCLReader reader = new RCLReader(new StringReader(builder.toString()));
		// check if we get the correct result back
		for (final PlayerCommandState commands : reader) {
			assertNotNull(commands);
			// Every state read must belong to a cycle present in one of the maps. Because every
			// generated line uses subcycle 0, each cycle becomes exactly one state. The left map
			// is consulted first, so a cycle present in both maps would be compared only with the
			// left entry.
			if (left_commands.get(commands.getCycle()) != null) {
				assertTrue(compareCycleStructures(
					left_commands.get(commands.getCycle()),
				  commands.toMap()));
			} else if (right_commands.get(commands.getCycle()) != null) {
				assertTrue(compareCycleStructures(
					right_commands.get(commands.getCycle()),
				  commands.toMap()));
			} else {
				fail();
			}
		}
	}
	
	private StringBuilder createRCLFile(final String left_team,
	                                    final String right_team,
	                                    final Map<Integer, Map<Integer, PlayerCommandContainer>> left_commands,
	                                    final Map<Integer, Map<Integer, PlayerCommandContainer>> right_commands) {
		final StringBuilder builder = new StringBuilder();
		
		// sort key set from maps
		final ArrayList<Integer> left_keys = new ArrayList<Integer>();
		left_keys.addAll(left_commands.keySet());
		Collections.sort(left_keys);
		final ArrayList<Integer> right_keys = new ArrayList<Integer>();
		right_keys.addAll(right_commands.keySet());
		Collections.sort(right_keys);
		
		int i = 0;
		int j = 0;
		final int left_size = left_keys.size();
		final int right_size = right_keys.size();
		int left_key = left_keys.isEmpty() ? -1 : (int) left_keys.get(0);
		int right_key = right_keys.isEmpty() ? -1 : (int) right_keys.get(0);
		
		// iterate over all entries and add the corresponding rcl file cycles
		while (i < left_size || j < right_size) {
			// Ties go to the left team. Once a side's keys are used up, its key becomes
			// Integer.MAX_VALUE so the other side wins every comparison; e.g. left 0, 6, 199 and
			// right 2, 3 give 0, 2, 3, 6, 199.
			if (left_key <= right_key) {
				addCycle(builder,
				         left_key,
				         left_team,
				         left_commands.get(left_key));
				left_key = ++i < left_size ? (int) left_keys.get(i) : Integer.MAX_VALUE;
			} else {
				addCycle(builder,
				         right_key,
				         right_team,
				         right_commands.get(right_key));
				right_key = ++j < right_size ? (int) right_keys.get(j) : Integer.MAX_VALUE;
			}
		}
		
		return builder;
	}
	
	private void addCycle(final StringBuilder builder,
	                      final int cycle,
	                      final String team_name,
	                      final Map<Integer, PlayerCommandContainer> commands) {
		// Writes one line per player: cycle 2, player -5 and the right team give "2,0\tRecv
		// team_right_5: " followed by the command string. The tab satisfies \s in the reader's
		// player pattern, and Math.abs drops the sign that the reader restores.
		for (final Integer player : commands.keySet()) {
			final PlayerCommandContainer container = commands.get(player);
			builder.append(cycle);
			builder.append(",0\tRecv ");
			builder.append(team_name).append('_');
			builder.append(Math.abs(player)).append(':').append(' ');
			builder.append(container.getCommandString()).append('\n');
		}
	}
	
	/**
	 * Checks in one direction only: each expected player must be present with compareTo returning
	 * 0, while extra players in read_commands are accepted. The first mismatch is printed and ends
	 * the check with false.
	 */
	private boolean compareCycleStructures(final Map<Integer, PlayerCommandContainer> orig_commands,
	                                       final Map<Integer, PlayerCommandContainer> read_commands) {
		// simple check if read commands contain all commands
		for (final Integer key : orig_commands.keySet()) {
			if (read_commands.containsKey(key)) {
				if (orig_commands.get(key).compareTo(read_commands.get(key)) != 0) {
					System.out.println("container not equal player " + key);
					return false;
				}
			} else {
				System.out.println("does not contain player " + key);
				return false;
			}
		}
		
		return true;
	}
}
