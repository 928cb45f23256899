package valravio.system.tactics.position;

import java.util.Arrays;

import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;
import valravio.toolkit.math.VectorComparator;

/** Calculates the strategic positions of the defenders.
 * 
 * The defenders try to stay on a defense line behind the ball.
 * Seen from the own goal, the area between the outermost enemy (or ball)
 * positions is split into one sector per defender, and each defender
 * marks the enemy in his sector that is closest to the own goal.
 * 
 * The strategy-result is the set of most important positions for the defender.
 */

public class DefenderPositionCalculation {
	
	/** First defender has uniform number 2. */
	private static final int FIRST_DEFENDER_UNUM = 2;
	
	/** Distance kept inside the field when target positions are clipped. */
	private static final double STAY_IN_FIELD_DISTANCE = 1.5;
	
	/** Maximal angle to leave the direct marking to zonal marking position */
	private static final double ZONAL_MARKING_SHIFT_MAX_ANGLE = 30.0;
	
	/** Maximal distance the enemy can keep to the defender for him to move
	 * in zonal marking mode
	 */
	private static final double ZONAL_MARKING_MAX_ENEMY_DISTANCE = 20.0;
	
	/** Minimum distance between the defenders in strategic positions. */
	private static final double MIN_DISTANCE = 4.5;
	
	/** Tolerance for the sector check and the backward shift of the
	 * narrow marking position.
	 */
	private static final double EPSILON = 0.5;
	
	private int number_of_defenders_;
	private ServerParameters parameters_;
	private Vector2D left_;
	private Vector2D right_;
	private Vector2D[] sector_left_direction_;
	private Vector2D[] sector_right_direction_;
	/** Default direction a defender aims to be positioned at, no clipping, etc. */
	private Vector2D[] sector_default_direction_;
	/** Default position a defender aims to be positioned at, no clipping, etc. */
	private Vector2D[] sector_default_position_;
	/** Position a defender has to be positioned to follow the enemy directly. */
	private Vector2D[] man_marking_position_;
	/** Position a defender has to be positioned to follow the enemy withing
	 * certain bounds.
	 */
	private Vector2D[] zonal_marking_position_;
	/** Position a defender has to be positioned to follow the enemy as a
	 * block (most important when the enemy runs with the ball).
	 */
	private Vector2D[] narrow_marking_position_;
	/** The position a defender wants to be positioned (maybe the closest enemy
	 * is too far away and he has to stick with his default position this round)
	 */
	private Vector2D[] strategic_position_;
	
	/** The enemy closest to the own goal for each sector.
	 * If <code>null</code> the sector default position is used.
	 */
	private Player[] closest_enemy_;
	private double defense_line_;
	
	/** Construct a DefenderPositionCalculation.
	 * 
	 */
	public DefenderPositionCalculation(ServerParameters parameters,
			int number_of_defenders)
	{
		number_of_defenders_ = number_of_defenders;
		parameters_ = parameters;
		defense_line_ = 0;
		
		sector_left_direction_ = new Vector2D[number_of_defenders_];
		sector_right_direction_ = new Vector2D[number_of_defenders_];
		sector_default_direction_ = new Vector2D[number_of_defenders_];
		sector_default_position_ = new Vector2D[number_of_defenders_];
		man_marking_position_ = new Vector2D[number_of_defenders_];
		zonal_marking_position_ = new Vector2D[number_of_defenders_];
		narrow_marking_position_ = new Vector2D[number_of_defenders_];
		strategic_position_ = new Vector2D[number_of_defenders_];
		closest_enemy_ = new Player[number_of_defenders_];
		for(int i = 0; i < number_of_defenders_; i++){
			sector_left_direction_[i] = new Vector2D();
			sector_right_direction_[i] = new Vector2D();
			sector_default_direction_[i] = new Vector2D();
			sector_default_position_[i] = new Vector2D();
			man_marking_position_[i] = new Vector2D();
			zonal_marking_position_[i] = new Vector2D();
			narrow_marking_position_[i] = new Vector2D();
			strategic_position_[i] = new Vector2D();
		}
		left_ = new Vector2D();
		right_ = new Vector2D();
	}
	
