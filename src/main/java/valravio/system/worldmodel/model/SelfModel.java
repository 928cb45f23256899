package valravio.system.worldmodel.model;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.util.ArrayList;
import java.util.Collections;

import valravio.system.Command;
import valravio.system.GameInfo;
import valravio.system.command.TurnNeck;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeFieldLine;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.ActionCounts;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.ExtendedKalmanFilter;
import valravio.system.worldmodel.filter.RelativePosMeasurement;
import valravio.system.worldmodel.filter.TwoFlagsPositionMeasurement;
import valravio.system.worldmodel.filter.VectorKalmanFilter;
import valravio.system.worldmodel.filter.XYPhiNormalizer;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * The SelfModel contains methods for calculating the position and
 * direction of a player using a kalman filter to filter position information
 * obtained from seeing flags and a direct EKF using both.
 */
public class SelfModel {
	private static final double ANGLE_THRESHOLD = 1.0;

	private static final int MAX_FLAGS = 1000;

	private static final double INNER_FIELD_DISTANCE = 2.0;

	private static final int MAX_WAIT_TURN_NECK = 4;

	private ServerParameters sp_;

	private CollisionModel cm_;

	private GameInfo gi_;

	/** Kalman filter for player's position */
	protected VectorKalmanFilter kalman_position_filter_;

	/** cycles left to resend a not yet executed turn neck command */
	private int wait_turn_neck_ = 0;

	private LowlevelDebug lowlevel_debug_;

	/* helper objects to avoid garbage collector calls */
	private Vector2D vel_, vec_helper_, vel_backup_, pos_temp_, pos_helper_;

	private BodyDirResult body_dir_result_;

	private RelativeFieldLine[] field_line_array_ = new RelativeFieldLine[4];

	private WorldCalculation wcalc_;

	private ExtendedKalmanFilter ekf_;

	private boolean degree_ = false;

	private int last_valid_cycle_ = 0;

	public int reset_count_ = 0;

	public int run_count_ = 0;

	public int time_count_ = 0;

	private ArrayList<Double> head_dirs_ = new ArrayList<Double>();

	private TwoFlagsPositionMeasurement two_flags_pos_measurement_;

	private RelativePosMeasurement single_pos_xy_measurement_;

	private XYPhiNormalizer state_normalizer_;

	private ExtendedKalmanFilter ekf_pos_;

	DenseDoubleMatrix2D old_pos_state_;

	DenseDoubleMatrix2D old_pos_cov_;

	/**
	 * Constructor
	 */
	public SelfModel(LowlevelDebug lowlevel_debug, GameInfo gi,
			ServerParameters sp, CollisionModel cm, WorldCalculation wcalc) {
		lowlevel_debug_ = lowlevel_debug;
		gi_ = gi;
		cm_ = cm;
		sp_ = sp;
		wcalc_ = wcalc;

		/* init kalman filter */
		kalman_position_filter_ = new VectorKalmanFilter();

		/* helper Objects */
		vec_helper_ = new Vector2D();
		vel_backup_ = new Vector2D();
		pos_temp_ = new Vector2D();
		pos_helper_ = new Vector2D();

		vel_ = new Vector2D();

		body_dir_result_ = new BodyDirResult();

		ekf_ = new ExtendedKalmanFilter(3);
		state_normalizer_ = new XYPhiNormalizer(degree_);
		ekf_.setStateNormalizer(state_normalizer_);

		ekf_pos_ = new ExtendedKalmanFilter(2);
		old_pos_state_ = new DenseDoubleMatrix2D(2, 1);
		old_pos_cov_ = new DenseDoubleMatrix2D(2, 2);

		two_flags_pos_measurement_ = new TwoFlagsPositionMeasurement(wcalc_,
				degree_);
		single_pos_xy_measurement_ = new RelativePosMeasurement(wcalc, sp_
				.getQuantizeStepL(), degree_, false);
	}

