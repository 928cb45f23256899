package valravio.system.tactics.communication.coach;

import valravio.system.Command;

/**
 * Allows to signal the goalkeeper to choose a number depending on the
 * position he should place the ball on a goalkick.
 */
public class GoalKickPositionMessage extends FreeformMessage {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -2712871646471222867L;
    
    /**
     * Contains the selected id.
     */
    protected int goalkick_id_;
    
    /**
     * Creates a new goalkick position message.
     */
    public GoalKickPositionMessage() {
        super(FreeformMessageIDs.ID_GOALKICK_POSITIONS);
    }
    
    public void setID(int id) {
        // The limit matches the 6-bit encoding; with assertions disabled, larger ids are silently
        // truncated.
        assert id <= 63;
        goalkick_id_ = id;
    }
    
    public int getID() {
        return goalkick_id_;
    }
    
    @Override
    public String getMessage() {
        message_bytes_[0] = getMessageType() << 2;
        message_bytes_[1] = goalkick_id_;
        return toMessage(message_bytes_);
    }
    
    /**
     * Method getCleanMessage.
     * Returns the encoded message.
     * 
     * @return String
     */
    public String getCleanMessage() {
        message_bytes_[0] = getMessageType() << 2;
        message_bytes_[1] = goalkick_id_;
        // toMessage yields only getMessageLength() characters, which is 2 here, so the whole
        // encoded text is returned.
        return toMessage(message_bytes_);
    }
    
    @Override
    public String prettyPrint() {
        StringBuilder builder = new StringBuilder();
        builder.append("GoalKickID = ");
        builder.append(goalkick_id_);
        return builder.toString();
    }

    @Override
    public void updateHook() {
        // Byte 0 holds the type and byte 1 the payload, matching getMessage.
        goalkick_id_ = message_bytes_[1];
    }

    @Override
    public void writeInto(Command command) {
    }

    @Override
    public int compareTo(Command arg0) {
        return 0;
    }

    @Override
    protected int getMessageLength() {
        // one byte for the id, one for the payload
        return 2;
    }

}
