/*
 * Offers a menu entry that opens a PrimitivesCalculationFrame for one agent once the server log
 * and that agent's own log are both available as files for the selected entry. The constructor
 * names both resources, and the success task checks them again. It then restores the cursor, makes
 * sure the entry has a desktop, and builds the frame at the cycle the window currently shows. The
 * frame is registered with the window's scroll panel and brought to the front.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;

import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.highlevel.gui.diagnosis.frames.PrimitivesCalculationFrame;
import valravio.system.ValraVioInitialisationException;

/**
 * A menu entry that opens a primitives calculation frame for one agent, where single commands and
 * conditions are recalculated for the current cycle.
 */
public class OpenPrimitivesCalculation
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = 8841325076919563722L;

    /**
     * The uniform number forms both the label and the resource key "rcg_unum_" plus the number,
     * which must be built the same way here and in execute.
     */
    private final int uniform_number_;

    public OpenPrimitivesCalculation(DiagnosisWindow                         diagnosis_window,
                                     OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy,
                                     int                                     uniform_number)
    {
        super(diagnosis_window, 
              entry_fetch_strategy, 
              "Open Primitives Calculation for " + uniform_number);
        uniform_number_ = uniform_number;
        
        addRequiredResource("rcg");
        addRequiredResource("rcg_unum_" + uniform_number_);
    }
    
    protected CallbackTask getNewSuccessTask()
    {
        return new CallbackTask()
        {
            public void execute() 
            {
            	// If either log is missing, the task returns without opening anything.
            	if (entry_.isAvailableResource("rcg_unum_" + uniform_number_) &&
            		entry_.isAvailableResource("rcg")) {
	                String rcg_server = ((File)entry_.getResource("rcg"))
	                                           .getAbsolutePath();
	                String rcg_player = ((File)entry_.getResource("rcg_unum_" + uniform_number_))
	                                           .getAbsolutePath();
	
	                diagnosis_window_.setCursor(last_cursor_);
	                
	                if (!diagnosis_window_.isAvailableDesktop(entry_)) {
	                    // A desktop is created only once per entry, so frames opened later for the
	                    // same entry land on the same desktop.
	                    diagnosis_window_.addDesktop(entry_, 0, 6000);
	                }
	                ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
	                // The frame starts at whatever cycle the scroll panel shows when the task
	                // runs.
	                int cycle = diagnosis_window_.getScrollPanel().getCycle();
	                
	                DiagnosisFrame frame;
	                try {
	                    frame = new PrimitivesCalculationFrame(6000,
	                                                           diagnosis_window_,
	                                                           rcg_server,
	                                                           rcg_player,
	                                                           cycle,
	                                                           uniform_number_);
	                    frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
	                    desktop          .add                (frame);
	                    frame            .toFront            ();
	                } catch (ValraVioInitialisationException exc) {
	                    // If the frame cannot be initialised, only the message is printed and no
	                    // frame is added; the cursor is still restored below.
	                    System.err.println(exc.getMessage());
	                }

	                diagnosis_window_.setCursor           (last_cursor_);
            	}
            }
        };
    }
}
