/*
 * Supplies fixtures for tests: world states read from stored files, parsed simulator parameter
 * sets, and a debug helper wired to a shared gateway. Each parameter supplier follows the same
 * steps. It creates a fresh ServerParameters, writes a server_param message, a player_param
 * message and one player_type message per type as literal bracketed text, then feeds them to
 * parseParameters in a fixed order and returns the filled object. The suppliers differ only in the
 * literal values they carry. Every supplier method is static. The only shared state is the two
 * static helper objects that getLowlevelDebug connects and returns.
 */
package valravio.toolkit;

import java.util.HashMap;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.highlevel.gui.ValraVioStorageManager;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;

/**
 * Static factory methods used by tests to get prepared inputs. Instances exist only to hold a
 * storage object that subclasses can reach.
 */
public class TestCaseSupplier {

	/**
	 * Directory handed to each ValraVioStorageManager that loadWorldState builds. It is a relative
	 * path and is passed on unchanged, so what it resolves to depends on the storage manager and
	 * the process's working directory.
	 */
	private static String XSD_DIR = "data/xsd";

	/**
	 * Created once when the class loads and shared by every caller of getLowlevelDebug, so any
	 * state a test sets on it stays visible to later tests in the same JVM.
	 */
	final static LowlevelDebug lld = new LowlevelDebug();
	/**
	 * Gateway that getLowlevelDebug attaches to lld. It is created once at class load, so every
	 * debug object handed out refers to this same gateway.
	 */
	final static HighLevelGateway hlgw_ = new HighLevelGateway();

	/**
	 * Each TestCaseSupplier instance gets its own TestSingleInstanceStorage when it is
	 * constructed. Because the field is protected, subclasses can use or replace it before their
	 * tests run.
	 */
	protected SingleInstanceStorage single_instance_storage_ = new TestSingleInstanceStorage();

	/**
	 * The body is empty, so construction only runs the field initialiser for
	 * single_instance_storage_. The checked exception in the signature obliges callers and
	 * subclass constructors to handle or declare ValraVioInitialisationException.
	 */
	public TestCaseSupplier() throws ValraVioInitialisationException {
	}

	/**
	 * Returns the world state recorded for one cycle of a stored file. The storage manager parses
	 * the file into a map keyed by cycle, and the method picks the entry for the requested cycle.
	 * A cycle that is not in the map yields null, because HashMap.get returns null and a cast of
	 * null succeeds. An entry that is not a WorldState throws ClassCastException at the cast.
	 */
	public static WorldState loadWorldState(String file, int cycle) {
		// A new manager is built on every call, so no parsed file is cached between calls. Loading
		// several cycles from one file parses that file once per call.
		final ValraVioStorageManager manager = new ValraVioStorageManager(XSD_DIR);

		// The map's values are typed as Object. The method relies on the entries for cycles being
		// WorldState instances.
		final HashMap<Integer, Object> world_states = manager.getWorldStates(file);
		// The int cycle is autoboxed to an Integer key. A lookup for cycle 12 therefore matches
		// only an entry stored under Integer 12, not one stored under a Long or a String.
		return (WorldState) world_states.get(cycle);
	}

