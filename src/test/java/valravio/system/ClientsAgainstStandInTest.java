package valravio.system;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.system.StandInServer.Client;

/**
 * The player, the goalie, the debug agent and a player in monitor mode, each started through
 * Main.mainInternal as its users start it, against the soccer server stand-in running as its own
 * process on free ports with a short game; then the rules they rest on. The test checks what the
 * stand-in received (its rcl log) and what the client wrote.
 */
public class ClientsAgainstStandInTest {

    private static final String GAME_SYSTEM = "data/game-systems/graz09.xml";

    /** Waits far longer than a game lasts, so only a second team makes the referee kick off. */
    private static final int NO_KICK_OFF_ALONE = 600;

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    /**
     * Each StandInServer gets this list and is stopped after every test, even one that fails.
     */
    private final List<StandInServer> servers_ = new ArrayList<StandInServer>();

    @After
    public void stopServers() {
        for (StandInServer server : servers_) server.stop();
    }

    @Test(timeout = 90000)
    public void playerMovesBeforeKickOffAndDashesOrKicksAfterIt() throws Exception {
        StandInServer server = new StandInServer(servers_, folder_.newFolder(), 40, NO_KICK_OFF_ALONE);
        // A goalie that only connects takes number 1, so the player is field player number 2.
        server.connect("(init PlayerTest (goalie) (version 14))");
        Client player = new Client("-playertype", "0", "-port", "" + server.port_, "-teamname",
                "PlayerTest", "-game-system", GAME_SYSTEM);
        // The player's move must be logged before the second team connects and kick-off comes.
        server.waitForLog("Recv PlayerTest_2: (move ");
        server.connect("(init Other (version 14))");

        Assert.assertEquals(Integer.valueOf(0), player.result());
        String rcl = server.finish();
        int kick_off = rcl.indexOf("(referee kick_off_l)");
        // The move comes before kick-off, and a dash or kick only after it.
        Assert.assertTrue(rcl, kick_off > rcl.indexOf("Recv PlayerTest_2: (move "));
        Assert.assertTrue(rcl, Pattern.compile("Recv PlayerTest_2: \\((dash|kick) ")
                .matcher(rcl.substring(kick_off)).find());
    }

    @Test(timeout = 90000)
    public void goalieCatchesAShotInItsPenaltyArea() throws Exception {
        StandInServer server = new StandInServer(servers_, folder_.newFolder(), 40, NO_KICK_OFF_ALONE);
        Client goalie = new Client("-playertype", "1", "-port", "" + server.port_, "-teamname",
                "GoalieTest", "-game-system", GAME_SYSTEM);
        server.waitForLog("Recv GoalieTest_1: (move ");
        // The second team makes the referee kick off, and its player 1 is the shooter.
        DatagramSocket shooter = server.connect("(init Other (version 14))");
        server.waitForLog("(referee kick_off_l)");
        // The trainer puts ball and shooter 20 m before the goal; the shot makes it play_on.
        DatagramSocket trainer = server.socket();
        server.send(trainer, server.trainer_port_, "(init (version 14))");
        server.send(trainer, server.trainer_port_, "(move (ball) -30 0)");
        // The shooter stands 0.6 m from the ball.
        server.send(trainer, server.trainer_port_, "(move (player Other 1) -29.4 0)");
        // Gives the trainer's moves time to take effect before the kick.
        Thread.sleep(300);
        server.send(shooter, server.port_, "(kick 100 0)");

        Assert.assertEquals(Integer.valueOf(0), goalie.result());
        String rcl = server.finish();
        // The catch is looked for only after the shot has made play go on.
        Assert.assertTrue(rcl, rcl.substring(rcl.indexOf("(referee play_on)"))
                .contains("Recv GoalieTest_1: (catch "));
        // The stand-in judged the catch a success, as rcssserver does, with a free kick.
        Assert.assertTrue(rcl, rcl.contains("(referee goalie_catch_ball_l)"));
    }

    @Test(timeout = 90000)
    public void debugAgentReplaysTheServerMessagesOfAPlayer() throws Exception {
        String commands = replay(record("DebugTest", null), "DebugTest");
        Assert.assertTrue(commands, commands.contains("(init DebugTest (version 14))"));
        // Number 1 goes to its setup position before kick-off and turns or dashes after it.
        Assert.assertTrue(commands, commands.contains("(move -49.0 0.0)"));
        // (?m) lets ^ match at the start of any printed line.
        Assert.assertTrue(commands, Pattern.compile("(?m)^\\((turn|dash) ").matcher(commands).find());
    }

