package valravio.system;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;

/** The soccer server stand-in as its own process on free ports, its logs in a folder. */
class StandInServer {

    /** Ball, then player 1 and 2 of the left team, in a show line of the stand-in's rcg. */
    private static final Pattern SHOW = Pattern.compile("^\\(show (\\d+) \\(\\(b\\) (\\S+) (\\S+) .*?"
            + "\\(\\(l 1\\) \\S+ \\S+ (\\S+) (\\S+) .*?(?:\\(\\(l 2\\) \\S+ \\S+ (\\S+) (\\S+) .*)?$");

    /**
     * Each port was free when the probe socket had it; closing that socket lets the server bind
     * the port.
     */
    final int port_ = freePort();
    final int trainer_port_ = freePort();
    final int coach_port_ = freePort();
    private final File logs_;
    private final Process process_;
    private final List<DatagramSocket> sockets_ = new ArrayList<DatagramSocket>();

    /** Starts the stand-in and adds it to the servers a test stops after it. */
    StandInServer(List<StandInServer> servers, File logs, int game_length, int kick_off_wait)
            throws IOException, InterruptedException {
        logs_ = logs;
        // The child gets the test's class path so the stub server class is found. Its stderr and
        // stdout both go to server.out.
        process_ = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"),
                "stubs.rcssserver.SoccerServer", "-port", "" + port_, "-trainer-port", "" + trainer_port_,
                "-coach-port", "" + coach_port_, "-log-dir", logs.getPath(), "-game-length",
                "" + game_length, "-kick-off-wait", "" + kick_off_wait).redirectErrorStream(true)
                .redirectOutput(new File(logs, "server.out")).start();
        // The server is registered right after start, so the test stops it even if the wait below
        // is interrupted.
        servers.add(this);
        while (!new File(logs, "incomplete.rcg").exists()) Thread.sleep(50);
        // The loop above ends once the server has made incomplete.rcg; this pause adds a margin
        // before clients send to it.
        Thread.sleep(200);
    }

    /** Stops the process, if it still runs, and closes the sockets. */
    void stop() {
        // destroy has no effect on a process that has already ended.
        process_.destroy();
        for (DatagramSocket socket : sockets_) socket.close();
    }

    DatagramSocket socket() throws IOException {
        DatagramSocket socket = new DatagramSocket();
        sockets_.add(socket);
        return socket;
    }

    void send(DatagramSocket socket, int port, String message) throws IOException {
        // Every message ends in a NUL byte and is encoded as US-ASCII.
        byte[] bytes = (message + "\0").getBytes(StandardCharsets.US_ASCII);
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
    }

    /** A player that connects and then does nothing unless the test sends for it. */
    DatagramSocket connect(String init) throws IOException {
        DatagramSocket socket = socket();
        send(socket, port_, init);
        return socket;
    }

    /** A player that connects and then does nothing. */
    void connectPlayer(String team) throws IOException, InterruptedException {
        connect("(init " + team + " (version 14))");
        // The pause gives the server time to take the init before the test's next step.
        Thread.sleep(100);
    }

    /** The received commands so far. */
    String log() throws IOException {
        File rcl = new File(logs_, "incomplete.rcl");
        // While the game runs the log is incomplete.rcl; after it ends only the finished file
        // exists. ISO-8859-1 decodes any byte without error.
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
            // The last matching line wins; -1 means no show has been written yet.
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
        // Waits with no time limit and fails unless the server exits with status 0.
        Assert.assertEquals(0, process_.waitFor());
        return finishedLog(".rcl");
    }

    private String finishedLog(String extension) throws IOException {
        // Returns the first finished log listFiles yields; the folder is expected to hold just one
        // per extension.
        for (File file : logs_.listFiles())
            if (file.getName().endsWith(extension) && !file.getName().startsWith("incomplete"))
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        throw new AssertionError("no " + extension + " in " + logs_);
    }

    static int freePort() throws IOException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    /** Main.mainInternal with the given arguments on a thread of its own. */
    static class Client extends Thread {

        private final String[] args_;
        /**
         * volatile makes the result set on the client thread visible to the test thread.
         */
        private volatile Integer result_;

        Client(String... args) {
            args_ = args;
            // A daemon thread keeps a client that never returns from holding the JVM open.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            result_ = Main.mainInternal(args_);
        }

        /** Waits for the end of the game, when the client returns. */
        Integer result() throws InterruptedException {
            // Waits at most 60 s. A null result means the client had not returned by then.
            join(60000);
            return result_;
        }
    }
}
