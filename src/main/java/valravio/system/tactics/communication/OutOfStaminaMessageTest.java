package valravio.system.tactics.communication;

import junit.framework.TestCase;

/**
* Tests the encoding of the OutOfStaminaMessage.
*/
public class OutOfStaminaMessageTest extends TestCase {

    private OutOfStaminaMessage outOfStaminaMessage = null;
    
    /**
    * Method: OutOfStaminaMessageTest(String name).
    */
    public OutOfStaminaMessageTest(String name) {
        super(name);
    }
    
    /**
     * Method: protected void setUp() throws Exception.
     */
    protected void setUp() throws Exception {
        super.setUp();
        outOfStaminaMessage = new OutOfStaminaMessage();
    }
    
    /**
     * Method: protected void tearDown() throws Exception.
     */
    protected void tearDown() throws Exception {
        outOfStaminaMessage = null;
        super.tearDown();
    }
    
    /**
     * Method: public void testGetMessage().
     */
    public void testGetMessage() {
        // The expected string follows from type 6 in byte 0 and zeros in the remaining bytes;
        // changing the type id or the byte count breaks this literal.
        String expectedReturn = "\"?aaaaaaaaa\"";
        // A fresh message is used, so the remaining bytes are still at their initial values.
        String actualReturn = outOfStaminaMessage.getMessage();
        assertEquals("return value", expectedReturn, actualReturn);
    }
    
}
