package valravio.system.lowlevel.execution;

import java.util.ArrayList;

import valravio.system.GameInfo;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.command.Kick;
import valravio.system.command.NewDash;
import valravio.system.lowlevel.DribbleC;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.model.CollisionModel;
import valravio.toolkit.log.ValraVioLogger;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.IntersectionPoints;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Dribble and ball-keeping behaviours. Scratch objects are reused fields, so one instance must not
 * run two calls at once, and a call's results live only until the next call.
 */
public class Dribble extends ExecHighlevel
{
	private static ValraVioLogger logger = ValraVioLogger.getLogger(Dribble.class);

	private static final double WAIT_WITH_BALL_ANGLE = 60;

	/**
	 * A run-to-target only becomes an intercept when the ball is less than this distance from the
	 * target.
	 */
	private static final double RUN_TO_TARGET_INTERCEPT_THRESHOLD = 5.0;
	
	private ServerParameters server_parameters_;
	
	private LowlevelCalc lowlevel_calc_;
		
	private DribbleC dribbleC_;
	
	// side (+1 / -1) to which the ball is moved around the body
	private int direction_ = 1;
	
	//! next setting the next ball and player positions
	private Vector2D pos_to_go_ = new Vector2D();
	private Player next_player_ = new Player();
	private Ball next_ball_ = new Ball();
	private ArrayList<Player> right_enemies_ = new ArrayList<Player>();
	private ArrayList<Player> near_enemies_ = new ArrayList<Player>();
	private ArrayList<Player> left_enemies_ = new ArrayList<Player>();

	private Vector2D dummy_vector_ = new Vector2D();
	private Vector2D dummy_vector2_ = new Vector2D();
	private Circle dummy_circle_ = new Circle(new Vector2D(0,0), 1.0);
	private Line dummy_line_ = new Line();
	private NewDash dash_helper_ = new NewDash(0,0);
	private NewDash dash_saved_ = new NewDash(0,0);
	private Kick kick_saved_ = new Kick(0,0);
	private Ball dummy_ball_ = new Ball();
	private Player dummy_player_ = new Player();
	private Player dummy_player_2_ = new Player();
	
