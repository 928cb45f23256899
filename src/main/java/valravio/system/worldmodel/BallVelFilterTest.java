/*
 * Replays a recorded game log to test how well a one-cycle ball model explains the ball velocity
 * changes seen in it. setUp loads world states and server parameters from one log and per-cycle
 * player commands from the other. testBallFilter predicts each ball velocity from the previous
 * cycle, records cycles whose change exceeds the noise bound in rec_cycles_, and sorts them by the
 * players' mode bits. checkBallActionCount then walks the same cycles with logged commands and
 * collision geometry and removes each recorded cycle it can explain, so it must run after that
 * first pass. Results are printed rather than asserted, and the fields carry counters and cycle
 * lists between the passes.
 */
package valravio.system.worldmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import junit.framework.TestCase;

import valravio.highlevel.gui.PlayerCommandState;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.StatisticsCalculationObject;
import valravio.system.command.Kick;
import valravio.system.server.ServerParameters;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

public class BallVelFilterTest extends TestCase {
    private String rcg_file_ = "diagnosis/200908061254-ValraVio_6327_1-vs-Oxsy_1.rcg.gz";

    private String rcl_file_ = "diagnosis/200908061254-ValraVio_6327_1-vs-Oxsy_1.rcl.gz";

    /**
     * Supplies the world states, keyed by cycle, and the server parameters.
     */
    private ServerReaderHandler rcg_handler_;

    /**
     * Supplies the logged player commands for each cycle.
     */
    private ServerReaderHandler rcl_handler_;

    ServerParameters parameters_;

    /**
     * Reused each cycle: the previous cycle's ball is copied in and advanced one step to give the
     * predicted state.
     */
    private Ball old_ball_ = new Ball();

    Map<Integer, WorldState> ws_;

    /**
     * When true, the current cycle must also be in play-on mode; the previous cycle must be
     * play-on in every case.
     */
    private boolean with_play_mode_ = true;

    /**
     * When true, only the player numbered abstraction_ is checked for interaction, modes, commands
     * and collisions.
     */
    private boolean only_one_abstraction_ = false;

    private int abstraction_ = 10;

    /**
     * A tackle only counts as able to move the ball when its success probability exceeds this
     * value.
     */
    private double tackle_success_prob_ = 0.40;

    /**
     * This counter and the two after it count cycles where the logged player mode bits show a
     * kick, collision or tackle, at most one per team per cycle.
     */
    private int collision_count_ = 0;

    private int kick_count_ = 0;

    private int tackle_count_ = 0;

    /**
     * This counter and the two after it count what the commands and geometry predict; collisions
     * are counted on every positive call to collision.
     */
    private int action_kick_count_ = 0;

    private int action_tackle_count_ = 0;

    private int action_collision_count_ = 0;

    /**
     * Cycles with a detected velocity change; checkBallActionCount removes each one it can
     * explain, so the rest are unexplained detections.
     */
    ArrayList<Integer> rec_cycles_ = new ArrayList<Integer>();

    /**
     * Cycles, one after a ball-moving command, where no change was detected.
     */
    ArrayList<Integer> action_cycles_ = new ArrayList<Integer>();

    /**
     * Collision cycles where no change was detected.
     */
    ArrayList<Integer> collision_cycles_ = new ArrayList<Integer>();

    /**
     * Detected change cycles where no player mode bit explained it.
     */
    ArrayList<Integer> vel_change_wihtout_mode_ = new ArrayList<Integer>();

    @Override
    public void setUp() {
        try {
            rcg_handler_ = new ServerReaderHandler(rcg_file_, false);
            rcl_handler_ = new ServerReaderHandler(rcl_file_, false);
            parameters_ = rcg_handler_.getServerParameters();
            ws_ = rcg_handler_.getWorldStates();
        } catch (IOException e) {
            e.printStackTrace();
            // Stops the test here, since every later step needs the handlers and parameters.
            fail();
        }

    }

