/*
 * Offers a menu entry that opens a SelfFrame for one agent once the server log and that agent's
 * own log are available as files. The success task resolves both files to absolute paths and makes
 * sure the entry has a desktop. It then adds a frame that starts at the scroll panel's current
 * cycle and is registered with that panel.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;

import valravio.highlevel.gui.SelfFrame;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;

/**
 * A menu entry that opens a SelfFrame for one agent from the server log and that agent's own log.
 */
public class OpenSelf
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = 6125493412203981652L;

    private final int uniform_number_;

    public OpenSelf(DiagnosisWindow                         diagnosis_window,
                    OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy,
                    int                                     uniform_number)
    {
        super(diagnosis_window, entry_fetch_strategy, "Self of agent " + uniform_number);
        uniform_number_ = uniform_number;
        
        addRequiredResource("rcg");
        // The key is built the same way in execute, where both resources are checked again before
        // their files are read.
        addRequiredResource("rcg_unum_" + uniform_number_);
    }
    
    protected CallbackTask getNewSuccessTask()
    {
        return new CallbackTask()
        {
            public void execute() 
            {
            	if (entry_.isAvailableResource("rcg_unum_" + uniform_number_) &&
            		entry_.isAvailableResource("rcg")) {
	                String rcg_server = ((File)entry_.getResource("rcg")).getAbsolutePath();
	                // Both resources are cast to File, so each must be stored as a File for this
	                // entry.
	                String rcg_player = ((File)entry_.getResource("rcg_unum_" + uniform_number_)).getAbsolutePath();
	
	                diagnosis_window_.setCursor(last_cursor_);
	                
	                if (!diagnosis_window_.isAvailableDesktop(entry_)) {
	                    // The desktop is added once per entry and reused by later frames of that
	                    // entry.
	                    diagnosis_window_.addDesktop(entry_, 0, 6000);
	                }
	                ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
	                int cycle = diagnosis_window_.getScrollPanel().getCycle();
	                
	                // The SelfFrame constructor throws no checked exception here, so no handler
	                // surrounds it.
	                DiagnosisFrame frame = new SelfFrame(6000,
	                                                     diagnosis_window_,
	                                                     rcg_server,
	                                                     rcg_player,
	                                                     cycle,
	                                                     uniform_number_);
	                frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
	                desktop          .add                (frame);
	                frame            .toFront            ();
            	}
            }
        };
    }
}
