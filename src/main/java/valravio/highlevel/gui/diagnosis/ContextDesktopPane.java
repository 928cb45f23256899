package valravio.highlevel.gui.diagnosis;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.project.AutoDockingDesktopManager;

/**
 * A desktop pane for datasource contexts.
 * 
 * The pane holds all datasource internal frames of an active context and provides functions for tiling them
 * and removing them.
 *
 */
public class ContextDesktopPane extends JDesktopPane {

	private static final long serialVersionUID = -8097986513020137046L;
	
	/** The current frame - a cycle is basically a timeslice of the monitor */
	private int current_cycle_;
	/** The highest cycle the context has consumed data from. If new cycles are added, max cycle is readjusted and updated */
	private int max_cycle_;
	/** The context entry this panel is associated to */
	private ContextEntry entry_;
	/** The popup menu */
	private DatasourcesPopupMenu popup_menu_;
	/** The parent pane */
	private JTabbedPane parent_;
	/** The background image or null if no image should be drawn */
	private ImageIcon icon_;

	/**
	 * Constructor
	 * @param parent The parent pane
	 * @param entry The associated context entry used for naming the pane
	 * @param current_cycle The current cycle
	 * @param max_cycle The maximum cycle
	 */
	public ContextDesktopPane(JTabbedPane parent, ContextEntry entry, int current_cycle, int max_cycle) {
		super();
		setName(entry.getContextTitle());
		setDesktopManager(new AutoDockingDesktopManager());
		current_cycle_ = current_cycle;
		max_cycle_ = max_cycle;
		parent_ = parent;
		entry_ = entry;
		
		// Get the background image
		String icon_path = ConfigurationManager.getProperty(ConfigurationManager.BACKGROUND_IMAGE_KEY);
		// An empty path is treated the same as no image, and no background image is drawn.
		if(icon_path != null && !icon_path.isEmpty()) 
			icon_ = new ImageIcon(icon_path);
		
		// Get the background color
		final String[] color = ConfigurationManager.getDelimitedProperty(ConfigurationManager.BACKGROUND_COLOR_KEY);
		// The color must be exactly three comma-separated integers, such as "255,255,255". Any
		// other count is ignored silently, and a non-number is logged.
		if(color != null && color.length == 3) {
			try {
				int r = Integer.parseInt(color[0]);
				int g = Integer.parseInt(color[1]);
				int b = Integer.parseInt(color[2]);
				setBackground(new Color(r,g,b));
			} catch (NumberFormatException e1) {
				System.err.println("Failed to set color");
				e1.printStackTrace();
			}			
		}
		
		// Register for new frames so that it can appear in the tab
		addContainerListener(new ContainerListener() {

			@Override
			public void componentAdded(ContainerEvent e) {
				// Bringing this tab to the front whenever a frame is added shows new datasource
				// frames right away.
				parent_.setSelectedComponent(ContextDesktopPane.this);
			}

			@Override
			public void componentRemoved(ContainerEvent e) {
			}
		});
		
		// Add the popup menu
		addMouseListener(new PopupListener());
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if(icon_ != null) {
			final Image img = icon_.getImage();
			
			int x = getWidth();
			int y = getHeight();
			
			// Centres the image. Example: a 400x300 pane with a 100x50 image draws at (150,125). A
			// negative result means the image is larger than the pane and gets cropped evenly.
			x = (x/2) - (img.getWidth(null)/2);
			y = (y/2) - (img.getHeight(null)/2);
			
			g.drawImage(img, x, y, this);
		}
	}
	
	/**
	 * Removes all frames.
	 */
	public void removeAllFrames() {
		removeAll();
		repaint();
	}
	
	/**
	 * Registers the popup menu displayed when clicking on a datasource displayed in this pane.
	 * The popup menu is usually shared amongst all panes and must therefore be attached from the outside.
	 * @param popup_menu The popup menu
	 */
	public void registerPopupMenu(DatasourcesPopupMenu popup_menu) {
		popup_menu_ = popup_menu;
	}
	
	/**
	 * Returns the popup menu
	 * @return The menu
	 */
	public DatasourcesPopupMenu getPopupMenu() {
		return popup_menu_;
	}
	
	/**
	 * Gets the current cycle - a cycle is basically a time frame
	 * 
	 * @return The cycle
	 */
	public int getCurrentCycle() {
		return current_cycle_;
	}
	