	/**
	 * Builds a parameter set with seven player types, ids 0 to 6. The server_param text, the
	 * player_param text and the seven player_type texts are parsed into one new object. The result
	 * is independent of every other call, so tests may change it freely.
	 */
	public static ServerParameters getServerParameters() {

		// A fresh object per call, so one test's changes to the returned parameters cannot leak
		// into another.
		final ServerParameters server_params = new ServerParameters();

		// One message of the form (server_param (name value)(name value)...). The pieces are
		// joined with + only to keep source lines short, so a split inside a pair, as in
		// "(say_coach_msg_size " followed by "128)", still gives one well-formed pair. Text values
		// are wrapped in escaped double quotes. When editing, keep every pair closed and keep the
		// final extra ")" that closes the message.
		final String server = "(server_param (audio_cut_dist 50)(auto_mode 0)" + "(back_passes 1)(ball_accel_max 2.7)"
				+ "(ball_decay 0.94)(ball_rand 0.05)" + "(ball_size 0.085)(ball_speed_max 3)"
				+ "(ball_stuck_area 3)(ball_weight 0.2)" + "(catch_ban_cycle 5)(catch_probability 1)"
				+ "(catchable_area_l 1.2)(catchable_area_w 1)" + "(ckick_margin 1)(clang_advice_win 1)"
				+ "(clang_define_win 1)(clang_del_win 1)" + "(clang_info_win 1)(clang_mess_delay 50)"
				+ "(clang_mess_per_cycle 1)(clang_meta_win 1)" + "(clang_rule_win 1)(clang_win_size 300)"
				+ "(coach 0)(coach_port 6001)" + "(coach_w_referee 0)(connect_wait 300)"
				+ "(control_radius 2)(dash_power_rate 0.006)" + "(drop_ball_time 200)(effort_dec 0.005)"
				+ "(effort_dec_thr 0.3)(effort_inc 0.01)" + "(effort_inc_thr 0.6)(effort_init 1)" + "(effort_min 0.6)"
				+ "(extra_stamina 0)(forbid_kick_off_offside 1)" + "(free_kick_faults 1)(freeform_send_period 20)"
				+ "(freeform_wait_period 600)(fullstate_l 0)" + "(fullstate_r 0)(game_log_compression 0)"
				+ "(game_log_dated 1)(game_log_dir " + "\"./\")(game_log_fixed 0)(game_log_fixed_name " + "\"rcssserver\")(game_log_version 4)"
				+ "(game_logging 1)(game_over_wait 100)" + "(goal_width 14.02)(goalie_max_moves 2)"
				+ "(half_time 300)(hear_decay 1)" + "(hear_inc 1)(hear_max 1)" + "(inertia_moment 5)(keepaway 0)"
				+ "(keepaway_length 20)(keepaway_log_dated 1)" + "(keepaway_log_dir \"./\")(keepaway_log_fixed 0)"
				+ "(keepaway_log_fixed_name \"rcssserver\")" + "(keepaway_logging 1)(keepaway_start -1)"
				+ "(keepaway_width 20)(kick_off_wait 100)" + "(kick_power_rate 0.027)(kick_rand 0.1)"
				+ "(kick_rand_factor_l 1)(kick_rand_factor_r 1)" + "(kickable_margin 0.7)"
				+ "(landmark_file \"~/.rcssserver-landmark.xml\")" + "(log_date_format \"%Y%m%d%H%M-\")(log_times 0)"
				+ "(max_back_tackle_power 50)(max_goal_kicks 3)" + "(max_tackle_power 100)(maxmoment 180)"
				+ "(maxneckang 90)(maxneckmoment 180)" + "(maxpower 100)(minmoment -180)"
				+ "(minneckang -90)(minneckmoment -180)" + "(minpower -100)(nr_extra_halfs 2)"
				+ "(nr_normal_halfs 2)(offside_active_area_size 2.5)" + "(offside_kick_margin 9.15)(olcoach_port 6002)"
				+ "(old_coach_hear 0)(pen_allow_mult_kicks 1)" + "(pen_before_setup_wait 30)"
				+ "(pen_coach_moves_players 1)(pen_dist_x 42.5)" + "(pen_max_extra_kicks 10)"
				+ "(pen_max_goalie_dist_x 14)(pen_nr_kicks 5)" + "(pen_random_winner 0)(pen_ready_wait 50)"
				+ "(pen_setup_wait 100)(pen_taken_wait 200)" + "(penalty_shoot_outs 1)(player_accel_max 1)"
				+ "(player_decay 0.4)(player_rand 0.1)" + "(player_size 0.3)(player_speed_max 1.2)"
				+ "(player_speed_max_min 0.8)(player_weight 60)" + "(point_to_ban 5)(point_to_duration 20)"
				+ "(port 6000)(prand_factor_l 1)(prand_factor_r 1)"
				+ "(profile 0)(proper_goal_kicks 0)(quantize_step 0.1)" + "(quantize_step_l 0.01)(record_messages 0)"
				+ "(recover_dec 0.002)(recover_dec_thr 0.3)"
				+ "(recover_init 1)(recover_min 0.5)(recv_step 10)(say_coach_cnt_max 128)(say_coach_msg_size "
				+ "128)(say_msg_size 10)(send_comms 0)(send_step 150)(send_vi_step 100)(sense_body_step 100)(simulator_step 100)"
				+ "(slow_down_factor 1)(slowness_on_top_for_left_team 1)" + "(slowness_on_top_for_right_team 1)"
				+ "(stamina_inc_max 45)(stamina_max 4000)" + "(start_goal_l 0)(start_goal_r 0)"
				+ "(stopped_ball_vel 0.01)(synch_micro_sleep 1)"
				+ "(synch_mode 0)(synch_offset 60)(synch_see_offset 30)" + "(tackle_back_dist 0)(tackle_cycles 10)"
				+ "(tackle_dist 2)(tackle_exponent 6)(tackle_power_rate 0.027)"
				+ "(tackle_width 1.25)(team_actuator_noise 0)(team_l_start \"\")(team_r_start \"\")"
				+ "(text_log_compression 0)(text_log_dated 1)"
				+ "(text_log_dir \"./\")(text_log_fixed 0)"
				+ "(text_log_fixed_name \"rcssserver\")"
				+ "(text_logging 1)(use_offside 1)"
				+ "(verbose 0)(visible_angle 90)(visible_distance 3)(wind_ang 0)(wind_dir 0)"
				+ "(wind_force 0)(wind_none 0)" + "(wind_rand 0)(wind_random 0))" + "";

		// Limits used to derive the heterogeneous player types. player_types 7 matches the seven
		// entries in params below. The delta factors explain the type values. For example,
		// inertia_moment_delta_factor 25 gives type 1 an inertia of 5 + 25 × (0.376112 − 0.4) =
		// 4.4028.
		final String player = "(player_param (allow_mult_default_type 0)" + "(dash_power_rate_delta_max 0)(dash_power_rate_delta_min "
				+ "0)(effort_max_delta_factor -0.002)" + "(effort_min_delta_factor -0.002)"
				+ "(extra_stamina_delta_max 100)" + "(extra_stamina_delta_min 0)"
				+ "(inertia_moment_delta_factor 25)" + "(kick_rand_delta_factor 1)(kickable_margin_delta_max 0.1)"
				+ "(kickable_margin_delta_min -0.1)" + "(new_dash_power_rate_delta_max 0.0015)"
				+ "(new_dash_power_rate_delta_min -0.0005)" + "(new_stamina_inc_max_delta_factor -6000)"
				+ "(player_decay_delta_max 0.1)" + "(player_decay_delta_min -0.05)"
				+ "(player_size_delta_factor -100)" + "(player_speed_max_delta_max 0)"
				+ "(player_speed_max_delta_min 0)" + "(player_types 7)(pt_max 3)" + "(random_seed -1)"
				+ "(stamina_inc_max_delta_factor 0)" + "(subs_max 3))" + "";

		// The length must equal the number of entries filled in below. The loop walks
		// params.length, so an unfilled slot would pass null to parseParameters. The length also
		// matches the player_types count in the player_param text.
		final String[] params = new String[7];

		// Type 0 repeats the base values from the server message: speed 1.2, stamina_inc_max 45,
		// decay 0.4, inertia 5, dash_power_rate 0.006, size 0.3, kickable_margin 0.7, kick_rand
		// 0.1, extra_stamina 0, effort_min 0.6. The other types are offsets from these values.
		params[0] = "(player_type (id 0)(player_speed_max 1.2)" + "(stamina_inc_max 45)(player_decay 0.4)"
				+ "(inertia_moment 5)(dash_power_rate 0.006)" + "(player_size 0.3)(kickable_margin 0.7)"
				+ "(kick_rand 0.1)(extra_stamina 0)(effort_max 1)" + "(effort_min 0.6))" + "";

		// The type 1 values fit the player_param factors. stamina_inc_max is 45 − 6000 ×
		// (0.00571697 − 0.006) ≈ 46.6982. effort_max is 1 − 0.002 × 15.1098 ≈ 0.96978.
		params[1] = "(player_type (id 1)(player_speed_max 1.2)" + "(stamina_inc_max 46.6982)(player_decay 0.376112)"
				+ "(inertia_moment 4.4028)(dash_power_rate 0.00571697)" + "(player_size 0.3)"
				+ "(kickable_margin 0.604218)(kick_rand 0.00421789)" + "(extra_stamina 15.1098)(effort_max 0.96978)"
				+ "(effort_min 0.56978))" + "";

		// Type 2 follows the same pattern. effort_max is 1 − 0.002 × 58.9339 ≈ 0.882132, and
		// effort_min is 0.4 lower, at 0.482132. In every type of this method, effort_max −
		// effort_min equals 0.4.
		params[2] = "(player_type (id 2)(player_speed_max 1.2)" + "(stamina_inc_max 36.1803)(player_decay 0.383592)"
				+ "(inertia_moment 4.5898)(dash_power_rate 0.00746995)" + "(player_size 0.3)"
				+ "(kickable_margin 0.63515)(kick_rand 0.0351497)" + "(extra_stamina 58.9339)(effort_max 0.882132)"
				+ "(effort_min 0.482132))" + "";

		// With kick_rand_delta_factor 1, kick_rand is 0.1 + (kickable_margin − 0.7). For type 3
		// that is 0.1 + 0.039299 = 0.139299.
		params[3] = "(player_type (id 3)(player_speed_max 1.2)" + "(stamina_inc_max 41.3665)(player_decay 0.406338)"
				+ "(inertia_moment 5.15845)(dash_power_rate 0.00660559)" + "(player_size 0.3)"
				+ "(kickable_margin 0.739299)(kick_rand 0.139299)" + "(extra_stamina 49.4251)(effort_max 0.90115)"
				+ "(effort_min 0.50115))" + "";

		// Type 4 has the lowest stamina_inc_max of the seven types here. It follows 45 − 6000 ×
		// (0.00722747 − 0.006) ≈ 37.6352, so a higher dash_power_rate costs stamina recovery.
		params[4] = "(player_type (id 4)(player_speed_max 1.2)" + "(stamina_inc_max 37.6352)(player_decay 0.426944)"
				+ "(inertia_moment 5.6736)(dash_power_rate 0.00722747)" + "(player_size 0.3)"
				+ "(kickable_margin 0.779015)(kick_rand 0.179015)" + "(extra_stamina 92.9665)(effort_max 0.814067)"
				+ "(effort_min 0.414067))" + "";

		// Type 5 has the largest decay of this set, 0.466482, and the inertia tied to it: 5 + 25 ×
		// 0.066482 ≈ 6.66205.
		params[5] = "(player_type (id 5)(player_speed_max 1.2)" + "(stamina_inc_max 37.4369)(player_decay 0.466482)"
				+ "(inertia_moment 6.66205)(dash_power_rate 0.00726051)" + "(player_size 0.3)"
				+ "(kickable_margin 0.704241)(kick_rand 0.104241)" + "(extra_stamina 63.8873)(effort_max 0.872225)"
				+ "(effort_min 0.472225))" + "";

		// Last entry, id 6. It fills the final slot of the seven-element array, so the loop below
		// passes no null.
		params[6] = "(player_type (id 6)(player_speed_max 1.2)" + "(stamina_inc_max 42.1029)(player_decay 0.384224)"
				+ "(inertia_moment 4.60561)(dash_power_rate 0.00648284)" + "(player_size 0.3)"
				+ "(kickable_margin 0.633252)(kick_rand 0.0332525)" + "(extra_stamina 32.0695)(effort_max 0.935861)"
				+ "(effort_min 0.535861))" + "";

		// player_param is parsed first, then server_param, then the types from id 0 upward. The
		// second argument names the message head that the string opens with, so a string and its
		// tag must be changed together.
		server_params.parseParameters(player, "player_param");
		// The server message is parsed after player_param. If a parameter name could appear in
		// both messages, the later parse is the one applied last.
		server_params.parseParameters(server, "server_param");

		// The types are parsed in array order, so the type with id n is always the nth message
		// seen by the parser.
		for (int i = 0; i < params.length; i++) {
			// Each call receives exactly one player_type message, tagged "player_type".
			server_params.parseParameters(params[i], "player_type");
		}

		// After the loop the object holds the server, player and per-type values. Callers own it.
		return server_params;
	}