    /**
     * JUnit 3 runs only methods whose names start with "test", so this one runs only when called
     * directly.
     */
    public void stestRCGPlayer() {
        String rcg_file_player = "diagnosis/ValraVio_6327_10.rcg.gz";
        String rcg_file = "diagnosis/200908061254-ValraVio_6327_1-vs-Oxsy_1.rcg.gz";
        int collision_count = 0;
        int false_count = 0;
        int abstraction = 10;
        ServerReaderHandler rcg_handler_player;
        try {
            rcg_handler_player = new ServerReaderHandler(rcg_file_player, false);
            ServerReaderHandler rcg_handler = new ServerReaderHandler(rcg_file,
                    false);
            parameters_ = rcg_handler.getServerParameters();

            Map<Integer, WorldState> aws_player = rcg_handler_player
                    .getWorldStates();
            Map<Integer, WorldState> aws = rcg_handler.getWorldStates();
            for (int cycle = 0; cycle < aws_player.size(); cycle++) {
                rcl_handler_.getPlayerCommandsForCycle(cycle);
                WorldState ws = aws_player.get(cycle);
                WorldState gws = aws.get(cycle);
                if (ws == null || gws == null)
                    continue;
                gws.getPlayer(abstraction);
                // Only cycles where the full game state shows player 10 touching the ball are
                // examined.
                if (collision(gws, abstraction))  {
                    Vector2D pos = new Vector2D(0.0, 0.0);
                    Player player = gws.getPlayer(abstraction);
                    Ball ball = gws.getBall();
                    // The player's offset from the ball, rotated by the body facing direction, so
                    // it is printed in the player's body frame.
                    player.getPosition().writeInto(pos);
                    pos.subtract(ball.getPosition());
                    pos.rotate(player.getBodyFacingDirection());
                    System.out.println("----------------");
                    System.out.println("Cycle:" + cycle);
                    // Blue crosses mark collisions the player's own log also shows, red crosses
                    // those it does not.
                    if (collision(ws, abstraction)) {
                        collision_count++;
                        System.out.println("plot(" + pos.getX() + "," + pos.getY() + ",'xb')");
                    }  else {
                        false_count++;
                        System.out.println("plot(" + pos.getX() + "," + pos.getY() + ",'xr')");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("-----------------------");
        System.out.println("Collision Count:" + collision_count);
        System.out.println("False Count:" + false_count);
    }

    public void testBallFilter() {
        int vel_change_count = 0;
        int server_change_count = 0;
        ArrayList<Double> distances = new ArrayList<Double>();
        ArrayList<Double> ball_rand = new ArrayList<Double>();
        StatisticsCalculationObject changes_x = new StatisticsCalculationObject(
                "changes x ", 6000);
        StatisticsCalculationObject changes_y = new StatisticsCalculationObject(
                "changes y ", 6000);
        for (int i = 0; i < ws_.size(); i++) {
            WorldState ws = ws_.get(i);
            // Map lookup of the previous cycle; cycles lacking either state are skipped by the
            // next check.
            WorldState pws = ws_.get(i - 1);
            if (ws == null || pws == null)
                continue;
            if (with_play_mode_ && !ws.getPlayMode().isPlayOn())
                continue;
            if (!pws.getPlayMode().isPlayOn())
                continue;
            Ball ball = ws_.get(i).getBall();
            setBallprevCycle(i);
            // The noise bound uses the speed before decay; e.g. a speed of 2.0 with a ball_rand of
            // 0.05 allows 0.1 per component.
            double max_rand = old_ball_.getVelocity().getDistance()
                    * parameters_.getBallRand();
            old_ball_.actualize(parameters_);
            double distance_x = Math.abs(old_ball_.getVelocity().getX()
                    - ball.getVelocity().getX());
            double distance_y = Math.abs(old_ball_.getVelocity().getY()
                    - ball.getVelocity().getY());

            // Differences below 0.001 in length count as a match and are skipped before any other
            // test.
            if (Calculation.lawOfPythagoras(distance_y, distance_x) < 0.001)
                continue;
            // With one player selected, changes are only counted when that player could kick or
            // tackle the ball in the previous cycle.
            if (only_one_abstraction_ && !interactingPlayer(
                    abstraction_, ws_.get(i - 1)))
                continue;
            // Each velocity component is compared with the bound on its own, so exceeding it in
            // either x or y flags the cycle.
            if (distance_x > max_rand || distance_y > max_rand) {
                vel_change_count++;
                rec_cycles_.add(i);
                // A flagged cycle is explained when any player's mode bits show a kick, collision
                // or tackle; otherwise it is printed and its statistics collected.
                if (playerChangedBall(ws_.get(i))) {
                    server_change_count++;
                } else {

                    vel_change_wihtout_mode_.add(i);
                    System.out.println("-----");
                    System.out.println(i + " " + distance_x + " " + distance_y
                            + " " + max_rand);
                    System.out.println(i + " vel act:"
                            + ball.getVelocity());
                    System.out.println(i + "old ball vel:"
                            + old_ball_.getVelocity());
                    changes_x.update(distance_x);
                    changes_y.update(distance_y);
                    distances.add(ball.getVelocity().getDistance());
                    ball_rand.add(ball.getVelocity().getDistance()
                            * parameters_.getBallRand());
                }
            }
        }
        changes_x.printResult();
        changes_y.printResult();
        // Must follow the loop above, since it consumes rec_cycles_.
        checkBallActionCount();

        System.out.println("--- TEST RESULT ---");
        System.out.println("Kicks:" + kick_count_);
        System.out.println("Collisions:" + collision_count_);
        System.out.println("Tackles:" + tackle_count_ + "\n");
        System.out.println("Kick Actions:" + action_kick_count_);
        System.out.println("Tackle Actions:" + action_tackle_count_);
        System.out.println("Collsisions calc:" + action_collision_count_ + "\n");
        System.out.println("Mode Vel. change count:" + server_change_count);
        System.out.println("Detected Vel. change count:" + vel_change_count);
        // Detected changes minus those explained by player modes.
        System.out.println("DM Error: " + (vel_change_count - server_change_count));

    }

    public boolean interactingPlayer(int abstraction,
            WorldState ws) {
        Ball ball = ws.getBall();
        Player player = ws.getPlayer(abstraction);
        // A player interacts when the ball is kickable or a tackle would succeed with probability
        // above tackle_success_prob_.
        if (player.canKick(ball, parameters_))
            return true;
        if (player.getTackleSuccessProbability(ball.getPosition(), parameters_) > tackle_success_prob_)
            return true;

        return false;
    }

    public void stestActionWithMode() {
        int count = 0;

        for (int cycle = 0; cycle < ws_.size(); cycle++) {
            if (ws_.get(cycle) == null || !ws_.get(cycle).getPlayMode().isPlayOn())
                continue;
            PlayerCommandState command_state = rcl_handler_
                    .getPlayerCommandsForCycle(cycle);
            Map<Integer, PlayerCommandContainer> map = command_state.toMap();
            // Looks up both the positive and the negative player number for each index up to the
            // map size.
            for (int i = 0; i < map.size(); i++) {
                count = countAction(map, i, count);
                count = countAction(map, -i, count);
            }
        }
        System.out.println("Count:" + count);

    }

    private int countAction(Map<Integer, PlayerCommandContainer> map,
            int abstraction, int count) {
        PlayerCommandContainer container = map.get(abstraction);
        if (container == null)
            return count;
        // Only the main command counts; a kick or tackle adds one.
        Command command = container.getMainCommand();
        if (command == null)
            return count;
        // kick
        if (command.getType() == Command.KICK_COMMAND)
            count++;
        // tackle
        if (command.getType() == Command.TACKLE_COMMAND)
            count++;
        return count;
    }

    private void setBallprevCycle(int cycle) {
        // Copies the previous cycle's ball into old_ball_, overwriting the last cycle's
        // prediction.
        WorldState ws = ws_.get(cycle - 1);
        ws.getBall().writeInto(old_ball_);
    }

    private boolean playerChangedBall(WorldState ws) {
        boolean kicked = false;
        boolean collided = false;
        boolean tackled = false;

        // player mode bits: 0x2 kick, 0x400 ball collision, 0x1000 tackle
        for (Player player : ws.getEnemyPlayers()) {
            // Without one-player mode every player counts; otherwise only the selected number
            // does.
            if (player.getAbstraction() == abstraction_ || !only_one_abstraction_) {
                // The else-if chain gives kick precedence over collision and collision over tackle
                // for each player.
                if ((player.getMode() & 2) != 0)
                    kicked = true;
                else if ((player.getMode() & 0x400) != 0)
                    collided = true;
                else if ((player.getMode() & 0x1000) != 0)
                    tackled = true;
            }
        }
        boolean ball_changed = kicked || collided || tackled;
        // Counters are updated per team, so a cycle where both teams touch the ball adds two to
        // the totals.
        countModes(kicked, collided, tackled);


        kicked = false;
        collided = false;
        tackled = false;
        for (Player player : ws.getOwnPlayers()) {
            if (player.getAbstraction() == abstraction_ || !only_one_abstraction_) {

                if ((player.getMode() & 2) != 0)
                    kicked = true;
                else if ((player.getMode() & 0x400) != 0)
                    collided = true;
                else if ((player.getMode() & 0x1000) != 0)
                    tackled = true;
            }
        }
        countModes(kicked, collided, tackled);
        ball_changed = ball_changed || kicked || collided || tackled;
        return ball_changed;

    }

    private void countModes(boolean kicked, boolean collided, boolean tackled) {
        if (kicked)
            kick_count_++;
        if (collided)
            collision_count_++;
        if (tackled)
            tackle_count_++;
    }

    private void checkBallActionCount() {
        int action_count = 0;
        int false_count = 0;
        boolean action_before = false;
        for (int cycle = 0; cycle < ws_.size(); cycle++) {
            PlayerCommandState command = rcl_handler_
                    .getPlayerCommandsForCycle(cycle);
            WorldState ws = ws_.get(cycle);
            WorldState pws = ws_.get(cycle - 1);
            if (ws == null || pws == null)
                continue;
            if (with_play_mode_ && !ws.getPlayMode().isPlayOn())
                continue;
            if (!pws.getPlayMode().isPlayOn())
                continue;

            boolean paction = false;
            boolean collision = false;
            // Player numbers run from -11 to 11; 0 is skipped because it is the ball's
            // abstraction.
            for (int abstraction = -11; abstraction <= 11; abstraction++) {

                if (abstraction != 0
                        && (!only_one_abstraction_ || abstraction == abstraction_)) {
                    PlayerCommandContainer container = command
                            .getForPlayer(abstraction);
                    // A ball-moving command is ignored when the same player tackled within the
                    // previous ten cycles.
                    if (ballChangeCommand(container.getMainCommand(), ws,
                            abstraction) && !tackledPrevCycle(abstraction, cycle))
                        paction = true;
                    if (collision(ws, abstraction))
                        collision = true;

                }
            }
            // A collision is matched against the same cycle, but not when an action in the
            // previous cycle already accounts for that cycle's change.
            if (collision && !action_before)  {
                if (!rec_cycles_.contains(cycle)) {
                    false_count++;
                    collision_cycles_.add(cycle);
                } else {
                    action_count++;
                    // The Integer cast selects remove(Object); without it remove(int) would drop
                    // the element at that index.
                    rec_cycles_.remove((Integer) cycle);
                }
            }
            action_before = false;
            if (paction) {
                action_before = true;
                // A command sent in this cycle shows its effect in the next cycle's state, so it
                // is matched against cycle + 1.
                if (!rec_cycles_.contains(cycle + 1)) {
                    false_count++;
                    action_cycles_.add(cycle + 1);
                } else {
                    action_count++;
                    rec_cycles_.remove((Integer) (cycle + 1));
                }
            }

        }
        System.out.println("+++++++++++++++++++++++++++++");
        System.out.println("false count:" + false_count);
        System.out.println("Action Count:" + action_count);
        System.out.println("_*_*_*_*_*_*_*_*_*_*_*_*_*_*_*");
        System.out.println("Detected without mode:" + vel_change_wihtout_mode_);
        System.out.println("rest count rec_cycles:" + rec_cycles_.size());
        System.out.println("False detected cycles:" + rec_cycles_);
        System.out.println("Not detected cycles:" + action_cycles_);
        System.out.println("Not detected collisions:" + collision_cycles_);
    }

    public boolean collision(WorldState ws, int abstraction) {
        Player player = ws.getPlayer(abstraction);
        Ball ball = ws.getBall();
        // The touching distance is the sum of player and ball sizes; e.g. 0.3 and 0.085 give
        // 0.385, so a centre distance of 0.3851 is a collision and 0.386 is not.
        double collision_distance = parameters_.getPlayerSize(player.getPlayerType()) + parameters_.getBallSize();
        if (Math.abs(player.getPosition().distance(ball.getPosition()) - collision_distance) < 0.0002) {
            // Side effect: every positive check adds to the collision counter, including calls
            // from stestRCGPlayer.
            action_collision_count_++;
            return true;
        }
        return false;
    }

    public boolean ballChangeCommand(Command command, WorldState ws,
            int abstraction) {
        Player player = ws.getPlayer(abstraction);
        Ball ball = ws.getBall();
        int action = 0;
        if (command == null)
            return false;
        // kick
        if (command.getType() == Command.KICK_COMMAND) {
            // A kick only counts when the ball is kickable and the power is above zero.
            if (player.canKick(ball, parameters_)) {
                Kick kick = (Kick) command;
                if (kick.getPower() > 0) {
                    action_kick_count_++;
                    return true;
                }
            }
        // tackle
        } else if (command.getType() == Command.TACKLE_COMMAND) {
            // A tackle counts only when its success probability exceeds tackle_success_prob_.
            if (player
                    .getTackleSuccessProbability(ball.getPosition(), parameters_) > tackle_success_prob_) {
                action_tackle_count_++;
                return true;
            }
        }
        return false;
    }

    public boolean tackledPrevCycle(int abstraction, int cycle) {
        // Looks back over the ten previous cycles for a tackle as this player's main command.
        for (int i = 1; i <= 10; i++) {
            PlayerCommandState command = rcl_handler_
                    .getPlayerCommandsForCycle(cycle - i);
            PlayerCommandContainer container = command
                    .getForPlayer(abstraction);
            if (container.getMainCommand() != null)
                if (container.getMainCommand().getType() == Command.TACKLE_COMMAND)
                    return true;
        }
        return false;
    }
}
