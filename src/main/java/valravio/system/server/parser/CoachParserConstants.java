/*
 * Declares the token kinds the coach-message lexer emits for server replies, referee play modes
 * and global-view objects. The table at the end turns a kind back into its text for error
 * messages. Kinds are indexes into that table, so numbering and table order must change together.
 * Several names, such as CLANG, HEAR and PLAY_ON, also exist in the other constant sets with
 * different values.
 */
package valravio.system.server.parser;

public interface CoachParserConstants {
    public int EOF = 0;
    /**
     * Kinds 1 to 3 are tab, newline and carriage return, which are not named; the space is a real
     * token here (SEP), not skipped.
     */
    public int OK = 4;
    public int ERROR = 5;
    public int INIT = 6;
    public int CLANG = 7;
    public int WARNING = 8;
    public int CHANGE_PLAYER_TYPE = 9;
    public int SCORE = 10;
    public int RECONNECT = 11;
    public int LOOK = 12;
    public int SEE_GLOBAL = 13;
    public int SERVER_PARAM = 14;
    public int PLAYER_PARAM = 15;
    public int PLAYER_TYPE = 16;
    public int HEAR = 17;
    public int EYE = 18;
    public int ON = 19;
    public int OFF = 20;
    public int TEAM_NAMES = 21;
    public int TEAM = 22;
    public int MOVE = 23;
    public int CHANGE_MODE = 24;
    public int COMPRESSION = 25;
    public int CHECK_BALL = 26;
    public int EAR = 27;
    public int SAY = 28;
    public int START = 29;
    public int RECOVER = 30;
    /**
     * LEFT, RIGHT, PLAYER, BALL, KICK, TACKLE and FOUL match one-letter words ("l", "r", "p", "b",
     * "k", "t", "f"), so longer words starting with these letters rely on the lexer preferring the
     * longest match.
     */
    public int LEFT = 31;
    public int RIGHT = 32;
    public int PLAYER = 33;
    /**
     * GOAL and REFEREE are patterns, not literals, so they can match more than one spelling.
     */
    public int GOAL = 34;
    public int REFEREE = 35;
    public int OLCOACHR = 36;
    public int OLCOACHL = 37;
    public int SELF = 38;
    public int BALL = 39;
    public int KICK = 40;
    public int TACKLE = 41;
    public int FOUL = 42;
    public int GOALIE = 43;
    public int BEFORE_KICK_OFF = 44;
    public int TIME_OVER = 45;
    public int KICK_OFF_L = 46;
    public int KICK_OFF_R = 47;
    public int KICK_IN_L = 48;
    public int KICK_IN_R = 49;
    /**
     * The left/right order varies across pairs (corner, goal and free kick list R first, kick-off
     * and kick-in list L first), so never derive one side's kind from the other by adding or
     * subtracting one.
     */
    public int CORNER_KICK_R = 50;
    public int CORNER_KICK_L = 51;
    public int GOAL_KICK_R = 52;
    public int GOAL_KICK_L = 53;
    public int FREE_KICK_R = 54;
    public int FREE_KICK_L = 55;
    public int INDIRECT_FREE_KICK_L = 56;
    public int INDIRECT_FREE_KICK_R = 57;
    public int FREE_KICK_FAULT_L = 58;
    public int FREE_KICK_FAULT_R = 59;
    public int BACKPASS_L = 60;
    public int BACKPASS_R = 61;
    public int PLAY_ON = 62;
    public int PLAY_OFF = 63;
    public int QUIT = 64;
    public int OFFSIDE_R = 65;
    public int OFFSIDE_L = 66;
    public int HALF_TIME = 67;
    public int TIME_UP = 68;
    public int TIME_UP_WITHOUT_A_TEAM = 69;
    public int TIME_EXTENDED = 70;
    public int FOUL_R = 71;
    public int FOUL_L = 72;
    /**
     * Goal and card modes are patterns, shown in angle brackets, because the server text for them
     * carries extra parts.
     */
    public int GOAL_R = 73;
    public int GOAL_L = 74;
    public int DROP_BALL = 75;
    public int GOALIE_CATCH_BALL_L = 76;
    public int GOALIE_CATCH_BALL_R = 77;
    public int PENALTY_SETUP_L = 78;
    public int PENALTY_SETUP_R = 79;
    public int PENALTY_READY_L = 80;
    public int PENALTY_READY_R = 81;
    public int PENALTY_TAKEN_L = 82;
    public int PENALTY_TAKEN_R = 83;
    public int PENALTY_MISS_L = 84;
    public int PENALTY_MISS_R = 85;
    public int PENALTY_SCORE_L = 86;
    public int PENALTY_SCORE_R = 87;
    public int PENALTY_FOUL_L = 88;
    public int PENALTY_FOUL_R = 89;
    public int PENALTY_ONFIELD_L = 90;
    public int PENALTY_ONFIELD_R = 91;
    public int PENALTY_WINNER_L = 92;
    public int PENALTY_WINNER_R = 93;
    public int PENALTY_DRAW = 94;
    public int CATCH_FAULT_L = 95;
    public int CATCH_FAULT_R = 96;
    public int FOUL_CHARGE_R = 97;
    public int FOUL_CHARGE_L = 98;
    /**
     * Matches the single letter "y"; the card kinds after it are patterns.
     */
    public int CARD_YELLOW = 99;
    public int YELLOW_CARD_L = 100;
    public int YELLOW_CARD_R = 101;
    public int RED_CARD_L = 102;
    public int RED_CARD_R = 103;
    public int OB = 104;
    public int CB = 105;
    /**
     * A single space is its own token, so the grammar must say where spaces are allowed.
     */
    public int SEP = 106;
    /**
     * "nan" is a separate keyword from NUM, so a non-number value can be told apart from a number.
     */
    public int NAN = 107;
    public int NUM = 108;
    /**
     * The double-quote character, used to open and close quoted text.
     */
    public int QM = 109;
    public int NAM = 110;
    public int STRING = 111;