	/**
	 * Builds an 18-type parameter set. Its server message differs from the other suppliers:
	 * auto_mode 1, kick_off_wait 200, nr_extra_halfs 0 and penalty_shoot_outs 0. It also carries
	 * coach_msg_file, max_monitors, min_catch_probability and reliable_catch_area_l, which the
	 * other server messages lack. Tests that depend on those settings should use this supplier.
	 */
	public static ServerParameters getServerParametersHannover2() {

		// Fresh object per call, as in getServerParameters.
		final ServerParameters server_params = new ServerParameters();

		// Sized to the 18 type entries below and to player_types 18 in the player_param text.
		// These three must stay in step.
		final String[] params = new String[18];
		// Declared without final and assigned once below. It holds the single server message for
		// this set.
		String server;
		// Assigned once below with the player_param message for this set.
		String player;

		// The same bracketed format as the other server messages, so the same editing rules apply.
		// Keep every pair closed, and keep the last ")" that ends the server_param message.
		server = "(server_param (audio_cut_dist 50)(auto_mode 1)" + "(back_passes 1)(ball_accel_max 2.7)"
				+ "(ball_decay 0.94)(ball_rand 0.05)" + "(ball_size 0.085)(ball_speed_max 3)"
				+ "(ball_stuck_area 3)(ball_weight 0.2)" + "(catch_ban_cycle 5)(catch_probability 1)"
				+ "(catchable_area_l 1.2)(catchable_area_w 1)" + "(ckick_margin 1)(clang_advice_win 1)"
				+ "(clang_define_win 1)(clang_del_win 1)" + "(clang_info_win 1)(clang_mess_delay 50)"
				+ "(clang_mess_per_cycle 1)(clang_meta_win 1)" + "(clang_rule_win 1)(clang_win_size 300)"
				+ "(coach 0)(coach_msg_file \"\")(coach_port 6001)"
				+ "(coach_w_referee 0)(connect_wait 300)" + "(control_radius 2)(dash_power_rate 0.006)"
				+ "(drop_ball_time 200)(effort_dec 0.005)" + "(effort_dec_thr 0.3)(effort_inc 0.01)"
				+ "(effort_inc_thr 0.6)(effort_init 1)" + "(effort_min 0.6)(extra_stamina 0)"
				+ "(forbid_kick_off_offside 1)" + "(free_kick_faults 1)(freeform_send_period 20)"
				+ "(freeform_wait_period 600)(fullstate_l 0)" + "(fullstate_r 0)(game_log_compression 0)"
				+ "(game_log_dated 1)(game_log_dir " 
				+ "\"./\")(game_log_fixed 0)(game_log_fixed_name " + "\"rcssserver\")(game_log_version 4)"
				+ "(game_logging 1)(game_over_wait 100)" + "(goal_width 14.02)(goalie_max_moves 2)"
				+ "(half_time 300)(hear_decay 1)" + "(hear_inc 1)(hear_max 1)" + "(inertia_moment 5)"
				+ "(keepaway 0)(keepaway_length 20)" + "(keepaway_log_dated 1)(keepaway_log_dir "
				+ "\"./\")(keepaway_log_fixed 0)" + "(keepaway_log_fixed_name \"rcssserver\")"
				+ "(keepaway_logging 1)(keepaway_start -1)" + "(keepaway_width 20)(kick_off_wait 200)"
				+ "(kick_power_rate 0.027)(kick_rand 0.1)" + "(kick_rand_factor_l 1)(kick_rand_factor_r 1)"
				+ "(kickable_margin 0.7)" + "(landmark_file \"~/.rcssserver-landmark.xml\")"
				+ "(log_date_format \"%Y%m%d%H%M-\")(log_times 0)" + "(max_back_tackle_power 50)"
				+ "(max_goal_kicks 3)(max_monitors -1)" + "(max_tackle_power 100)(maxmoment 180)"
				+ "(maxneckang 90)(maxneckmoment 180)" + "(maxpower 100)(min_catch_probability 1)"
				+ "(minmoment -180)(minneckang -90)" + "(minneckmoment -180)(minpower -100)"
				+ "(nr_extra_halfs 0)(nr_normal_halfs 2)" + "(offside_active_area_size 2.5)"
				+ "(offside_kick_margin 9.15)(olcoach_port 6002)" + "(old_coach_hear 0)(pen_allow_mult_kicks 1)"
				+ "(pen_before_setup_wait 30)(pen_coach_moves_players 1)" + "(pen_dist_x 42.5)"
				+ "(pen_max_extra_kicks 10)(pen_max_goalie_dist_x 14)" + "(pen_nr_kicks 5)"
				+ "(pen_random_winner 0)(pen_ready_wait 50)" + "(pen_setup_wait 100)(pen_taken_wait 200)"
				+ "(penalty_shoot_outs 0)(player_accel_max 1)" + "(player_decay 0.4)(player_rand 0.1)"
				+ "(player_size 0.3)(player_speed_max 1.2)" + "(player_speed_max_min 0.8)(player_weight 60)"
				+ "(point_to_ban 5)(point_to_duration 20)" + "(port 6000)(prand_factor_l 1)"
				+ "(prand_factor_r 1)(profile 0)" + "(proper_goal_kicks 0)(quantize_step 0.1)"
				+ "(quantize_step_l 0.01)(record_messages 0)" + "(recover_dec 0.002)(recover_dec_thr 0.3)"
				+ "(recover_init 1)(recover_min 0.5)" + "(recv_step 10)(reliable_catch_area_l 1.2)"
				+ "(say_coach_cnt_max 128)(say_coach_msg_size " 
				+ "128)(say_msg_size 10)" + "(send_comms 0)(send_step 150)(send_vi_step "
				+ "100)(sense_body_step 100)(simulator_step 100)"
				+ "(slow_down_factor 1)(slowness_on_top_for_left_team " + "1)"
				+ "(slowness_on_top_for_right_team 1)"
				+ "(stamina_inc_max 45)(stamina_max 4000)"
				+ "(start_goal_l 0)(start_goal_r 0)"
				+ "(stopped_ball_vel 0.01)(synch_micro_sleep 1)(synch_mode 0)(synch_offset 60)"
				+ "(synch_see_offset 30)(tackle_back_dist 0)(tackle_cycles 10)" + "(tackle_dist 2)(tackle_exponent 6)"
				+ "(tackle_power_rate 0.027)(tackle_width 1.25)"
				+ "(team_actuator_noise 0)(team_l_start \"/tmp/start_l.19733\")"
				+ "(team_r_start \"/tmp/start_r.19733\")(text_log_compression 0)"
				+ "(text_log_dated 1)(text_log_dir \"./\")(text_log_fixed 0)"
				+ "(text_log_fixed_name \"rcssserver\")" + "(text_logging 1)(use_offside 1)(verbose 0)(visible_angle "
				+ "90)(visible_distance 3)(wind_ang 0)(wind_dir 0)" + "(wind_force 0)(wind_none 0)(wind_rand 0)"
				+ "(wind_random 0))" + "";

		// player_types 18 and pt_max 1 differ from getServerParameters, where the values are 7 and
		// 3. The delta factors are the same, so the type values below follow the same formulas.
		player = "(player_param (allow_mult_default_type 0)" + "(dash_power_rate_delta_max 0)"
				+ "(dash_power_rate_delta_min 0)(effort_max_delta_factor "
				+ "-0.002)(effort_min_delta_factor -0.002)" + "(extra_stamina_delta_max 100)"
				+ "(extra_stamina_delta_min 0)" + "(inertia_moment_delta_factor 25)(kick_rand_delta_factor "
				+ "1)(kickable_margin_delta_max 0.1)"
				+ "(kickable_margin_delta_min -0.1)" + "(new_dash_power_rate_delta_max 0.0015)"
				+ "(new_dash_power_rate_delta_min -0.0005)" + "(new_stamina_inc_max_delta_factor -6000)"
				+ "(player_decay_delta_max 0.1)" + "(player_decay_delta_min -0.05)"
				+ "(player_size_delta_factor -100)" + "(player_speed_max_delta_max 0)"
				+ "(player_speed_max_delta_min 0)" + "(player_types 18)(pt_max 1)" + "(random_seed -1)"
				+ "(stamina_inc_max_delta_factor 0)" + "(subs_max 3))" + "";

		// Type 0 carries the same base values as type 0 in every other supplier in this class.
		params[0] = "(player_type (id 0)(player_speed_max 1.2)" + "(stamina_inc_max 45)(player_decay 0.4)"
				+ "(inertia_moment 5)(dash_power_rate 0.006)" + "(player_size 0.3)(kickable_margin 0.7)"
				+ "(kick_rand 0.1)(extra_stamina 0)(effort_max 1)" + "(effort_min 0.6))" + "";

		// Type 1 values follow the factors. effort_max is 1 − 0.002 × 85.4272 ≈ 0.829146, and
		// inertia is 5 + 25 × (0.409933 − 0.4) ≈ 5.24833.
		params[1] = "(player_type (id 1)(player_speed_max 1.2)" + "(stamina_inc_max 37.3069)(player_decay 0.409933)"
				+ "(inertia_moment 5.24833)(dash_power_rate 0.00728219)" + "(player_size 0.3)"
				+ "(kickable_margin 0.603983)(kick_rand 0.00398271)" + "(extra_stamina 85.4272)(effort_max 0.829146)"
				+ "(effort_min 0.429146))" + "";

		// The decay below 0.4 lowers the inertia: 5 + 25 × (0.356823 − 0.4) ≈ 3.92057.
		params[2] = "(player_type (id 2)(player_speed_max 1.2)" + "(stamina_inc_max 41.0853)(player_decay 0.356823)"
				+ "(inertia_moment 3.92057)(dash_power_rate 0.00665246)" + "(player_size 0.3)"
				+ "(kickable_margin 0.666463)(kick_rand 0.0664632)" + "(extra_stamina 96.7684)(effort_max 0.806463)"
				+ "(effort_min 0.406463))" + "";

		// Type 3's kickable_margin sits just above 0.6, so kick_rand is 0.1 + (0.600619 − 0.7) ≈
		// 0.000619.
		params[3] = "(player_type (id 3)(player_speed_max 1.2)" + "(stamina_inc_max 44.5714)(player_decay 0.43278)"
				+ "(inertia_moment 5.81949)(dash_power_rate 0.00607143)" + "(player_size 0.3)"
				+ "(kickable_margin 0.600619)(kick_rand 0.000619171)" + "(extra_stamina 32.5246)(effort_max 0.934951)"
				+ "(effort_min 0.534951))" + "";

		params[4] = "(player_type (id 4)(player_speed_max 1.2)" + "(stamina_inc_max 39.6572)(player_decay 0.43068)"
				+ "(inertia_moment 5.76699)(dash_power_rate 0.00689046)" + "(player_size 0.3)"
				+ "(kickable_margin 0.773989)(kick_rand 0.173989)" + "(extra_stamina 82.1897)(effort_max 0.835621)"
				+ "(effort_min 0.435621))" + "";

		params[5] = "(player_type (id 5)(player_speed_max 1.2)" + "(stamina_inc_max 43.164)(player_decay 0.378047)"
				+ "(inertia_moment 4.45117)(dash_power_rate 0.006306)" + "(player_size 0.3)"
				+ "(kickable_margin 0.771281)(kick_rand 0.171281)" + "(extra_stamina 78.3359)(effort_max 0.843328)"
				+ "(effort_min 0.443328))" + "";

		// The decay value is split across two literals, "(player_decay " + "0.474932)". The joined
		// text still forms one pair.
		params[6] = "(player_type (id 6)(player_speed_max 1.2)" + "(stamina_inc_max 39.7326)(player_decay " + "0.474932)"
				+ "(inertia_moment 6.87329)(dash_power_rate 0.0068779)" + "(player_size 0.3)"
				+ "(kickable_margin 0.771575)(kick_rand 0.171575)" + "(extra_stamina 95.9142)(effort_max 0.808172)"
				+ "(effort_min 0.408172))" + "";

		// From here on the decay values are split the same way across the line break. Only the
		// joined text matters to the parser.
		params[7] = "(player_type (id 7)(player_speed_max 1.2)" + "(stamina_inc_max 39.2119)(player_decay "
				+ "0.364407)(inertia_moment 4.11016)" + "(dash_power_rate 0.00696468)(player_size 0.3)"
				+ "(kickable_margin 0.611608)(kick_rand 0.0116079)" + "(extra_stamina 68.9407)(effort_max 0.862119)"
				+ "(effort_min 0.462119))" + "";

		params[8] = "(player_type (id 8)(player_speed_max 1.2)" + "(stamina_inc_max 37.2998)(player_decay "
				+ "0.40541)(inertia_moment 5.13526)" + "(dash_power_rate 0.00728336)(player_size 0.3)"
				+ "(kickable_margin 0.753528)(kick_rand 0.153528)" + "(extra_stamina 31.051)(effort_max 0.937898)"
				+ "(effort_min 0.537898))" + "";

		params[9] = "(player_type (id 9)(player_speed_max 1.2)" + "(stamina_inc_max 37.1906)(player_decay "
				+ "0.35668)(inertia_moment 3.91699)" + "(dash_power_rate 0.00730157)(player_size 0.3)"
				+ "(kickable_margin 0.79466)(kick_rand 0.19466)" + "(extra_stamina 91.2802)(effort_max 0.81744)"
				+ "(effort_min 0.41744))" + "";

		params[10] = "(player_type (id 10)(player_speed_max 1.2)" + "(stamina_inc_max 41.2316)(player_decay "
				+ "0.388363)(inertia_moment 4.70908)" + "(dash_power_rate 0.00662807)(player_size 0.3)"
				+ "(kickable_margin 0.699335)(kick_rand 0.0993347)" + "(extra_stamina 62.9129)(effort_max 0.874174)"
				+ "(effort_min 0.474174))" + "";

		params[11] = "(player_type (id 11)(player_speed_max 1.2)" + "(stamina_inc_max 37.2634)(player_decay "
				+ "0.427482)(inertia_moment 5.68706)" + "(dash_power_rate 0.00728944)(player_size 0.3)"
				+ "(kickable_margin 0.749215)(kick_rand 0.149215)" + "(extra_stamina 55.9786)(effort_max 0.888043)"
				+ "(effort_min 0.488043))" + "";

		params[12] = "(player_type (id 12)(player_speed_max 1.2)" + "(stamina_inc_max 40.6761)(player_decay "
				+ "0.434954)(inertia_moment 5.87384)" + "(dash_power_rate 0.00672064)(player_size 0.3)"
				+ "(kickable_margin 0.670454)(kick_rand 0.0704537)" + "(extra_stamina 9.77227)(effort_max 0.980455)"
				+ "(effort_min 0.580455))" + "";

		params[13] = "(player_type (id 13)(player_speed_max 1.2)" + "(stamina_inc_max 40.6402)(player_decay "
				+ "0.431194)(inertia_moment 5.77985)" + "(dash_power_rate 0.00672663)(player_size 0.3)"
				+ "(kickable_margin 0.650981)(kick_rand 0.0509813)" + "(extra_stamina 98.5596)(effort_max 0.802881)"
				+ "(effort_min 0.402881))" + "";

		params[14] = "(player_type (id 14)(player_speed_max 1.2)" + "(stamina_inc_max 46.9583)(player_decay "
				+ "0.397174)(inertia_moment 4.92936)" + "(dash_power_rate 0.00567362)(player_size 0.3)"
				+ "(kickable_margin 0.772965)(kick_rand 0.172965)" + "(extra_stamina 70.5146)(effort_max 0.858971)"
				+ "(effort_min 0.458971))" + "";

		params[15] = "(player_type (id 15)(player_speed_max 1.2)" + "(stamina_inc_max 39.2233)(player_decay "
				+ "0.427356)(inertia_moment 5.68389)" + "(dash_power_rate 0.00696279)(player_size 0.3)"
				+ "(kickable_margin 0.777306)(kick_rand 0.177306)" + "(extra_stamina 84.2572)(effort_max 0.831486)"
				+ "(effort_min 0.431486))" + "";

		params[16] = "(player_type (id 16)(player_speed_max 1.2)" + "(stamina_inc_max 41.7533)(player_decay "
				+ "0.474445)(inertia_moment 6.86113)" + "(dash_power_rate 0.00654112)(player_size 0.3)"
				+ "(kickable_margin 0.768701)(kick_rand 0.168701)" + "(extra_stamina 89.2005)(effort_max 0.821599)"
				+ "(effort_min 0.421599))" + "";

		// Last of the 18 entries. Its id 17 must equal its array index for the loop to send the
		// types in id order.
		params[17] = "(player_type (id 17)(player_speed_max 1.2)" + "(stamina_inc_max 40.2548)(player_decay "
				+ "0.427194)(inertia_moment 5.67986)" + "(dash_power_rate 0.00679086)(player_size 0.3)"
				+ "(kickable_margin 0.688694)(kick_rand 0.088694)" + "(extra_stamina 74.2243)(effort_max 0.851551)"
				+ "(effort_min 0.451551))" + "";

		// The same parse order as the other suppliers: player_param first, then server_param, then
		// each type.
		server_params.parseParameters(player, "player_param");
		server_params.parseParameters(server, "server_param");

		// The loop runs over all 18 slots, each filled above.
		for (int i = 0; i < params.length; i++) {
			server_params.parseParameters(params[i], "player_type");
		}

		// The caller owns the returned object, which is independent of earlier calls.
		return server_params;
	}

