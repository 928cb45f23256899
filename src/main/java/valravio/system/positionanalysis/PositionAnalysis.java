/*
 * Replays a recorded game log to measure how closely simulated movement matches the logged player
 * states. The constructor prepares a queue of ten world states and, for each of the eleven
 * players, one statistics object per measure. analyzeGame feeds the play-on states of the log into
 * the queue. Once ten consecutive play-on states are buffered, it re-runs ten steps for every
 * player from the buffered states and compares the result with the current logged state. The queue
 * and player objects are reused across examples, and the results are printed per player at the
 * end.
 */
package valravio.system.positionanalysis;

import java.io.IOException;
import java.util.Map;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.Command;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.StatisticsCalculationObject;
import valravio.system.lowlevel.execution.Dribble;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.toolkit.Queue;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

/**
 * Class which analyses the position calculation. Replays a recorded game,
 * simulates the players and prints statistics of the deviations from the
 * logged positions.
 * 
 */
public class PositionAnalysis {

    /**
     * Holds the recent play-on world states; it is filled through getNextElementToFill and
     * incrementCounter and read back by depth.
     */
    private Queue<WorldState> queue_;
    /**
     * Per-player statistics of the x offset, indexed by uniform number minus one; the y and body
     * arrays use the same indexing.
     */
    private StatisticsCalculationObject[] statistics_x_;
    private StatisticsCalculationObject[] statistics_y_;
    private StatisticsCalculationObject[] statistics_body_;
    /**
     * Simulated players, indexed like the statistics arrays; each one is reset from the log at the
     * start of an example and then moved by simulate.
     */
    private Player[] players_; // temporary
    private static final int QUEUE_SIZE = 10;
    /**
     * Number of buffered states each example replays; it is also the divisor that turns the
     * accumulated offset into a per-step offset.
     */
    private static final int EXAMPLE_DEPTH = 10;

    public PositionAnalysis() {

        // queue of the last world states
        WorldState[] queue_content = new WorldState[QUEUE_SIZE];
        // Each slot gets its own WorldState, which ws.writeInto later overwrites in place.
        for (int i = 0; i < QUEUE_SIZE; i++) {
            queue_content[i] = new WorldState();
        }

        statistics_x_ = new StatisticsCalculationObject[11];
        statistics_y_ = new StatisticsCalculationObject[11];
        statistics_body_ = new StatisticsCalculationObject[11];
        players_ = new Player[11];
        for (int i = 0; i < 11; i++) {
            players_[i] = new Player();
            // The names carry a one-based player number, e.g. dist_x_1 for index 0.
            statistics_x_[i] = new StatisticsCalculationObject("dist_x_"
                    + (i + 1), 6000);
            statistics_y_[i] = new StatisticsCalculationObject("dist_y_"
                    + (i + 1), 6000);
            statistics_body_[i] = new StatisticsCalculationObject("dist_body_"
                    + (i + 1), 6000);
        }

        queue_ = new Queue<WorldState>(queue_content);
    }

