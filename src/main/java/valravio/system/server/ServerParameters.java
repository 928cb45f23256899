package valravio.system.server;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.StringTokenizer;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.tactics.coach.htplayers.PlayerExchange;
import valravio.toolkit.math.Calculation;

/**
 * This class collects all parameters of the server. The fields are set by name via
 * reflection from the server messages. E.g. a substring "(say_msg_size 7)" of a
 * server_param message results in a call of
 * setFieldFromString("server_param_say_msg_size_", "7").
 */
public class ServerParameters implements AccessibleAttributes, SingleInstance
{
    /**
     * This object stores the static player types.
     */
    private PlayerParameters player_parameters_ = null;

    // ************ begin server parameters ***********

    /**
     * Audio cut distance.
     *
     * @see getAudioCutDist()
     */
    private double server_param_audio_cut_dist_ = 50.0;

    /**
     * Automatic mode.
     *
     * @see getAutoMode()
     */
    private boolean server_param_auto_mode_ = false;

    /**
     * Allow backward passes.
     *
     * @see getBackPasses()
     */
    private boolean server_param_back_passes_ = true;

    /**
     * Ball accelertion max.
     *
     * @see getBallAccelMax()
     */
    private double server_param_ball_accel_max_ = 2.7;

    /**
     * Ball decay.
     *
     * @see getBallDecay()
     */
    private double server_param_ball_decay_ = 0.94;

    /**
     * Ball noise factor.
     *
     * @see getBallRand()
     */
    private double server_param_ball_rand_ = 0.05;

    /**
     * Radius of the ball.
     *
     * @see getBallSize()
     */
    private double server_param_ball_size_ = 0.085;

    /**
     * If the ball does not move further than this area, one of the teams has to kick.
     *
     * @see getBallStuckArea()
     */
    private double server_param_ball_stuck_area_ = 3.0;

    /**
     * Maximal ball speed.
     *
     * @see getBallSpeedMax()
     */
    private double server_param_ball_speed_max_ = 3.0;

    /**
     * Ball weight.
     *
     * @see getBallWeight()
     */
    private double server_param_ball_weight_ = 0.2;

    /**
     * If a goalie has a catch, he is not allowed to catch the ball for any other time.
     *
     * @see getCatchBanCycle()
     */
    private int server_param_catch_ban_cycle_ = 5;

    /**
     * Normal goalie catch probability.
     *
     * @see getCatchProbability()
     */
    private double server_param_catch_probability_ = 1.0;

    /**
     * Goalie catchable area length.
     *
     * @see getCatchableAreaL()
     */
    private double server_param_catchable_area_l_ = 1.2;

    /**
     * Goalie catchable area width.
     *
     * @see getCatchableAreaW()
     */
    private double server_param_catchable_area_w_ = 1.0;

    /**
     * Ckick margin (in front of player).
     *
     * @see getCkickMargin()
     */
    private double server_param_ckick_margin_ = 1.0;


    /**
     * This and the following clang fields stay 0.0 until a server_param message carries the
     * matching names.
     */
    private double server_param_clang_advice_win_ = 0.0;


    private double server_param_clang_define_win_ = 0.0;


    private double server_param_clang_del_win_ = 0.0;


    private double server_param_clang_info_win_ = 0.0;


    private double server_param_clang_mess_delay_ = 0.0;


    private double server_param_clang_mess_per_cycle_ = 0.0;


    private double server_param_clang_meta_win_ = 0.0;


    private double server_param_clang_rule_win_ = 0.0;


    private double server_param_clang_win_size_ = 0.0;

    /**
     * Can be set to false so that a coach doesn't connect at all.
     *
     * @see getCoach()
     */
    private boolean server_param_coach_ = false;

    /**
     * File with coach messages.
     *
     */
    private String server_param_coach_msg_file_ = "";

    /**
     * Coach port.
     */
    private int server_param_coach_port_ = 6001;

    /**
     * Referee has permission to say coach messages.
     */
    private boolean server_param_coach_w_referee_ = false;

    /**
     * time for server to wait when game in paused at the beginning (including connect wait time).
     */
    private double server_param_connect_wait_ = 0.0;

    /**
     * Radius in which a ball is kickable.
     *
     * @see getControlRadius()
     */
    private double server_param_control_radius_ = 2.0;

    /**
     * Dash power in percent.
     *
     * @see getDashPowerRate()
     */
    private double server_param_dash_power_rate_ = 0.006;

    /**
     * Not set by a prefixed message unless the server sends "drop_ball_time", and otherwise it
     * keeps 200.0.
     */
    private double server_param_drop_ball_time_ = 200.0;

    // *** BEGIN EFFORT DEFINITION *** //

    /**
     * The effort decrement factor.
     *
     * @see getEffortDec()
     */
    private double server_param_effort_dec_ = 0.005;

    /**
     * The threshold after which the player effort is decreased.
     *
     * @see getEffortDecThr()
     */
    private double server_param_effort_dec_thr_ = 0.3;

    /**
     * The effort increment factor.
     *
     * @see getEffortInc()
     */
    private double server_param_effort_inc_ = 0.01;

    /**
     * The threshold which has to be reached, so that the player increments his effort.
     *
     * @see getEffortIncThr()
     */
    private double server_param_effort_inc_thr_ = 0.6;

    /**
     * Initial effort parameter.
     *
     * @see getEffortInit()
     */
    private double server_param_effort_init_ = 1.0;

    /**
     * Minimal effort parameter.
     *
     * @see getEffortMin()
     */
    private double server_param_effort_min_ = 0.6;

    /**
     * Maximal effort parameter.
     *
     * @see getEffortMax()
     */
    private double server_param_effort_max_ = 1.0;

    // *** END EFFORT DEFINITION *** //

    /**
     * Extra stamina used when not running (in percent).
     *
     * @see getExtraStamina()
     */
    private double server_param_extra_stamina_ = 50.0;

    /**
     * Booleans like this one are filled from integer values, where 1 means true.
     */
    private boolean server_param_forbid_kick_off_offside_ = true;

    /**
     * @see getFreeKickFaults()
     */
    private boolean server_param_free_kick_faults_ = true;

    private double server_param_freeform_send_period_ = 0.0;

    private double server_param_freeform_wait_period_ = 0.0;

    /**
     * If set to false, full state information of players on the left is not sent to the coach.
     *
     * @see getFullstateL()
     */
    private boolean server_param_fullstate_l_ = false;

    /**
     * If set to false, full state information of players on the right is not sent to the coach.
     *
     * @see getFullstateR()
     */
    private boolean server_param_fullstate_r_ = false;

    private double server_param_game_log_compression_ = 0.0;

    private boolean server_param_game_log_dated_ = true;

    private String server_param_game_log_dir_ = "";

    private boolean server_param_game_log_fixed_ = false;

    private String server_param_game_log_fixed_name_ = "";

    /**
     * Kept as a string, so any version text the server sends is stored with its quotes removed.
     */
    private String server_param_game_log_version_ = "14";

    private boolean server_param_game_logging_ = true;

    private double server_param_game_over_wait_ = 0.0;

    private double server_param_goal_width_ = 14.02;

    /**
     * Declared as double, so an integer value from the server parses as well.
     */
    private double server_param_goalie_max_moves_ = 0.0;

    /**
     * Length of a half; multiplied by 10 it gives the half in cycles.
     *
     * @see getHalfTime()
     */
    private int server_param_half_time_ = 0;

    private double server_param_hear_decay_ = 0.0;

    private double server_param_hear_inc_ = 0.0;

    private double server_param_hear_max_ = 0.0;

    /**
     * Inertia moment of the player.
     *
     * @see getInertiaMoment()
     */
    private double server_param_inertia_moment_ = 5.0;

    private double server_param_keepaway_ = 0.0;

    private double server_param_keepaway_length_ = 20.0;

    private double server_param_keepaway_log_dated_ = 0.0;

    private String server_param_keepaway_log_dir_ = "";

    private double server_param_keepaway_log_fixed_ = 0.0;

    private String server_param_keepaway_log_fixed_name_ = "";

    private double server_param_keepaway_logging_ = 0.0;

    private double server_param_keepaway_start_ = 0.0;

    private double server_param_keepaway_width_ = 20.0;

    private double server_param_kick_off_wait_ = 0.0;

    /**
     * Kick power in percent.
     *
     * @see getKickPowerRate()
     */
    private double server_param_kick_power_rate_ = 0.027;

    /**
     * Kick noise factor.
     *
     * @see getKickRand()
     */
    private double server_param_kick_rand_ = 0.1;

    /**
     * Kick random factor left side.
     *
     * @see getKickRandFactorL()
     */
    private double server_param_kick_rand_factor_l_ = 1.0;

    /**
     * Kick random factor right side.
     *
     * @see getKickRandFactorR()
     */
    private double server_param_kick_rand_factor_r_ = 1.0;

    /**
     * Player kickable margin.
     *
     * @see getKickableMargin()
     */
    private double server_param_kickable_margin_ = 0.7;

    private String server_param_landmark_file_ = "";

    private String server_param_log_date_format_ = "";

    private double server_param_log_times_ = 0.0;

    private double server_param_max_goal_kicks_ = 0.0;

    /**
     * Maximal value for player moment (angle).
     *
     * @see getMaxmoment()
     */
    private double server_param_maxmoment_ = 180.0;

