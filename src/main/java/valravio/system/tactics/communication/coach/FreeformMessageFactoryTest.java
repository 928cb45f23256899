package valravio.system.tactics.communication.coach;

import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.system.tactics.coach.htplayers.Change;

/**
 * Tests for the freefromMessageFactory.
 */
public class FreeformMessageFactoryTest extends TestCase {

    /**
     * The factory to test.
     */
    protected FreeformMessageFactory factory_;
    
    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    public void setUp() {
        factory_ = new FreeformMessageFactory();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    public void tearDown() {
        factory_ = null;
    }
    
    /**
     * Should test if all built in messages are registered within the factory; not implemented yet.
     */
    public void testIfAllTypesAreRegistered() {
        // TODO: use reflection for this
    }
    
    /**
     * This tests if we will receive the correct message.
     */
    public void testCorrectReturnedMessageType() {
        // The first character is the length prefix and the next one carries type 5 (own player
        // types); the rest are unum/type pairs.
        String message = "vucddpehfngmhiicjlkolg";
        FreeformMessage[] messages = factory_.getMessages(message, 1);
        // Only the type is checked; the decoded changes are only printed.
        assertTrue(messages[0].getMessageType() == 5);
        HeteroPlayerTypesMessage ht = (HeteroPlayerTypesMessage)messages[0];
        ArrayList<Change> changes = ht.getChanges();
        for(Change change : changes) {
            System.out.println(change);
        }
    }
}
