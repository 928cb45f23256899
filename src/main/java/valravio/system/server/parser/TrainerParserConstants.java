/*
 * Numbers each token kind used by the parser and maps those numbers back to readable text. The int
 * constants are implicitly public static final. tokenImage is indexed by the same numbers, so
 * tokenImage[SAY], that is tokenImage[28], holds the quoted word say. Quoted entries are fixed
 * texts. Entries in angle brackets, such as <NUM> or <GOAL>, stand for tokens that match a pattern
 * rather than one fixed word.
 */
package valravio.system.server.parser;

public interface TrainerParserConstants {

  /**
   * Kind 0 marks end of input. Kinds 1 to 3 are the tab, newline and carriage return entries of
   * tokenImage and have no named constant here, which is why the named kinds start at 4.
   */
  int EOF = 0;
  int OK = 4;
  int ERROR = 5;
  int INIT = 6;
  int CLANG = 7;
  int WARNING = 8;
  int CHANGE_PLAYER_TYPE = 9;
  int SCORE = 10;
  int RECONNECT = 11;
  int LOOK = 12;
  int SEE_GLOBAL = 13;
  int SERVER_PARAM = 14;
  int PLAYER_PARAM = 15;
  int PLAYER_TYPE = 16;
  int HEAR = 17;
  int EYE = 18;
  int ON = 19;
  int OFF = 20;
  int TEAM_NAMES = 21;
  int TEAM = 22;
  int MOVE = 23;
  int CHANGE_MODE = 24;
  int COMPRESSION = 25;
  int CHECK_BALL = 26;
  int EAR = 27;
  int SAY = 28;
  int START = 29;
  int RECOVER = 30;
  int LEFT = 31;
  int RIGHT = 32;
  int PLAYER = 33;
  int GOAL = 34;
  int REFEREE = 35;
  /**
   * OLCOACHR and OLCOACHL match online_coach_right and online_coach_left; the messages in
   * TestCLangParser carry the left form.
   */
  int OLCOACHR = 36;
  int OLCOACHL = 37;
  int SELF = 38;
  int BALL = 39;
  int TACKLE = 40;
  int GOALIE = 41;
  /**
   * OB, CB and SEP are the single characters open parenthesis, close parenthesis and space, at 42,
   * 43 and 44.
   */
  int OB = 42;
  int CB = 43;
  int SEP = 44;
  /**
   * NAN matches the literal text nan as its own kind, apart from NUM.
   */
  int NAN = 45;
  /**
   * The block from BEFORE_KICK_OFF to CATCH_FAULT_R holds play mode and referee words, most of
   * them in left and right pairs ending in _l or _r.
   */
  int BEFORE_KICK_OFF = 46;
  int TIME_OVER = 47;
  int KICK_OFF_L = 48;
  int KICK_OFF_R = 49;
  int KICK_IN_L = 50;
  int KICK_IN_R = 51;
  int CORNER_KICK_R = 52;
  int CORNER_KICK_L = 53;
  int GOAL_KICK_R = 54;
  int GOAL_KICK_L = 55;
  int FREE_KICK_R = 56;
  int FREE_KICK_L = 57;
  int INDIRECT_FREE_KICK_L = 58;
  int INDIRECT_FREE_KICK_R = 59;
  int FREE_KICK_FAULT_L = 60;
  int FREE_KICK_FAULT_R = 61;
  int BACKPASS_L = 62;
  int BACKPASS_R = 63;
  int PLAY_ON = 64;
  int PLAY_OFF = 65;
  int QUIT = 66;
  int OFFSIDE_R = 67;
  int OFFSIDE_L = 68;
  int HALF_TIME = 69;
  int TIME_UP = 70;
  int TIME_UP_WITHOUT_A_TEAM = 71;
  int TIME_EXTENDED = 72;
  int FOUL_R = 73;
  int FOUL_L = 74;
  int GOAL_R = 75;
  int GOAL_L = 76;
  int DROP_BALL = 77;
  int GOALIE_CATCH_BALL_L = 78;
  int GOALIE_CATCH_BALL_R = 79;
  int PENALTY_SETUP_L = 80;
  int PENALTY_SETUP_R = 81;
  int PENALTY_READY_L = 82;
  int PENALTY_READY_R = 83;
  int PENALTY_TAKEN_L = 84;
  int PENALTY_TAKEN_R = 85;
  int PENALTY_MISS_L = 86;
  int PENALTY_MISS_R = 87;
  int PENALTY_SCORE_L = 88;
  int PENALTY_SCORE_R = 89;
  int PENALTY_FOUL_L = 90;
  int PENALTY_FOUL_R = 91;
  int PENALTY_ONFIELD_L = 92;
  int PENALTY_ONFIELD_R = 93;
  int PENALTY_WINNER_L = 94;
  int PENALTY_WINNER_R = 95;
  int PENALTY_DRAW = 96;
  int CATCH_FAULT_L = 97;
  int CATCH_FAULT_R = 98;
  /**
   * NUM and NAM are pattern tokens, and QM is a lone double-quote character.
   */
  int NUM = 99;
  int QM = 100;
  int NAM = 101;
  int STRING = 102;