	/** Gets the outermost position around a certain direction, seen
	 * from the own goal.
	 * 
	 * @param objects the objects containing the set of all valid objects
	 * @param orientation orientation the delta angle is calculatet from
	 * @return the position that has the minimal delta angle from orientation
	 * or null if no object is valid
	 */
	protected SafeVector2D getOutermostPosition(MovingObject[] objects,
		SafeVector2D orientation)
	{
		double min_angle = 180.0;
		SafeVector2D position = null;
		Vector2D direction = new Vector2D();	/* calculated direction between goal and object */
		for(int i = 0; i < objects.length; i++){
			if(objects[i].valid()){
				objects[i].getPosition().writeInto(direction);
				direction.subtract(FieldLocations.GOAL_OWN);
				//TODO: the DISTANCE IS CURRENLY NOT CONSIDERED!
				double angle = direction.calculateAngleBetween(orientation);
				if(angle < min_angle){
					min_angle = angle;
					position = objects[i].getPosition();
				}
			}
		}
		return position;
	}
	
	/** Gets the leftmost position (from the own perspective), ball included.
	 * 
	 * @param objects the objects containing the set of all valid objects
	 * @return the position that has the left most posisition relative to the team
	 * itself or null if no one has
	 */
	protected SafeVector2D getLeftMostPosition(MovingObject[] objects){
		return getOutermostPosition(objects, SafeVector2D.UP);
	}
	
	/** Gets the position that has the rightmost posisition relative to the team
	 * itself, ball included.
	 * 
	 * @param objects the objects containing the set of all valid objects
	 * @return the position that has the right most posisition relative to the team
	 * itself or null if none has
	 */
	protected SafeVector2D getRightMostPosition(MovingObject[] objects){
		return getOutermostPosition(objects, SafeVector2D.DOWN);
	}
	
	/**
	 * Gets the enemies and the ball as one array.
	 * 
	 * @param ball the objects containing the current information about the ball
	 * @param enemies the objects containing the current information about the enemies
	 * @return the enemies followed by the ball
	 */
	protected MovingObject[] getRelevantMovingObjects(Ball ball, Player[] enemies){
		int player_length = enemies.length;
		MovingObject[] objects = new MovingObject[player_length + 1];
		System.arraycopy(enemies, 0, objects, 0, player_length);
		objects[player_length] = ball;
		return objects;
	}
	
	/** Calculates one defender sector.
	 * The angle between <code>left</code> and <code>right</code> is divided into
	 * equally wide sectors, one per defender. The default directions are spread
	 * evenly from <code>left</code> to <code>right</code>.
	 * 
	 * The results are direction vectors from the own goal, not positions.
	 * 
	 * @param sector_left will be overridden with <code>left</code> rotated to the
	 * 		left border of this defender's sector
	 * @param sector_default_direction the vector where the default position direction
	 * 		(so the direction to the default position from the goal) will be written into 
	 * @param sector_right will be overridden with <code>left</code> rotated to the
	 * 		right border of this defender's sector
	 * @param left the directional vector from the own goal to the
	 * 		outermost position that has to be defended whereas left is from the perspective of the
	 * 		own_team. This vector will not be changed.
	 * @param right the directional vector from the own goal to the
	 * 		outermost position that has to be defended whereas right is from the perspective of the
	 * 		own_team. This vector will not be changed.
	 * @param defender_number the number of the defender starting from 0 going from left
	 * 		to right
	 */
	protected void calculateDefenderSector(Vector2D sector_left, Vector2D sector_default_direction,
			Vector2D sector_right, SafeVector2D left, SafeVector2D right, int defender_number)
	{
		left.writeInto(sector_left);
		left.writeInto(sector_default_direction);
		left.writeInto(sector_right);
		
		// Both widths use the whole angle from left to right. Sector borders split it into n
		// parts, while default directions split it into n-1 gaps so the first and last defaults
		// lie exactly on left and right. With 4 defenders and 60 degrees, sectors are 15 degrees
		// wide and the defaults sit at 0, 20, 40 and 60 degrees.
		double sector_width = left.calculateAngleBetween(right) / number_of_defenders_;
		// With a single defender this divides by zero; for a non-zero angle the result is
		// infinite.
		double default_position_angle = left.calculateAngleBetween(right) / (number_of_defenders_ - 1);
		
		// Rotation goes from left towards right in steps of the sector width, so defender_number 0
		// is the leftmost sector.
		sector_left.rotate(sector_width * defender_number);
		sector_default_direction.rotate(default_position_angle * defender_number);
		sector_right.rotate(sector_width * (defender_number + 1));
	}
	