	// **************On See**************************************************************************

	/**
	 * Called on a see-message.
	 * 
	 * @param rws
	 *            Relative view of the world from this player
	 * @param ws
	 *            World view of this player
	 * @param old_ws
	 *            Last world view of this player
	 * @return whether the position or body direction of the player was updated
	 */
	public boolean see(RelativeWorldState rws, WorldState ws,
			WorldState old_ws) {
		ArrayList<Flag> flag_list = rws.getField().getFlagList();
		ArrayList<RelativeFieldLine> line_list = rws.getField().getLineList();

		if (flag_list.size() == 0 && line_list.size() == 0) {
			return false;
		}

		boolean init_ekf_pos = false;
		/**
		 * Add the state added through player movement to
		 * ekf_pos_.getState(old_pos_state_) and
		 * ekf_pos_.getCovariance(old_pos_cov_) respectively
		 */
		boolean add_last_state = false;
		Player self = ws.getPlayer(gi_.getAbstraction());
		self.getVelocity().writeInto(vel_);
		Player old_self = old_ws.getPlayer(gi_.getAbstraction());
		old_self.getVelocity().writeInto(vec_helper_);

		run_count_++;
		/* do the position and body direction calculation */
		if (last_valid_cycle_ == rws.getCycle() - 1) {
			if (!playerMovement(vec_helper_, vel_, self, sp_)) {
				/**
				 * The last filter state has to be stored before the filter
				 * is updated with the new measurements
				 */
				add_last_state = true;
				reset_count_++;
			}
		}

		/*
		 * only do the position calculation if we are within the defined inner
		 * field or we see at least two flags
		 */
		if (!FieldAreas.isWithinInnerField(self.getPosition(),
				INNER_FIELD_DISTANCE) && flag_list.size() < 2) {
			return false;
		}

		double body_dir = self.getBodyFacingDirection(); // in degree
		double head_dir = self.getHeadFacingDirection(); // in degree

		/*
		 * Calculate the body direction via seen lines --> we optimize to only
		 * correct our body direction. We use this direction to correct our head
		 * direction afterwards, according to our rel_head_dir angle. Hence, we
		 * finish calculation here, if we have at least one line and fewer than
		 * two flags.
		 */
		calcBodyDirViaLines(self, line_list, body_dir_result_);
		// When lines give a trustworthy body direction but fewer than two flags are seen, only the
		// body direction is set. The position and timestamps are left unchanged.
		if (line_list.size() > 0 && body_dir_result_.isTrustworthy()) {
			body_dir = body_dir_result_.getBodyDir();
			head_dir = Calculation.normalizeAngle(body_dir
					+ self.getRelativeHeadFacingDirection());
			if (flag_list.size() < 2) {
				/* correction of body direction if on the opponent's side */
				if (gi_.getSeeSide() == 1) {
					body_dir = Calculation.normalizeAngle(body_dir + 180.0);
				}
				self.setBodyFacingDirection(body_dir);
				return true;
			}
		}

		int flag_list_size = flag_list.size();

		if (flag_list_size >= 2) // Try to calculate the position with the
									// available flags
			init_ekf_pos = calculatePositionTwoFlagsEKF(flag_list, init_ekf_pos,
					old_self.getVelocity(), add_last_state);

		// By now, we have calculated our position if it was possible.
		// The only thing that is still missing is the head_dir_.
		if (line_list.size() == 0 && head_dirs_.size() < 2) {
			/* no lines and too few head directions --> no headdir calculation */
			return false;
		}

		/*
		 * if we are not within the inner field, we have to use the median
		 */
		if (!FieldAreas.isWithinInnerField(self.getPosition(),
				INNER_FIELD_DISTANCE)) {
			if (head_dirs_.size() < 4) {
				return false;
			}

			if (head_dirs_.size() >= 4) {
				Collections.sort(head_dirs_);

				// The integer division happens before Math.round, so for 5 entries the index is 2,
				// the middle element. For 4 entries it is also 2, the upper of the two middle
				// elements.
				int median = Math.round(head_dirs_.size() / 2);
				head_dir = head_dirs_.get(median).doubleValue();
			}
		}

		/*
		 * We made sure, that our current measurement is reliable, so we can
		 * start the Overall-Position-Kalman to get a better value for the
		 * position.
		 */
		if (!degree_)
			head_dir = Math.toRadians(head_dir);
		if (flag_list.size() > 0) {
			if (!init_ekf_pos) {
				// ekf_pos_ wasn't initialized
				return false;
			}
			/*
			 * Now calculate the position with Kalman-Filter (so that we use all
			 * possible information)
			 */
			resetPositionEKF(head_dir);
			// ekf_ is first reset from ekf_pos_ plus head_dir, then updated once per flag with
			// each flag's distance and angle.
			calculateKalmanPositionOneFlagEKF(flag_list, init_ekf_pos);
			pos_temp_.setX(ekf_.getStateElement(0));
			pos_temp_.setY(ekf_.getStateElement(1));
			// The result goes into vec_helper_, and that value is set as the position below.
			pos_temp_.writeInto(vec_helper_);
			head_dir = ekf_.getStateElement(2);
		} else {
			return false;
		}
		if (!degree_)
			head_dir = Math.toDegrees(head_dir);
		body_dir = Calculation.normalizeAngle(head_dir
				- self.getRelativeHeadFacingDirection());

		/*
		 * Invert the position, if we are on the other side of the field
		 */
		if (gi_.getSeeSide() == 1) {
			head_dir = Calculation.normalizeAngle(head_dir + 180.0);
			body_dir = Calculation.normalizeAngle(body_dir + 180.0);
			vec_helper_.multiply(-1.0);
		}

		self.setPosition(vec_helper_);
		self.setBodyFacingDirection(body_dir);

		/* calculate velocity based on new head_dir_ */
		double vel_distance = self.getSpeedAmount();
		// The sensed speed direction is relative to the head, so the absolute head direction is
		// added to it.
		double vel_angle = Calculation.normalizeAngle(self.getSpeedDirection()
				+ head_dir);
		vel_.setPolarCoordinates(vel_distance, vel_angle);
		self.setVelocity(vel_);

		/* timestamps */
		self.setPositionTimestamp(rws.getCycle());
		self.setVelocityTimestamp(rws.getCycle());
		// The next see-message uses this cycle for its consecutive-cycle check.
		last_valid_cycle_ = rws.getCycle();

		return true;
	}

