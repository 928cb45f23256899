/*
 * Draws direct-pass options, with lines and circles coloured by how good the pass is, using the
 * storage's direct-pass calculator, and draws passes between enemy players using this class's own
 * EnemyPassCalculation. draw first paints the own ball owner's passes and then the enemy passes,
 * and toggle settings gate each part. Every painting pass resets the shared calculator for the
 * ball owner before it queries each candidate. The normal calculation uses pass type 0 and the
 * strong one uses type 2.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.DirectPassSituation;
import valravio.system.lowlevel.EnemyPassCalculation;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PassVisualisation extends SingleInstanceStorageVisualisation {

	private EnableFeatureVisualisationSetting draw_new_pass_calculation_;

	private EnableFeatureVisualisationSetting draw_strong_pass_calculation_;

	@SuppressWarnings("unused")
	private SelectOptionVisualisationSetting selected_objects_;

	private EnableFeatureVisualisationSetting enable_enemy_pass_ = new EnableFeatureVisualisationSetting(
			"Enable Enemy Pass Visualisation", false);

	/**
	 * Kept as a field, so a single instance serves every draw call.
	 */
	private EnemyPassCalculation epc_ = new EnemyPassCalculation();

	@SuppressWarnings("unused")
	private static final int OPTION_DRAW_DIRECT_EVAL = 1;

	public PassVisualisation(GameVisualisationPanel game_panel, SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, 80, false);

		draw_new_pass_calculation_ = new EnableFeatureVisualisationSetting("Draw New Pass Calculation", true);
		draw_strong_pass_calculation_ = new EnableFeatureVisualisationSetting("Draw Strong Pass Calculation", false);

		addSetting(draw_new_pass_calculation_);
		addSetting(draw_strong_pass_calculation_);
		addSetting(enable_enemy_pass_);
	}

	@Override
	public void draw(Graphics graphics) {
		paintPass(graphics);
		paintEnemyPass(graphics);
	}

	private void paintEnemyPass(Graphics graphics) {
		if (enable_enemy_pass_.isEnabled()) {
			Player ball_owner = getEnemyBallOwner();
			// Enemy passes are drawn only when the enemy ball owner exists and has a negative
			// abstraction. A green line goes to every enemy for which passPossible returns true.
			if (ball_owner != null && ball_owner.getAbstraction() < 0) {
				for (Player enemy : getEnemyPlayers()) {
					if (epc_
							.passPossible(ball_owner.getAbstraction(), enemy.getAbstraction(), getWorldState(),
									getServerParameters())) {
						getPanel().paintLine(graphics, ball_owner.getPosition(), enemy.getPosition(), Color.GREEN);
					}
				}
			}
		}
	}

	private void paintPass(Graphics graphics) {
		Player ball_owner = getOwnBallOwner();
		if (ball_owner != null) {
			paintNewPassCalculation(graphics, ball_owner);
			paintStrongPass(graphics, ball_owner);
		}
	}

	@SuppressWarnings("unused")
	private void paintPassOnEnemies(Graphics graphics) {
		Player ball_owner = getEnemyBallOwner();
		if (ball_owner != null) {
			paintNewPassCalculation(graphics, ball_owner);
			paintStrongPass(graphics, ball_owner);
		}
	}

	/**
	 * Color Spectrum: White circle: pass partner can score at the expected target position. Green line: safe pass
	 * possible. Blue line: pass possible but not safe. Red line: only a tight pass possible. Not Visible: pass is not
	 * possible.
	 * 
	 * @param graphics
	 * @param ball_owner
	 */
	private void paintNewPassCalculation(Graphics graphics, Player ball_owner) {
		if (draw_new_pass_calculation_.isEnabled()) {
			this.getSingleInstanceStorage().getDirectPass().reset(getWorldState(), ball_owner.getAbstraction());
			// Candidates come from the ball owner's own side, so an enemy owner is paired with
			// enemy players.
			for (Player own : (ball_owner.isOwn()) ? (getOwnPlayers()) : (getEnemyPlayers())) {
				if (ball_owner.getAbstraction() != own.getAbstraction()) {
					// The expected target position from the calculated situation is the end point
					// of the line and the centre of the score circle.
					Vector2D target_position = this.getSingleInstanceStorage().getDirectPass()
							.calculateAndReturnDirectPassSituation(own.getAbstraction(), getRole(own.getAbstraction()),
									0, getPlayMode()).getExpectedTargetPosition();
					if (getSingleInstanceStorage().getDirectPass().passPartnerCanScore(own.getAbstraction(),
							getRole(own.getAbstraction()), 0, getPlayMode())) {
						getPanel().paintCircle(graphics, target_position, 2.5, false, Color.WHITE);
					}
					// Only the first matching case is drawn: safe is green, else possible is blue,
					// else tight is red. A pass that is both safe and tight shows only green, and
					// a pass matching none draws no line.
					if (getSingleInstanceStorage().getDirectPass().safePassPossible(own.getAbstraction(),
							getRole(own.getAbstraction()), 0, getPlayMode())) {
						getPanel().paintLine(graphics, ball_owner.getPosition(), target_position, Color.GREEN);
					}
					else if (getSingleInstanceStorage().getDirectPass().passPossible(own.getAbstraction(),
								getRole(own.getAbstraction()), 0, getPlayMode())) {
						getPanel().paintLine(graphics, ball_owner.getPosition(), target_position, Color.BLUE);
					}
					else if (getSingleInstanceStorage().getDirectPass().tightPassPossible(own.getAbstraction(),
								getRole(own.getAbstraction()), 0, getPlayMode())) {
						getPanel().paintLine(graphics, ball_owner.getPosition(), target_position, Color.RED);
					}
				}
			}
		}
	}

	private void paintStrongPass(Graphics graphics, Player ball_owner) {
		if (draw_strong_pass_calculation_.isEnabled()) {
			this.getSingleInstanceStorage().getDirectPass().reset(getWorldState(), ball_owner.getAbstraction());
			// Iterates own players whatever side the ball owner is on, and it uses pass type 2 in
			// every query.
			for (Player own : getOwnPlayers()) {
				if (ball_owner.getAbstraction() != own.getAbstraction()) {
					Vector2D target_position = this.getSingleInstanceStorage().getDirectPass()
							.calculateAndReturnDirectPassSituation(own.getAbstraction(), getRole(own.getAbstraction()),
									2, getPlayMode()).getExpectedTargetPosition();
					if (getSingleInstanceStorage().getDirectPass().passPartnerCanScore(own.getAbstraction(),
							getRole(own.getAbstraction()), 2, getPlayMode())) {
						getPanel().paintCircle(graphics, target_position, 2.5, false, Color.WHITE);
					}
					// The strong view draws only tight passes, in red.
					if (getSingleInstanceStorage().getDirectPass().tightPassPossible(own.getAbstraction(),
							getRole(own.getAbstraction()), 2, getPlayMode())) {
						getPanel().paintLine(graphics, ball_owner.getPosition(), target_position, Color.RED);
					}
				}
			}
		}
	}

	/**
	 * Calculates all the direct pass properties and paints gfx objects based on them.
	 * 
	 * @param own
	 *            a candidate for the pass
	 * @param ball_owner
	 *            the own ball owner
	 * @param target
	 *            the target for the pass
	 * @param graphics
	 *            graphics component
	 * @return the direct pass evaluation
	 */
	private boolean paintDirectPassEval(Player own, Vector2D target, Player ball_owner, Graphics graphics) {
		// Fills a command container through the running-pass routine toward the target, then
		// simulates a direct pass with those commands into a new situation for the candidate.
		PlayerCommandContainer command_container = new PlayerCommandContainer();
		DirectPassSituation direct_pass_situation = new DirectPassSituation(own.getAbstraction());
		direct_pass_situation.reset(getWorldState());
		getSingleInstanceStorage().getRunningPass().runningPass(ball_owner, own, getBall(), target.getX(),
				target.getY(), command_container, null);
		// The given target is written as the situation's expected target position before the
		// simulation runs.
		target.writeInto(direct_pass_situation.getExpectedTargetPosition());
		getSingleInstanceStorage().getDirectPass().simulateDirectPass(ball_owner.getAbstraction(),
				own.getAbstraction(), direct_pass_situation, command_container);

		// Possibility is checked before coverage. Either failure returns false, and text is
		// painted only when the selected option equals OPTION_DRAW_DIRECT_EVAL.
		if (!direct_pass_situation.possible()) {
			if (selected_objects_.getSelectedOption() == OPTION_DRAW_DIRECT_EVAL)
				getPanel().paintText(graphics, target, new SafeVector2D(0, 1), "Is not possible", Color.RED);
			return false;
		}

		if (direct_pass_situation.targetCovered()) {
			if (selected_objects_.getSelectedOption() == OPTION_DRAW_DIRECT_EVAL)
				getPanel().paintText(graphics, target, SafeVector2D.ZERO, "Target is Covered", Color.RED);
			return false;
		}

		return true;
	}
}