	/** Gets the enemy within a given sector that is closest to the own goal.
	 *
	 * 
	 * @param left the directional vector pointing to the left border of the sector
	 * @param right the directional vector pointing to the right border of the sector
	 * @param enemies the enemies that have to be checked if they are within the sector
	 * @return the closest enemy within the sector or null if none was found (e.g. the sector is free)
	 */
	protected Player getClosestEnemyWithinSector(SafeVector2D left, SafeVector2D right, Player[] enemies){
		Player closest_enemy = null;
		double closest_distance = 0;
		Vector2D direction = new Vector2D();	/* calculated direction between goal and object */
		Vector2D enemy = new Vector2D();
		for(int i = 0; i < enemies.length; i++){
			if(enemies[i].valid()){
				enemies[i].getPosition().writeInto(direction);
				direction.subtract(FieldLocations.GOAL_OWN);
				// An enemy is inside when its angle to each border is no larger than the sector
				// width. This rejects enemies beyond either border while still working when the
				// angles have no sign.
				double angle_from_left = direction.calculateAngleBetween(left); 
				double angle_from_right = direction.calculateAngleBetween(right);
				double sector_width = left.calculateAngleBetween(right);
				SafeVector2D enemy_position = enemies[i].getPosition();
				// EPSILON, in degrees here, lets an enemy lying exactly on a shared border count
				// for both neighbouring sectors, so it may be marked twice.
				if(angle_from_left < sector_width + EPSILON
					&& angle_from_right < sector_width + EPSILON)
				{
					enemy_position.writeInto(enemy);
					enemy.subtract(FieldLocations.GOAL_OWN);
					double current_distance = enemy.getDistance();
					// The first enemy found is accepted without comparison, which is why
					// closest_distance can start at 0.
					if(closest_enemy == null || current_distance < closest_distance){
						closest_enemy = enemies[i];
						closest_distance = current_distance;
					}
				}
			}
		}
		return closest_enemy;
	}
	
	/** Finds the position on the defense line between <code>first</code>
	 * and <code>second</code> so the X coordinate is the same as for
	 * <code>defense_line</code>.
	 * 
	 * @param first first point
	 * @param second second point
	 * @param defense_line x-coordinate of defense_line
	 * @return a position on the defense line between <code>first</code>
	 * and <code>second</code>.
	 */
	protected Vector2D getPositionOnDefenseLineBetween(SafeVector2D first, SafeVector2D second,
		double defense_line)
	{
		// The x-distance to the line is stretched by 1/cos of the segment's angle to the x axis. A
		// vertical segment gives cos 0 = 1, and a segment at 60 degrees doubles the distance along
		// it. A segment close to vertical in y (90 degrees) makes the distance blow up.
		assert(first.getX() <= defense_line);
		assert(second.getX() >= defense_line);
		Vector2D direction = new Vector2D(second);
		direction.subtract(first);
		// A zero-length segment (first equals second) has no direction to normalise.
		direction.unitVector();
		double defense_to_first_distance = Math.abs(first.getX() - defense_line);
		double distance = defense_to_first_distance
			/ Calculation.cos(direction.calculateAngleBetween(SafeVector2D.RIGHT));
		direction.multiply(distance);
		direction.add(first);
		return direction;
	}
	
