package valravio.highlevel.gui.diagnosis.menuitems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

import valravio.highlevel.gui.DatasourcesTreePanel;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.StorageManager;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;

/**
 * A class holding a lot of useful "default" implementations of abstract methods
 * for the use in concrete derived classes; also carries some often used fields.
 */
public abstract class Open
    extends JMenuItem
{
    private static final long serialVersionUID = -7751388346010125998L;

    /**
     * @param type The type of the data source entry to be opened.
     * @param diagnosis_window The reference to the main window.
     * @param resource_type The type of the resource.
     */    
    public Open(String type, DiagnosisWindow diagnosis_window, String resource_type)
    {
        super(type);
        
        diagnosis_window_ = diagnosis_window;
        datasources_      = diagnosis_window    .getDatasourcesTreePanel();
        sm_               = diagnosis_window    .getStorageManager();
        resource_type_    = resource_type;

        // Reacts to a mouse press rather than an action event.
        addMouseListener(new OpenMouseAdapter());
    }

    protected void setWaitCursor()
    {
      Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
      // Saves the current cursor so setLastCursor and the callbacks can restore it.
      last_cursor_ = diagnosis_window_.getCursor();
      diagnosis_window_.setCursor(wait_cursor);
    }

    protected void setLastCursor()
    {
      // Does nothing if no cursor was saved yet.
      if (last_cursor_ != null) {
        diagnosis_window_.setCursor(last_cursor_);
      }
    }

    protected ContextEntry getGameEntry()
    {
      return datasources_.getContextEntry();
    }

    protected String getPath(String resource)
    {
      // The resource is cast to File, so it must be stored as a File.
      return ((File)getGameEntry().getResource(resource)).getAbsolutePath();
    }

    protected String getTitle()
    {
      // Falls back to an empty string when the attribute is missing.
      String title = getGameEntry().getMetaInfo().getAttribute("path_raw");
      if (title == null) {
        return "";
      }
      return title;
    }

    protected String getTeamName()
    {
      String team_name = getGameEntry().getMetaInfo().getAttribute("team_left");
      if (team_name == null) {
        return "";
      }
      return team_name;
    }

    protected int getCycle()
    {
      return diagnosis_window_.getScrollPanel().getCycle();
    }

    protected void activateFrame(JInternalFrame frame)
    {
      // Only DiagnosisFrame instances are hooked to the scroll panel.
      if (frame instanceof DiagnosisFrame) {
        ((DiagnosisFrame)frame).registerAdjustmentListener(diagnosis_window_.getScrollPanel());
      }

      frame.toFront();
      setLastCursor();
      // Always throws after bringing the frame to front and restoring the cursor.
      throw new UnsupportedOperationException("Implementation is incomplete");
    }

    protected HashMap<Integer, Object> getWorldStates(String resource)
    {
      throw new UnsupportedOperationException();
    }

    protected HashMap<Integer, HashMap<String, ArrayList<String>>> getDebugInfos(String resource)
    {
      throw new UnsupportedOperationException();
    }

    protected abstract JInternalFrame getCorrespondingFrame();

    /** Class that opens the corresponding frame when the menu item is pressed. */
    private class OpenMouseAdapter
        extends MouseAdapter
    {
        /**
         * Show the frame that corresponds to this menu item.
         * 
         * @param event The event that triggered the action.
         */
        public void mousePressed(MouseEvent event)
        {
            // show hourglass as cursor
            setWaitCursor();

            // create associated frame
            JInternalFrame frame = getCorrespondingFrame();
            activateFrame(frame);
        }
    }

    /** current cursor of main window */
    protected Cursor                last_cursor_;

    /** reference to datasources tree panel */
    protected DatasourcesTreePanel  datasources_;

    /** reference to main window */
    protected DiagnosisWindow       diagnosis_window_;
    
    protected StorageManager        sm_;
    
    protected String                resource_type_;
}
