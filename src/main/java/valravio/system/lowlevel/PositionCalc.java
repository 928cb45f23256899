package valravio.system.lowlevel;

import valravio.system.Command;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.execution.ExecToplevel;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/** Helper functions for position calculations */
public class PositionCalc {
  
  /**
   * Upper bound on the simulated cycles in the intercept search.
   */
  private final static int MAX_CYCLES = 300;
  
  
  //
  // constructors and initialization
  // 
  
  public void init(SingleInstanceStorage single_instance_storage) {
    parameters_ = single_instance_storage.getServerParameters();
    position_calculation_ = single_instance_storage.getPositionCalculation();
    fastest_to_management_ = single_instance_storage.getFastestToManagement();
    exec_toplevel_ = single_instance_storage.getExecution();
  }
  
  
  //
  // public methods
  //
  
  
  /**
   * calculate the power which is necessary to reach the target position 
   * at next cycle for the player player having direction direction in local 
   * coordinate system
   * @param player : Player object
   * @param direction : degree value [-180, 180]
   * @param rel_target : target position relative to player */
  public double getPowerForDash(Player player, double direction, SafeVector2D rel_target) {
    dummy_dash_vector_.setPolarCoordinates(1.0, Calculation.normalizeAngle(player.getBodyFacingDirection() + direction));
    double distance = rel_target.scalarProduct(dummy_dash_vector_);
    // The wanted forward distance is capped at the player's top speed, because one dash cannot
    // bring the player further than that in one cycle.
    if (distance > player.getPlayerType().getPlayerSpeedMax()) {
      distance = player.getPlayerType().getPlayerSpeedMax();
    }
    SafeVector2D velocity = player.getVelocity();
    distance -= velocity.scalarProduct(dummy_dash_vector_);
    double effort = player.getEffort();
    // Dash power is the wanted speed gain divided by the speed one unit of power gives for this
    // direction, player type and effort.
    double dash_param = distance / (parameters_.getSideDashDirectionRate(direction)
                                   * parameters_.getDashPowerRate(player.getPlayerType())
                                   * effort); 
    dash_param = Math.min(dash_param, parameters_.getMaxpower());
    // A straight dash may use negative power down to min_power to brake or run backwards; side
    // dashes are never given a negative power.
    if (direction == 0.0) {
      dash_param = Math.max(dash_param, parameters_.getMinpower());
    }
    else {
      dash_param = Math.max(dash_param, 0.0);
    }
    return dash_param;
  }
  
  
  /**
   * calculate the moment which is necessary for player with its actual velocity to
   * turn by angle
   * @param player : Player object
   * @param angle : value between -180 and 180 */
  public double getTurningMoment(Player player, double angle) {
    double velocity = player.getVelocity().getDistance();
    // Turning costs more at speed, so the moment is the angle times (1 + inertia_moment * speed),
    // then clamped to the server limits.
    double result = angle * (1.0 + parameters_.getInertiaMoment(player.getPlayerType()) * velocity);
    result = Math.min(parameters_.getMaxmoment(), result);
    result = Math.max(parameters_.getMinmoment(), result);
    return result;
  }
  
  
  /**
   * calculate the moment which is necessary for orig_player to turn
   * into desired_body_angle direction relative to target at next cycle.
   * @param orig_player : player state before execution of first basic command
   * @param predicted_player : predicted player state whose body angle to target is used
   * @param desired_body_angle : angle value between -180 and 180 
   * @param target : position the player seen from shall have desired_body_angle
   * @return moment for orig_player state */
  public double getTurningMoment(Player orig_player, Player predicted_player, double desired_body_angle, SafeVector2D target) {
    // The angle is measured on the predicted state, but the moment is worked out from the original
    // player's speed, since that is the state the turn command is issued in.
    double angle = Calculation.normalizeAngle(predicted_player.getBodyAngleToPoint(target)
                             - desired_body_angle);
    return getTurningMoment(orig_player, angle);
  }
  
  
  /** approximate the number of cycles needed to get to a certain distance
   * @param distance : distance to target
   * @param turn_angle : angle needed to turn, is assumed to be already turned after the average time of delay_to_turn
   * @param distance_threshold :  distance to target which is needed for the player to not approximate but make an exact
   *                              calculation
   * @return number of cycles (approximation) */
  public double predictApproximateCyclesForDistance(double distance, double turn_angle, double distance_threshold) {
    // TODO : Check average speed values, adapt distance_threshold
    // TODO : Check if all the players should have a MAX_DELAY_TO_TURN value (by use of function)
    double average_speed = 0.8;
    // The turn delay is reckoned as one cycle per 60 degrees, so 180 degrees adds 3 cycles.
    double delay_to_turn = turn_angle / 60.0;
    if (distance < 0.0) {
      return 0.0;
    }
    else {
      // Distances below distance_threshold give a negative result, because only a negative
      // distance is caught above.
      return ((distance - distance_threshold) / average_speed + delay_to_turn);
    }
  }
  
  
  /** approximate the number of cycles needed to get within the players kick distance of a point
   * @param player : Player object
   * @param target :  some point
   * @return approximate number of cycles */
  public double predictApproximateCyclesToPoint(Player player, SafeVector2D target) {
    return predictApproximateCyclesToPoint(player, parameters_.getMaxKickDistance(player.getPlayerType()), target);
  }
  
  
  /** approximate the number of cycles needed to get to a point within a range of distance_threshold
   * @see predictApproximateCyclesForDistance */
  public double predictApproximateCyclesToPoint(Player player, double distance_threshold, SafeVector2D target) {
    return predictApproximateCyclesForDistance(player.getPosition().distance(target),
                                               player.getPosition().calculateAngleBetween(target), distance_threshold);
  }
  
  
  /** calculates number of cycles needed to intercept with the ball
   * for standard purpose only, catch_distance is max_kick_distance (for non goalie players)
   * or catch_distance for goalie
   * @param player : Player who intercepts
   * @param ball : Ball object which is currently in interception situation
   * @param turn_angle : Angle needed to turn (whole, i.e. for back turns)
   * @param dist_back : Distance to interception point which indicates whether a
   *                    side dash is allowed instead of player have to be turned.
   * @return number of cycles */
  public int calculateInterceptCycles(Player player, Ball ball, double turn_angle, double dist_back) {
    double dist_threshold = (player.isGoalie() ? parameters_.getMaxCatchDistance(player.getPlayerType())
                                              : parameters_.getMaxKickDistance(player.getPlayerType()));
    return calculateInterceptCyclesWithDistanceThreshold(player, ball, turn_angle, dist_back, dist_threshold);
  }
  
  
  /** calculates number of cycles needed to intercept with the ball
   * for standard purpose only, distance threshold is tackling distance
   * @param player : Player who intercepts
   * @param ball : Ball object which is currently in interception situation
   * @param turn_angle : Angle needed to turn (whole, i.e. for back turns)
   * @return number of cycles */
  public int calculateInterceptCyclesToTackle(Player player, Ball ball, double turn_angle) {
    double dist_threshold = parameters_.getTackleDist();
    return calculateInterceptCyclesWithDistanceThreshold(player, ball, turn_angle, 0.0, dist_threshold);
  }
  
  
  private int calculateInterceptCyclesWithDistanceThreshold(Player player, Ball ball, double turn_angle, double dist_back, double dist_threshold) {
    
    ball.writeInto(dummy_ball_calc_intercept_);
    player.writeInto(dummy_player_calc_intercept_);
    
    int pred_cycles_to_pos = 0, cycles = 0;
    double player_speed_max = player.getPlayerType().getPlayerSpeedMax();
    
    // Searches upward for the first ball cycle the player can reach in time; the loop ends once
    // the predicted run takes fewer cycles than the ball has travelled, or at MAX_CYCLES.
    while(pred_cycles_to_pos >= cycles && cycles < MAX_CYCLES) {
      // The ball is advanced one step per iteration except the first, so in iteration n it stands
      // at its position n cycles ahead.
      if (cycles > 0) {dummy_ball_calc_intercept_.actualize(parameters_);}
      int max_cycles = cycles + 1;
      pred_cycles_to_pos = 0;
      // The player copy is reset from the real player each iteration because
      // predictExactCyclesToPoint only reads it, while the ball copy keeps advancing.
      player.writeInto(dummy_player_calc_intercept_);
      
      if (!player.parametersSet()) {
         System.out.println("no params from intercept");
      }
      
      // if the ball is more distant than player can run then abort
      double dist = dummy_player_calc_intercept_.getPosition().distance(dummy_ball_calc_intercept_.getPosition());
      // If the ball is farther than the player can cover at top speed in cycles + 1 steps, it
      // cannot be reached, so the expensive simulation is skipped and the loop continues.
      if (dist < max_cycles*player_speed_max) {
        pred_cycles_to_pos = predictExactCyclesToPoint(dummy_player_calc_intercept_, dummy_ball_calc_intercept_.getPosition(),
            max_cycles, turn_angle, dist_back, dist_threshold);
      }
      else {
        pred_cycles_to_pos = MAX_CYCLES;
      }
      cycles++;
    }
    
    // we had to increase cycles to check loop break condition
    cycles--;
    
    return cycles;
  }
  
  
  private static final int OPTIMAL_INTERCEPT_MAX_ADDITIONAL_CYCLES = 15;
  private static final int OPTIMAL_INTERCEPT_CYCLES_BEFORE_ENEMY_INTERCEPT = 0;
  private static final double OPTIMAL_INTERCEPT_MIN_BALL_VELOCITY = 0.7;
  
