/*
 * Runs the whole game in one process: a loop steps the world every 100 ms under the object's lock,
 * and one daemon listener thread per port feeds incoming commands into the same state. Unlike
 * rcssserver, it plays no half time or second half, judges no offside, back pass or foul, and lets
 * no players collide.
 */
package stubs.rcssserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <b>Stand-in for the RoboCup soccer server (rcssserver); it is not the real server.</b>
 * <p>
 * A plain, single-process replacement that lets the project's clients (players, goalies, the
 * human agent, the online coach, the trainer and monitors) run on this machine, where no
 * rcssserver exists. It speaks the text protocol (version 14) over UDP on 127.0.0.1 as the
 * clients expect it, simulates a simple world without noise and writes an rcg v4 game log and an
 * rcl command log into the log folder.
 * <p>
 * What it does:
 * <ul>
 * <li>Player port: {@code (init TEAM [(goalie)] (version V))} gets {@code (init l|r UNUM MODE)}
 * (first team left, second right, a repeated init gets the same answer), then server_param,
 * player_param and player_type, and {@code (hear T referee MODE)}. {@code (synch_see)} gets
 * {@code (ok synch_see)}, {@code (clang ...)} gets {@code (ok clang ...)}. Every 100 ms each
 * player gets {@code (sense_body T ...)} and 30 ms later {@code (see T ...)} for the same T.
 * dash, turn, turn_neck, kick, catch, tackle, move, change_view, say and bye work with plain
 * kinematics; a say is heard by the other players.</li>
 * <li>Referee: before_kick_off, kick_off_l (when both teams are in, or after -kick-off-wait
 * cycles), play_on after the kick-off, goalie_catch_ball_l/r and free_kick_l/r after a catch
 * (play_on after the free kick), goal_l_N/goal_r_N followed by a kick-off, and time_over
 * after the game length, after which the stand-in writes its logs and exits.</li>
 * <li>Online coach port: init, eye on with see_global every cycle, team_names, say (heard by its
 * players as online_coach_left/right), change_player_type.</li>
 * <li>Trainer port: init, move of the ball and of players.</li>
 * <li>Monitors on the player port: {@code (dispinit version 2)} gets binary dispinfo v2 show
 * packets, {@code (dispinit version 3)} text {@code (show ...)} messages, every cycle.</li>
 * </ul>
 * Start: {@code java -cp classes stubs.rcssserver.SoccerServer [-port 6000] [-trainer-port 6001]
 * [-coach-port 6002] [-log-dir .] [-game-length 6000] [-kick-off-wait 100]}.
 */
public class SoccerServer {

  /** Length of one simulation cycle in milliseconds. */
  private static final int STEP_MS = 100;
  /** Delay of the see message after the sense_body message in milliseconds. */
  private static final int SEE_OFFSET_MS = 30;
  /** Cycles a goal is shown before the next kick-off. */
  private static final int AFTER_GOAL_CYCLES = 50;
  /** Cycles after a kick-off without a kick after which play goes on anyway. */
  private static final int KICK_OFF_CYCLES = 200;
  /** Steps without a new player after which two present teams kick off. */
  private static final int TEAMS_SETTLED_STEPS = 10;

  /** Field and rule constants as the server parameters below report them. */
  private static final double HALF_LENGTH = 52.5;
  private static final double HALF_WIDTH = 34.0;
  private static final double GOAL_WIDTH = 14.02;
  private static final double BALL_SIZE = 0.085;
  private static final double BALL_DECAY = 0.94;
  private static final double BALL_SPEED_MAX = 3.0;
  private static final double BALL_ACCEL_MAX = 2.7;
  private static final double PLAYER_SIZE = 0.3;
  private static final double PLAYER_ACCEL_MAX = 1.0;
  private static final double STAMINA_MAX = 8000.0;
  private static final double STAMINA_CAPACITY = 130600.0;
  private static final double SIDE_DASH_RATE = 0.4;
  private static final double BACK_DASH_RATE = 0.6;
  private static final double DASH_ANGLE_STEP = 45.0;
  private static final double CATCHABLE_AREA_L = 1.2;
  private static final double CATCHABLE_AREA_W = 1.0;
  private static final double TACKLE_DIST = 2.0;
  private static final double TACKLE_WIDTH = 1.25;
  private static final double TACKLE_POWER_RATE = 0.027;
  private static final double MAX_TACKLE_POWER = 100.0;
  private static final int TACKLE_CYCLES = 10;
  private static final double VISIBLE_ANGLE = 90.0;
  private static final double VISIBLE_DISTANCE = 3.0;
  private static final double UNUM_FAR_LENGTH = 20.0;
  private static final double TEAM_FAR_LENGTH = 40.0;
  private static final double AUDIO_CUT_DIST = 50.0;
  private static final double QUANTIZE_STEP = 0.1;
  private static final double QUANTIZE_STEP_L = 0.01;
  private static final int PLAYER_TYPES = 18;

  /** Counter indexes in the order of the rcg (c ...) group. */
  private static final int KICK = 0, DASH = 1, TURN = 2, CATCH = 3, MOVE = 4, TURN_NECK = 5,
      CHANGE_VIEW = 6, SAY = 7, TACKLE = 8, POINTTO = 9, ATTENTIONTO = 10;

  /** Names of the flags and goals; the positions at the same index are in FLAG_POS. */
  private static final List<String> FLAG_NAMES = new ArrayList<String>();
  /** Positions of the flags, in the same frame as valravio's FieldLocations. */
  private static final List<double[]> FLAG_POS = new ArrayList<double[]>();

  static {
    addFlag("f c", 0, 0);
    addFlag("f c t", 0, -HALF_WIDTH);
    addFlag("f c b", 0, HALF_WIDTH);
    for (String side : new String[] {"l", "r"}) {
      double sx = side.equals("l") ? -1 : 1;
      addFlag("f p " + side + " t", sx * 36.0, -20.0);
      addFlag("f p " + side + " c", sx * 36.0, 0);
      addFlag("f p " + side + " b", sx * 36.0, 20.0);
      addFlag("f g " + side + " t", sx * HALF_LENGTH, -GOAL_WIDTH / 2);
      addFlag("g " + side, sx * HALF_LENGTH, 0);
      addFlag("f g " + side + " b", sx * HALF_LENGTH, GOAL_WIDTH / 2);
      addFlag("f " + side + " t", sx * HALF_LENGTH, -HALF_WIDTH);
      addFlag("f " + side + " b", sx * HALF_LENGTH, HALF_WIDTH);
      addFlag("f " + side + " 0", sx * (HALF_LENGTH + 5), 0);
      for (int d = 10; d <= 30; d += 10) {
        addFlag("f " + side + " t " + d, sx * (HALF_LENGTH + 5), -d);
        addFlag("f " + side + " b " + d, sx * (HALF_LENGTH + 5), d);
      }
    }
    for (String side : new String[] {"t", "b"}) {
      double sy = side.equals("t") ? -1 : 1;
      addFlag("f " + side + " 0", 0, sy * (HALF_WIDTH + 5));
      for (int d = 10; d <= 50; d += 10) {
        addFlag("f " + side + " l " + d, -d, sy * (HALF_WIDTH + 5));
        addFlag("f " + side + " r " + d, d, sy * (HALF_WIDTH + 5));
      }
    }
  }

  private static void addFlag(String name, double x, double y) {
    FLAG_NAMES.add(name);
    FLAG_POS.add(new double[] {x, y});
  }

  /** One heterogeneous player type. */
  private static class PlayerType {
    int id_;
    double speed_max_ = 1.05;
    double stamina_inc_max_ = 45.0;
    double decay_ = 0.4;
    double inertia_moment_ = 5.0;
    double dash_power_rate_ = 0.006;
    double kickable_margin_ = 0.7;
    double kick_rand_ = 0.1;
    double extra_stamina_ = 50.0;
    double effort_max_ = 1.0;
    double effort_min_ = 0.6;
    double kick_power_rate_ = 0.027;
    double catch_stretch_ = 1.0;

    /** The player_type message in the format valravio's ServerParameters parses. */
    String toMessage() {
      return "(player_type (id " + id_ + ")(player_speed_max " + num(speed_max_, 6)
          + ")(stamina_inc_max " + num(stamina_inc_max_, 6) + ")(player_decay " + num(decay_, 6)
          + ")(inertia_moment " + num(inertia_moment_, 6) + ")(dash_power_rate "
          + num(dash_power_rate_, 6) + ")(player_size " + num(PLAYER_SIZE, 6)
          + ")(kickable_margin " + num(kickable_margin_, 6) + ")(kick_rand " + num(kick_rand_, 6)
          + ")(extra_stamina " + num(extra_stamina_, 6) + ")(effort_max " + num(effort_max_, 6)
          + ")(effort_min " + num(effort_min_, 6) + ")(kick_power_rate "
          + num(kick_power_rate_, 6) + ")(foul_detect_probability 0.5)(catchable_area_l_stretch "
          + num(catch_stretch_, 6) + "))";
    }
  }