    /**
     * The only lexical state.
     */
    public int DEFAULT = 0;

    /**
     * Indexed by token kind; entry 106 is the literal space matched by SEP.
     */
    public String[] tokenImage = {"<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"ok\"", "\"error\"", "\"init\"", "\"clang\"", "\"warning\"", "\"change_player_type\"", "\"score\"", "\"reconnect\"", "\"look\"", "\"see_global\"", "\"server_param\"", "\"player_param\"", "\"player_type\"", "\"hear\"", "\"eye\"", "\"on\"", "\"off\"", "\"team_names\"", "\"team\"", "\"move\"", "\"change_mode\"", "\"compression\"", "\"chack_ball\"", "\"ear\"", "\"say\"", "\"start\"", "\"recover\"", "\"l\"", "\"r\"", "\"p\"", "<GOAL>", "<REFEREE>", "\"online_coach_right\"", "\"online_coach_left\"", "\"self\"", "\"b\"", "\"k\"", "\"t\"", "\"f\"", "\"goalie\"", "\"before_kick_off\"", "\"time_over\"", "\"kick_off_l\"", "\"kick_off_r\"", "\"kick_in_l\"", "\"kick_in_r\"", "\"corner_kick_r\"", "\"corner_kick_l\"", "\"goal_kick_r\"", "\"goal_kick_l\"", "\"free_kick_r\"", "\"free_kick_l\"", "\"indirect_free_kick_l\"", "\"indirect_free_kick_r\"", "\"free_kick_fault_l\"", "\"free_kick_fault_r\"", "\"back_pass_l\"", "\"back_pass_r\"", "\"play_on\"", "\"play_off\"", "\"quit\"", "\"offside_r\"", "\"offside_l\"", "\"half_time\"", "\"time_up\"", "\"time_up_without_a_team\"", "\"time_extended\"", "\"foul_r\"", "\"foul_l\"", "<GOAL_R>", "<GOAL_L>", "\"drop_ball\"", "\"goalie_catch_ball_l\"", "\"goalie_catch_ball_r\"", "\"penalty_setup_l\"", "\"penalty_setup_r\"", "\"penalty_ready_l\"", "\"penalty_ready_r\"", "\"penalty_taken_l\"", "\"penalty_taken_r\"", "\"penalty_miss_l\"", "\"penalty_miss_r\"", "\"penalty_score_l\"", "\"penalty_score_r\"", "\"penalty_foul_l\"", "\"penalty_foul_r\"", "\"penalty_onfield_l\"", "\"penalty_onfield_r\"", "\"penalty_winner_l\"", "\"penalty_winner_r\"", "\"penalty_draw\"", "\"catch_fault_l\"", "\"catch_fault_r\"", "\"foul_charge_r\"", "\"foul_charge_l\"", "\"y\"", "<YELLOW_CARD_L>", "<YELLOW_CARD_R>", "<RED_CARD_L>", "<RED_CARD_R>", "\"(\"", "\")\"", "\" \"", "\"nan\"", "<NUM>", "\"\\\"\"", "<NAM>", "<STRING>"};

}