	private PlayerCommandContainer dummy_container = new PlayerCommandContainer();
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage)
	{
		super.init(single_instance_storage);
		server_parameters_ = single_instance_storage.getServerParameters();
		lowlevel_calc_ = single_instance_storage.getLowlevelCalc();
		dribbleC_ = single_instance_storage.getDribble();
	}
	
	/*
	 * dashes (or kicks the ball ahead) sidewards past the nearest enemy in front of us,
	 * preferring positions closer to the enemy goal
	 */
	public boolean dribbleSidewards(Player player, Ball _ball, Player[] enemies, PlayerCommandContainer container)
	{
		// Every candidate direction is dashed at full power, so only the direction differs between
		// candidates.
		dash_helper_.setPower(server_parameters_.getMaxDashPower());
		boolean found = false;
		boolean kick = false;
		double max_enemy_angle = 0;
		double min_dist_to_pos_to_go = Double.MAX_VALUE;
		double dist;
		double angle;
		double min_dist2player = Double.MAX_VALUE;
		Player found_enemy = null;
		// Picks the nearest enemy within 30 degrees either side of our body direction. Enemies
		// further off to the side are ignored even when closer.
		for (Player cur_enemy : enemies)
		{
			angle = player.getBodyAngleToPoint(cur_enemy.getPosition());
			dist = player.getPosition().distance(cur_enemy.getPosition());
			if (min_dist2player > dist && Math.abs(angle) < 30)
			{
				min_dist2player = dist;
				found_enemy = cur_enemy;
			}
		}

		if (found_enemy == null)
			return false;
		
		// Reach beyond which the enemy is not a threat this cycle: twice our kick range plus the
		// enemy's kick range plus one cycle of its top speed.
		double eval_dist = 2*server_parameters_.getMaxKickDistance(player.getPlayerType());
		eval_dist += server_parameters_.getMaxKickDistance(found_enemy.getPlayerType());
		eval_dist += server_parameters_.getPlayerSpeedMax(found_enemy.getPlayerType());
		if (min_dist2player > eval_dist)
			return false;
				
		double enemy_angle = found_enemy.getBodyAngleToPoint(player.getPosition());
		// Turns the enemy's body angle to us into how far we are from its facing line. 0 means it
		// faces us head on and 180 means we are behind it.
		enemy_angle = Math.abs(Calculation.normalizeAngle(-180 - enemy_angle));
				
		for (double cur_ang : NewDash.DASH_ANGLES)
		{
			dash_helper_.setDirection(cur_ang);
			player.writeInto(next_player_);
			_ball.writeInto(next_ball_);
			next_player_.simulate(dash_helper_, server_parameters_);
			next_player_.actualize(server_parameters_);
			next_ball_.actualize(server_parameters_);
			// Dash directions in which the player would run into the ball are skipped.
			if (!CollisionModel.doOverlap(next_player_, next_ball_, server_parameters_))
			{
				boolean must_kick = false;
				// If the dash would leave the ball out of reach or outside the area, the ball must
				// be kicked along instead. The player is then simulated one step further, so the
				// kick has to reach where the player will be a cycle later.
				if (!FieldAreas.isWithin(next_ball_.getPosition(), 14) || !next_player_.canKick(next_ball_, server_parameters_))
				{
					player.writeInto(next_player_);
					next_player_.actualize(server_parameters_);
					next_player_.simulate(dash_helper_, server_parameters_);
					next_player_.actualize(server_parameters_);				
					must_kick = true;
				}

				enemy_angle = found_enemy.getBodyAngleToPoint(next_player_.getPosition());
				enemy_angle = Math.abs(Calculation.normalizeAngle(-180 - enemy_angle));
				if (enemy_angle > max_enemy_angle)
				{
					// Among directions that beat the best enemy angle so far, the one ending
					// closer to the enemy goal is preferred. Both bests move together, so a later
					// candidate must improve both of them.
					dist = next_player_.getPosition().distance(FieldLocations.getEnemyGoal());
					if (dist < min_dist_to_pos_to_go)
					{						
						if (must_kick)
						{
							double kick_dist = 0;
							double dir = _ball.getPosition().angleToDestination(next_player_.getPosition());
							// The 100 units only make a long line from the ball towards the
							// player's future position. It is then cut with the player's kick
							// circle.
							dummy_vector_.setPolarCoordinates(100.0d, dir);
							dummy_vector_.add(_ball.getPosition());
							dummy_line_.reconfigure(_ball.getPosition(), dummy_vector_);
							
							dummy_circle_.reconfigure(next_player_.getPosition(), server_parameters_.getMaxKickDistance(player.getPlayerType()));
							IntersectionPoints points = dummy_circle_.intersectLine(dummy_line_);
							if (points.getIntersectionPointsCount() == 2)
							{
								points.writeIntersectionPointInto(0, dummy_vector_);								
								points.writeIntersectionPointInto(1, dummy_vector2_);
								double angle_diff1 = _ball.getPosition().angleToDestination(dummy_vector_);
								angle_diff1 = Math.abs(Calculation.normalizeAngle(angle_diff1 - dir));
								double angle_diff2 = _ball.getPosition().angleToDestination(dummy_vector2_);
								angle_diff2 = Math.abs(Calculation.normalizeAngle(angle_diff2 - dir));
								// Of the two intersections, the one lying in the kick direction
								// (angle diff about 0) gives the travel distance. If the line
								// misses the circle or neither point lies ahead, the direction is
								// dropped.
								if (angle_diff1 < 0.0001)
									kick_dist = _ball.getPosition().distance(dummy_vector_);
								else if (angle_diff2 < 0.0001)
									kick_dist = _ball.getPosition().distance(dummy_vector2_);
								else
									continue;
							}
							else
								continue;
							
							// The ball has to cover kick_dist over two cycles: v + v*decay =
							// kick_dist, so v = kick_dist/(1+decay). With decay 0.94 and kick_dist
							// 1.94, v = 1.0.
							dummy_vector_.setPolarCoordinates(kick_dist/(1+server_parameters_.getBallDecay()), dir);							
							// This writes a command into the caller's container even for
							// candidates that get rejected. The chosen kick is copied to
							// kick_saved_ and restored at the end.
							accelerateBallToCertainVelocity(player, _ball, dummy_vector_, container);
							_ball.writeInto(next_ball_);
							next_ball_.simulate(container.getMainCommand(), player, server_parameters_);
							// Two actualize steps match the two cycles in the velocity formula
							// above.
							next_ball_.actualize(server_parameters_);	
							next_ball_.actualize(server_parameters_);	
							// Type 6 is checked so that only an actual kick command is accepted.
							if (next_player_.canKick(next_ball_, server_parameters_) && container.getMainCommand().getType() == 6 
									&& FieldAreas.isWithin(next_ball_.getPosition(), 14))
							{
								found = true;
								kick = true;
								min_dist_to_pos_to_go = dist;
								max_enemy_angle = enemy_angle;
								container.getMainCommand().writeInto(kick_saved_);
							}
						}
						else
						{
							kick = false;
							min_dist_to_pos_to_go = dist;
							max_enemy_angle = enemy_angle;
							found = true;
							dash_helper_.writeInto(dash_saved_);
						}
					}
				}
			}
		}
		// Directions that turn us less than 5 degrees away from the enemy's facing are not worth
		// it. On false the container may still hold a rejected trial kick.
		if (found && max_enemy_angle > 5)
		{
			if (kick)
				kick_saved_.writeInto(container.getAndSetKick());
			else
				dash_saved_.writeInto(container.getAndSetNewDash());
			return true;
		}
		return false;
	}
	
	/*
	 * Helper method for saveBallFromNearestEnemy
	 * 
	 * @param angle - absolute direction the ball is kicked to
	 * @param distance - wanted distance of the ball to the body
	 * @param ball
	 * @param player
	 * @param enemy - the nearest enemy
	 * @return 0 in case the ball can't be saved from the enemy with this kick. Otherwise the score which assesses the
	 * enemy's nearness to the ball and the enemy's chance to tackle it
	 */
	private double getSaveBallScore(double angle, double distance, Ball ball, Player player, Player enemy)
	{
		// angle is absolute. kickBallCloseToBody expects a direction relative to the body.
		double direction = Calculation.normalizeAngle(angle - player.getBodyFacingDirection());
		// Uses dummy_container so that scoring a candidate never touches the caller's commands.
		kickBallCloseToBody(player, ball, distance, direction, dummy_container);

		//Know the ball in the next cycle
		ball.writeInto(dummy_ball_);
		dummy_ball_.simulate(dummy_container.getMainCommand(), player, server_parameters_);
		dummy_ball_.actualize(server_parameters_);

		//Check preconditions
		//The ball is kickable for the player
		if (!player.canKick(dummy_ball_, server_parameters_))
		{
			logger.info("Save ball: Can't kick ball at angle %.2f", angle);
			return 0;
		}
		//The ball is within the inner field with a small buffer
		if (!FieldAreas.isWithinInnerField(dummy_ball_.getPosition(), 0.5))
		{
			logger.info("Save ball: Ball near out or outside field at angle %.2f", angle);
			return 0;
		}
		//The enemy can't reach the ball
		if (enemy.canKick(dummy_ball_, server_parameters_))
		{
			logger.info("Save ball: Nearest enemy can kick at angle %.2f", angle);
			return 0;
		}

		//Rate tackling probability
		double tackle_score = enemy.getTackleFailProbability(dummy_ball_.getPosition(), server_parameters_);
		//Rate free space
		double distance_to_enemy = dummy_ball_.getPosition().distance(enemy.getPosition());
		// Free space counts only up to 2 units, so any distance of 2 or more gets the full
		// distance score.
		double distance_score = Calculation.normalize(Math.min(distance_to_enemy, 2), 2);

		//Calculate score
		return 0.5 * tackle_score + 0.5 * distance_score;
	}

	public boolean saveBallFromNearestEnemy(Player player, Ball ball, Player nearest_enemy, PlayerCommandContainer container)
	{		
		if(nearest_enemy == null || !nearest_enemy.valid())
		{
			logger.info("Save ball: No nearest enemy");
			return false;
		}

		//Read next cycle player model from memory
		Player player_next_cycle = dummy_player_;
		player.writeInto(player_next_cycle);
		player_next_cycle.actualize(server_parameters_);

		//Read next cycle nearest enemy model from memory
		Player nearest_enemy_next_cycle = dummy_player_2_;
		nearest_enemy.writeInto(nearest_enemy_next_cycle);
		nearest_enemy_next_cycle.actualize(server_parameters_);

		//Calculate a kick to each direction and rate it
		double distance = lowlevel_calc_.getOptimalKickDistance(player.getPlayerType());
		//Search best angle
		double best_angle = 0;
		double best_score = 0;
		// Tries eight absolute directions, 45 degrees apart. Ties keep the first one found, and a
		// best score of 0 means no direction passed.
		for (int angle_counter = 0; angle_counter < 360; angle_counter+=45)
		{
			double angle = Calculation.normalizeAngle(angle_counter);
			double score = getSaveBallScore(angle, distance, ball, player_next_cycle, nearest_enemy_next_cycle);
			if (score > best_score)
			{
				best_score = score;
				best_angle = angle;
			}
		}
		if (best_score == 0)
		{
			logger.info("Save ball: No safe position found");
			return false;
		}

		//Kick to best direction
		double direction = Calculation.normalizeAngle(best_angle - player.getBodyFacingDirection());
		// The kick itself is computed from the current player state, not the one-cycle-ahead copy
		// used for scoring.
		kickBallCloseToBody(player, ball, distance, direction, container);
		logger.info("Save ball: Kick ball to ange %.2f with score %.2f", best_angle, best_score);
		return true;
	}
	
	public void doDribbleDashA(Player player, Ball ball, PlayerCommandContainer container)
	{
		dashToPoint(player, dribbleC_.getDribblePos(), container);
	}
	
	public void getBallBetterToPlayerA(Player player, Ball ball, Player nearest_enemy, PlayerCommandContainer container)
	{
		if (!saveBallFromNearestEnemy(player, ball, nearest_enemy, container))
		{
			// Fallback that parks the ball just outside the minimum kick distance, on the side of
			// the body where the ball already is.
			double wanted_distance = server_parameters_.getMinKickDistance(player.getPlayerType()) + 0.05;
			double wanted_angle = player.getBodyAngleToPoint(ball.getPosition()) < 0 ? -90 : 90; 
			kickBallCloseToBody(player, ball, wanted_distance, wanted_angle, container);
		}
	}
	
	public void doDribbleKick(Player player, Ball ball, PlayerCommandContainer container)
	{
		Vector2D desired_vel = dribbleC_.getDesiredVelocity();
		// When both turning and kicking are flagged, the kick is done and the turn waits for a
		// later cycle.
		if (dribbleC_.mustTurn() && dribbleC_.mustKick())
		{
			accelerateBallToCertainVelocity(player, ball, desired_vel, container);
			return;
		}
		else if (dribbleC_.mustTurn())
		{
			double turn_angle = player.getPosition().angleToDestination(dribbleC_.getDirection());
			turnBodyTowardsPoint(player, turn_angle, 1, container);
		}
		else
		{
			accelerateBallToCertainVelocity(player, ball, desired_vel, container);
		}
	}
	
	public void waitWithBall(Player player, Ball ball, Player nearest_enemy, PlayerCommandContainer container)
	{
		// ENHANCEMENT: this could be implemented much smarter
		if (player.getPosition().distance(nearest_enemy.getPosition()) > 4)
			circulateBall(player, ball, container);
		else if (!saveBallFromNearestEnemy(player, ball, nearest_enemy, container))
			circulateBall(player, ball, container);
	}
	
	public void prepareForScoreGoal(Player player, Ball ball, Player nearest_enemy, PlayerCommandContainer container)
	{
		// If we can save the ball, stop here
		if (saveBallFromNearestEnemy(player, ball, nearest_enemy, container))
			return;
		
		// Else move the ball close to the body on the side of the nearest goal post
		SafeVector2D nearest_goal_post = FieldLocations.getNearestEnemyGoalpost(player.getPosition());
		double distance_to_ball = nearest_goal_post.distance(ball.getPosition());
		double distance_to_player = nearest_goal_post.distance(player.getPosition());
		
		// Check if this faces in the right direction
		if (distance_to_ball > distance_to_player)
		{
			double angle = player.getBodyAngleToPoint(nearest_goal_post);
			// Keeps 0.2 inside the kick range so the ball stays kickable after small errors.
			double distance = server_parameters_.getMaxKickDistance(player.getPlayerType()) - 0.2;	// Add buffer
			kickBallCloseToBody(player, ball, distance, angle, container);
		}
		else
		{
			// Head in the other direction
			double angle = Calculation.normalizeAngle(180 + player.getBodyAngleToPoint(nearest_goal_post));
			double distance = server_parameters_.getMaxKickDistance(player.getPlayerType()) - 0.2;	// Add buffer
			kickBallCloseToBody(player, ball, distance, angle, container);
		}
	}
	
	@Deprecated
	public void waitWithBall(Player player, Ball ball, boolean to_corner, ArrayList<Player> enemies, PlayerCommandContainer container)
	{
		reset(player, ball, to_corner);
		loadEnemies(player, ball, enemies);
		internWaitWithBall(player, ball, container);
		// 55 only tags the command with an intention ID.
		container.getMainCommand().setIntention(55);		
	}
	
	private void internWaitWithBall(Player player, Ball ball, PlayerCommandContainer container)
	{
		boolean should_turn = gotWrongBodyDir(player);
		// A turn is only done when the ball will still be kickable and in the area next cycle.
		// Otherwise the ball is stopped first.
		if(next_player_.canKick(next_ball_, server_parameters_) && should_turn && FieldAreas.isWithin(next_ball_.getPosition(), 14))
		{
			turnBodyTowardsPoint(player, pos_to_go_, 1, container);
		}
		else if(should_turn)
		{
			freezeBall(player, ball, container);
		}
		else if(near_enemies_.isEmpty())
		{
			circulateBall(player, ball, container);
		}
		else
		{
			secureBall(player, ball, container);
		}
	}
	
	private void secureBall(Player player, Ball ball, PlayerCommandContainer container)
	{
		// CHECK a defender in front?
		Player nearest_enemy = null;
		double min_distance = Double.MAX_VALUE;
		for (Player enemy : near_enemies_)
		{
			if (min_distance > player.getPosition().distance(enemy.getPosition()))
			{
				min_distance = player.getPosition().distance(enemy.getPosition());
				nearest_enemy = enemy;
			}
		}
		if (nearest_enemy != null)
		{
			//We have a close enemy -> Move the ball so that it is more out of reach
			double opt_dist = lowlevel_calc_.getOptimalKickDistance(player.getPlayerType());
			player.writeInto(dummy_player_);
			// getting the target angle away from the enemy
			double angle = Calculation.normalizeAngle(nearest_enemy.getPosition().angleToDestination(player.getPosition()) - player.getBodyFacingDirection());			
			// changing the side in case the ball already lies close to this position
			player.writeInto(dummy_player_);
			dummy_player_.actualize(server_parameters_);
			// If the ball already sits at the target (within 0.1 in distance and 4 degrees in
			// angle), the target is shifted 45 degrees and the side flips. This stops the same
			// kick from repeating.
			if (Math.abs(ball.getPosition().distance(dummy_player_.getPosition()) - opt_dist) < 0.1 && 
					Math.abs(Calculation.normalizeAngle(dummy_player_.getBodyAngleToPoint(ball.getPosition()) - angle)) < 4)
			{
				direction_ = -direction_;
				angle += direction_ * 45;
			}
		
			kickBallCloseToBody(player, ball, opt_dist, angle, container);
			ball.writeInto(dummy_ball_);
			dummy_ball_.simulate(container.getMainCommand(), player, server_parameters_);
			dummy_ball_.actualize(server_parameters_);
			// after the ball is secured again it must have less then half the max speed (to allow intercept and low speed losses) 
			if (dummy_ball_.getVelocity().getDistance() <  server_parameters_.getBallSpeedMax()/2 && FieldAreas.isWithin(dummy_ball_.getPosition(), 14))
				return;
			// A kick that leaves the ball too fast or outside the area is replaced by stopping the
			// ball.
			freezeBall(player, ball, container);
		}
	}
	
	private void circulateBall(Player player, Ball ball, PlayerCommandContainer container)
	{
		//First check where the ball would be next cycle
		Player player_next_cycle = dummy_player_;
		player.writeInto(player_next_cycle);
		player_next_cycle.actualize(server_parameters_);
		double angle_to_ball = player_next_cycle.getBodyAngleToPoint(ball.getPosition());
		double opt_dist = lowlevel_calc_.getOptimalKickDistance(player.getPlayerType());
		double kick_angle = 0;
		// if the ball is too near or too far, bring it to the optimal distance at its current angle
		if (Math.abs(player_next_cycle.getPosition().distance(ball.getPosition()) - opt_dist) > 0.1)
		{
			kick_angle = angle_to_ball;
			dummy_vector_.setPolarCoordinates(opt_dist, Calculation.normalizeAngle(kick_angle + player.getBodyFacingDirection()));
			dummy_vector_.add(player.getPosition());
		}
		// otherwise we move the ball further around the body at opt_dist
		else
		{
			// now calculate the position we want the ball to be at
			kick_angle = Calculation.normalizeAngle(angle_to_ball + direction_ * WAIT_WITH_BALL_ANGLE);
			dummy_vector_.setPolarCoordinates(opt_dist, Calculation.normalizeAngle(kick_angle + player.getBodyFacingDirection()));
			dummy_vector_.add(player.getPosition());
			
			// if that position is outside the area, circulate in the other direction
			if (!FieldAreas.isWithin(dummy_vector_, 14))
			{
				direction_ = -direction_;
				kick_angle = Calculation.normalizeAngle(angle_to_ball + direction_ * WAIT_WITH_BALL_ANGLE);
				dummy_vector_.setPolarCoordinates(opt_dist, Calculation.normalizeAngle(kick_angle + player.getBodyFacingDirection()));
				dummy_vector_.add(player.getPosition());		
			}
		}
		
		// CHECK nothing to the front?
		
		if (FieldAreas.isWithin(dummy_vector_, 14))
		{
			kickBallCloseToBody(player, ball, opt_dist, kick_angle, container);
		}
		else
		{
			freezeBall(player, ball, container);
		}
	}

	private boolean gotWrongBodyDir(Player player)
	{
		double diff = Math.abs(next_player_.getBodyAngleToPoint(pos_to_go_));
		// A body turned more than 18 degrees away from the target counts as wrong.
		return diff > 18.0;
	}

	private void loadEnemies(Player player, Ball ball, ArrayList<Player> enemies)
	{
		SafeVector2D pos = player.getPosition();
		for(Player enemy : enemies)
		{
			double distance = pos.distance(enemy.getPosition());
			// Enemies within 6 are sorted into lists: near below 4, and right or left when within
			// the distance-based sector around ±90 degrees. One enemy can be in more than one
			// list.
			if(distance <= 6)
			{
				double angle_to_body = player.getBodyAngleToPoint(enemy.getPosition());
				double max_angle = getAngleForDistance(distance);
				
				// sort the enemies into near ones and the ones to our right and left side
				if(distance < 4)
					near_enemies_.add(enemy);
				if(angle_to_body < 90 + max_angle && angle_to_body > 90 - max_angle)
					right_enemies_.add(enemy);
				if(angle_to_body > -90 - max_angle && angle_to_body < -90 + max_angle)
					left_enemies_.add(enemy);
			}
		}
	}

	private double getAngleForDistance(double distance)
	{
		// The 45 branch is never reached from loadEnemies, which only passes distances of 6 or
		// less.
		if(distance > 6)
			return 45;
		else if(distance > 3)
			return 60;
		return 75;
	}
		
	private void setBestDribbleDir(Player player, boolean to_corner)
	{
		FieldLocations.getEnemyGoal().writeInto(pos_to_go_);
		// ENHANCEMENT second dribble option: move to corner to be harder cutoffable
	}
	
	private void reset(Player player, Ball ball, boolean to_corner)
	{
		// The lists fill up with every loadEnemies call, so they must be cleared first.
		right_enemies_.clear();
		left_enemies_.clear();
		near_enemies_.clear();
		
		// ball and player as they will be in the next cycle
		ball.writeInto(next_ball_);
		next_ball_.actualize(server_parameters_);
		
		player.writeInto(next_player_);
		next_player_.actualize(server_parameters_);
		
		setBestDribbleDir(player, to_corner);
	}
	
	public void passToTarget(Player player, Ball ball, Player target_player, GameInfo gi, PlayerCommandContainer container, double x, double y)
	{
		Vector2D pass_target = new Vector2D(x, y);
		// Stops if no kick reaching speed 1.5 at the target can be produced.
		if(!kickBallToCertainSpeed(player, ball, pass_target, 1.5, container))
			return;
		
		// compare the cycles the ball needs to the target with the cycles the receiver needs; a
		// receiver who needs more would come too late, so the kick is discarded
		Ball help_ball = new Ball();
		ball.writeInto(help_ball);
		help_ball.simulate(container.getMainCommand(), player, server_parameters_);
		double ball_vel = help_ball.getVelocity().getDistance();
		double pass_distance = help_ball.getPosition().distance(pass_target);
		// Cycles until the ball covers pass_distance, starting at ball_vel and shrinking by ball
		// decay each cycle.
		double cycles = Calculation.cyclesOfGeometricSequence(ball_vel, server_parameters_.getBallDecay(), pass_distance);
		if(cycles < lowlevel_calc_.predictExactCyclesToPoint(target_player, 
				pass_target, 300, 18.0, 3.0, server_parameters_.getMaxKickDistance(target_player.getPlayerType())))
			container.setIllegalCommand(0);
	}
	
	public void runToTarget(Player player, Ball ball, boolean intercept, double x, double y, PlayerCommandContainer container)	
	{
		Vector2D target = new Vector2D(x, y);
		if(intercept && ball.getPosition().distance(target) < RUN_TO_TARGET_INTERCEPT_THRESHOLD)
			intercept(player, ball, container);
		else
			runToPosition(player, target, 18.0, 3.0, container);
	}	
}
