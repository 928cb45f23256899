/*
 * Round-trip tests for the freeform channel. Messages are built, enqueued in a
 * FreeformMessageQueue, flattened with getCleanedMessage, decoded again by FreeformMessageFactory,
 * and their fields compared with what was set. Two tests decode fixed received strings instead.
 * The world state test, whose name starts with "xx" so JUnit 3 does not pick it up, replays a
 * recorded game log and prints how far the decoded ball position lies from the real one.
 */
package valravio.system.tactics.communication.coach;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.tactics.coach.htplayers.Change;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Testcases for the queue
 */
public class FreeformMessageQueueTest extends TestCase {

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testEnqueFreeformMessage() {
        FreeformMessageQueue queue = new FreeformMessageQueue();
        FreeformMessageFactory factory = new FreeformMessageFactory();
        
        HeteroPlayerTypesMessage ehptm = new HeteroPlayerTypesMessage(FreeformMessageIDs.ID_ENEMY_HETERO_PLAYER_TYPES);
        
        // The same list is reused below; setChanges copies its entries with addAll, so ehptm keeps
        // the three changes added so far.
        ArrayList<Change> changes = new ArrayList<Change>();
        changes.add(new Change(1,1));
        changes.add(new Change(2,2));
        changes.add(new Change(3,3));
        ehptm.setChanges(changes);
        
        EnemyTeamNameMessage etnm = new EnemyTeamNameMessage();
        etnm.setName("ATH09");
        
        HeteroPlayerTypesMessage own_hptm = new HeteroPlayerTypesMessage(FreeformMessageIDs.ID_OWN_HETERO_PLAYER_TYPES);
        // After these adds the list holds six changes, so own_hptm gets unums 1 to 6 and an
        // encoded length of 2*6+1 = 13.
        changes.add(new Change(4,4));
        changes.add(new Change(5,5));
        changes.add(new Change(6,6));
        own_hptm.setChanges(changes);
        
        
        EnemyPlayerAssignmentMessage enemy_player_assignment_message = new EnemyPlayerAssignmentMessage();
        Player player = new Player();
        player.setAbstraction(-3);
        player.setPosition(Vector2D.DOWN);
        player.setVelocity(Vector2D.RIGHT);
        
        // Adds a change keyed by assignee 4 whose value is the player's uniform number; a null
        // player would add nothing.
        enemy_player_assignment_message.assignEnemy(4, player);
        
        GoalKickPositionMessage gkpm = new GoalKickPositionMessage();
        // Fits the setter's assert that the id is at most 63.
        gkpm.setID(3);
        
        PlayerRolesMessage roles = new PlayerRolesMessage(false);
        roles.addRole(-1,1);
        
        // Enqueuing removes earlier messages of the same type first; the first five messages have
        // types 4, 2, 5, 3 and 1, so none of them replaces another.
        queue.enqueFreeformMessage(ehptm);
        queue.enqueFreeformMessage(etnm);
        queue.enqueFreeformMessage(own_hptm);
        queue.enqueFreeformMessage(enemy_player_assignment_message);
        queue.enqueFreeformMessage(gkpm);
        queue.enqueFreeformMessage(roles);

        System.out.println(roles.getMessage());

        // getMessage polls messages off the queue while the running total, each length plus one
        // prefix character, stays within 128. getCleanedMessage then strips everything outside the
        // quotes, leaving just the packed messages.
        String sent_message = queue.getCleanedMessage();
        System.out.println(sent_message);
        // The factory splits the string using each length prefix; a prefix of 0 makes it take the
        // length from the registered template.
        FreeformMessage[] messages = factory.getMessages(sent_message, 1);
        
        // Messages are matched by type rather than by position, because the priority queue's
        // compareTo returns 0 for these messages and so fixes no order.
        for(int i = 0; i < messages.length; i++) {
            FreeformMessage message = messages[i];
            if(message instanceof HeteroPlayerTypesMessage) {
                HeteroPlayerTypesMessage recv =  (HeteroPlayerTypesMessage)message;
                // Only the own-team message is checked; its first three changes must be unums 1, 2
                // and 3 out of the six.
                if(recv.getMessageType() == FreeformMessageIDs.ID_OWN_HETERO_PLAYER_TYPES) {
                    assertEquals(1, recv.getChanges().get(0).getUnum());
                    assertEquals(2, recv.getChanges().get(1).getUnum());
                    assertEquals(3, recv.getChanges().get(2).getUnum());
                }
            } else if(message instanceof EnemyTeamNameMessage) {
                EnemyTeamNameMessage recv = (EnemyTeamNameMessage)message;
                // The decoder drops the type character, so the name must come back unchanged.
                assertEquals("ATH09", recv.getName());
            } else if(message instanceof GoalKickPositionMessage) {
                GoalKickPositionMessage recv = (GoalKickPositionMessage)message;
                assertEquals(3, recv.getID());
            }
        }
    }

