package valravio.system;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The online coach, the trainer and the human agent, each started through Main.mainInternal as
 * its users start it, against the soccer server stand-in running as its own process on free ports
 * with a short game. The test checks what the stand-in received (its rcl log) and where it put
 * ball and players (its rcg log).
 */
public class CoachTrainerHumanAgentTest {

    private static final String GAME_SYSTEM = "data/game-systems/graz09.xml";

    /** Ball, then player 1 and 2 of the left team, in a show line of the stand-in's rcg. */
    private static final Pattern SHOW = Pattern.compile("^\\(show (\\d+) \\(\\(b\\) (\\S+) (\\S+) .*?"
            + "\\(\\(l 1\\) \\S+ \\S+ (\\S+) (\\S+) .*?(?:\\(\\(l 2\\) \\S+ \\S+ (\\S+) (\\S+) .*)?$");

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    private final List<Process> servers_ = new ArrayList<Process>();
    private final List<DatagramSocket> sockets_ = new ArrayList<DatagramSocket>();

    @After
    public void stopServers() {
        for (Process server : servers_) server.destroy();
        for (DatagramSocket socket : sockets_) socket.close();
    }

    @Test(timeout = 90000)
    public void coachSwitchesEyeOnAsksTeamNamesChangesAPlayerAndSays() throws Exception {
        StandIn server = new StandIn(folder_.newFolder("coach"), 40, 10);
        Client coach = new Client("-playertype", "2", "-port", "" + server.coach_port_, "-teamname",
                "CoachTest", "-game-system", GAME_SYSTEM);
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
        for (String name : new String[] { "data", "prolog.pl", "classes" })
            Files.createSymbolicLink(new File(run, name).toPath(), new File(name).getAbsoluteFile().toPath());
        StandIn first = new StandIn(folder_.newFolder("first"), 40, 5);
        // It takes number 1 and stands still, so the player is number 2 and runs about.
        first.connectPlayer("TrainTest");
        Process player = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"),
                Main.class.getName(), "-playertype", "0", "-port", "" + first.port_, "-teamname", "TrainTest",
                "-logtype", "1", "-loglevel", "3", "-game-system", GAME_SYSTEM).directory(run)
                .redirectErrorStream(true).redirectOutput(new File(run, "player.out")).start();
        servers_.add(player);
        first.finish();
        Assert.assertEquals(0, player.waitFor());
        Matcher stood = first.show(30);

        StandIn second = new StandIn(folder_.newFolder("second"), 40, 5);
        second.connectPlayer("TrainTest");
        second.connectPlayer("TrainTest");
        second.waitForLog("(referee kick_off_l)");
        // The ball is put elsewhere first, so it only stands where it stood if the trainer moves it.
        DatagramSocket other_trainer = second.socket();
        second.send(other_trainer, second.trainer_port_, "(init (version 14))");
        second.send(other_trainer, second.trainer_port_, "(move (ball) 20 20)");
        while (second.lastShow() < 0 || !second.show(second.lastShow()).group(2).equals("20"))
            Thread.sleep(50);

