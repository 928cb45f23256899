/*
 * Holds one player type's physical parameters and derives movement, stamina and kick figures from
 * them. An instance is filled either all at once from server defaults by getStandardType, or one
 * field at a time by setFieldFromString, which looks fields up by their declared Java names. The
 * derived methods read the parameters only through the getters, so both ways of filling an
 * instance feed the same formulas.
 */
package valravio.system.tactics;

import java.io.Serializable;
import java.lang.reflect.Field;

import valravio.system.server.AccessibleAttributes;
import valravio.system.server.ServerParameters;

public class HeterogenousPlayerType implements AccessibleAttributes, Serializable {
	private static final long serialVersionUID = 6036093789608877844L;
	
	public static final int STANDARD_PLAYER_TYPE_ID = 0;
	
	/**
	 * The field names double as the keys accepted by setFieldFromString, so renaming a field
	 * changes which names that method recognises.
	 */
	private int player_type_id_; public int getId() { return player_type_id_; }
	private double player_type_player_speed_max_; public double getPlayerSpeedMax() { return player_type_player_speed_max_; }
	private double player_type_stamina_inc_max_; public double getStaminaIncMax() { return player_type_stamina_inc_max_; }
	private double player_type_player_decay_; public double getPlayerDecay() { return player_type_player_decay_; }
	private double player_type_inertia_moment_; public double getInertiaMoment() { return player_type_inertia_moment_; }
	private double player_type_dash_power_rate_; public double getDashPowerRate() { return player_type_dash_power_rate_; }
	private double player_type_player_size_; public double getPlayerSize() { return player_type_player_size_; }
	private double player_type_kickable_margin_; public double getKickableMargin() { return player_type_kickable_margin_; }
	private double player_type_kick_rand_; public double getKickRand() { return player_type_kick_rand_; }
	private double player_type_extra_stamina_; public double getExtraStamina() { return player_type_extra_stamina_; }
	private double player_type_effort_max_; public double getEffortMax() { return player_type_effort_max_; }
	private double player_type_effort_min_; public double getEffortMin() { return player_type_effort_min_; }
	private double player_type_kick_power_rate_; public double getKickPowerRate() { return player_type_kick_power_rate_; }
	private double player_type_foul_detect_probability_; public double getFoulDetectProbability() { return player_type_foul_detect_probability_; }
	private double player_type_catchable_area_l_stretch_; public double getCatchableAreaLStretch() { return player_type_catchable_area_l_stretch_; }
	
	/**
	 * Built once at class initialisation from a freshly constructed ServerParameters, so it holds
	 * whatever defaults that constructor sets; call getStandardType with another parameter set to
	 * get values from that set instead.
	 */
	public static HeterogenousPlayerType standard_player_type_ = getStandardType(new ServerParameters());
		
	public static HeterogenousPlayerType getStandardType(ServerParameters server_parameters) {
		HeterogenousPlayerType type = new HeterogenousPlayerType();
		type.player_type_id_ = STANDARD_PLAYER_TYPE_ID;
		type.player_type_player_speed_max_ = server_parameters.getDefaultPlayerSpeedMax();
		type.player_type_stamina_inc_max_ = server_parameters.getDefaultStaminaIncMax();
		type.player_type_player_decay_ = server_parameters.getDefaultPlayerDecay();
		type.player_type_inertia_moment_ = server_parameters.getDefaultInertiaMoment();
		type.player_type_dash_power_rate_ = server_parameters.getDefaultDashPowerRate();
		type.player_type_player_size_ = server_parameters.getDefaultPlayerSize();
		type.player_type_kickable_margin_ = server_parameters.getDefaultKickableMargin();
		type.player_type_kick_rand_ = server_parameters.getDefaultKickRand();
		type.player_type_extra_stamina_ = server_parameters.getDefaultExtraStamina();
		type.player_type_effort_max_ = server_parameters.getDefaultEffortMax();
		type.player_type_effort_min_ = server_parameters.getDefaultEffortMin();
		type.player_type_kick_power_rate_ = server_parameters.getDefaultKickPowerRate();
		type.player_type_foul_detect_probability_ = server_parameters.getDefaultFoulDetectProbability();
		// Unlike the other fields, the catchable stretch comes from the minimum parameter rather
		// than from a default.
		type.player_type_catchable_area_l_stretch_ = server_parameters.getCatchableAreaLStretchMin();
		return type;
	}
	