	/**
	 * Builds another 18-type set. Its server message uses auto_mode 0, kick_off_wait 100,
	 * nr_extra_halfs 2 and penalty_shoot_outs 1, the same values as getServerParameters for those
	 * keys. Its player types have values of their own.
	 */
	public static ServerParameters getServerParametersHannover() {

		// Fresh object per call, so tests can change it freely.
		final ServerParameters server_params = new ServerParameters();

		// Each key/value pair sits on its own source line where possible, which makes it easier to
		// compare this message with the ones in the other suppliers.
		final String server = "(server_param (audio_cut_dist 50)(auto_mode 0)"
				+ "(back_passes 1)(ball_accel_max 2.7)"
				+ "(ball_decay 0.94)(ball_rand 0.05)"
				+ "(ball_size 0.085)(ball_speed_max 3)"
				+ "(ball_stuck_area 3)(ball_weight 0.2)"
				+ "(catch_ban_cycle 5)(catch_probability 1)"
				+ "(catchable_area_l 1.2)(catchable_area_w 1)"
				+ "(ckick_margin 1)(clang_advice_win 1)"
				+ "(clang_define_win 1)(clang_del_win 1)" 
				+ "(clang_info_win 1)(clang_mess_delay 50)"
				+ "(clang_mess_per_cycle 1)(clang_meta_win 1)"
				+ "(clang_rule_win 1)(clang_win_size 300)"
				+ "(coach 0)(coach_port 6001)"
				+ "(coach_w_referee 0)(connect_wait 300)"
				+ "(control_radius 2)(dash_power_rate 0.006)"
				+ "(drop_ball_time 200)(effort_dec 0.005)"
				+ "(effort_dec_thr 0.3)(effort_inc 0.01)" + "(effort_inc_thr 0.6)(effort_init 1)"
				+ "(effort_min 0.6)(extra_stamina 0)"
				+ "(forbid_kick_off_offside 1)"
				+ "(free_kick_faults 1)(freeform_send_period 20)"
				+ "(freeform_wait_period 600)(fullstate_l 0)"
				+ "(fullstate_r 0)(game_log_compression 0)"
				+ "(game_log_dated 1)(game_log_dir "
				+ "\"./\")(game_log_fixed 0)(game_log_fixed_name " + "\"rcssserver\")(game_log_version 4)"
				+ "(game_logging 1)(game_over_wait 100)"
				+ "(goal_width 14.02)(goalie_max_moves 2)"
				+ "(half_time 300)(hear_decay 1)"
				+ "(hear_inc 1)(hear_max 1)" + "(inertia_moment 5)(keepaway 0)"
				+ "(keepaway_length 20)(keepaway_log_dated 1)"
				+ "(keepaway_log_dir \"./\")(keepaway_log_fixed 0)"
				+ "(keepaway_log_fixed_name \"rcssserver\")"
				+ "(keepaway_logging 1)(keepaway_start -1)"
				+ "(keepaway_width 20)(kick_off_wait 100)"
				+ "(kick_power_rate 0.027)(kick_rand 0.1)"
				+ "(kick_rand_factor_l 1)(kick_rand_factor_r 1)"
				+ "(kickable_margin 0.7)"
				+ "(landmark_file \"~/.rcssserver-landmark.xml\")"
				+ "(log_date_format \"%Y%m%d%H%M-\")"
				+ "(log_times 0)(max_back_tackle_power 50)"
				+ "(max_goal_kicks 3)(max_tackle_power 100)"
				+ "(maxmoment 180)(maxneckang 90)"
				+ "(maxneckmoment 180)(maxpower 100)"
				+ "(minmoment -180)" + "(minneckang -90)(minneckmoment -180)(minpower -100)"
				+ "(nr_extra_halfs 2)(nr_normal_halfs 2)"
				+ "(offside_active_area_size 2.5)" + "(offside_kick_margin 9.15)(olcoach_port 6002)"
				+ "(old_coach_hear 0)(pen_allow_mult_kicks 1)"
				+ "(pen_before_setup_wait 30)(pen_coach_moves_players "
				+ "1)(pen_dist_x 42.5)" + "(pen_max_extra_kicks 10)(pen_max_goalie_dist_x 14)"
				+ "(pen_nr_kicks 5)"
				+ "(pen_random_winner 0)(pen_ready_wait 50)"
				+ "(pen_setup_wait 100)(pen_taken_wait 200)"
				+ "(penalty_shoot_outs 1)(player_accel_max 1)"
				+ "(player_decay 0.4)(player_rand 0.1)"
				+ "(player_size 0.3)(player_speed_max 1.2)"
				+ "(player_speed_max_min 0.8)(player_weight 60)"
				+ "(point_to_ban 5)(point_to_duration 20)"
				+ "(port 6000)(prand_factor_l 1)(prand_factor_r 1)"
				+ "(profile 0)(proper_goal_kicks 0)"
				+ "(quantize_step 0.1)" + "(quantize_step_l 0.01)(record_messages 0)"
				+ "(recover_dec 0.002)(recover_dec_thr 0.3)"
				+ "(recover_init 1)(recover_min 0.5)(recv_step 10)"
				+ "(say_coach_cnt_max 128)(say_coach_msg_size "
				+ "128)(say_msg_size 10)(send_comms 0)"
				+ "(send_step 150)(send_vi_step 100)"
				+ "(sense_body_step 100)(simulator_step 100)"
				+ "(slow_down_factor 1)(slowness_on_top_for_left_team "
				+ "1)" + "(slowness_on_top_for_right_team 1)"
				+ "(stamina_inc_max 45)(stamina_max 4000)"
				+ "(start_goal_l 0)(start_goal_r 0)"
				+ "(stopped_ball_vel 0.01)(synch_micro_sleep 1)"
				+ "(synch_mode 0)(synch_offset 60)(synch_see_offset 30)"
				+ "(tackle_back_dist 0)(tackle_cycles 10)"
				+ "(tackle_dist 2)(tackle_exponent 6)"
				+ "(tackle_power_rate 0.027)(tackle_width 1.25)"
				+ "(team_actuator_noise 0)(team_l_start \"\")(team_r_start \"\")"
				+ "(text_log_compression 0)(text_log_dated 1)"
				+ "(text_log_dir \"./\")(text_log_fixed 0)"
				+ "(text_log_fixed_name \"rcssserver\")"
				+ "(text_logging 1)(use_offside 1)"
				+ "(verbose 0)(visible_angle " 
				+ "90)(visible_distance " + "3)(wind_ang 0)(wind_dir 0)"
				+ "(wind_force 0)(wind_none 0)" + "(wind_rand 0)(wind_random 0))"
				+ "";

		
		// Sets player_types to 18, which matches the params array below.
		final String player = "(player_param (allow_mult_default_type 0)"
				+ "(dash_power_rate_delta_max 0)"
				+ "(dash_power_rate_delta_min 0)(effort_max_delta_factor "
				+ "-0.002)(effort_min_delta_factor -0.002)"
				+ "(extra_stamina_delta_max 100)"
				+ "(extra_stamina_delta_min 0)"
				+ "(inertia_moment_delta_factor 25)(kick_rand_delta_factor "
				+ "1)(kickable_margin_delta_max 0.1)"
				+ "(kickable_margin_delta_min -0.1)"
				+ "(new_dash_power_rate_delta_max 0.0015)"
				+ "(new_dash_power_rate_delta_min -0.0005)"
				+ "(new_stamina_inc_max_delta_factor -6000)"
				+ "(player_decay_delta_max 0.1)"
				+ "(player_decay_delta_min -0.05)"
				+ "(player_size_delta_factor -100)"
				+ "(player_speed_max_delta_max 0)"
				+ "(player_speed_max_delta_min 0)"
				+ "(player_types 18)(pt_max 1)"
				+ "(random_seed -1)"
				+ "(stamina_inc_max_delta_factor 0)"
				+ "(subs_max 3))" + "";

		// Length 18, matching player_types 18 above.
		final String[] params = new String[18];

		// Base type, identical to type 0 of the other suppliers.
		params[0] = "(player_type (id 0)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45)(player_decay 0.4)"
				+ "(inertia_moment 5)(dash_power_rate 0.006)"
				+ "(player_size 0.3)(kickable_margin 0.7)"
				+ "(kick_rand 0.1)(extra_stamina 0)"
				+ "(effort_max 1)" + "(effort_min 0.6))" + "";

		// Type 1 fits the formulas. Inertia is 5 + 25 × (0.430482 − 0.4) ≈ 5.76206, and effort_max
		// is 1 − 0.002 × 62.8752 ≈ 0.87425.
		params[1] = "(player_type (id 1)(player_speed_max 1.2)"
				+ "(stamina_inc_max 47.5941)(player_decay 0.430482)"
				+ "(inertia_moment 5.76206)(dash_power_rate 0.00556766)"
				+ "(player_size 0.3)(kickable_margin 0.643594)"
				+ "(kick_rand 0.0435941)(extra_stamina 62.8752)"
				+ "(effort_max 0.87425)" + "(effort_min 0.47425))" + "";

		params[2] = "(player_type (id 2)(player_speed_max 1.2)"
				+ "(stamina_inc_max 37.3653)(player_decay 0.431278)"
				+ "(inertia_moment 5.78196)(dash_power_rate 0.00727244)"
				+ "(player_size 0.3)(kickable_margin 0.668193)"
				+ "(kick_rand 0.0681931)(extra_stamina 59.015)"
				+ "(effort_max 0.88197)" + "(effort_min 0.48197))" + "";

		params[3] = "(player_type (id 3)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.2787)(player_decay 0.424925)"
				+ "(inertia_moment 5.62311)(dash_power_rate 0.00678689)"
				+ "(player_size 0.3)(kickable_margin 0.673219)"
				+ "(kick_rand 0.0732187)(extra_stamina 9.39432)"
				+ "(effort_max 0.981211)" + "(effort_min 0.581211))" + "";

		// Type 4 has the largest decay among this set's first five types, 0.497653, giving an
		// inertia of 5 + 25 × 0.097653 ≈ 7.44132.
		params[4] = "(player_type (id 4)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.3316)(player_decay 0.497653)"
				+ "(inertia_moment 7.44132)(dash_power_rate 0.00677806)"
				+ "(player_size 0.3)(kickable_margin 0.640461)"
				+ "(kick_rand 0.0404615)(extra_stamina 65.4909)"
				+ "(effort_max 0.869018)" + "(effort_min 0.469018))" + "";

		params[5] = "(player_type (id 5)(player_speed_max 1.2)"
				+ "(stamina_inc_max 43.6852)(player_decay 0.389851)"
				+ "(inertia_moment 4.74627)(dash_power_rate 0.00621913)"
				+ "(player_size 0.3)(kickable_margin 0.601391)"
				+ "(kick_rand 0.00139051)(extra_stamina 65.8433)"
				+ "(effort_max 0.868313)" + "(effort_min 0.468313))" + "";

		params[6] = "(player_type (id 6)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45.1144)(player_decay " + "0.44658)"
				+ "(inertia_moment 6.16451)(dash_power_rate 0.00598093)"
				+ "(player_size 0.3)(kickable_margin 0.683053)"
				+ "(kick_rand 0.0830535)(extra_stamina 91.8799)"
				+ "(effort_max 0.81624)"
				+ "(effort_min 0.41624))" + "";

		params[7] = "(player_type (id 7)(player_speed_max 1.2)"
				+ "(stamina_inc_max 41.0762)(player_decay "
				+ "0.445114)(inertia_moment 6.12786)"
				+ "(dash_power_rate 0.00665397)(player_size 0.3)"
				+ "(kickable_margin 0.612439)(kick_rand 0.0124395)"
				+ "(extra_stamina 54.2371)(effort_max 0.891526)"
				+ "(effort_min 0.491526))" + "";

		// Type 8 has a small extra_stamina, 6.07222, so its effort_max stays close to 1: 1 − 0.002
		// × 6.07222 ≈ 0.987856.
		params[8] = "(player_type (id 8)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.3513)(player_decay "
				+ "0.427664)(inertia_moment 5.69161)"
				+ "(dash_power_rate 0.00677478)(player_size 0.3)"
				+ "(kickable_margin 0.669245)(kick_rand 0.0692447)"
				+ "(extra_stamina 6.07222)(effort_max 0.987856)"
				+ "(effort_min 0.587856))" + "";

		params[9] = "(player_type (id 9)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45.0282)(player_decay "
				+ "0.435807)(inertia_moment 5.89518)"
				+ "(dash_power_rate 0.0059953)(player_size 0.3)"
				+ "(kickable_margin 0.700298)(kick_rand 0.100298)"
				+ "(extra_stamina 77.4956)(effort_max 0.845009)"
				+ "(effort_min 0.445009))" + "";

		params[10] = "(player_type (id 10)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.1153)(player_decay "
				+ "0.402262)(inertia_moment 5.05656)"
				+ "(dash_power_rate 0.00681411)(player_size 0.3)"
				+ "(kickable_margin 0.691868)(kick_rand 0.0918684)"
				+ "(extra_stamina 79.5663)(effort_max 0.840867)"
				+ "(effort_min 0.440867))" + "";

		params[11] = "(player_type (id 11)(player_speed_max 1.2)"
				+ "(stamina_inc_max 38.3236)(player_decay "
				+ "0.363784)(inertia_moment 4.0946)"
				+ "(dash_power_rate 0.00711273)(player_size 0.3)"
				+ "(kickable_margin 0.601278)(kick_rand 0.00127826)"
				+ "(extra_stamina 30.0218)(effort_max 0.939956)"
				+ "(effort_min 0.539956))" + "";

		params[12] = "(player_type (id 12)(player_speed_max 1.2)"
				+ "(stamina_inc_max 41.5499)(player_decay "
				+ "0.364049)(inertia_moment 4.10122)"
				+ "(dash_power_rate 0.00657502)(player_size 0.3)"
				+ "(kickable_margin 0.609487)(kick_rand 0.00948668)"
				+ "(extra_stamina 97.1449)(effort_max 0.80571)"
				+ "(effort_min 0.40571))" + "";

		params[13] = "(player_type (id 13)(player_speed_max 1.2)"
				+ "(stamina_inc_max 44.1379)(player_decay "
				+ "0.477093)(inertia_moment 6.92734)"
				+ "(dash_power_rate 0.00614368)(player_size 0.3)"
				+ "(kickable_margin 0.722275)(kick_rand 0.122275)"
				+ "(extra_stamina 23.289)(effort_max 0.953422)"
				+ "(effort_min 0.553422))" + "";

		params[14] = "(player_type (id 14)(player_speed_max 1.2)"
				+ "(stamina_inc_max 43.1039)(player_decay "
				+ "0.434043)(inertia_moment 5.85107)"
				+ "(dash_power_rate 0.00631602)(player_size 0.3)"
				+ "(kickable_margin 0.664782)(kick_rand 0.0647816)"
				+ "(extra_stamina 60.0321)(effort_max 0.879936)"
				+ "(effort_min 0.479936))" + "";

		params[15] = "(player_type (id 15)(player_speed_max 1.2)"
				+ "(stamina_inc_max 41.4118)(player_decay "
				+ "0.441936)(inertia_moment 6.0484)"
				+ "(dash_power_rate 0.00659804)(player_size 0.3)"
				+ "(kickable_margin 0.761972)(kick_rand 0.161972)"
				+ "(extra_stamina 68.2662)(effort_max 0.863468)"
				+ "(effort_min 0.463468))" + "";

		params[16] = "(player_type (id 16)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.5764)(player_decay "
				+ "0.452817)(inertia_moment 6.32042)"
				+ "(dash_power_rate 0.00673727)(player_size 0.3)"
				+ "(kickable_margin 0.6801)(kick_rand 0.0801002)"
				+ "(extra_stamina 93.4119)(effort_max 0.813176)"
				+ "(effort_min 0.413176))" + "";

		// Last entry, index 17, matching id 17. The split literals "0.006495)" and "0.0248741)"
		// close their pairs once the pieces are joined.
		params[17] = "(player_type (id 17)(player_speed_max 1.2)"
				+ "(stamina_inc_max 42.03)(player_decay " + "0.49958)"
				+ "(inertia_moment 7.48951)(dash_power_rate "
				+ "0.006495)(player_size 0.3)"
				+ "(kickable_margin 0.624874)(kick_rand "
				+ "0.0248741)(extra_stamina 40.7614)"
				+ "(effort_max 0.918477)" + "(effort_min 0.518477))" + "";

		// The same parse order as the other suppliers.
		server_params.parseParameters(player, "player_param");
		server_params.parseParameters(server, "server_param");

		// All 18 slots are filled, so each iteration parses one type message.
		for (int i = 0; i < params.length; i++) {
			server_params.parseParameters(params[i], "player_type");
		}

		// Returns a new, fully parsed object owned by the caller.
		return server_params;
	}