  /** A connected team. */
  private static class Team {
    String name_;
    char side_;
    int score_;
    Body[] players_ = new Body[12];
    SocketAddress coach_;
    boolean eye_on_;
  }

  /** A player's body in the simulated world (absolute coordinates, degrees). */
  private static class Body {
    Team team_;
    int unum_;
    boolean goalie_;
    SocketAddress address_;
    String init_reply_;
    boolean gone_;
    boolean sensed_;
    PlayerType type_;
    double x_, y_, vx_, vy_, ax_, ay_;
    double body_, neck_;
    double view_width_ = 1.0;
    boolean high_quality_ = true;
    double stamina_ = STAMINA_MAX, effort_ = 1.0, recovery_ = 1.0, capacity_ = STAMINA_CAPACITY;
    int[] counts_ = new int[11];
    List<Object> pending_main_;
    Double pending_neck_;
    int tackle_expires_;
    boolean kicked_;
    char focus_side_ = 'n';
    int focus_unum_;
  }

  /** The ball (absolute coordinates). */
  private static class Ball {
    double x_, y_, vx_, vy_, ax_, ay_;
  }

  /** A say that is delivered to the listeners in the next cycle. */
  private static class Said {
    Body speaker_;
    String message_;
  }

  private final int game_length_;
  private final int kick_off_wait_;
  private final File log_dir_;
  private DatagramSocket player_socket_;
  private DatagramSocket trainer_socket_;
  private DatagramSocket coach_socket_;

  private final List<Team> teams_ = new ArrayList<Team>();
  private final Map<SocketAddress, Body> players_ = new LinkedHashMap<SocketAddress, Body>();
  private final Map<SocketAddress, Integer> monitors_ = new LinkedHashMap<SocketAddress, Integer>();
  private final List<SocketAddress> trainers_ = new ArrayList<SocketAddress>();
  private final List<Said> says_ = new ArrayList<Said>();
  private final PlayerType[] types_ = new PlayerType[PLAYER_TYPES];
  private final Ball ball_ = new Ball();

  private int time_;
  private int stopped_;
  private String mode_ = "before_kick_off";
  private int mode_since_;
  private boolean kicked_off_;
  private int steps_since_connect_;
  private int steps_since_first_;
  private boolean running_ = true;

  private PrintWriter rcg_;
  private PrintWriter rcl_;
  private File rcg_file_;
  private File rcl_file_;
  private String last_team_line_ = "";
  private int last_show_time_ = -1;

  /**
   * Creates the stand-in; nothing is opened before {@link #run(int, int, int)}.
   *
   * @param log_dir folder for the rcg and rcl logs
   * @param game_length cycles until time_over
   * @param kick_off_wait steps after the first connect after which kick_off_l comes even when
   *          only one team is in
   */
  public SoccerServer(File log_dir, int game_length, int kick_off_wait) {
    log_dir_ = log_dir;
    game_length_ = game_length;
    kick_off_wait_ = kick_off_wait;
    // Types 1 to 17 are drawn from Java's Random with seed 1, inside the ranges that playerParam
    // reports. They need not match the types rcssserver draws for random_seed 1. kick_power_rate_
    // and speed_max_ keep their defaults for every type.
    Random random = new Random(1);
    for (int id = 0; id < PLAYER_TYPES; id++) {
      PlayerType type = new PlayerType();
      type.id_ = id;
      if (id > 0) {
        double dash_delta = -0.0005 + 0.002 * random.nextDouble();
        double decay_delta = -0.05 + 0.15 * random.nextDouble();
        double margin_delta = -0.1 + 0.2 * random.nextDouble();
        double extra_delta = 50.0 * random.nextDouble();
        type.dash_power_rate_ = 0.006 + dash_delta;
        type.stamina_inc_max_ = 45.0 - 6000.0 * dash_delta;
        type.decay_ = 0.4 + decay_delta;
        type.inertia_moment_ = 5.0 + 25.0 * decay_delta;
        type.kickable_margin_ = 0.7 + margin_delta;
        type.kick_rand_ = 0.1 + margin_delta;
        type.extra_stamina_ = 50.0 + extra_delta;
        type.effort_max_ = 1.0 - 0.004 * extra_delta;
        type.effort_min_ = 0.6 - 0.004 * extra_delta;
        type.catch_stretch_ = 1.0 + 0.3 * random.nextDouble();
      }
      types_[id] = type;
    }
  }

  /**
   * Starts the stand-in: {@code -port P -trainer-port P -coach-port P -log-dir DIR
   * -game-length CYCLES -kick-off-wait STEPS}, all optional.
   *
   * @param args the arguments as name/value pairs
   */
  public static void main(String[] args) throws Exception {
    int port = 6000, trainer_port = 6001, coach_port = 6002, game_length = 6000;
    int kick_off_wait = 100;
    String log_dir = ".";
    for (int i = 0; i + 1 < args.length; i += 2) {
      String value = args[i + 1];
      switch (args[i]) {
        case "-port": port = Integer.parseInt(value); break;
        case "-trainer-port": trainer_port = Integer.parseInt(value); break;
        case "-coach-port": coach_port = Integer.parseInt(value); break;
        case "-log-dir": log_dir = value; break;
        case "-game-length": game_length = Integer.parseInt(value); break;
        case "-kick-off-wait": kick_off_wait = Integer.parseInt(value); break;
        default:
          System.err.println("Unknown argument " + args[i]);
          System.exit(1);
      }
    }
    if (args.length % 2 != 0) {
      System.err.println("Arguments come as -name value pairs.");
      System.exit(1);
    }
    new SoccerServer(new File(log_dir), game_length, kick_off_wait).run(port, trainer_port,
        coach_port);
  }

  /**
   * Opens the sockets and the logs and runs the game until time_over.
   *
   * @param port player and monitor port
   * @param trainer_port trainer (offline coach) port
   * @param coach_port online coach port
   */
  public void run(int port, int trainer_port, int coach_port) throws Exception {
    InetAddress local = InetAddress.getByName("127.0.0.1");
    player_socket_ = new DatagramSocket(new InetSocketAddress(local, port));
    trainer_socket_ = new DatagramSocket(new InetSocketAddress(local, trainer_port));
    coach_socket_ = new DatagramSocket(new InetSocketAddress(local, coach_port));
    openLogs();
    Runtime.getRuntime().addShutdownHook(new Thread(this::closeLogs));
    startListener(player_socket_, 0);
    startListener(trainer_socket_, 1);
    startListener(coach_socket_, 2);
    System.out.println("Soccer server stand-in on 127.0.0.1: players " + port + ", trainer "
        + trainer_port + ", online coach " + coach_port + "; logs in "
        + log_dir_.getAbsolutePath());
    long next = System.nanoTime();
    while (running_) {
      next += STEP_MS * 1000000L;
      synchronized (this) {
        step();
      }
      Thread.sleep(SEE_OFFSET_MS);
      synchronized (this) {
        for (Body body : players_.values()) {
          if (body.sensed_) { // a see always follows the sense_body of its cycle
            send(player_socket_, body.address_, see(body));
          }
        }
      }
      long wait = (next - System.nanoTime()) / 1000000L;
      if (wait > 0) {
        Thread.sleep(wait);
      }
    }
    // Give the clients a second to say bye, then finish the logs.
    Thread.sleep(1000);
    closeLogs();
    System.exit(0);
  }

