package valravio.system.server;

import java.util.StringTokenizer;

import valravio.system.GameInfo;
import valravio.system.worldmodel.PlayMode;

/**
 * Builds and sends the init and bye commands for a player and parses the server's init reply.
 */
public class ConnectPlayer {

	protected static final String ACTION_CONNECT = "init";
	protected static final String ACTION_DISCONNECT = "bye";
	protected static final String CONNECT_GOALIE = "goalie";
	protected static final String COACH_LANGUAGE = "(clang (ver 7 8))";
	protected static final String LEFT_PARANTHESIS = "(";
	protected static final String RIGHT_PARANTHESIS = ")";
	protected static final String BLANK = " ";
	protected static final String INIT = "init";
	protected static final String VERSION = "version";
	protected static final String SYNCH_SEE = "synch_see";

	protected Server server_;
	protected String teamname_;
	protected String version_;

	/**
	 * new connection to a agent.
	 * 
	 * @param teamname
	 *            to connect to.
	 */
	public ConnectPlayer(Server server, String teamname, String version) {
		server_ = server;
		// fixme check if the team name is valid e.g. not null
		teamname_ = teamname.intern();
		// version_ is stored already bracketed, e.g. "(version 15)" for "15", so it nests into the
		// init command.
		version_ = createCommand(VERSION, version.intern());
	}

	/**
	 * connects a player to the server.
	 * 
	 * @param play_mode
	 *            is used to set the current play_mode in the PlayMode object.
	 * @param game_info
	 *            is used to set the side of abstraction of the player
	 * @param goalie
	 *            if true player will connect as a goalie.
	 * @param send_coach_language
	 *            if true a (clang (ver 7 8)) will be send to the server
	 */
	public void connect(GameInfo game_info, PlayMode play_mode, boolean goalie,
			boolean send_coach_language) {
		// The init command is resent until receive returns a reply; with the timeout on, a null
		// means no reply yet.
		String init = null;
		String command;
		if (goalie) {
			String connect_goalie = createCommand(CONNECT_GOALIE);
			command = createCommand(ACTION_CONNECT, teamname_, connect_goalie,
					version_);
		} else {
			command = createCommand(ACTION_CONNECT, teamname_, version_);
		}
		server_.enableTimeout();
		while (init == null) {
			System.out.println("in init " + command);
			server_.send(command);
			init = server_.receive();
		}
		// The coach-language request is sent after the init reply, once the server has accepted
		// the player.
		if (send_coach_language) {
			server_.send(COACH_LANGUAGE);
		}
		server_.disableTimeout();
		parseInit(init, game_info, play_mode);
		// synch_see is requested after parsing, so it always follows a successful init.
		command = createCommand(SYNCH_SEE);
		server_.send(command);
	}

	/**
	 * disconnects the player from the server.
	 */
	public void disconnect() {
		String command = createCommand(ACTION_DISCONNECT);
		server_.send(command);
	}

	/**
	 * parse first init message send from the server.
	 * 
	 * @param init
	 *            string returned from the server.
	 * @param game_info
	 *            to set the players side.
	 * @param play_mode
	 *            to set the play mode according to the players side.
	 */
	private void parseInit(String init, GameInfo game_info, PlayMode play_mode) {
		if (init.contains("error")) {
			System.err.println("A server error occured at initialization: "
					+ init);
			System.exit(-1);
		}
		game_info.setTeamName(teamname_);
		StringTokenizer tokenizer = new StringTokenizer(init);
		if (tokenizer.hasMoreTokens()) {
			final String token = tokenizer.nextToken();
			if (token.equals("(init")) {
				if (tokenizer.hasMoreTokens()) {
					game_info.setSide(tokenizer.nextToken());
					if (tokenizer.hasMoreTokens()) {
						try {
							int abstraction = Integer.parseInt(tokenizer
									.nextToken());
							System.out.println("self abstraction is "
									+ abstraction);
							game_info.setAbstraction(abstraction);
							if (tokenizer.hasMoreTokens()) {
								// The play mode is read with ')' as delimiter and interpreted
								// relative to the side just set.
								play_mode.setPlayMode(tokenizer
										.nextToken(" )"), game_info.getSide(),
										0);
							}
						} catch (NumberFormatException ex) {
							System.err
									.println("NumberFormatException parse abstraction "
											+ ex.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Encloses the input string in brackets
	 * 
	 * @param strings
	 *            The string to enclose in brackets.
	 * @return The enclosed string.
	 */
	private String createCommand(String... strings) {
		final StringBuilder buffer = new StringBuilder();
		buffer.append(LEFT_PARANTHESIS);
		boolean is_first = true;
		for (String string : strings) {
			if (is_first) {
				is_first = false;
			} else {
				buffer.append(BLANK);
			}
			buffer.append(string);
		}
		buffer.append(RIGHT_PARANTHESIS);
		return buffer.toString();
	}

}