    public void xxtestWorldState(){
        try {
            RCGReader reader = new RCGReader("data/component-test/calculation/ptanalyzer/200904071540-Monitor_5286_0-vs-FCPortugal_2.rcg.gz");

            FreeformMessageQueue queue = new FreeformMessageQueue();
            FreeformMessageFactory factory = new FreeformMessageFactory();
            WorldStateMessage message = new WorldStateMessage();
            for(WorldState state : reader){
                // Log entries that read as null are skipped.
                if (state == null) continue;
                message.setWorldState(state);
                // The same message object is enqueued again each round, replacing any earlier
                // copy; getCleanedMessage drains it before the next state.
                queue.enqueFreeformMessage(message);
                String sent_message = queue.getCleanedMessage();
                FreeformMessage[] messages = factory.getMessages(sent_message, 1);
                WorldState recv = ((WorldStateMessage)messages[0]).getReceivedWorldState();

                SafeVector2D received_ball_pos = recv.getBall().getPosition();

                SafeVector2D real_ball_pos = state.getBall().getPosition();

                System.out.println("--------------------------");
                System.out.println(real_ball_pos);
                System.out.println(received_ball_pos);

                // The distance is only printed, never asserted, so encoding error does not fail
                // the test.
                double ball_dist = real_ball_pos.distance(received_ball_pos);                
                System.out.println(ball_dist);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void testReceivedPlayerTypesMessage(){
        String received_messages = "vucfdlejfkgihpidjgkclb";

        FreeformMessageFactory factory = new FreeformMessageFactory();

        // The string overload strips surrounding quotes only if both ends have them; this input
        // has none.
        FreeformMessage[] received = factory.getMessages(received_messages, 0);
        // The whole string must decode as exactly one message.
        assertEquals(1, received.length);

        HeteroPlayerTypesMessage player_types_message = (HeteroPlayerTypesMessage)received[0];
    }

    public void testReceivedWorldStateMessage(){
        String received_messages = "ay1LZuQpihIMUl8SUl6FUlKZUlHH7p<o5rhF5r8Ritmejt(MTubhEOZwTAjmTA+aTAl0SAB)exxQFz<xexF7JvL.Eyl(Jv";

        FreeformMessageFactory factory = new FreeformMessageFactory();

        FreeformMessage[] received = factory.getMessages(received_messages, 0);
        assertEquals(1, received.length);

        WorldStateMessage world_state_message = (WorldStateMessage)received[0];
        WorldState state = world_state_message.getReceivedWorldState();

        System.out.println("----------------------------------------------------");

        System.out.println(state.getBall().getPosition());

        // Prints positions for indices 1 to 11 and then -1 to -11; nothing is asserted.
        for(int i = 1; i <= 11; ++i){
            System.out.println(state.getPlayer(i).getPosition());
        }

        for(int i = 1; i <= 11; ++i){
            System.out.println(state.getPlayer(-i).getPosition());
        }


        System.out.println("----------------------------------------------------");
    }

}
