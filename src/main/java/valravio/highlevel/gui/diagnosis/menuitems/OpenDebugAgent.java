/*
 * Adds a diagnosis action that opens a debug agent frame for one player. It requires the server
 * "rcg" and that player's "log_unum_" file. Execute opens a ServerReaderHandler on the recording
 * and makes sure the entry has a desktop. It then builds a map of named program arguments,
 * including the log file path and the team name from the entry's meta info. The frame is
 * registered with the window and scroll panel, added to the desktop and only then initialised with
 * the map and the uniform number.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import valravio.highlevel.gui.DebugAgentFrame;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.system.ValraVioInitialisationException;
import valravio.system.ProgramArgument;

public class OpenDebugAgent extends OpenDiagnosisElement
{
  private static final long serialVersionUID = -4506616683086679914L;

  /**
   * Picks the per-player log resource, so uniform number 5 gives "log_unum_5", and is passed to
   * the frame's init.
   */
  private int uniform_number_;

  public OpenDebugAgent(final DiagnosisWindow diagnosis_window, final EntryFetchStrategy entry_fetch_strategy, final int uniform_number)
  {
    super(diagnosis_window, entry_fetch_strategy, "Debug Agent " + uniform_number);
    
    uniform_number_ = uniform_number;
    
    addRequiredResource("rcg");
    addRequiredResource("log_unum_" + uniform_number_);
  }
  
  @Override
  protected CallbackTask getNewSuccessTask()
  {
    return new CallbackTask()
    {
      @Override
      public void execute() throws ValraVioInitialisationException
      {
        File rcg = (File)entry_.getResource("rcg");
        
        try
        {
          // An IOException here skips the desktop, the argument map and the frame, leaving only
          // the message on standard error.
          ServerReaderHandler server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(), false);
          
          if(!diagnosis_window_.isAvailableDesktop(entry_))
          {
            diagnosis_window_.addDesktop(entry_, 0, 6000);
          }
          ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
          
          diagnosis_window_.setCursor(last_cursor_);
          
          // A new map is built on each run, so a changed log file or team name is seen the next
          // time the action is used.
          HashMap<String, ProgramArgument> program_arguments = new HashMap<String, ProgramArgument>();
          program_arguments.put("game-system", new ProgramArgument("data/game-systems/graz09.xml"));
          program_arguments.put("playertype", new ProgramArgument("0"));
          // Read here rather than checked first, so the "log_unum_" resource must already be a
          // File when execute runs.
          File network_logfile = (File)entry_.getResource("log_unum_" + uniform_number_);
          program_arguments.put("debug-network-log", new ProgramArgument(network_logfile.getAbsolutePath()));
          program_arguments.put("loglevel", new ProgramArgument("0"));
          program_arguments.put("logtype", new ProgramArgument("2"));
          // The team name comes from the "valravio_teamname" attribute of the entry's meta info
          // rather than a fixed value.
          program_arguments.put("teamname", new ProgramArgument(entry_.getMetaInfo().getAttribute("valravio_teamname")));
          program_arguments.put("version", new ProgramArgument("12.0"));
          program_arguments.put("host", new ProgramArgument("localhost"));
          program_arguments.put("port", new ProgramArgument("6000"));
          program_arguments.put("monitor", new ProgramArgument("false"));

          // The window and scroll panel are registered before the frame goes onto the desktop.
          DebugAgentFrame debug_agent_frame = new DebugAgentFrame(server_reader_handler, 6000);
          debug_agent_frame.registerDiagnosisWindow(diagnosis_window_);
          
          debug_agent_frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());
          desktop.add(debug_agent_frame);
          // init receives the argument map and the uniform number only after the frame has been
          // added to the desktop.
          debug_agent_frame.init(program_arguments, uniform_number_);
          debug_agent_frame.toFront();                   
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