	// **************Sense things***************************************************************************

	/**
	 * Called on a sense-message. Returns true, if commands could be
	 * synchronised, false otherwise.
	 * 
	 * @param si
	 *            Information from the sense message
	 * @param old_im
	 *            Impression of the last cycle
	 * @param im
	 *            Impression of the current cycle
	 * @return true, if commands could be synchronised, false otherwise.
	 */
	public boolean sense(SenseInfo si, Impression old_im, Impression im) {
		/* get own player */
		Player self = im.getWorldState().getPlayer(gi_.getAbstraction());

		/* apply the sense information */
		self.applySenseInfo(si);

		/* apply last commands */
		boolean commands_synchronized = applyCommandsSense(self, im, old_im);

		/* check that head direction is correct */
		double rel_head = self.getRelativeHeadFacingDirection();

		lowlevel_debug_.addDoubleDebugInfo("calc rel head", rel_head);
		lowlevel_debug_.addDoubleDebugInfo("sensed rel head", si
				.getHeadAngle());
		lowlevel_debug_.addIntDebugInfo("turn neck count", si
				.getTurnNeckCount());

		/*
		 * correct the relative head direction against the sensed one
		 */
		double rel_head_diff = Calculation.normalizeAngle(rel_head
				- si.getHeadAngle());
		// A difference of exactly +/-2 degrees is nudged by only 1 degree toward the sensed angle.
		// Other differences above ANGLE_THRESHOLD, or a NaN value, are replaced by the sensed
		// angle outright.
		if (rel_head_diff == -2) {
			self.setRelativeHeadFacingDirection(Calculation.normalizeAngle(rel_head + 1.0));
		} else if (rel_head_diff == 2) {
			self.setRelativeHeadFacingDirection(Calculation.normalizeAngle(rel_head - 1.0));
		} else if (Double.isNaN(rel_head)
				|| Math.abs(rel_head_diff) > ANGLE_THRESHOLD) {
			self.setRelativeHeadFacingDirection(si.getHeadAngle());
		}

		/*
		 * Calculate new velocity from the sensed speed, relative to the head
		 * direction. The result is written in vec_helper.
		 */
		double vel_distance = self.getSpeedAmount();
		double vel_angle = Calculation.normalizeAngle(self.getSpeedDirection()
				+ self.getHeadFacingDirection());
		vec_helper_.setPolarCoordinates(vel_distance, vel_angle);

		/*
		 * Store the position and velocity, if we collided with the ball, so
		 * the collision model can use them later on.
		 */
		if (cm_.isCollidedBall()) {
			self.getVelocity().writeInto(vel_backup_);
			cm_.storeSelfInformation(self.getPosition(), vel_backup_);
			self.setMode(1024);
		}

		self.setVelocity(vec_helper_);
		// The sensed velocity is divided by the player decay to get the movement of the last step,
		// which is then added to the position.
		vec_helper_.divide(sp_.getPlayerDecay(self.getPlayerType()));
		vec_helper_.add(self.getPosition());

		self.setPosition(vec_helper_);
		self.calculateRecovery(sp_);

		return commands_synchronized;
	}

