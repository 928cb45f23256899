/*
 * Declares the token kinds for the hear-message lexer, which reads what a player hears from the
 * referee, coaches and other players. The text for each kind, used in error messages, is kept in
 * the table at the end. As in the other constant sets, the numbers are only valid for this lexer,
 * e.g. PLAY_ON is 35 here but 62 and 63 in the others.
 */
package valravio.system.server.parser;

public interface HearParserConstants {
    /**
     * Kinds 1 to 3 are tab, newline and carriage return, and kinds 4 to 6 are the unnamed prefixes
     * "(hear ", "(init " and "(reconnect ", which include the opening bracket and trailing space
     * as one token.
     */
    public int EOF = 0;
    /**
     * From here the kinds match one word each, e.g. "l", "r", "opp" and "our".
     */
    public int LEFT = 7;
    public int RIGHT = 8;
    public int OPP = 9;
    public int OUR = 10;
    public int GOALIE = 11;
    /**
     * REFEREE is a pattern, so the sender can be spelled more than one way.
     */
    public int REFEREE = 12;
    public int COACH = 13;
    public int OLCOACHR = 14;
    public int OLCOACHL = 15;
    public int SELF = 16;
    public int BEFORE_KICK_OFF = 17;
    public int TIME_OVER = 18;
    public int KICK_OFF_L = 19;
    public int KICK_OFF_R = 20;
    public int KICK_IN_L = 21;
    public int KICK_IN_R = 22;
    public int CORNER_KICK_R = 23;
    public int CORNER_KICK_L = 24;
    public int GOAL_KICK_R = 25;
    public int GOAL_KICK_L = 26;
    public int FREE_KICK_R = 27;
    public int FREE_KICK_L = 28;
    public int INDIRECT_FREE_KICK_L = 29;
    public int INDIRECT_FREE_KICK_R = 30;
    public int FREE_KICK_FAULT_L = 31;
    public int FREE_KICK_FAULT_R = 32;
    public int BACKPASS_L = 33;
    public int BACKPASS_R = 34;
    public int PLAY_ON = 35;
    public int PLAY_OFF = 36;
    public int QUIT = 37;
    public int OFFSIDE_R = 38;
    public int OFFSIDE_L = 39;
    public int HALF_TIME = 40;
    public int TIME_UP = 41;
    public int TIME_UP_WITHOUT_A_TEAM = 42;
    public int TIME_EXTENDED = 43;
    public int FOUL_R = 44;
    public int FOUL_L = 45;
    /**
     * The foul-charge kinds sit next to the plain fouls here, unlike the coach lexer, where they
     * come after the penalty kinds.
     */
    public int FOUL_CHARGE_R = 46;
    public int FOUL_CHARGE_L = 47;
    public int GOAL_R = 48;
    public int GOAL_L = 49;
    public int DROP_BALL = 50;
    public int GOALIE_CATCH_BALL_L = 51;
    public int GOALIE_CATCH_BALL_R = 52;
    public int PENALTY_SETUP_L = 53;
    public int PENALTY_SETUP_R = 54;
    public int PENALTY_READY_L = 55;
    public int PENALTY_READY_R = 56;
    public int PENALTY_TAKEN_L = 57;
    public int PENALTY_TAKEN_R = 58;
    public int PENALTY_MISS_L = 59;
    public int PENALTY_MISS_R = 60;
    public int PENALTY_SCORE_L = 61;
    public int PENALTY_SCORE_R = 62;
    public int PENALTY_FOUL_L = 63;
    public int PENALTY_FOUL_R = 64;
    public int PENALTY_ONFIELD_L = 65;
    public int PENALTY_ONFIELD_R = 66;
    public int PENALTY_WINNER_L = 67;
    public int PENALTY_WINNER_R = 68;
    public int PENALTY_DRAW = 69;
    public int CATCH_FAULT_L = 70;
    public int CATCH_FAULT_R = 71;
    /**
     * Card kinds are patterns, since a card message carries more text than the mode name.
     */
    public int YELLOW_CARD_L = 72;
    public int YELLOW_CARD_R = 73;
    public int RED_CARD_L = 74;
    public int RED_CARD_R = 75;
    /**
     * SEP is a pattern here, while the coach lexer matches one literal space.
     */
    public int SEP = 76;
    public int UNDERSCORE = 77;
    /**
     * QM is the double-quote character and comes before NUM, which is a pattern.
     */
    public int QM = 78;
    public int NUM = 79;
    public int OB = 80;
    public int CB = 81;
    /**
     * NAM and STRING are the last two kinds, so tokenImage has 84 entries.
     */
    public int NAM = 82;
    public int STRING = 83;

    /**
     * The only lexical state.
     */
    public int DEFAULT = 0;

    /**
     * Indexed by token kind, starting with <EOF> at 0.
     */
    public String[] tokenImage = {"<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"(hear \"", "\"(init \"", "\"(reconnect \"", "\"l\"", "\"r\"", "\"opp\"", "\"our\"", "\"goalie\"", "<REFEREE>", "\"coach\"", "\"online_coach_right\"", "\"online_coach_left\"", "\"self\"", "\"before_kick_off\"", "\"time_over\"", "\"kick_off_l\"", "\"kick_off_r\"", "\"kick_in_l\"", "\"kick_in_r\"", "\"corner_kick_r\"", "\"corner_kick_l\"", "\"goal_kick_r\"", "\"goal_kick_l\"", "\"free_kick_r\"", "\"free_kick_l\"", "\"indirect_free_kick_l\"", "\"indirect_free_kick_r\"", "\"free_kick_fault_l\"", "\"free_kick_fault_r\"", "\"back_pass_l\"", "\"back_pass_r\"", "\"play_on\"", "\"play_off\"", "\"quit\"", "\"offside_r\"", "\"offside_l\"", "\"half_time\"", "\"time_up\"", "\"time_up_without_a_team\"", "\"time_extended\"", "\"foul_r\"", "\"foul_l\"", "\"foul_charge_r\"", "\"foul_charge_l\"", "<GOAL_R>", "<GOAL_L>", "\"drop_ball\"", "\"goalie_catch_ball_l\"", "\"goalie_catch_ball_r\"", "\"penalty_setup_l\"", "\"penalty_setup_r\"", "\"penalty_ready_l\"", "\"penalty_ready_r\"", "\"penalty_taken_l\"", "\"penalty_taken_r\"", "\"penalty_miss_l\"", "\"penalty_miss_r\"", "\"penalty_score_l\"", "\"penalty_score_r\"", "\"penalty_foul_l\"", "\"penalty_foul_r\"", "\"penalty_onfield_l\"", "\"penalty_onfield_r\"", "\"penalty_winner_l\"", "\"penalty_winner_r\"", "\"penalty_draw\"", "\"catch_fault_l\"", "\"catch_fault_r\"", "<YELLOW_CARD_L>", "<YELLOW_CARD_R>", "<RED_CARD_L>", "<RED_CARD_R>", "<SEP>", "\"_\"", "\"\\\"\"", "<NUM>", "\"(\"", "\")\"", "<NAM>", "<STRING>"};

}
