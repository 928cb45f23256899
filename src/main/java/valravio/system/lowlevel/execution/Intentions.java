package valravio.system.lowlevel.execution;

/**
 * Intentions.<p>
 *
 *
 */
public class Intentions {

    /**
     * Constants for different intentions.
     */
    public final static int UNSPECIFIED = 0;
    public final static int FIND_BALL = 1;
    public final static int INTERCEPT_BALL = 2;
    public final static int INTERCEPT_PLAYER = 14;
    public final static int INTERCEPT_CLOSE = 25;
    public final static int DIRECT_PASS = 26;
    public final static int RUNNING_PASS = 38;
    public final static int HANDSHAKE_PASS = 50;
    public final static int DEFENSE_MAPPING = 51;
    public final static int POSITION_SLOW = 52;
    public final static int POSITION_FAST = 53;
    public final static int WATCH_BALL = 54;
    public final static int WAIT_WITH_BALL = 55;
    public final static int POSITION_DEFEND = 56;

    /**
     * Checks if intention is intercept a certain player.
     * @param intention intention ID
     * @return is an intercept intention
     */
    public static boolean isInterceptPlayer( final int intention ) {
        // Values 3..25 except 14 count as intercept-player intentions.
        if ( ( intention > INTERCEPT_BALL ) && ( intention <= INTERCEPT_CLOSE ) && ( intention != INTERCEPT_PLAYER ) ) {
            return true;
        }
        return false;
    }

    /**
     * Returns abstraction of intercepted player for given intention. Works only if {@link #isInterceptPlayer(int)} is true.
     * @param intention intention ID
     * @return abstraction of intercepted player
     */
    public static int getInterceptedAbstraction( final int intention ) {
        // Subtracts 14, so e.g. 15 gives 1; values 3..13 give negative results.
        return intention - INTERCEPT_PLAYER;
    }

    /**
     * Checks if intention is a direct pass.
     * @param intention intention ID
     * @return is a direct pass
     */
    public static boolean isDirectPass( final int intention ) {
        // 27..37 are direct passes to targets 1..11; 26 itself (target 0) is excluded.
        if ( ( intention > DIRECT_PASS ) && ( intention <= ( DIRECT_PASS + 11 ) ) ) {
            return true;
        }
        return false;
    }

    /**
     * Returns target player if intention is a direct pass. Works only if {@link #isDirectPass(int)} is true.
     * @param intention intention ID
     * @return target player
     */
    public static int getDirectPassTarget( final int intention ) {
        return intention - DIRECT_PASS;
    }

    /**
     * Returns intention of given target player. Result will be undefined if the target player is neither a teammate
     * nor the player itself.
     * @param target_abstraction abstraction of target player
     * @return intention number for specified target player
     */
    public static int getDirectPassIntention( final int target_abstraction ) {
        // Targets 1..11 give 27..37; other targets give values outside the direct-pass range.
        return DIRECT_PASS + target_abstraction;
    }

    /**
     * Checks if intention is a running pass.
     * @param intention intention ID
     * @return is a running pass
     */
    public static boolean isRunningPass( final int intention ) {
        // 39..49 are running passes to targets 1..11.
        if ( ( intention > RUNNING_PASS ) && ( intention <= ( RUNNING_PASS + 11 ) ) ) {
            return true;
        }
        return false;
    }

    /**
     * Returns intention of given target player. Result will be undefined if the target player is neither a teammate
     * nor the player itself.
     * @param target_abstraction abstraction of target player
     * @return intention number for specified target player
     */
    public static int getRunningPassIntention( final int target_abstraction ) {
        return RUNNING_PASS + target_abstraction;
    }

    /**
     * Returns target player if intention is a running pass. Works only if {@link #isRunningPass(int)} is true.
     * @param intention intention ID
     * @return target player
     */
    public static int getRunningPassTarget( final int intention ) {
        return intention - RUNNING_PASS;
    }

    /**
     * Returns intention of to intercept the given player
     * @param abstraction player's abstraction
     * @return intention
     */
    public static int getInterceptPlayerIntention( final int abstraction ) {
        // The sign is kept, so abstraction 5 gives 19 and -5 gives 9.
        return INTERCEPT_PLAYER + abstraction;
    }
}
