package valravio.highlevel.gui.project.xmlframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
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
import javax.swing.JInternalFrame;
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
 * The file menu of the project window's XML frames: closing with unsaved changes. The handler
 * runs on its own thread, the test answers its dialogs. Needs a display (Xvfb); skipped without
 * one.
 */
public class FileMenuHandlerTest {

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private ExecutorService user_;

	private JInternalFrame frame_;

	/** Canonical paths the content was asked to save to. */
	private List<String> saves_ = new ArrayList<String>();

	/** Result of the content's save. */
	private boolean save_succeeds_;

	private File file_;

	@Before
	public void setUp() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		user_ = Executors.newSingleThreadExecutor();
		frame_ = new JInternalFrame("plan.xml");
		file_ = folder_.newFile("plan.xml");
	}

	@After
	public void tearDown() {
		if (user_ != null)
			user_.shutdownNow();
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void aFailedSaveOnClosingKeepsTheFrameOpen() throws Exception {
		final FileMenuHandler handler = handler();
		save_succeeds_ = false;
		Future<Boolean> closed = user_.submit(new Callable<Boolean>() {
			public Boolean call() {
				return handler.close();
			}
		});

		press(UIManager.getString("OptionPane.yesButtonText"));

		Assert.assertFalse(closed.get(10, TimeUnit.SECONDS));
		Assert.assertEquals(1, saves_.size());
		Assert.assertFalse(frame_.isClosed());
	}

	/** A handler on changed content whose file is file_. */
	private FileMenuHandler handler() {
		FileMenuFrameContent content = new FileMenuFrameContent() {
			public File getFile() { return file_; }
			public String getSuggestedFilename() { return "plan"; }
			public boolean hasChanged() { return true; }
			public boolean checkedSave(DirectoryStructureChangedEvent event) {
				saves_.add(event.getPath());
				return save_succeeds_;
			}
			public void setFile(File file) { file_ = file; }
			public void addDirectoryStructureChangedListener(DirectoryStructureChangedListener listener) {}
			public void checkContent() {}
		};
		return new FileMenuHandler(content, frame_, new FileChooserFilter(".xml"), folder_.getRoot());
	}

	/** Presses the button of that text in the dialog the handler shows. */
	private static void press(String text) throws Exception {
		final JButton button = findButton(text);
		Assert.assertNotNull("No dialog with " + text, button);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static JButton findButton(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				JButton button = window instanceof JDialog && window.isShowing() ? find(window, text) : null;
				if (button != null)
					return button;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static JButton find(Container container, String text) {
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
