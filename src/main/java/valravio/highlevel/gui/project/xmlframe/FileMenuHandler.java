package valravio.highlevel.gui.project.xmlframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import valravio.toolkit.filefilter.FileChooserFilter;

public class FileMenuHandler implements InternalFrameListener, ActionListener{
	private static final String SAVE = "Save";
	private static final String SAVE_AS = "Save as...";
	private static final String CLOSE = "Close";
	private static final String FILE = "File";
	private JInternalFrame frame_;
	private FileMenuFrameContent content_;
	private FileChooserFilter filter_;
	private File base_dir_;

	public FileMenuHandler(FileMenuFrameContent content, JInternalFrame frame, FileChooserFilter filter, File base_dir){
		frame_=frame;
		content_=content;
		filter_=filter;
		base_dir_=base_dir;
		// Closing is routed through internalFrameClosing and close(), which may ask to save; the
		// frame only closes on dispose.
		frame_.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Creates a jmenu with "Save", "Save as..." and "Close" menu items
	 */
	public JMenu createFileMenu(){
		JMenu menu = new JMenu(FILE);
		addMenuItem(menu, SAVE, KeyEvent.VK_S);
		addMenuItem(menu, SAVE_AS, 0);
		menu.addSeparator();
		addMenuItem(menu, CLOSE, KeyEvent.VK_W);
		return menu;
	}

	private void addMenuItem(JMenu menu, String text, int key_event){
		JMenuItem save_item = new JMenuItem(text);
		if(key_event != 0){
			// A key code of 0 means no accelerator; others get Ctrl plus the key, e.g. Ctrl+S for
			// Save.
			save_item.setAccelerator(KeyStroke.getKeyStroke(key_event, InputEvent.CTRL_MASK));
		} 
		save_item.addActionListener(this);
		menu.add(save_item);
	}

	/**
	 * Saves the file under another filename.
	 */
	private boolean saveAs(){
		JFileChooser filedialog = new JFileChooser();
		filedialog.setFileFilter(filter_);
		if(base_dir_ != null && base_dir_.exists()){
			filedialog.setCurrentDirectory(base_dir_);
			// The suggested file name is preset only when the base directory exists.
			filedialog.setSelectedFile(new File(content_.getSuggestedFilename()));
		} 
		int user_selection = filedialog.showSaveDialog(frame_);
		File file = filedialog.getSelectedFile();
		if((user_selection == JFileChooser.APPROVE_OPTION) && file != null && !file.isDirectory()){
			String path = file.getPath();
			// The filter extension is appended only when the path has no dot at all, so "plan"
			// becomes "plan" plus the extension but "my.plan" is left unchanged. The overwrite
			// question below asks about the file that is then written.
			if(path.lastIndexOf(".") == -1){
				path += filter_.getFileExtension();
				file = new File(path);
			}
			if(file.exists()){
				int confirmation = JOptionPane.showConfirmDialog(frame_, "File exists. Overwrite?", frame_.getTitle(), JOptionPane.YES_NO_OPTION);
				if(confirmation != JOptionPane.YES_OPTION){
					return false;
				}
			}
			// The new file is set on the content before saving, so it stays set even if the save
			// then fails.
			content_.setFile(file);
			return saveToFile(file);
		}
		return false;
	}

	/**
	 * Saves the file.
	 */
	private boolean save(){
		File file = content_.getFile();
		// A missing, unwritable or directory file falls back to the Save as dialog.
		if(file != null && file.exists() && !file.isDirectory() && file.canWrite()){
			return saveToFile(file);
		} 
		return saveAs();
	}

	/**
	 * Saves the content of the xml frame to the file.
	 */
	private boolean saveToFile(File file){
		boolean result = content_.checkedSave(new DirectoryStructureChangedEvent(this, file));
		content_.checkContent();
		return result;
	}

	/**
	 * Function called when the close menu item was selected. Saves the window if necessary.
	 * @return True when the window was closed, False otherwise.
	 */
	public boolean close(){
		// Unchanged content closes without asking; a cancelled or failed save on Yes keeps the
		// frame open, and so does closing the dialog without a choice.
		if(content_.hasChanged()){
			int user_selection = JOptionPane.showConfirmDialog(frame_, "Save before closing?", frame_.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if(user_selection == JOptionPane.NO_OPTION){
				frame_.dispose();
			} else if(user_selection == JOptionPane.YES_OPTION){
				if(save()){
					frame_.dispose();
					return true;
				}
				return false;
			} else if(user_selection == JOptionPane.CANCEL_OPTION || user_selection == JOptionPane.CLOSED_OPTION){
				return false;
			}
		}
		frame_.dispose();
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		String text = ((JMenuItem)event.getSource()).getText();
		if(text.equals(SAVE_AS)){
			saveAs();
		} else if(text.equals(SAVE)){
			save();
		} else if(text.equals(CLOSE)){
			close();
		}
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent event){}

	@Override
	public void internalFrameClosing(InternalFrameEvent event){
		close();
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent event){}

	@Override
	public void internalFrameIconified(InternalFrameEvent event){}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent event){}

	@Override
	public void internalFrameActivated(InternalFrameEvent event){}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent event){}
}
