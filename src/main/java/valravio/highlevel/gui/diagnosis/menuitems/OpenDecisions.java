/*
 * Adds a diagnosis action that shows one player's decision process from that player's "str_unum_"
 * file. Execute loads the decisions through the storage manager and creates the entry's desktop if
 * needed, sized by the number of decision entries. It then adds a DecisionProcessFrame that starts
 * at the scroll panel's current cycle and is registered with that panel.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DecisionProcessFrame;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;

public class OpenDecisions extends OpenDiagnosisElement
{
  private static final long serialVersionUID = -8479198651577488870L;

  /**
   * Builds the "str_unum_" key and is passed to the frame along with the decisions.
   */
  private int uniform_number_;

  public OpenDecisions(final DiagnosisWindow diagnosis_window, final EntryFetchStrategy entry_fetch_strategy, final int uniform_number)
  {
    super(diagnosis_window, entry_fetch_strategy, "Decisions " + uniform_number);
    
    uniform_number_ = uniform_number;
    
    addRequiredResource("str_unum_" + uniform_number);
  }
  
  @Override
  protected CallbackTask getNewSuccessTask()
  {
    return new CallbackTask()
    {
      @Override
      public void execute()
      {
        // Returns before touching the storage manager when the str file is not available.
        if(! entry_.isAvailableResource("str_unum_" + uniform_number_)) return;
        File str = (File)entry_.getResource("str_unum_" + uniform_number_);
        
        diagnosis_window_.setCursor(last_cursor_);
        // The decisions map takes an integer key to the list of strings stored for it.
        HashMap<Integer, ArrayList<String>> decisions = diagnosis_window_.getStorageManager().getDecisions(str.getAbsolutePath());
        
        if(!diagnosis_window_.isAvailableDesktop(entry_))
        {
          // The desktop range ends at the number of decision keys, so 120 keys give
          // addDesktop(entry_, 0, 120). An already existing desktop keeps the range it was created
          // with.
          diagnosis_window_.addDesktop(entry_, 0, decisions.size());
        }
        ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
        
        int cycle = diagnosis_window_.getScrollPanel().getCycle();
        
        DiagnosisFrame frame = new DecisionProcessFrame(decisions, diagnosis_window_, cycle, uniform_number_);
        frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
        desktop.add(frame);
        frame.toFront();
        
        diagnosis_window_.setCursor(last_cursor_);
      }
    };
  }
}
