package valravio.system;

public final class Const
{
  /**
   * Marks a cycle that has not been set; valid cycles are at least 0.
   */
  public static final int NO_TIME = -1;
  // Player count of one team
  public static final int PLAYER_COUNT = 11;
  /**
   * One more than PLAYER_COUNT, presumably the ball added to the players of one team.
   */
  public static final int ENTITY_COUNT = 12;
  // TODO: ?? refactor this into a more complex sense structure
  public static final String SENSE_BALL_POS_X = "sense_ball_pos_x";
  public static final String SENSE_BALL_POS_Y = "sense_ball_pos_y";
  public static final String SENSE_BALL_VEL_X = "sense_ball_vel_x";
  public static final String SENSE_BALL_VEL_Y = "sense_ball_vel_y";
  public static final String WS_SENSE = "ws_sense";
  public static final String PASS_TARGET = "pass-t";
  public static final boolean NEW_SCORE_GOAL = true;
  public static final boolean NEWEST_SCORE_GOAL = true;
  public static final String RESET_BALL = "reset-ball";
  public static final String TNM_FIND_BALL = "tnm-find-ball";
  // The Standard Forbidden Distance with Tolerance is a replenishment for the perception inaccuracies
  public static final double STANDARD_FORBIDDEN_DISTANCE_WITH_TOLERANCE = 9.5;
}
