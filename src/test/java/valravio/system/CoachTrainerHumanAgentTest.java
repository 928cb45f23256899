package valravio.system;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.system.StandInServer.Client;

/**
 * The online coach, the trainer and the human agent, each started through Main.mainInternal as
 * its users start it, against the soccer server stand-in running as its own process on free ports
 * with a short game. The test checks what the stand-in received (its rcl log) and where it put
 * ball and players (its rcg log).
 */
public class CoachTrainerHumanAgentTest {

    private static final String GAME_SYSTEM = "data/game-systems/graz09.xml";

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    private final List<StandInServer> servers_ = new ArrayList<StandInServer>();
    /**
     * Player processes started by a test are destroyed afterwards, even when it fails.
     */
    private final List<Process> players_ = new ArrayList<Process>();

    @After
    public void stopServers() {
        for (StandInServer server : servers_) server.stop();
        for (Process player : players_) player.destroy();
    }

    @Test(timeout = 90000)
    public void coachSwitchesEyeOnAsksTeamNamesChangesAPlayerAndSays() throws Exception {
        StandInServer server = new StandInServer(servers_, folder_.newFolder("coach"), 40, 10);
        Client coach = new Client("-playertype", "2", "-port", "" + server.coach_port_, "-teamname",
                "CoachTest", "-game-system", GAME_SYSTEM);
        // The players connect only after the coach's init is logged.
        server.waitForLog("Recv CoachTest_Coach: (init");
        // One player per team, so the referee kicks off and there are team names to ask for.
        server.connectPlayer("CoachTest");
        server.connectPlayer("Other");

        Assert.assertEquals(Integer.valueOf(0), coach.result());
        String rcl = server.finish();
        Assert.assertTrue(rcl, rcl.contains("Recv CoachTest_Coach: (eye on)"));
        Assert.assertTrue(rcl, rcl.contains("Recv CoachTest_Coach: (team_names)"));
        // The own player stands where see_global shows it, so the plan changes its type first.
        Assert.assertTrue(rcl, rcl.contains("Recv CoachTest_Coach: (change_player_type 1 "));
        Assert.assertTrue(rcl, rcl.contains("Recv CoachTest_Coach: (say (freeform \""));
    }

    @Test(timeout = 120000)
    public void trainerPlacesBallAndPlayersAsTheyStoodInThatCycle() throws Exception {
        // A player run with full storage and loglevel 3 writes the .str, in a folder of its own.
        File run = folder_.newFolder("run");
        // Links let the player, which runs in run as its working directory, find data, prolog.pl
        // and classes by relative paths. It writes its diagnosis folder there.
        for (String name : new String[] { "data", "prolog.pl", "classes" })
            Files.createSymbolicLink(new File(run, name).toPath(), new File(name).getAbsoluteFile().toPath());
        StandInServer first = new StandInServer(servers_, folder_.newFolder("first"), 40, 5);
        // It takes number 1 and stands still, so the player is number 2 and runs about.
        first.connectPlayer("TrainTest");
        // A process of its own with its own working directory. Its output goes to player.out.
        Process player = new ProcessBuilder(StandInServer.java(), "-cp",
                System.getProperty("java.class.path"), Main.class.getName(), "-playertype", "0", "-port",
                "" + first.port_, "-teamname", "TrainTest", "-logtype", "1", "-loglevel", "3", "-game-system",
                GAME_SYSTEM).directory(run).redirectErrorStream(true)
                .redirectOutput(new File(run, "player.out")).start();
        players_.add(player);
        first.finish();
        // The game is over, so the player must end with status 0.
        Assert.assertEquals(0, player.waitFor());
        // Groups 2 to 7 hold the x and y of the ball, player 1 and player 2 at cycle 30.
        Matcher stood = first.show(30);

        StandInServer second = new StandInServer(servers_, folder_.newFolder("second"), 40, 5);
        // Two players of the team, so that numbers 1 and 2 both exist for the trainer to place.
        second.connectPlayer("TrainTest");
        second.connectPlayer("TrainTest");
        second.waitForLog("(referee kick_off_l)");
        // The ball is put elsewhere first, so it only stands where it stood if the trainer moves it.
        DatagramSocket other_trainer = second.socket();
        second.send(other_trainer, second.trainer_port_, "(init (version 14))");
        second.send(other_trainer, second.trainer_port_, "(move (ball) 20 20)");
        // Waits until a show has the ball at x = 20, so the ball starts away from where it stood.
        while (second.lastShow() < 0 || !second.show(second.lastShow()).group(2).equals("20"))
            Thread.sleep(50);

        // Player type 4 is the trainer. It reads player 2's .str and places everything as at cycle
        // 30.
        Assert.assertEquals(0, Main.mainInternal(new String[] { "-playertype", "4", "-port",
                "" + second.trainer_port_, "-teamname", "TrainTest", "-ws-path",
                new File(run, "diagnosis/TrainTest_2.str").getPath(), "-cycle", "30", "-game-system",
                GAME_SYSTEM }));
        Thread.sleep(300);
        // The placing must show in the first show after this pause.
        int moved_at = second.lastShow();
        while (second.lastShow() <= moved_at) Thread.sleep(50);
        Matcher placed = second.show(moved_at + 1);

        // Ball, player 1 and player 2, within what the player's world model and one cycle of
        // movement make of the positions.
        for (int group = 2; group <= 7; group++)
            Assert.assertEquals(stood.group() + "\n" + placed.group(), Double.parseDouble(stood.group(group)),
                    Double.parseDouble(placed.group(group)), 1.0);
        second.finish();
    }

