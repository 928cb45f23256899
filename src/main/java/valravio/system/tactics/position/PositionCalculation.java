/*
 * Computes where the team's players should stand: formation spots for each play mode, offensive
 * spots, marking and blocking spots against opponents, goalie spots, and fixed penalty spots. init
 * reads the formation and enemy-assignment configuration into named strategic calculations and
 * builds the helper calculators, so it must run before any other method. Most play-on methods
 * first predict the ball, or the whole world state, forward to the next interception, capped at 20
 * cycles, and then evaluate a calculation with that prediction. Results go into caller-supplied
 * targets. Several methods share the scratch fields reuse_ball_, reuse_vector_1_, reuse_vector_2_,
 * reuse_line_ and reuse_world_state_, so any data left in them is overwritten by the next such
 * call.
 */
package valravio.system.tactics.position;

import java.util.Map;

import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.control.ConfigurationException;
import valravio.system.lowlevel.FastestTo;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.assignment.EnemyAssignment;
import valravio.system.tactics.assignment.EnemyAssignmentConfigurationXMLReader;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class PositionCalculation implements SingleInstance
{
   /**
    * Upper bound for the look-ahead used by every prediction here; getCyclesToNextIntercept clamps
    * to it, so an interception 35 cycles away is treated as 20 cycles away.
    */
   private static final int MAX_BALL_PREDICT_CYCLES = 20;
   
   /**
    * Fixed goal-kick spots near the own goal line; the two second spots differ only in the sign of
    * y, and calculateSecondGoalKickPosition picks one of them.
    */
   private Vector2D first_goalkick_position_ = new Vector2D(-41.0, 0.0);
   private Vector2D second_goalkick_position_top_ = new Vector2D(-41.0, -17.0);
   private Vector2D second_goalkick_position_bottom_ = new Vector2D(-41.0, 17.0);

   /**
    * Both distances are read from the formation configuration in init; marking_distance_ is the
    * minimum gap to a marked point, blocking_distance_ the gap kept when blocking.
    */
   private double marking_distance_;
   private double blocking_distance_;

   /**
    * One strategic calculation per configured situation, each looked up by its key in init;
    * because Map.get returns null for an absent key, a configuration without a key leaves that
    * field null.
    */
   private StrategicPositionCalculation setup_position_;
   private StrategicPositionCalculation gameplay_position_;
   private StrategicPositionCalculation kickin_our_position_;
   private StrategicPositionCalculation goalie_catch_our_position_;
   private StrategicPositionCalculation goalie_catch_opp_position_;
   private StrategicPositionCalculation goal_kick_our_position_;
   private StrategicPositionCalculation goal_kick_opp_position_;
   private StrategicPositionCalculation setplay_our_position_;
   private StrategicPositionCalculation setplay_opp_position_;
   private StrategicPositionCalculation indirect_freekick_our_position_;
   private StrategicPositionCalculation indirect_freekick_opp_position_;
   private StrategicPositionCalculation goalie_position_;
   private LowlevelToHighlevelPositionCalculation lowlevel_to_highlevel_position_;
   private OffensivePositionCalculation offensive_position_calculation_;
   private GoaliePositionCalculation goalie_position_passive_;
   private GoaliePositionCalculation goalie_position_aggressive_;
   private BallGoalLinePositionCalculation ball_goalline_position_calculation_;

   /**
    * regular_enemy_assignment_ serves play-on and standard_enemy_assignment_ every other mode, as
    * chosen in getEnemyAssignment.
    */
   private EnemyAssignment regular_enemy_assignment_;
   private EnemyAssignment standard_enemy_assignment_;

   private FastestToManagement fastest_to_management_;
   private GameSystem game_system_;
   private ServerParameters server_parameters_;

   /**
    * Scratch objects shared across methods; a method that fills one must finish reading it before
    * calling anything that fills the same object.
    */
   private Ball reuse_ball_ = new Ball();
   private Vector2D reuse_vector_1_ = new Vector2D();
   private Vector2D reuse_vector_2_ = new Vector2D();
   private Line reuse_line_ = new Line();
   /**
    * Holds the predicted world state for the offensive methods, overwritten on each of their
    * calls.
    */
   private WorldState reuse_world_state_ = new WorldState();
   
   /**
    * Infinite-length reference for getInterceptPositionOnGoalLine, built once from the two own
    * goal posts.
    */
   private Line own_goal_line_ = new Line(FieldLocations.GOAL_OWN_LEFT_POST, FieldLocations.GOAL_OWN_RIGHT_POST);

   @Override
   public void init(SingleInstanceStorage single_instance_storage) throws ValraVioInitialisationException
   {
      // Services are fetched first because the configuration readers below need the game system's
      // roles and file names.
      game_system_ = single_instance_storage.getGameSystem();
      fastest_to_management_ = single_instance_storage.getFastestToManagement();
      server_parameters_ = single_instance_storage.getServerParameters();

      try
      {
         // Any ConfigurationException from either reader is rethrown as
         // ValraVioInitialisationException carrying only the message, so the stack of the cause is
         // not kept.
         PositionCalculationConfigurationXMLReader positions_xml_reader = new PositionCalculationConfigurationXMLReader(single_instance_storage.getGameSystem().getFormationConfigurationFile());
         Map<String, StrategicPositionCalculation> position_calculations = positions_xml_reader.getStrategicPositionCalculations(game_system_.getRoles());

         setup_position_ = position_calculations.get("setup");
         gameplay_position_ = position_calculations.get("gameplay");
         kickin_our_position_ = position_calculations.get("kickin-our");
         setplay_our_position_ = position_calculations.get("setplay-our");
         setplay_opp_position_ = position_calculations.get("setplay-opp");
         goalie_catch_our_position_ = position_calculations.get("goalie-catch-our");
         goalie_catch_opp_position_ = position_calculations.get("goalie-catch-opp");
         goal_kick_our_position_ = position_calculations.get("goal-kick-our");
         goal_kick_opp_position_ = position_calculations.get("goal-kick-opp");
         indirect_freekick_our_position_ = position_calculations.get("indirect-freekick-our");
         indirect_freekick_opp_position_ = position_calculations.get("indirect-freekick-opp");
         goalie_position_ = position_calculations.get("goalie");
         marking_distance_ = positions_xml_reader.getMarkingDistance();
         blocking_distance_ = positions_xml_reader.getBlockingDistance();
         
         EnemyAssignmentConfigurationXMLReader enemy_assignments_xml_reader = new EnemyAssignmentConfigurationXMLReader(single_instance_storage.getGameSystem().getEnemyAssignmentConfigurationFile(), single_instance_storage.getGameInfo());

         // The enemy assignments are built from the gameplay and setplay-opp calculations, so
         // those two must already be filled from the map.
         regular_enemy_assignment_ = enemy_assignments_xml_reader.getRegularEnemyAssignment(gameplay_position_);
         standard_enemy_assignment_ = enemy_assignments_xml_reader.getStandardEnemyAssignment(setplay_opp_position_);
      }
      catch (ConfigurationException exc)
      {
         throw new ValraVioInitialisationException(exc.getMessage());
      }
      // Helpers are created after the configuration fields are set; this one receives this object
      // itself, so it can call back into the calculations above.
      lowlevel_to_highlevel_position_ = new LowlevelToHighlevelPositionCalculation(this, game_system_.getRoles());
      goalie_position_passive_ = new NewGoaliePositionCalculation();
      goalie_position_aggressive_ = new AggressiveGoaliePositionCalculation();
      ball_goalline_position_calculation_ = new BallGoalLinePositionCalculation();

      // Each calculation is passed to the next one's constructor, forming a chain from
      // offensive_position_calculation_ through prevent-offside and lurk-on-offside-line down to
      // lowlevel_to_highlevel_position_.
      LowlevelPositionCalculation lurk_on_offside_line = new LurkOnOffsideLinePositionCalculation(lowlevel_to_highlevel_position_, game_system_.getRoles());
      LowlevelPositionCalculation prevent_offside = new PreventOffsidePositionCalculation(lurk_on_offside_line, single_instance_storage.getGameInfo(), game_system_.getRoles());
      
      offensive_position_calculation_ = new OffensivePositionCalculation(prevent_offside, single_instance_storage.getDirectPass(), single_instance_storage.getScore(), single_instance_storage.getLowlevelCalc(), server_parameters_, single_instance_storage.getGameInfo(), game_system_.getRoles());
   }

   /**
    * Only play-on selects the regular assignment; every other mode, kick-offs included, gets the
    * standard one.
    */
   public EnemyAssignment getEnemyAssignment(PlayMode play_mode)
   {
      return play_mode.isPlayOn() ? getRegularEnemyAssignment() : getStandardEnemyAssignment();
   }

   public EnemyAssignment getRegularEnemyAssignment()
   {
      return regular_enemy_assignment_;
   }

   public EnemyAssignment getStandardEnemyAssignment()
   {
      return standard_enemy_assignment_;
   }

   /**
    * Evaluates the setup formation with a freshly constructed Ball, so the result ignores the real
    * ball; each call returns a new vector.
    */
   public SafeVector2D getSetupPosition(PlayerRole role)
   {
      Vector2D target = new Vector2D();

      setup_position_.getPosition(target, role, new Ball());

      return target;
   }

   /**
    * Returns the field object itself, not a copy.
    */
   public SafeVector2D getFirstGoalKickPosition()
   {
      return first_goalkick_position_;
   }

   public SafeVector2D getSecondGoalKickPosition(WorldState world_state)
   {
      return calculateSecondGoalKickPosition(world_state);
   }

   /**
    * Counts valid enemies by the sign of y, where y > 0 counts as bottom and y <= 0, including
    * exactly 0, as top, then picks the opposite spot. Example: 4 bottom and 3 top gives the top
    * spot (-41, -17); a 3 to 3 tie gives the bottom spot (-41, 17). Invalid enemies are skipped.
    */
   public SafeVector2D calculateSecondGoalKickPosition(WorldState world_state)
   {
      Player[] enemies = world_state.getEnemyPlayers();
      int enemies_top = 0;
      int enemies_bottom = 0;
      for (Player player : enemies)
      {
         if (player.valid())
         {
            if (player.getPosition().getY() > 0.0)
               ++enemies_bottom;
            else
               ++enemies_top;
         }
      }
      return enemies_bottom > enemies_top ? second_goalkick_position_top_ : second_goalkick_position_bottom_;
   }

   /**
    * Takes the fastest-to result for the current ball at the current cycle and clamps its minimum
    * interception time from above only, so 7 stays 7 and 30 becomes 20.
    */
   public int getCyclesToNextIntercept(WorldState world_state)
   {
      FastestTo fastest_to = fastest_to_management_.getFastestTo(world_state.getBall().getAbstraction(), world_state, world_state.getCycle());
      int cycles_to_intercept = fastest_to.getMinInterceptCycles(true);

      return Math.min(cycles_to_intercept, MAX_BALL_PREDICT_CYCLES);
   }
   
   /*
    * World-State prediction methods
    */
   
   public void getPredictedBallAtNextIntercept(Ball target_ball, WorldState world_state)
   {
      // The current ball is copied first, so the caller's ball is advanced and the world state's
      // ball stays untouched.
      world_state.getBall().writeInto(target_ball);
      target_ball.predict(server_parameters_, getCyclesToNextIntercept(world_state));
   }

   /**
    * The cycle count is computed on the fresh copy, which at that point matches world_state. A
    * count of 0 returns the copy unchanged. Otherwise the cycle is advanced by the count, for
    * example 100 plus 5 gives 105, the ball is predicted that far, and every own or enemy player
    * that the fastest-to result for the original state reports as reaching the ball is moved onto
    * the predicted ball position.
    */
   public void getPredictedWorldStateAtNextIntercept(WorldState target_world_state, WorldState world_state)
   {
      world_state.writeInto(target_world_state);
      int cycles_to_intercept = getCyclesToNextIntercept(target_world_state);
      
      if (cycles_to_intercept == 0)
         return;
      
      target_world_state.setCycle(world_state.getCycle() + cycles_to_intercept);
      target_world_state.getBall().predict(server_parameters_, cycles_to_intercept);
      
      for (Player own : target_world_state.getOwnPlayers())
         if (fastest_to_management_.getFastestTo(0, world_state, world_state.getCycle()).fastestTo(own.getAbstraction(), true, true, 0, 1))
            own.setPosition(target_world_state.getBall().getPosition());
      for (Player enemy : target_world_state.getEnemyPlayers())
         if (fastest_to_management_.getFastestTo(0, world_state, world_state.getCycle()).fastestTo(enemy.getAbstraction(), true, true, 0, 1))
            enemy.setPosition(target_world_state.getBall().getPosition());
   }
   
   /**
    * Play-on uses the predicted ball; before kick-off and either kick-off use the setup formation,
    * which ignores the ball; any other mode uses the current, unpredicted ball with the
    * calculation that getStrategicPositionCalculationForGameMode picks.
    */
   public void getStrategicPositionForGameMode(Vector2D target, WorldState world_state, PlayerRole role)
   {
      if (world_state.getPlayMode().isPlayOn())
         getStrategicPositionPlayOnWithPredictedBall(target, world_state, role);
      else if (world_state.getPlayMode().isBeforeKickOff() || world_state.getPlayMode().isKickOffOwn() || world_state.getPlayMode().isKickOffEnemy())
         getSetupPosition(role).writeInto(target);
      else
         getStragicPositionStandardSituation(target, world_state.getBall(), role, world_state.getPlayMode());
   }

   
   protected StrategicPositionCalculation getStrategicPositionCalculationForGameMode(PlayMode play_mode)
   {
      // The checks run in order and the first match wins, so goalie-catch-ball shares the gameplay
      // formation, and a mode that also counts as a standard kick is caught by an earlier, more
      // specific branch.
      if (play_mode.isPlayOn() || play_mode.isGoalieCatchBall())
         return gameplay_position_;
      else if (play_mode.isGoalKickOwn())
         return goal_kick_our_position_;
      else if (play_mode.isGoalKickEnemy())
         return goal_kick_opp_position_;
      else if (play_mode.isKickInOwn())
         return kickin_our_position_;
      else if (play_mode.isIndirectFreeKickOwn())
         return indirect_freekick_our_position_;
      else if (play_mode.isIndirectFreeKickEnemy())
         return indirect_freekick_opp_position_;
      else if (play_mode.isFreeKickOwnAfterGoalieCatch())
         return goalie_catch_our_position_;
      else if (play_mode.isFreeKickEnemyAfterGoalieCatch())
         return goalie_catch_opp_position_;
      else if (play_mode.isStandardKickOwn() || play_mode.isBeforeFreeKickOwn())
         return setplay_our_position_;
      else if (play_mode.isStandardKickEnemy() || play_mode.isBeforeFreeKickEnemy())
         return setplay_opp_position_;
      
      // Unmatched modes are reported on standard error with the cycle of the last mode change and
      // then fall back to the gameplay formation, so the method never returns null by itself.
      System.err.println(String.format("Using default strategic position for unknown game mode %s at cycle %d.", play_mode.toString(), play_mode.getCycleOfLastPlayModeChange()));

      return gameplay_position_;
   }
   
   public void getStrategicPositionPlayOnWithPredictedBall(Vector2D target, WorldState world_state, PlayerRole role)
   {
      // The predicted ball lives in reuse_ball_, which later calls overwrite.
      Ball ball_at_intercept = reuse_ball_;
      
      getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
      
      // The goalie uses its own formation and all other roles the gameplay one, both evaluated at
      // the predicted ball.
      if (role.isGoalie())
         goalie_position_.getPosition(target, role, ball_at_intercept);
      else
         gameplay_position_.getPosition(target, role, ball_at_intercept);
   }
   
   public void getStragicPositionStandardSituation(Vector2D target, Ball ball, PlayerRole role, PlayMode play_mode)
   {
      getStrategicPositionCalculationForGameMode(play_mode).getPosition(target, role, ball);
   }

   public void getGameplayStrategicPosition(Vector2D target, PlayerRole role, Ball ball)
   {
      gameplay_position_.getPosition(target, role, ball);
   }

   public void getOffensivePosition(Vector2D target, Player own_player, PlayerRole role, WorldState world_state)
   {
      // The look-ahead is computed again on the original world_state, so it matches the one the
      // prediction used and is passed along with the predicted state.
      WorldState predicted_world_state = reuse_world_state_;
      
      getPredictedWorldStateAtNextIntercept(predicted_world_state, world_state);
      
      offensive_position_calculation_.getPosition(target, own_player, role, predicted_world_state, getCyclesToNextIntercept(world_state));
   }

   public boolean isGoodOffensivePosition(SafeVector2D position, Player own_player, PlayerRole role, WorldState world_state)
   {
      // Uses the same prediction and look-ahead as getOffensivePosition, so a spot that method
      // produces is judged under the same conditions.
      WorldState predicted_world_state = reuse_world_state_;
      
      getPredictedWorldStateAtNextIntercept(predicted_world_state, world_state);
      
      return offensive_position_calculation_.isGoodPosition(position, own_player, role, predicted_world_state, getCyclesToNextIntercept(world_state));
   }

   public void getPositionBehindOffsideLine(Vector2D target, Player own_player, PlayerRole role, WorldState world_state)
   {
      WorldState predicted_world_state = reuse_world_state_;
      
      getPredictedWorldStateAtNextIntercept(predicted_world_state, world_state);
      
      // The offside line comes from the predicted ball and enemy positions but the current play
      // mode.
      double offside_line = SituationAnalysis.getEnemiesOffsideLine(predicted_world_state.getBall(), predicted_world_state.getEnemyPlayers(), world_state.getPlayMode());
      
      // The target stays 0.5 below the offside line in x and keeps the player's current y.
      // Example: an offside line at 20 with the player at y = -8 gives (19.5, -8).
      target.setX(offside_line - 0.5);
      target.setY(own_player.getPosition().getY());
   }

   public OffensivePositionCalculation getOffensivePositionCalculation()
   {
      return offensive_position_calculation_;
   }
   
   public boolean getMarkingPositionOnDefenseLineForEnemyWithBall(Vector2D target, WorldState world_state)
   {
      // An invalid current ball yields false and leaves target untouched.
      if (!world_state.getBall().valid())
         return false;
      
      Ball ball_at_intercept = reuse_ball_;
      
      getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
      
      double defense_line = getStrategicDefenseLine(ball_at_intercept);

      // A predicted ball below the defence line in x is marked in front of the own goal, because
      // getMarkingPositionOnDefenseLine returns false in that case.
      if (ball_at_intercept.getPosition().getX() < defense_line)
         return getMarkingPositionForEnemyInFrontOfOwnGoal(target, ball_at_intercept.getPosition(), getMarkingDistance());
      else
         return getMarkingPositionOnDefenseLine(target, ball_at_intercept, ball_at_intercept.getPosition());
   }

   public boolean getMarkingPositionOnDefenseLineForEnemyWithoutBall(Vector2D target, Player enemy, WorldState world_state)
   {
      if (!world_state.getBall().valid())
         return false;
      
      Ball ball_at_intercept = reuse_ball_;
      
      getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
      
      // Only the ball is predicted; the enemy's current position is the reference point.
      return getMarkingPositionOnDefenseLine(target, ball_at_intercept, enemy.getPosition());
   }

   private boolean getMarkingPositionOnDefenseLine(Vector2D target, Ball ball_at_intercept, SafeVector2D reference_point)
   {
      // Both the reference point and the predicted ball must pass the area check
      // FieldAreas.isWithin(..., 14); otherwise no target is written.
      if (reference_point.isValid() && FieldAreas.isWithin(ball_at_intercept.getPosition(), 14))
      {
         double defense_line = getStrategicDefenseLine(ball_at_intercept);

         if (ball_at_intercept.getPosition().getX() < defense_line)
            return false;

         SafeVector2D nearest_goal_post = FieldLocations.getNearestOwnGoalpost(ball_at_intercept.getPosition());

         Vector2D marking_position = reuse_vector_1_;
         // The direction runs from the nearest own goal post to the reference point; the next
         // steps scale it so the mark sits on the defence line measured from that post.
         Vector2D.vector(reference_point, nearest_goal_post, marking_position);

         // The gap in x between the nearest post and the defence line. Example: a post at x =
         // -52.5 and a defence line at -32.5 give 20.
         double defense_to_goal_distance = Math.abs(nearest_goal_post.getX() - defense_line);

         // Dividing by the cosine of the direction's angle to the x axis stretches the gap so the
         // mark reaches the defence line along the slanted direction. Example: with a gap of 20
         // and a cosine of 0.5 the distance is 40.
         double distance = defense_to_goal_distance / Calculation.cos(marking_position.calculateAngleBetween(SafeVector2D.RIGHT));
         // Never closer to the post than the marking distance, so the mark cannot collapse onto
         // the goal.
         distance = Math.max(getMarkingDistance(), distance);
         marking_position.setDistance(distance);
         marking_position.add(nearest_goal_post);

         // The finished mark must pass the same area check as the ball; otherwise target is left
         // as it was.
         if (!FieldAreas.isWithin(marking_position, 14))
            return false;

         marking_position.writeInto(target);

         return true;
      }
      return false;
   }
   
   public boolean getMarkingPositionForEnemyWithBallInFrontOfOwnGoal(Vector2D target, WorldState world_state)
   {
      if (!world_state.getBall().valid())
         return false;
      
      Ball ball_at_intercept = reuse_ball_;
      
      getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
      
      // Uses the predicted ball as the reference point and the marking distance as the gap.
      return getMarkingPositionForEnemyInFrontOfOwnGoal(target, ball_at_intercept.getPosition(), getMarkingDistance());
   }

   public boolean getMarkingPositionForEnemyWithoutBallInFrontOfOwnGoal(Vector2D target, Player enemy, WorldState world_state)
   {
      if (!world_state.getBall().valid())
         return false;
      // First puts target blocking_distance_ from the enemy along the bisector toward the goal; a
      // false result there ends the method.
      if (!getMarkingPositionForEnemyInFrontOfOwnGoal(target, enemy.getPosition(), getBlockingDistance()))
         return false;
      
      // Block shootlines
      Ball ball_at_intercept = reuse_ball_;
      getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
      
      Vector2D marking_position = reuse_vector_1_;
      // Vector.vector(a, b, out) gives a minus b, so this runs from target toward the predicted
      // ball; the first mark is then moved that way.
      Vector2D.vector(ball_at_intercept.getPosition(), target, marking_position);
      // The shift is a quarter of the ball-to-enemy distance but at least the blocking distance.
      // Example: a ball 20 from the enemy and a blocking distance of 2 move the mark 5 toward the
      // ball.
      marking_position.setDistance(Math.max(getBlockingDistance(), ball_at_intercept.getPosition().distance(enemy.getPosition()) / 4.0));
      marking_position.add(target);
      
      marking_position.writeInto(target);
      return true;
   }
   
   private boolean getMarkingPositionForEnemyInFrontOfOwnGoal(Vector2D target, SafeVector2D reference_point, double marking_distance)
   {
      if (!reference_point.isValid())
         return false;
      
      Vector2D left_goal_post = reuse_vector_1_;
      Vector2D right_goal_post = reuse_vector_2_;
      // Each direction runs from the reference point to one own goal post.
      Vector2D.vector(FieldLocations.GOAL_OWN_LEFT_POST, reference_point, left_goal_post);
      Vector2D.vector(FieldLocations.GOAL_OWN_RIGHT_POST, reference_point, right_goal_post);
      
      // Behind the own goal line in x, the two directions are swapped so that right and left keep
      // the order the bisection below depends on.
      if (reference_point.getX() < -52.5)
         Vector2D.swapVectors(left_goal_post, right_goal_post);

      // Half the angle between the two post directions, added to the right post's angle and
      // normalized, gives the bisector toward the centre of the goal.
      double half_angle = Calculation.angleBetween(right_goal_post.getAngle(), left_goal_post.getAngle()) / 2.0;
      double center_direction = Calculation.normalizeAngle(right_goal_post.getAngle() + half_angle);

      // This reuses left_goal_post's storage, whose angle was already read into center_direction
      // above.
      Vector2D marking_position = reuse_vector_1_;
      // The mark is placed marking_distance along the bisector from the reference point and is
      // kept only if it passes the area check.
      marking_position.setPolarCoordinates(marking_distance, center_direction);
      marking_position.add(reference_point);

      if (!FieldAreas.isWithin(marking_position, 14))
         return false;
      
      marking_position.writeInto(target);
      return true;
   }
   
   public boolean getBlockingPosition(Vector2D target, Player enemy, Ball ball)
   {
      // The blocking point lies blocking_distance_ from the enemy toward the ball. Example: an
      // enemy at (0, 0), a ball at (10, 0) and a distance of 2 give (2, 0). If either is invalid,
      // false is returned and target is untouched.
      Vector2D blocking_position = reuse_vector_1_;
      
      if (ball.valid() && enemy.valid())
      {
         Vector2D.vector(ball.getPosition(), enemy.getPosition(), blocking_position);
         blocking_position.setDistance(getBlockingDistance());
         blocking_position.add(enemy.getPosition());
         blocking_position.writeInto(target);
         return true;
      }
      else
         return false;
   }
   
   public void getStrategicPositionDeviance(Vector2D target, Player player, PlayerRole role, WorldState world_state)
   {
      // Writes the strategic spot for the current mode and then subtracts the player's position,
      // leaving the move the player still has to make.
      getStrategicPositionForGameMode(target, world_state, role);

      target.subtract(player.getPosition());
   }
   
   public void getGoalTendingPosition(Vector2D target, PlayerRole role, WorldState world_state, boolean aggressive)
   {
      // Cleared first. Play-on uses the predicted ball, any other mode the current ball, and
      // aggressive selects which goalie calculator is used.
      target.reset();
      
      Ball reference_ball = reuse_ball_;
      if (world_state.getPlayMode().isPlayOn())
         getPredictedBallAtNextIntercept(reference_ball, world_state);
      else
         world_state.getBall().writeInto(reference_ball);
      if (aggressive)
         goalie_position_aggressive_.getPosition(target, reference_ball);
      else
         goalie_position_passive_.getPosition(target, reference_ball);
   }
   
   // Intersects the line of the ball's movement with the own goal line
   public boolean getInterceptPositionOnGoalLine(Vector2D target, Ball ball)
   {
      // A second point one velocity step ahead of the ball defines the movement line; the result
      // of intersecting it with the own goal line is returned, and target receives the
      // intersection.
      ball.getPosition().writeInto(reuse_vector_1_);
      reuse_vector_1_.add(ball.getVelocity());
      reuse_line_.reconfigure(ball.getPosition(), reuse_vector_1_);
      
      boolean success = reuse_line_.intersect(own_goal_line_, target);
      return success;
   }
   
   public void getClosestPositionOnBallGoalLine(Vector2D target, WorldState world_state, int abstraction, boolean predicted_ball)
   {
      // Cleared first. The player is looked up by its abstraction, and predicted_ball chooses
      // between the ball at the next interception and the current ball.
      target.reset();
      
      if (predicted_ball)
      {
         Ball ball_at_intercept = reuse_ball_;
         
         getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
         
         ball_goalline_position_calculation_.getPosition(target, ball_at_intercept, world_state.getPlayer(abstraction));
      }
      else
         ball_goalline_position_calculation_.getPosition(target, world_state.getBall(), world_state.getPlayer(abstraction));
   }

   public void getBallGoalLine(Line target, WorldState world_state, int abstraction, boolean predicted_ball)
   {
      // Same ball choice as getClosestPositionOnBallGoalLine, but the line itself is written into
      // target.
      if (predicted_ball)
      {
         Ball ball_at_intercept = reuse_ball_;
         
         getPredictedBallAtNextIntercept(ball_at_intercept, world_state);
         
         ball_goalline_position_calculation_.getBallGoalLine(target, ball_at_intercept, world_state.getPlayer(abstraction));
      }
      else
         ball_goalline_position_calculation_.getBallGoalLine(target, world_state.getBall(), world_state.getPlayer(abstraction));
   }

   /*
    * TODO: Move this to a separate calculation for penalties
    */
   public void getGoalieDefendingPenaltyPosition(Vector2D target)
   {
      // Fixed penalty spots, independent of the world state.
      target.setCoordinates(-50.0, 0.0);
   }

   public void getGoalieWatchingPenaltyPosition(Vector2D target)
   {
      target.setCoordinates(-55, 22);
   }

   public void getTakePenaltyPosition(Vector2D target)
   {
      target.setCoordinates(10, 0);
   }
   
   public void getWatchPenaltyPosition(Vector2D dummy_vector, int uniform_number)
   {
      // Spreads watching players along the diagonal by uniform number, for example number 7 goes
      // to (3.5, 3.5), so each number gets its own spot.
      dummy_vector.setCoordinates(uniform_number / 2.0, uniform_number / 2.0);
   }
   
   public double getStrategicDefenseLine(Ball ball)
   {
      // The defence line always comes from the gameplay formation, whatever the play mode, and is
      // used by the marking methods above.
      return gameplay_position_.getDefenseLine(ball);
   }

   protected double getMarkingDistance()
   {
      return marking_distance_;
   }

   /**
    * Protected setters let subclasses replace the configured distances after init.
    */
   protected void setMarkingDistance(double value)
   {
      marking_distance_ = value;
   }

   protected double getBlockingDistance()
   {
      return blocking_distance_;
   }

   protected void setBlockingDistance(double value)
   {
      blocking_distance_ = value;
   }
}