    @Test(timeout = 90000)
    public void monitorModePlayerActsOnDispinfo() throws Exception {
        StandInServer server = new StandInServer(servers_, folder_.newFolder(), 30, NO_KICK_OFF_ALONE);
        Client player = new Client("-playertype", "0", "-monitor", "true", "-port", "" + server.port_,
                "-teamname", "MonitorTest", "-game-system", GAME_SYSTEM);
        server.waitForLog("Recv MonitorTest_1: (move ");
        server.connect("(init Other (version 14))");

        Assert.assertEquals(Integer.valueOf(0), player.result());
        String rcl = server.finish();
        // It drops every see, so it acts after kick-off only on the stand-in's dispinfo packets.
        Assert.assertTrue(rcl, Pattern.compile("Recv MonitorTest_1: \\((dash|kick) ")
                .matcher(rcl.substring(rcl.indexOf("(referee kick_off_l)"))).find());
    }

    @Test(timeout = 90000)
    public void atItsSetupPositionThePlanStandsInsteadOfMoving() throws Exception {
        // moveToSetupPosition's postcondition holds there, so the plan goes on to stand.
        String commands = replay(record("RuleTest", "(move -49 0)"), "RuleTest");
        // Only the synch_see sent while recording shows up, with no move after it.
        Assert.assertTrue(commands, commands.contains("(synch_see)"));
        Assert.assertFalse(commands, commands.contains("(move "));
    }

    @Test
    public void unknownPlayerTypeStartsNoClient() {
        // Player type 3 starts no client and still returns 0.
        Assert.assertEquals(0, Main.mainInternal(new String[] { "-playertype", "3", "-game-system",
                GAME_SYSTEM }));
    }

    @Test
    public void missingGameSystemFileStopsStartUp() throws IOException {
        // The port is free, so nothing answers. The missing file alone gives status 1.
        Assert.assertEquals(1, Main.mainInternal(new String[] { "-playertype", "0", "-port",
                "" + StandInServer.freePort(), "-game-system", "data/game-systems/missing.xml" }));
    }

    /**
     * The stand-in's messages to one player of a short game, one a line, as a debug agent reads
     * them. With a move, the player first goes there and the log starts where it stands.
     */
    private File record(String team, String move) throws Exception {
        StandInServer server = new StandInServer(servers_, folder_.newFolder(), 15, 5);
        DatagramSocket socket = server.connect("(init " + team + " (version 14))");
        List<String> lines = new ArrayList<String>();
        boolean moved = move == null;
        // Starts empty so that the loop runs at least once.
        String message = "";
        while (!message.contains("referee time_over")) {
            // A datagram longer than 8192 bytes would be cut short.
            byte[] buffer = new byte[8192];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            // ISO_8859_1 maps each byte to one char, so writing the lines back in the same charset
            // keeps the bytes.
            message = new String(buffer, 0, packet.getLength(), StandardCharsets.ISO_8859_1).trim();
            // On the first message only: synch mode, then the move if there is one.
            if (lines.isEmpty()) {
                server.send(socket, server.port_, "(synch_see)");
                if (!moved) server.send(socket, server.port_, move);
            }
            // A sense_body with a move count of 1 shows that the move was carried out.
            moved |= message.startsWith("(sense_body") && message.contains("(move 1)");
            // Until then, sense_body and see messages are dropped and all others are kept. The
            // time_over message that ends the loop is kept too.
            if (moved || !(message.startsWith("(sense_body") || message.startsWith("(see")))
                lines.add(message);
        }
        server.finish();
        File log = folder_.newFile(team + "_network.log");
        Files.write(log.toPath(), lines, StandardCharsets.ISO_8859_1);
        return log;
    }

    /** What a debug agent sends while it replays the log; it prints its commands. */
    private String replay(File log, String team) throws InterruptedException {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The debug agent prints its commands to System.out, which is captured here and restored
        // in the finally block.
        System.setOut(new PrintStream(out, true));
        try {
            Assert.assertEquals(Integer.valueOf(0), new Client("-playertype", "0", "-debugagent", "true",
                    "-debug-network-log", log.getPath(), "-teamname", team, "-game-system", GAME_SYSTEM)
                    .result());
        } finally {
            System.setOut(stdout);
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
