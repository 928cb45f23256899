/*
 * Integer codes for kinds of clang elements, running from FALSE and TRUE through NOT, AND and OR
 * to action kinds such as MARK, PASS_REGION, SHOOT and TACKLE. The values run consecutively from 0
 * to 32 with no gaps or duplicates, so each of the 33 codes names exactly one kind. The full range
 * fits the indices of a 33-element array.
 */
package valravio.system.server.coach;

public class CLangConstants {
    
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PLAYM = 2;
    public static final int UNUM = 3;
    public static final int BOWNER = 4;
    public static final int BPOS = 5;
    public static final int PPOS = 6;
    public static final int CONDCOMP = 7;
    public static final int NOT = 8;
    public static final int AND = 9;
    public static final int OR = 10;
    public static final int NAME = 11;
    public static final int TIME = 12;
    public static final int OPP_GOALS = 13;
    public static final int OUR_GOALS = 14;
    public static final int GOAL_DIFF = 15;
    public static final int HOME = 16;
    public static final int POS = 17;
    public static final int MARK = 18;
    public static final int MARKL_REGION = 19;
    public static final int MARKL_UNUM = 20;
    public static final int OLINE = 21;
    public static final int HTYPE = 22;
    public static final int PASS_REGION = 23;
    public static final int DRIBBLE = 24;
    public static final int PASS_UNUM = 25;
    public static final int CLEAR = 26;
    public static final int SHOOT = 27;
    public static final int HOLD = 28;
    public static final int INTERCEPT = 29;
    public static final int APPROACH_BALL = 30;
    public static final int BTO = 31;
    public static final int TACKLE = 32;

    /**
     * Instances hold no state; every member is a static constant.
     */
    public CLangConstants() {


    }

}
