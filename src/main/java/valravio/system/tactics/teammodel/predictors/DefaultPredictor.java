package valravio.system.tactics.teammodel.predictors;

import valravio.system.PlayerCommandContainer;
import valravio.system.tactics.teammodel.AgentPredictor;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Default predictor that predicts zero movement for each players and does not command
 * anystuff.
 * 
 *
 */
public class DefaultPredictor extends AgentPredictor {

    
    /**
     * Constructor, only announcing itself.
     */
    public DefaultPredictor() {
        System.out.println("DefaultPredictor");
    }
    
    @Override
    /**
     * Oh btw, doing nothing at all :-)
     */
    public void initialize(String...args) {
        
    }

    @Override
    /**
     * Predict no motion at all.
     */
    public void predictMovement(WorldState world_state, WorldState old_ws,
            Vector2D movement) {
        // Writes into the caller's vector instead of returning one, so the caller's object gets
        // reset to zero every cycle.
        Vector2D.ZERO.writeInto(movement);
    }

    @Override
    /**
     * Same here, no command
     */
    public void predictCommand(WorldState ws, WorldState old_ws,
            PlayerCommandContainer container) {
        // Command 0 is marked illegal so callers do not treat this predictor as having produced a
        // real command.
        container.setIllegalCommand(0);
    }
    
}