  private void startListener(DatagramSocket socket, int kind) {
    Thread thread = new Thread(() -> {
      byte[] buffer = new byte[8192];
      while (true) {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
          socket.receive(packet);
        } catch (IOException exc) {
          if (socket.isClosed()) {
            return;
          }
          continue;
        }
        String message = new String(packet.getData(), 0, packet.getLength(),
            StandardCharsets.ISO_8859_1);
        int nul = message.indexOf('\0');
        if (nul >= 0) {
          message = message.substring(0, nul);
        }
        message = message.trim();
        if (message.isEmpty()) {
          continue;
        }
        synchronized (SoccerServer.this) {
          try {
            if (kind == 0) {
              onPlayerPort(packet.getSocketAddress(), message);
            } else if (kind == 1) {
              onTrainerPort(packet.getSocketAddress(), message);
            } else {
              onCoachPort(packet.getSocketAddress(), message);
            }
          } catch (RuntimeException exc) {
            System.err.println("Cannot handle " + message + ": " + exc);
          }
        }
      }
    });
    thread.setDaemon(true);
    thread.start();
  }

  // ----------------------------------------------------------------------------------------
  // Player port: players, goalies and monitors

  private void onPlayerPort(SocketAddress from, String message) {
    Body body = players_.get(from);
    if (body != null) {
      playerCommands(body, message);
    } else if (message.startsWith("(dispinit")) {
      int version = message.contains("version 3") || message.contains("version 4")
          || message.contains("version 5") ? 3 : 2;
      monitors_.put(from, version);
    } else if (monitors_.containsKey(from)) {
      if (message.startsWith("(dispbye")) {
        monitors_.remove(from);
      }
    } else if (message.startsWith("(init")) {
      connectPlayer(from, message);
    } else {
      send(player_socket_, from, "(error unknown_command)");
    }
  }

  private void connectPlayer(SocketAddress from, String message) {
    // The (version V) part of the init is never read, so every client gets version 14 messages.
    // rcssserver instead shapes its messages to the version the client asks for.
    List<Object> init = first(parse(message));
    if (init.size() < 2 || !(init.get(1) instanceof String)) {
      send(player_socket_, from, "(error illegal_command_form)");
      return;
    }
    String team_name = unquote((String) init.get(1));
    boolean goalie = false;
    for (Object part : init) {
      if (part instanceof List && !((List<?>) part).isEmpty()
          && "goalie".equals(((List<?>) part).get(0))) {
        goalie = true;
      }
    }
    Team team = team(team_name);
    int unum = 0;
    if (team != null) {
      for (int u = 1; u <= 11 && unum == 0; u++) {
        if (team.players_[u] == null) {
          unum = u;
        }
      }
      for (int u = 1; u <= 11 && goalie; u++) {
        if (team.players_[u] != null && team.players_[u].goalie_) {
          unum = 0;
        }
      }
    }
    if (team == null || unum == 0) {
      send(player_socket_, from, "(error no_more_team_or_player_or_goalie)");
      return;
    }
    Body body = new Body();
    body.team_ = team;
    body.unum_ = unum;
    body.goalie_ = goalie;
    body.address_ = from;
    body.type_ = types_[0];
    double side = team.side_ == 'l' ? -1 : 1;
    body.x_ = side * 3 * unum;
    body.y_ = -37;
    body.body_ = team.side_ == 'l' ? 0 : 180;
    body.init_reply_ = "(init " + team.side_ + " " + unum + " " + mode_ + ")";
    team.players_[unum] = body;
    players_.put(from, body);
    steps_since_connect_ = 0;
    logCommand(team.name_ + "_" + unum, message);
    send(player_socket_, from, body.init_reply_);
    sendParameters(player_socket_, from);
    send(player_socket_, from, "(hear " + time_ + " referee " + mode_ + ")");
    System.out.println("Player " + team.name_ + " " + unum + (goalie ? " (goalie)" : "")
        + " connected on side " + team.side_);
  }

  private void playerCommands(Body body, String message) {
    logCommand(body.team_.name_ + "_" + body.unum_, message);
    String rest = message;
    String say = null;
    int say_at = message.indexOf("(say ");
    if (say_at >= 0) {
      // The say text is unquoted and may hold spaces and parentheses; it runs to the last ')'.
      rest = message.substring(0, say_at);
      String tail = message.substring(say_at + 5).trim();
      if (tail.endsWith("(done)")) {
        tail = tail.substring(0, tail.length() - 6).trim();
      }
      if (tail.endsWith(")")) {
        tail = tail.substring(0, tail.length() - 1);
      }
      say = unquote(tail.trim());
    }
    for (List<Object> command : parse(rest)) {
      if (command.isEmpty() || !(command.get(0) instanceof String)) {
        continue;
      }
      String name = (String) command.get(0);
      switch (name) {
        case "init":
          send(player_socket_, body.address_, body.init_reply_);
          break;
        case "dash": case "turn": case "kick": case "move": case "catch": case "tackle":
          if (body.pending_main_ == null) {
            body.pending_main_ = command;
          }
          break;
        case "turn_neck":
          body.pending_neck_ = number(command, 1, 0);
          break;
        case "change_view":
          if (command.size() > 1) {
            String width = String.valueOf(command.get(1));
            body.view_width_ = width.equals("narrow") ? 0.5 : width.equals("wide") ? 2.0 : 1.0;
          }
          if (command.size() > 2) {
            body.high_quality_ = !"low".equals(command.get(2));
          }
          body.counts_[CHANGE_VIEW]++;
          break;
        case "synch_see":
          send(player_socket_, body.address_, "(ok synch_see)");
          break;
        case "clang":
          send(player_socket_, body.address_, "(ok " + toText(command).substring(1));
          break;
        // Only counted here: the stub keeps no arm, so no other player ever sees a pointing
        // direction, unlike rcssserver.
        case "pointto":
          body.counts_[POINTTO]++;
          break;
        case "attentionto":
          body.counts_[ATTENTIONTO]++;
          if (command.size() > 2) {
            boolean our = "our".equals(command.get(1));
            char own = body.team_.side_;
            body.focus_side_ = our ? own : (own == 'l' ? 'r' : 'l');
            body.focus_unum_ = (int) number(command, 2, 0);
          } else {
            body.focus_side_ = 'n';
          }
          break;
        case "bye":
          body.gone_ = true;
          body.team_.players_[body.unum_] = null;
          players_.remove(body.address_);
          System.out.println("Player " + body.team_.name_ + " " + body.unum_ + " left");
          break;
        // score and compression get no answer here, though rcssserver answers both. ear changes
        // nothing here, whereas rcssserver uses it to switch hearing of a team on or off.
        case "done": case "ear": case "score": case "sense_body": case "compression":
          break;
        default:
          send(player_socket_, body.address_, "(error unknown_command)");
      }
    }
    // A say of any length is queued and heard. rcssserver refuses a say longer than say_msg_size.
    if (say != null && !body.gone_) {
      Said said = new Said();
      said.speaker_ = body;
      said.message_ = say;
      says_.add(said);
      body.counts_[SAY]++;
    }
  }

  // ----------------------------------------------------------------------------------------
  // Online coach and trainer ports

  private void onCoachPort(SocketAddress from, String message) {
    Team team = null;
    for (Team candidate : teams_) {
      if (from.equals(candidate.coach_)) {
        team = candidate;
      }
    }
    List<List<Object>> commands = parse(message);
    if (team == null) {
      List<Object> init = commands.isEmpty() ? null : commands.get(0);
      if (init == null || init.size() < 2 || !"init".equals(init.get(0))
          || !(init.get(1) instanceof String)) {
        send(coach_socket_, from, "(error unknown_command)");
        return;
      }
      team = team(unquote((String) init.get(1)));
      if (team == null || team.coach_ != null) {
        send(coach_socket_, from, "(error no_such_team_or_already_have_coach)");
        return;
      }
      team.coach_ = from;
      logCommand(team.name_ + "_Coach", message);
      send(coach_socket_, from, "(init " + team.side_ + " ok)");
      sendParameters(coach_socket_, from);
      send(coach_socket_, from, "(hear " + time_ + " referee " + mode_ + ")");
      System.out.println("Online coach of " + team.name_ + " connected");
      return;
    }
    logCommand(team.name_ + "_Coach", message);
    for (List<Object> command : commands) {
      String name = command.isEmpty() ? "" : String.valueOf(command.get(0));
      switch (name) {
        case "init":
          send(coach_socket_, from, "(init " + team.side_ + " ok)");
          break;
        case "eye":
          team.eye_on_ = "on".equals(command.size() > 1 ? command.get(1) : "");
          send(coach_socket_, from, "(ok eye " + (team.eye_on_ ? "on" : "off") + ")");
          break;
        case "team_names":
          StringBuilder names = new StringBuilder("(ok team_names");
          for (Team named : teams_) {
            names.append(" (team ").append(named.side_).append(" ").append(named.name_)
                .append(")");
          }
          send(coach_socket_, from, names.append(")").toString());
          break;
        case "say":
          StringBuilder said = new StringBuilder();
          for (int i = 1; i < command.size(); i++) {
            said.append(i > 1 ? " " : "").append(toText(command.get(i)));
          }
          String sender = team.side_ == 'l' ? "online_coach_left" : "online_coach_right";
          for (Body body : players_.values()) {
            if (body.team_ == team) {
              send(player_socket_, body.address_, "(hear " + time_ + " " + sender + " " + said
                  + ")");
            }
          }
          send(coach_socket_, from, "(ok say)");
          break;
        // Changes are taken in any play mode and in any number, with no check against subs_max or
        // pt_max, and no player is told of the change. rcssserver limits substitutions and informs
        // the players.
        case "change_player_type":
          int unum = (int) number(command, 1, 0);
          int type = (int) number(command, 2, -1);
          if (unum >= 1 && unum <= 11 && team.players_[unum] != null && type >= 0
              && type < PLAYER_TYPES) {
            team.players_[unum].type_ = types_[type];
            send(coach_socket_, from, "(ok change_player_type " + unum + " " + type + ")");
          } else {
            send(coach_socket_, from, "(error illegal_command_form)");
          }
          break;
        case "clang":
          send(coach_socket_, from, "(ok " + toText(command).substring(1));
          break;
        case "done": case "bye":
          break;
        default:
          send(coach_socket_, from, "(error unknown_command)");
      }
    }
  }

  /**
   * Only init and move are served. start, change_mode, look and the other trainer commands of
   * rcssserver all get unknown_command here.
   */
  private void onTrainerPort(SocketAddress from, String message) {
    for (List<Object> command : parse(message)) {
      String name = command.isEmpty() ? "" : String.valueOf(command.get(0));
      if (name.equals("init")) {
        if (!trainers_.contains(from)) {
          trainers_.add(from);
        }
        send(trainer_socket_, from, "(init ok)");
      } else if (!trainers_.contains(from)) {
        send(trainer_socket_, from, "(error unknown_command)");
      } else if (name.equals("move") && command.size() >= 4 && command.get(1) instanceof List) {
        trainerMove(from, command);
      } else {
        send(trainer_socket_, from, "(error unknown_command)");
      }
    }
  }

  private void trainerMove(SocketAddress from, List<Object> command) {
    List<?> object = (List<?>) command.get(1);
    int values = command.size() - 2;
    double x = number(command, 2, 0), y = number(command, 3, 0);
    double dir = values == 3 || values >= 5 ? number(command, 4, 0) : Double.NaN;
    double vx = values >= 5 ? number(command, 5, 0) : values == 4 ? number(command, 4, 0) : 0;
    double vy = values >= 5 ? number(command, 6, 0) : values == 4 ? number(command, 5, 0) : 0;
    if (!object.isEmpty() && "ball".equals(object.get(0))) {
      ball_.x_ = x;
      ball_.y_ = y;
      ball_.vx_ = vx;
      ball_.vy_ = vy;
      send(trainer_socket_, from, "(ok move)");
      return;
    }
    if (object.size() >= 3 && "player".equals(object.get(0))) {
      Team team = null;
      for (Team candidate : teams_) {
        if (candidate.name_.equals(unquote(String.valueOf(object.get(1))))) {
          team = candidate;
        }
      }
      int unum = (int) parseNumber(String.valueOf(object.get(2)), 0);
      if (team != null && unum >= 1 && unum <= 11 && team.players_[unum] != null) {
        Body body = team.players_[unum];
        body.x_ = x;
        body.y_ = y;
        body.vx_ = vx;
        body.vy_ = vy;
        if (!Double.isNaN(dir) && !Double.isInfinite(dir)) {
          body.body_ = normalize(dir);
        }
        send(trainer_socket_, from, "(ok move)");
        return;
      }
    }
    send(trainer_socket_, from, "(error illegal_object_form)");
  }

  // ----------------------------------------------------------------------------------------
  // Simulation

  private boolean timeRunning() {
    return !mode_.equals("before_kick_off") && !mode_.equals("time_over");
  }

  private void step() {
    boolean moves_allowed = mode_.equals("before_kick_off") || mode_.startsWith("goal_");
    for (Body body : players_.values()) {
      body.kicked_ = false;
      applyCommands(body, moves_allowed);
    }
    if (timeRunning()) {
      for (Body body : players_.values()) {
        body.vx_ += body.ax_;
        body.vy_ += body.ay_;
        limit(body, body.type_.speed_max_);
        body.x_ += body.vx_;
        body.y_ += body.vy_;
        body.vx_ *= body.type_.decay_;
        body.vy_ *= body.type_.decay_;
        // effort_ and recovery_ never change in the stub. rcssserver lowers both when stamina
        // falls below its thresholds and raises effort again once stamina recovers.
        double gain = Math.min(Math.min(body.recovery_ * body.type_.stamina_inc_max_,
            STAMINA_MAX - body.stamina_), body.capacity_);
        body.stamina_ += gain;
        body.capacity_ -= gain;
        if (body.tackle_expires_ > 0) {
          body.tackle_expires_--;
        }
      }
      ball_.vx_ += ball_.ax_;
      ball_.vy_ += ball_.ay_;
      double speed = Math.hypot(ball_.vx_, ball_.vy_);
      if (speed > BALL_SPEED_MAX) {
        ball_.vx_ *= BALL_SPEED_MAX / speed;
        ball_.vy_ *= BALL_SPEED_MAX / speed;
      }
      ball_.x_ += ball_.vx_;
      ball_.y_ += ball_.vy_;
      ball_.vx_ *= BALL_DECAY;
      ball_.vy_ *= BALL_DECAY;
      time_++;
      stopped_ = 0;
      referee();
    } else {
      stopped_++;
      steps_since_connect_++;
      if (!players_.isEmpty()) {
        steps_since_first_++;
      }
      if (mode_.equals("before_kick_off") && !players_.isEmpty()) {
        boolean both_in = teams_.size() == 2 && teamSize(teams_.get(0)) > 0
            && teamSize(teams_.get(1)) > 0;
        boolean both_full = both_in && teamSize(teams_.get(0)) == 11
            && teamSize(teams_.get(1)) == 11;
        // The kick-off comes on its own. rcssserver with auto_mode 0, as serverParam reports,
        // waits for a start from a trainer or a monitor instead.
        if (both_full || (both_in && steps_since_connect_ >= TEAMS_SETTLED_STEPS)
            || steps_since_first_ >= kick_off_wait_) {
          kickOff('l');
          writeShow();
        }
      }
    }
    for (Body body : players_.values()) {
      body.ax_ = 0;
      body.ay_ = 0;
    }
    ball_.ax_ = 0;
    ball_.ay_ = 0;
    if (timeRunning() || mode_.equals("time_over")) {
      writeShow();
    }
    for (Body body : players_.values()) {
      send(player_socket_, body.address_, senseBody(body));
      body.sensed_ = true;
    }
    deliverSays();
    for (Team team : teams_) {
      if (team.coach_ != null && team.eye_on_) {
        send(coach_socket_, team.coach_, seeGlobal());
      }
    }
    for (Map.Entry<SocketAddress, Integer> monitor : monitors_.entrySet()) {
      if (monitor.getValue() == 2) {
        byte[] packet = dispinfo();
        try {
          player_socket_.send(new DatagramPacket(packet, packet.length, monitor.getKey()));
        } catch (IOException exc) {
          System.err.println("Monitor send failed: " + exc);
        }
      } else {
        send(player_socket_, monitor.getKey(), show(true));
      }
    }
    if (rcg_ != null) {
      rcg_.flush();
      rcl_.flush();
    }
  }

  private int teamSize(Team team) {
    int size = 0;
    for (int u = 1; u <= 11; u++) {
      size += team.players_[u] != null ? 1 : 0;
    }
    return size;
  }

  /**
   * When a kick-off or free kick is not taken, play_on simply follows after KICK_OFF_CYCLES.
   * rcssserver drops the ball when a free kick is not taken within drop_ball_time.
   */
  private void referee() {
    if (mode_.startsWith("goal_") && time_ - mode_since_ >= AFTER_GOAL_CYCLES) {
      kickOff(mode_.startsWith("goal_l") ? 'r' : 'l');
    } else if ((mode_.startsWith("kick_off_") || mode_.startsWith("free_kick_"))
        && (kicked_off_ || time_ - mode_since_ >= KICK_OFF_CYCLES)) {
      setMode("play_on");
    } else if (mode_.equals("play_on") && Math.abs(ball_.y_) < GOAL_WIDTH / 2
        && Math.abs(ball_.x_) > HALF_LENGTH) {
      char scoring_side = ball_.x_ > 0 ? 'l' : 'r';
      Team scorer = side(scoring_side);
      int score = scorer == null ? 1 : ++scorer.score_;
      ball_.x_ = 0;
      ball_.y_ = 0;
      ball_.vx_ = 0;
      ball_.vy_ = 0;
      setMode("goal_" + scoring_side + "_" + score);
    }
    if (Math.abs(ball_.x_) > HALF_LENGTH || Math.abs(ball_.y_) > HALF_WIDTH) {
      // No throw-ins or corners here: the ball is put back onto the field and stops.
      ball_.x_ = Math.max(-HALF_LENGTH, Math.min(HALF_LENGTH, ball_.x_));
      ball_.y_ = Math.max(-HALF_WIDTH, Math.min(HALF_WIDTH, ball_.y_));
      ball_.vx_ = 0;
      ball_.vy_ = 0;
    }
    if (time_ >= game_length_ && !mode_.equals("time_over")) {
      setMode("time_over");
      running_ = false;
    }
  }

  private void kickOff(char side) {
    ball_.x_ = 0;
    ball_.y_ = 0;
    ball_.vx_ = 0;
    ball_.vy_ = 0;
    kicked_off_ = false;
    setMode("kick_off_" + side);
  }

  private void setMode(String mode) {
    mode_ = mode;
    mode_since_ = time_;
    if (rcg_ != null) {
      rcg_.println("(playmode " + time_ + " " + mode.replaceAll("^(goal_[lr])_\\d+$", "$1")
          + ")");
      rcl_.println(time_ + "," + stopped_ + "\t(referee " + mode + ")");
    }
    String hear = "(hear " + time_ + " referee " + mode + ")";
    for (Body body : players_.values()) {
      send(player_socket_, body.address_, hear);
    }
    for (Team team : teams_) {
      if (team.coach_ != null) {
        send(coach_socket_, team.coach_, hear);
      }
    }
    System.out.println("Cycle " + time_ + ": " + mode);
  }

  private void applyCommands(Body body, boolean moves_allowed) {
    List<Object> command = body.pending_main_;
    body.pending_main_ = null;
    if (command != null && body.tackle_expires_ == 0) {
      String name = (String) command.get(0);
      double a = number(command, 1, 0);
      double b = number(command, 2, 0);
      switch (name) {
        case "dash":
          dash(body, clamp(a, -100, 100), command.size() > 2 ? clamp(b, -180, 180) : 0);
          body.counts_[DASH]++;
          break;
        case "turn":
          double moment = clamp(a, -180, 180);
          body.body_ = normalize(body.body_
              + moment / (1 + body.type_.inertia_moment_ * Math.hypot(body.vx_, body.vy_)));
          body.counts_[TURN]++;
          break;
        case "move":
          // Moves are taken only before the kick-off and after a goal. rcssserver also lets a
          // goalie move up to goalie_max_moves times after a catch.
          if (moves_allowed) {
            double side = body.team_.side_ == 'l' ? 1 : -1;
            body.x_ = side * a;
            body.y_ = side * b;
            body.vx_ = 0;
            body.vy_ = 0;
            body.counts_[MOVE]++;
          }
          break;
        case "kick":
          kick(body, clamp(a, -100, 100), clamp(b, -180, 180));
          break;
        case "catch":
          // The goalie may catch anywhere on the field, and there is no catch_ban_cycle between
          // tries. rcssserver allows a catch only inside the goalie's own penalty area.
          if (body.goalie_ && mode_.equals("play_on")) {
            double[] rel = relative(body, ball_.x_, ball_.y_, body.body_ + clamp(a, -180, 180));
            if (rel[0] >= 0 && rel[0] <= CATCHABLE_AREA_L * body.type_.catch_stretch_
                && Math.abs(rel[1]) <= CATCHABLE_AREA_W / 2) {
              ball_.vx_ = 0;
              ball_.vy_ = 0;
              // As in rcssserver, a catch gives the goalie's team a free kick.
              kicked_off_ = false;
              setMode("goalie_catch_ball_" + body.team_.side_);
              setMode("free_kick_" + body.team_.side_);
            }
          }
          body.counts_[CATCH]++;
          break;
        case "tackle":
          if (timeRunning()) {
            double[] rel = relative(body, ball_.x_, ball_.y_, body.body_);
            // A tackle always succeeds inside this rectangle. rcssserver draws success with a
            // probability that falls, by tackle_exponent, with the ball's distance and side
            // offset, and it may judge the tackle a foul.
            if (rel[0] >= 0 && rel[0] <= TACKLE_DIST && Math.abs(rel[1]) <= TACKLE_WIDTH) {
              double power = MAX_TACKLE_POWER * TACKLE_POWER_RATE
                  * (1 - 0.5 * Math.abs(clamp(a, -180, 180)) / 180);
              accelerateBall(power, body.body_ + clamp(a, -180, 180));
              body.kicked_ = true;
              kicked_off_ = true;
            }
            body.tackle_expires_ = TACKLE_CYCLES;
          }
          body.counts_[TACKLE]++;
          break;
        default:
      }
    }
    if (body.pending_neck_ != null) {
      body.neck_ = clamp(body.neck_ + clamp(body.pending_neck_, -180, 180), -90, 90);
      body.pending_neck_ = null;
      body.counts_[TURN_NECK]++;
    }
  }

  private void dash(Body body, double power, double dir) {
    dir = Math.rint(dir / DASH_ANGLE_STEP) * DASH_ANGLE_STEP;
    double consumption = power >= 0 ? power : -2 * power;
    double available = body.stamina_ + body.type_.extra_stamina_;
    if (consumption > available) {
      power *= available / consumption;
      consumption = available;
    }
    body.stamina_ = Math.max(0, body.stamina_ - consumption);
    if (power < 0) {
      power = -power;
      dir = normalize(dir + 180);
    }
    double angle = Math.abs(normalize(dir));
    double rate = angle > 90
        ? BACK_DASH_RATE - (BACK_DASH_RATE - SIDE_DASH_RATE) * (1 - (angle - 90) / 90)
        : SIDE_DASH_RATE + (1 - SIDE_DASH_RATE) * (1 - angle / 90);
    double accel = Math.min(PLAYER_ACCEL_MAX,
        power * body.type_.dash_power_rate_ * body.effort_ * rate);
    double direction = Math.toRadians(body.body_ + dir);
    body.ax_ += accel * Math.cos(direction);
    body.ay_ += accel * Math.sin(direction);
  }

  private void kick(Body body, double power, double dir) {
    body.counts_[KICK]++;
    // No player is pushed away at kick-offs or free kicks, so either team may kick at once.
    // rcssserver keeps the side not taking the kick outside offside_kick_margin until the ball is
    // played.
    if (!timeRunning() || mode_.startsWith("goal_")) {
      return;
    }
    double dist = Math.hypot(ball_.x_ - body.x_, ball_.y_ - body.y_);
    double kickable = PLAYER_SIZE + BALL_SIZE + body.type_.kickable_margin_;
    if (dist > kickable) {
      return;
    }
    double dir_diff = Math.abs(normalize(Math.toDegrees(Math.atan2(ball_.y_ - body.y_,
        ball_.x_ - body.x_)) - body.body_));
    double edge = dist - PLAYER_SIZE - BALL_SIZE;
    double effective = power * body.type_.kick_power_rate_
        * (1 - 0.25 * dir_diff / 180 - 0.25 * Math.max(0, edge) / body.type_.kickable_margin_);
    accelerateBall(effective, body.body_ + dir);
    body.kicked_ = true;
    kicked_off_ = true;
  }

  private void accelerateBall(double accel, double direction_deg) {
    double direction = Math.toRadians(direction_deg);
    ball_.ax_ += accel * Math.cos(direction);
    ball_.ay_ += accel * Math.sin(direction);
    double size = Math.hypot(ball_.ax_, ball_.ay_);
    if (size > BALL_ACCEL_MAX) {
      ball_.ax_ *= BALL_ACCEL_MAX / size;
      ball_.ay_ *= BALL_ACCEL_MAX / size;
    }
  }

  private static void limit(Body body, double max) {
    double speed = Math.hypot(body.vx_, body.vy_);
    if (speed > max) {
      body.vx_ *= max / speed;
      body.vy_ *= max / speed;
    }
  }

  /** Position of (x, y) in the frame of the body, x axis along the given direction. */
  private static double[] relative(Body body, double x, double y, double direction_deg) {
    double dx = x - body.x_, dy = y - body.y_;
    double direction = Math.toRadians(direction_deg);
    return new double[] {dx * Math.cos(direction) + dy * Math.sin(direction),
        -dx * Math.sin(direction) + dy * Math.cos(direction)};
  }

  private void deliverSays() {
    for (Body listener : players_.values()) {
      String our = null, opp = null;
      for (Said said : says_) {
        Body speaker = said.speaker_;
        if (speaker == listener || speaker.gone_
            || Math.hypot(speaker.x_ - listener.x_, speaker.y_ - listener.y_) > AUDIO_CUT_DIST) {
          continue;
        }
        long dir = Math.round(direction(listener, speaker.x_, speaker.y_));
        if (speaker.team_ == listener.team_ && our == null) {
          our = "(hear " + time_ + " " + dir + " our " + speaker.unum_ + " \"" + said.message_
              + "\")";
        } else if (speaker.team_ != listener.team_ && opp == null) {
          opp = "(hear " + time_ + " " + dir + " opp \"" + said.message_ + "\")";
        }
      }
      if (our != null) {
        send(player_socket_, listener.address_, our);
      }
      if (opp != null) {
        send(player_socket_, listener.address_, opp);
      }
    }
    for (Said said : says_) {
      for (Team team : teams_) {
        if (team.coach_ != null) {
          send(coach_socket_, team.coach_, "(hear " + time_ + " (p \"" + said.speaker_.team_.name_
              + "\" " + said.speaker_.unum_ + ") \"" + said.message_ + "\")");
        }
      }
    }
    says_.clear();
  }

  // ----------------------------------------------------------------------------------------
  // Messages to the clients

  private String senseBody(Body body) {
    double speed = Math.hypot(body.vx_, body.vy_);
    double speed_dir = speed > 0 ? direction(body, body.x_ + body.vx_, body.y_ + body.vy_) : 0;
    int[] c = body.counts_;
    String focus = body.focus_side_ == 'n' ? "none" : body.focus_side_ + " " + body.focus_unum_;
    return "(sense_body " + time_ + " (view_mode " + (body.high_quality_ ? "high" : "low") + " "
        + (body.view_width_ == 0.5 ? "narrow" : body.view_width_ == 2.0 ? "wide" : "normal")
        + ") (stamina " + num(body.stamina_, 4) + " " + num(body.effort_, 6) + " "
        + num(body.capacity_, 4) + ") (speed " + num(speed, 2) + " " + Math.round(speed_dir)
        + ") (head_angle " + Math.round(body.neck_) + ") (kick " + c[KICK] + ") (dash " + c[DASH]
        + ") (turn " + c[TURN] + ") (say " + c[SAY] + ") (turn_neck " + c[TURN_NECK]
        + ") (catch " + c[CATCH] + ") (move " + c[MOVE] + ") (change_view " + c[CHANGE_VIEW]
        + ") (arm (movable 0) (expires 0) (target 0 0) (count " + c[POINTTO] + ")) (focus (target "
        + focus + ") (count " + c[ATTENTIONTO] + ")) (tackle (expires " + body.tackle_expires_
        + ") (count " + c[TACKLE] + ")) (collision none) (foul  (charged 0) (card none)))";
  }

  /** Direction of (x, y) seen from the body's face (body plus neck), in degrees. */
  private static double direction(Body body, double x, double y) {
    return normalize(Math.toDegrees(Math.atan2(y - body.y_, x - body.x_)) - body.body_
        - body.neck_);
  }

  private static double quantizeDistance(double distance, double step) {
    return quantize(Math.exp(quantize(Math.log(distance + 1e-10), step)), 0.1);
  }

  /**
   * A see goes out every cycle with the synch_see cone widths, whether or not the client sent
   * synch_see. high_quality_ is never read here. Without synch_see, rcssserver times sees by view
   * width and send_step, and in low quality it gives directions only, without distances.
   */
  private String see(Body body) {
    StringBuilder see = new StringBuilder("(see ").append(time_);
    // synch_see view cones: narrow 60, normal 120, wide 180 degrees
    double half = VISIBLE_ANGLE * (body.view_width_ == 2.0 ? 3 : 2 * body.view_width_) / 3;
    double face = body.body_ + body.neck_;
    for (int i = 0; i < FLAG_NAMES.size(); i++) {
      double[] pos = FLAG_POS.get(i);
      double dir = direction(body, pos[0], pos[1]);
      if (Math.abs(dir) <= half) {
        double dist = Math.hypot(pos[0] - body.x_, pos[1] - body.y_);
        see.append(" ((").append(FLAG_NAMES.get(i)).append(") ")
            .append(num(quantizeDistance(dist, QUANTIZE_STEP_L), 1)).append(" ")
            .append(Math.round(dir)).append(")");
      }
    }
    seeMoving(see, body, half, "b", ball_.x_, ball_.y_, ball_.vx_, ball_.vy_, null);
    for (Body other : players_.values()) {
      if (other != body) {
        seeMoving(see, body, half, "p", other.x_, other.y_, other.vx_, other.vy_, other);
      }
    }
    // Lines: where the line of sight meets a border line of the field in front of the player.
    String[] names = {"l r", "l b", "l l", "l t"};
    double[] orientations = {0, 90, 180, -90};
    double cos = Math.cos(Math.toRadians(face)), sin = Math.sin(Math.toRadians(face));
    for (int i = 0; i < 4; i++) {
      boolean vertical = i % 2 == 0;
      double line = i < 2 ? (vertical ? HALF_LENGTH : HALF_WIDTH)
          : (vertical ? -HALF_LENGTH : -HALF_WIDTH);
      double along = vertical ? cos : sin;
      if (Math.abs(along) < 1e-9) {
        continue;
      }
      double t = (line - (vertical ? body.x_ : body.y_)) / along;
      double other = (vertical ? body.y_ : body.x_) + t * (vertical ? sin : cos);
      if (t <= 0 || Math.abs(other) > (vertical ? HALF_WIDTH : HALF_LENGTH) + 1e-9) {
        continue;
      }
      double beta = normalize(orientations[i] - face);
      if (Math.abs(beta) >= 90) {
        continue;
      }
      double angle = -(beta < 0 ? -1 : 1) * (90 - Math.abs(beta));
      see.append(" ((").append(names[i]).append(") ")
          .append(num(quantizeDistance(t, QUANTIZE_STEP_L), 1)).append(" ")
          .append(Math.round(angle)).append(")");
    }
    return see.append(")").toString();
  }

  private void seeMoving(StringBuilder see, Body body, double half, String kind, double x,
      double y, double vx, double vy, Body other) {
    double dist = Math.hypot(x - body.x_, y - body.y_);
    double dir = direction(body, x, y);
    String quantized = num(quantizeDistance(dist, QUANTIZE_STEP), 1);
    // Only the ball and players outside the cone are reported nearby as (B) or (P); a flag outside
    // the cone is never reported. rcssserver also reports nearby flags and goals outside the cone
    // as (F) and (G) within visible_distance.
    if (Math.abs(dir) > half) {
      if (dist < VISIBLE_DISTANCE) {
        see.append(" ((").append(kind.toUpperCase()).append(") ").append(quantized).append(" ")
            .append(Math.round(dir)).append(")");
      }
      return;
    }
    String name = kind;
    // The team name and unum are cut off at fixed distances. rcssserver instead shows them with a
    // probability that falls between the far and too-far lengths.
    boolean full = other == null || dist <= UNUM_FAR_LENGTH;
    if (other != null && dist <= TEAM_FAR_LENGTH) {
      name += " \"" + other.team_.name_ + "\"";
      if (dist <= UNUM_FAR_LENGTH) {
        name += " " + other.unum_ + (other.goalie_ ? " goalie" : "");
      }
    }
    see.append(" ((").append(name).append(") ").append(quantized).append(" ")
        .append(Math.round(dir));
    if (full && dist > 0) {
      double rx = x - body.x_, ry = y - body.y_;
      double rvx = vx - body.vx_, rvy = vy - body.vy_;
      double ex = rx / dist, ey = ry / dist;
      double dist_change = quantizeDistance(dist, QUANTIZE_STEP)
          * quantize((rvx * ex + rvy * ey) / dist, 0.02);
      double dir_change = quantize(Math.toDegrees((-rvx * ey + rvy * ex) / dist), 0.1);
      see.append(" ").append(num(dist_change, 2)).append(" ").append(num(dir_change, 1));
      if (other != null) {
        double face = body.body_ + body.neck_;
        see.append(" ").append(Math.round(normalize(other.body_ - face))).append(" ")
            .append(Math.round(normalize(other.body_ + other.neck_ - face)));
        if (other.tackle_expires_ > 0) {
          see.append(" t");
        } else if (other.kicked_) {
          see.append(" k");
        }
      }
    }
    see.append(")");
  }

  private String seeGlobal() {
    StringBuilder see = new StringBuilder("(see_global ").append(time_)
        .append(" ((g l) -52.5 0) ((g r) 52.5 0) ((b) ").append(num(ball_.x_, 4)).append(" ")
        .append(num(ball_.y_, 4)).append(" ").append(num(ball_.vx_, 4)).append(" ")
        .append(num(ball_.vy_, 4)).append(")");
    for (Body body : players_.values()) {
      see.append(" ((p \"").append(body.team_.name_).append("\" ").append(body.unum_)
          .append(body.goalie_ ? " goalie" : "").append(") ").append(num(body.x_, 4)).append(" ")
          .append(num(body.y_, 4)).append(" ").append(num(body.vx_, 4)).append(" ")
          .append(num(body.vy_, 4)).append(" ").append(Math.round(body.body_)).append(" ")
          .append(Math.round(body.neck_)).append(body.tackle_expires_ > 0 ? " t"
              : body.kicked_ ? " k" : "").append(")");
    }
    return see.append(")").toString();
  }

  private void sendParameters(DatagramSocket socket, SocketAddress to) {
    send(socket, to, serverParam());
    send(socket, to, playerParam());
    for (PlayerType type : types_) {
      send(socket, to, type.toMessage());
    }
  }

  /**
   * use_offside, back_passes, free_kick_faults and penalty_shoot_outs are reported as on, but the
   * stub applies none of these rules, unlike rcssserver.
   */
  private String serverParam() {
    String[][] params = {
        {"goal_width", "14.02"}, {"inertia_moment", "5"}, {"player_size", "0.3"},
        {"player_decay", "0.4"}, {"player_rand", "0.1"}, {"player_weight", "60"},
        {"player_speed_max", "1.05"}, {"player_accel_max", "1"}, {"stamina_max", "8000"},
        {"stamina_inc_max", "45"}, {"recover_init", "1"}, {"recover_dec_thr", "0.3"},
        {"recover_min", "0.5"}, {"recover_dec", "0.002"}, {"effort_init", "1"},
        {"effort_dec_thr", "0.3"}, {"effort_min", "0.6"}, {"effort_dec", "0.005"},
        {"effort_inc_thr", "0.6"}, {"effort_inc", "0.01"}, {"kick_rand", "0.1"},
        {"team_actuator_noise", "0"}, {"prand_factor_l", "1"}, {"prand_factor_r", "1"},
        {"kick_rand_factor_l", "1"}, {"kick_rand_factor_r", "1"}, {"ball_size", "0.085"},
        {"ball_decay", "0.94"}, {"ball_rand", "0.05"}, {"ball_weight", "0.2"},
        {"ball_speed_max", "3"}, {"ball_accel_max", "2.7"}, {"dash_power_rate", "0.006"},
        {"kick_power_rate", "0.027"}, {"kickable_margin", "0.7"}, {"control_radius", "2"},
        {"catch_probability", "1"}, {"catchable_area_l", "1.2"}, {"catchable_area_w", "1"},
        {"goalie_max_moves", "2"}, {"maxpower", "100"}, {"minpower", "-100"},
        {"maxmoment", "180"}, {"minmoment", "-180"}, {"maxneckmoment", "180"},
        {"minneckmoment", "-180"}, {"maxneckang", "90"}, {"minneckang", "-90"},
        {"visible_angle", "90"}, {"visible_distance", "3"}, {"audio_cut_dist", "50"},
        {"quantize_step", "0.1"}, {"quantize_step_l", "0.01"}, {"ckick_margin", "1"},
        {"wind_dir", "0"}, {"wind_force", "0"}, {"wind_ang", "0"}, {"wind_rand", "0"},
        {"wind_none", "1"}, {"wind_random", "0"}, {"half_time", "" + game_length_ / 20},
        {"nr_normal_halfs", "2"}, {"nr_extra_halfs", "2"}, {"extra_half_time", "100"},
        {"drop_ball_time", "200"}, {"port", "" + ((InetSocketAddress) player_socket_
            .getLocalSocketAddress()).getPort()},
        {"coach_port", "" + ((InetSocketAddress) trainer_socket_.getLocalSocketAddress())
            .getPort()},
        {"olcoach_port", "" + ((InetSocketAddress) coach_socket_.getLocalSocketAddress())
            .getPort()},
        {"say_msg_size", "10"}, {"simulator_step", "100"}, {"send_step", "150"},
        {"sense_body_step", "100"}, {"synch_mode", "0"}, {"synch_offset", "60"},
        {"synch_see_offset", "" + SEE_OFFSET_MS}, {"synch_micro_sleep", "1"},
        {"offside_active_area_size", "2.5"}, {"offside_kick_margin", "9.15"},
        {"use_offside", "1"}, {"forbid_kick_off_offside", "1"}, {"stopped_ball_vel", "0.01"},
        {"tackle_dist", "2"}, {"tackle_back_dist", "0"}, {"tackle_width", "1.25"},
        {"tackle_exponent", "6"}, {"tackle_cycles", "10"}, {"tackle_power_rate", "0.027"},
        {"max_tackle_power", "100"}, {"max_back_tackle_power", "0"},
        {"tackle_rand_factor", "2"}, {"foul_detect_probability", "0.5"},
        {"foul_exponent", "10"}, {"foul_cycles", "5"}, {"side_dash_rate", "0.4"},
        {"back_dash_rate", "0.6"}, {"dash_angle_step", "45"}, {"min_dash_power", "-100"},
        {"max_dash_power", "100"}, {"min_dash_angle", "-180"}, {"max_dash_angle", "180"},
        {"stamina_capacity", "130600"}, {"extra_stamina", "50"}, {"catch_ban_cycle", "5"},
        {"reliable_catch_area_l", "1.2"}, {"min_catch_probability", "1"},
        {"pen_dist_x", "42.5"}, {"pen_max_goalie_dist_x", "14"}, {"penalty_shoot_outs", "1"},
        {"back_passes", "1"}, {"free_kick_faults", "1"}, {"golden_goal", "0"},
        {"coach", "0"}, {"coach_w_referee", "0"}, {"auto_mode", "0"}, {"verbose", "0"},
        {"game_logging", "1"}, {"text_logging", "1"}, {"game_log_version", "4"},
        {"game_log_dir", "\"" + log_dir_.getPath() + "\""}, {"max_monitors", "-1"},
        {"fullstate_l", "0"}, {"fullstate_r", "0"}, {"profile", "0"}, {"keepaway_length", "20"},
        {"keepaway_width", "20"}};
    StringBuilder message = new StringBuilder("(server_param ");
    for (String[] param : params) {
      message.append("(").append(param[0]).append(" ").append(param[1]).append(")");
    }
    return message.append(")").toString();
  }

  private static String playerParam() {
    return "(player_param (player_types " + PLAYER_TYPES + ")(subs_max 3)(pt_max 1)"
        + "(allow_mult_default_type 0)(random_seed 1)(kick_rand_delta_factor 1)"
        + "(kickable_margin_delta_max 0.1)(kickable_margin_delta_min -0.1)"
        + "(new_dash_power_rate_delta_max 0.0015)(new_dash_power_rate_delta_min -0.0005)"
        + "(new_stamina_inc_max_delta_factor -6000)(player_decay_delta_max 0.1)"
        + "(player_decay_delta_min -0.05)(kick_power_rate_delta_min 0)"
        + "(kick_power_rate_delta_max 0)(foul_detect_probability_delta_factor 0)"
        + "(catchable_area_l_stretch_min 1)(catchable_area_l_stretch_max 1.3))";
  }

  // ----------------------------------------------------------------------------------------
  // Monitors and logs

  private int monitorMode() {
    if (mode_.equals("before_kick_off")) return 1;
    if (mode_.equals("time_over")) return 2;
    if (mode_.equals("play_on")) return 3;
    if (mode_.equals("kick_off_l")) return 4;
    if (mode_.equals("kick_off_r")) return 5;
    if (mode_.startsWith("goal_l")) return 14;
    if (mode_.startsWith("goal_r")) return 15;
    return 0;
  }

  private Team side(char side) {
    for (Team team : teams_) {
      if (team.side_ == side) {
        return team;
      }
    }
    return null;
  }

  private String teamText(char side) {
    Team team = side(side);
    return team == null ? "null" : team.name_;
  }

  private int score(char side) {
    Team team = side(side);
    return team == null ? 0 : team.score_;
  }

  /** The show line of the rcg v4 log, or with pm and tm the monitor v3 show message. */
  private String show(boolean monitor) {
    StringBuilder show = new StringBuilder("(show ").append(time_);
    if (monitor) {
      show.append(" (pm ").append(monitorMode()).append(") (tm ").append(teamText('l'))
          .append(" ").append(teamText('r')).append(" ").append(score('l')).append(" ")
          .append(score('r')).append(")");
    }
    show.append(" ((b) ").append(num(ball_.x_, 4)).append(" ").append(num(ball_.y_, 4))
        .append(" ").append(num(ball_.vx_, 4)).append(" ").append(num(ball_.vy_, 4)).append(")");
    for (char side : new char[] {'l', 'r'}) {
      Team team = side(side);
      for (int u = 1; u <= 11 && team != null; u++) {
        Body body = team.players_[u];
        if (body == null) {
          continue;
        }
        int[] c = body.counts_;
        show.append(" ((").append(side).append(" ").append(u).append(") ").append(body.type_.id_)
            .append(" 0x").append(Integer.toHexString(stateBits(body))).append(" ")
            .append(num(body.x_, 4)).append(" ").append(num(body.y_, 4)).append(" ")
            .append(num(body.vx_, 4)).append(" ").append(num(body.vy_, 4)).append(" ")
            .append(num(body.body_, 3)).append(" ").append(num(body.neck_, 3)).append(" (v ")
            .append(body.high_quality_ ? "h" : "l").append(" ")
            .append(num(VISIBLE_ANGLE * body.view_width_, 2)).append(") (s ")
            .append(num(body.stamina_, 4)).append(" ").append(num(body.effort_, 6)).append(" ")
            .append(num(body.recovery_, 6)).append(")");
        if (body.focus_side_ != 'n') {
          show.append(" (f ").append(body.focus_side_).append(" ").append(body.focus_unum_)
              .append(")");
        }
        show.append(" (c");
        for (int count : c) {
          show.append(" ").append(count);
        }
        show.append("))");
      }
    }
    return show.append(")").toString();
  }

  private static int stateBits(Body body) {
    return 0x1 | (body.goalie_ ? 0x8 : 0) | (body.kicked_ ? 0x2 : 0)
        | (body.tackle_expires_ > 0 ? 0x1000 : 0);
  }

  /** A binary dispinfo v2 show packet in the layout valravio's DispinfoUpdater reads. */
  private byte[] dispinfo() {
    ByteBuffer buffer = ByteBuffer.allocate(1470);
    buffer.putShort(0, (short) 1);
    buffer.put(4, (byte) monitorMode());
    for (int t = 0; t < 2; t++) {
      char side = t == 0 ? 'l' : 'r';
      byte[] name = teamText(side).equals("null") ? new byte[0]
          : teamText(side).getBytes(StandardCharsets.ISO_8859_1);
      for (int k = 0; k < 16 && k < name.length; k++) {
        buffer.put(6 + 18 * t + k, name[k]);
      }
      buffer.putShort(22 + 18 * t, (short) score(side));
    }
    buffer.putInt(44, fixed(ball_.x_));
    buffer.putInt(48, fixed(ball_.y_));
    buffer.putInt(52, fixed(ball_.vx_));
    buffer.putInt(56, fixed(ball_.vy_));
    for (int k = 0; k < 22; k++) {
      Team team = side(k < 11 ? 'l' : 'r');
      Body body = team == null ? null : team.players_[k % 11 + 1];
      if (body == null) {
        continue;
      }
      int at = 60 + 64 * k;
      buffer.putShort(at, (short) stateBits(body));
      buffer.putShort(at + 2, (short) body.type_.id_);
      buffer.putInt(at + 4, fixed(body.x_));
      buffer.putInt(at + 8, fixed(body.y_));
      buffer.putInt(at + 12, fixed(body.vx_));
      buffer.putInt(at + 16, fixed(body.vy_));
      buffer.putInt(at + 20, fixed(Math.toRadians(body.body_)));
      buffer.putInt(at + 24, fixed(Math.toRadians(body.neck_)));
      buffer.putInt(at + 28, fixed(Math.toRadians(VISIBLE_ANGLE * body.view_width_)));
      buffer.putInt(at + 32, fixed(body.high_quality_ ? 1 : 0));
      buffer.putInt(at + 36, fixed(body.stamina_));
      buffer.putInt(at + 40, fixed(body.effort_));
      buffer.putInt(at + 44, fixed(body.recovery_));
      int[] order = {KICK, DASH, TURN, SAY, TURN_NECK, CATCH, MOVE, CHANGE_VIEW};
      for (int i = 0; i < order.length; i++) {
        buffer.putShort(at + 48 + 2 * i, (short) body.counts_[order[i]]);
      }
    }
    buffer.putShort(1468, (short) time_);
    return buffer.array();
  }

  private static int fixed(double value) {
    return (int) Math.round(value * 65536.0);
  }

  private void openLogs() throws IOException {
    log_dir_.mkdirs();
    rcg_file_ = new File(log_dir_, "incomplete.rcg");
    rcl_file_ = new File(log_dir_, "incomplete.rcl");
    rcg_ = new PrintWriter(new FileWriter(rcg_file_));
    rcl_ = new PrintWriter(new FileWriter(rcl_file_));
    rcg_.println("ULG4");
    rcg_.println(serverParam());
    rcg_.println(playerParam());
    for (PlayerType type : types_) {
      rcg_.println(type.toMessage());
    }
    rcg_.println("(playmode 0 before_kick_off)");
    writeTeamLine();
    rcg_.flush();
  }

  private void writeTeamLine() {
    String line = teamText('l') + " " + teamText('r') + " " + score('l') + " " + score('r');
    if (!line.equals(last_team_line_)) {
      rcg_.println("(team " + time_ + " " + line + ")");
      last_team_line_ = line;
    }
  }

  private void writeShow() {
    if (rcg_ != null && time_ != last_show_time_) {
      writeTeamLine();
      rcg_.println(show(false));
      last_show_time_ = time_;
    }
  }

  private void logCommand(String who, String message) {
    if (rcl_ != null) {
      rcl_.println(time_ + "," + stopped_ + "\tRecv " + who + ": " + message);
    }
  }

  /** Closes the logs and gives them the dated rcssserver names. */
  private synchronized void closeLogs() {
    if (rcg_ == null) {
      return;
    }
    rcg_.close();
    rcl_.close();
    rcg_ = null;
    rcl_ = null;
    String name = new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + "-"
        + teamText('l') + "_" + score('l') + "-vs-" + teamText('r') + "_" + score('r');
    File rcg = new File(log_dir_, name + ".rcg");
    File rcl = new File(log_dir_, name + ".rcl");
    if (rcg_file_.renameTo(rcg) && rcl_file_.renameTo(rcl)) {
      System.out.println("Logs written: " + rcg.getPath() + ", " + rcl.getPath());
    }
  }

  // ----------------------------------------------------------------------------------------
  // Helpers

  private Team team(String name) {
    for (Team team : teams_) {
      if (team.name_.equals(name)) {
        return team;
      }
    }
    if (teams_.size() >= 2) {
      return null;
    }
    Team team = new Team();
    team.name_ = name;
    team.side_ = teams_.isEmpty() || teams_.get(0).side_ == 'r' ? 'l' : 'r';
    teams_.add(team);
    return team;
  }

  private static void send(DatagramSocket socket, SocketAddress to, String message) {
    byte[] bytes = (message + "\0").getBytes(StandardCharsets.ISO_8859_1);
    try {
      socket.send(new DatagramPacket(bytes, bytes.length, to));
    } catch (IOException exc) {
      System.err.println("Send to " + to + " failed: " + exc);
    }
  }

  /** Splits a message into its top-level S-expressions; atoms are strings, quotes kept. */
  private static List<List<Object>> parse(String text) {
    List<List<Object>> result = new ArrayList<List<Object>>();
    List<List<Object>> stack = new ArrayList<List<Object>>();
    int i = 0;
    while (i < text.length()) {
      char ch = text.charAt(i);
      if (ch == '(') {
        List<Object> list = new ArrayList<Object>();
        if (stack.isEmpty()) {
          result.add(list);
        } else {
          stack.get(stack.size() - 1).add(list);
        }
        stack.add(list);
        i++;
      } else if (ch == ')') {
        if (!stack.isEmpty()) {
          stack.remove(stack.size() - 1);
        }
        i++;
      } else if (Character.isWhitespace(ch)) {
        i++;
      } else {
        int end = i;
        if (ch == '"') {
          end = text.indexOf('"', i + 1);
          end = end < 0 ? text.length() : end + 1;
        } else {
          while (end < text.length() && "() \t\r\n".indexOf(text.charAt(end)) < 0) {
            end++;
          }
        }
        if (!stack.isEmpty()) {
          stack.get(stack.size() - 1).add(text.substring(i, end));
        }
        i = end;
      }
    }
    return result;
  }

  private static List<Object> first(List<List<Object>> expressions) {
    return expressions.isEmpty() ? new ArrayList<Object>() : expressions.get(0);
  }

  private static String toText(Object expression) {
    if (!(expression instanceof List)) {
      return String.valueOf(expression);
    }
    StringBuilder text = new StringBuilder("(");
    List<?> list = (List<?>) expression;
    for (int i = 0; i < list.size(); i++) {
      text.append(i > 0 ? " " : "").append(toText(list.get(i)));
    }
    return text.append(")").toString();
  }

  private static String unquote(String text) {
    if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
      return text.substring(1, text.length() - 1);
    }
    return text;
  }

  private static double number(List<Object> command, int index, double fallback) {
    if (index >= command.size() || !(command.get(index) instanceof String)) {
      return fallback;
    }
    return parseNumber((String) command.get(index), fallback);
  }

  private static double parseNumber(String text, double fallback) {
    try {
      double value = Double.parseDouble(text);
      return Double.isNaN(value) ? fallback : value;
    } catch (NumberFormatException exc) {
      return fallback;
    }
  }

  private static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  /** Normalizes an angle in degrees to (-180, 180]. */
  private static double normalize(double angle) {
    if (Double.isInfinite(angle) || Double.isNaN(angle)) {
      return 0;
    }
    angle = angle % 360;
    if (angle > 180) {
      angle -= 360;
    } else if (angle <= -180) {
      angle += 360;
    }
    return angle;
  }

  private static double quantize(double value, double step) {
    return Math.rint(value / step) * step;
  }

  /** Formats a number as rcssserver prints it: rounded, without trailing zeros. */
  private static String num(double value, int decimals) {
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return "0";
    }
    String text = new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString();
    return text.equals("-0") ? "0" : text;
  }
}
