/*
 * Holds fixed numeric constants, named as end speeds for three pass kinds and a ball-closeness
 * distance.
 */
package valravio.system.lowlevel;

public class LowlevelConst {
	
	/**
	 * The pass end speeds rise from normal (1.5) through tight (1.9) to strong (2.5).
	 */
	public static final double NORMAL_PASS_ENDSPEED = 1.5;
	public static final double TIGHT_PASS_ENDSPEED  = 1.9;
	public static final double STRONG_PASS_ENDSPEED = 2.5;
	
	public static final double BALL_CLOSE = 2.0;
}