    /**
     * Maximal value for neck angle.
     *
     * @see getMaxneckang()
     */
    private double server_param_maxneckang_ = 90.0;

    /**
     * Maximal value for neck moment.
     *
     * @see getMaxneckmoment()
     */
    private double server_param_maxneckmoment_ = 180.0;

    /**
     * Maximal kick power.
     *
     * @see getMaxpower()
     */
    private double server_param_maxpower_ = 100.0;

    /**
     * Maximal tackle power.
     *
     * @see getMaxTacklePower()
     */
    private double server_param_max_tackle_power_ = 100.0;

    private double server_param_min_catch_probability_ = 1.0;

    /**
     * Minimal value for player moment (angle).
     *
     * @see getMinmoment()
     */
    private double server_param_minmoment_ = -180.0;

    /**
     * Declared as int, so a non-integer value from the server is rejected and the -1 stays.
     */
    private int server_param_max_monitors_ = -1;

    /**
     * Minimal value for neck angle.
     *
     * @see getMinneckang()
     */
    private double server_param_minneckang_ = -90.0;

    /**
     * Minimal value for neck moment.
     *
     * @see getMinneckmoment()
     */
    private double server_param_minneckmoment_ = -180.0;

    /**
     * Minimal kick power.
     *
     * @see getMinpower()
     */
    private double server_param_minpower_ = -100.0;

    /**
     * Max backward tackle power.
     *
     * @see getMaxBackTacklePower()
     */
    private double server_param_max_back_tackle_power_ = 0.0;

    /**
     * Number of extra halfs.
     *
     * @see getNrExtraHalfs()
     */
    private int server_param_nr_extra_halfs_ = 2;

    /**
     * Value of a regular match.
     *
     * @see getNrNormalHalfs()
     */
    private int server_param_nr_normal_halfs_ = 2;

    private double server_param_offside_active_area_size_ = 2.5;

    private double server_param_offside_kick_margin_ = 9.15;

    /**
     * A port number, parsed as int from the server_param message.
     */
    private int server_param_olcoach_port_ = 6002;

    private double server_param_old_coach_hear_ = 0.0;

    private double server_param_pen_allow_mult_kicks_ = 0.0;

    private double server_param_pen_before_setup_wait_ = 0.0;

    private double server_param_pen_coach_moves_players_ = 0.0;

    private double server_param_pen_dist_x_ = 42.5;

    private double server_param_pen_max_extra_kicks_ = 0.0;

    private double server_param_pen_max_goalie_dist_x_ = 14.0;

    private double server_param_pen_nr_kicks_ = 0.0;

    private double server_param_pen_random_winner_ = 0.0;

    private double server_param_pen_ready_wait_ = 0.0;

    private double server_param_pen_setup_wait_ = 0.0;

    private double server_param_pen_taken_wait_ = 0.0;

    /**
     * Penalty shoot-outs occured in case of a draw after both halfs.
     *
     * @see getPenaltyShootOuts()
     */
    private boolean server_param_penalty_shoot_outs_ = true;

    /**
     * Player acceleration maximum.
     *
     * @see getPlayerAccelMax()
     */
    private double server_param_player_accel_max_ = 1.0;

    /**
     * Player decay.
     *
     * @see getPlayerDecay()
     */
    private double server_param_player_decay_ = 0.4;

    /**
     * Player random value.
     *
     * @see getPlayerRand()
     */
    private double server_param_player_rand_ = 0.1;

    /**
     * Player size.
     *
     * @see getPlayerSize()
     */
    private double server_param_player_size_ = 0.3;

    /**
     * Player speed max.
     *
     * @see getPlayerSpeedMax()
     */
    private double server_param_player_speed_max_ = 1.05;

    private double server_param_player_speed_max_min_ = 0.75;

    private double server_param_player_weight_ = 60.0;

    private double server_param_point_to_ban_ = 0.0;

    private double server_param_point_to_duration_ = 0.0;

    /**
     * Standard port.
     *
     */
    private int server_param_port_ = 6000;

    private double server_param_prand_factor_l_ = 1.0;

    private double server_param_prand_factor_r_ = 1.0;

    private boolean server_param_profile_ = false;

    private double server_param_proper_goal_kicks_ = 0.0;

    private double server_param_quantize_step_ = 0.1;

    private double server_param_quantize_step_l_ = 0.01;

    private double server_param_record_messages_ = 0.0;

    private double server_param_recover_dec_ = 0.002;

    private double server_param_recover_dec_thr_ = 0.3;

    private double server_param_recover_init_ = 1.0;

    private double server_param_recover_min_ = 0.5;

    private double server_param_recv_step_ = 0.0;

    private double server_param_reliable_catch_area_l_ = 1.2;

    private double server_param_say_coach_cnt_max_ = 0.0;

    private double server_param_say_coach_msg_size_ = 0.0;

    /**
     * Maximum size of a player message.
     *
     * @see getSayMsgSize()
     */
    private double server_param_say_msg_size_ = 0.0;

    private double server_param_send_comms_ = 0.0;

    /**
     * Send step.
     *
     * @see getSendStep()
     */
    private double server_param_send_step_ = 150.0;

    private double server_param_send_vi_step_ = 0.0;

    private double server_param_sense_body_step_ = 0.0;

    /**
     * Game simulation resolution.
     *
     * @see getSimulatorStep()
     */
    private double server_param_simulator_step_ = 100.0;

    private double server_param_slow_down_factor_ = 0.0;

    private double server_param_slowness_on_top_for_left_team_ = 0.0;

    private double server_param_slowness_on_top_for_right_team_ = 0.0;

    /**
     * Stamina increment maximum.
     *
     * @see getStaminaIncMax()
     */
    private double server_param_stamina_inc_max_ = 45.0;

    /**
     * Stamina maximum.
     *
     * @see getStaminaMax()
     */
    private double server_param_stamina_max_ = 8000.0;

    /**
     * Start goal left.
     *
     * @see getStartGoalL()
     */
    private double server_param_start_goal_l_ = 0.0;

    /**
     * Start goal right.
     *
     * @see getStartGoalR()
     */
    private double server_param_start_goal_r_ = 0.0;

    private double server_param_stopped_ball_vel_ = 0.1;

    private double server_param_synch_micro_sleep_ = 0.0;

    private boolean server_param_synch_mode_ = false;

    private double server_param_synch_offset_ = 0.0;

    /**
     * Synch see offset.
     *
     * @see getSynchSeeOffset()
     */
    private double server_param_synch_see_offset_ = 30.0;

    private double server_param_tackle_back_dist_ = 0.0;

    /**
     * Tackle recovery time.
     *
     * @see getTackleCycles()
     */
    private double server_param_tackle_cycles_ = 10.0;

    /**
     * Tackle range from front of the player.
     *
     * @see getTackleDist()
     */
    private double server_param_tackle_dist_ = 2.0;

    /**
     * Tackle exponent.
     *
     * @see getTackleExponent()
     */
    private double server_param_tackle_exponent_ = 6.0;

    /**
     * Tackle power in percent.
     *
     * @see getTacklePowerRate()
     */
    private double server_param_tackle_power_rate_ = 0.027;

    /**
     * Tackle range left and right from the player.
     *
     * @see getTackleWidth()
     */
    private double server_param_tackle_width_ = 1.25;

    private double server_param_team_actuator_noise_ = 0.0;

    /**
     * @see getTeamLStart()
     */
    private String server_param_team_l_start_ = "";

    /**
     * @see getTeamRStart()
     */
    private String server_param_team_r_start_ = "";

    private double server_param_text_log_compression_ = 0.0;

    private double server_param_text_log_dated_ = 0.0;

    private String server_param_text_log_dir_ = "";

    private double server_param_text_log_fixed_ = 0.0;

    private String server_param_text_log_fixed_name_ = "";

    private boolean server_param_text_logging_ = true;

    private boolean server_param_use_offside_ = true;

    private boolean server_param_verbose_ = false;

    /**
     * Visible angle.
     *
     * @see getVisibleAngle()
     */
    private double server_param_visible_angle_ = 90.0;

    /**
     * Visible distance.
     *
     * @see getVisibleDistance()
     */
    private double server_param_visible_distance_ = 3.0;

    private double server_param_wind_ang_ = 0.0;

    private double server_param_wind_dir_ = 0.0;

    private double server_param_wind_force_ = 0.0;

    private boolean server_param_wind_none_ = false;

    private boolean server_param_wind_rand_ = false;

    private double server_param_wind_random_ = 0.0;

    /*
     * ============================================================
     * PARAMETERS NOT SUPPLIED BY THE SERVER, BUT NEEDED BY THE
     * SIMULATOR
     */

    /**
     * The tackle random factor.
     */
    private double server_param_tackle_rand_factor_ = 2.0;

    /**
     * The probability to detect a foul correctly.
     *
     *
     * @see getFoulDetectProbability()
     */
    private double server_param_foul_detect_probability_ = 0.5;

    /**
     * The foul exponent defines the random noise for fouls.
     */
    private double server_param_foul_exponent_ = 10.0;

    /**
     * The number of cycles the player cannot act after a foul.
     *
     */
    private int server_param_foul_cycles_ = 5;

    /**
     * Overtime still possible?
     *
     */
    private boolean server_param_golden_goal_ = true;

    /**
     * Side dash dash power rate.
     *
     */
    private double server_param_side_dash_rate_ = 0.4;

