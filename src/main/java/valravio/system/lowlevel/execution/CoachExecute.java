/*
 * Holds a player classification handed in at construction. dummy only prints a fixed marker to
 * standard output.
 */
package valravio.system.lowlevel.execution;

import valravio.highlevel.system.Execution;
import valravio.system.tactics.coach.htplayers.PlayerClassificationInterface;

public class CoachExecute implements Execution {
    
    protected PlayerClassificationInterface player_classification_;
    
    public CoachExecute(PlayerClassificationInterface pc) {
        player_classification_ = pc;
    }

    public void dummy() {
        System.out.println("[E] .");
    }
    
    
}
