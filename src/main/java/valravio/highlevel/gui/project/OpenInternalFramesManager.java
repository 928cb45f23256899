package valravio.highlevel.gui.project;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataListener;

import valravio.highlevel.gui.project.xmlframe.ProjectComponentIconListRenderer;
import valravio.highlevel.gui.project.xmlframe.XMLTableFrame;

/**
 * Class OpenInternalFramesManager manages the displaying of the currently open frames.
 * The frames are grouped by their type.
 */
public class OpenInternalFramesManager implements InternalFrameListener, MouseListener {
    
    /** model for holding the information of frames of a special frame type */
    private GroupedByFrameTypeListModel list_model_;

    /** JList which displays the open frames  */
    private JList list_;
    
    /**
     * Constructor. Initializes the different components.
     */
    public OpenInternalFramesManager() {
        super();
        list_model_ = new GroupedByFrameTypeListModel();
        // The model ignores list data listeners, so the JList only shows changes because updateUI
        // is called after every add and remove.
        list_ = new JList(list_model_); 
        list_.setCellRenderer(new ProjectComponentIconListRenderer());
        list_.addMouseListener(this);
    }

    /**
     * @return the JList of all open frames as JComponent
     */
    public JComponent getOpenFramesComponent() {
        return list_;
    }

    /**
     * Inform if a internal frame was opened, so that
     * the list is updated and the new frame is displayed in the list of open frames.
     */
    @Override
    public void internalFrameOpened(InternalFrameEvent event) {
        
        System.out.println("internalFrameOpened event " + event.getInternalFrame().getTitle());
        list_model_.addFrame(event.getInternalFrame());
        // This refresh is needed because the model sends no change events.
        list_.updateUI();
    }

    /**
     * Informs if a internal frame was closed,
     * so that frame can be removed from list of displayed frames.
     */
    @Override
    public void internalFrameClosed(InternalFrameEvent event) {
        System.out.println("internalFrameClosed event " + event.getInternalFrame().getTitle());
        list_model_.removeFrame(event.getInternalFrame());
        list_.updateUI();
    }

    /**
     * Not used.
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent event) {
    }

    /**
     * Not used.
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
    }

    /**
     * Not used.
     */
    @Override
    public void internalFrameDeactivated(InternalFrameEvent event) {
    }

    /**
     * Not used.
     */
    @Override
    public void internalFrameDeiconified(InternalFrameEvent event) {
    }

    /**
     * Not used.
     */
    @Override
    public void internalFrameIconified(InternalFrameEvent event) {
    }

    /** On mouse clicked it will select the frame in the selected list. */
    @Override
    public void mouseClicked(MouseEvent event) {
        // Uses whatever selection the list has at click time. A click that selects nothing returns
        // early.
        int selected_index = list_.getSelectedIndex();
        if (selected_index < 0) {
            return;
        }
        JInternalFrame selected_frame = (JInternalFrame) list_model_.getElementAt(selected_index);
        try {
            // The frame may veto selection. That is only logged, and the click has no further
            // effect.
            selected_frame.setSelected(true);
        } catch (PropertyVetoException exc) {
            System.err.println("Could not select frame "+selected_frame.getTitle());
        }
    }

    /** 
     * Checking if a XMLTableFrame of the open frames was changed and not saved to a project.
     * @return true if one frame was changed and not saved - otherwise false.
     */
    public boolean hasChangedFrames() {
        return list_model_.hasChangedFrames();
    }

    /**
     * Closing all the open frames.
     * @return true if all XMLTableFrame of the open frames could be closed and false if not all could be closed
     */
    public boolean closeOpenFrames() {
        return list_model_.closeOpenFrames();
    }
    
    /**
     * Model for grouping the list of open frames by the frame type /class.
     */
    private class GroupedByFrameTypeListModel implements ListModel {
        /**
         * Kept sorted by FrameComparator on every add. Removal keeps that order, so no sort is
         * needed there.
         */
        List<JInternalFrame> frames_;
        
