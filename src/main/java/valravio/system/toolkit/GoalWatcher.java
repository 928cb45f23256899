/*
 * Watches a monitor stream over UDP and announces each score change of the side whose team name
 * contains "ValraVio". main registers with the server, then loops forever on received packets,
 * splitting each "(show" message on spaces to read both team names and scores. The side is fixed
 * the first time the name is seen, and goal() prints a message and starts an external process to
 * play goal.mp3.
 */
package valravio.system.toolkit;

import java.io.IOException;
import java.net.DatagramPacket;

import valravio.system.server.monitor.UDPConnection;

public class GoalWatcher {

	public static void main(String[] args) {

		String hostname = args[0];
		int port = Integer.parseInt(args[1]);

		UDPConnection connection = new UDPConnection(hostname, port);
		connection.send("(dispinit version 3)");
		boolean left = true, init = false;
		String last_score = "0";

		for (;;) {
			try {
				DatagramPacket p = connection.receive();
				if (p != null) {
					String recv = new String(p.getData());
					if (recv.startsWith("(show")) {

						String[] split = recv.split(" ");
						String left_team = split[5];
						String right_team = split[6];
						String left_s = split[7];
						// The right score is the last token, so its closing parenthesis is
						// stripped; e.g. "2)" becomes "2".
						String right_s = split[8].replace(")", "");

						if (left_team != null) {

							if (!init && left_team.contains("ValraVio")) {
								left = true;
								init = true;
							} else if (!init && right_team.contains("ValraVio")) {
								left = false;
								init = true;
							}

							// Until the side is known, left stays true, so changes in the left
							// score count as goals.
							if (left && !left_s.equals(last_score)) {
								last_score = left_s;
								goal();
							}
							if (!left && !right_s.equals(last_score)) {
								last_score = right_s;
								goal();
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void goal() {
		System.out.println("GOAL!");
		try {
			Runtime.getRuntime().exec("mplayer goal.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
