/*
 * Offers a menu entry that opens a StatisticsFrame built from a match's server log and command
 * log. Both resources are required by the constructor. Once they are available, the success task
 * passes their absolute paths to the frame and adds it to the entry's desktop, creating that
 * desktop if needed.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;

import valravio.highlevel.gui.StatisticsFrame;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;

/**
 * A menu entry that opens the statistics of a match, generated from its server and command logs.
 */
public class OpenStatistics
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = 5530874512206315743L;

    public OpenStatistics(DiagnosisWindow                         diagnosis_window,
                          OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
    {
        // The public constructor uses the STATISTICS label; subclasses such as
        // OpenServerStatistics pass their own label through the protected one.
        this(diagnosis_window, entry_fetch_strategy, DiagnosisWindow.STATISTICS);
    }

    /**
     * An entry under another label that opens the same statistics.
     */
    protected OpenStatistics(DiagnosisWindow                         diagnosis_window,
                             OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy,
                             String                                  label)
    {
        super(diagnosis_window, entry_fetch_strategy, label);
        
        addRequiredResource("rcg");
        // Both logs are named in the shared constructor, so an entry under any label requires the
        // same two files.
        addRequiredResource("rcl");
    }
    
    protected CallbackTask getNewSuccessTask()
    {
        return new CallbackTask()
        {
            public void execute() 
            {
                if (entry_.isAvailableResource("rcg") &&
                    entry_.isAvailableResource("rcl")) {
                    String rcg = ((File)entry_.getResource("rcg")).getAbsolutePath();
                    String rcl = ((File)entry_.getResource("rcl")).getAbsolutePath();

                    if (!diagnosis_window_.isAvailableDesktop(entry_)) {
                        // The desktop is created once per entry and shared by every frame opened
                        // for it.
                        diagnosis_window_.addDesktop(entry_, 0, 6000);
                    }
                    ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);

                    // The statistics cover the whole match, so the frame does not follow the cycle.
                    StatisticsFrame frame = new StatisticsFrame(rcg, rcl);
                    desktop          .add                (frame);
                    frame            .toFront            ();

                    // The cursor is restored only after the frame is on the desktop, and only when
                    // both logs were available.
                    diagnosis_window_.setCursor           (last_cursor_);
                }
            }
        };
    }
}
