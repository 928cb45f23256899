package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.VisualisationFrame;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.system.ValraVioInitialisationException;

/**
 * A menu entry that opens a VisualisationFrame of the server log, either as the server's view or
 * focused on one agent, whose own log is then loaded by the frame.
 */
public class OpenVisualization
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = -2267318096374126417L;

    /**
     * Stands for the server's view; uniform numbers start at 1.
     */
    private static final int SERVER_VIEW = 0;

    private final int uniform_number_;

    /**
     * Opens the server's view of the match.
     */
    public OpenVisualization(DiagnosisWindow                         diagnosis_window,
                             OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
    {
        super(diagnosis_window, entry_fetch_strategy, DiagnosisWindow.VIS_SERVER);
        // Zero marks the server view. Any other number is treated as an agent's uniform number.
        uniform_number_ = SERVER_VIEW;
        
        // The server view needs only the server log.
        addRequiredResource("rcg");
    }

    /**
     * Opens the match focused on one agent.
     */
    public OpenVisualization(DiagnosisWindow                         diagnosis_window,
                             OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy,
                             int                                     uniform_number)
    {
        super(diagnosis_window, 
              entry_fetch_strategy, 
              DiagnosisWindow.VISUALISATION + " " + uniform_number);
        // A uniform number of 0 here would open the server view, the same as the first
        // constructor.
        uniform_number_ = uniform_number;
        
        // The agent's own log is loaded lazily by the frame when it selects the agent.
        addRequiredResource("rcg");
    }
    
    protected CallbackTask getNewSuccessTask()
    {
        return new CallbackTask()
        {
            public void execute() 
            {
                // Without the server log nothing happens and the wait cursor is not reset here.
                if (!entry_.isAvailableResource("rcg"))
                    return;

                File rcg = (File)entry_.getResource("rcg");

                // The cursor is reset before the log is read, so it is back even when reading
                // throws.
                diagnosis_window_.setCursor(last_cursor_);

                try {
                    ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(), false);

                    if (!diagnosis_window_.isAvailableDesktop(entry_)) {
                        diagnosis_window_.addDesktop(entry_, 0, 6000);
                    }
                    ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);

                    VisualisationFrame frame = new VisualisationFrame(server_reader_handler, 6000);
                    // The window must be known before init, because selecting the agent loads its
                    // log through the window's selected desktop.
                    frame.registerDiagnosisWindow(diagnosis_window_);
                    // The frame then follows the cycle selected in the shared scroll panel.
                    frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
                    // The frame is already on the desktop when init runs.
                    desktop.add(frame);
                    // Zero opens the server's view. Any other number focuses on that agent.
                    if (uniform_number_ == SERVER_VIEW)
                        frame.init();
                    else
                        frame.init(uniform_number_);
                    frame.toFront();
                } catch (IOException exc) {
                    // Any IOException from the handler, the frame or init is reported as a failure
                    // to read the RCG.
                    System.err.println("Error: Could not read server logging from RCG.");
                    exc.printStackTrace();
                } catch (ValraVioInitialisationException exc) {
                    // Only the message is printed for initialisation failures.
                    System.err.println(exc.getMessage());
                }
            }
        };
    }
}
