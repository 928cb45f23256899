/*
 * Runs a round-trip test over a recorded game log read by RCGReader. For each cycle's world state,
 * it encodes a WorldStateMessage, passes it through a FreeformMessageQueue and decodes it with
 * FreeformMessageFactory. It then checks that every decoded own and enemy player lies within 1.2
 * of its recorded position. An IOException while reading the log fails the test.
 */
package valravio.system.tactics.communication.coach;

import java.io.IOException;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class WorldStateMessageTest extends
        TestCase
{
    
    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp()
            throws Exception
    {
        super.setUp();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown()
            throws Exception
    {
        super.tearDown();
    }
    
    public void testWorldState()
    {
        
        try
        {
            // The relative path is resolved against the working directory, so the log must exist
            // there for the test to run.
            RCGReader r = new RCGReader("mytempgames/200906150707/match_4/200906150753-ValraVio_5963_0-vs-DAInamite_3.rcg.gz");
            
            WorldStateMessage sender = new WorldStateMessage();
            FreeformMessageFactory f = new FreeformMessageFactory();
            FreeformMessageQueue m = new FreeformMessageQueue();

            WorldState received_world_state;
            
            int cycle;
            
            for (WorldState ws : r)
            {
                sender.setWorldState(ws);
                
                // The same sender object is queued again each cycle, carrying that cycle's world
                // state.
                m.enqueFreeformMessage(sender);
                
                String message =  m.getCleanedMessage();

                FreeformMessage[] receveived = f.getMessages(message, ws.getCycle());
                
                // Assumes the first decoded message is the world-state message; any other type
                // would throw ClassCastException.
                WorldStateMessage wsm = (WorldStateMessage) receveived[0];
                cycle = ws.getCycle();
                
                // Prints the raw encoded text for one chosen cycle only, to help inspect it.
                if (cycle == 83)
                {
                    System.out.println(message);
                }
                
                received_world_state = wsm.getReceivedWorldState();
                                
                for (Player own : received_world_state.getOwnPlayers())
                {
                    // The decoded player's number is used to look up the recorded player, positive
                    // for own players and negative for enemies, as updateHook assigns them.
                    double distance = ws.getPlayer(own.getAbstraction()).getPosition().distance(own.getPosition());
                    
                    // The 1.2 bound allows for encoding error; the failure text includes the
                    // cycle, the player, the distance and the raw message.
                    assertTrue(
                            "failed in cycle: " + cycle + " player " + own.getAbstraction() + " dist = " + distance + "\n\n" + message, 
                            distance <= 1.2);
                }
                
                for (Player enemy : received_world_state.getEnemyPlayers())
                {
                    double distance = ws.getPlayer(enemy.getAbstraction()).getPosition().distance(enemy.getPosition());
                    
                    assertTrue(
                            "failed in cycle: " + cycle + " player " + enemy.getAbstraction() + " dist = " + distance + "\n\n" + message,
                            distance <= 1.2);
                }                
            }                
        }
        catch (IOException e)
        {
            e.printStackTrace();
            fail();
        }
        
    }
}
