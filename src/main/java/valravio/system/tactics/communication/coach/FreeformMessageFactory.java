package valravio.system.tactics.communication.coach;

import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.tactics.communication.Message;
import valravio.system.tactics.communication.SayCodeLookup;

/**
 * Creates a new FreeformMessage depending on its ID.
 */
public class FreeformMessageFactory {

    /**
     * Contains for each message an Object.
     */
    protected HashMap<Integer, FreeformMessage> messages_;
    
    /**
     * Creates a new FreeformMessageFactory.
     */
    public FreeformMessageFactory() {    
        // construct look up table
        messages_ = new HashMap<Integer, FreeformMessage>();
        
        // add the message templates
        registerMessage(new EnemyTeamNameMessage());
        // Only one template is kept per type, and the factory returns that same shared object, so
        // each decode overwrites the previous result of the same type.
        registerMessage(new GoalKickPositionMessage());
        registerMessage(new EnemyPlayerAssignmentMessage());
        // The two player type IDs share a class but get separate templates, because registration
        // is keyed by type ID.
        registerMessage(new HeteroPlayerTypesMessage(FreeformMessageIDs.ID_ENEMY_HETERO_PLAYER_TYPES));
        registerMessage(new HeteroPlayerTypesMessage(FreeformMessageIDs.ID_OWN_HETERO_PLAYER_TYPES));
        registerMessage(new WorldStateMessage());
        registerMessage(new PlayerRolesMessage(true));
        registerMessage(new PlayerRolesMessage(false));
    }
    
    /**
     * Decodes each of the given messages with its registered template.
     * @param messages
     * @return FreeformMessage[]
     */
    public FreeformMessage[] getMessages(String[] messages, int cycle) {
        FreeformMessage[] ret = new FreeformMessage[messages.length];
        for(int index = 0; index < messages.length; index++) {
            String message = messages[index];
            int id = Message.decodeID(message);
            if(!messages_.containsKey(id)) {
                throw new IllegalArgumentException("Message with id: "+id+" is not registered!");
            }
            FreeformMessage m = messages_.get(id);
            m.update(message, cycle);
            ret[index] = m;
        }
        
        return ret;
    }
    
    public FreeformMessage[] getMessages(String message, int cycle) {
        ArrayList<String> messages = new ArrayList<String>();
        // remove the "" chars at begin and end
        if(message.startsWith("\"") && message.endsWith("\"")) {
            // Strips the quotes that FreeformMessageQueue.getMessage puts around the payload.
            message = message.substring(1, message.length()-1);
        }
        int curr_index = 0;
        while(curr_index <= message.length()-1){
            // determine if the message has a known fixed size or is not known
            int len = SayCodeLookup.lookup(message.charAt(curr_index));                
            if(len == 0){
                // no length given, so take it from the registered message
                int id = Message.decodeID(message.charAt(curr_index+1));
                if(!messages_.containsKey(id)) {
                    throw new IllegalArgumentException("Message with id: "+id+" is not registered!");
                }
                FreeformMessage m = messages_.get(id);
                len = m.getMessageLength();
            }
            // A length running past the end of the string throws StringIndexOutOfBoundsException.
            String real_message = message.substring(curr_index+1, (curr_index+1)+len);
            messages.add(real_message);
            curr_index += len + 1;
        }
        return this.getMessages(messages.toArray(new String[messages.size()]), cycle);
    }
    
    /**
     * Method registerMessage.
     * @param message
     */
    protected void registerMessage(FreeformMessage message) {
        int id = message.getMessageType();
        // A duplicate ID keeps the first template and ignores the later one.
        if(!messages_.containsKey(id)) {
            messages_.put(id, message);
        }
    }
    
}
