/*
 * Draws overlays on the game panel that describe pass options from the own ball owner, and each
 * overlay is switched by a setting registered in the constructor. draw takes the ball owner and
 * the teammate chosen in a selector. The overcome area, the pass corridor and the advantageous
 * pass need both of them, while the open-area label and the safe zone need only the target. The
 * advantageous pass path resets the storage's direct-pass calculator for the owner, asks it for
 * one situation per teammate, and draws the simulated positions. It also adds the calculation
 * times to a sum, count and average that are kept across draw calls.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DirectPassSituation;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.AxisParallelRectangle;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.CombinedRegion;
import valravio.toolkit.math.Region;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Visualisation of the information calculated during pass calculation that judges if a pass to another player is
 * possible, safe and advantageous.
 */
public class PassCalculationVisualisation extends SingleInstanceStorageVisualisation {

	/**
	 * Scratch vector shared by calls to calculatePassCone and overwritten on each call, so its
	 * contents mean nothing between calls.
	 */
	private Vector2D dummy_vector_ = new Vector2D();

	/** average pass calculation time for advantageous pass (in Nanoseconds) */
	private long avg_calculation_time_ = 0;

	/** sum of pass calculation time for advantageous pass (in Nanoseconds) */
	private long sum_calculation_time_ = 0;

	/** number of cycles in which the advantageous pass calculation time was summed up */
	private int cnt_calculation_time_ = 0;

	/**
	 * Its selected option is used directly as the player abstraction passed to getPlayer in draw.
	 */
	private SelectFriendVisualisationSetting selected_pass_target_ = new SelectFriendVisualisationSetting();

	private EnableFeatureVisualisationSetting enable_pass_corridor_ = new EnableFeatureVisualisationSetting(
			"Enable Pass Corridor", false);

	private EnableFeatureVisualisationSetting enable_pass_safezone_ = new EnableFeatureVisualisationSetting(
			"Enable Pass SafeZone", false);

	private EnableFeatureVisualisationSetting enable_openarea_ = new EnableFeatureVisualisationSetting(
			"Enable Open Area", false);

	private EnableFeatureVisualisationSetting enable_overcome_area_ = new EnableFeatureVisualisationSetting(
			"Enable Overcome Area", false);

	private EnableFeatureVisualisationSetting enable_adv_pass_ = new EnableFeatureVisualisationSetting(
			"Enable Advantageous Pass", true);

	private EnableFeatureVisualisationSetting enable_adv_pass_dbg_ = new EnableFeatureVisualisationSetting(
			"Enable Adv Pass Debug Messages", false);

	private EnableFeatureVisualisationSetting enable_pass_cone_ = new EnableFeatureVisualisationSetting(
			"Enable Pass Cone", false);

	/**
	 * Each option maps a label to the pass type number handed to
	 * calculateAndReturnDirectPassSituation.
	 */
	private SelectOptionVisualisationSetting selected_pass_type_ = new SelectOptionVisualisationSetting(
			"Selected Pass Type");

