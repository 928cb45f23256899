/*
 * Drives FileMenuHandler's close and Save as through the real Swing dialogs. A single-thread
 * executor stands in for the user's action and blocks inside the handler's modal dialogs.
 * Meanwhile the JUnit thread polls the open windows for the question or file chooser and answers
 * it on the event thread with invokeAndWait. The stubbed content always reports changes, records
 * the path of every save it is asked for in saves_, and answers with save_succeeds_. Each case
 * submits the handler call first and only then looks for its dialog. tearDown disposes any dialog
 * left over and stops the executor.
 */
package valravio.highlevel.gui.project.xmlframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravio.toolkit.filefilter.FileChooserFilter;

/**
 * The file menu of the project window's XML frames: closing with unsaved changes and saving under
 * a new name. The handler runs on its own thread, the test answers its dialogs. Needs a display (Xvfb); skipped without
 * one.
 */
public class FileMenuHandlerTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	/**
	 * Runs the handler calls that block on modal dialogs, so the test thread stays free to find
	 * and answer them.
	 */
	private ExecutorService user_;

	/**
	 * Its closed state shows whether a close went through.
	 */
	private JInternalFrame frame_;

	/** Canonical paths the content was asked to save to. */
	private List<String> saves_ = new ArrayList<String>();

	/** Result of the content's save. */
	private boolean save_succeeds_;

	/**
	 * The file the content reports; setFile writes here, so a completed Save as would replace it.
	 */
	private File file_;

	@Before
	public void setUp() throws Exception {
		// In a headless environment the case is skipped here, before user_ is set, which is why
		// tearDown checks user_ for null.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		user_ = Executors.newSingleThreadExecutor();
		frame_ = new JInternalFrame("plan.xml");
		// Creates an empty plan.xml, so a save under that name meets an existing file.
		file_ = folder_.newFile("plan.xml");
	}

	@After
	public void tearDown() throws Exception {
		if (user_ == null)
			return;
		// A dialog left open by a failed case would answer the next one.
		SwingUtilities.invokeAndWait(new Runnable() {
			// Windows are Swing components, so they are looked up and disposed on the event
			// thread.
			public void run() {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog)
						window.dispose();
			}
		});
		// Interrupts a handler call that may still be blocked in a dialog.
		user_.shutdownNow();
	}

	@Test
	public void aFailedSaveOnClosingKeepsTheFrameOpen() throws Exception {
		final FileMenuHandler handler = handler();
		save_succeeds_ = false;
		// close blocks in the handler's question until it is answered, so it must run on user_,
		// not the test thread.
		Future<Boolean> closed = user_.submit(new Callable<Boolean>() {
			public Boolean call() {
				return handler.close();
			}
		});

		// The button is matched by the look and feel's own label, so the test works in any locale;
		// answering yes makes the handler ask the content to save, which fails here.
		press(UIManager.getString("OptionPane.yesButtonText"));

		// The 10-second limit turns a handler stuck on an unanswered dialog into a failure instead
		// of a hang; a failed save must make close return false after exactly one save attempt.
		Assert.assertFalse(closed.get(10, TimeUnit.SECONDS));
		Assert.assertEquals(1, saves_.size());
		Assert.assertFalse(frame_.isClosed());
	}

	/** "plan" typed in Save as is saved as plan.xml, so the existing plan.xml is asked about. */
	@Test
	public void saveAsAsksBeforeOverwritingTheFileWithTheExtension() throws Exception {
		final FileMenuHandler handler = handler();
		final JMenu menu = handler.createFileMenu();
		user_.submit(new Runnable() {
			public void run() {
				// The event carries menu item 1 as source and "Save as..." as command, as a click
				// on that item would.
				handler.actionPerformed(new ActionEvent(menu.getItem(1), ActionEvent.ACTION_PERFORMED, "Save as..."));
			}
		});
		final JFileChooser chooser = findChooser();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The name has no extension; the case expects the .xml filter to turn it into
				// plan.xml, which setUp created.
				chooser.setSelectedFile(new File(folder_.getRoot(), "plan"));
				chooser.approveSelection();
			}
		});

		// Declines overwriting, so no save may happen.
		press(UIManager.getString("OptionPane.noButtonText"));

		// shutdown lets the submitted run finish; awaitTermination fails if the handler is still
		// waiting on a dialog.
		user_.shutdown();
		Assert.assertTrue(user_.awaitTermination(10, TimeUnit.SECONDS));
		Assert.assertEquals(0, saves_.size());
	}

	/** Closing the question without an answer neither discards the changes nor overwrites a file. */
	@Test
	public void closingTheQuestionWithoutAnAnswerKeepsFrameAndFile() throws Exception {
		final FileMenuHandler handler = handler();
		// A file that does not exist yet, so after a yes the handler has to ask for a location
		// with its chooser.
		file_ = new File(folder_.getRoot(), "new");
		Future<Boolean> closed = user_.submit(new Callable<Boolean>() {
			public Boolean call() {
				return handler.close();
			}
		});
		// First round: the question is closed from its window, not answered, and close must return
		// false with the frame still open.
		closeQuestion();
		Assert.assertFalse(closed.get(10, TimeUnit.SECONDS));
		Assert.assertFalse(frame_.isClosed());

		closed = user_.submit(new Callable<Boolean>() {
			public Boolean call() {
				return handler.close();
			}
		});
		// Second round: yes leads to the chooser, where the existing plan.xml is picked so the
		// overwrite question comes up.
		press(UIManager.getString("OptionPane.yesButtonText"));
		final JFileChooser chooser = findChooser();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(new File(folder_.getRoot(), "plan.xml"));
				chooser.approveSelection();
			}
		});
		// Closing the overwrite question without an answer must neither save nor report the frame
		// closed.
		closeQuestion();
		Assert.assertFalse(closed.get(10, TimeUnit.SECONDS));
		Assert.assertEquals(0, saves_.size());
	}

	/** A handler on changed content whose file is file_. */
	private FileMenuHandler handler() {
		// hasChanged is always true, so every close asks about unsaved changes.
		FileMenuFrameContent content = new FileMenuFrameContent() {
			public File getFile() { return file_; }
			public String getSuggestedFilename() { return "plan"; }
			public boolean hasChanged() { return true; }
			// Records the requested path, then lets save_succeeds_ decide the outcome.
			public boolean checkedSave(DirectoryStructureChangedEvent event) {
				saves_.add(event.getPath());
				return save_succeeds_;
			}
			public void setFile(File file) { file_ = file; }
			public void addDirectoryStructureChangedListener(DirectoryStructureChangedListener listener) {}
			public void checkContent() {}
		};
		// The handler filters for .xml and starts in the temporary folder.
		return new FileMenuHandler(content, frame_, new FileChooserFilter(".xml"), folder_.getRoot());
	}

	/** Presses the button of that text in the dialog the handler shows. */
	private static void press(String text) throws Exception {
		// Waits up to five seconds, because the handler shows the dialog from another thread.
		final JButton button = findButton(text);
		Assert.assertNotNull("No dialog with " + text, button);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Closes the handler's question with the window's close button. */
	private static void closeQuestion() throws Exception {
		// The No button only serves to find the question's window; its label is never clicked.
		final JButton button = findButton(UIManager.getString("OptionPane.noButtonText"));
		Assert.assertNotNull("No question", button);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window dialog = SwingUtilities.getWindowAncestor(button);
				// A WINDOW_CLOSING event acts like the title bar's close button.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	private static JFileChooser findChooser() throws InterruptedException {
		// Polls every 20 ms for up to five seconds and fails with an AssertionError if no chooser
		// appears.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				// A chooser dialog is recognised by a JFileChooser as the first component of its
				// content pane.
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser)
					return (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
			}
			Thread.sleep(20);
		}
		throw new AssertionError("No file chooser");
	}

	private static JButton findButton(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				// Only showing dialogs are searched; after the timeout null is returned, so press
				// and closeQuestion fail with their own message.
				JButton button = window instanceof JDialog && window.isShowing() ? find(window, text) : null;
				if (button != null)
					return button;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static JButton find(Container container, String text) {
		// Depth-first through nested containers; the first button with that exact text in
		// component order wins.
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && text.equals(((JButton) component).getText()))
				return (JButton) component;
			if (component instanceof Container) {
				JButton button = find((Container) component, text);
				if (button != null)
					return button;
			}
		}
		return null;
	}
}