    public void analyzeGame(String filename, GameSystem game_system)
            throws ValraVioInitialisationException {

        // The log is read from the given file.
        String server_rcg_filename = filename;

        ServerReaderHandler server_log_reader;
        ServerParameters parameters;
        Map<Integer, WorldState> server_world_states;
        Vector2D target = new Vector2D();
        Vector2D ref_pos = new Vector2D();

        try {
            // load the log
            server_log_reader = new ServerReaderHandler(server_rcg_filename,
                    false);
            // The loop below visits these states in the map's iteration order.
            server_world_states = server_log_reader.getWorldStates();
            parameters = server_log_reader.getServerParameters();

            // initialize the data structures needed by the watched system
            SingleInstanceStorage sis = new SingleInstanceStorage();
            // The same parameters are later passed to simulate, so the replay uses the log's own
            // server settings.
            sis.setServerParameters(parameters);
            Dribble execution = sis.getExecution();
            sis.init(game_system);

            int play_on_counter = 0;
            int example_counter = 0;
            // Caps the number of compared examples; once the cap is reached, the remaining states
            // are skipped without being buffered.
            int max_examples = 6000;
            PlayerCommandContainer container = new PlayerCommandContainer();

            for (WorldState ws : server_world_states.values()) {
                if (example_counter >= max_examples) {
                    continue;
                }

                // Only play-on states are buffered; any other play mode resets the run length, so
                // an example always spans ten consecutive play-on states.
                if (ws.getPlayMode().isPlayOn()) {

                    ws.writeInto(queue_.getNextElementToFill());
                    queue_.incrementCounter();
                    play_on_counter++;

                    // From the tenth consecutive play-on state onward, every new state yields one
                    // example, so the windows overlap: a run of 12 play-on states gives 3
                    // examples.
                    if (play_on_counter >= EXAMPLE_DEPTH) {

                        // Steps from depth 9 down to 0 and applies one simulated command per
                        // player at each depth.
                        for (int example_depth = EXAMPLE_DEPTH - 1; example_depth >= 0; example_depth--) {

                            WorldState working_ws = queue_
                                    .getElement(example_depth);

                            // simulate each player
                            for (int abstraction = 1; abstraction <= 11; abstraction++) {

                                // initialize the players
                                if (example_depth == EXAMPLE_DEPTH - 1) {
                                    // At the first depth processed, each simulated player is
                                    // overwritten with its logged state, discarding the previous
                                    // example's result.
                                    working_ws.getPlayer(abstraction)
                                            .writeInto(
                                                    players_[abstraction - 1]);
                                }

                                // The target is written into target from that depth's logged ball
                                // and the player's role in the game system, not from the simulated
                                // state.
                                sis
                                        .getPositionCalculation()
                                        .getGameplayStrategicPosition(
                                                        target,
                                                        game_system
                                                                .getRole(abstraction),
                                                        working_ws.getBall());

                                // Fills container with the command for moving toward target; only
                                // its main command is simulated below.
                                execution.runToPosition(
                                        players_[abstraction - 1], target, 18.d,
                                        3, container);

                                // Advances the player one step, so after the depth loop each
                                // player has been moved ten times.
                                simulate(players_[abstraction - 1], container
                                        .getMainCommand(), parameters);

                            }
                        }

                        // generate the statistical data
                        for (int abstraction = 1; abstraction <= 11; abstraction++) {

                            // reference position from the log
                            ws.getPlayer(abstraction).getPosition().writeInto(
                                    ref_pos);

                            // angle of the body
                            double ref_body = ws.getPlayer(abstraction)
                                    .getBodyFacingDirection();
                            // The body difference is normalized and made absolute, folded when
                            // above 180 (350 becomes 10), then converted to radians, so 10 degrees
                            // is recorded as about 0.1745.
                            double act_body = players_[abstraction - 1]
                                    .getBodyFacingDirection();

                            // difference scaled by the example depth
                            double dist_x = (ref_pos.getX() - players_[abstraction - 1]
                                    .getPosition().getX())
                                    / EXAMPLE_DEPTH;
                            // Example: a logged y of 12.0 and a simulated y of 7.0 give (12.0 -
                            // 7.0) / 10 = 0.5; x is scaled the same way.
                            double dist_y = (ref_pos.getY() - players_[abstraction - 1]
                                    .getPosition().getY())
                                    / EXAMPLE_DEPTH;

                            // the distance in degrees
                            double dist_body = Math.abs(Calculation
                                    .normalizeAngle(ref_body - act_body));

                            // correct the very few cases
                            if (dist_body > 180)
                                dist_body = Math.abs(dist_body - 360);

                            // change it to radian
                            dist_body *= (Math.PI / 180.0);

                            // Each example adds one sample per player to each of the three
                            // statistics.
                            statistics_x_[abstraction - 1].update(dist_x);
                            statistics_y_[abstraction - 1].update(dist_y);
                            statistics_body_[abstraction - 1].update(dist_body);
                        }

                        // Counts examples, not players: the eleven players' samples together count
                        // as one toward max_examples.
                        example_counter++;
                    }
                } else {
                    // The queue keeps its contents, but no example is taken until ten further
                    // play-on states have been written into it.
                    play_on_counter = 0;
                }

            }

            // output the results
            for (int i = 0; i < 11; i++) {
                statistics_x_[i].printResult();
                statistics_y_[i].printResult();
                statistics_body_[i].printResult();
            }

        } catch (final IOException e) {
            // A failed read skips all statistics output; the method still reaches the end-of-run
            // line.
            e.printStackTrace();
        }

        System.out.println("end of run");
    }

    private void simulate(Player player, Command command,
            ServerParameters current_server_param) {
        // simulate runs before actualize for each step, and both get the log's server parameters.
        player.simulate(command, current_server_param);
        player.actualize(current_server_param);
    }

}
