/*
 * Writes an agent storage whose world state at cycle 5 has the ball at x 1, and a sense file whose
 * state at that cycle has it at x 7. It then opens a SeeFrame on them on the Swing thread. The
 * frame's menus are driven as a user would: first the sense file is loaded, then the sense cycle
 * is saved to XML. Each menu press opens a modal file chooser, so the press is queued on the event
 * thread while the test thread polls for the chooser and approves a file in it. The saved file is
 * polled until complete, and must carry the sense x and not the storage x.
 */
package valravio.highlevel.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.highlevel.system.FullStorage;
import valravio.system.highlevel.gui.ValraVioStorageManager;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.ToolkitFile;
import valravio.toolkit.math.SafeVector2D;

/**
 * The see frame over an agent's storage: a sense file is loaded and a cycle is split off into an
 * XML file. The test answers the frame's file choosers. Needs a display (Xvfb); skipped without
 * one.
 */
public class SeeFrameTest {

	/**
	 * Used as the storage's cycle, the sense file's key and the frame's starting cycle.
	 */
	private static final int CYCLE = 5;

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private SeeFrame frame_;

	@After
	public void tearDown() throws Exception {
		// Disposes leftover dialogs, such as a chooser a failed test left open, and the frame
		// itself, on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog)
						window.dispose();
				// frame_ is null when the test was skipped or failed before the frame was built.
				if (frame_ != null)
					frame_.dispose();
			}
		});
	}

	/** The agent saw the ball at x 1, the sense file has it at x 7. */
	@Test
	public void saveSenseCycleWritesTheSenseState() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		FullStorage storage = new FullStorage();
		storage.addWorldState(CYCLE, worldState(1.0));
		File str = folder_.newFile("ValraVio_3.str");
		ToolkitFile.serializeObject(str.getPath(), storage);
		// The sense file maps cycle to key to list. Here "ws_sense" at CYCLE holds one state, with
		// the ball at x 7.
		HashMap<String, ArrayList<Object>> sense_cycle = new HashMap<String, ArrayList<Object>>();
		sense_cycle.put("ws_sense", new ArrayList<Object>());
		sense_cycle.get("ws_sense").add(worldState(7.0));
		HashMap<Integer, HashMap<String, ArrayList<Object>>> sense = new HashMap<Integer, HashMap<String, ArrayList<Object>>>();
		sense.put(CYCLE, sense_cycle);
		File ser = folder_.newFile("ValraVio_3_sense.ser");
		ToolkitFile.serializeObject(ser.getPath(), sense);
		final ValraVioStorageManager manager = new ValraVioStorageManager("data/xsd");
		// The frame is built on the event thread, where Swing components belong.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame_ = new SeeFrame(manager.getWorldStates(str.getPath()), "ValraVio", 3, CYCLE, "See", manager, str.getPath());
			}
		});

		// Loads the sense file before saving, so that the x 7 state is available to write.
		choose(item("File", "Load Sense-File"), ser);
		File saved = new File(folder_.getRoot(), "sense.xml");
		choose(item("Split", "Save Sense Cycle"), saved);

		String xml = "";
		// The save can finish after the chooser closes, so the file is read again every 20 ms for
		// up to 5 s. A missing or partly written file counts as incomplete until its closing
		// highlevel tag appears.
		for (long end = System.currentTimeMillis() + 5000; !xml.contains("</highlevel>") && System.currentTimeMillis() < end; Thread.sleep(20))
			xml = saved.exists() ? new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8) : "";
		// The XML itself is the failure message.
		Assert.assertTrue(xml, xml.contains("<x>7.0</x>"));
		Assert.assertFalse(xml, xml.contains("<x>1.0</x>"));
	}

	private static WorldState worldState(double ball_x) {
		WorldState world_state = new WorldState();
		world_state.getBall().setPosition(new SafeVector2D(ball_x, 0.0));
		return world_state;
	}

	private JMenuItem item(String menu_text, String item_text) {
		for (int i = 0; i < frame_.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = frame_.getJMenuBar().getMenu(i);
			// Only the menu with the given text is searched. Null entries, which JMenu returns for
			// separators, are skipped.
			for (int j = 0; menu.getText().equals(menu_text) && j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && item_text.equals(menu.getItem(j).getText()))
					return menu.getItem(j);
		}
		throw new AssertionError("No item " + menu_text + " > " + item_text);
	}

	/** Presses the item, which opens a file chooser, and chooses the file in it. */
	private static void choose(final JMenuItem item, final File file) throws Exception {
		// invokeLater is used instead of invokeAndWait, because the press opens a modal chooser.
		// Waiting for it here would block the thread that has to approve the chooser.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0L, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			}
		});
		final JFileChooser chooser = findChooser();
		// Selecting the file and approving it on the event thread closes the dialog and lets the
		// menu action go on.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/**
	 * Polls every 20 ms, for up to 5 s, for a showing dialog that contains a JFileChooser.
	 */
	private static JFileChooser findChooser() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				JFileChooser chooser = window instanceof JDialog && window.isShowing() ? find(window) : null;
				if (chooser != null)
					return chooser;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("No file chooser");
	}

	/**
	 * Searches depth first and returns the first chooser found, or null.
	 */
	private static JFileChooser find(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JFileChooser)
				return (JFileChooser) component;
			if (component instanceof Container) {
				JFileChooser chooser = find((Container) component);
				if (chooser != null)
					return chooser;
			}
		}
		return null;
	}
}
