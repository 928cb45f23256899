/*
 * Adds a diagnosis action that opens a condition calculation frame for one player, chosen by
 * uniform number. The constructor builds the menu label from that number and registers the "rcg"
 * file and a per-player recording key as required resources. The callback task from
 * getNewSuccessTask reads both files from entry_ and makes sure the entry has a desktop. It then
 * places a new frame on that desktop, starting at the cycle the scroll panel currently shows.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;

import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.ConditionCalculationFrame;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;
import valravio.system.ValraVioInitialisationException;

public class OpenConditionCalculation extends OpenDiagnosisElement
{
  private static final long serialVersionUID = -4042512025626401652L;
  
  /**
   * Used both in the label and in the per-player resource key, so uniform number 7 gives
   * "rcg_unum_7".
   */
  private final int uniform_number_;
  
  public OpenConditionCalculation(final DiagnosisWindow diagnosis_window, final EntryFetchStrategy entry_fetch_strategy, final int uniform_number)
  {
    super(diagnosis_window, entry_fetch_strategy, "Open Condition Calculation for " + uniform_number);
   
    uniform_number_ = uniform_number;
    
    // Both keys added here are the ones execute checks and reads later, so a new key must be added
    // in both places.
    addRequiredResource("rcg");
    addRequiredResource("rcg_unum_" + uniform_number_);
  }
  
  @Override
  protected CallbackTask getNewSuccessTask()
  {
    return new CallbackTask()
    {
      @Override
      public void execute() throws ValraVioInitialisationException
      {
        // If either file is not available, execute returns before any desktop or frame is created.
        if(! (entry_.isAvailableResource("rcg_unum_" + uniform_number_) && entry_.isAvailableResource("rcg"))) return;
        String rcg_server = ((File)entry_.getResource("rcg")).getAbsolutePath();
        String rcg_player = ((File)entry_.getResource("rcg_unum_" + uniform_number_)).getAbsolutePath();
        
        diagnosis_window_.setCursor(last_cursor_);
        // An existing desktop for the entry is reused, so frames opened for the same entry share
        // one desktop and only the first one creates it.
        if(!diagnosis_window_.isAvailableDesktop(entry_))
        {
          diagnosis_window_.addDesktop(entry_, 0, 6000);
        }
        ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
        // The frame starts at the cycle shown right now and is registered with the same scroll
        // panel it took that cycle from.
        int cycle = diagnosis_window_.getScrollPanel().getCycle();
        
        DiagnosisFrame frame = new ConditionCalculationFrame(6000, rcg_server, rcg_player, cycle, uniform_number_);
        frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
        desktop.add(frame);
        frame.toFront();
        
        diagnosis_window_.setCursor(last_cursor_);
      }
    };
  }
}