        /**
         * Constructor - initializing the private items
         */
        private GroupedByFrameTypeListModel() {
            frames_ = new ArrayList<JInternalFrame>();
        }
        
        /**
         * Get the object at a special index (position in the JList).
         */
        @Override
        public Object getElementAt(int index) {
            return frames_.get(index);
        }
        
        /**
         * Get the size / number of frames in the JList.
         */
        @Override
        public int getSize() {
            return frames_.size();
        }

        /**
         * List data listeners are not supported.
         */
        @Override
        public void removeListDataListener(ListDataListener l) {
        }

        /**
         * List data listeners are not supported.
         */
        @Override
        public void addListDataListener(ListDataListener l) {
        }
        
        /**
         * Adding a frame to the open frames (JList of the open frames)
         * The internal frames will be sorted as last step
         * @param frame as JInternalFrame
         */
        public void addFrame(JInternalFrame frame) {
            frames_.add(frame);
            // Re-sorts the whole list on each add, grouping frames by class and then by title.
            Collections.sort(frames_, new FrameComparator());
        }
        
        /**
         * Removing a frame from the open frames.
         * @param frame as JInternalFrame
         */
        public void removeFrame(JInternalFrame frame) {
            // Removes the first equal entry only. A frame that is not in the list is ignored.
            frames_.remove(frame);
        }

        /**
         * Checking all open frames if they are related to a XMLTableFrame, which was changed.
         * @return true if a open frame of this list changed. False if no frame was changed.
         */
        public boolean hasChangedFrames() {
            for (JInternalFrame frame : frames_) {
                if (frame instanceof XMLTableFrame) {
                    XMLTableFrame xml_frame = (XMLTableFrame) frame;
                    if (xml_frame.hasChanged()) {
                        return true;
                    }
                }
            }
            return false;
        }
        
        /**
         * Closing all open frames. Trying to close each XML frame with the {@link XMLTableFrame#close()} method,
         * other frames are disposed.
         * @return true if all XMLTableFrame can be closed and false if not all could be closed - so not all closed.
         */
        public boolean closeOpenFrames() {
            List<JInternalFrame> open_frames = new ArrayList<JInternalFrame>(frames_.size());
            // Closing or disposing a frame can fire internalFrameClosed, which removes it from
            // frames_ while this loop is running.
            open_frames.addAll(frames_);    // make a "copy" for not getting "ConcurrentModificationException" on frames_.

            for (JInternalFrame frame : open_frames) {
                if (frame instanceof XMLTableFrame) {
                    XMLTableFrame xml_frame = (XMLTableFrame) frame;
                    if (!xml_frame.close()) {
                        // Stops at the first XMLTableFrame that refuses to close. Frames handled
                        // before it stay closed, and frames after it are left open.
                        return false;
                    }
                } else {
                    // Frames that are not XML frames are disposed with no chance to refuse.
                    frame.dispose();
                }
            }
            return true;
        }
        
    }
    
    /**
     * Comparator class for comparing two JInternalFrame elements in the internal list
     */
    private class FrameComparator implements Comparator<JInternalFrame> {

        /** sorting / comparing frame1 with frame2 by class name and if same classes
         * then the title is used for comparing. See java.util.Comparator.
         */
        @Override
        public int compare(JInternalFrame frame1, JInternalFrame frame2) {
            if (frame1.getClass().equals(frame2.getClass())) {  // same classes ==> sort by title
                // Frames of the same class sort by title. A null title throws here.
                return frame1.getTitle().compareTo(frame2.getTitle());
            } else {
                // Different classes with the same simple name compare as equal and can end up
                // interleaved.
                return frame1.getClass().getSimpleName().compareTo(frame2.getClass().getSimpleName()); 
            }
        }
        
    }

    /**
     * Unused function.
     */
    @Override
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * Unused function.
     */
    @Override
    public void mouseExited(MouseEvent event) {
    }

    /**
     * Unused function.
     */
    @Override
    public void mousePressed(MouseEvent event) {
    }

    /**
     * Unused function.
     */
    @Override
    public void mouseReleased(MouseEvent event) {
    }

}
