/*
 * Menu entry labelled "Clean" that sets the inherited clean_ flag on its OpenDiagnosisElement
 * base. Its success task publishes a DONE loading status through the shared DiagnosisEventHandler
 * and logs that cleaning finished.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent;

/**
 * A menu entry that cleans a data source entry and reports
 * the loading status as done afterwards.
 */
public class CleanEntry
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = -6676863461018111225L;

    public CleanEntry(DiagnosisWindow                          diagnosis_window, 
                      OpenDiagnosisElement.EntryFetchStrategy  entry_fetch_strategy)
    {
        super(diagnosis_window, entry_fetch_strategy, "Clean");
        // Set after the superclass constructor has run, because that constructor takes no clean
        // option.
        clean_ = true;
    }

    protected CallbackTask getNewSuccessTask()
    {        
        return new CallbackTask() {
            public void execute()
            {
                // Listeners for LoadingStatusChangedEvent learn from this event that the clean
                // operation has finished.
                DiagnosisEventHandler.getInstance().publish(
                        new LoadingStatusChangedEvent(
                                LoadingStatusChangedEvent.LoadingStatus.DONE));
                System.out.println("Done cleaning entry.");
            }
        };
    }
}
