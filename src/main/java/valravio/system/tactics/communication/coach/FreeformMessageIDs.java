package valravio.system.tactics.communication.coach;

/**
 * Helper interface, that will contain all IDs for the freeform messages in one place.
 * This is needed to register these messages in the freeform factory and allow the recieving agent
 * to process the messages correctly.
 */
public interface FreeformMessageIDs {

    /**
     * Contains the id for a combined tactical message.
     */
    public static final int ID_COMBINED_TACTICAL_MSG = 0;
    
    /**
     * Contains the id to send to the players to signal them where the place the ball on a goalkick.
     */
    public static final int ID_GOALKICK_POSITIONS = 1;
    
    /**
     * Contains the id to send to the players to initial broadcast the enemy team name.
     */
    public static final int ID_ENEMYTEAM_NAME = 2;
    
    /**
     * Contains the id to send to the players to let them know who to assign as an opponent.
     */
    public static final int ID_ENEMY_PLAYER_ASSIGNMENT = 3;
    
    /**
     * Contains the id for the heterogeneous player types of the enemy team.
     */
    public static final int ID_ENEMY_HETERO_PLAYER_TYPES = 4;
    
    /**
     * Contains the id for the heterogeneous player types of our team.
     */
    public static final int ID_OWN_HETERO_PLAYER_TYPES  = 5;
    
    /**
     * Contains the id used for the world state message to broadcast from the coach.
     */
    public static final int ID_WORLDSTATE = 6;

    /**
     * Contains the enemy roles to broadcast to the players.
     */
    public static final int ID_ENEMY_PLAYERROLES = 7;

    /**
     * Contains the own roles to broadcast to the players.
     */
    public static final int ID_OWN_PLAYERROLES = 8;

    /**
     * The number of defined ids.
     */
    public static final int NUM_IDS = 9;
    
}
