/*
 * Turns the text lines of an rcl log into one PlayerCommandState per cycle and subcycle step, and
 * serves them as an iterator that keeps one state read ahead. parsePlayerCommandState consumes
 * lines until the step changes. It sends referee lines to the play mode, player lines through
 * parsePlayerCommands and setPlayerCommand, and coach lines through setCoachCommand. The first
 * team name seen becomes the positive side, and players of any other team are stored under negated
 * numbers. initialize, next and seekForwardToCycle all refill the player_command_state_ buffer
 * through readNextPlayerCommandState, while last_play_mode_ carries the play mode from one step
 * into the next.
 */
package valravio.highlevel.gui;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valravio.system.PlayerCommandContainer;
import valravio.system.command.ChangeView;
import valravio.system.command.Pointto;
import valravio.system.command.Tackle;
import valravio.system.worldmodel.PlayMode;

/**
 * Converts the text-based rcl file to PlayerCommandState objects.
 */
public class RCLReader extends LogfileReaderBase<PlayerCommandState> {

	/**
	 * Used with find(), so it matches the first "digits,digits" anywhere in a line. Group 1 is the
	 * cycle and group 2 the subcycle, e.g. "12,0\tRecv ..." gives 12 and 0.
	 */
	private final static Pattern RCL_LINE_PATTERN_CYCLE =
		Pattern.compile("(\\d+),(\\d+)");

	/**
	 * For "12,0\tRecv team_left_2: (dash 80)", group 3 is "team_left" because the greedy name
	 * stops before the last underscore followed by digits. Group 4 is "2" and group 5 is " (dash
	 * 80)".
	 */
	private final static Pattern RCL_LINE_PATTERN_PLAYER =
		Pattern.compile("(\\d+),(\\d+)\\sRecv\\s(.+)_(\\d+):(.*)");
	
	/**
	 * Group 3 is the play mode text, e.g. "play_on" from "12,0 (referee play_on)".
	 */
	private final static Pattern RCL_LINE_PATTERN_REFEREE =
		Pattern.compile("(\\d+),(\\d+)\\s\\(referee\\s(.*)\\)");

	/**
	 * Has the same layout as a player line but with the literal Coach in place of the number, so a
	 * line cannot match both this and RCL_LINE_PATTERN_PLAYER.
	 */
	private final static Pattern RCL_LINE_PATTERN_COACH =
	Pattern.compile("(\\d+),(\\d+)\\sRecv\\s(.+)_(Coach):(.*)");
	
	/**
	 * Group 1 is the text inside the first parenthesised command, which may hold one level of
	 * nested parentheses or quoted strings, and group 5 is everything after it. For "(dash
	 * 80)(turn_neck 30)", group 1 is "dash 80" and group 5 is "(turn_neck 30)".
	 */
	private final static Pattern RCL_LINE_SPLIT_FIRST_COMMAND =
		Pattern.compile("\\((((\\(.*?\\))|(\".*?\")|[^\\(\\)])*?)\\)(.*)?");

	/**
	 * Group 1 is the width, and group 3 is the optional quality, which stays null when it is
	 * absent.
	 */
	private final static Pattern COMMAND_CHANGE_VIEW =
		Pattern.compile("change_view\\s(wide|normal|narrow)(\\s(low|high))?");

	/**
	 * Group 1 is the text between the quotes of a coach freeform say, e.g. hello from (say
	 * (freeform "hello")).
	 */
	private final static Pattern COMMAND_COACH_SAY_FREEFORM =
		Pattern.compile("\\(say\\s\\(freeform\\s\"(.*?)\"\\)\\)");

	/** Stores the team name just in case the reader handles a mirrored team. **/
	private String left_team_name_;
	
	/**
	 * Read-ahead buffer holding the next state to hand out; null means the log is exhausted and
	 * hasNext returns false.
	 */
	private PlayerCommandState player_command_state_;

	/**
	 * Play mode of the latest referee line, used as the starting play mode of each new state.
	 */
	private int last_play_mode_;

	public RCLReader(final String filename) throws IOException {
		super(filename);
	}
	
	public RCLReader(final String filename, boolean mirror) throws IOException {
		super(filename, mirror);
	}
	
	public RCLReader(final URL rcl_url, boolean mirror) throws IOException {
		super(rcl_url, mirror);
	}
	
	/**
	 * Reads rcl text from any Reader and passes false as the mirror flag.
	 */
	protected RCLReader(final Reader reader) throws IOException {
		super(reader, false);
	}
	