        Assert.assertEquals(0, Main.mainInternal(new String[] { "-playertype", "4", "-port",
                "" + second.trainer_port_, "-teamname", "TrainTest", "-ws-path",
                new File(run, "diagnosis/TrainTest_2.str").getPath(), "-cycle", "30", "-game-system",
                GAME_SYSTEM }));
        Thread.sleep(300);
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
        StandIn server = new StandIn(folder_.newFolder("human"), 150, 10);
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        PipedOutputStream gamepad = new PipedOutputStream();
        Tee out = new Tee(stdout);
        System.setIn(new PipedInputStream(gamepad));
        System.setOut(new PrintStream(out, true));
        System.setProperty("jinput.plugins", "stubs.jinput.SimulatedGamepadEnvironment");
        System.setProperty("jinput.useDefaultPlugin", "false");
        try {
            Client human = new Client("-playertype", "6", "-port", "" + server.port_, "-teamname",
                    "HumanTest", "-controller-config", "data/controller/gamepad.xml", "-controller-id", "0",
                    "-game-system", GAME_SYSTEM);
            server.waitForLog("Recv HumanTest_1: (synch_see)");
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
                if (Math.hypot(Double.parseDouble(show.group(2)) - Double.parseDouble(show.group(4)),
                        Double.parseDouble(show.group(3)) - Double.parseDouble(show.group(5))) < 1.0)
                    break;
            }
            String before = server.log();
            Assert.assertTrue(before, before.contains("Recv HumanTest_1: (dash "));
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
            gamepad.close();
            System.setIn(stdin);
            System.setOut(stdout);
        }
        server.finish();
        Assert.assertTrue(out.toString().contains("[1] Controller enabled."));
    }

    private static void press(OutputStream gamepad, String line) throws IOException {
        gamepad.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        gamepad.flush();
    }

    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Main.mainInternal with the given arguments on a thread of its own. */
    private static class Client extends Thread {

        private final String[] args_;
        private volatile Integer result_;

        Client(String... args) {
            args_ = args;
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            result_ = Main.mainInternal(args_);
        }

        /** Waits for the end of the game, when the client returns. */
        Integer result() throws InterruptedException {
            join(60000);
            return result_;
        }
    }

    /** Copies what is written to the given stream and keeps it. */
    private static class Tee extends OutputStream {

        private final OutputStream copy_;
        private final StringBuffer text_ = new StringBuffer();

        Tee(OutputStream copy) {
            copy_ = copy;
        }

        @Override
        public void write(int b) throws IOException {
            copy_.write(b);
            text_.append((char) b);
        }

        @Override
        public String toString() {
            return text_.toString();
        }
    }

    /** The soccer server stand-in as its own process on free ports, its logs in a folder. */
    private class StandIn {

        final int port_ = freePort();
        final int trainer_port_ = freePort();
        final int coach_port_ = freePort();
        private final File logs_;
        private final Process process_;

        StandIn(File logs, int game_length, int kick_off_wait) throws IOException, InterruptedException {
            logs_ = logs;
            process_ = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"),
                    "stubs.rcssserver.SoccerServer", "-port", "" + port_, "-trainer-port", "" + trainer_port_,
                    "-coach-port", "" + coach_port_, "-log-dir", logs.getPath(), "-game-length",
                    "" + game_length, "-kick-off-wait", "" + kick_off_wait).redirectErrorStream(true)
                    .redirectOutput(new File(logs, "server.out")).start();
            servers_.add(process_);
            waitFor(new File(logs, "incomplete.rcg"));
            Thread.sleep(200);
        }

        DatagramSocket socket() throws IOException {
            DatagramSocket socket = new DatagramSocket();
            sockets_.add(socket);
            return socket;
        }

        void send(DatagramSocket socket, int port, String message) throws IOException {
            byte[] bytes = (message + "\0").getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
        }

        /** A player that connects and then does nothing. */
        void connectPlayer(String team) throws IOException, InterruptedException {
            send(socket(), port_, "(init " + team + " (version 14))");
            Thread.sleep(100);
        }

        /** The received commands so far. */
        String log() throws IOException {
            File rcl = new File(logs_, "incomplete.rcl");
            return rcl.exists() ? new String(Files.readAllBytes(rcl.toPath()), StandardCharsets.ISO_8859_1)
                    : finishedLog(".rcl");
        }

        void waitForLog(String text) throws IOException, InterruptedException {
            while (!log().contains(text)) Thread.sleep(50);
        }

        /** The time of the last show line written so far. */
        int lastShow() throws IOException {
            int last = -1;
            for (String line : lines()) {
                Matcher show = SHOW.matcher(line);
                if (show.matches()) last = Integer.parseInt(show.group(1));
            }
            return last;
        }

        /** The show line of the given time. */
        Matcher show(int time) throws IOException {
            for (String line : lines()) {
                Matcher show = SHOW.matcher(line);
                if (show.matches() && Integer.parseInt(show.group(1)) == time) return show;
            }
            throw new AssertionError("no show " + time + " in " + logs_);
        }

        private List<String> lines() throws IOException {
            File rcg = new File(logs_, "incomplete.rcg");
            return rcg.exists() ? Files.readAllLines(rcg.toPath(), StandardCharsets.ISO_8859_1)
                    : List.of(finishedLog(".rcg").split("\n"));
        }

        /** Waits for time_over and returns the received commands. */
        String finish() throws IOException, InterruptedException {
            Assert.assertEquals(0, process_.waitFor());
            return finishedLog(".rcl");
        }

        private String finishedLog(String extension) throws IOException {
            for (File file : logs_.listFiles())
                if (file.getName().endsWith(extension) && !file.getName().startsWith("incomplete"))
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            throw new AssertionError("no " + extension + " in " + logs_);
        }
    }

    private static int freePort() throws IOException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void waitFor(File file) throws InterruptedException {
        while (!file.exists()) Thread.sleep(50);
    }
}