    /**
     * Back dash dash power rate.
     *
     */
    private double server_param_back_dash_rate_ = 0.6;

    /**
     * Dash angle step. E.g. a dash direction of 45 will result in an real angle of 45 +/-45/2.
     *
     */
    private double server_param_dash_angle_step_ = 45.0;

    /**
     * Stamina capacity.
     *
     */
    private double server_param_stamina_capacity_ = 130600.0;



    /**
     * Extra half time.
     */
    private int server_param_extra_half_time_ = 100;


    // *** BEGIN UPPER PLAYER CONSTRAINTS *** //

    /**
     * Minimal dash power parameter.
     *
     * @see getMinDashPower()
     */
    private double server_param_min_dash_power_ = -100.0;

    /**
     * Mminimal dash angle parameter.
     *
     * @see getMinDashAngle()
     */
    private double server_param_min_dash_angle_ = -180.0;

    /**
     * Maximal dash power parameter.
     *
     * @see getMaxDashPower()
     */
    private double server_param_max_dash_power_ = 100.0;

    /**
     * Maximal dash angle parameter.
     *
     * @see getMaxDashAngle()
     */
    private double server_param_max_dash_angle_ = 180.0;

    // *** END UPPER PLAYER CONSTRAINTS *** //

    /*
     * NOT CODEBLE (BUILD-IN)
     *
     * value parameters, which are not mandatory
     */

    /**
     * Far distance definition for an unum.
     *
     */
    private double build_in_unum_far_length_ = 20.0;

    /**
     * Too far distance definition for an unum.
     *
     */
    private double build_in_unum_too_far_length_ = 40.0;

    /**
     * Far distance definition for the own team.
     *
     */
    private double build_in_team_far_length_ = 40.0;


    /**
     * Too far distance definition for the own team.
     *
     */
    private double build_in_team_too_far_length_ = 60.0;

    /**
     * Fullpath to where all the server modules are.
     *
     */
    private String build_in_module_dir_ = "";

    /*
     * ============================================================
     * PLAYER PARAMETERS
     */

    /**
     * Number of player types. Default is 18.
     *
     * @see getPlayerTypes()
     */
    private int player_param_player_types_ = 18;

    /**
     * Maximal number of player types allowed besides the default one. Default is 1.
     *
     * @see getPtMax()
     */
    private int player_param_pt_max_ = 1;

    /**
     * Number of substitutes the team has to choose from.
     *
     */
    private int player_param_subs_max_ = 3;

    /**
     * Random seed for the player generator.
     *
     */
    private double player_param_random_seed_ = -1;

    /**
     * Are multiple instances of the default type allowed?
     *
     */
    private boolean player_param_allow_mult_default_type_ = false;

    /**
     * Minimal dash power rate modification.
     *
     */
    private double player_param_dash_power_rate_delta_min_;

    /**
     * Stamina increment max modification factor.
     *
     */
    private double player_param_stamina_inc_max_delta_factor_;

    /**
     * Maximal dash power rate modification.
     *
     * @see getDashPowerRateDeltaMax()
     */
    private double player_param_dash_power_rate_delta_max_;

    /**
     * Effort max modification factor.
     *
     */
    private double player_param_effort_max_delta_factor_;

    /**
     * Effort min modification factor.
     *
     */
    private double player_param_effort_min_delta_factor_;

    /**
     * Maximal extra stamina modification.
     *
     */
    private double player_param_extra_stamina_delta_max_;

    /**
     * Minimal extra stamina modification.
     *
     */
    private double player_param_extra_stamina_delta_min_;

    /**
     * Inertia moment modification factor.
     *
     */
    private double player_param_inertia_moment_delta_factor_;

    /**
     * Kick rand delta modification factor.
     *
     */
    private double player_param_kick_rand_delta_factor_ = 1;

    /**
     * Maximal kickable margin modification.
     *
     */
    private double player_param_kickable_margin_delta_max_ = 0.1;

    /**
     * Minimal kickable margin modification.
     *
     */
    private double player_param_kickable_margin_delta_min_ = -0.1;

    /**
     * New dash power rate delta maximal value.
     *
     */
    private double player_param_new_dash_power_rate_delta_max_ = 0.0015;

    /**
     * New dash power rate delta minimal value.
     *
     */
    private double player_param_new_dash_power_rate_delta_min_ = -0.0005;

    /**
     * New stamina increment max delta factor.
     *
     */
    private double player_param_new_stamina_inc_max_delta_factor_ = -6000.0;

    /**
     * Maximal player decay modification.
     *
     */
    private double player_param_player_decay_delta_max_ = 0.1;

    /**
     * Minimal player decay modification.
     *
     */
    private double player_param_player_decay_delta_min_ = -0.05;

    /**
     * Player size modification factor.
     *
     */
    private double player_param_player_size_delta_factor_;

    /**
     * Maximal player speed max modification.
     *
     */
    private double player_param_player_speed_max_delta_max_;

    /**
     * Minimal player speed max modification.
     *
     */
    private double player_param_player_speed_max_delta_min_;

    /**
     * The minimal delta for the kick power rate.
     *
     */
    private double player_param_kick_power_rate_delta_min_ = 0.0;

    /**
     * The maximal delta for the kick power rate.
     *
     */
    private double player_param_kick_power_rate_delta_max_ = 0.0;

    /**
     * The foul detection delta factor.
     *
     */
    private double player_param_foul_detect_probability_delta_factor_ = 0.0;

    /**
     * The min delta for the catchable area length.
     */
    private double player_param_catchable_area_l_stretch_min_ = 1.0;

    /**
     * The max delta for the catchable area length.
     */
    private double player_param_catchable_area_l_stretch_max_ = 1.3;

    /**
     * Set in init, so it is null between construction and the call of init by the single-instance
     * storage.
     */
    protected PlayerExchange player_exchange_;

    /**
     * Constructor. A <code>PlayerParameters</code> object for storing player types is
     * created.
     */
    public ServerParameters()
    {
        // The player type store receives this object at construction time, before any server
        // message has been parsed. It therefore sees the defaults until parseParameters has run.
        this.player_parameters_ = new PlayerParameters(this);
    }

    /**
     * Called by the single-instance storage once all instances exist. This is the point where the
     * reference to the player exchange becomes available.
     */
    @Override
    public void init(SingleInstanceStorage single_instance_storage)
    {
        // This must run after construction, when the storage holds all single instances. Anything
        // using player_exchange_ before that sees null.
        player_exchange_ = single_instance_storage.getPlayerExchange();
    }