  /** calculates number of cycles needed to intercept with the ball where a highly
   * valued position is marked for the intercept.
   * @param player : Player who wants to intercept
   * @param role : role of the player (for calculation of the highly-valued
   *               position)
   * @param world_state : WorldState object 
   * @param cycle : cycle for which the fastestTo data is looked up
   * @param turn_angle : Angle the player has to turn 
   * @param dist_back : Distance to interception point at which the player does
   *                    the turn by dashing instead of using the body turn
   *                    command
   * @return the number of cycles till intercept (not precisely exact)
   */
  public int calculateOptimalInterceptCycles(Player player, PlayerRole role, WorldState world_state, int cycle, double turn_angle, double dist_back) {
    // Uses the fastest-to data for the given cycle; if this player is not safely the fastest, it
    // falls back to the plain intercept count.
    FastestTo fastest_to = fastest_to_management_.getFastestTo(0, world_state, cycle);
    boolean fastest_to_safe = fastest_to.fastestTo(player.getAbstraction(),
        true, true, 0, 1);
    if (!fastest_to_safe) {
      System.out.println("Not fastest to safe");
      return calculateInterceptCycles(player, world_state.getBall(), turn_angle, dist_back);
    }
    
    int min_cycles_to_intercept = fastest_to.getMinInterceptCycles(false);
    // If no candidate scores above 0, the earliest intercept cycle is returned.
    int optimal_intercept_cycles = min_cycles_to_intercept;
    double optimal_position_value = 0.0;
    
    double dist_threshold = (player.isGoalie() ? parameters_.getMaxCatchDistance(player.getPlayerType())
                                              : parameters_.getMaxKickDistance(player.getPlayerType()));
    
    // The reach distance is shortened to 80 percent so that the chosen intercept positions keep
    // some margin.
    dist_threshold = 0.8*dist_threshold;
    
    Ball intercept_ball = dummy_ball_calc_intercept_;
    // Later intercept cycles are tried, up to 15 extra; a later one is taken only if the ball
    // still moves faster than 0.7, is inside the inner field, no enemy gets to it first, the
    // player can reach it in time, and it scores higher than any earlier one.
    for (int additional_cycles=0;
         additional_cycles < OPTIMAL_INTERCEPT_MAX_ADDITIONAL_CYCLES;
         additional_cycles++) {
      
      // intercept ball must be aktualized for every cycle
      world_state.getBall().writeInto(intercept_ball);
      intercept_ball.predict(parameters_, min_cycles_to_intercept + additional_cycles);
      
      // further conditions for a valid intercept position
      if((intercept_ball.getVelocity().getDistance() > OPTIMAL_INTERCEPT_MIN_BALL_VELOCITY)
          && FieldAreas.isWithinInnerField(intercept_ball.getPosition(), 1.0)) {
        // the intercept position is only valid if no enemy intercepts the ball before
        boolean fastest_to_alternative = fastest_to.noEnemyInterceptAfterAdditionalCycles(additional_cycles+OPTIMAL_INTERCEPT_CYCLES_BEFORE_ENEMY_INTERCEPT);
        // The search limit uses the largest extra cycles, so that late candidates are not cut off
        // as unreachable.
        boolean reachable = predictExactCyclesToPoint(player, intercept_ball.getPosition(),
             min_cycles_to_intercept+OPTIMAL_INTERCEPT_MAX_ADDITIONAL_CYCLES, turn_angle, dist_back, dist_threshold) <= min_cycles_to_intercept + additional_cycles;
        
        // compare value of position with other positions
        if (fastest_to_alternative && reachable) {
          double position_value = position_calculation_.getOffensivePositionCalculation().getOffensiveValueForInterceptPosition(
                                      intercept_ball.getPosition(), player, role, world_state, min_cycles_to_intercept+additional_cycles);
          if (position_value > optimal_position_value) {
            optimal_intercept_cycles = min_cycles_to_intercept + additional_cycles;
            optimal_position_value = position_value;
          }
        }
      }
    }
    
    return optimal_intercept_cycles;
  }
  
  
  /** standard function for predicting exact cycles to point
   * @param player : Player object
   * @param target : some point
   * @return exact number of cycles */
  public int predictExactCyclesToPoint(Player player, SafeVector2D target) {
    return predictExactCyclesToPoint(player, target, 50);
  }
  
  
  /** standard function for predicting exact cycles to point in specified amount of cycles
   * works for max_cycles < MAX_CYCLES, for real value of cycles use calculateInterceptCycles instead
   * @param player : Player object
   * @param target : some point
   * @param max_cycles : < MAX_CYCLES
   * @return exact number of cycles */
  public int predictExactCyclesToPoint(Player player, SafeVector2D target, int max_cycles) {
    return predictExactCyclesToPoint(player, target, max_cycles, 18.0, 3.0, 0.9*parameters_.getMaxKickDistance(player.getPlayerType()));
  }
  
  
  /** calculate the number of cycles needed to get to a certain point which is not further away
   * than dist_threshold
   * @param player : Player object
   * @param target : some point
   * @param max_cycles : predict for max. number of cycles
   * @param to_turn_angle : the angle a player has to turn before it dashes
   * @param run_back_distance : allow run backs only to points having a smaller distance than this values
   * @param dist_threshold : distance from target point at which the player can be regarded as reaching it
   * @return the number of cycles needed */
  public int predictExactCyclesToPoint(Player player, SafeVector2D target, int max_cycles, double to_turn_angle, double run_back_distance, double dist_threshold) {
    
    // Targets farther than 20.0 skip the simulation and use the rounded linear approximation, so
    // the result is not capped by max_cycles and is never Integer.MAX_VALUE on this path.
    if (player.getPosition().distance(target) > 20.0) {
      return Calculation.round(predictApproximateCyclesToPoint(player, target));
    }
    
    HeterogenousPlayerType player_type = player.getPlayerType();
    double decay = parameters_.getPlayerDecay(player_type);
    int cycles = 0;
    player.writeInto(dummy_player_);
    
    if (!player.valid() || !player.parametersSet()) {
       System.out.println("brake player " + player.getAbstraction() + " valid " +
          player.valid()+ " params set " + player.parametersSet() + " stamina amount " + player.getStaminaAmount() +
          " stamina effort " + player.getEffort() + " recovery " + player.getRecovery());
    }
      
    int tuning_factor = TUNING_FACTOR_LOW;
    final double MAX_DASHES_LOW = player_type.getPlayerSpeedMax() * TUNING_FACTOR_LOW;
    double max_dashes = MAX_DASHES_LOW;
    
    // calculate initial distance of player to target
    Vector2D.vector(target, dummy_player_.getPosition(), dummy_vector_);
    
    double distance = dummy_vector_.getDistance();
    
    // some constants to avoid method calls
    double dash_power_rate = parameters_.getDashPowerRate(player_type);
    double max_power = parameters_.getMaxpower();
    double min_power = parameters_.getMinpower();
    double max_moment = parameters_.getMaxmoment();
    double min_moment = parameters_.getMinmoment();
    double inertia_moment = parameters_.getInertiaMoment(player_type);
        
    // while distance to target is too large and still cycles to go on
    while(distance > dist_threshold && cycles < max_cycles) {
        
      total_runs_++;
         
      double actual_angle = dummy_player_.getBodyAngleToPoint(target);
      double supp_angle = Calculation.normalizeAngle(actual_angle + 180.0);
      
        // close to the target: check whether the target can be reached within one or two cycles
        if (dummy_player_.getAbstraction() > 0 && distance < 2.0*dummy_player_.getPlayerType().getRealPlayerSpeedMax()) {
          
          final double SAFETY_FACTOR = 0.90;
          
          dummy_player_.writeInto(dummy_side_dash_player_);
          // The container is cleared first so that a leftover legal command from an earlier call
          // is not taken as this call's result.
          dummy_container_.setIllegalCommand(0);
          exec_toplevel_.runToPositionClose(dummy_side_dash_player_, target, dist_threshold * SAFETY_FACTOR, dummy_container_);
          if (Command.isLegalCommand(dummy_container_.getMainCommand())) {
            dummy_side_dash_player_.simulate(dummy_container_.getMainCommand(), parameters_);
            dummy_side_dash_player_.actualize(parameters_);
            if (dummy_side_dash_player_.getPosition().distance(target) < dist_threshold * SAFETY_FACTOR) {
              cycles += 1;
              break;
            } else {
              dummy_container_.setIllegalCommand(0);
              exec_toplevel_.runToPositionClose(dummy_side_dash_player_, target, dist_threshold * SAFETY_FACTOR,
                  dummy_container_);
              if (Command.isLegalCommand(dummy_container_.getMainCommand())) {
                dummy_side_dash_player_.simulate(dummy_container_.getMainCommand(), parameters_);
                dummy_side_dash_player_.actualize(parameters_);

                if (dummy_side_dash_player_.getPosition().distance(target) < dist_threshold * SAFETY_FACTOR) {
                  // two cycles are counted because the player would brake
                  // and cannot save it to the target in this cycle
                  cycles += 2;
                  break;
                }
              }
            }
          }
        }
                 
        // Dashes straight when the target lies within to_turn_angle ahead, or behind when it is
        // closer than run_back_distance; otherwise the player turns this cycle.
        if (Math.abs(actual_angle) < to_turn_angle || (Math.abs(supp_angle) < to_turn_angle && distance < run_back_distance)) {
          dummy_dash_vector_.setPolarCoordinates(1.0, dummy_player_.getBodyFacingDirection());
          double dash_distance = dummy_vector_.scalarProduct(dummy_dash_vector_);
          SafeVector2D velocity = dummy_player_.getVelocity();
          dash_distance -= velocity.scalarProduct(dummy_dash_vector_);
                   
          // When the wanted distance exceeds max_dashes, the run is fast-forwarded: if a
          // full-power run of tuning_factor steps, carried by the decaying velocity, still ends
          // within to_turn_angle of the target, tuning_factor - 1 full-power dashes are simulated
          // at once without turning.
          if (dash_distance > max_dashes) {
            double angle = dummy_player_.getBodyFacingDirection();
            third_dash_vector_.setPolarCoordinates(max_dashes, angle);
            dummy_player_.getVelocity().writeInto(second_dash_vector_);
            // Turns the current velocity into the distance it still adds over tuning_factor
            // decaying cycles, for example with decay 0.4 and factor 4 it becomes 1 + 0.4 + 0.16 +
            // 0.064 = 1.624 times the velocity.
            second_dash_vector_.sumOfGeometricSequence(decay, tuning_factor);
            third_dash_vector_.add(second_dash_vector_);
            
            // third_dash_vector_ must be relative for angle comparison to be correct
            third_dash_vector_.add(dummy_player_.getPosition());
            // third_dash_vector_ now points from the predicted end position to the target, so its
            // angle can be compared with the body direction.
            Vector2D.vector(target, third_dash_vector_, third_dash_vector_);
            
            if (Math.abs(Calculation.normalizeAngle(third_dash_vector_.getAngle()-angle)) < to_turn_angle) {
              double dash_param = max_power;
              tuning_counter_ += tuning_factor-1;
              for (int i = 0; i < tuning_factor-1; i++) {
                double effort = dummy_player_.getEffort();
                double effective_dash = dash_power_rate * effort;
                double sim_distance = dash_param * effective_dash;
                second_dash_vector_.setPolarCoordinates(sim_distance, angle);
                ((Vector2D) dummy_player_.getVelocity()).add(second_dash_vector_);
                dummy_player_.actualize(parameters_);
              }
              cycles += tuning_factor-1;
            }
          }
          
          // The final dash is worked out from the dash_distance found before any fast-forward, so
          // after a fast-forward it may overshoot; min_power as the lower clamp also allows a
          // backward dash for run backs.
          double effort = dummy_player_.getEffort();
          double effective_dash = dash_power_rate * effort;
          double dash_param = dash_distance / effective_dash;
          dash_param = Math.min(dash_param, max_power);
          dash_param = Math.max(dash_param, min_power);
                       
          double sim_distance = dash_param * effective_dash;
          double angle = dummy_player_.getBodyFacingDirection();
          second_dash_vector_.setPolarCoordinates(sim_distance, angle);
          ((Vector2D) dummy_player_.getVelocity()).add(second_dash_vector_);
        }
        else {
          // The turn angle is measured from the state one cycle ahead, because the turn takes
          // effect after the current velocity has moved the player.
          dummy_player_.writeInto(second_dummy_player_);
          second_dummy_player_.actualize(parameters_);
          double angle = second_dummy_player_.getBodyAngleToPoint(target);
          
          // calculate turning angle depending on inertia
          double effective_turn = 1.0 + inertia_moment * dummy_player_.getVelocity().getDistance();
          double turn_param = angle * effective_turn;
          turn_param = Math.min(max_moment, turn_param);
          turn_param = Math.max(min_moment, turn_param);
          // A moment clamped to the server limits turns the body by less than angle; dividing by
          // effective_turn gives the angle actually turned, for example limit 180 and
          // effective_turn 2 turn at most 90 degrees.
          double turn_angle = turn_param / effective_turn;
          
          // turn player
          dummy_player_.setBodyFacingDirection(turn_angle + dummy_player_.getBodyFacingDirection());
        }
        
        cycles++;
        
        dummy_player_.actualize(parameters_);
        
        Vector2D.vector(target, dummy_player_.getPosition(), dummy_vector_);
        distance = dummy_vector_.getDistance();
        
    }
    
    // Running out of cycles is reported as Integer.MAX_VALUE, so callers comparing with <= treat
    // the target as unreachable; a target first reached exactly on cycle max_cycles is also
    // reported this way.
    if (cycles == max_cycles) {
      return Integer.MAX_VALUE;
    }
    
    return cycles;
  }
  
  
  
  
  //
  // private members
  //        
     
  private ServerParameters parameters_;
  private PositionCalculation position_calculation_;
  private FastestToManagement fastest_to_management_;
  private ExecToplevel exec_toplevel_;
      
  // pre-allocated dummy objects
  private Vector2D dummy_vector_ = new Vector2D(), dummy_dash_vector_ = new Vector2D(),
                           second_dash_vector_ = new Vector2D(), third_dash_vector_ = new Vector2D();
  private Player dummy_player_ = new Player(), second_dummy_player_ = new Player();
  private Ball dummy_ball_calc_intercept_ = new Ball();
  private Player dummy_player_calc_intercept_ = new Player(); 
  private Player dummy_side_dash_player_ = new Player();
  private PlayerCommandContainer dummy_container_ = new PlayerCommandContainer();
  
  protected static final double MAX_FASTEST_DIST = 20.0;
  
  private static final int TUNING_FACTOR_LOW = 4;
  
  // counter for counting how often tuned calculation has actually been done 
  public int tuning_counter_ = 0, total_runs_ = 0;
  
}