	public PassCalculationVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, 0, false);
		this.addSetting(selected_pass_target_);
		this.addSetting(enable_pass_corridor_);
		this.addSetting(enable_pass_safezone_);
		this.addSetting(enable_openarea_);
		this.addSetting(enable_overcome_area_);
		this.addSetting(enable_adv_pass_);
		this.addSetting(enable_adv_pass_dbg_);
		this.addSetting(enable_pass_cone_);
		this.addSetting(selected_pass_type_);

		selected_pass_type_.addOption("Normal", 0);
		selected_pass_type_.addOption("Strong", 2);

		// Strong (type 2) is the default, so the advantageous pass is calculated with type 2 until
		// the user changes it.
		selected_pass_type_.selectOption("Strong");
	}

	@Override
    public void draw(Graphics graphics) {
		// getOwnBallOwner may return null, and so may getPlayer for the selected target, so each
		// group of drawings below checks what it needs.
		Player ball_owner = getOwnBallOwner();
		Player target = getWorldState().getPlayer(this.selected_pass_target_.getSelectedOption());
		if (ball_owner != null && target != null) {
			drawOvercomeArea(graphics, ball_owner, target.getPosition());
			drawPassCorridor(graphics, ball_owner, target);
			// Uses neither owner nor target from here: it looks up the owner itself and evaluates
			// every teammate, not only the selected one.
			drawAdvantageousPassBuiltIn(graphics);
		}
		// These two need only the target, so they are drawn even when no own player has the ball.
		if (target != null) {
			drawOpenAreaAfterPass(graphics, target.getPosition());
			drawPassSafeZone(graphics, target);
		}
	}

	private void drawAdvantageousPassBuiltIn(Graphics graphics) {
		if (enable_adv_pass_.isEnabled()) {
			Player owner = getOwnBallOwner();
			if (owner != null) {
				// Sums the calculation time of every teammate's situation in this call, in
				// nanoseconds as the field comments state.
				long calculation_time_this_cycle = 0;
				// The calculator is reset for the current world state and owner before any
				// per-teammate calculation in this loop.
				this.getSingleInstanceStorage().getDirectPass().reset(getWorldState(), owner.getAbstraction());
				for (Player player : getOwnPlayers()) {
					// Skips the ball owner by comparing abstractions, so the owner is never
					// treated as a pass target.
					if (player.getAbstraction() != owner.getAbstraction()) {
						if (enable_adv_pass_dbg_.isEnabled()) {
							System.out.println("------------------------------------------");
							System.out.println("PassCalcDebug in Cycle " + getCycle() + " for Pass "
									+ owner.getAbstraction() + " -> " + player.getAbstraction());
						}

						// The pass type comes from the selector: 0 for Normal, 2 for Strong.
						DirectPassSituation dps = this.getSingleInstanceStorage().getDirectPass()
								.calculateAndReturnDirectPassSituation(player.getAbstraction(),
										getRole(player.getAbstraction()), selected_pass_type_.getSelectedOption(),
										getPlayMode());

						calculation_time_this_cycle += dps.getCalculationTime();

						drawAdvantageousPass(graphics, dps, player.getAbstraction(), getPlayMode());
						if (enable_adv_pass_dbg_.isEnabled()) {
							System.out.println("PassVector: " + dps.getPassVector());
							System.out.println("OwnTime: " + dps.getInterceptTimeOwn() + " EnemyTime: "
									+ dps.getInterceptTimeEnemy() + " DelayedEnemyTime: "
									+ dps.getInterceptTimeDelayedEnemy());
							System.out.println("Intercept after " + dps.getInterceptCycles()
									+ " cycles. Fastest Player is " + dps.getFastestBothAbstraction()
									+ ", calculation was "
									+ ((dps.getFastestBothAbstractionValid()) ? ("valid") : ("invalid")));
							System.out.println("Calculation Time: " + dps.getCalculationTime());
							System.out.println("------------------------------------------");
							System.out.println();
						}
					}
				}
				// The count and sum grow on every call in which an owner exists, even when no
				// teammate is evaluated and 0 is added. The average uses long division, so a sum
				// of 7,500,001 over a count of 2 gives 3,750,000.
				cnt_calculation_time_++;
				sum_calculation_time_ += calculation_time_this_cycle;
				avg_calculation_time_ = sum_calculation_time_ / cnt_calculation_time_;

				if (enable_adv_pass_dbg_.isEnabled()) {
					System.out.println("Calculation Time this Cycle: " + calculation_time_this_cycle);
					System.out.println("Sum Of Calculation Time For Direct Passes: " + sum_calculation_time_);
					System.out.println("Average Calculation Time For Direct Pass: " + avg_calculation_time_);
					// Converts nanoseconds to milliseconds, so 3,750,000 is printed as 3.75.
					System.out.println("In MilliSec: " + (((double) avg_calculation_time_) / 1000000.0));
				}
			}
		}
	}

	/**
	 * Draws a cone from behind the ball toward the target that starts 5 back, reaches 5 past the
	 * target and is 60 degrees wide, plus a circle of radius 4 around the ball.
	 */
	private void drawPassCone(Graphics graphics, Ball ball, int target_abstraction) {
		if (enable_pass_cone_.isEnabled()) {
			Player target = getWorldState().getPlayer(target_abstraction);
			// The constructor values are replaced when calculatePassCone calls reconfigure.
			CircularSector pass_cone = new CircularSector(SafeVector2D.ZERO, 1, 1, 1);
			calculatePassCone(ball.getPosition(), target.getPosition(), 5, 5, 60, pass_cone);
			getPanel().paintCone(graphics, pass_cone, Color.BLUE);
			getPanel().paintCircle(graphics, ball.getPosition(), 4, false, Color.BLUE);
		}
	}

	/**
	 * Calculates the passcone
	 * 
	 * @param src_pos
	 * @param tgt_pos
	 * @param stepback_dist
	 *            distance to go back from ball caclulation starting position
	 * @param surplus_dist
	 *            distance to lengthen passcone
	 * @param width
	 *            width in degree
	 * @param pass_cone
	 *            target Cone object
	 */
	private void calculatePassCone(SafeVector2D src_pos, SafeVector2D tgt_pos, double stepback_dist,
			double surplus_dist, double width, CircularSector pass_cone) {
		dummy_vector_.reset();
		src_pos.writeInto(dummy_vector_);
		dummy_vector_.subtract(tgt_pos); // create differential vector
		dummy_vector_.unitVector(); // create unit vector from differential vector
		dummy_vector_.multiply(stepback_dist); // create backstep vector
		dummy_vector_.add(src_pos); // add backstep vector to ball position
		// With src (0,0), tgt (10,0) and stepback 5, the vector becomes (-10,0), then (-1,0), then
		// (-5,0), and the apex is (-5,0). With surplus 5 the length is 15 + 5 = 20, so the cone
		// ends 5 past the target.
		double dist = dummy_vector_.distance(tgt_pos) + surplus_dist;
		double dir = dummy_vector_.angleToDestination(tgt_pos); // angle to target
		pass_cone.reconfigure(dummy_vector_, dir, dist, width);
	}

	private void drawAdvantageousPass(Graphics graphics, DirectPassSituation dps, int target_abstraction,
			PlayMode play_mode) {
		if (enable_adv_pass_.isEnabled()) {
			// All the sim_ objects are read from the situation's simulated world state, while the
			// gray lines below link them to the current positions.
			Player sim_target = dps.getSimulatedWorldState().getPlayer(target_abstraction);
			Player sim_fastest_enemy = null;
			// The fastest enemy is looked up only when the situation flags it as valid; otherwise
			// it stays null and is skipped below.
			if (dps.getFastestEnemyAbstractionValid())
				sim_fastest_enemy = dps.getSimulatedWorldState().getPlayer(dps.getFastestEnemyAbstraction());
			Ball sim_ball = dps.getSimulatedWorldState().getBall();
			// The FTB point and the pass vector can be null in a situation, so each is painted
			// only when present.
			if (dps.getFTBPoint() != null)
				getPanel().paintPoint(graphics, dps.getFTBPoint(), Color.CYAN);
			if (dps.getPassVector() != null)
				getPanel().paintVector(graphics, getBall().getPosition(), dps.getPassVector(), Color.YELLOW);
			if (dps.possible()) {
				// The score check is always made with pass type 0, whatever pass type is selected.
				boolean pass_partner_can_score = getSingleInstanceStorage().getDirectPass().passPartnerCanScore(
						target_abstraction, getRole(target_abstraction), 0, play_mode);
				getPanel().paintPlayer(graphics, sim_target, Color.GREEN, Color.GREEN, false, pass_partner_can_score, 0,
						"T " + target_abstraction);
				// The cone is considered only for passes that are possible, and it is still gated
				// by its own toggle.
				drawPassCone(graphics, this.getWorldState().getBall(), target_abstraction);
			}
			else
				getPanel().paintPlayer(graphics, sim_target, Color.RED, Color.RED, false, false, 0,
						"T " + target_abstraction);
			getPanel().paintLine(graphics, getWorldState().getPlayer(target_abstraction).getPosition(),
					sim_target.getPosition(), Color.GRAY);
			if (sim_fastest_enemy != null) {
				getPanel().paintPlayer(graphics, sim_fastest_enemy, Color.BLUE, Color.BLUE, false, false, 0,
						"FE " + sim_fastest_enemy.getAbstraction());
				// The enemy's current position is found by looking up the same abstraction in the
				// real world state.
				getPanel().paintLine(
						graphics,
						getWorldState().getPlayer(sim_fastest_enemy.getAbstraction()).getPosition(),
						sim_fastest_enemy.getPosition(), Color.GRAY);
			}
			// The simulated ball is drawn in black with its velocity in white, and a gray line
			// joins it to the current ball.
			if (sim_ball != null) {
				getPanel().paintBall(graphics, sim_ball, Color.BLACK, 0);
				getPanel().paintVector(graphics, sim_ball.getPosition(), sim_ball.getVelocity(), Color.WHITE);
				getPanel().paintLine(graphics, getBall().getPosition(), sim_ball.getPosition(), Color.GRAY);
			}
		}
	}

	/**
	 * The corridor is a sector whose apex is at the owner, pointing along the owner-to-target
	 * vector, with its radius equal to their distance and a fixed width of 20.
	 */
	private void drawPassCorridor(Graphics graphics, Player ball_owner, Player target) {
		if (enable_pass_corridor_.isEnabled()) {
			Vector2D pass_vec = new Vector2D();
			target.getPosition().writeInto(pass_vec);
			pass_vec.subtract(ball_owner.getPosition());

			double width = 20;
			CircularSector sec = new CircularSector(ball_owner.getPosition(), pass_vec.getAngle(),
					pass_vec.getDistance(), width);

			getPanel().paintCone(graphics, sec, Color.BLUE);
		}
	}

	private void drawPassSafeZone(Graphics graphics, Player target) {
		if (enable_pass_safezone_.isEnabled()) {
			double zone_size = 6;
			getPanel().paintCircle(graphics, target.getPosition(), zone_size, false, Color.GREEN);
		}
	}

	/**
	 * Chooses a text label at the origin from whether field areas 27 and 24 contain the target.
	 * Both give "WING & ATTACK", only 27 gives "WING", only 24 gives "ATTACK", and neither draws
	 * nothing.
	 */
	private void drawOpenAreaAfterPass(Graphics graphics, SafeVector2D target_pos) {
		if (enable_openarea_.isEnabled()) {
			CombinedRegion combined_area_left = new CombinedRegion(new Region[] { FieldAreas.getFieldArea(25),
					FieldAreas.getFieldArea(24) }, new Region[0]);
			CombinedRegion combined_area_right = new CombinedRegion(new Region[] { FieldAreas.getFieldArea(26),
					FieldAreas.getFieldArea(24) }, new Region[0]);
			if (FieldAreas.getFieldArea(27).isWithin(target_pos)) {
				if (FieldAreas.getFieldArea(24).isWithin(target_pos))
					getPanel().paintText(graphics, SafeVector2D.ZERO, "WING & ATTACK");
				else
					getPanel().paintText(graphics, SafeVector2D.ZERO, "WING");
			}
			else {
				if (FieldAreas.getFieldArea(24).isWithin(target_pos))
					getPanel().paintText(graphics, SafeVector2D.ZERO, "ATTACK");
			}
		}
	}

	/**
	 * Fills a band between the owner's x and the target's x, with y from -34 spanning 68. For an
	 * owner at x 10 and a target at x 30 the band is x 10 with width 20, drawn in green. It is red
	 * when the target has the smaller x, and nothing is drawn when both have the same x.
	 */
	private void drawOvercomeArea(Graphics graphics, Player ball_owner, SafeVector2D target) {
		if (enable_overcome_area_.isEnabled()) {
			if (ball_owner.getPosition().getX() < target.getX()) {
				AxisParallelRectangle area = new AxisParallelRectangle(ball_owner.getPosition().getX(), -34, target
						.getX()
						- ball_owner.getPosition().getX(), 68);
				getPanel().paintRectangle(graphics, area, true, Color.GREEN);
			}
			else if (ball_owner.getPosition().getX() > target.getX()) {
				AxisParallelRectangle area = new AxisParallelRectangle(target.getX(), -34, ball_owner.getPosition()
						.getX()
						- target.getX(), 68);
				getPanel().paintRectangle(graphics, area, true, Color.RED);
			}
		}
	}
}
