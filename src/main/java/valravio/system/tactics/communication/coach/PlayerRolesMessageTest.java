/*
 * Checks that a role set through addRole reads back with getRole. It also checks that a roles
 * message queued in a FreeformMessageQueue comes out of FreeformMessageFactory.getMessages as
 * exactly one message. testFromMessage only feeds a fixed combined string to the factory and
 * passes unless parsing throws.
 */
package valravio.system.tactics.communication.coach;

import junit.framework.TestCase;

public class PlayerRolesMessageTest extends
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
    
    public void testGetRole()
    {
        FreeformMessageFactory f = new FreeformMessageFactory();
        
        FreeformMessageQueue q = new FreeformMessageQueue();
        
        PlayerRolesMessage roles = new PlayerRolesMessage(true);
        
        roles.addRole(1, PlayerRolesMessage.GOALIE);
        assertEquals(PlayerRolesMessage.GOALIE, roles.getRole(1));

        System.out.println(roles.getMessage());
        
        // The queue combines its messages into one cleaned string, which the factory then splits
        // back into message objects.
        q.enqueFreeformMessage(roles);
        
        String combined_msg = q.getCleanedMessage();
        
        System.out.println(combined_msg);
        
        // The second argument is the cycle; zero is enough here because only the message count is
        // checked.
        FreeformMessage[] received_messages = f.getMessages(combined_msg, 0);
        
        assertEquals(1, received_messages.length);
        
    }
    
    public void testFromMessage()
    {
        String combined_msg = "vucmdhegfdgphricjfkilokiUnKnown09bCbG";
        
        FreeformMessageFactory f = new FreeformMessageFactory();
        
        f.getMessages(combined_msg, 0);
        
    }

}
