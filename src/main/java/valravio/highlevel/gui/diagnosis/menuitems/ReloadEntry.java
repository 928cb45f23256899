package valravio.highlevel.gui.diagnosis.menuitems;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.LoadingStatusChangedEvent;

/**
 * A menu entry that loads all resources of a data source entry again, even those already
 * available locally, and reports the loading status as done afterwards.
 */
public class ReloadEntry
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = 3170356238861563904L;

    public ReloadEntry(DiagnosisWindow                          diagnosis_window, 
                       OpenDiagnosisElement.EntryFetchStrategy  entry_fetch_strategy)
    {
        // The base label is "Reload". No resource is named, so the whole entry is fetched.
        super(diagnosis_window, entry_fetch_strategy, "Reload");
        // Without required resources the whole entry is loaded, and forcing it runs the get
        // commands again.
        force_reload_ = true;
    }

    protected CallbackTask getNewSuccessTask()
    {        
        return new CallbackTask() {
            // This task never resets the cursor. It only reports that loading is done.
            public void execute()
            {
                // Reports the loading status as DONE once every resource has been loaded again.
                DiagnosisEventHandler.getInstance().publish(
                        new LoadingStatusChangedEvent(
                                LoadingStatusChangedEvent.LoadingStatus.DONE));
                System.out.println("Done reloading entry.");
            }
        };
    }
}