	// **************Sync last commands**************************************************************

	/**
	 * Synchronises the objects command-memory with the action-counts.
	 * 
	 * @param self
	 *            Self player to be changed
	 * @param im
	 *            Current impression
	 * @param old_im
	 *            last impression
	 * @return true, if resync of commands was successful
	 */
	private boolean applyCommandsSense(Player self, Impression im,
			Impression old_im) {
		ActionCounts ac = im.getActionCounts();
		ActionCounts old_ac = old_im.getActionCounts();
		Command command = old_im.getPlayerCommandContainer()
				.getMainCommand();
		Command turn_neck = old_im.getPlayerCommandContainer().getCommand(1);
		boolean commands_synchronized = true;

		/**
		 * the first timestep, we have no action count
		 */
		if (ac != null && old_ac != null) {
			if (command != null
					&& ac.commandExecutedLastCycle(command.getType(), old_ac, sp_)) {
				/*
				 * if possible, simulate commands
				 */
				self.simulate(command, sp_);
			} else {
				/**
				 * synchronize failed
				 */
				commands_synchronized = false;
			}

			if (turn_neck != null) {
				if (ac.commandExecutedLastCycle(turn_neck.getType(), old_ac, sp_)) {
					self.simulate(turn_neck, sp_);
					wait_turn_neck_ = MAX_WAIT_TURN_NECK;
				} else if (turn_neck.getState() == 3) {
					/**
					 * maybe the turn neck command will be executed in next
					 * cycles, so send it again
					 */
					wait_turn_neck_--;
					// wait_turn_neck_ is reset to MAX_WAIT_TURN_NECK after each executed turn
					// neck. An unexecuted one is resent at most that many times before it is
					// dropped.
					if (wait_turn_neck_ >= 0) {
						TurnNeck new_turn_neck = im.getPlayerCommandContainer()
								.getAndSetTurnNeck();
						new_turn_neck.setAngle(((TurnNeck) turn_neck).getAngle());
						new_turn_neck.setState(3);
					}
				}
			}
		}

		if (turn_neck == null) {
			lowlevel_debug_.addDebugInfo("turn neck", "null");
		} else {
			lowlevel_debug_.addDebugInfo("turn neck", turn_neck.toString());
		}

		return commands_synchronized;
	}

