package valravio.system.tactics.communication.coach;

import java.util.PriorityQueue;
import java.util.Queue;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.communication.SayCodeLookup;

/**
 * Contains FreeformMesages.
 */
public class FreeformMessageQueue implements SingleInstance {

    /**
     * Contains the messages which should be sent.
     */
    protected Queue<FreeformMessage> freeform_messages_;
    
    /**
     * Creates a new FreeformMessageQueue.
     */
    public FreeformMessageQueue() {
        // The ordering depends on each message's compareTo, which returns 0 in the shown messages,
        // so the sending order among them is not defined.
        freeform_messages_ = new PriorityQueue<FreeformMessage>();
    }
    
    /**
     * Method enqueFreeformMessage.
     * 
     * @param message
     */
    public void enqueFreeformMessage(FreeformMessage message) {
        // remove the messages which are not necessary anymore
        freeform_messages_.removeIf(element -> element.getMessageType() == message.getMessageType());
        freeform_messages_.add(message);
    }

    /**
     * This method allows to fetch all enqued messages as one big freeform string.
     * 
     * @return String
     *            the freeform command
     */
    public String getMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("(freeform \"");
        int total_length = 0;
        while (!freeform_messages_.isEmpty()   && 
                total_length + freeform_messages_.peek().getMessageLength() + 1
                    <= FreeformMessage.MAX_MESSAGE_LENGTH) {
            total_length += appendNextMessage(builder);
        }
        builder.append("\")");
        return builder.toString();
    }
    
    /**
     * All freeform messages start wrapped in " signs. This method returns
     * the content between them.
     * 
     * @return
     */
    public String getCleanedMessage() {
        String message = getMessage();
        // Keeps only what lies between the first and last quote; names containing quotes would
        // upset this.
        return message.substring(message.indexOf("\"")+1, message.lastIndexOf("\""));
    }

    /**
     * Method appendNextMessage.
     * 
     * @param builder
     *            The builder
     *            
     * @return int The length of the current message
     */
    protected int appendNextMessage(StringBuilder builder) {
        FreeformMessage next = freeform_messages_.poll();
        
        // Returning more than the limit ends the loop in getMessage.
        if(next == null) return FreeformMessage.MAX_MESSAGE_LENGTH + 1;
        
        // Append the message length, if necessary
        if(next.hasVariableLength()){
            // The prefix is a single code character, so the length must fit in 6 bits (at most
            // 63).
            builder.append(SayCodeLookup.lookup(next.getMessageLength()));
        } else {
            builder.append(SayCodeLookup.lookup(0));
        }
        
        // Append the actual content
        builder.append(next.getMessage());
        
        // Return the number of appended characters
        return next.getMessageLength() + 1;
    }
    
    /**
     * Method isEmpty.
     * 
     * @return boolean
     *            Returns true if there is no message enqued yet.
     */
    public boolean isEmpty() {
        return freeform_messages_.isEmpty();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see valravio.system.SingleInstance#init(valravio.system.SingleInstanceStorage)
     */
    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
    }
        
}
