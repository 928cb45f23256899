/*
 * At one fixed cycle, turns a constant encoded string into coach messages with
 * FreeformMessageFactory. It treats the first message as a world state message and draws every own
 * and enemy player from the world state it carries, in red and blue. On every other cycle it draws
 * nothing, and the world state is rebuilt on each draw call at that cycle.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.communication.coach.FreeformMessage;
import valravio.system.tactics.communication.coach.FreeformMessageFactory;
import valravio.system.tactics.communication.coach.WorldStateMessage;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class WorldStateMessageVisualisation extends SingleInstanceStorageVisualisation {
	
    public WorldStateMessageVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
        super(game_panel, single_instance_storage, 0, false);
    }

    @Override
    public void draw(Graphics graphics) {
    	// The string and the cycle number are passed to the factory exactly as given; the cycle
    	// checked here and the cycle passed to the factory are the same value.
    	if (getCycle() == 1369) {
    		FreeformMessageFactory factory = new FreeformMessageFactory();
    		FreeformMessage[] messages = factory.getMessages("ayvZYefJNe2nXfOMBds (dfE8bj>+hsAIfZv+hCigqF+pq_/FpT)0E_3)vguFuYF*t_xHteOdqzl.pYHKnYJtnNBYkm_>k", 1369);
    		// The first message must be a WorldStateMessage; otherwise the cast throws a
    		// ClassCastException, and an empty array makes the index fail.
    		WorldStateMessage message = (WorldStateMessage) messages[0];
    		
    		WorldState world_state = message.getReceivedWorldState();
    		
    		for (Player own : world_state.getOwnPlayers()) {
    			// The two false flags and the zero take the places that WorldStateVisualisation
    			// fills with the head-direction setting, the fill setting and the player age.
    			getPanel().paintPlayer(
    					graphics, 
    					own, 
    					getServerParameters().getMaxKickDistance(own.getPlayerType()), 
    					Color.RED, 
    					Color.BLACK, 
    					false, 
    					false,
    					0, 
    					getPlayerText(own));
    		}
    		
    		for (Player enemy : world_state.getEnemyPlayers()) {
    			getPanel().paintPlayer(
    					graphics, 
    					enemy, 
    					getServerParameters().getMaxKickDistance(enemy.getPlayerType()), 
    					Color.BLUE, 
    					Color.BLACK, 
    					false, 
    					false,
    					0, 
    					getPlayerText(enemy));
    		}
    	}
    }
}