	/** Calculates the sideways shift from the man marking position to the
	 * zonal marking position.
	 *
	 * @param ball information about the ball
	 * @param enemy information about the marked enemy
	 * @param man_marking_position the man marking position of the defender
	 * @return the shift the zonal marking position will be shifted
	 */
	protected Vector2D getZonalMarkingShift(Ball ball, Player enemy, SafeVector2D man_marking_position){
		double distance_ball_to_enemy = ball.getPosition().distance(enemy.getPosition());
		double distance_player_to_enemy = man_marking_position.distance(enemy.getPosition());
		/* Just the ratio of the maximal accelerations counts (so friction effects are ignored). */
		double max_leave_distance = distance_ball_to_enemy / parameters_.getBallAccelMax()
			* parameters_.getPlayerAccelMax();
		
		/* no shift if the enemy is too far away */
		if(distance_player_to_enemy < ZONAL_MARKING_MAX_ENEMY_DISTANCE){
			Vector2D direction_to_ball = new Vector2D(man_marking_position);
			direction_to_ball.subtract(ball.getPosition());
			Vector2D direction_to_enemy = new Vector2D(man_marking_position);
			direction_to_enemy.subtract(enemy.getPosition());
			/* shift vertically, the direction depends on which side of the ball
			 * the man marking position lies
			 */
			Vector2D shift = new Vector2D(man_marking_position.getY() > ball.getPosition().getY() ?
					Vector2D.UP : Vector2D.DOWN);
			/* larger angle: bigger shift */
			double angle = ZONAL_MARKING_SHIFT_MAX_ANGLE;
			/* the angle is only defined if both directions are non-zero */
			if(!direction_to_ball.isZero() && !direction_to_enemy.isZero()){
				angle = direction_to_ball.calculateAngleBetween(direction_to_enemy);
			}
			
			// The shift is capped at max_leave_distance * sin(30 degrees), which is half the leave
			// distance.
			shift.multiply(max_leave_distance * Calculation.sin(
					angle > ZONAL_MARKING_SHIFT_MAX_ANGLE ? ZONAL_MARKING_SHIFT_MAX_ANGLE : angle));
			assert(shift.isValid());
			return shift;
		}else{
			return new Vector2D();
		}
	}
	
	/**
	 * Translates the uderlying player constants (generated uniform number)
	 * to the equivalent defender array index.
	 * @param abstraction the equivalent to getConstant returns when you ask for a constant's defender
	 * @return the array index to access the equivalent defender
	 */
	protected int getDefenderIndex(int abstraction){
		// Uniform numbers 2 through 1 + number_of_defenders map to indices 0 through n-1. Uniform
		// 2 gives index 0.
		int defender = abstraction - FIRST_DEFENDER_UNUM;
		assert(defender >= 0);
		assert(defender < number_of_defenders_);
		return defender;
	}

	/**
	 * Function to check and fit the result into the field
	 * @param target where result will be written
	 * @param position the position which is maybe out of FIELD
	 */
	protected void setTargetPosition(Vector2D target, SafeVector2D position){
		assert(position.isValid());
		target.setX(position.getX());
		target.setY(position.getY());
		/* positions outside the field are moved back inside */
		if(target.getX() > 52.5){
			target.setX(51.0);
		}
		if(target.getX() < -52.5){
			target.setX(-51.0);
		}
		if(target.getY() > 34.0){
			target.setY(32.5);
		}
		if(target.getY() < -34.0){
			target.setY(-32.5);
		}
		assert(Math.abs(target.getX()) < 53.0);
		assert(Math.abs(target.getY()) < 34.5);
	}
	
	/** Calculates the defense line, so an invisible line any player (or defender) of our team tries
	 * to be behind.
	 * 
	 * @param ball information about the ball
	 * @param enemies information about the enemies
	 * @return the current defense line
	 */
	protected double calculateDefenseLine(Ball ball, Player[] enemies){
		double ball_x = ball.getPosition().getX();
		if(ball_x < -36.5){
			return ball_x;
		}else{
			// Linear mapping from ball x in the range -36.5 to 52.5 onto a line in the range -36.5
			// to 0. A ball at 8 gives (44.5/89)*36.5 - 36.5 = -18.25. Behind -36.5 the line
			// follows the ball itself.
			return (ball_x + 36.5) / 89 * 36.5
				- 36.5;
		}
	}
	