	@Override
	protected void initialize() throws IOException {
		// Seeds the play mode for states that begin before any referee line. One state is then
		// read ahead so that hasNext is correct before the first call to next.
		last_play_mode_ = 57;
		player_command_state_ = readNextPlayerCommandState();
	}
	
	/**
	 * Reads lines until one belongs to a different cycle or subcycle, then returns the state built
	 * so far. It returns null only if the log ends before any line with a cycle prefix.
	 */
	private PlayerCommandState parsePlayerCommandState() throws IOException {
		PlayerCommandState player_command_state = null;
		
		boolean new_cycle_started = false;
		// Stays true until the first player or coach line of this step. A referee line sets the
		// state's play mode only while this is true, so a referee line that comes after commands
		// changes only the mode carried into the next step.
		boolean referee_was_first = true;
		while (! new_cycle_started) {
			final String line = readNextLine();
			if (line == null) {
				return player_command_state;
			}

			final Matcher matcher_cycle = RCL_LINE_PATTERN_CYCLE.matcher(line);
			if (matcher_cycle.find()) {
				final int cycle = Integer.parseInt(matcher_cycle.group(1));
				final int subcycle = Integer.parseInt(matcher_cycle.group(2));
				final Matcher matcher_player = RCL_LINE_PATTERN_PLAYER.matcher(line);
				final Matcher matcher_referee = RCL_LINE_PATTERN_REFEREE.matcher(line);
				final Matcher matcher_coach = RCL_LINE_PATTERN_COACH.matcher(line);

				if (player_command_state == null) {
					// The state takes its cycle, subcycle and starting play mode from the first
					// line that has a cycle prefix.
					player_command_state = new PlayerCommandState(cycle, subcycle, last_play_mode_);
				}
				
				if (player_command_state.getCycle() == cycle
				    && player_command_state.getSubCycle() == subcycle) {
					if (matcher_referee.find()) {
						final String play_mode_string = matcher_referee.group(3);
						final int play_mode = PlayMode.getPlayModeFromString(play_mode_string);
						if (referee_was_first) {
							player_command_state.setPlayMode(play_mode);
						}
						// Recorded even when not applied to this state, so the next step starts in
						// this mode.
						last_play_mode_ = play_mode;
					} else if (matcher_player.find()) {
						referee_was_first = false;
						final String team_name = matcher_player.group(3);
						int abstraction = Integer.parseInt(matcher_player.group(4));
						
						final String command = matcher_player.group(5);
						// The first team seen in the log fixes the positive side for the rest of
						// this reader's life.
						if (left_team_name_ == null) {
							left_team_name_ = team_name;
						}
						
						// With team_left seen first, for example, "team_right_5" is stored under
						// -5.
						if (! team_name.equals(left_team_name_)) {
							abstraction = -abstraction;
						}
						parsePlayerCommands(command,
						                    player_command_state.getForPlayer(abstraction));
					} else if (matcher_coach.find()) {
						referee_was_first = false;
						final String team_name = matcher_coach.group(3);
						// Coach commands are stored in slot 12, or in slot -12 for the other team.
						int abstraction = 12;
						
						final String command = matcher_coach.group(5);
						if (left_team_name_ == null) {
							left_team_name_ = team_name;
						}
						
						if (! team_name.equals(left_team_name_)) {
							abstraction = -abstraction;
						}
						parseCoachCommands(command,
						                   player_command_state.getForPlayer(abstraction));
					} else {
						// Lines with a cycle prefix but no known layout are reported and skipped
						// without ending the step.
						System.err.println("RCLReader: Unknown pattern at cycle " + cycle
						                   + " in line " + line);
					}
				} else {
					// new cycle started -> we can return the result
					new_cycle_started = true;
					// reset line before returning to make it readable again
					unreadLastLine();
				}
			} else {
				// Lines without a cycle prefix are skipped; they neither start nor end a step.
				System.err.println("RCLReader: Could not parse line " + line);
			}
		}
		
		return player_command_state;
	}
	
