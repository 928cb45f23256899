/*
 * Internal window that generates kick-off statistics as an HTML file from an RCG and an RCL log
 * and shows that file read-only in a scrollable editor pane.
 */
package valravio.highlevel.gui;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import valravio.highlevel.gui.statistics.StatisticsMain;

/**
 * Window for kick off statistics.
 */
public class StatisticsFrame extends JInternalFrame {

    private static final long serialVersionUID = -7267357421526283596L;

    
    /**
     * 
     * @param rcg_filename
     * @param rcl_filename
     */
    public StatisticsFrame(String rcg_filename, String rcl_filename) {
        // Title, then resizable, closable, not maximizable and iconifiable; maximizing is switched
        // on later by setMaximizable.
        super("Statistics", true, true, false, true);
        
        try {
            String statistics_filename = StatisticsMain.generateStatisticsAsHTML(rcg_filename, rcl_filename, null, false);
            
            JEditorPane editor_pane = new JEditorPane();
            JScrollPane scroll_pane = new JScrollPane(editor_pane);
            // The pane prefers 800 wide inside a frame that prefers 400, so the scroll pane is
            // what keeps the whole page reachable.
            editor_pane.setPreferredSize(new Dimension(800, 600));
            editor_pane.setEditable(false);
            
            File statistics_file = new File(statistics_filename);
            editor_pane.setPage(statistics_file.toURI().toURL());
            
            add(scroll_pane);
            
            setPreferredSize(new Dimension(400, 600));
            setMaximizable(true);
            
            pack();
            
            setVisible(true);
            
        } catch (IOException exception) {
            // On failure nothing has been added and setVisible is never called, so the frame stays
            // empty and hidden.
            exception.printStackTrace();
        }
    }

}
