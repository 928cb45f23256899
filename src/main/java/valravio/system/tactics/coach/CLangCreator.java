/*
 * Builds coach-language text by appending string constants to StringBuilders.
 * getCompleteDefenderAssignments wraps one marking token per assigned player in a single advice
 * expression. getAssignmentRegionString appends the definition of the quoted region that each
 * token's condition refers to. Both take the region name from ASSIGNMENT_REGION, so changing it
 * keeps the two in step.
 */
package valravio.system.tactics.coach;

import valravio.system.tactics.communication.coach.CoachSayModel;

public class CLangCreator {
	public static final Object DEFINE_BEGIN = "define ";
	public static final String DEFINE_REGION_BEGIN = "definer ";
	public static final String QUOTE = "\"";
	public static final String ASSIGNMENT_REGION = "our16";
	public static final String QUAD_BEGIN = "quad ";
	public static final String BLANK = " ";
	public static final String POINT_BEGIN = "pt";
	public static final String CLOSE = ")";
	public static final String ADVICE_BEGIN = "advice ";
	/**
	 * Lifetime written at the start of each advice token; DefenderAssignment sends new assignments
	 * at this same interval.
	 */
	public static final int TTL = CoachSayModel.TIME_TO_NEXT_ASSIGNMENT;
	public static final Object OPEN = "(";
	public static final String UNUM_SET_BEGIN = "{";
	public static final String UNUM_SET_END = "}";
	public static final String ACTION_MARK = "mark ";
	public static final String DO = "do ";
	public static final String TEAM_OUR = "our ";
	public static final String TEAM_ENEMY = "opp ";
	public static final String CONDITION_PLAYER_POS = "ppos ";
	
	/**
	 * Index i is our player with uniform number i+1, and its value is the enemy to mark. For
	 * {1,3,2} the result is "(advice " followed directly, with no separator, by the tokens for
	 * players 2 and 3, then one closing parenthesis.
	 */
	public static String getCompleteDefenderAssignments(int[] assignments, int actual_cycle) {
		StringBuilder str = new StringBuilder();
		str.append(OPEN);
		str.append(ADVICE_BEGIN);
		
		// the first player (index 0) gets no marking advice
		for(int i = 1; i < assignments.length; i++) {
				createDefendToken(str, i+1, assignments[i], actual_cycle);
		}
		
		str.append(CLOSE);
		return str.toString();
	}
	
	/**
	 * With TTL t, own player 2 and enemy 3 the token reads (t (ppos opp {3} 1 1 "our16")(do our
	 * {2} (mark {3}))). The condition asks for that enemy inside the region, the directive tells
	 * our player to mark it, and the three final closes end mark, do and the token.
	 */
	private static void createDefendToken(StringBuilder str, int own_player_num, int enemy_player_num, int cycle) {
		str.append(OPEN);
		str.append(TTL).append(BLANK); 
		str.append(OPEN); 
		str.append(CONDITION_PLAYER_POS).append(TEAM_ENEMY).append(UNUM_SET_BEGIN).
			append(enemy_player_num).append(UNUM_SET_END).append(BLANK).
			append("1 1 ").append(QUOTE).append(ASSIGNMENT_REGION).append(QUOTE);
		str.append(CLOSE);
		str.append(OPEN).append(DO).append(TEAM_OUR).append(UNUM_SET_BEGIN).
			append(own_player_num).append(UNUM_SET_END).append(BLANK). 
			append(OPEN).append(ACTION_MARK).append(UNUM_SET_BEGIN).append(enemy_player_num).
				append(UNUM_SET_END);
		str.append(CLOSE);
		str.append(CLOSE);
		str.append(CLOSE);
	}

	/**
	 * Appends rather than returns, so the caller owns the builder. The corners run x -53 to -36
	 * and y -25 to 25, and the int arguments widen to double, giving (define (definer "our16"
	 * (quad  (pt-53.0 -25.0) ...))).
	 */
	public static void getAssignmentRegionString(StringBuilder str) {
		str.append(OPEN).append(DEFINE_BEGIN).append(OPEN).append(DEFINE_REGION_BEGIN);
		str.append(QUOTE).append(ASSIGNMENT_REGION).append(QUOTE); 
		str.append(BLANK);
		str.append(OPEN).append(QUAD_BEGIN).append(BLANK);
	    createPoint(str, -53, -25);
	    str.append(BLANK);
	    createPoint(str, -36, -25);
	    str.append(BLANK);
	    createPoint(str, -36, 25);
	    str.append(BLANK);
	    createPoint(str, -53, 25);
	    str.append(CLOSE);
	    
	    str.append(CLOSE);
	    str.append(CLOSE);
	}

	/**
	 * Writes x straight after the pt prefix and y after one blank, using Java's double formatting.
	 */
	private static void createPoint(StringBuilder str, double x, double y) {
		str.append(OPEN).append(POINT_BEGIN).append(x).append(BLANK).append(y).append(CLOSE);
	}
}
