/*
 * Loads a stored world state from a file and replays it on the server through trainer commands:
 * run reads the file type, cycle and path from the program arguments, loads the world state, then
 * connects and sends the ball and player positions. The arguments, connection and team names live
 * in static fields shared by every instance, so connectToServer must run before sendWSToServer.
 */
package valravio.trainer;

import java.util.HashMap;

import valravio.system.ProgramArgument;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.TrainerMove;
import valravio.system.server.ConnectCoach;
import valravio.system.server.ServerInterface;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.trainer.system.TrainerFileReader;

/**
 * Trainer subsystem that reads a stored world state and places ball and
 * players accordingly on the server.
 * 
 */
public class TrainerSystem {

	/**
	 * Values accepted for the "file-type" argument; any other value makes run stop before
	 * connecting.
	 */
	public static final int DAI = 1;
	public static final int DIAGNOSES = 2;

	private static HashMap<String, ProgramArgument> arguments_;
	private static ServerInterface server_;
	private static String team_name_;
	private static String enemy_team_name_;

	protected SingleInstanceStorage single_instance_storage_ = new SingleInstanceStorage();

	/**
	 * The map goes into a static field, replacing the arguments of any earlier instance.
	 */
	public TrainerSystem(HashMap<String, ProgramArgument> program_arguments) {
		arguments_ = program_arguments;
	}

	public void connectToServer() {

		// Each key must be present: a missing one makes get return null and the call on it throw,
		// and a non-numeric port throws NumberFormatException.
		String host = arguments_.get("host").getValue();
		int port = Integer.parseInt(arguments_.get("port").getValue());
		team_name_ = arguments_.get("teamname").getValue();
		String version = arguments_.get("version").getValue();
		enemy_team_name_ = arguments_.get("enemy-teamname").getValue();

		System.out.println("port = " + port + " team_name: " + team_name_ + " version: " + version);
		server_ = new ServerInterface(host, port);
		ConnectCoach connect = new ConnectCoach(server_, team_name_, version);
		connect.connectTrainer(single_instance_storage_.getGameInfo());
		
		System.out.println("end of connect to server");
	}

	public void sendWSToServer(WorldState ws) {
		if (ws == null) {
			System.err.println("[Trainer] Error: Cannot read world state from File");
			return;
		}

		// One command object is reused: setValues overwrites it before each send, first for the
		// ball and then for each player.
		TrainerMove move_command = new TrainerMove(true, 0.0, 0.0);
		move_command.setValues(ws.getBall());
		server_.send(move_command.toString());
		
		// first move own players
		for (Player player : ws.getOwnPlayers()) {
			// Own players are sent under team_name_, enemy players below under enemy_team_name_.
			movePlayer(move_command, player, team_name_);
			
		}
		// second move enemy players
		for (Player player : ws.getEnemyPlayers()) {
			movePlayer(move_command, player, enemy_team_name_);
		}
		
	}

	private static void movePlayer(TrainerMove move_command, Player player, String team_name) {
		// Invalid players are skipped, so no command is sent for them.
		if (player.valid()) {
			move_command.setValues(team_name, player);
			server_.send(move_command.toString());
		}
	}

	public void run() {
		if (arguments_ == null) {
			System.out.println("HILFE");
		}
		
		int type = Integer.parseInt(arguments_.get("file-type").getValue());
		int cycle = Integer.parseInt(arguments_.get("cycle").getValue());
		String path = arguments_.get("ws-path").getValue();

		WorldState ws;
		// The file is read before connecting, so an unknown type returns without opening a
		// connection; a null world state is only reported by sendWSToServer, after connecting.
		if (type == DAI) {
			System.out.println("read from DAI file");
			ws = TrainerFileReader.readDAIFile(path);
		}
		else if (type == DIAGNOSES) {
			System.out.println("read from diagnoses file");
			ws = TrainerFileReader.readWorldStateFromDiagnosisFile(path, cycle);
		}
		else {
			System.err.println("No specified type");
			return;
		}
		
		System.out.println("connect to server");
		connectToServer();
		sendWSToServer(ws);
	}
}