	/**
	 * Builds a third 18-type set. Its types 0 to 6 carry the same values as the seven types of
	 * getServerParameters, and types 7 to 17 are its own. Tests written against the seven-type set
	 * can therefore switch to this one and keep the same first seven types.
	 */
	public static ServerParameters getServerParametersV12() {

		// Fresh object per call, so no state is shared between tests.
		final ServerParameters server_params = new ServerParameters();

		// For auto_mode, kick_off_wait, nr_extra_halfs and penalty_shoot_outs, this message sets
		// the same values as the getServerParameters message.
		final String server = "(server_param (audio_cut_dist 50)(auto_mode 0)"
				+ "(back_passes 1)(ball_accel_max 2.7)"
				+ "(ball_decay 0.94)(ball_rand 0.05)"
				+ "(ball_size 0.085)(ball_speed_max 3)"
				+ "(ball_stuck_area 3)(ball_weight 0.2)"
				+ "(catch_ban_cycle 5)(catch_probability 1)"
				+ "(catchable_area_l 1.2)(catchable_area_w 1)"
				+ "(ckick_margin 1)(clang_advice_win 1)"
				+ "(clang_define_win 1)(clang_del_win 1)" 
				+ "(clang_info_win 1)(clang_mess_delay 50)"
				+ "(clang_mess_per_cycle 1)(clang_meta_win 1)"
				+ "(clang_rule_win 1)(clang_win_size 300)"
				+ "(coach 0)(coach_port 6001)"
				+ "(coach_w_referee 0)(connect_wait 300)"
				+ "(control_radius 2)(dash_power_rate 0.006)"
				+ "(drop_ball_time 200)(effort_dec 0.005)"
				+ "(effort_dec_thr 0.3)(effort_inc 0.01)"
				+ "(effort_inc_thr 0.6)(effort_init 1)"
				+ "(effort_min 0.6)(extra_stamina 0)"
				+ "(forbid_kick_off_offside 1)"
				+ "(free_kick_faults 1)(freeform_send_period 20)"
				+ "(freeform_wait_period 600)(fullstate_l 0)"
				+ "(fullstate_r 0)(game_log_compression 0)"
				+ "(game_log_dated 1)(game_log_dir " 
				+ "\"./\")(game_log_fixed 0)"
				+ "(game_log_fixed_name \"rcssserver\")"
				+ "(game_log_version 4)"
				+ "(game_logging 1)(game_over_wait 100)"
				+ "(goal_width 14.02)(goalie_max_moves 2)"
				+ "(half_time 300)(hear_decay 1)"
				+ "(hear_inc 1)(hear_max 1)" + "(inertia_moment 5)(keepaway 0)"
				+ "(keepaway_length 20)(keepaway_log_dated 1)"
				+ "(keepaway_log_dir \"./\")(keepaway_log_fixed "
				+ "0)(keepaway_log_fixed_name \"rcssserver\")"
				+ "(keepaway_logging 1)(keepaway_start -1)"
				+ "(keepaway_width 20)(kick_off_wait 100)"
				+ "(kick_power_rate 0.027)(kick_rand 0.1)"
				+ "(kick_rand_factor_l 1)(kick_rand_factor_r 1)"
				+ "(kickable_margin 0.7)"
				+ "(landmark_file \"~/.rcssserver-landmark.xml\")"
				+ "(log_date_format \"%Y%m%d%H%M-\")(log_times 0)"
				+ "(max_back_tackle_power 50)"
				+ "(max_goal_kicks 3)(max_tackle_power 100)"
				+ "(maxmoment 180)(maxneckang 90)"
				+ "(maxneckmoment 180)(maxpower 100)"
				+ "(minmoment -180)" + "(minneckang -90)(minneckmoment -180)"
				+ "(minpower -100)(nr_extra_halfs 2)"
				+ "(nr_normal_halfs 2)" + "(offside_active_area_size 2.5)"
				+ "(offside_kick_margin 9.15)(olcoach_port 6002)"
				+ "(old_coach_hear 0)(pen_allow_mult_kicks 1)"
				+ "(pen_before_setup_wait 30)(pen_coach_moves_players "
				+ "1)(pen_dist_x 42.5)" + "(pen_max_extra_kicks 10)(pen_max_goalie_dist_x 14)"
				+ "(pen_nr_kicks 5)"
				+ "(pen_random_winner 0)(pen_ready_wait 50)"
				+ "(pen_setup_wait 100)(pen_taken_wait 200)"
				+ "(penalty_shoot_outs 1)(player_accel_max 1)"
				+ "(player_decay 0.4)(player_rand 0.1)"
				+ "(player_size 0.3)(player_speed_max 1.2)"
				+ "(player_speed_max_min 0.8)(player_weight 60)"
				+ "(point_to_ban 5)(point_to_duration 20)"
				+ "(port 6000)(prand_factor_l 1)(prand_factor_r 1)"
				+ "(profile 0)(proper_goal_kicks 0)"
				+ "(quantize_step 0.1)" + "(quantize_step_l 0.01)(record_messages 0)"
				+ "(recover_dec 0.002)(recover_dec_thr 0.3)"
				+ "(recover_init 1)(recover_min 0.5)(recv_step 10)"
				+ "(say_coach_cnt_max 128)(say_coach_msg_size "
				+ "128)(say_msg_size 10)(send_comms 0)"
				+ "(send_step 150)(send_vi_step 100)"
				+ "(sense_body_step 100)(simulator_step 100)"
				+ "(slow_down_factor 1)(slowness_on_top_for_left_team "
				+ "1)" + "(slowness_on_top_for_right_team 1)"
				+ "(stamina_inc_max 45)(stamina_max 4000)"
				+ "(start_goal_l 0)(start_goal_r 0)"
				+ "(stopped_ball_vel 0.01)(synch_micro_sleep 1)"
				+ "(synch_mode 0)(synch_offset 60)(synch_see_offset 30)"
				+ "(tackle_back_dist 0)(tackle_cycles 10)"
				+ "(tackle_dist 2)(tackle_exponent 6)"
				+ "(tackle_power_rate 0.027)(tackle_width 1.25)"
				+ "(team_actuator_noise 0)(team_l_start \"\")(team_r_start \"\")"
				+ "(text_log_compression 0)(text_log_dated 1)"
				+ "(text_log_dir \"./\")(text_log_fixed 0)"
				+ "(text_log_fixed_name \"rcssserver\")"
				+ "(text_logging 1)(use_offside 1)"
				+ "(verbose 0)(visible_angle " 
				+ "90)(visible_distance " + "3)(wind_ang 0)(wind_dir 0)"
				+ "(wind_force 0)(wind_none 0)" + "(wind_rand 0)(wind_random 0))"
				+ "";

		// The same player_param values as getServerParametersHannover: 18 types, pt_max 1 and the
		// same delta factors.
		final String player = "(player_param (allow_mult_default_type 0)"
				+ "(dash_power_rate_delta_max 0)"
				+ "(dash_power_rate_delta_min 0)(effort_max_delta_factor "
				+ "-0.002)(effort_min_delta_factor -0.002)"
				+ "(extra_stamina_delta_max 100)"
				+ "(extra_stamina_delta_min 0)"
				+ "(inertia_moment_delta_factor 25)(kick_rand_delta_factor "
				+ "1)(kickable_margin_delta_max 0.1)"
				+ "(kickable_margin_delta_min -0.1)"
				+ "(new_dash_power_rate_delta_max 0.0015)"
				+ "(new_dash_power_rate_delta_min -0.0005)"
				+ "(new_stamina_inc_max_delta_factor -6000)"
				+ "(player_decay_delta_max 0.1)"
				+ "(player_decay_delta_min -0.05)"
				+ "(player_size_delta_factor -100)"
				+ "(player_speed_max_delta_max 0)"
				+ "(player_speed_max_delta_min 0)"
				+ "(player_types 18)(pt_max 1)"
				+ "(random_seed -1)"
				+ "(stamina_inc_max_delta_factor 0)"
				+ "(subs_max 3))" + "";

		// Length 18, kept in step with player_types 18 and with the ids below.
		final String[] params = new String[18];

		params[0] = "(player_type (id 0)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45)(player_decay 0.4)"
				+ "(inertia_moment 5)(dash_power_rate 0.006)"
				+ "(player_size 0.3)(kickable_margin 0.7)"
				+ "(kick_rand 0.1)(extra_stamina 0)"
				+ "(effort_max 1)" + "(effort_min 0.6))" + "";

		// The values match type 1 of getServerParameters, for example stamina_inc_max 46.6982 and
		// kickable_margin 0.604218. Entries 2 to 6 below likewise repeat that supplier's types.
		params[1] = "(player_type (id 1)(player_speed_max 1.2)"
				+ "(stamina_inc_max 46.6982)(player_decay 0.376112)"
				+ "(inertia_moment 4.4028)(dash_power_rate 0.00571697)"
				+ "(player_size 0.3)(kickable_margin 0.604218)"
				+ "(kick_rand 0.00421789)(extra_stamina 15.1098)"
				+ "(effort_max 0.96978)" + "(effort_min 0.56978))" + "";

		params[2] = "(player_type (id 2)(player_speed_max 1.2)"
				+ "(stamina_inc_max 36.1803)(player_decay 0.383592)"
				+ "(inertia_moment 4.5898)(dash_power_rate 0.00746995)"
				+ "(player_size 0.3)(kickable_margin 0.63515)"
				+ "(kick_rand 0.0351497)(extra_stamina 58.9339)"
				+ "(effort_max 0.882132)" + "(effort_min 0.482132))" + "";

		params[3] = "(player_type (id 3)(player_speed_max 1.2)"
				+ "(stamina_inc_max 41.3665)(player_decay 0.406338)"
				+ "(inertia_moment 5.15845)(dash_power_rate 0.00660559)"
				+ "(player_size 0.3)(kickable_margin 0.739299)"
				+ "(kick_rand 0.139299)(extra_stamina 49.4251)"
				+ "(effort_max 0.90115)" + "(effort_min 0.50115))" + "";

		params[4] = "(player_type (id 4)(player_speed_max 1.2)"
				+ "(stamina_inc_max 37.6352)(player_decay 0.426944)"
				+ "(inertia_moment 5.6736)(dash_power_rate 0.00722747)"
				+ "(player_size 0.3)(kickable_margin 0.779015)"
				+ "(kick_rand 0.179015)(extra_stamina 92.9665)"
				+ "(effort_max 0.814067)" + "(effort_min 0.414067))" + "";

		params[5] = "(player_type (id 5)(player_speed_max 1.2)"
				+ "(stamina_inc_max 37.4369)(player_decay 0.466482)"
				+ "(inertia_moment 6.66205)(dash_power_rate 0.00726051)"
				+ "(player_size 0.3)(kickable_margin 0.704241)"
				+ "(kick_rand 0.104241)(extra_stamina 63.8873)"
				+ "(effort_max 0.872225)" + "(effort_min 0.472225))" + "";

		params[6] = "(player_type (id 6)(player_speed_max 1.2)"
				+ "(stamina_inc_max 42.1029)(player_decay " + "0.384224)"
				+ "(inertia_moment 4.60561)(dash_power_rate 0.00648284)"
				+ "(player_size 0.3)(kickable_margin 0.633252)"
				+ "(kick_rand 0.0332525)(extra_stamina 32.0695)"
				+ "(effort_max 0.935861)"
				+ "(effort_min 0.535861))" + "";

		// Types from id 7 onward exist only in this set. They follow the same formulas, for
		// example stamina_inc_max 45 − 6000 × (0.00669979 − 0.006) ≈ 40.8013.
		params[7] = "(player_type (id 7)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.8013)(player_decay "
				+ "0.363566)(inertia_moment 4.08914)"
				+ "(dash_power_rate 0.00669979)(player_size 0.3)"
				+ "(kickable_margin 0.69369)(kick_rand 0.0936901)"
				+ "(extra_stamina 92.0498)(effort_max 0.8159)"
				+ "(effort_min 0.4159))" + "";

		// The largest kickable_margin in this set gives kick_rand 0.1 + (0.798515 − 0.7) =
		// 0.198515.
		params[8] = "(player_type (id 8)(player_speed_max 1.2)"
				+ "(stamina_inc_max 44.291)(player_decay " 
				+ "0.408615)(inertia_moment 5.21537)"
				+ "(dash_power_rate 0.00611817)(player_size 0.3)"
				+ "(kickable_margin 0.798515)(kick_rand 0.198515)"
				+ "(extra_stamina 26.9965)(effort_max 0.946007)"
				+ "(effort_min 0.546007))" + "";

		params[9] = "(player_type (id 9)(player_speed_max 1.2)"
				+ "(stamina_inc_max 41.2163)(player_decay "
				+ "0.351951)(inertia_moment 3.79878)"
				+ "(dash_power_rate 0.00663062)(player_size 0.3)"
				+ "(kickable_margin 0.773996)(kick_rand 0.173996)"
				+ "(extra_stamina 42.4702)(effort_max 0.91506)"
				+ "(effort_min 0.51506))" + "";

		params[10] = "(player_type (id 10)(player_speed_max 1.2)"
				+ "(stamina_inc_max 38.0297)(player_decay "
				+ "0.4371)(inertia_moment 5.92751)"
				+ "(dash_power_rate 0.00716172)(player_size 0.3)"
				+ "(kickable_margin 0.794338)(kick_rand 0.194338)"
				+ "(extra_stamina 31.9747)(effort_max 0.936051)"
				+ "(effort_min 0.536051))" + "";

		params[11] = "(player_type (id 11)(player_speed_max 1.2)"
				+ "(stamina_inc_max 42.4006)(player_decay "
				+ "0.41565)(inertia_moment 5.39125)"
				+ "(dash_power_rate 0.00643323)(player_size 0.3)"
				+ "(kickable_margin 0.716082)(kick_rand 0.116082)"
				+ "(extra_stamina 36.0588)(effort_max 0.927882)"
				+ "(effort_min 0.527882))" + "";

		params[12] = "(player_type (id 12)(player_speed_max 1.2)"
				+ "(stamina_inc_max 41.1682)(player_decay "
				+ "0.358702)(inertia_moment 3.96756)"
				+ "(dash_power_rate 0.00663864)(player_size 0.3)"
				+ "(kickable_margin 0.709957)(kick_rand 0.109957)"
				+ "(extra_stamina 54.259)(effort_max 0.891482)"
				+ "(effort_min 0.491482))" + "";

		params[13] = "(player_type (id 13)(player_speed_max 1.2)"
				+ "(stamina_inc_max 39.73)(player_decay "
				+ "0.486114)(inertia_moment 7.15284)"
				+ "(dash_power_rate 0.00687834)(player_size 0.3)"
				+ "(kickable_margin 0.607806)(kick_rand 0.00780625)"
				+ "(extra_stamina 63.4385)(effort_max 0.873123)"
				+ "(effort_min 0.473123))" + "";

		params[14] = "(player_type (id 14)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45.1974)(player_decay "
				+ "0.380725)(inertia_moment 4.51812)"
				+ "(dash_power_rate 0.00596711)(player_size 0.3)"
				+ "(kickable_margin 0.688696)(kick_rand 0.0886956)"
				+ "(extra_stamina 10.1699)(effort_max 0.97966)"
				+ "(effort_min 0.57966))" + "";

		params[15] = "(player_type (id 15)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45.187)(player_decay "
				+ "0.436589)(inertia_moment 5.91474)"
				+ "(dash_power_rate 0.00596883)(player_size 0.3)"
				+ "(kickable_margin 0.637604)(kick_rand 0.0376041)"
				+ "(extra_stamina 43.6735)(effort_max 0.912653)"
				+ "(effort_min 0.512653))" + "";

		// A low extra_stamina of 5.17261 gives effort_max 1 − 0.002 × 5.17261 ≈ 0.989655, with
		// effort_min 0.4 lower.
		params[16] = "(player_type (id 16)(player_speed_max 1.2)"
				+ "(stamina_inc_max 45.2009)(player_decay "
				+ "0.429006)(inertia_moment 5.72515)"
				+ "(dash_power_rate 0.00596652)(player_size 0.3)"
				+ "(kickable_margin 0.759727)(kick_rand 0.159727)"
				+ "(extra_stamina 5.17261)(effort_max 0.989655)"
				+ "(effort_min 0.589655))" + "";

		// Last entry, id 17. The values split across literals join into whole pairs.
		params[17] = "(player_type (id 17)(player_speed_max 1.2)"
				+ "(stamina_inc_max 40.315)(player_decay " + "0.438086)"
				+ "(inertia_moment 5.95214)(dash_power_rate "
				+ "0.00678083)(player_size 0.3)"
				+ "(kickable_margin 0.736242)(kick_rand "
				+ "0.136242)(extra_stamina 21.588)"
				+ "(effort_max 0.956824)" + "(effort_min 0.556824))" + "";

		// player_param first, then server_param, then the types, as in every supplier here.
		server_params.parseParameters(player, "player_param");
		server_params.parseParameters(server, "server_param");

		// Walks all 18 type entries in id order.
		for (int i = 0; i < params.length; i++) {
			server_params.parseParameters(params[i], "player_type");
		}

		// The caller owns the parsed object.
		return server_params;
	}

	public static LowlevelCalc getLowlevelCalc() {
		// TODO: Implement

		return null;
	}
	
	/**
	 * Returns the one shared LowlevelDebug after pointing it at the shared gateway. Every call
	 * returns the same object and sets the same gateway again, so calling it repeatedly is
	 * harmless, and state left on the object by one test stays visible to the next.
	 */
	public static LowlevelDebug getLowlevelDebug() {
		// The gateway is set on every call rather than once. Even if a caller has given lld
		// another gateway, the next call restores hlgw_.
		lld.setHighLevelGateway(hlgw_);
		// Returns the shared instance, not a copy.
		return lld;
	}

	public static WorldModel getWorldModel(WorldState ws, PositionCalculation pos_calc, int cycle, int own_abstraction) {
		// TODO: Implement

		return null;
	}

	public static Conditions getConditions() {
		// TODO: Implement

		return null;
	}

}
