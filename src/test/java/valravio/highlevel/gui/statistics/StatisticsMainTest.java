/*
 * Writes a tiny rcg and rcl pair into a temporary folder and checks the statistics built from it.
 * It runs StatisticsMain in-process and in a child JVM, and also exercises ServerReaderHandler,
 * PlayerLogfileStatistics and BallAgeStatistic directly. The statistics XML is read back through
 * data, which gathers the data texts of one named entry in one named section. The logs hold cycles
 * 0 to 3: play_on from cycle 1, and at cycle 3 goal_l with the score set to 1 to 0.
 */
package valravio.highlevel.gui.statistics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jfree.data.xy.XYSeries;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.worldmodel.WorldState;

/**
 * StatisticsMain over a log folder the test writes: four cycles of two full teams in which the
 * left team scores, with an rcl of three player commands (run from the repository root, where data/xsl lies).
 */
public class StatisticsMainTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void writesServerStatisticsNextToTheLogs() throws IOException, JDOMException {
		writeLogs();

		// Given the folder, main finds the log pair there and writes statistics.xml beside it.
		StatisticsMain.main(new String[] { folder_.getRoot().getPath() });

		Element root = new SAXBuilder().build(new File(folder_.getRoot(), "statistics.xml")).getRootElement();
		Assert.assertEquals("Match Statistics", root.getAttributeValue("title"));
		// data returns a list, so one value prints as "[Lefties]"; Goals holds left then right,
		// giving "[1, 0]".
		Assert.assertEquals("[Lefties]", data(root, "Teams", "Left Team Name").toString());
		Assert.assertEquals("[Righties]", data(root, "Teams", "Right Team Name").toString());
		Assert.assertEquals("[4]", data(root, "Match Statistic", "Total Cycles").toString());
		Assert.assertEquals("[1, 0]", data(root, "Play Mode Statistic", "Goals").toString());
	}

	@Test
	public void htmlShowsEachSectionAsTable() throws IOException {
		writeLogs();
		File rcg = new File(folder_.getRoot(), "202601010000-Lefties_1-vs-Righties_0.rcg");
		File rcl = new File(folder_.getRoot(), "202601010000-Lefties_1-vs-Righties_0.rcl");

		// The returned value is the name of the HTML file written.
		String html_name = StatisticsMain.generateStatisticsAsHTML(rcg.getPath(), rcl.getPath(), null, false);

		// Whitespace between tags is removed so the contains checks do not depend on indentation.
		String html = new String(Files.readAllBytes(new File(html_name).toPath()), "UTF-8").replaceAll(">\\s+<", "><");
		Assert.assertTrue(html, html.contains("<h3>Teams</h3>"));
		Assert.assertTrue(html, html.contains("<th>Left Team Name</th><td>Lefties</td>"));
		Assert.assertTrue(html, html.contains("<th>Goals</th><td>1</td><td>0</td>"));
	}

	@Test
	public void rightTeamPlayerLogsAreMirrored() throws IOException {
		writeLogs();
		String dir = folder_.getRoot().getAbsolutePath();
		ServerReaderHandler reader = new ServerReaderHandler(dir + "/202601010000-Lefties_1-vs-Righties_0.rcg",
				dir + "/202601010000-Lefties_1-vs-Righties_0.rcl", false);
		PlayerLogfileStatistics statistics = new PlayerLogfileStatistics(null);

		// A player log named after the right team is expected to be mirrored; one named after the
		// left team is not.
		Assert.assertTrue(statistics.toBeMirrored(reader, dir + "/Righties_2.rcg"));
		Assert.assertFalse(statistics.toBeMirrored(reader, dir + "/Lefties_2.rcg"));
	}

	@Test
	public void nextGoalIsFoundAgainFromACachedCycle() throws IOException {
		writeLogs();
		String dir = folder_.getRoot().getAbsolutePath();
		ServerReaderHandler reader = new ServerReaderHandler(dir + "/202601010000-Lefties_1-vs-Righties_0.rcg",
				dir + "/202601010000-Lefties_1-vs-Righties_0.rcl", false);

		// The goal_l mode starts at cycle 3. The second identical call must give the same answer
		// from the reader's cached state.
		Assert.assertEquals(3, reader.getNextGoalCycle(1));
		Assert.assertEquals(3, reader.getNextGoalCycle(1));
	}

	@Test
	public void folderWithoutLogsEndsWithUsage() throws IOException, InterruptedException {
		// Runs main in a separate JVM with this test's class path so its exit status can be read;
		// stderr is merged into stdout so the usage text arrives on one stream.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), StatisticsMain.class.getName(),
				folder_.getRoot().getPath()).redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuilder text = new StringBuilder();
		// All output is read before waitFor, so a full pipe cannot block the child.
		for (String line = output.readLine(); line != null; line = output.readLine())
			text.append(line).append('\n');

		Assert.assertEquals(255, process.waitFor());
		Assert.assertTrue(text.toString(), text.toString().contains("to less rcg- & rcl-files"));
		Assert.assertFalse(new File(folder_.getRoot(), "statistics.xml").exists());
	}

	@Test
	public void ballAgeChartsTheGivenWorldStates() {
		HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();
		// Three cycles whose ball was last seen at timestamp 0, so the point for cycle 2 is
		// expected to show an age of 2.
		for (int cycle = 0; cycle < 3; cycle++) {
			world_states.put(cycle, new WorldState());
			world_states.get(cycle).getBall().setPositionTimestamp(0);
		}

		XYSeries ages = new BallAgeStatistic(1, world_states, folder_.getRoot().getPath()).createDataset().getSeries(0);

		Assert.assertEquals(3, ages.getItemCount());
		Assert.assertEquals(2.0, ages.getY(2).doubleValue(), 0.0);
	}

	/**
	 * Walks statistic, section, entry and data in document order; values of repeated matches are
	 * all added, and no match gives an empty list.
	 */
	private static List<String> data(Element root, String section_name, String entry_name) {
		List<String> values = new ArrayList<String>();
		for (Object statistic : root.getChildren("statistic"))
			for (Object section : ((Element) statistic).getChildren("section"))
				if (section_name.equals(((Element) section).getAttributeValue("name")))
					for (Object entry : ((Element) section).getChildren("entry"))
						if (entry_name.equals(((Element) entry).getAttributeValue("name")))
							for (Object value : ((Element) entry).getChildren("data"))
								values.add(((Element) value).getText());
		return values;
	}

	private void writeLogs() throws IOException {
		// The team lines carry the team names and the score, which becomes 1 0 at cycle 3
		// alongside goal_l.
		write("202601010000-Lefties_1-vs-Righties_0.rcg", "ULG4\n"
				+ "(playmode 0 before_kick_off)\n(team 0 Lefties Righties 0 0)\n"
				+ show(0, -10) + "(playmode 1 play_on)\n" + show(1, -9) + show(2, -8)
				+ "(playmode 3 goal_l)\n(team 3 Lefties Righties 1 0)\n" + show(3, -7));
		// Each line is "cycle,subcycle", a tab, then the message: three player commands and the
		// referee's goal at cycle 3.
		write("202601010000-Lefties_1-vs-Righties_0.rcl", "0,0\tRecv Lefties_1: (move -10 0)\n"
				+ "1,0\tRecv Lefties_1: (dash 100)\n" + "2,0\tRecv Righties_1: (turn 30)\n"
				+ "3,0\t(referee goal_l_1)\n");
	}

	/** Both full teams; left player 1 dribbles the ball forward by one metre a cycle. */
	private static String show(int cycle, double x) {
		// The ball sits half a metre ahead of left player 1; the line holds 11 left players and
		// then 11 right ones.
		StringBuilder show = new StringBuilder("(show " + cycle + " ((b) " + (x + 0.5) + " 0 0 0)");
		for (int unum = 1; unum <= 11; unum++)
			show.append(player("l", unum, unum == 1 ? x : -20, unum == 1 ? 1 : 0));
		for (int unum = 1; unum <= 11; unum++)
			show.append(player("r", unum, 20, 0));
		return show.append(")\n").toString();
	}

	private static String player(String side, int unum, double x, double vx) {
		// y is unum * 5 - 30, spreading each team from -25 (unum 1) to 25 (unum 11); unum 1 gets a
		// different value in the field before x than the others.
		return " ((" + side + " " + unum + ") 0 " + (unum == 1 ? "0x9 " : "0x1 ") + x + " " + (unum * 5 - 30)
				+ " " + vx + " 0 0 0 (v h 90) (s 8000 1 1) (c 0 0 0 0 0 0 0 0 0 0 0))";
	}

	private void write(String name, String content) throws IOException {
		FileWriter writer = new FileWriter(new File(folder_.getRoot(), name));
		writer.write(content);
		writer.close();
	}
}