	protected Vector2D[] getDefenseSector(int abstraction){
		Vector2D[] sector = new Vector2D[3];
		int defender_index = getDefenderIndex(abstraction);
		// The array holds references to the live vectors, so they change on the next
		// calculatePositions call.
		sector[0] = sector_left_direction_[defender_index];
		sector[1] = sector_default_direction_[defender_index];
		sector[2] = sector_right_direction_[defender_index];
		return sector;
	}
	
	protected Player getEnemy(int abstraction){
		return closest_enemy_[getDefenderIndex(abstraction)];
	}
	
	protected Vector2D getSectorDefaultPosition(int abstraction){
		return sector_default_position_[getDefenderIndex(abstraction)];
	}
	
	
	/** Calculate the needed information for a single defender.
	 * Gets its sector and the in-sector enemy and derives the
	 * marking positions and the strategic position from them.
	 * 
	 * @param ball information about the ball
	 * @param enemies information about the enemies
	 * @param defender_index the index of the defender for this call
	 * (no player enum used here, so the defender index is the 0-index) 
	 */
	protected void calculatePositionForDefender(Ball ball, Player[] enemies, int defender_index){
		calculateDefenderSector(sector_left_direction_[defender_index],
			sector_default_direction_[defender_index], sector_right_direction_[defender_index],
			left_, right_, defender_index);
		closest_enemy_[defender_index] = getClosestEnemyWithinSector(
			sector_left_direction_[defender_index],
			sector_right_direction_[defender_index],
			enemies);
		
		/* default position: where the default direction meets the defense line */
		double defense_to_goal_distance = Math.abs(FieldLocations.GOAL_OWN.getX() - defense_line_);
		// Same 1/cos stretch as getPositionOnDefenseLineBetween: the length along the default
		// direction needed to reach the defense line x.
		double distance = defense_to_goal_distance / Calculation.cos(sector_default_direction_[defender_index]
			.calculateAngleBetween(SafeVector2D.RIGHT));
		sector_default_direction_[defender_index].writeInto(sector_default_position_[defender_index]);
		sector_default_position_[defender_index].unitVector();
		sector_default_position_[defender_index].multiply(distance);
		sector_default_position_[defender_index].add(FieldLocations.GOAL_OWN);
		
		assert(sector_default_position_[defender_index].isValid());

		if(closest_enemy_[defender_index] == null){
			sector_default_position_[defender_index].writeInto(man_marking_position_[defender_index]);
			sector_default_position_[defender_index].writeInto(zonal_marking_position_[defender_index]);
			sector_default_position_[defender_index].writeInto(narrow_marking_position_[defender_index]);
			sector_default_position_[defender_index].writeInto(strategic_position_[defender_index]);
		}else{
			SafeVector2D enemy_position = closest_enemy_[defender_index].getPosition();
			// For an enemy ahead of the line, the defender stands between the goal and the enemy.
			// The goal point moves to the nearer post once the ball is more than about 7 m off
			// centre.
			if(enemy_position.getX() > defense_line_){
				/* get enemy position on defence line */
				SafeVector2D goal;
				if(Math.abs(ball.getPosition().getY()) < 7.01){
					goal = FieldLocations.GOAL_OWN;
				}else{
					goal = ball.getPosition().getY() < 0 ? FieldLocations.GOAL_OWN_LEFT_POST
						: FieldLocations.GOAL_OWN_RIGHT_POST;
				}
				// This replaces the preallocated vector with a new one; man_marking_position_ is
				// not reused here.
				man_marking_position_[defender_index] = getPositionOnDefenseLineBetween(goal,
					enemy_position, defense_line_);
			}else{
				// For an enemy already behind the line, the defender stands on the line between
				// that enemy and the ball. The assert in getPositionOnDefenseLineBetween expects
				// the ball to be at or beyond the line.
				man_marking_position_[defender_index] = getPositionOnDefenseLineBetween(enemy_position, ball.getPosition(),
					defense_line_);
			}
			
			/* zonal marking: the man marking position shifted sideways */
			man_marking_position_[defender_index].writeInto(zonal_marking_position_[defender_index]);

			zonal_marking_position_[defender_index].add(getZonalMarkingShift(ball, closest_enemy_[defender_index],
					man_marking_position_[defender_index]));
			
			// Narrow marking stands EPSILON metres goal-side of the enemy.
			enemy_position.writeInto(narrow_marking_position_[defender_index]);
			narrow_marking_position_[defender_index].setX(
				narrow_marking_position_[defender_index].getX() - EPSILON);
			

			assert(man_marking_position_[defender_index].isValid());
			assert(zonal_marking_position_[defender_index].isValid());
			assert(narrow_marking_position_[defender_index].isValid());
			/* close to the own goal the enemy is marked narrowly */
			if(defense_line_ < -37 && enemy_position.getX() < -37.0
				&& Math.abs(enemy_position.getY()) < 20.0)
			{
				narrow_marking_position_[defender_index].writeInto(strategic_position_[defender_index]);
			}else{
				zonal_marking_position_[defender_index].writeInto(strategic_position_[defender_index]);
			}
		}
	}
	
