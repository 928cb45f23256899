/*
 * Holds one command line argument value, beside the shared constants for argument names, their
 * defaults and numeric codes. An instance is built either with a default value, making it
 * optional, or with no value, making it required. set() later overwrites the value and marks it as
 * given. isSet() and isOptional() together tell a supplied value from a default and show which
 * arguments are required.
 */
package valravio.system;

public class ProgramArgument {

    /* prama constant's */
    public final static int GAME_SYSTEM_FILE = 0;

    /* Player Type's */
    public static final int PLAYER_TYPE = 0;
    public static final int GOALIE_TYPE = 1;
    public static final int COACH_TYPE = 2;
    public static final int TRAINER_TYPE = 3;
    public static final int EXTERNAL_TRAINER_TYPE = 4;
    public static final int HUMAN_PLAYER_TYPE = 6;
    public static final int HUMAN_GOALIE_TYPE = 7;
    /**
     * Codes are not in declaration order: COLLECT_NEURO_DRIBBLE_DATA takes 5 while the human types
     * take 6 and 7, so a new type needs a code not already used in this group.
     */
    public static final int COLLECT_NEURO_DRIBBLE_DATA = 5;

    /* learning states */
    public static final int LEARNING_OFF  = 0;
    public static final int LEARNING_ON   = 1;
    public static final int LEARN_LEARNING = 2;

    /* coach ports */
    public static final int DEFAULT_COACH_PORT = 6002;

    /* Boolean flags */
    public static final int TRUE = 1;
    /**
     * TRUE and FALSE are int flags; defaults built from FALSE hold the string "0", while the
     * monitor and debug agent defaults below use the text "false".
     */
    public static final int FALSE = 0;

    /* Default values */
    public static final String DEFAULT_PLAYERTYPE = Integer.toString(PLAYER_TYPE);
    public static final String DEFAULT_HOST = "localhost";
    public static final String DEFAULT_PORT = "6000";
    public static final String DEFAULT_LOGLEVEL = Integer.toString(0);
    public static final String DEFAULT_LOGTYPE = Integer.toString(2);
    public static final String DEFAULT_BYTECODED = "0";
    public static final String DEFAULT_VERSION = "14";
    public static final String DEFAULT_TEAMNAME = "ValraVio";
    /**
     * Defaults built from int constants hold their decimal strings, so LEARNING_OFF 0 becomes "0",
     * because argument values are held as strings.
     */
    public static final String DEFAULT_LEARNING = Integer.toString(LEARNING_OFF);
    public static final String DEFAULT_REINIT_WEIGHTS = Integer.toString(FALSE);
    /**
     * With an empty default an optional argument still reports isSet() false, so an empty value
     * alone does not show whether the argument was given.
     */
    public static final String DEFAULT_WS_PATH = "";
    public static final String DEFAULT_FILE_TYPE = Integer.toString(2);
    public static final String DEFAULT_CYCLE = "0";
    public static final String DEFAULT_FORMATION_CONFIG = "data/standard/formations/formation.xml";
    public static final String DEFAULT_ENEMY_TEAMNAME = "enemy";
    public static final String DEFAULT_TARGET_FILE = "";
    public static final String DEFAULT_CONTROLLER_CONFIG = "";
    public static final String DEFAULT_CONTROLLER_ID = "";
    public static final String DEFAULT_CONTROLLER_GAMESYSTEM = "data/game-systems/controller.xml";
    public static final String DEFAULT_CONNECT_AS_MONITOR = "false";
    public static final String DEFAULT_START_DEBUG_AGENT = "false";

    /* parameter names */
    public static final String ARGUMENT_GAMESYSTEM = "game-system";
    /**
     * ARGUMENT_GAMESYSTEM and the debug names below have no DEFAULT_ constant of their own in this
     * class.
     */
    public static final String ARGUMENT_PLAYERTYPE = "playertype";
    public static final String ARGUMENT_HOST = "host";
    public static final String ARGUMENT_PORT = "port";
    public static final String ARGUMENT_LOGLEVEL = "loglevel";
    public static final String ARGUMENT_LOGTYPE = "logtype";
    public static final String ARGUMENT_BYTECODED = "byte-coded";
    public static final String ARGUMENT_VERSION = "version";
    public static final String ARGUMENT_TEAMNAME = "teamname";
    public static final String ARGUMENT_LEARNING = "learning";
    public static final String ARGUMENT_REINIT_WEIGHTS = "reinit-weights";
    public static final String ARGUMENT_WS_PATH = "ws-path";
    public static final String ARGUMENT_FILE_TYPE = "file-type";
    public static final String ARGUMENT_CYCLE = "cycle";
    public static final String ARGUMENT_FORMATION_CONFIG = "formation-config";
    public static final String ARGUMENT_ENEMY_TEAMNAME = "enemy-teamname";
    public static final String ARGUMENT_TARGET_FILE = "target-file";
    public static final String ARGUMENT_CONTROLLER_GAMESYSTEM = "controller-game-system";
    public static final String ARGUMENT_CONTROLLER_CONFIG = "controller-config";
    public static final String ARGUMENT_CONTROLLER_ID = "controller-id";
    public static final String ARGUMENT_CONNECT_AS_MONITOR = "monitor";
    public static final String ARGUMENT_START_DEBUG_AGENT = "debugagent";

    /* Debug parameters */
    public static final String ARGUMENT_DEBUG_NETWORK_LOG = "debug-network-log";
    public static final String ARGUMENT_DEBUG_RCG = "debug-rcg";
    public static final String ARGUMENT_DEBUG_RCL = "debug-rcl";

    /* member variables */
    private String value_;
    /**
     * True only after set(), even when the value passed equals the default.
     */
    private boolean set_;
    /**
     * True for arguments built with a default, false for the no-argument constructor.
     */
    private boolean optional_;

    /**
     * Optional argument: value is the default that getValue() returns until set() is called.
     */
    public ProgramArgument(String value) {
        value_ = value;
        set_ = false;
        optional_ = true;
    }

    /**
     * Required argument: the delegating call sets optional_ to true, so the flag has to be cleared
     * after it.
     */
    public ProgramArgument() {
        this("");
        optional_ = false;
    }

    /**
     * Overwrites any default and marks the argument set; a later call replaces the value again and
     * it stays marked.
     */
    public void set(String value) {
        value_ = value;
        set_ = true;
    }

    public boolean isSet() {
        return set_;
    }

    public boolean isOptional() {
        return optional_;
    }

    /**
     * Returns the default, or the empty string for a required argument, until set() is called.
     */
    public String getValue() {
        return value_;
    }

}
