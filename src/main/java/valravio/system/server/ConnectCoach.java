/*
 * Connects and disconnects an online coach or trainer, reusing the server, team name and version
 * fields of ConnectPlayer. Both connect methods resend an init command until receive returns a
 * non-null reply, with timeouts enabled only during that loop. They then store the team name and
 * read the side from the reply into GameInfo.
 */
package valravio.system.server;

import java.util.StringTokenizer;

import valravio.system.GameInfo;

public class ConnectCoach extends ConnectPlayer {

	public ConnectCoach(ServerInterface server, String teamname, String version) {
		super(server, teamname, version);
	}

	/**
	 * connects an online coach to the server
	 */
	public void connect(GameInfo game_info) {
		String init = null;
		// version_ is built by ConnectPlayer as (version v), so this sends (init TEAM (version
		// v)).
		String command = createCommand(ACTION_CONNECT, teamname_, version_);
		server_.enableTimeout();
		// Every null reply causes another send; the loop has no retry limit.
		while (init == null) {
			server_.send(command);
			init = server_.receive();
			System.out.print(".");
		}
		System.out.println("");
		server_.disableTimeout();
		parseInit(init, game_info);
	}
	
	public void connectTrainer(GameInfo game_info) {
		String init = null;
		// The trainer form carries no team name: (init (version v)).
		String command = createCommand(ACTION_CONNECT, version_);
		server_.enableTimeout();
		while (init == null) {
			server_.send(command);
			init = server_.receive();
			System.out.print(".");
		}
		System.out.println("");
		server_.disableTimeout();
		parseInit(init, game_info);
	}

	/**
	 * disconnects an online coach from the server
	 */
	@Override
	public void disconnect() {
		String command = createCommand(ACTION_DISCONNECT);
		server_.send(command);
	}

	private void parseInit(String init, GameInfo game_info) {
		game_info.setTeamName(teamname_);
		StringTokenizer tokenizer = new StringTokenizer(init);
		// The side is set only when the reply's first token is (init and a second token follows;
		// the team name is stored in every case.
		if (tokenizer.hasMoreTokens()) {
			final String token = tokenizer.nextToken();
			if (token.equals("(init")) {
				if (tokenizer.hasMoreTokens()) {
					game_info.setSide(tokenizer.nextToken());
					if (tokenizer.hasMoreTokens()) {
						try {
							tokenizer.nextToken(" )");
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
	 * Joins the arguments with single spaces inside parentheses; with no arguments it yields ().
	 */
	public String createCommand(String... strings) {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("(");
		boolean is_first = true;
		for (String string : strings) {
			if (is_first) {
				is_first = false;
			} else {
				buffer.append(" ");
			}

			buffer.append(string);

		}
		buffer.append(")");
		return buffer.toString();
	}
}