	// ******************external methods********************************************************************************

	/**
	 * Apply the collision informations, which have to be taken into account
	 * before beginning with real calculations
	 */
	public void applyCollision(WorldState ws) {
		if (cm_.isCollidedBall()) {
			cm_.writeSelfPosition(vec_helper_);
			ws.getPlayer(gi_.getAbstraction()).setPosition(vec_helper_);
		}
	}

	// ***********internal methods *******************************************************************************

	/**
	 * See body_dir_result_ for all relevant results. Line-parallelity test
	 * included, but not threading-test.!
	 */
	private void calcBodyDirViaLines(Player self,
			ArrayList<RelativeFieldLine> line_list,
			BodyDirResult body_dir_result) {

		if (line_list.isEmpty()) {
			body_dir_result.reconfigure(Double.POSITIVE_INFINITY, false);
			return;
		}

		int counter = 0;
		int line_count = line_list.size();

		for (RelativeFieldLine line : line_list) {
			/*
			 * if we see the border line, we set it to the last position, since
			 * it is the most unreliable.
			 */
			if (line.getAngle() == 0.0) {
				// A line with angle 0.0 goes to the last slot, so the loop below sees it last and
				// it cannot become the reference value. With two such lines the second overwrites
				// the first and one slot stays stale.
				field_line_array_[line_count - 1] = line;
			} else {
				field_line_array_[counter++] = line;
			}
		}
		counter = 0;

		double angle_sum = 0.0;
		double first_val = 0.0;
		double alpha = 0.0;

		for (int i = 0; i < line_count; ++i) {
			RelativeFieldLine line = field_line_array_[i];

			// correction derived from the seen angle of the line
			alpha = -1 * Calculation.sign(line.getAngle())
					* (90.0 - Math.abs(line.getAngle()));
			if (line.getAngle() == 0.0) {
				alpha = 0.0;
			}

			double line_angle = Calculation.normalizeAngle(line.getOrientation()
					- alpha);

			// The first accepted line sets the reference. Later lines more than 1 degree away from
			// it are skipped, and the mean offset of the rest is added to it. For example, 30,
			// 30.4 and 32 give 30 + 0.4/2 = 30.2.
			if (counter > 0) {
				double diff_to_first_val = Calculation.normalizeAngle(line_angle
						- first_val);
				if (Math.abs(diff_to_first_val) > 1.0)
					continue;
				angle_sum += diff_to_first_val;
				++counter;
			} else {
				// if it is the first value, which is inserted: insert the angle
				first_val = line_angle;
				++counter;
			}
		}

		double sum_of_all = Calculation
				.normalizeAngle(first_val + (angle_sum / counter));

		double result = Calculation.normalizeAngle(sum_of_all
				- self.getRelativeHeadFacingDirection());
		double abs_result = Math.abs(result);
		// A result of exactly 0 or 180 is reported as not trustworthy, which makes see() skip the
		// line-based correction.
		if (abs_result == 0.0 || abs_result == 180.0) {
			body_dir_result.reconfigure(Double.POSITIVE_INFINITY, false);
			return;
		}
		body_dir_result.reconfigure(result, true);
	}

	/**
	 * See the comments at the method declaration of
	 * 'calculatePositionTwoFlagsEKF' to get to know about the functionality of
	 * this method.
	 */
	private void calculatePositionTwoFlagsEKFWithPrevState(
			ArrayList<Flag> flag_list, Player old_player, boolean add_last_state) {
		head_dirs_.clear();

		vec_helper_.setCoordinates(ekf_pos_.getStateElement(0), ekf_pos_
				.getStateElement(1));
		vec_helper_.subtract(old_player.getPosition());
		vec_helper_.subtract(old_player.getVelocity());
		// Filter state is reused only if its position is within 0.7 of the old position plus the
		// old velocity.
		if (vec_helper_.getDistance() < 0.7) {
			if (add_last_state) {
				DenseDoubleMatrix2D state = old_pos_state_;
				DenseDoubleMatrix2D cov = old_pos_cov_;
				state.set(0, 0, state.get(0, 0)
						+ old_player.getVelocity().getX());
				state.set(1, 0, state.get(1, 0)
						+ old_player.getVelocity().getY());
				ekf_pos_.setInitialState(state, cov);
			}
			calculatePositionTwoFlagsEKF(flag_list, true, old_player
					.getVelocity(), add_last_state);

		}
	}