  /**
   * DEFAULT numbers a lexical state, not a token kind; its value 0 equals EOF but names a
   * different thing.
   */
  int DEFAULT = 0;

  /**
   * One entry for each kind from 0 to 102, 103 in all. Inserting a kind in the middle without an
   * entry at the same position would shift every later lookup.
   */
  String tokenImage[] = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"ok\"",
    "\"error\"",
    "\"init\"",
    "\"clang\"",
    "\"warning\"",
    "\"change_player_type\"",
    "\"score\"",
    "\"reconnect\"",
    "\"look\"",
    "\"see_global\"",
    "\"server_param\"",
    "\"player_param\"",
    "\"player_type\"",
    "\"hear\"",
    "\"eye\"",
    "\"on\"",
    "\"off\"",
    "\"team_names\"",
    "\"team\"",
    "\"move\"",
    "\"change_mode\"",
    "\"compression\"",
    "\"chack_ball\"",
    "\"ear\"",
    "\"say\"",
    "\"start\"",
    "\"recover\"",
    "\"l\"",
    "\"r\"",
    "\"p\"",
    "<GOAL>",
    "<REFEREE>",
    "\"online_coach_right\"",
    "\"online_coach_left\"",
    "\"self\"",
    "\"b\"",
    "\"t\"",
    "\"goalie\"",
    "\"(\"",
    "\")\"",
    "\" \"",
    "\"nan\"",
    "\"before_kick_off\"",
    "\"time_over\"",
    "\"kick_off_l\"",
    "\"kick_off_r\"",
    "\"kick_in_l\"",
    "\"kick_in_r\"",
    "\"corner_kick_r\"",
    "\"corner_kick_l\"",
    "\"goal_kick_r\"",
    "\"goal_kick_l\"",
    "\"free_kick_r\"",
    "\"free_kick_l\"",
    "\"indirect_free_kick_l\"",
    "\"indirect_free_kick_r\"",
    "\"free_kick_fault_l\"",
    "\"free_kick_fault_r\"",
    "\"back_pass_l\"",
    "\"back_pass_r\"",
    "\"play_on\"",
    "\"play_off\"",
    "\"quit\"",
    "\"offside_r\"",
    "\"offside_l\"",
    "\"half_time\"",
    "\"time_up\"",
    "\"time_up_without_a_team\"",
    "\"time_extended\"",
    "\"foul_r\"",
    "\"foul_l\"",
    "<GOAL_R>",
    "<GOAL_L>",
    "\"drop_ball\"",
    "\"goalie_catch_ball_l\"",
    "\"goalie_catch_ball_r\"",
    "\"penalty_setup_l\"",
    "\"penalty_setup_r\"",
    "\"penalty_ready_l\"",
    "\"penalty_ready_r\"",
    "\"penalty_taken_l\"",
    "\"penalty_taken_r\"",
    "\"penalty_miss_l\"",
    "\"penalty_miss_r\"",
    "\"penalty_score_l\"",
    "\"penalty_score_r\"",
    "\"penalty_foul_l\"",
    "\"penalty_foul_r\"",
    "\"penalty_onfield_l\"",
    "\"penalty_onfield_r\"",
    "\"penalty_winner_l\"",
    "\"penalty_winner_r\"",
    "\"penalty_draw\"",
    "\"catch_fault_l\"",
    "\"catch_fault_r\"",
    "<NUM>",
    "\"\\\"\"",
    "<NAM>",
    "<STRING>",
  };

}
