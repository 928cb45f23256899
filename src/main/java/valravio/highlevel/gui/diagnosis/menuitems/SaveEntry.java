/*
 * Offers a menu entry labelled "Save WorldState" whose success task restores the cursor, publishes
 * a SaveWsEvent through the shared DiagnosisEventHandler and prints a confirmation.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.events.DiagnosisEventHandler;
import valravio.highlevel.gui.diagnosis.events.impl.SaveWsEvent;

/**
 * A menu entry that saves a world state and announces it with a SaveWsEvent.
 */
public class SaveEntry
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = 2519875097601375316L;

    public SaveEntry(DiagnosisWindow                         diagnosis_window,
                     OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
    {
        super(diagnosis_window, entry_fetch_strategy, "Save WorldState");
        // Turns on the inherited save_ws_ flag; this entry names no required resources of its own.
        save_ws_ = true;
    }

    protected CallbackTask getNewSuccessTask()
    {        
        return new CallbackTask() {
            public void execute()
            {
                diagnosis_window_.setCursor(last_cursor_);
                // The event carries no data, so listeners learn only that a save was requested.
                DiagnosisEventHandler.getInstance().publish(new SaveWsEvent());
                System.out.println("Done saving WorldState.");
            }
        };
    }
}
