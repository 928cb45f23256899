/*
 * Draws the current position calculation on the game panel: the sector from the own goal posts to
 * the ball, the sector that also takes in one enemy, and the marking positions computed for this
 * agent's assigned enemy. The constructor adds three settings that let the user pick an enemy and
 * change the marking and blocking distances. paintMarkingPosition writes those distances back into
 * the shared PositionCalculation on each frame before asking it for positions. draw runs its three
 * steps in a fixed order, so enemy assignments are recalculated before the two marking painters
 * read them.
 */
package valravio.system.tactics.position;

import java.awt.Color;
import java.awt.Graphics;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.visualisation.SelectEnemyVisualisationSetting;
import valravio.highlevel.gui.visualisation.SetValueVisualisationSetting;
import valravio.highlevel.gui.visualisation.SingleInstanceStorageVisualisation;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Polygon;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class PositionCalculationVisualisation extends SingleInstanceStorageVisualisation {

	private static final boolean DRAW_LOWLEVEL_POSITIONS = false;
	
	/**
	 * Alpha 127 of 255 makes the fill about half transparent, so the field stays visible under the
	 * cyan and orange sectors.
	 */
	private static final Color COLOR_MARKING_SECTOR	=	new Color(
			Color.CYAN.getRed(), Color.CYAN.getGreen(), Color.CYAN.getBlue(), 127);
	private static final Color COLOR_ENEMY_SECTOR	=	new Color(
			Color.ORANGE.getRed(), Color.ORANGE.getGreen(), Color.ORANGE.getBlue(), 127);

	private SelectEnemyVisualisationSetting selected_enemy_;
	private SetValueVisualisationSetting set_marking_distance_setting_;
	private SetValueVisualisationSetting set_blocking_distance_setting_;

	public PositionCalculationVisualisation(GameVisualisationPanel game_panel,
			SingleInstanceStorage single_instance_storage) {
		super(game_panel, single_instance_storage, 0, false);

		selected_enemy_ = new SelectEnemyVisualisationSetting();
		// The value settings start at the distances the position calculation currently holds.
		set_marking_distance_setting_ = new SetValueVisualisationSetting(
				"Set Marking Distance", getPositionCalculation().getMarkingDistance());
		set_blocking_distance_setting_ = new SetValueVisualisationSetting(
				"Set Blocking Distance", getPositionCalculation().getBlockingDistance());
		addSetting(selected_enemy_);
		addSetting(set_marking_distance_setting_);
		addSetting(set_blocking_distance_setting_);
	}

	private PositionCalculation getPositionCalculation() {
		return getSingleInstanceStorage().getPositionCalculation();
	}

	/**
	 * Returns null when this agent is unknown or its role has no enemy assigned in the current
	 * play mode; the painters use that null to skip or replace assigned-enemy drawing.
	 */
	private Player getAssignedEnemy() {
		if(getSelf() != null && getPositionCalculation().getEnemyAssignment(getPlayMode()).hasAssignedEnemy(getSelfRole())) {
			return getWorldState().getPlayer(
					getPositionCalculation().getEnemyAssignment(getPlayMode()).getAssignedEnemyAbstraction(getSelfRole()));
		}
		return null;
	}

	@Override
	public void draw(Graphics graphics) {
		paintLowlevelPositions(graphics);
		paintMarkingSectors(graphics);
		paintMarkingPosition(graphics);
	}
	
	/**
	 * Nothing is painted here. For each own player it computes the strategic position into a
	 * throwaway vector and recalculates the enemy assignment for the play mode.
	 */
	private void paintLowlevelPositions(Graphics graphics) {
		Vector2D lowlevel_strategic_position;
		for(Player player : getOwnPlayers()) {
			lowlevel_strategic_position = new Vector2D();
			getPositionCalculation().getStrategicPositionForGameMode(lowlevel_strategic_position, getWorldState(), getRole(player.getAbstraction()));
			getPositionCalculation().getEnemyAssignment(getPlayMode()).calculateEnemyAssignment(getWorldState(), getRoles());
		}
	}

	private void paintMarkingSectors(Graphics graphics) {
		// The enemy chosen in the settings is the fallback, and an assigned enemy replaces it when
		// there is one.
		Player enemy = getWorldState().getPlayer(selected_enemy_.getSelectedEnemyAbstraction());
		if(getAssignedEnemy() != null) {
			enemy = getAssignedEnemy();
		}
		final Ball ball_at_intercept = getPredictedBallAtNextIntercept();
		Triangle triangle = new Triangle(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST, ball_at_intercept.getPosition());
		getPanel().paintTriangle(graphics, triangle, true, COLOR_MARKING_SECTOR);
		// The convex hull of the two posts, the predicted ball and the enemy covers goal, ball and
		// enemy whatever order the four points lie in.
		Polygon enemy_sector = new Polygon(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST, ball_at_intercept.getPosition(), enemy.getPosition());
		getPanel().paintPolygon(graphics, enemy_sector.getConvexHull(), true, COLOR_ENEMY_SECTOR);
	}

	private void paintMarkingPosition(final Graphics graphics) {
		if(getAssignedEnemy() != null) {
			Vector2D marking_position = new Vector2D();
			// The setting values are copied into the shared calculation on each frame before any
			// marking position is requested, so the drawn positions follow the current settings.
			getPositionCalculation().setMarkingDistance(set_marking_distance_setting_.getValue());
			getPositionCalculation().setBlockingDistance(set_blocking_distance_setting_.getValue());

			// If the assigned enemy counts as fastest to the ball, the with-ball marking positions
			// are drawn; otherwise the positions for an enemy without the ball are drawn. Red is
			// in front of the own goal and orange is on the defense line, each drawn only when its
			// getter returns true.
			if(getSingleInstanceStorage().getFastestToManagement().getFastestTo(0, getWorldState(), getCycle())
					.fastestTo(getAssignedEnemy().getAbstraction(), true, true, 0, 1)) {
				if(getPositionCalculation().getMarkingPositionForEnemyWithBallInFrontOfOwnGoal(marking_position, getWorldState())) {
					getPanel().paintLine(graphics, getSelf().getPosition(), marking_position, Color.RED);
					getPanel().paintPoint(graphics, marking_position, Color.RED);
				}
				if(getPositionCalculation().getMarkingPositionOnDefenseLineForEnemyWithBall(marking_position, getWorldState())) {
					getPanel().paintLine(graphics, getSelf().getPosition(), marking_position, Color.ORANGE);
					getPanel().paintPoint(graphics, marking_position, Color.ORANGE);
				}
			}
			else {
				if(getPositionCalculation().getMarkingPositionForEnemyWithoutBallInFrontOfOwnGoal(marking_position, getAssignedEnemy(), getWorldState())) {
					getPanel().paintLine(graphics, getSelf().getPosition(), marking_position, Color.RED);
					getPanel().paintPoint(graphics, marking_position, Color.RED);
				}
				if(getPositionCalculation().getMarkingPositionOnDefenseLineForEnemyWithoutBall(marking_position, getAssignedEnemy(), getWorldState())) {
					getPanel().paintLine(graphics, getSelf().getPosition(), marking_position, Color.ORANGE);
					getPanel().paintPoint(graphics, marking_position, Color.ORANGE);
				}
			}
		}
	}

}
