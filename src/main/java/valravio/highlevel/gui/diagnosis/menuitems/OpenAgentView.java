/*
 * Menu entry that declares the rcl, rcg and per-player log resources it needs and opens an
 * AgentViewFrame for one player. Its success task opens a reader on the rcg file and makes sure a
 * desktop exists for the entry. It then builds a map of program arguments naming the game system
 * file, the player's network log, the team name and the connection settings. Finally it adds,
 * initialises and raises the frame. An IOException while opening the reader is reported on stderr,
 * and no frame is opened.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import valravio.highlevel.gui.AgentViewFrame;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.gui.diagnosis.ContextDesktopPane;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;
import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.system.ValraVioInitialisationException;
import valravio.system.ProgramArgument;

/** A menu entry that opens an agent's view. */
public class OpenAgentView
    extends OpenDiagnosisElement
{
    private static final long serialVersionUID = -4506616683086679914L;
    
    /**
     * Used in the menu label and in the log resource name; for example, 5 gives "log_unum_5".
     */
    private int uniform_number_;

    public OpenAgentView(DiagnosisWindow                         diagnosis_window,
                         OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy,
                         int                                     uniform_number)
    {
        super(diagnosis_window, 
              entry_fetch_strategy, 
              "View of Agent "+uniform_number);
        uniform_number_ = uniform_number;
        
        addRequiredResource("rcl");
        addRequiredResource("rcg");
        addRequiredResource("log_unum_" + uniform_number_);
        
    }

    
    protected CallbackTask getNewSuccessTask()
    {
        return new CallbackTask()
        {
            public void execute()
            throws ValraVioInitialisationException
            {        
                File rcg = (File)entry_.getResource("rcg");
                ServerReaderHandler server_reader_handler;
                try {
                    server_reader_handler = new ServerReaderHandler(rcg.getAbsolutePath(), false);

                    // A desktop is added only for an entry that has none, so later openings for
                    // the same entry reuse it.
                    if (!diagnosis_window_.isAvailableDesktop(entry_)) {
                        diagnosis_window_.addDesktop(entry_, 0, 6000);
                    }
                    ContextDesktopPane desktop = diagnosis_window_.getDesktop(entry_);
                    diagnosis_window_.setCursor(last_cursor_);
                    
                    // Each value is given as a string wrapped in ProgramArgument and keyed by
                    // option name.
                    HashMap<String, ProgramArgument> program_arguments = new HashMap<String, ProgramArgument>();

                    program_arguments.put("game-system",       new ProgramArgument("data/game-systems/graz09.xml"));
                    program_arguments.put("playertype",        new ProgramArgument("0"));
                    
                    // The player's log resource is expected to be a File; its absolute path
                    // becomes the debug-network-log argument.
                    File network_logfile = (File)entry_.getResource("log_unum_" + uniform_number_);
                    program_arguments.put("debug-network-log", new ProgramArgument(network_logfile.getAbsolutePath()));
                    
                    program_arguments.put("loglevel",          new ProgramArgument("0"));
                    program_arguments.put("logtype",           new ProgramArgument("2"));
                    // The team name comes from the entry's "valravio_teamname" meta attribute.
                    program_arguments.put("teamname",          new ProgramArgument(entry_.getMetaInfo().getAttribute("valravio_teamname")));

                    program_arguments.put("version",           new ProgramArgument("12.0"));
                    program_arguments.put("host",              new ProgramArgument("localhost"));
                    program_arguments.put("port",              new ProgramArgument("6000"));
                    program_arguments.put("monitor",           new ProgramArgument("false"));

                        // create agent view frame
                        AgentViewFrame view_agent_frame = new AgentViewFrame(server_reader_handler, 6000);
                        // The frame is registered with the window and the scroll panel, so later
                        // cycle changes reach it.
                        view_agent_frame.registerDiagnosisWindow(diagnosis_window_);
                        view_agent_frame.registerAdjustmentListener(diagnosis_window_.getScrollPanel());

                        desktop            .add(view_agent_frame);
                        // init runs only after the frame is on the desktop and receives the
                        // argument map together with the uniform number.
                        view_agent_frame                .init(program_arguments, uniform_number_);
                        view_agent_frame                .toFront();
                   
                } catch (IOException exc) {
                    System.err.println("Error: Could not read player logging from RCG.");
                    exc.printStackTrace();
                }
            }
        };
    }
}