	@Override
	public void setFieldFromString(String field_name, String value) {
		String class_name = HeterogenousPlayerType.this.getClass().getName();
		try {
			// The lookup goes through the runtime class and only finds fields declared directly on
			// it. Private fields can be written without setAccessible because the calling code
			// belongs to the declaring class.
			Field field = HeterogenousPlayerType.this.getClass().getDeclaredField(field_name);
			// A value that does not parse throws NumberFormatException, which the generic catch
			// prints, leaving the field unchanged.
			if (field.getGenericType() == double.class) {
				field.setDouble(this, Double.parseDouble(value));
			}
			else if (field.getGenericType() == int.class) {
				field.setInt(this, Integer.parseInt(value));
			}
			else if (field.getGenericType() == boolean.class) {
				field.setBoolean(this, Boolean.parseBoolean(value));
			}
			else if (field.getGenericType().toString().contains("java.lang.String")) {
				// Double quotes are stripped, so a quoted token stores only the text between its
				// quotes.
				field.set(this, value.replaceAll("\"", ""));
			}
			else {
				System.err.println(String.format("%s: Unsupported type for field '%s'.", class_name, field_name));
			}
		}
		catch (NoSuchFieldException exc) {
			System.err.println(String.format("Missing field '%s' in %s.", field_name, class_name));
			exc.printStackTrace();
		}
		catch (Exception exc) { // IllegalArgumentException, IllegalAccessException
			exc.printStackTrace();
		}
	}
	
	public int cyclesToReachMaxSpeed() {
		return cyclesToReachMaxSpeed(100);
	}
	/**
	 * Starting from rest, speed after n cycles is a(1-d^n)/(1-d), with a the per-cycle
	 * acceleration and d the decay. This solves for the first n reaching the capped terminal speed
	 * minus 0.01. Example: rate 0.006, effort 1, power 100 gives a = 0.6; with decay 0.4 the
	 * terminal speed is 1.0 (below a cap of 1.05), decn = 1 - 0.99*0.6/0.6 = 0.01, and
	 * log(0.01)/log(0.4) ≈ 5.03 rounds up to 6. This assumes a nonzero power and a decay strictly
	 * between 0 and 1.
	 */
	public int cyclesToReachMaxSpeed(double dash_power) {
		double accel = Math.abs(dash_power) * getDashPowerRate() * getEffortMax();
		double speed_max = accel / (1.0 - getPlayerDecay());
		if (speed_max > getPlayerSpeedMax()) {
			speed_max = getPlayerSpeedMax();
		}
		// The 0.01 margin is needed because the geometric approach never reaches the limit
		// exactly, so the logarithm would diverge without it.
		final double decn = 1.0 - (speed_max - 0.01) * (1.0 - getPlayerDecay()) / accel;
		return (int)Math.ceil(Math.log(decn) / Math.log(getPlayerDecay()));
	}
	
	/**
	 * At steady speed v, v = v*d + p*rate*effort, so p = v(1-d)/(rate*effort). Example: speed max
	 * 1.05, decay 0.4, rate 0.006, effort 1 gives 105, clipped to the server maximum power if that
	 * is lower.
	 */
	public double getDashPowerToKeepMaxSpeed(ServerParameters server_params, double effort) {
		double required_power = getPlayerSpeedMax() * (1.0 - getPlayerDecay());
		required_power /= (effort * getDashPowerRate());
		if (required_power > server_params.getMaxpower()) {
			required_power = server_params.getMaxpower();
		}
		return required_power;
	}

	/**
	 * Stamina spent per cycle at that power minus the per-cycle recovery; a positive result means
	 * stamina drops while holding top speed.
	 */
	public double getOneStepStaminaComsumption(ServerParameters server_parameters) {
		return getDashPowerToKeepMaxSpeed(server_parameters, getEffortMax())
		- getStaminaIncMax();
	}
	
	/**
	 * Up to 25% is lost for direction (the full 25% at 180 degrees) and up to 25% as the ball
	 * moves from touching the body to the edge of the kickable margin. Example: 90 degrees with
	 * the ball halfway into the margin gives 1 - 0.125 - 0.125 = 0.75 times the kick power rate.
	 */
	public double getKickRate(ServerParameters server_parameters, double ball_dist, double dir_diff) {
		return getKickPowerRate() * (
			1.0 
			- 0.25 * Math.abs(dir_diff) / 180.0
			- 0.25 * (ball_dist - server_parameters.getBallSize() - getPlayerSize()) / getKickableMargin());
	}
	public double getDashRate(double effort) {
		return effort * getDashPowerRate();
	}
	
	/**
	 * Terminal speed for a constant dash, a/(1-d), capped at the type's speed max.
	 */
	public double getRealPlayerSpeed(double dash_power, double effort) {
		return Math.min(
			getPlayerSpeedMax(), 
			Math.abs(dash_power) * getDashPowerRate() * effort / (1.0 - getPlayerDecay()));
	}
	public double getRealPlayerSpeedMax() {
		return getRealPlayerSpeed(100, getEffortMax());
	}
	
	/**
	 * Maximum kick distance. Exactly at this distance the ball is kickable.
	 */
	public double getMaxKickDistance(ServerParameters server_parameters) {
		return getKickableMargin() + getPlayerSize() + server_parameters.getBallSize();
	}
	
	/**
	 * Minimum kick distance. Exactly at this distance the ball is kickable.
	 */
	public double getMinKickDistance(ServerParameters server_parameters) {
		return getPlayerSize() + server_parameters.getBallSize();
	}
}
