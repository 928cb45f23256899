/*
 * Adds a diagnosis action that opens a DM recalculation frame for one player. It needs the server
 * "rcg", that player's "rcg_unum_" file and that player's "str_unum_" file. Execute opens a
 * ServerReaderHandler on each recording and makes sure the entry has a desktop. It then loads the
 * decisions stored in the str file and hands both readers, the window, the current cycle, the
 * number and the decisions to the frame. An IOException while reading ends the task with a message
 * on standard error and no frame.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.gui.DMRecalculationFrame;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.system.ValraVioInitialisationException;

public class OpenDMRecalculation extends OpenDiagnosisElement
{
  private static final long serialVersionUID = -8023765833290870061L;
  
  /**
   * Builds the two per-player resource keys, so uniform number 3 needs "rcg_unum_3" and
   * "str_unum_3", and is passed on to the frame.
   */
  private int uniform_number_;
  
  public OpenDMRecalculation(final DiagnosisWindow diagnosis_window, final EntryFetchStrategy entry_fetch_strategy, final int uniform_number)
  {
    super(diagnosis_window, entry_fetch_strategy, "DM Recalculation " + uniform_number);
    
    uniform_number_ = uniform_number;
    
    addRequiredResource("rcg");
    addRequiredResource("rcg_unum_" + uniform_number_);
    addRequiredResource("str_unum_" + uniform_number_);
  }
  
  @Override
  protected CallbackTask getNewSuccessTask()
  {
    return new CallbackTask()
    {
      @Override
      public void execute() throws ValraVioInitialisationException
      {
        // Both resources are cast to File, so they must have been stored as File objects under
        // these keys.
        File rcg = (File)entry_.getResource("rcg");
        File rcg_unum = (File)entry_.getResource("rcg_unum_" + uniform_number_);
        try
        {
          // The server recording is opened first and the player recording second; if either
          // constructor throws IOException, the desktop step below is never reached.
          ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(), false);
          ServerReaderHandler player_reader_handler = new ServerReaderHandler(rcg_unum.getAbsolutePath(), false);
          
          // The desktop is created before the str file is checked, so a missing str file still
          // leaves a desktop for the entry but opens no frame.
          if(!diagnosis_window_.isAvailableDesktop(entry_))
          {
            diagnosis_window_.addDesktop(entry_, 0, 6000);
          }
          
          if(! entry_.isAvailableResource("str_unum_" + uniform_number_)) return;
          File str = (File)entry_.getResource("str_unum_" + uniform_number_);
          
          // Decisions come back as a map from an integer key to a list of strings, read from the
          // absolute path of the str file.
          HashMap<Integer, ArrayList<String>> decisions = diagnosis_window_.getStorageManager().getDecisions(str.getAbsolutePath());
          
          ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
          int act_cycle = diagnosis_window_.getScrollPanel().getCycle();
          
          diagnosis_window_.setCursor(last_cursor_);
          
          DMRecalculationFrame drf = new DMRecalculationFrame(server_reader_handler, player_reader_handler, diagnosis_window_, act_cycle, 6000, uniform_number_, decisions);
          drf.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
          desktop.add(drf);
          drf.toFront();
        }
        catch(IOException exc)
        {
          System.err.println("Error: Could not read player logging from RCG.");
          exc.printStackTrace();
        }
      }
    };
  }
}
