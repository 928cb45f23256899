/*
 * Adds a diagnosis action that opens a DM recalculation frame from the server recording alone.
 * Unlike the per-player variant, it registers only "rcg", so it needs no player recording or str
 * file. Execute opens a ServerReaderHandler on that file and makes sure the entry has a desktop.
 * It then builds the frame with the shorter constructor that takes no player reader and no
 * decisions. Read failures are reported on standard error and no frame is opened.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;

import valravio.highlevel.gui.DMRecalculationFrame;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.system.ValraVioInitialisationException;

public class OpenDMRecalculationServer extends OpenDiagnosisElement
{
  private static final long serialVersionUID = 4035068027129383801L;
  
  /**
   * Not part of any resource key here; it only appears in the label and is passed to the frame.
   */
  private int uniform_number_;
  
  public OpenDMRecalculationServer(final DiagnosisWindow diagnosis_window, final EntryFetchStrategy entry_fetch_strategy, final int uniform_number)
  {
    super(diagnosis_window, entry_fetch_strategy, "DM Recalculation Server " + uniform_number);
    
    uniform_number_ = uniform_number;
    
    addRequiredResource("rcg");
  }
  
  @Override
  protected CallbackTask getNewSuccessTask()
  {
    return new CallbackTask()
    {
      @Override
      public void execute() throws ValraVioInitialisationException
      {
        // No availability check precedes this cast, so the task relies on "rcg" being present as a
        // File.
        File rcg = (File)entry_.getResource("rcg");
        try
        {
          // If opening the recording fails, the catch below runs before any desktop exists for the
          // entry.
          ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(), false);
          
          // Creates the entry's desktop only on first use; later frames for the same entry are
          // added to the existing one.
          if(!diagnosis_window_.isAvailableDesktop(entry_))
          {
            diagnosis_window_.addDesktop(entry_, 0, 6000);
          }
          ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
          int act_cycle = diagnosis_window_.getScrollPanel().getCycle();
          
          diagnosis_window_.setCursor(last_cursor_);
          
          DMRecalculationFrame drf = new DMRecalculationFrame(server_reader_handler, diagnosis_window_, act_cycle, 6000, uniform_number_);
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
