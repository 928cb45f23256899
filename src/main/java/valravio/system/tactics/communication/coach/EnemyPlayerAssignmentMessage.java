package valravio.system.tactics.communication.coach;

import valravio.system.Command;
import valravio.system.worldmodel.Player;

/**
 * Allows to signal to the Defense-Players whom to pick as opponent
 */
public class EnemyPlayerAssignmentMessage extends HeteroPlayerTypesMessage {

    private static final long serialVersionUID = 7248844738369367281L;
	
    /** Use constant to signal the player to not assign someone. */
    public static final int NOT_ASSIGNED = -1;

    /**
     * Instantiates a new enemy player assignment message.
     */
    public EnemyPlayerAssignmentMessage() {
        super(FreeformMessageIDs.ID_ENEMY_PLAYER_ASSIGNMENT);
    }
    
    /**
     * Method assignEnemy.
     * 
     * @param assignee
     * @param assigned_player
     */
    public void assignEnemy(int assignee, Player assigned_player) {
        if (assigned_player != null) {
            // A null player adds no entry, so the assignee has no change, and getAssignedEnemy
            // returns NOT_ASSIGNED (-1) through getChange.
            addChange(assignee, assigned_player.getUniformNumber());
        }
    }
    
    /**
     * Method getAssignedEnemy.
     * 
     * @param assignee
     * @return int
     */
    public int getAssignedEnemy(int assignee) {
        // The value is the enemy uniform number stored as a change type, so it shares the
        // unum/type encoding and its 6-bit limits.
        return getChange(assignee);
    }
    
    @Override
    public String prettyPrint() {
        return null;
    }

    @Override
    public void writeInto(Command command) {

    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Command o) {
        return 0;
    }
    
}
