package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * Sent in the context of the synchronous mode: after sending all your other
 *  commands, add this one. 
*/

public class SynchModeDone extends Command {

	/**
     * The UID.
     */
    private static final long serialVersionUID = -3514906997995795008L;
    /**
     * The DONE keyword of the command.
     */
    public static final String DONE = "done";
    
    @Override
    public void appendCommand(StringBuilder sb) {
        // Sends only the keyword "done" with no arguments.
        this.createCommand(sb, DONE);
    }
    
    @Override
    public String getTypeString() {
        return DONE;
    }

    @Override
    public boolean isExecutable(Player player, Ball ball, PlayMode playMode,
    		ServerParameters parameters) {
        // Executable only when the server parameters report synchronous mode, so it is never sent
        // otherwise.
        return parameters.getSynchMode();
    }

    @Override
    public String toString() {
        return this.createCommand(DONE);
    }

    @Override
    public void writeInto(Command c) {
        //nothing to do here
    }

    @Override
    public int compareTo(Command arg0) {
        // Stateless, so all instances compare equal.
        return 0;
    }

}