	/** Sorts the strategic positions by their y coordinate and spreads them
	 * evenly, at least MIN_DISTANCE apart.
	 */
	protected void rearangeStrategicPositionsForEqualDistance(){
		// Sorting reorders the array elements themselves, so index i no longer corresponds to
		// defender i. strategicPosition then returns positions ordered by y.
		Arrays.sort(strategic_position_, new VectorComparator(VectorComparator.CompareModes.Y_COORDINATES));
		// The range is the Euclidean distance between the ends, not the y difference, yet it is
		// used to space positions along y.
		double range = strategic_position_[0].distance(strategic_position_[number_of_defenders_ - 1]);
		double distance = range / (number_of_defenders_ - 1);
		if(distance < MIN_DISTANCE){
			// If the positions are too close, both ends are pushed out by half the shortfall. For
			// 4 defenders with a range of 6, the span is 3*4.5-6 = 7.5, so each end moves 3.75.
			double span = (number_of_defenders_ - 1) * MIN_DISTANCE - range;
			distance = MIN_DISTANCE;
			strategic_position_[0].setY(strategic_position_[0].getY() - span / 2);
			strategic_position_[number_of_defenders_ - 1].setY(
				strategic_position_[number_of_defenders_ - 1].getY() + span / 2);
		}
		for(int i = 1; i < number_of_defenders_ - 1; i++){

			strategic_position_[i].setY(strategic_position_[0].getY() + distance * i);
		}
	}
	
	public void calculatePositions(Ball ball, Player[] enemies){
		assert(ball != null);
		assert(enemies != null);
		defense_line_ = calculateDefenseLine(ball, enemies);

		MovingObject[] relevant_objects = getRelevantMovingObjects(ball, enemies);
		
		// These are null when no enemy and no ball is valid, and writeInto below requires both to
		// be present.
		SafeVector2D left_position = getLeftMostPosition(relevant_objects);
		SafeVector2D right_position = getRightMostPosition(relevant_objects);
		if(left_position == null || right_position == null){
			/* nothing valid to defend against: keep the previous positions */
			return;
		}
		
		/* in left_ and right_ the direction from goal to line-end (left and right)
		 * so the infomation can be used from calculateDefenderSector
		 */
		left_position.writeInto(left_);
		left_.subtract(FieldLocations.GOAL_OWN);
		right_position.writeInto(right_);
		right_.subtract(FieldLocations.GOAL_OWN);

		
		/* start calculating position for each defender */
		for(int i = 0; i < number_of_defenders_; i++){
			calculatePositionForDefender(ball, enemies, i);
		}
		rearangeStrategicPositionsForEqualDistance();
	}
	
	public void strategicPosition(Vector2D target, int abstraction){
		setTargetPosition(target, strategic_position_[getDefenderIndex(abstraction)]);
	}
}
