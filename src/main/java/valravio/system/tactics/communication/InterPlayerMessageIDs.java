/*
 * Numeric type IDs for inter-player messages, numbered 1 through 9.
 */
package valravio.system.tactics.communication;

public interface InterPlayerMessageIDs {
	public static final int ID_BALLMSG = 1;
	public static final int ID_OWNPLAYERS = 2;
	public static final int ID_ENEMYPLAYERS = 3;
	public static final int ID_TRAINER = 4;
	public static final int ID_RUNNING_PASS = 5;
	public static final int ID_OUTOFSTAMINA = 6;
	public static final int ID_SIMULATED_BALL = 7;
	public static final int ID_PASS = 8;
	public static final int ID_OWNPLAYERS_DEVIATIONS = 9;
	
	/**
	 * One more than the largest ID, so an array of NUM_ID entries can be indexed directly by ID,
	 * leaving index 0 unused.
	 */
	public static final int NUM_ID = ID_OWNPLAYERS_DEVIATIONS + 1;
}