    /**
     * Parses a parameter message of the server and sets the fields by name. A message of type
     * "player_type" creates and adds a new player type.
     *
     * @param data The message.
     * @param msg_type The message type, used as prefix of the field names.
     */
    public void parseParameters(String data, String msg_type)
    {
        // The message is split on both parentheses, so "(server_param (say_msg_size 7)(ball_size
        // 0.085))" yields the tokens "server_param ", "say_msg_size 7" and "ball_size 0.085".
        // Every remaining token is expected to hold a name, one space and a value.
        StringTokenizer tokenizer = new StringTokenizer(data, "()");
        if (tokenizer.hasMoreTokens()) {
            // The first token is the message name itself, so it is dropped before the key/value
            // loop starts. An empty message has no tokens, and then nothing is set.
            tokenizer.nextToken(); // Ignore name
        }
        // Fields are normally written into this object. A "player_type" message instead fills a
        // fresh HeterogenousPlayerType, so the global server parameters are left untouched by it.
        AccessibleAttributes object = this;
        if (msg_type.equals("player_type")) {
            object = new HeterogenousPlayerType();
        }
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            String[] param = token.split(" ");
            // If the type name shows up again as a token, it would otherwise become a field such
            // as "player_type_player_type_", which does not exist.
            if (param[0].equals(msg_type) == true) {
                continue; // Skip type declaration
            }

            // The field name is built from the message type, the parameter name and a trailing
            // underscore. For example, msg_type "server_param" and the token "ball_decay 0.94"
            // give "server_param_ball_decay_". Renaming a field therefore breaks the match with
            // the server's parameter name without any compile error.
            String field_name = msg_type + "_" + param[0] + "_";
            // Only the first word after the name is used as the value. Anything after a second
            // space in the token is ignored.
            String value = param[1];
            object.setFieldFromString(field_name, value);
        }
        // The player type is added only after all of its tokens have been applied, so the stored
        // type already carries every value from this message.
        if (object instanceof HeterogenousPlayerType) {
            addPlayerType((HeterogenousPlayerType) object);
        }
    }

    /**
     * Sets a field of this class using reflection.
     *
     * @param field_name The name of the field to set. Must match exactly the name of the field in
     *            this class, otherwise it won't be found.
     * @param value The value, the field should be set to. Will be interpreted as string and must
     *            therefore be converted to the correct field type first.
     * @see HeterogenousPlayerType
     */
    @Override
    public void setFieldFromString(String field_name, String value)
    {
        // Only used to label the error output.
        String class_name = getClass().getName();
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses. A
            // field must therefore be declared here under exactly the composed name, or the
            // NoSuchFieldException branch is taken. Private access succeeds because the caller is
            // the declaring class.
            Field field = getClass().getDeclaredField(field_name);
            // The type check compares against the primitive classes. A field declared as a wrapper
            // type such as Double would fall through to the unsupported-type branch.
            if (field.getGenericType() == double.class) {
                field.setDouble(this, Double.parseDouble(value));
            } else if (field.getGenericType() == int.class) {
                // Int fields need an integer literal. A value like "3.0" throws
                // NumberFormatException, which the generic catch below prints, and the field keeps
                // its previous value.
                field.setInt(this, Integer.parseInt(value));
            } else if (field.getGenericType() == boolean.class) {
                // Booleans arrive as integers: "1" gives true and any other integer gives false. A
                // textual "true" is not an integer, so it ends in the generic catch and the field
                // stays unchanged.
                boolean boolean_value = (Integer.parseInt(value) == 1);
                field.setBoolean(this, boolean_value);
            } else if (field.getGenericType().toString().contains("java.lang.String")) {
                // Quote characters are stripped, so the server's "\"/tmp/logs\"" is stored as
                // /tmp/logs. An empty quoted value becomes the empty string.
                field.set(this, value.replaceAll("\"", "")); // TODO: This is hackish and will break with other ill-formatted attributes
            } else {
                System.err.println(String.format("%s: Unsupported type for field '%s'.", class_name, field_name));
            }
        } catch (NoSuchFieldException exc) {
            // An unknown parameter does not stop parsing. The message and stack trace are printed,
            // and the loop in parseParameters continues with the next token.
            System.err.println(String.format("Missing field '%s' in %s.", field_name, class_name));
            exc.printStackTrace();
        } catch (Exception exc) {
            // Parse errors and reflection failures are printed only. The affected field keeps its
            // default or its previously parsed value.
            exc.printStackTrace();
        }
    }

    /**
     * See PlayerParameters.
     *
     * @see PlayerParameters
     */
    public void addPlayerType(HeterogenousPlayerType pt)
    {
        // Each parsed "player_type" message arrives here once. How duplicates of one ID are
        // handled is decided by PlayerParameters.
        this.player_parameters_.addPlayerType(pt);
    }

    /**
     * The map is obtained from the player parameters and keyed by player type ID.
     */
    public Map<Integer, HeterogenousPlayerType> getHeterogenousPlayerTypes()
    {
        return this.player_parameters_.getPlayerTypes();
    }

    /**
     * Compute the maximal allowed acceleration of the player. Is dependent on the inherited
     * effort rate and the assigned dash power rate.
     *
     * @param pt The player type.
     * @return The maximal acceleration the player reaches when moving at 100% stamina.
     */
    public double getAccelerationMax(HeterogenousPlayerType pt)
    {
        // The product of maximum power, dash power rate and maximum effort. With the defaults 100
        // * 0.006 * 1.0 = 0.6 per cycle. It depends on the player type's own rate and effort, not
        // on the server defaults.
        return this.getMaxpower() * pt.getDashPowerRate() * pt.getEffortMax();
    }

    public boolean getAllowMultDefaultType()
    {
        return this.player_param_allow_mult_default_type_;
    }

    /**
     * @return audio cut distance
     */
    public double getAudioCutDist()
    {
        return this.server_param_audio_cut_dist_;
    }

    /**
     * Automatic mode.
     *
     * @return true, if automatic mode is chosen, else false
     */
    public boolean getAutoMode()
    {
        return this.server_param_auto_mode_;
    }

    /**
     * Back passes allowed.
     *
     * @return true, if back passes are allowed, otherwise false
     */
    public boolean getBackPasses()
    {
        return this.server_param_back_passes_;
    }

    /**
     * Ball acceleration maximum.
     *
     * @return ball acceleration maxmimum
     */
    public double getBallAccelMax()
    {
        return this.server_param_ball_accel_max_;
    }

    /**
     * Ball decay.
     *
     * @return ball decay in %
     */
    public double getBallDecay()
    {
        return this.server_param_ball_decay_;
    }

    /**
     *
     * @return noise factor for the ball
     */
    public double getBallRand()
    {
        return this.server_param_ball_rand_;
    }

    /**
     * Ball size.
     *
     * @return ball size (radius) in meters
     */
    public double getBallSize()
    {
        return this.server_param_ball_size_;
    }

    /**
     * Maximal ball speed.
     *
     * @return maximal ball speed allowed
     */
    public double getBallSpeedMax()
    {
        return this.server_param_ball_speed_max_;
    }

    /**
     * The area in which the ball can move, while both teams are nearby.
     *
     * @return Area, in which the ball is not allowed to move, otherwise a turnover is assigned.
     */
    public double getBallStuckArea()
    {
        return this.server_param_ball_stuck_area_;
    }

    /**
     * Ball weight.
     *
     * @return Weight of a football in kg.
     */
    public double getBallWeight()
    {
        return this.server_param_ball_weight_;
    }

    /**
     * Goalie catch ban
     *
     * @return goalie catch ban parameter
     */
    public int getCatchBanCycle()
    {
        return this.server_param_catch_ban_cycle_;
    }

    /**
     * Goalie catch probability.
     *
     * @return Probability of catch of goalie.
     **/
    public double getCatchProbability()
    {
        return this.server_param_catch_probability_;
    }

    /**
     * Get length of the goalie catchable area.
     *
     * @return Length of the goalie catchable area in meters.
     */
    public double getCatchableAreaL()
    {
        return this.server_param_catchable_area_l_;
    }

    /**
     * Get width of the goalie catchable area.
     *
     * @return Width of the goalie catchable area in meters.
     */
    public double getCatchableAreaW()
    {
        return this.server_param_catchable_area_w_;
    }

    /**
     * Get the stretch factor of the goalie catchable area length.
     *
     * @param pt The player type
     * @return Stretch factor of the goalie catchable area length.
     */
    public double getCatchableAreaLStretch(HeterogenousPlayerType pt)
    {
        return pt.getCatchableAreaLStretch();
    }

    /**
     * Get absolute delta for the goalie catchable area.
     *
     * @param pt The player type
     * @return Absolute delta for the goalie catchable area in meters.
     */
    public double getCatchableAreaDelta(HeterogenousPlayerType pt)
    {
        // The stretch factor is turned into an absolute length offset. With area length 1.2 and
        // stretch 1.3, the delta is 1.2 * 0.3 = 0.36. A stretch of 1.0 gives 0, and a stretch
        // below 1.0 gives a negative delta.
        return this.getCatchableAreaL() * (pt.getCatchableAreaLStretch() - 1.0);
    }

    /**
     * Ckick margin (in front of player).
     *
     * @return ckick margin in front of player
     */
    public double getCkickMargin()
    {
        return this.server_param_ckick_margin_;
    }

    public double getClangAdviceWin()
    {
        return this.server_param_clang_advice_win_;
    }

    public double getClangDefineWin()
    {
        return this.server_param_clang_define_win_;
    }

    public double getClangDelWin()
    {
        return this.server_param_clang_del_win_;
    }

    public double getClangInfoWin()
    {
        return this.server_param_clang_info_win_;
    }

    public double getClangMessDelay()
    {
        return this.server_param_clang_mess_delay_;
    }

    public double getClangMessPerCycle()
    {
        return this.server_param_clang_mess_per_cycle_;
    }

    public double getClangMetaWin()
    {
        return this.server_param_clang_meta_win_;
    }

    public double getClangRuleWin()
    {
        return this.server_param_clang_rule_win_;
    }

    public double getClangWinSize()
    {
        return this.server_param_clang_win_size_;
    }

    public boolean getCoach()
    {
        return this.server_param_coach_;
    }

    /**
     * The file with coach messages.
     *
     * @return filename
     */
    public String getCoachMsgFile()
    {
        return this.server_param_coach_msg_file_;
    }

    /**
     * The port of the coach.
     *
     * @return the port of the coach
     */
    public int getCoachPort()
    {
        return this.server_param_coach_port_;
    }

    public boolean getCoachWReferee()
    {
        return this.server_param_coach_w_referee_;
    }

    public double getConnectWait()
    {
        return this.server_param_connect_wait_;
    }

    /**
     * Control radius.
     *
     * @return control radius (min distance of ball to player to "kick" it) in m
     */
    public double getControlRadius()
    {
        return this.server_param_control_radius_;
    }

    /**
     * Dash power rate.
     *
     * @param pt The player type
     * @return Power rate factor for dashes built into each player. Scale: [0,f] of max power.
     * @see ServerParameters.getMaxpower()
     */
    public double getDashPowerRate(HeterogenousPlayerType pt)
    {
        // The type's own rate is returned. The server-wide default comes from
        // getDefaultDashPowerRate.
        return pt.getDashPowerRate();
    }

    /**
     * The server's side dash power rate function depends on the attribute of several build-in values.
     *
     * @param dash_direction The direction of the dash. We assume it is already normalized.
     * @return Side dash factor for dashes.
     * @see ServerParameters.getMaxpower()
     */
    public double getSideDashDirectionRate(double dash_direction)
    {
        // The direction is snapped to the nearest multiple of the dash angle step. With step 45:
        // 30 gives 45, 100 gives 90, and 22.5 gives 0, because Math.rint rounds the exact half to
        // the even multiple. The rate therefore changes in steps, not continuously.
        dash_direction = Math.rint(dash_direction / server_param_dash_angle_step_) * server_param_dash_angle_step_; // The quantization ...

        // Beyond 90 degrees the rate blends from the side rate at 90 toward the back rate at 180.
        // With side 0.4 and back 0.6: 135 gives 0.6 - 0.2 * 0.5 = 0.5, and 180 gives 0.6. The
        // result is symmetric, because only the absolute angle is used.
        if (Math.abs(dash_direction) > 90) { // Backwards directions. TODO: Doesn't exactly fit Stage's calculus
            return server_param_back_dash_rate_
                    - (server_param_back_dash_rate_ - server_param_side_dash_rate_) * (1 - (Math.abs(dash_direction) - 90) / 90);
        } else { // Forward directions. TODO: Doesn't exactly fit Stage's calculus
            // Forward dashes blend from 1.0 straight ahead down to the side rate at 90. With side
            // 0.4: 0 gives 1.0, 45 gives 0.4 + 0.6 * 0.5 = 0.7, and 90 gives 0.4. An unnormalized
            // input above 180 after snapping is not folded back.
            return server_param_side_dash_rate_ + (1 - server_param_side_dash_rate_) * (1 - Math.abs(dash_direction) / 90);
        }
    }

    /**
     * Dash power rate default.
     *
     * @return Default power rate factor for dashes built into each player. Scale: [0,f] of max power.
     * @see ServerParameters.getMaxpower()
     */
    public double getDefaultDashPowerRate()
    {
        return this.server_param_dash_power_rate_;
    }

    /**
     * Parameter for dropping of ball.
     */
    public double getDropBallTime()
    {
        return this.server_param_drop_ball_time_;
    }

    /**
     * Effort decrement.
     *
     * @return factor for effort decrement
     */
    public double getEffortDec()
    {
        return this.server_param_effort_dec_;
    }

    /**
     * Effort decrement threshold.
     *
     * @return effort decrement threshold for a running player, below which a player gets slower
     *         when he is running
     */
    public double getEffortDecThr()
    {
        return this.server_param_effort_dec_thr_;
    }

    /**
     * Effort increment.
     *
     * @return factor for effort increment
     */
    public double getEffortInc()
    {
        return this.server_param_effort_inc_;
    }

    /**
     * Effort increment threshold.
     *
     * @return effort increment threshold for a running player, beyond which a player gets faster
     *         when he is running
     */
    public double getEffortIncThr()
    {
        return this.server_param_effort_inc_thr_;
    }

    /**
     * Initial effort.
     *
     * @return Effort at kickoff for each player. Scale 0 to f.
     */
    public double getEffortInit()
    {
        return this.server_param_effort_init_;
    }

    /**
     *
     * @param pt The player type.
     * @return Minimum effort for each player. Scale: 0 to f. should be >=0.
     */
    public double getEffortMin(HeterogenousPlayerType pt)
    {
        // This returns the type-specific value, and getDefaultEffortMin returns the server-wide
        // one. Callers must choose between them explicitly.
        return pt.getEffortMin();
    }

    /**
     * Minimum effort.
     *
     * @return general minimum effort value for each player. (No player type specific).
     */
    public double getDefaultEffortMin()
    {
        return this.server_param_effort_min_;
    }

    /**
     * Maximum effort.
     *
     * @param pt The player type.
     * @return Maximum effort for each player. Scale: 0 to f. should be <=1.
     */
    public double getEffortMax(HeterogenousPlayerType pt)
    {
        return pt.getEffortMax();
    }

    /**
     * Maximum effort.
     *
     * @return general maximum effort value for each player. (No player type specific).
     */
    public double getDefaultEffortMax()
    {
        return this.server_param_effort_max_;
    }

    /**
     * @param pt The player type.
     * @return Stamina bonus (in %) available at start of game for each player.
     */
    public double getExtraStamina(HeterogenousPlayerType pt)
    {
        return pt.getExtraStamina();
    }

    /**
     * Extra stamina.
     *
     * @return general stamina value for each player. (No player type specific).
     */
    public double getDefaultExtraStamina()
    {
        return this.server_param_extra_stamina_;
    }

    public boolean getForbidKickOffOffside()
    {
        return this.server_param_forbid_kick_off_offside_;
    }

    /**
     * The free kick faults
     *
     * @return true or false
     */
    public boolean getFreeKickFaults()
    {
        return this.server_param_free_kick_faults_;
    }

    public double getFreeformSendPeriod()
    {
        return this.server_param_freeform_send_period_;
    }

    public double getFreeformWaitPeriod()
    {
        return this.server_param_freeform_wait_period_;
    }

    public boolean getFullstateL()
    {
        return this.server_param_fullstate_l_;
    }

    public boolean getFullstateR()
    {
        return this.server_param_fullstate_r_;
    }

    public double getGameLogCompression()
    {
        return this.server_param_game_log_compression_;
    }

    public boolean getGameLogDated()
    {
        return this.server_param_game_log_dated_;
    }

    public String getGameLogDir()
    {
        return this.server_param_game_log_dir_;
    }

    public boolean getGameLogFixed()
    {
        return this.server_param_game_log_fixed_;
    }

    public String getGameLogFixedName()
    {
        return this.server_param_game_log_fixed_name_;
    }

    /**
     * The log file version.
     *
     * @return the log file format version number
     */
    public String getGameLogVersion()
    {
        return this.server_param_game_log_version_;
    }

    /**
     * Flag of saving log file on disk.
     *
     * @return if true, a logfile is saved in the log folder on disk
     */
    public boolean getGameLogging()
    {
        return this.server_param_game_logging_;
    }

    public double getGameOverWait()
    {
        return this.server_param_game_over_wait_;
    }

    public double getGoalWidth()
    {
        return this.server_param_goal_width_;
    }

    public double getGoalieMaxMoves()
    {
        return this.server_param_goalie_max_moves_;
    }

    /**
     * Length of a half.
     *
     * @return Length of a half as set by the server.
     */
    public double getHalfTime()
    {
        // The int field is widened to double here, while getHalfTimeCycles returns an int.
        return this.server_param_half_time_;
    }

    /**
     * Get half time in cycles.
     *
     *
     * @return Duration of half time in cycles (multiplication of getHalfTime() by 10).
     * @see getHalfTime()
     */
    public int getHalfTimeCycles()
    {
        // Integer multiplication by 10. A half time of 300 gives 3000 cycles. Until a server
        // message sets the field, its default 0 gives 0 cycles.
        return this.server_param_half_time_ * 10;
    }

    /**
     * Get duration of regular match.
     *
     * @return Duration of regular match in cycles.
     */
    public int getRegularMatchCycles()
    {
        // With a half time of 300 and two normal halves, this gives 6000 cycles. Extra halves are
        // not included.
        return this.getHalfTimeCycles() * this.getNrNormalHalfs();
    }

    public double getHearDecay()
    {
        return this.server_param_hear_decay_;
    }

    public double getHearInc()
    {
        return this.server_param_hear_inc_;
    }

    public double getHearMax()
    {
        return this.server_param_hear_max_;
    }

    /**
     * Inertia moment.
     *
     * @param pt The player type
     * @return Inertia moment of the player.
     */
    public double getInertiaMoment(HeterogenousPlayerType pt)
    {
        return pt.getInertiaMoment();
    }

    /**
     * Default inertia moment.
     *
     * @return general inertia moment for players.
     */
    public double getDefaultInertiaMoment()
    {
        return this.server_param_inertia_moment_;
    }


    public double getKeepaway()
    {
        return this.server_param_keepaway_;
    }

    public double getKeepawayLength()
    {
        return this.server_param_keepaway_length_;
    }

    public double getKeepawayLogDated()
    {
        return this.server_param_keepaway_log_dated_;
    }

    public String getKeepawayLogDir()
    {
        return this.server_param_keepaway_log_dir_;
    }

    public double getKeepawayLogFixed()
    {
        return this.server_param_keepaway_log_fixed_;
    }

    public String getKeepawayLogFixedName()
    {
        return this.server_param_keepaway_log_fixed_name_;
    }

    public double getKeepawayLogging()
    {
        return this.server_param_keepaway_logging_;
    }

    public double getKeepawayStart()
    {
        return this.server_param_keepaway_start_;
    }

    public double getKeepawayWidth()
    {
        return this.server_param_keepaway_width_;
    }

    public double getKickOffWait()
    {
        return this.server_param_kick_off_wait_;
    }

    /**
     * Kick power rate.
     *
     * @param pt The player type.
     * @return Power rate factor for kicks built into each player. Scale: [0,f] of max power.
     */
    public double getKickPowerRate(HeterogenousPlayerType pt)
    {
        return pt.getKickPowerRate();
    }

    /**
     * Kick power rate default.
     *
     * @return Default power rate for kicks built into each player. Scale: [0,f] of max power.
     * @see getMaxpower()
     */
    public double getDefaultKickPowerRate()
    {
        return this.server_param_kick_power_rate_;
    }

    /**
     * Kick noise.
     *
     * @param pt The player type.
     * @return Noise factor for kicks of each player.
     *
     */
    public double getKickRand(HeterogenousPlayerType pt)
    {
        return pt.getKickRand();
    }

    /**
     * General kick noise factor.
     *
     * @return general factor for kick noise for each player (no player type specific)
     */
    public double getDefaultKickRand()
    {
        return this.server_param_kick_rand_;
    }

    /**
     * Kick noise modifier for left side.
     *
     * @return Modifies factors for left team players.
     * @see getKickRand()
     */
    public double getKickRandFactorL()
    {
        return this.server_param_kick_rand_factor_l_;
    }

    /**
     * Kick noise modifier for right side.
     *
     * @return Modifies factors for right team players.
     * @see getKickRand()
     */
    public double getKickRandFactorR()
    {
        return this.server_param_kick_rand_factor_r_;
    }

    /**
     * Player's kickable margin
     *
     * @return player kickable margin in m
     */
    public double getKickableMargin(HeterogenousPlayerType pt)
    {
        return pt.getKickableMargin();
    }

    /**
     * Player's generic kickable margin
     *
     * @return player kickable margin in m
     */
    public double getDefaultKickableMargin()
    {
        return this.server_param_kickable_margin_;
    }

    /**
     * Minimum kick distance.
     *
     * @param pt The player type.
     *
     * @return The minimum distance a player can kick from from his center.
     */
    public double getMinKickDistance(HeterogenousPlayerType pt)
    {
        // The player type computes its kick range from these server parameters, so parameter
        // changes made after parsing are reflected in the result.
        return pt.getMinKickDistance(this);
    }

    /**
     * Maximum kick distance.
     *
     * @param pt The player type.
     *
     * @return The maximum distance a player can kick from from his center.
     */
    public double getMaxKickDistance(HeterogenousPlayerType pt)
    {
        return pt.getMaxKickDistance(this);
    }

    /**
     * Maximum kick distance.
     *
     * @return The maximum distance a player can kick from from his center.
     */
    public double getDefaultMaxKickDistance()
    {
        // This depends on a player type with ID 0 being present in the player parameters. It can
        // only be present after the player_type messages have been parsed.
        return this.getMaxKickDistance(this.getStandardPlayerType());
    }

    /**
     * Minimum catch distance.
     *
     * @param pt The player type.
     *
     * @return The minimum distance a goalie can catch a ball from his center.
     */
    public double getMinCatchDistance(HeterogenousPlayerType pt)
    {
        // The catch band is symmetric around the base length. With delta 0.36 the minimum is 1.2 -
        // 0.36 = 0.84, and with stretch 1.0 it equals the base length.
        return this.getCatchableAreaL() - this.getCatchableAreaDelta(pt);
    }

    /**
     * Maximum catch distance.
     *
     * @param pt The player type.
     *
     * @return The maximum distance a goalie can catch a ball from his center.
     */
    public double getMaxCatchDistance(HeterogenousPlayerType pt)
    {
        // With the same numbers the maximum is 1.2 + 0.36 = 1.56. The minimum and maximum always
        // differ by twice the delta.
        return this.getCatchableAreaL() + this.getCatchableAreaDelta(pt);
    }

    public String getLandmarkFile()
    {
        return this.server_param_landmark_file_;
    }

    public String getLogDateFormat()
    {
        return this.server_param_log_date_format_;
    }

    public double getLogTimes()
    {
        return this.server_param_log_times_;
    }

    public double getMaxGoalKicks()
    {
        return this.server_param_max_goal_kicks_;
    }

    /**
     * Maximal moment (angle).
     *
     * @return Maximum turn moment for each player to face in any direction during the course of
     *         the game.
     *         This value defines the base maximum, which is modified through the moment inertia
     *         and the players random moment modifier.
     */
    public double getMaxmoment()
    {
        return this.server_param_maxmoment_;
    }

    /**
     * Maximal neck angle.
     *
     * @return Max neck angle accessed by any player.
     */
    public double getMaxneckang()
    {
        return this.server_param_maxneckang_;
    }

    /**
     * Maximal neck moment.
     *
     * @return Maximum neck turn moment for each player to view in any direction during the course
     *         of the game.
     */
    public double getMaxneckmoment()
    {
        return this.server_param_maxneckmoment_;
    }

    /**
     * Maximal tackle power.
     *
     * @return Maximal power factor for tackles.
     */
    public double getMaxTacklePower()
    {
        return this.server_param_max_tackle_power_;
    }

    /**
     * Maximal kick power.
     *
     * @return Maximal power factor for kicks.
     */
    public double getMaxpower()
    {
        return this.server_param_maxpower_;
    }

    /**
     * Minimal moment (angle).
     *
     * @return Minimum turn moment for each player to face in any direction during the course of the
     *         game.
     *         This value defines the base maximum, which is modified through the moment inertia
     *         and the players random moment modifier.
     */
    public double getMinmoment()
    {
        return this.server_param_minmoment_;
    }

    /**
     * @return maximum no. of monitors
     */
    public int getMaxMonitors()
    {
        return this.server_param_max_monitors_;
    }

    /**
     * Minimal neck angle.
     *
     * @return Min neck angle accessed by any player.
     */
    public double getMinneckang()
    {
        return this.server_param_minneckang_;
    }

    /**
     * Minimal neck moment.
     *
     * @return Minimum neck turn moment for each player to view in any direction during the course
     *         of the game.
     */
    public double getMinneckmoment()
    {
        return this.server_param_minneckmoment_;
    }

    /**
     * Minimal kick power.
     *
     * @return Minimal power factor for kicks.
     */
    public double getMinpower()
    {
        return this.server_param_minpower_;
    }

    /**
     * Minimal goalie catch probability.
     *
     * @return Minimal catch probability of goalie.
     */
    public double getMinCatchProbability()
    {
        return this.server_param_min_catch_probability_;
    }

    /**
     * Max back tackle power.
     *
     * @return Maximal backward tackle power factor for tackles.
     */
    public double getMaxBackTacklePower()
    {
        return this.server_param_max_back_tackle_power_;
    }

    /**
     * Module directory.
     *
     * @return Path where the module directory is located.
     */
    public String getModuleDir()
    {
        // The build_in_ fields are only reachable by parseParameters with the message type
        // "build_in". Otherwise they keep their defaults.
        return this.build_in_module_dir_;
    }

    /**
     * Extra half values.
     *
     * @return Number of extra halfs played between two teams.
     */
    public int getNrExtraHalfs()
    {
        return this.server_param_nr_extra_halfs_;
    }

    /**
     * Normal half values.
     *
     * @return Number of halfs played between two teams. Default is 2.
     */
    public int getNrNormalHalfs()
    {
        return this.server_param_nr_normal_halfs_;
    }

    public double getOffsideActiveAreaSize()
    {
        return this.server_param_offside_active_area_size_;
    }

    public double getOffsideKickMargin()
    {
        return this.server_param_offside_kick_margin_;
    }

    /**
     * The port of the olcoach.
     *
     * @return the port of the olcoach
     */
    public int getOlcoachPort()
    {
        return this.server_param_olcoach_port_;
    }

    public double getOldCoachHear()
    {
        return this.server_param_old_coach_hear_;
    }

    public double getPenAllowMultKicks()
    {
        return this.server_param_pen_allow_mult_kicks_;
    }

    public double getPenBeforeSetupWait()
    {
        return this.server_param_pen_before_setup_wait_;
    }

    public double getPenCoachMovesPlayers()
    {
        return this.server_param_pen_coach_moves_players_;
    }

    public double getPenDistX()
    {
        return this.server_param_pen_dist_x_;
    }

    public double getPenMaxExtraKicks()
    {
        return this.server_param_pen_max_extra_kicks_;
    }

    public double getPenMaxGoalieDistX()
    {
        return this.server_param_pen_max_goalie_dist_x_;
    }

    public double getPenNrKicks()
    {
        return this.server_param_pen_nr_kicks_;
    }

    public double getPenRandomWinner()
    {
        return this.server_param_pen_random_winner_;
    }

    public double getPenReadyWait()
    {
        return this.server_param_pen_ready_wait_;
    }

    public double getPenSetupWait()
    {
        return this.server_param_pen_setup_wait_;
    }

    public double getPenTakenWait()
    {
        return this.server_param_pen_taken_wait_;
    }

    public boolean getPenaltyShootOuts()
    {
        return this.server_param_penalty_shoot_outs_;
    }

    /**
     * Maximum acceleration per player.
     *
     * @return maximum acceleration per player.
     */
    public double getPlayerAccelMax()
    {
        return this.server_param_player_accel_max_;
    }

    /**
     * Player decay.
     *
     * @param pt The player type.
     * @return decay for each player
     */
    public double getPlayerDecay(HeterogenousPlayerType pt)
    {
        return pt.getPlayerDecay();
    }

    /**
     * Player generic decay.
     *
     * @return generic decay value for each player (no player type specific)
     */
    public double getDefaultPlayerDecay()
    {
        return this.server_param_player_decay_;
    }

    /**
     * Noise to apply for each player.
     *
     * @return random noise factor applied to each player
     */
    public double getPlayerRand()
    {
        return this.server_param_player_rand_;
    }

    /**
     * Lookup player type by ID.
     *
     * @param id The player type ID.
     * @return player type with given ID.
     * @see PlayerParameters.getPlayerTypeByID()
     */
    public HeterogenousPlayerType getPlayerTypeByID(int id)
    {
        return this.player_parameters_.getPlayerTypeByID(id);
    }

    /**
     * Lookup the standard player type.
     *
     * @return player type with ID 0.
     * @see getPlayerTypeByID()
     */
    public HeterogenousPlayerType getStandardPlayerType()
    {
        // ID 0 is taken as the standard type, so its availability depends on a "player_type"
        // message with id 0 having been added.
        return this.getPlayerTypeByID(0);
    }

    /**
     * Player size.
     *
     * @param pt The player type.
     * @return size of a player in m
     */
    public double getPlayerSize(HeterogenousPlayerType pt)
    {
        return pt.getPlayerSize();
    }

    /**
     * Default player size.
     *
     * @return generic size of a player in m
     */
    public double getDefaultPlayerSize()
    {
        return this.server_param_player_size_;
    }

    /**
     * Player maximum speed.
     *
     * @param pt The player type.
     * @return player speed maximum
     */
    public double getPlayerSpeedMax(HeterogenousPlayerType pt)
    {
        return pt.getPlayerSpeedMax();
    }

    /**
     * Default player maximum speed.
     *
     * @return generic player speed maximum
     */
    public double getDefaultPlayerSpeedMax()
    {
        return this.server_param_player_speed_max_;
    }

    /**
     * Player maximum speed minimum value.
     *
     * @return player speed maximum's minimum value
     */
    public double getPlayerSpeedMaxMin()
    {
        return this.server_param_player_speed_max_min_;
    }

    /**
     * Player weight.
     *
     * @return player weight in kg
     */
    public double getPlayerWeight()
    {
        return this.server_param_player_weight_;
    }

    public double getPointToBan()
    {
        return this.server_param_point_to_ban_;
    }

    public double getPointToDuration()
    {
        return this.server_param_point_to_duration_;
    }

    /**
     * Standard server port for simulation.
     *
     * @return the server port
     */
    public int getPort()
    {
        return this.server_param_port_;
    }

    public double getPrandFactorL()
    {
        return this.server_param_prand_factor_l_;
    }

    public double getPrandFactorR()
    {
        return this.server_param_prand_factor_r_;
    }

    public boolean getProfile()
    {
        return this.server_param_profile_;
    }

    public double getProperGoalKicks()
    {
        return this.server_param_proper_goal_kicks_;
    }

    public double getQuantizeStep()
    {
        return this.server_param_quantize_step_;
    }

    public double getQuantizeStepL()
    {
        return this.server_param_quantize_step_l_;
    }

    public double getRecordMessages()
    {
        return this.server_param_record_messages_;
    }

    /**
     * Recovery (new) decrement.
     *
     * @return recovery decrement factor
     */
    public double getRecoverDec()
    {
        return this.server_param_recover_dec_;
    }

    /**
     * Recovery decrement threshold.
     *
     * @return decrement threshold. Below which a players recovery rate decreases slower.
     */
    public double getRecoverDecThr()
    {
        return this.server_param_recover_dec_thr_;
    }

    /**
     * Recovery initial factor.
     *
     * @return initial recovery factor
     */
    public double getRecoverInit()
    {
        return this.server_param_recover_init_;
    }

    /**
     * Recovery minimum factor.
     *
     * @return minimum recovery factor.
     */
    public double getRecoverMin()
    {
        return this.server_param_recover_min_;
    }

    public double getRecvStep()
    {
        return this.server_param_recv_step_;
    }

    public double getReliableCatchAreaL()
    {
        return this.server_param_reliable_catch_area_l_;
    }

    public double getSayCoachCntMax()
    {
        return this.server_param_say_coach_cnt_max_;
    }

    public double getSayCoachMsgSize()
    {
        return this.server_param_say_coach_msg_size_;
    }

    /**
     * Say message size.
     *
     * @return say message size
     */
    public double getSayMsgSize()
    {
        return this.server_param_say_msg_size_;
    }

    public double getSendComms()
    {
        return this.server_param_send_comms_;
    }

    public double getSendStep()
    {
        return this.server_param_send_step_;
    }

    public double getSendViStep()
    {
        return this.server_param_send_vi_step_;
    }

    public double getSenseBodyStep()
    {
        return this.server_param_sense_body_step_;
    }

    /**
     * Simulator update step.
     *
     * @return the simulator update step
     */
    public double getSimulatorStep()
    {
        return this.server_param_simulator_step_;
    }

    public double getSlowDownFactor()
    {
        return this.server_param_slow_down_factor_;
    }

    public double getSlownessOnTopForLeftTeam()
    {
        return this.server_param_slowness_on_top_for_left_team_;
    }

    public double getSlownessOnTopForRightTeam()
    {
        return this.server_param_slowness_on_top_for_right_team_;
    }

    /**
     * Stamina increment.
     *
     * @param pt The player type.
     * @return maximum stamina increment in % per step
     */
    public double getStaminaIncMax(HeterogenousPlayerType pt)
    {
        return pt.getStaminaIncMax();
    }

    /**
     * Default stamina increment.
     *
     * @return maximum stamina increment in % per step
     */
    public double getDefaultStaminaIncMax()
    {
        return this.server_param_stamina_inc_max_;
    }

    /**
     * @return stamina maximum
     */
    public double getStaminaMax()
    {
        return this.server_param_stamina_max_;
    }

    public double getStartGoalL()
    {
        return this.server_param_start_goal_l_;
    }

    public double getStartGoalR()
    {
        return this.server_param_start_goal_r_;
    }

    public double getStoppedBallVel()
    {
        return this.server_param_stopped_ball_vel_;
    }

    public double getSynchMicroSleep()
    {
        return this.server_param_synch_micro_sleep_;
    }

    public boolean getSynchMode()
    {
        return this.server_param_synch_mode_;
    }

    public double getSynchOffset()
    {
        return this.server_param_synch_offset_;
    }

    public double getSynchSeeOffset()
    {
        return this.server_param_synch_see_offset_;
    }

    public double getTackleBackDist()
    {
        return this.server_param_tackle_back_dist_;
    }

    /**
     * Tackle recovery time.
     *
     * @return Number of steps a player must wait after tackling and before acting again.
     */
    public double getTackleCycles()
    {
        return this.server_param_tackle_cycles_;
    }

    /**
     * Tackle distance.
     *
     * @return Distance from the player's center in which tackles can be made.
     */
    public double getTackleDist()
    {
        return this.server_param_tackle_dist_;
    }

    /**
     * Tackle exponent.
     *
     * @return Tackle exponent. Tackle becomes more powerful as get closer.
     */
    public double getTackleExponent()
    {
        return this.server_param_tackle_exponent_;
    }

    /**
     * Tackle power rate.
     *
     * @return Tackle power factor (scales tackle power).
     */
    public double getTacklePowerRate()
    {
        return this.server_param_tackle_power_rate_;
    }

    /**
     * Tackle width.
     *
     * @return Max tackle range in meters on either side of the player.
     */
    public double getTackleWidth()
    {
        return this.server_param_tackle_width_;
    }

    /**
     * The max tackle distance: the diagonal spanned by the larger of the front and back tackle
     * distance and the tackle width.
     *
     * @return The maximum tackle distance.
     */
    public double getMaxTackleDist()
    {
        // The larger of the front and back distances is combined with the width. With defaults of
        // 2.0, 0.0 and 1.25, the result is sqrt(4 + 1.5625), about 2.36.
        return Calculation.lawOfPythagoras(
                Math.max(this.getTackleDist(), this.getTackleBackDist()),
                this.getTackleWidth());
    }

    /**
     * The distance up to which the player reaches the ball in the given direction, based on the
     * tackle rectangle in front of or behind the player.
     *
     *
     * @param pt The player type.
     * @param ball_direction The direction where the ball is coming from in relation to the player.
     *
     * @return The reachable distance in the given direction, at least the maximum kick distance.
     */
    public double getReachableArea(HeterogenousPlayerType pt, double ball_direction)
    {
        // After normalization and taking the absolute value, only the angle off the facing
        // direction matters, in degrees from 0 to 180. The left and right sides are therefore
        // treated alike.
        ball_direction = Math.abs(Calculation.normalizeAngle(ball_direction));

        double tackle_distance = this.getTackleDist();
        // A ball behind the player uses the back tackle distance and is mirrored into the range 0
        // to 90, so the same rectangle logic serves both halves. With the default back distance of
        // 0.0, the rear rectangle has no length.
        if (ball_direction > 90) {
            tackle_distance = this.getTackleBackDist();
            ball_direction = 180 - ball_direction;
        }

        // Both sides of the rectangle start at their full extent, and one of them is cut back to
        // where the ray crosses the boundary.
        double width = this.getTackleWidth();
        double length = tackle_distance;
        // The ray at this angle leaves the tackle rectangle either through its far edge or through
        // its side. If tan(angle) times the length exceeds the half width, it exits through the
        // side: the width is kept and the length is shortened. Otherwise the length is kept and
        // the width is shortened. With a distance of 2 and a width of 1.25: at 0 degrees, width 0
        // and length 2 give a reach of 2. At 45 degrees, 2 > 1.25, so the length becomes 1.25 and
        // the reach is about 1.77.
        if (Calculation.tan(ball_direction) * tackle_distance > this.getTackleWidth()) {
            // The tangent of 90 minus the angle is the reciprocal slope. It turns the fixed side
            // offset into the forward distance at which the ray meets that side.
            length = Calculation.tan(90 - ball_direction) * this.getTackleWidth();
        } else {
            width = Calculation.tan(ball_direction) * tackle_distance;
        }

        // For angles where the rectangle gives less, such as any rear direction with a back
        // distance of 0, the player's maximum kick distance is returned instead.
        return Math.max(Calculation.lawOfPythagoras(width, length), this.getMaxKickDistance(pt)); // The player of course reaches at least his maximum kick distance
    }

    public double getTeamActuatorNoise()
    {
        return this.server_param_team_actuator_noise_;
    }

    /**
     * Start file name for the home team.
     *
     * @return start file name for the home team
     */
    public String getTeamLStart()
    {
        return this.server_param_team_l_start_;
    }

    /**
     * Start file name for the away team.
     *
     * @return start file name for the away team
     */
    public String getTeamRStart()
    {
        return this.server_param_team_r_start_;
    }

    public double getTextLogCompression()
    {
        return this.server_param_text_log_compression_;
    }

    public double getTextLogDated()
    {
        return this.server_param_text_log_dated_;
    }

    public String getTextLogDir()
    {
        return this.server_param_text_log_dir_;
    }

    public double getTextLogFixed()
    {
        return this.server_param_text_log_fixed_;
    }

    public String getTextLogFixedName()
    {
        return this.server_param_text_log_fixed_name_;
    }

    /**
     * Toggles the text logging functionality of the server.
     *
     * @return flag, set by server section(if <code>true</code> then the logging is done)
     */
    public boolean getTextLogging()
    {
        return this.server_param_text_logging_;
    }

    public boolean getUseOffside()
    {
        return this.server_param_use_offside_;
    }

    public boolean getVerbose()
    {
        return this.server_param_verbose_;
    }

    /**
     * Visible angle.
     *
     * @return visible angle giving how much the player has in the vision cone.
     */
    public double getVisibleAngle()
    {
        return this.server_param_visible_angle_;
    }

    /**
     * Visible distance.
     *
     * @return visible distance in meters (area in which the player can view)
     */
    public double getVisibleDistance()
    {
        return this.server_param_visible_distance_;
    }

    /**
     * Far distance definition for an unum.
     *
     * @return Far distance definition for an unum.
     */
    public double getUnumFarLength()
    {
        return this.build_in_unum_far_length_;
    }

    /**
     * Too far distance definition for an unum
     *
     * @return Too far distance definition for an unum.
     */
    public double getUnumTooFarLength()
    {
        return this.build_in_unum_too_far_length_;
    }

    /**
     * Far distance definition for the own team.
     *
     * @return Far distance definition for the own team.
     */
    public double getTeamFarLength()
    {
        return this.build_in_team_far_length_;
    }

    /**
     * Too far distance definition for the own team.
     *
     * @return Too far distance definition for the own team.
     */
    public double getTeamTooFarLength()
    {
        return this.build_in_team_too_far_length_;
    }

    public double getWindAng()
    {
        return this.server_param_wind_ang_;
    }

    public double getWindDir()
    {
        return this.server_param_wind_dir_;
    }

    public double getWindForce()
    {
        return this.server_param_wind_force_;
    }

    public boolean getWindNone()
    {
        return this.server_param_wind_none_;
    }

    public boolean getWindRand()
    {
        return this.server_param_wind_rand_;
    }

    public double getWindRandom()
    {
        return this.server_param_wind_random_;
    }

    /**
     * Maximal dash power rate modification.
     *
     * @return player_param_dash_power_rate_delta_max_
     */
    public double getDashPowerRateDeltaMax()
    {
        // This field has no initializer, so it reads 0.0 until a player_param message sets it.
        return this.player_param_dash_power_rate_delta_max_;
    }

    /**
     * Minimal dash power rate modification.
     *
     * @return player_param_dash_power_rate_delta_min_
     */
    public double getDashPowerRateDeltaMin()
    {
        // This field has no initializer, so it reads 0.0 until a player_param message sets it.
        return this.player_param_dash_power_rate_delta_min_;
    }

    public double getEffortMaxDeltaFactor()
    {
        return this.player_param_effort_max_delta_factor_;
    }

    public double getEffortMinDeltaFactor()
    {
        return this.player_param_effort_min_delta_factor_;
    }

    public double getExtraStaminaDeltaMax()
    {
        return this.player_param_extra_stamina_delta_max_;
    }

    public double getExtraStaminaDeltaMin()
    {
        return this.player_param_extra_stamina_delta_min_;
    }

    public double getInertiaMomentDeltaFactor()
    {
        return this.player_param_inertia_moment_delta_factor_;
    }

    public double getKickRandDeltaFactor()
    {
        return this.player_param_kick_rand_delta_factor_;
    }

    public double getKickableMarginDeltaMax()
    {
        return this.player_param_kickable_margin_delta_max_;
    }

    public double getKickableMarginDeltaMin()
    {
        return this.player_param_kickable_margin_delta_min_;
    }

    public double getNewDashPowerRateDeltaMax()
    {
        return this.player_param_new_dash_power_rate_delta_max_;
    }

    public double getNewDashPowerRateDeltaMin()
    {
        return this.player_param_new_dash_power_rate_delta_min_;
    }

    public double getNewStaminaIncMaxDeltaFactor()
    {
        return this.player_param_new_stamina_inc_max_delta_factor_;
    }

    public double getPlayerDecayDeltaMax()
    {
        return this.player_param_player_decay_delta_max_;
    }

    public double getPlayerDecayDeltaMin()
    {
        return this.player_param_player_decay_delta_min_;
    }

    public double getPlayerSizeDeltaFactor()
    {
        return this.player_param_player_size_delta_factor_;
    }

    public double getPlayerSpeedMaxDeltaMax()
    {
        return this.player_param_player_speed_max_delta_max_;
    }

    public double getPlayerSpeedMaxDeltaMin()
    {
        return this.player_param_player_speed_max_delta_min_;
    }

    public int getPlayerTypes()
    {
        return this.player_param_player_types_;
    }

    public int getPtMax()
    {
        return this.player_param_pt_max_;
    }

    public double getRandomSeed()
    {
        return this.player_param_random_seed_;
    }

    public double getStaminaIncMaxDeltaFactor()
    {
        return this.player_param_stamina_inc_max_delta_factor_;
    }

    /**
     * Substitutes maximum.
     *
     * @return Number of substitutes allowed by the coach.
     */
    public int getSubsMax()
    {
        return this.player_param_subs_max_;
    }

    public double getBackDashRate()
    {
        return this.server_param_back_dash_rate_;
    }

    public double getDashAngleStep()
    {
        return this.server_param_dash_angle_step_;
    }

    public int getExtraHalfTime()
    {
        return this.server_param_extra_half_time_;
    }

    public double getMaxDashAngle()
    {
        return this.server_param_max_dash_angle_;
    }

    public double getMaxDashPower()
    {
        return this.server_param_max_dash_power_;
    }

    public double getMinDashAngle()
    {
        return this.server_param_min_dash_angle_;
    }

    public double getMinDashPower()
    {
        return this.server_param_min_dash_power_;
    }

    public double getSideDashRate()
    {
        return this.server_param_side_dash_rate_;
    }

    public double getStaminaCapacity()
    {
        return this.server_param_stamina_capacity_;
    }

    public double getTackleRandFactor()
    {
        return this.server_param_tackle_rand_factor_;
    }

    /**
     * The foul detection probability defines the chance to judge a player correctly as fouling
     * opponent.
     *
     * @see getFoulDetectProbabilityDeltaFactor()
     * @param pt The player type
     *
     * @return The probability of detecting fouls.
     */
    public double getFoulDetectProbability(HeterogenousPlayerType pt)
    {
        // The probability comes from the player type. The server default is only returned by
        // getDefaultFoulDetectProbability.
        return pt.getFoulDetectProbability();
    }

    /**
     * Gets the general (non-player-type-specific) foul detection probability.
     *
     * @see getFoulDetectProbabilityDeltaFactor()
     *
     * @return The probability of detecting fouls.
     */
    public double getDefaultFoulDetectProbability()
    {
        return this.server_param_foul_detect_probability_;
    }

    public double getFoulExponent()
    {
        return this.server_param_foul_exponent_;
    }

    public int getFoulCycles()
    {
        return this.server_param_foul_cycles_;
    }

    public boolean getGoldenGoal()
    {
        return this.server_param_golden_goal_;
    }

    /**
     * @see getKickPowerRateDeltaMax()
     *
     * @return The minimum kick power rate decrement for a player type.
     */
    public double getKickPowerRateDeltaMin()
    {
        return this.player_param_kick_power_rate_delta_min_;
    }

    /**
     * @see getKickPowerRateDeltaMin()
     *
     * @return The maximum kick power rate increment for a player type.
     */
    public double getKickPowerRateDeltaMax()
    {
        return this.player_param_kick_power_rate_delta_max_;
    }

    /**
     * @see getFoulDetectProbability()
     *
     * @return The foul detection probability delta factor.
     */
    public double getFoulDetectProbabilityDeltaFactor()
    {
        return this.player_param_foul_detect_probability_delta_factor_;
    }

    /**
     * The min delta for the catchable area length.
     *
     * @return The min delta for the catchable area length.
     */
    public double getCatchableAreaLStretchMin()
    {
        return this.player_param_catchable_area_l_stretch_min_;
    }

    /**
     * The max delta for the catchable area length.
     *
     * @return The max delta for the catchable area length.
     */
    public double getCatchableAreaLStretchMax()
    {
        // The catchable area length of a player type is scaled by a stretch between the min and
        // max values. With the defaults, that range is 1.0 to 1.3.
        return this.player_param_catchable_area_l_stretch_max_;
    }

}
