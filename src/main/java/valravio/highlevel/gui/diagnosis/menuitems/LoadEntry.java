/*
 * Menu entry labelled "Load WorldState" that sets the inherited load_ws_ flag. Its success task
 * restores the cursor held in last_cursor_, publishes a ReadWsEvent on the shared
 * DiagnosisEventHandler and logs completion.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.ReadWsEvent;

public class LoadEntry
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = -8417294880202883353L;

    public LoadEntry(DiagnosisWindow                         diagnosis_window,
                     OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
    {
        super(diagnosis_window, entry_fetch_strategy, "Load WorldState");
        // Set after the superclass constructor, which takes no load option.
        load_ws_ = true;
    }

    protected CallbackTask getNewSuccessTask()
    {        
        return new CallbackTask() {
            public void execute()
            {
                diagnosis_window_.setCursor(last_cursor_);
                // Subscribers to ReadWsEvent react to the newly loaded world state.
                DiagnosisEventHandler.getInstance().publish(new ReadWsEvent());
                System.out.println("Done loading WorldState.");
            }
        };
    }
}
