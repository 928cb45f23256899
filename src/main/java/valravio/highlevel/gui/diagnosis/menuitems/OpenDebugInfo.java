/*
 * Adds a diagnosis action that opens a debug info frame for one player from that player's
 * "str_unum_" file. Execute asks the storage manager for three views of the same file: string,
 * integer and double debug info. It builds the frame only when all three are non-null and the
 * string view is not empty, and sizes a new desktop from the string view's entry count. The frame
 * starts at the scroll panel's current cycle and is registered with that panel.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.frames.DebugInfoFrame;
import valravio.highlevel.gui.diagnosis.frames.DiagnosisFrame;

public class OpenDebugInfo extends OpenDiagnosisElement
{
  private static final long serialVersionUID = -6676863461018111225L;
  
  /**
   * Builds the "str_unum_" key, so uniform number 9 reads "str_unum_9", and is passed to the
   * frame.
   */
  private int uniform_number_;
  
  public OpenDebugInfo(final DiagnosisWindow diagnosis_window, final EntryFetchStrategy entry_fetch_strategy, final int uniform_number)
  {
    super(diagnosis_window, entry_fetch_strategy, "DebugInfo " + uniform_number);
    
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
        // Without the file available, execute returns before any lookup or desktop is made.
        if(! entry_.isAvailableResource("str_unum_" + uniform_number_)) return;
        File str = (File)entry_.getResource("str_unum_" + uniform_number_);
        
        diagnosis_window_.setCursor(last_cursor_);
        // The three maps share one shape: an integer key, then a string name, then a list of
        // values of the matching type.
        HashMap<Integer, HashMap<String, ArrayList<String>>> debuginfo = diagnosis_window_.getStorageManager().getDebugInfos(str.getAbsolutePath());
        HashMap<Integer, HashMap<String, ArrayList<Integer>>> int_debuginfo = diagnosis_window_.getStorageManager().getIntDebugInfos(str.getAbsolutePath());
        HashMap<Integer, HashMap<String, ArrayList<Double>>> double_debuginfo = diagnosis_window_.getStorageManager().getDoubleDebugInfos(str.getAbsolutePath());
        
        // A null from any lookup, or an empty string map, means nothing is opened for this entry.
        if(debuginfo != null && int_debuginfo != null && double_debuginfo != null && !debuginfo.isEmpty())
        {
          if(!diagnosis_window_.isAvailableDesktop(entry_))
          {
            // The desktop range ends at the number of keys in the string map, so 250 keys give
            // addDesktop(entry_, 0, 250). This applies only when the entry has no desktop yet.
            diagnosis_window_.addDesktop(entry_, 0, debuginfo.size());
          }
          ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
          
          int cycle = diagnosis_window_.getScrollPanel().getCycle();
          
          DiagnosisFrame frame = new DebugInfoFrame(debuginfo, int_debuginfo, double_debuginfo, cycle, uniform_number_);
          frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
          desktop.add(frame);
          frame.toFront();
          
          diagnosis_window_.setCursor(last_cursor_);
        }
      }
    };
  }
}
