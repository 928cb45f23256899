/*
 * Writes a small strategy-scan XML into a temporary folder and reads it with XMLResultParser. The
 * parser returns a map from each player, and the ball, to its scanned actions. The round-trip test
 * parses the file, writes the parsed map with WorldStateToXML, and parses the written file again.
 * Player seven's run action must come through both directions with its type and both end points
 * intact. The second test removes player nine to check that a team with a single player element is
 * still read.
 */
package valravio.system.highlevel.gui.strategyscans;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.system.worldmodel.Player;

/**
 * A run action of a strategy-scan file is read by XMLResultParser as a RunAction and written back
 * by WorldStateToXML as "run".
 */
public class RunActionXMLTest {

    /** Two own players, the first with a run action, and the ball. */
    private static final String SCAN =
        "<strategy-scan><sketch><worldmodel>"
        + "<enemyplayers/>"
        + "<ownplayers>"
        + "<player><id>7</id><x>-10.0</x><y>5.0</y><RelativeHeadFacingDirection>0.0</RelativeHeadFacingDirection>"
        + "<BodyFacingDirection>90.0</BodyFacingDirection>"
        + "<actions><action><start><x>-10.0</x><y>5.0</y></start><end><x>3.5</x><y>-2.0</y></end>"
        + "<type>run</type></action></actions></player>"
        + "<player><id>9</id><x>20.0</x><y>0.0</y><RelativeHeadFacingDirection>0.0</RelativeHeadFacingDirection>"
        + "<BodyFacingDirection>0.0</BodyFacingDirection></player>"
        + "</ownplayers>"
        + "<ball><position><x>1.0</x><y>2.0</y></position></ball>"
        + "</worldmodel></sketch></strategy-scan>";

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    @Test
    public void runActionIsReadAndWrittenBack() throws Exception {
        File scan = folder_.newFile("scan.xml");
        Files.write(scan.toPath(), SCAN.getBytes("UTF-8"));

        // Each parse uses a new XMLResultParser, so no state from an earlier parse can carry into
        // the checked result.
        assertRunOfPlayerSeven(new XMLResultParser().parse(scan));

        File written = new File(folder_.getRoot(), "written.xml");
        // The map is parsed afresh for writing rather than reusing the first one, so the written
        // file depends only on the scan file.
        new WorldStateToXML().writeToXML(new XMLResultParser().parse(scan), written.getPath());
        // The raw text check makes sure the action is written with the type name "run", not only
        // that it parses back.
        Assert.assertTrue(new String(Files.readAllBytes(written.toPath()), "UTF-8").contains("<type>run</type>"));
        assertRunOfPlayerSeven(new XMLResultParser().parse(written));
    }

    @Test
    public void aSinglePlayerOfATeamIsRead() throws Exception {
        File scan = folder_.newFile("scan.xml");
        // The reluctant .*? stops at the first closing player tag after id 9, so only player
        // nine's element is cut out and player seven's stays.
        Files.write(scan.toPath(), SCAN.replaceFirst("<player><id>9</id>.*?</player>", "").getBytes("UTF-8"));

        // player seven and the ball
        Assert.assertEquals(2, new XMLResultParser().parse(scan).size());
    }

    /**
     * Keys are Player objects in a HashMap with no fixed order, so the loop searches for
     * abstraction 7 and returns on the first match; falling out of the loop fails the test.
     */
    private void assertRunOfPlayerSeven(HashMap<Player, ArrayList<ScannedAction>> actions) {
        // two players and the ball
        Assert.assertEquals(3, actions.size());
        for (Player player : actions.keySet()) {
            if (player.getAbstraction() == 7) {
                Assert.assertEquals(1, actions.get(player).size());
                ScannedAction run = actions.get(player).get(0);
                Assert.assertTrue(run instanceof RunAction);
                Assert.assertEquals("run", run.getType());
                // A delta of 0.0 demands exact equality, which holds because -10, 5, 3.5 and -2
                // are exactly representable as doubles.
                Assert.assertEquals(-10.0, run.getStartX_(), 0.0);
                Assert.assertEquals(5.0, run.getStartY_(), 0.0);
                Assert.assertEquals(3.5, run.getEndX_(), 0.0);
                Assert.assertEquals(-2.0, run.getEndY_(), 0.0);
                return;
            }
        }
        Assert.fail("player 7 is missing");
    }
}
