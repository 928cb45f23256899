/*
 * Declares the numeric token kinds for the coach-language grammar, plus the name of its single
 * lexical state and a table that prints each kind for error messages. A lexer tags each token it
 * reads with one of these ints, and the parser compares against them. The same names appear in the
 * coach and hear constant sets with different numbers, so a kind only means something when checked
 * against this interface.
 */
package valravio.system.server.parser;

public interface CLangParserConstants {
    /**
     * Kinds 1 to 4 have no named constant: they are the tab, newline, carriage return and space
     * entries in tokenImage.
     */
    public int EOF = 0;
    /**
     * Kinds 5 to 91 are keywords; each matches only its lowercase literal, as tokenImage shows,
     * e.g. tokenImage[CLANG] is "clang".
     */
    public int CLANG = 5;
    public int UNSUPPORTED_CLANG = 6;
    public int SAY = 7;
    public int HEAR = 8;
    public int RULE = 9;
    public int DELETE = 10;
    public int DELETE_RULE = 11;
    public int DEFINE = 12;
    public int FREEFORM = 13;
    public int ADVICE = 14;
    public int INFO = 15;
    public int META = 16;
    public int DEFINERSET = 17;
    public int DEFINEC = 18;
    public int DEFINED = 19;
    public int DEFINER = 20;
    public int DEFINEA = 21;
    public int DEFINERULE = 22;
    /**
     * The names are abbreviated, but the literals are "online_coach_right" and
     * "online_coach_left".
     */
    public int OLCOACHR = 23;
    public int OLCOACHL = 24;
    public int MODEL = 25;
    public int DIREC = 26;
    public int ON = 27;
    public int OFF = 28;
    public int VER = 29;
    public int BTO = 30;
    public int POS = 31;
    public int HOME = 32;
    public int MARK = 33;
    public int MARKL = 34;
    public int OLINE = 35;
    public int HTYPE = 36;
    public int PASS = 37;
    public int DRIBBLE = 38;
    public int CLEAR = 39;
    public int SHOOT = 40;
    public int HOLD = 41;
    public int INTERCEPT = 42;
    public int APPROACH_BALL = 43;
    public int TACKLE = 44;
    public int TRUE = 45;
    public int FALSE = 46;
    public int PPOS = 47;
    public int BPOS = 48;
    public int BOWNER = 49;
    public int PLAYM = 50;
    public int AND = 51;
    public int OR = 52;
    public int NOT = 53;
    public int UNUM = 54;
    public int TIME = 55;
    public int OPP = 56;
    public int OUR = 57;
    public int OPP_GOALS = 58;
    public int OUR_GOALS = 59;
    public int GOAL_DIFF = 60;
    public int BKO = 61;
    public int TIME_OVER = 62;
    public int PLAY_ON = 63;
    public int KO_OUR = 64;
    public int KO_OPP = 65;
    public int KI_OUR = 66;
    public int KI_OPP = 67;
    public int FK_OUR = 68;
    public int FK_OPP = 69;
    public int CK_OUR = 70;
    public int CK_OPP = 71;
    public int GK_OUR = 72;
    public int GK_OPP = 73;
    public int GC_OUR = 74;
    public int GC_OPP = 75;
    public int AG_OUR = 76;
    public int AG_OPP = 77;
    public int DO = 78;
    public int DONT = 79;
    public int NULL = 80;
    public int ARC = 81;
    public int REG = 82;
    public int TRI = 83;
    public int QUAD = 84;
    public int NORM = 85;
    public int SHARED = 86;
    public int RULESET = 87;
    public int PT = 88;
    public int REC = 89;
    public int BALL = 90;
    /**
     * Parentheses and the four arithmetic operators follow as single-character tokens.
     */
    public int ALL = 91;
    public int OB = 92;
    public int CB = 93;
    public int SUM = 94;
    public int DIF = 95;
    public int MUL = 96;
    public int DIV = 97;
    /**
     * OG and CG are pattern tokens, shown as <OG> and <CG>, while OGLIT and CGLIT are the literal
     * braces; keep the two pairs apart when matching.
     */
    public int OG = 98;
    public int CG = 99;
    public int OGLIT = 100;
    public int CGLIT = 101;
    /**
     * Kinds 102 to 107 are pattern tokens, not fixed words, so their text must be read from the
     * token itself.
     */
    public int BMOVE = 102;
    public int STR = 103;
    public int VAR = 104;
    public int NUM = 105;
    public int STRING = 106;
    public int COMP = 107;

    /**
     * The only lexical state, so every token kind is recognised in it.
     */
    public int DEFAULT = 0;

    /**
     * Indexed by token kind, so its length must stay one past the highest kind (108 entries for
     * kinds 0 to 107); adding a kind without adding an entry here shifts every later message.
     */
    public String[] tokenImage = {"<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\" \"", "\"clang\"", "\"unsupported_clang\"", "\"say\"", "\"hear\"", "\"rule\"", "\"delete\"", "\"delete_rule\"", "\"define\"", "\"freeform\"", "\"advice\"", "\"info\"", "\"meta\"", "\"definerset\"", "\"definec\"", "\"defined\"", "\"definer\"", "\"definea\"", "\"definerule\"", "\"online_coach_right\"", "\"online_coach_left\"", "\"model\"", "\"direc\"", "\"on\"", "\"off\"", "\"ver\"", "\"bto\"", "\"pos\"", "\"home\"", "\"mark\"", "\"markl\"", "\"oline\"", "\"htype\"", "\"pass\"", "\"dribble\"", "\"clear\"", "\"shoot\"", "\"hold\"", "\"intercept\"", "\"approach_ball\"", "\"tackle\"", "\"true\"", "\"false\"", "\"ppos\"", "\"bpos\"", "\"bowner\"", "\"playm\"", "\"and\"", "\"or\"", "\"not\"", "\"unum\"", "\"time\"", "\"opp\"", "\"our\"", "\"opp_goals\"", "\"our_goals\"", "\"goal_diff\"", "\"bko\"", "\"time_over\"", "\"play_on\"", "\"ko_our\"", "\"ko_opp\"", "\"ki_our\"", "\"ki_opp\"", "\"fk_our\"", "\"fk_opp\"", "\"ck_our\"", "\"ck_opp\"", "\"gk_our\"", "\"gk_opp\"", "\"gc_our\"", "\"gc_opp\"", "\"ag_our\"", "\"ag_opp\"", "\"do\"", "\"dont\"", "\"null\"", "\"arc\"", "\"reg\"", "\"tri\"", "\"quad\"", "\"norm\"", "\"shared\"", "\"ruleset\"", "\"pt\"", "\"rec\"", "\"ball\"", "\"all\"", "\"(\"", "\")\"", "\"+\"", "\"-\"", "\"*\"", "\"/\"", "<OG>", "<CG>", "\"{\"", "\"}\"", "<BMOVE>", "<STR>", "<VAR>", "<NUM>", "<STRING>", "<COMP>"};

}
