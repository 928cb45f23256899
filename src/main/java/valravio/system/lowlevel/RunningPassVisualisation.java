package valravio.system.lowlevel;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.visualisation.EnableFeatureVisualisationSetting;
import valravio.highlevel.gui.visualisation.SingleInstanceStorageVisualisation;
import valravio.system.SingleInstanceStorage;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Paints stuff about running passing and self passing lowlevel features.
 * 
 */
public class RunningPassVisualisation extends SingleInstanceStorageVisualisation {
  private EnableFeatureVisualisationSetting draw_running_pass_;
  private EnableFeatureVisualisationSetting draw_rescue_running_pass_;
  private EnableFeatureVisualisationSetting draw_self_pass_;

  /**
   * The constructor adds settings to the parent class and stores config level and the game visualisation panel
   * object.
   * 
   * @param gamePanel
   */
  public RunningPassVisualisation(final GameVisualisationPanel gamePanel,
      SingleInstanceStorage singleInstanceStorage) {
    // Passes this visualisation's level (82) and a false flag to the parent; their meaning is
    // defined by SingleInstanceStorageVisualisation.
    super(gamePanel, singleInstanceStorage, 82, false);

    this.draw_running_pass_ = new EnableFeatureVisualisationSetting("Draw Running Pass Targets", true);
    this.draw_rescue_running_pass_ = new EnableFeatureVisualisationSetting("Draw Rescue Running Pass Targets",
        false);
    this.draw_self_pass_ = new EnableFeatureVisualisationSetting("Draw Self Pass Targets", true);

    // Only running pass and self pass get a setting here, so the rescue toggle stays at its
    // constructor default of false unless enabled elsewhere.
    this.addSetting(this.draw_running_pass_);
    this.addSetting(this.draw_self_pass_);
  }

  /**
   * Paint command called from GameVisualisationPanel
   * 
   * @param graphics
   */
  @Override
  public void draw(Graphics graphics) {
    paintRunningPass(graphics);
    paintSelfPass(graphics);
  }

  private void paintRunningPass(Graphics graphics) {
    // can only paint when i have information about my ball owner
    Player ball_owner = getOwnBallOwner();

    // Runs when either the running or the rescue toggle is on, because the blue target points
    // below are shared by both; each helper checks its own toggle again.
    if ((draw_running_pass_.isEnabled() || draw_rescue_running_pass_.isEnabled()) && ball_owner != null) {
      // paint running pass target for all possible from to targets
      for (Player target_player : getWorldState().getOwnPlayers()) {
        int source_abstraction = ball_owner.getAbstraction();
        int target_abstraction = target_player.getAbstraction();

        // Abstractions identify players, so this skips pairing the ball owner with itself.
        if (source_abstraction != target_abstraction) {
          // insert all RunningPass points
          List<SafeVector2D> running_pass_targets = getRunningPass().getPossibleRunningPassTargets(
              getWorldState(), source_abstraction, target_abstraction, true, false);

          // Every candidate target is drawn as a blue point, whether or not a pass to it can
          // actually be executed.
          for (SafeVector2D target : running_pass_targets) {
            getPanel().paintPoint(graphics, target, Color.BLUE);
          }

          // Paint running pass if it can be executed
          paintRunningPass(graphics, ball_owner, target_player);

          // Paint rescue running pass if it can be executed
          paintRescueRunningPass(graphics, ball_owner, target_player);
        }
      }
    }
  }

  /**
   * Draws a blue line from the ball owner only when getRunningPassTarget reports success and fills
   * in the target.
   */
  private void paintRunningPass(Graphics graphics, Player ball_owner, Player target_player) {

    if (draw_running_pass_.isEnabled()) {
      Vector2D target = new Vector2D();

      // test if we can "run pass to" these target positions
      if (getRunningPass().getRunningPassTarget(getWorldState(), ball_owner.getAbstraction(),
          target_player.getAbstraction(), target)) {
        getPanel().paintLine(graphics, ball_owner.getPosition(), target, Color.BLUE);
      }
    }
  }

  /**
   * Same as the running pass, but asks for the rescue target and draws it in red.
   */
  private void paintRescueRunningPass(Graphics graphics, Player ball_owner, Player target_player) {
    if (draw_rescue_running_pass_.isEnabled()) {
      Vector2D target = new Vector2D();

      // test if we can "run rescue pass to" these other positions
      if (getRunningPass().getRescueRunningPassTarget(getWorldState(), ball_owner.getAbstraction(),
          target_player.getAbstraction(), target)) {
        getPanel().paintLine(graphics, ball_owner.getPosition(), target, Color.RED);
      }
    }
  }

  /**
   * Self pass targets are drawn white when they are among the possible self pass targets and red
   * otherwise; the chosen self pass, if any, is drawn as a white line.
   */
  private void paintSelfPass(Graphics graphics) {
    // can only paint when i have information about my ball owner
    Player ball_owner = getOwnBallOwner();

    if (draw_self_pass_.isEnabled() && ball_owner != null) {
      // insert all self pass points
      List<SafeVector2D> possible_targets = getRunningPass().getPossibleSelfPassTargets(getWorldState(),
          ball_owner.getAbstraction());
      List<SafeVector2D> self_pass_targets = getRunningPass().getRunningPassTargets(getWorldState(),
          ball_owner.getAbstraction(), true, true);

      for (SafeVector2D target : self_pass_targets) {
        // contains relies on SafeVector2D equality, so a point is white only when an equal vector
        // is in possible_targets.
        getPanel().paintPoint(graphics, target, possible_targets.contains(target) ? Color.WHITE : Color.RED);
      }

      // Paint self pass if it can be executed
      Vector2D target = new Vector2D();
      if (getRunningPass().getSelfPassTarget(getWorldState(), ball_owner.getAbstraction(), target)) {
        getPanel().paintLine(graphics, ball_owner.getPosition(), target, Color.WHITE);
      }
    }
  }

  private RunningPass getRunningPass() {
    return getSingleInstanceStorage().getRunningPass();
  }
}
