/*
 * Starts GoalWatcher in a child JVM with this test's class path, passing the host and port of a
 * loopback UDP socket, then plays the server: it waits for the watcher's dispinit, sends four
 * monitor v3 show messages and reads the child's standard output. ValraVio is the right team in
 * each tm group, so the test expects a single GOAL! line for its goal and nothing for the
 * opponent's goal or for the repeated score. A second test calls main directly with the port left
 * out.
 */
package valravio.system.toolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

import org.junit.Assert;
import org.junit.Test;

/**
 * GoalWatcher as its own process against a socket of the test that answers its dispinit with
 * monitor v3 show messages, the watched team on the right side.
 */
public class GoalWatcherTest {

	@Test
	public void reportsOnlyGoalsOfTheWatchedTeam() throws IOException, InterruptedException {
		// Port 0 lets the system pick a free port, which is then passed to the child.
		DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// A receive that gets nothing for 20 s throws instead of hanging the test.
		server.setSoTimeout(20000);
		Process watcher = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), GoalWatcher.class.getName(), "127.0.0.1",
				"" + server.getLocalPort()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		StringBuilder out = new StringBuilder();
		try {
			DatagramPacket init = new DatagramPacket(new byte[64], 64);
			server.receive(init);
			// The sender of this first datagram is the address every show goes back to.
			Assert.assertEquals("(dispinit version 3)", new String(init.getData(), 0, init.getLength()));

			// the opponent scores first, then the watched team
			show(server, init.getSocketAddress(), 1, 0, 0);
			// Left score goes 0 to 1: an opponent goal that must print nothing.
			show(server, init.getSocketAddress(), 2, 1, 0);
			// Right score goes 0 to 1: the one goal that must print GOAL!.
			show(server, init.getSocketAddress(), 3, 1, 1);
			// Same score again, which must not count as a further goal.
			show(server, init.getSocketAddress(), 4, 1, 1);

			InputStream in = watcher.getInputStream();
			long deadline = System.currentTimeMillis() + 20000;
			// Reads only bytes already available, so the loop never blocks, until GOAL! appears or
			// 20 s pass.
			while (!out.toString().contains("GOAL!") && System.currentTimeMillis() < deadline) {
				while (in.available() > 0)
					out.append((char) in.read());
				Thread.sleep(50);
			}
			// A further half second gives a wrong second line time to arrive before the exact
			// check below.
			Thread.sleep(500);
			while (in.available() > 0)
				out.append((char) in.read());
		} finally {
			// Kills the child and frees the port even when a receive timed out.
			watcher.destroy();
			server.close();
		}
		// Equality rather than contains, so any extra output fails the test.
		Assert.assertEquals("GOAL!\n", out.toString());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void missingPortIsRejected() {
		// With only the host given, main throws ArrayIndexOutOfBoundsException reading the port
		// argument.
		GoalWatcher.main(new String[] { "127.0.0.1" });
	}

	private static void show(DatagramSocket server, SocketAddress watcher, int time, int left_score,
			int right_score) throws IOException, InterruptedException {
		byte[] show = ("(show " + time + " (pm 2) (tm Opponents ValraVio " + left_score + " " + right_score
				+ ") ((b) 0 0 0 0))").getBytes();
		server.send(new DatagramPacket(show, show.length, watcher));
		// Spaces out the datagrams so the watcher gets them one after another.
		Thread.sleep(100);
	}
}