	private void parsePlayerCommands(final String commands,
	                                 final PlayerCommandContainer container) {
		// Peels commands off the front one at a time. For example, " (dash 80)(turn 10)" yields
		// "dash 80" and then "turn 10", and the empty remainder stops the loop.
		String remaining_commands = commands;
		while (remaining_commands.length() > 0) {
			final Matcher matcher_command = RCL_LINE_SPLIT_FIRST_COMMAND.matcher(remaining_commands);

			if (matcher_command.find()) {
				final String current_command = matcher_command.group(1);

				remaining_commands = matcher_command.group(5);

				setPlayerCommand(current_command, container);
			} else {
				System.err.println("RCLReader: No match in " + remaining_commands
				                   + " was " + commands);
				// Clearing the remainder drops the rest of the line after an unparseable part, so
				// the loop cannot spin.
				remaining_commands = "";
			}
		}
	}
	
	private void setPlayerCommand(final String command,
	                              final PlayerCommandContainer container) {
		// Each branch parses the text after the keyword and a single space. Unrecognised keywords
		// are ignored.
		if (command.startsWith("attentionto")) {
			parseAttentionTo(command, container);
		} else if (command.startsWith("catch")) {
			final double value = Double.parseDouble(command.substring("catch".length() + 1));
			container.getAndSetCatch().setDirection(value);
		} else if (command.startsWith("change_view")) {
			parseChangeView(command, container);
		} else if (command.startsWith("dash")) {
			int i = "dash".length() + 1;
			int j = command.indexOf(' ', i);
			// With one argument, only the power is set, through getAndSetDash. With two, e.g.
			// "dash 80 30", power 80 and direction 30 go to getAndSetNewDash.
			if (j == -1) {
				final double value = Double.parseDouble(command.substring("dash".length() + 1));
				container.getAndSetDash().setPower(value);
			} else {
				final double power = Double.parseDouble(command.substring(i, j));
				final double direction = Double.parseDouble(command.substring(j + 1));

				container.getAndSetNewDash().setValues(power, direction);
			}
		} else if (command.startsWith("kick")) {
			int i = "kick".length() + 1;
			int j = command.indexOf(' ', i);

			// For example, "kick 25 179" gives power 25 and direction 179.
			final double power = Double.parseDouble(command.substring(i, j));
			final double dir = Double.parseDouble(command.substring(j + 1));
			container.getAndSetKick().setValues(power, dir);
		} else if (command.startsWith("move")) {
			int i = "move".length() + 1;
			int j = command.indexOf(' ', i);
			final double x = Double.parseDouble(command.substring(i, j));
			final double y = Double.parseDouble(command.substring(j + 1));
			container.getAndSetMove().setValues(x, y);
		} else if (command.startsWith("tackle")) {
			int i = "tackle".length() + 1;
			int j = command.indexOf(' ', i);
			double direction;
			boolean foul_intention;
			
			// Without a second token, the tackle is not a foul. With one, Boolean.parseBoolean
			// turns "true" in any letter case into true and anything else into false.
			if (j == -1) {
				direction = Double.parseDouble(command.substring(i));
				foul_intention = false;
			} else {
				direction = Double.parseDouble(command.substring(i, j));
				foul_intention = Boolean.parseBoolean(command.substring(j + 1));
			}
			
			final Tackle tackle = container.getAndSetTackle();
			tackle.setDirection(direction);
			tackle.setFoulIndention(foul_intention);
		} else if (command.startsWith("pointto")) {
			parsePointTo(command, container);
		} else if (command.startsWith("turn_neck")) {
			final double value = Double.parseDouble(command.substring("turn_neck".length() + 1));
			container.getAndSetTurnNeck().setAngle(value);
		} else if (command.startsWith("turn")) {
			final double value = Double.parseDouble(command.substring("turn".length() + 1));
			container.getAndSetTurn().setMoment(value);
		}
		else if (command.startsWith("say")) {
			// get the say String
			String msg = command.substring("say".length() + 1);
			
			// Set the plain Say(String) message
			container.getAndSetPlainSay().setMessage(msg);
		}
	}
	
	private void parseCoachCommands(final String commands,
				final PlayerCommandContainer container) {
		// The whole trimmed text goes to setCoachCommand as one command, so only the text at its
		// start decides how it is handled.
		setCoachCommand(commands.trim(), container);
	}
	
	private void setCoachCommand(final String command,
					final PlayerCommandContainer container) {
		// Coach lines other than say are ignored. A say that is not freeform is reported on
		// standard output.
		if (command.startsWith("(say")) {
			final Matcher matcher = COMMAND_COACH_SAY_FREEFORM.matcher(command);
			
			if (matcher.find()) {
				final String freeform_message = matcher.group(1);
				container.getAndSetPlainSay().setMessage(freeform_message);
			} else {
				System.out.println("RCLReader: Failed parsing coach say (" + command + ")");
			}
		}
	}
	