	/**
	 * Calculates a more precice position of this player using all of his seen
	 * flags and feeding them into a ekf.
	 */
	private boolean calculatePositionTwoFlagsEKF(ArrayList<Flag> flag_list,
			boolean init_ekf, SafeVector2D old_vel, boolean add_last_state) {
		head_dirs_.clear();
		for (int i = 0; i < MAX_FLAGS; ++i) {
			// The outer index stops one before the end, so every unordered pair of flags (i, j)
			// with i < j is tried once. MAX_FLAGS only caps the loops.
			if (i >= flag_list.size() - 1) {
				break;
			}

			for (int j = i + 1; j < MAX_FLAGS; ++j) {
				if (j >= flag_list.size()) {
					break;
				}

				two_flags_pos_measurement_.reset(flag_list.get(i), flag_list
						.get(j));

				if (two_flags_pos_measurement_.isTrustworthy()) {

					// insert measurement
					if (init_ekf) {
						ekf_pos_.update(two_flags_pos_measurement_);
					} else {
						// The first trustworthy pair initialises ekf_pos_, and every later pair is
						// fed in as an update.
						DenseDoubleMatrix2D state = two_flags_pos_measurement_
								.getMeasurement();
						DenseDoubleMatrix2D cov = two_flags_pos_measurement_
								.getMeasurementCov();
						ekf_pos_.setInitialState(state, cov);
						init_ekf = true;
					}
				}
			}
		}

		// now insert the precise position to head_dir calculation
		for (Flag flag : flag_list) {
			head_dirs_.add(Double.valueOf(calculateHeadDir(ekf_pos_
					.getStateElement(0), ekf_pos_.getStateElement(1), flag)));
		}
		return init_ekf;
	}

	/**
	 * Returns the head-angle calculated by using the position and a flag.
	 */
	private double calculateHeadDir(double px, double py, Flag flag) {
		double vector_x = flag.getCoordinates().getX() - px;
		double vector_y = flag.getCoordinates().getY() - py;

		double angle = Calculation.cartesianToPolarAngle(vector_x, vector_y);
		// The flag's relative angle is subtracted from the absolute bearing to get the head
		// direction. For example, a bearing of 30 and a relative angle of 10 give 20.
		angle = Calculation.normalizeAngle(angle - flag.getAngle());
		return angle;
	}

	/**
	 * Calculates the exact player position using a Kalman-Filter
	 * 
	 * @param flag_list
	 *            the list of currently visible flags
	 * @param target
	 *            where the calculated position should be stored
	 * @param head_dir
	 *            the head direction in current cycle
	 * @param head_dir_var
	 *            the variance of the measurement of <code>head_dir</code>
	 */
	protected void calculateKalmanPositionOneFlag(ArrayList<Flag> flag_list,
			Vector2D target, double head_dir, double head_dir_var) {
		// The lower bound keeps the variance strictly positive.
		head_dir_var = Math.max(0.00001, head_dir_var);

		for (Flag flag : flag_list) {
			// calculate the vector to flag_id
			double flag_distance = flag.getDistance();

			// the angle to the flag is because of error of head_dir not very
			// reliable.
			double angle = Calculation.normalizeAngle(flag.getAngle()
					+ head_dir + 180.0);
			pos_helper_.setPolarCoordinates(flag_distance, angle);
			pos_helper_.add(flag.getCoordinates());

			// variance of an equal distribution over the possible
			// distance range of the flag
			double help = wcalc_.getMaximumDistance(flag_distance)
					- wcalc_.getMinimumDistance(flag_distance);

			// This is the variance of a uniform distribution of width help: for a width of 0.6 it
			// is 0.36 / 12 = 0.03.
			double variance = help * help / 12.0;
			kalman_position_filter_.update(pos_helper_, Double.valueOf(variance));
		}
		kalman_position_filter_.getState().writeInto(target);
	}

