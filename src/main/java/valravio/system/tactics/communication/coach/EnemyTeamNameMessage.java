/*
 * Carries the enemy team name as a freeform message. getMessage writes one lookup character for
 * the message type followed by the name as plain text. updateHook recovers the name by dropping
 * that first character from the received string.
 */
package valravio.system.tactics.communication.coach;

import valravio.system.Command;
import valravio.system.tactics.communication.SayCodeLookup;

/**
 * Allows to signal the teamname of the enemy.
 */
public class EnemyTeamNameMessage extends FreeformMessage {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 7049998573795392787L;

    /**
     * Contains the name of the team.
     */
    protected String name_;
    
    /**
     * Creates an EnemyTeamNameMessage.
     */
    public EnemyTeamNameMessage() {
        super(FreeformMessageIDs.ID_ENEMYTEAM_NAME);
    }
    
    public void setName(String name) {
        name_ = name;
    }
    
    public String getName() {
        return name_;
    }
    
    @Override
    public String getMessage() {
        // The type is shifted left by two before the lookup, as in the other messages; for type 2
        // this gives 8.
        message_bytes_[0] = getMessageType() << 2;
        char id = SayCodeLookup.lookup(message_bytes_[0]);
        StringBuilder builder = new StringBuilder();
        builder.append(id);
        builder.append(name_);
        return builder.toString();
    }

    @Override
    public String prettyPrint() {
        return " TODO Auto-generated method stub ";
    }

    @Override
    public void updateHook() {
        // If no message string was set, substring throws, and the name becomes a fixed
        // placeholder.
        try {
            // remove the first char containing message type
            name_ = message_.substring(1);
        } catch (NullPointerException exc) {
            name_ = "hacknullpointer";
        }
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
        // The type character plus the name: "ATH09" gives 6. A name that was never set throws
        // here.
        return name_.length()+1;
    }

}