	private void parseAttentionTo(final String command,
	                              final PlayerCommandContainer container) {
		int i = "attentionto".length() + 1;
		int j = command.indexOf(' ', i);

		// With no space, as in "attentionto off", the first token runs to the end of the command.
		if (j == -1) {
			j = command.length();
		}

		final String first_part = command.substring(i, j);

		if (first_part.startsWith("off")) {
			container.getAndSetAttentionto().setOff();
		} else {
			// "attentionto our 5" gives 5, while any other side word, e.g. "attentionto opp 3",
			// gives -3.
			i = j + 1;
			final int abstraction = Integer.parseInt(command.substring(i));
			container.getAndSetAttentionto().setAbstraction(first_part.startsWith("our") ? abstraction
			                                                                             : -abstraction);
		}
	}

	
	private void parseChangeView(final String command,
	                             final PlayerCommandContainer container) {
		// If the text does not match, no change view is created in the container at all.
		final Matcher matcher = COMMAND_CHANGE_VIEW.matcher(command);
		if (matcher.find()) {
			final String width = matcher.group(1);
			final String quality = matcher.group(3);
			final ChangeView change_view = container.getAndSetChangeView();
			
			// width: 3 = wide, 2 = normal, 1 = narrow
			if (width.equals("wide")) {
				change_view.setWidth(3);
			} else if (width.equals("normal")) {
				change_view.setWidth(2);
			} else if (width.equals("narrow")) {
				change_view.setWidth(1);
			}
			
			// quality: 1 = high, 2 = low
			change_view.setQuality(1);
			if (quality != null) {
				if (quality.equals("high")) {
					change_view.setQuality(1);
				} else if (quality.equals("low")) {
					change_view.setQuality(2);
				}
			}
		}
	}
	
	private void parsePointTo(final String command,
	                          final PlayerCommandContainer container) {
		Pointto pointto = container.getAndSetPointto();
		int i = "pointto".length() + 1;
		// "pointto off" switches pointing off; otherwise "pointto 24 17.2" gives distance 24 and
		// direction 17.2.
		String parameters = command.substring(i);

		if (parameters.equals("off")) {
			pointto.setOff(true);
		} else {
			final int j = command.indexOf(' ', i);
			final double distance = Double.parseDouble(command.substring(i, j));
			final double dir = Double.parseDouble(command.substring(j + 1));
			pointto.setValues(distance, dir);
		}
	}
	
	/**
	 * Skips raw lines until the first line of cycle + 1 and pushes it back, then buffers the state
	 * of cycle + 1. A cycle at or before the current one does nothing.
	 */
	public void seekForwardToCycle(final int cycle) {
		if (cycle < 0) {
			return;
		}
		// An exhausted reader has nothing left to seek in.
		if (player_command_state_ == null
		    || player_command_state_.getCycle() >= cycle) {
			// nothing to skip
			return;
		} else {
			System.out.println("RCLReader: Fast fordward seek to cycle " + cycle);
			try {
				// Lines are scanned raw, not parsed, so the states and referee play modes in the
				// skipped part are lost and last_play_mode_ keeps its earlier value.
				String line = readNextLine();
				while (line != null) {
					final Matcher matcher = RCL_LINE_PATTERN_CYCLE.matcher(line);
					if (matcher.find()) {
						if (Integer.parseInt(matcher.group(1)) == cycle + 1) {
							unreadLastLine();
							player_command_state_ = readNextPlayerCommandState();
							return;
						}
					}
					
					line = readNextLine();
				}
				
				// logfile ended before the cycle has been reached
				player_command_state_ = null;
				return;
			} catch (IOException exc) {
				// On a read error, the buffer keeps its old state.
				exc.printStackTrace();
				return;
			}
		}
	}
	
	/**
	 * Turns a read error into null, which ends the iteration just like the end of the log.
	 */
	private PlayerCommandState readNextPlayerCommandState() {
		try {
			return parsePlayerCommandState();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean hasNext() {
		return player_command_state_ != null;
	}

	@Override
	public PlayerCommandState next() {
		// hasNext must have returned true first, since the buffer is dereferenced directly. The
		// caller gets a fresh object filled by writeInto, and the buffer is then refilled with the
		// following step.
		final PlayerCommandState player_command_state = new PlayerCommandState();
		
		player_command_state_.writeInto(player_command_state);
		player_command_state_ = readNextPlayerCommandState();

		return player_command_state;
	}
}