	/**
	 * Initialises ekf_ with the position state of ekf_pos_ and the given
	 * head_dir.
	 * 
	 * @param head_dir
	 *            New state of head_dir
	 */
	protected void resetPositionEKF(double head_dir) {
		DenseDoubleMatrix2D state = new DenseDoubleMatrix2D(3, 1);
		DenseDoubleMatrix2D sigma = new DenseDoubleMatrix2D(3, 3);
		sigma.assign(0.0);

		// The 2x2 position covariance and state are written into the top-left of the 3x3 matrices.
		// Slot (2,2) is then set to the angle quantisation variance, with no cross terms.
		ekf_pos_.getCovariance(sigma);
		ekf_pos_.getState(state);

		if (degree_) {
			sigma.setQuick(2, 2, wcalc_.getQuantizeVarianceAngleDegree());
		} else {
			sigma.setQuick(2, 2, wcalc_.getQuantizeVarianceAngleRad());
		}
		state.set(2, 0, head_dir);

		// write back
		ekf_.setInitialState(state, sigma);
	}

	/**
	 * Updates ekf_ using the seen flags in this cycle.
	 */
	protected void calculateKalmanPositionOneFlagEKF(ArrayList<Flag> flag_list,
			boolean init_ekf_pos) {
		for (Flag flag : flag_list) {
			single_pos_xy_measurement_.reset(flag.getCoordinates(), flag.getDistance(), flag.getAngle());
			ekf_.update(single_pos_xy_measurement_);
		}
	}

	/**
	 * Calculating if the player's velocity deviates from his decayed old
	 * velocity by more than the random movement-range.
	 * 
	 * @param old_vel
	 *            2DVector: player's old velocity
	 * @param vel
	 *            2DVector: player's velocity calcuted from current see-message
	 * @param player
	 *            the player whose type defines the decay
	 * @param sp
	 *            ServerParameters object: defined by server
	 * @return true if the deviation exceeds the random range in x or y, false
	 *         otherwise
	 */
	public static boolean playerMovement(Vector2D old_vel, Vector2D vel,
			Player player, ServerParameters sp) {
		double decay = sp.getPlayerDecay(player.getPlayerType());
		// The allowed noise scales with the old speed. For a speed of 1.0, a rand of 0.1 and a
		// decay of 0.4, max_rand is 0.04.
		double max_rand = old_vel.getDistance() * sp.getPlayerRand()
				* decay;
		double distance_x = Math.abs(vel.getX() - old_vel.getX() * decay);
		double distance_y = Math.abs(vel.getY() - old_vel.getY() * decay);

		// The negated comparisons make a NaN deviation count as no movement, and the method
		// returns false.
		if (!(distance_x > max_rand) && !(distance_y > max_rand)) {
			return false;
		}
		return true;
	}

	/***************************************************************************
	 * inner class
	 **************************************************************************/
	private class BodyDirResult {
		private double body_dir_ = Double.POSITIVE_INFINITY;

		private boolean trustworthy_ = false;

		public double getBodyDir() {
			return body_dir_;
		}

		public boolean isTrustworthy() {
			return trustworthy_;
		}

		public BodyDirResult reconfigure(double body_dir, boolean trustworthy) {
			body_dir_ = body_dir;
			trustworthy_ = trustworthy;
			return this;
		}

	}// end of inner class
}