    @Test(timeout = 120000)
    public void humanAgentKicksAfterStartAndKickFromTheGamepad() throws Exception {
        StandInServer server = new StandInServer(servers_, folder_.newFolder("human"), 150, 10);
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        // Lines written to this pipe arrive on System.in, where the simulated gamepad plugin set
        // below reads button states.
        PipedOutputStream gamepad = new PipedOutputStream();
        // The output is kept to check the controller message and still printed.
        Tee out = new Tee(stdout);
        System.setIn(new PipedInputStream(gamepad));
        System.setOut(new PrintStream(out, true));
        System.setProperty("jinput.plugins", "stubs.jinput.SimulatedGamepadEnvironment");
        // Without the default plugin, only the simulated gamepad is found.
        System.setProperty("jinput.useDefaultPlugin", "false");
        try {
            Client human = new Client("-playertype", "6", "-port", "" + server.port_, "-teamname",
                    "HumanTest", "-controller-config", "data/controller/gamepad.xml", "-controller-id", "0",
                    "-game-system", GAME_SYSTEM);
            server.waitForLog("Recv HumanTest_1: (synch_see)");
            // Pressing and then releasing start.
            press(gamepad, "start 1");
            Thread.sleep(300);
            press(gamepad, "start 0");
            // Intercepting brings the player to the ball on the centre spot.
            press(gamepad, "intercept 1");
            while (true) {
                Thread.sleep(100);
                int last = server.lastShow();
                if (last < 0) continue;
                Matcher show = server.show(last);
                // Ends once player 1 (groups 4, 5) is within 1 m of the ball (groups 2, 3).
                if (Math.hypot(Double.parseDouble(show.group(2)) - Double.parseDouble(show.group(4)),
                        Double.parseDouble(show.group(3)) - Double.parseDouble(show.group(5))) < 1.0)
                    break;
            }
            String before = server.log();
            Assert.assertTrue(before, before.contains("Recv HumanTest_1: (dash "));
            // No kick may come before the kick button is used.
            Assert.assertFalse(before, before.contains("(kick "));
            // A kick fires when the button is released.
            while (!server.log().contains("Recv HumanTest_1: (kick ")) {
                press(gamepad, "kick 1");
                Thread.sleep(150);
                press(gamepad, "kick 0");
                Thread.sleep(250);
            }
            press(gamepad, "intercept 0");
            Assert.assertEquals(Integer.valueOf(0), human.result());
        } finally {
            // Closing the pipe lets its reader see the end of the stream. Then stdin and stdout
            // are put back.
            gamepad.close();
            System.setIn(stdin);
            System.setOut(stdout);
        }
        server.finish();
        Assert.assertTrue(out.toString().contains("[1] Controller enabled."));
    }

    private static void press(OutputStream gamepad, String line) throws IOException {
        // Each button state is one line, flushed so that the reader gets it at once.
        gamepad.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        gamepad.flush();
    }

    /** Copies what is written to the given stream and keeps it. */
    private static class Tee extends OutputStream {

        private final OutputStream copy_;
        /**
         * StringBuffer, because client threads write while the test thread reads.
         */
        private final StringBuffer text_ = new StringBuffer();

        Tee(OutputStream copy) {
            copy_ = copy;
        }

        @Override
        public void write(int b) throws IOException {
            copy_.write(b);
            // Byte by byte, so only single-byte characters come out as written.
            text_.append((char) b);
        }

        @Override
        public String toString() {
            return text_.toString();
        }
    }
}