	/**
	 * Sets the current cycle - a cycle is basically a time frame
	 * 
	 * @param current_cycle The cycle
	 */
	public void setCurrentCycle(int current_cycle) {
		// A negative cycle becomes 0, and the maximum grows so that current never exceeds max.
		if(current_cycle < 0) current_cycle = 0;
		current_cycle_ = current_cycle;
		if(current_cycle_ > max_cycle_)
			max_cycle_ = current_cycle_;		
	}
	
	/**
	 * Gets the maximum cycle - a cycle is basically a time frame
	 * 
	 * @return The maximum cycle
	 */
	public int getMaxCycle() {
		return max_cycle_;
	}
	
	/**
	 * Sets the maximum cycle - a cycle is basically a time frame
	 * 
	 * @param max_cycle The maximum cycle
	 */
	public void setMaxCycle(int max_cycle) {
		// A negative maximum becomes 0, and current is pulled down so that it never exceeds the
		// new maximum.
		if(max_cycle < 0) max_cycle = 0;
		max_cycle_ = max_cycle;
		if(current_cycle_ > max_cycle_)
			current_cycle_ = max_cycle_;
	}
	
	/**
	 * Returns the id of the context associated to this panel
	 * 
	 * @return The context id
	 */
	public String getContextId() {
		return entry_.getContextId();
	}
	
	/**
	 * Returns the context entry associated to this panel
	 * @return The entry
	 */
	public ContextEntry getEntry() {
		return entry_;
	}
	
	/**
	 * Tiles all internal frames that are not iconified.
	 * @param all true if iconified frames should be retiled as well
	 */
	public void tile(boolean all)
	{
		JInternalFrame[] frames = getAllFrames();
		if (frames.length == 0)
	        return;
		
		// Remove iconified frames if they should not be tiled
		ArrayList<JInternalFrame> visibleframes = new ArrayList<JInternalFrame>();
		for (JInternalFrame frame : frames) {
			if(!frame.isIcon() || all)
				visibleframes.add(frame);
		}
		
		frames = new JInternalFrame[visibleframes.size()];
		for (int i=0; i < visibleframes.size(); i++) {
			frames[i] = visibleframes.get(i);
			JInternalFrame f = frames[i];
			
			// Frames are restored and un-maximised first, because setBounds has no visible effect
			// on an iconified or maximised frame.
			getDesktopManager().deiconifyFrame(f);
			try {
				f.setIcon(false);
				f.setMaximum(false);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}	
	
		tile(frames, getBounds());
	}

	private void tile(JInternalFrame[] frames, Rectangle dBounds)
	{
		if(frames.length == 0) return;
		
		// Uses at most two rows. Example: 5 frames give cols=3 and rows=2, with lastRow=2; the
		// short last row splits the full width into halves and the first row splits it into
		// thirds.
		int cols = (int)Math.ceil(frames.length/2.0);
	    int rows = (int)Math.ceil(((double)frames.length)/cols);
	    int lastRow = frames.length - cols*(rows-1);
	    int height;

	    // lastRow is never 0 for the column count computed above; the branch guards against an
	    // empty last row.
	    if (lastRow == 0) {
	      rows--;
	      height = dBounds.height/rows;
	    } else {
	      height = dBounds.height/rows;
	      if (lastRow < cols) {
	        // Once the short last row is laid out, rows is decremented so the loop below fills
	        // only the full rows.
	        rows--;
	        int width = dBounds.width/lastRow;
	        for (int i=0; i < lastRow; i++) {
	          frames[cols*rows+i].setBounds(i*width, rows*height, width,
	              height);
	        }
	      }
	    }
	    int width = dBounds.width/cols;
	    for (int j=0; j < rows; j++) {
	      for (int i=0; i<cols; i++) {
	        frames[i+j*cols].setBounds(i*width, j*height, width, height);
	      }
	    }
	}
	
	/**
	 * A mouse listener handling the popup menu
	 */
	public class PopupListener extends MouseAdapter {
		
	    @Override
	    public void mouseReleased(MouseEvent e) {
	        showPopup(e);
	    }

	    @Override
	    public void mousePressed(MouseEvent e) {
	        showPopup(e);
	    }

	    private void showPopup(MouseEvent e) {
	        // Both press and release are checked, because the popup trigger arrives on different
	        // events on different platforms.
	        if (e.isPopupTrigger()) {
	        	if(popup_menu_ == null) {
	        		System.err.println("No popup menu defined");
	        		return;
	        	}
	        	popup_menu_.updateAvailable(entry_);
	        	popup_menu_.show(e.getComponent(), e.getX(), e.getY());
	        }
	    }
	}		
}
