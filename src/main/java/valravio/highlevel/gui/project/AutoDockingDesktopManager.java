package valravio.highlevel.gui.project;

import java.awt.Point;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Desktop manager which docks dragged and resized internal frames to the desktop borders and to the other frames.
 */
public class AutoDockingDesktopManager extends DefaultDesktopManager {

    /**
     * Snap distance in pixels, compared with strict less-than: a gap of 14 snaps, a gap of 15 does
     * not.
     */
    private static final int DOCKING_DISTANCE = 15;

    /**
     * dragging the frame around to the desired place
     * @param component
     * @param x_point
     * @param y_point
     */
    @Override
    public void dragFrame(JComponent component, int x_point, int y_point) {
        if (component instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) component;
            JDesktopPane desktop = frame.getDesktopPane();
            int desktop_width = desktop.getSize().width;
            int desktop_height = desktop.getSize().height;
            int frame_width = frame.getSize().width;
            int frame_height = frame.getSize().height;
    
            // These two corners are changed in place by every dragTo call below, so each snap sees
            // the result of the ones before it and later snaps override earlier ones.
            Point top_left = new Point(x_point, y_point);
            Point bottom_right = new Point(x_point + frame_width, y_point + frame_height);
    
            // check point to snap with the borders
            dragTo(frame, top_left, bottom_right, new Point(0, 0));
            // Snapping to the far desktop corner pulls the right and bottom edges onto the desktop
            // border.
            dragTo(frame, top_left, bottom_right, new Point(desktop_width, desktop_height));
    
            // check point to snap the points of the other frames
            for (JInternalFrame other_frame: desktop.getAllFrames()) {
                if (!frame.equals(other_frame)) {
                    // Each other frame gives two snap points, its top-left and bottom-right
                    // corners, so edges can dock either flush or side by side.
                    dragTo(frame, top_left, bottom_right, new Point(other_frame.getLocation().x, other_frame.getLocation().y));
                    dragTo(frame, top_left, bottom_right, new Point(other_frame.getLocation().x +  other_frame.getSize().width, 
                            other_frame.getLocation().y + other_frame.getSize().height));
                }
            }
    
            // Dont allow it to drag the window off the desk
            top_left.x = Math.max(top_left.x, 0);
            top_left.y = Math.max(top_left.y, 0);
            // Dont allow it to drag the window past the right/bottom of the desktop
            top_left.x = Math.min(top_left.x, desktop_width - frame_width);
            top_left.y = Math.min(top_left.y, desktop_height - frame_height);
            super.dragFrame(component, top_left.x, top_left.y);
        }
    }
    
    /**
     * used for resizing the frame
     * @param component
     * @param x_point
     * @param y_point
     * @param w_width
     * @param h_height
     */
    @Override
    public void resizeFrame(JComponent component, int x_point, int y_point, int w_width, int h_height) {
        if (component instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) component;
            JDesktopPane desktop = frame.getDesktopPane();
            int desktop_width = desktop.getSize().width;
            int desktop_height = desktop.getSize().height;
    
            // Unlike dragging, snapping here moves single edges, so the width and height are
            // recomputed from the snapped corners in the super call.
            Point top_left = new Point(x_point, y_point);
            Point bottom_right = new Point(x_point + w_width, y_point + h_height);
    
            // check point to snap with the borders
            resizeTo(frame, top_left, bottom_right, new Point(0, 0));
            resizeTo(frame, top_left, bottom_right, new Point(desktop_width, desktop_height));
    
            // check point to snap the points of the other frames
            for (JInternalFrame other_frame: desktop.getAllFrames()) {
                if (!frame.equals(other_frame)) {
                    resizeTo(frame, top_left, bottom_right, new Point(other_frame.getLocation().x, other_frame.getLocation().y));
                    resizeTo(frame, top_left, bottom_right, new Point(other_frame.getLocation().x +  other_frame.getSize().width, 
                            other_frame.getLocation().y + other_frame.getSize().height));
                }
            }
    
            super.resizeFrame(frame, top_left.x, top_left.y, bottom_right.x - top_left.x, bottom_right.y - top_left.y);
        }
    }
    
    /**
     * resizing of the JInternal frame to the given point
     * @param frame
     * @param top_left
     * @param bottom_right
     * @param snap_to
     */
    private void resizeTo(JInternalFrame frame, Point top_left, Point bottom_right, Point snap_to) {
        // check for horizontal resizing
        if (Math.abs(top_left.x - snap_to.x) < DOCKING_DISTANCE) {
            top_left.x = snap_to.x;
            bottom_right.x += top_left.x - snap_to.x;
        }
        if (Math.abs(bottom_right.x - snap_to.x) < DOCKING_DISTANCE) {
            // Same as setting bottom_right.x to snap_to.x, which moves only the right edge.
            bottom_right.x -= bottom_right.x - snap_to.x;
        }
    
        // check for vertical resizing
        if (Math.abs(top_left.y - snap_to.y) < DOCKING_DISTANCE) {
            top_left.y = snap_to.y;
            bottom_right.y += top_left.y - snap_to.y;
        }
        if (Math.abs(bottom_right.y - snap_to.y) < DOCKING_DISTANCE) {
            bottom_right.y -= bottom_right.y - snap_to.y;
        }
    }
    
    /**
     * Do the dragging of the JInternalFrame
     * @param frame the JInternalFrame
     * @param top_left the left upper coordinate of the internal frame
     * @param bottom_right the right down coordinate of the internal frame
     * @param snap_to the coordinate where to snap to
     */
    private void dragTo(JInternalFrame frame, Point top_left, Point bottom_right, Point snap_to) {
        // Width and height are kept so that a snap moves the whole frame instead of resizing it.
        // For example, with top_left.x 10 and width 200, snapping to 0 gives top_left.x 0 and
        // bottom_right.x 200.
        int width = bottom_right.x - top_left.x;
        int height = bottom_right.y - top_left.y;
    
        // check for horizontal dragging
        if (Math.abs(top_left.x - snap_to.x) < DOCKING_DISTANCE) {
            top_left.x = snap_to.x;
            bottom_right.x = top_left.x + width;
        }
        if (Math.abs(bottom_right.x - snap_to.x) < DOCKING_DISTANCE) {
            bottom_right.x -= bottom_right.x - snap_to.x;
            // The right edge was snapped, so the left edge follows to keep the width.
            top_left.x = bottom_right.x - width;
        }
    
        // check for vertical dragging
        if (Math.abs(top_left.y - snap_to.y) < DOCKING_DISTANCE) {
            top_left.y = snap_to.y;
            bottom_right.y = top_left.y + height;
        }
        if (Math.abs(bottom_right.y - snap_to.y) < DOCKING_DISTANCE) {
            bottom_right.y -= bottom_right.y - snap_to.y;
            top_left.y = bottom_right.y - height;
        }
    
    }

}
