/*
 * Writes world states to a game log file in one of two formats. Call init first to write the
 * header and the parameter blocks, then handleWorldState once per cycle, then finish to close the
 * stream.
 */
package valravio.system.toolkit;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

public class RCGWriter implements valravio.highlevel.system.WorldStateSerializer {

    public final static int RCG_V4 = 4;
    public final static int RCG_V5 = 5;
    
    /** RCG file headers */
    private final static String RCG_V4_HEADER = "ULG4\n";
    private final static String RCG_V5_HEADER = "ULG5\n";
    
    private int version_;

    private ServerParameters parameters_;
    
    private PrintStream output_;

    public RCGWriter(int version, ServerParameters parameters, String filename) {
        try {
            // If the file cannot be opened, only an error is printed; output_, version_ and
            // parameters_ stay unset, so later calls would throw NullPointerException.
            output_ = new PrintStream(new FileOutputStream(filename));
            version_ = version;
            parameters_ = parameters;        
        } catch (FileNotFoundException e) {
            System.err.println(String.format("RCGWriter: Could not open file %s for writing.", filename));
        }
    }

    public void finish() {
        output_.close();
    }

    public void handleWorldState(int state, Object ws) {
        // Cycle 0 is never written.
        if (state == 0) {
            return;
        }
        WorldState world_state = (WorldState)ws;
        WorldStateSerializer.appendWorldState(world_state, state, output_, version_ == RCG_V5, parameters_);
    }

    public void init() {
        // Any version other than RCG_V4 gets the V5 header, while states use the V5 layout only
        // when the version equals RCG_V5.
        output_.append(version_ == RCG_V4 ? RCG_V4_HEADER : RCG_V5_HEADER);
        new ParameterSerializer().appendParameters(parameters_, output_);
    }

}
