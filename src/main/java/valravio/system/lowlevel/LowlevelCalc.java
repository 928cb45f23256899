package valravio.system.lowlevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Offers several "opponent player" related methods.
 */
public class LowlevelCalc extends KickCalc implements SingleInstance {

	/**
	 * Degrees shaved off the blurred outer sectors so that the edge gaps are not overrated. The
	 * test mirrors this value.
	 */
	protected static final double ANGLE_BETWEEN_EPSILON = 4;

	/** server parameter needed to enable calculations */
	private ServerParameters parameters_;

	// reusable circular sectors for the results of getDirectionOfWidestAngles
	private CircularSector[] circular_sectors_ = new CircularSector[11+2];
	// array needed to compute getDirectionOfWidestAngle, sorted ascending
	private double[] player_array_ = new double[11+2];
	private Vector2D vec_helper_ = new Vector2D();
	/**
	 * Shared helper objects make these methods unsafe to call concurrently.
	 */
	private Circle cs_ = new Circle(SafeVector2D.ZERO, 1);

	/* specification on SingleInstance
	 * @see SingleInstance
	 * {@inheritDoc}
	 */
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		super.init(single_instance_storage);
		parameters_ = single_instance_storage.getServerParameters();
		for(int i=0; i<circular_sectors_.length; i++) {
			circular_sectors_[i] = new CircularSector(new SafeVector2D(0,0), 0, 10, 10);
		}
	}

	/** checks whether an angle is within an interval defined by two points and a start position.   */
	public boolean isBetween(double angle, SafeVector2D start_pos, SafeVector2D target1, SafeVector2D target2) {
		return isBetween(angle, start_pos.angleToDestination(target1), start_pos.angleToDestination(target2));
	}

	/** checks whether an angle is within an interval defined by two angles. */
	public boolean isBetween(double angle, double first_border_angle, double second_border_angle) {
		// Borders may arrive in either order, but no wrap across ±180 is handled.
		if(first_border_angle > second_border_angle) {
			double help = first_border_angle;
			first_border_angle = second_border_angle;
			second_border_angle = help;
		}
		return first_border_angle <= angle && angle <= second_border_angle;
	}

	/**
	 * Calculates the turn angle for the given player and turn parameter.
	 */
	public double turnAngle(double turn_parameter, Player player) {
		double player_velocity = player.getVelocity().getDistance();
		// Faster players turn less. With velocity 0, the full turn parameter is returned.
		return turn_parameter / (1.0 + (parameters_.getInertiaMoment(player.getPlayerType()) * player_velocity));
	}

	/** Gets the maximum turn angle the given player can turn with the next turn. */
	public double getMaxTurnAngle(Player player) {
		return turnAngle(parameters_.getMaxmoment(), player);
	}


	/** Checks whether there is an opponent player within the given distance of the given player. */
	public boolean hasEnemyWithinDitance(Player self, double radius, ArrayList<Player> enemies) {
		cs_.reconfigure(self.getPosition(), radius);

		for (Player enemy : enemies) {
			if (cs_.containsPoint(enemy.getPosition()))
				return true;
		}
		return false;
	}



	/** For the given position, we determine the widest angle for a dribbling / playing direction,
	 * that is free of opponents. */
	public void getDirectionOfWidestAngle(SafeVector2D pos, ArrayList<Player> enemies,
			SafeVector2D first_point, SafeVector2D second_point, double max_dist, CircularSector result) {
		getDirectionOfWidestAngle(pos, enemies, first_point, second_point, max_dist, result, false);
	}

	/** Like above, optionally keeping the left and right side as given. */
	public void getDirectionOfWidestAngle(SafeVector2D pos, ArrayList<Player> enemies,
			SafeVector2D first_point, SafeVector2D second_point, double max_dist, CircularSector result, boolean preserve_left_and_right_side) {
		// compute the widest angle and return it
		ArrayList<CircularSector> result_list = new ArrayList<CircularSector>();
		// Blur is always on here, and the widest sector ends up first after sorting.
		getDirectionOfWidestAngles(pos, enemies, first_point, second_point, max_dist, result_list, preserve_left_and_right_side, true);
		result_list.get(0).writeInto(result);
	}

	/** Fills result_list with the opponent free CircularSectors between first_point and second_point
	 * as seen from pos, sorted by their angle in descending order.
	 * With blur, the outer borders are adjusted by opponents next to the area. */
	public void getDirectionOfWidestAngles(SafeVector2D pos, ArrayList<Player> enemies,
			SafeVector2D first_point, SafeVector2D second_point,
			double max_dist, ArrayList<CircularSector> result_list, boolean preserve_left_and_right, boolean blur) {
		// (1) calculate to absolute direction from left to right going point in a clockwise fashion
		result_list.clear();
		double left_angle = pos.angleToDestination(first_point);
		double right_angle = pos.angleToDestination(second_point);
		double right_angle_between = Calculation.angleBetween(left_angle, right_angle);
		// Swapping the borders makes the area the smaller one, so the order of the points does not
		// matter. With preserve set, the clockwise span may exceed 180.
		if(right_angle_between > 180 && !preserve_left_and_right) {
			double help=left_angle;
			left_angle=right_angle;
			right_angle=help;
			right_angle_between = 360-right_angle_between;
		}

		// (2) put all opponents that are in the area into a list.
		double min_angle = Double.NEGATIVE_INFINITY;
		double max_angle = Double.POSITIVE_INFINITY;
		int i=1;
		// Slot 0 is reserved for the left border, so opponents fill from index 1 upward.
		player_array_[0] = Double.NEGATIVE_INFINITY;
		for(Player player: enemies) {
			Vector2D.vector(player.getPosition(), pos, vec_helper_);
			if(vec_helper_.getDistance() < max_dist) {
				double angle = vec_helper_.getAngle();
				// now create the angle between the left angle.
				// (right_angle_between - angle) might not be equal to an inverse explicit calculation of that with a normalizeAngle call.
				double angle_between = Calculation.angleBetween(left_angle, angle);
				// Maps the angle so that opponents just left of the area become negative, splitting
				// the outside at 180 or, for wider areas, midway between the borders.
				if(angle_between > (right_angle_between > 180 ? (right_angle_between + 360) / 2.0 : 180))
					angle_between -= 360;
				if(angle_between > 0 && angle_between < right_angle_between) {
					player_array_[i++] = angle_between;
				}else {
					// remember the nearest opponents left and right outside the area
					if(angle_between <= 0 && angle_between > min_angle)
						min_angle = angle_between;
					else if(angle_between >= right_angle_between && angle_between < max_angle)
						max_angle = angle_between;
				}
			}
		}

		int elements = i;
		for(; i<player_array_.length; i++) {
			// Unused slots get MAX_VALUE so that they sort to the end and leave the real angles in
			// the slots from 1 up to elements-1.
			player_array_[i] = Double.MAX_VALUE;
		}
		// Sorting also moves the NEGATIVE_INFINITY sentinel back into slot 0.
		Arrays.sort(player_array_);

		// (2) insert all angles in the order determined above to a list
		if (elements > 1) {
			// (3) order angles, calculate the direction vector of each angle and insert it to the result_list
			// - then we order the result_list

			if(blur) {
				// return worst case, which is the difference of min_angle to the next smallest angle right angle_between.
				if(Math.abs(min_angle) > player_array_[1]) { // if there is a small angle which is still positive and the minimum angle negative.
					player_array_[0] = -player_array_[1] + ANGLE_BETWEEN_EPSILON;
				}else {
					player_array_[0] = min_angle;
				}
				// if there was a max_angle exceptionally assigned, make this anyway worst and keep it that way
				double last_angle = player_array_[elements-1];
				double angle_to_border = Calculation.angleBetween(last_angle, right_angle_between);
				double angle_to_max;
				if(Double.isInfinite(max_angle)) {
					angle_to_max = Double.POSITIVE_INFINITY;
				}else {
					angle_to_max = Calculation.angleBetween(last_angle, max_angle);
				}
				// The right border sector stays open up to the outside opponent only when the
				// border gap exceeds half the way to it. Otherwise it is doubled minus the
				// epsilon.
				if(angle_to_border > angle_to_max / 2.0) {
					player_array_[elements] = max_angle;
				}else {
					player_array_[elements] = right_angle_between + (angle_to_border) - ANGLE_BETWEEN_EPSILON; // don't make it too worse
				}
			}else {
				// without blur the sectors start at 0 and end at right_angle_between
				player_array_[0] = 0;
				player_array_[elements] = right_angle_between;
			}
			elements++;
			// left angle is the angle (or "nothing") before itself
			double last_direction = player_array_[0];
			for(i=1; i<elements; i++) {
				CircularSector cs = circular_sectors_[i-1];
				// Never below 0.00001 degrees, so no sector collapses to zero width.
				double angle = (player_array_[i]) - last_direction;
				// normalize double value to have a minimum of 0.00001 (1/10 of an arc second)
				angle = Math.max(0.00001, angle);

				// Sector angles are relative to left_angle and converted back to absolute
				// directions here.
				double mid_direction = Calculation.normalizeAngle(left_angle + (last_direction + angle / 2.0) );
				// now reconfigure sector
				cs.reconfigure(pos, mid_direction, max_dist, angle);
				result_list.add(cs);
				// set new left angle
				last_direction = player_array_[i];
			}
			// now sort all sectors by their angles in descending order
			Collections.sort(result_list, new DescendingCircularSectorAngleComparator());
		} else {
			// With no opponent inside, the whole area becomes one sector centred between the
			// borders.
			double best_direction = right_angle_between / 2;
			double return_direction = Calculation.normalizeAngle(left_angle + best_direction);
			CircularSector result = circular_sectors_[0];
			result.reconfigure(pos, return_direction, max_dist, right_angle_between);
			result_list.add(result);
			return;
		}
	}

	/** Returns an ordered list of all CircularSectors by their angle in descending order that represent
	 * areas which are free of opponent players. */
	public void getDirectionOfWidestAngles(SafeVector2D pos, ArrayList<Player> enemies,
			SafeVector2D first_point, SafeVector2D second_point, double max_dist, ArrayList<CircularSector> result_list) {
		getDirectionOfWidestAngles(pos, enemies, first_point, second_point, max_dist, result_list, false, true);
	}


	/** Writes the widest opponent free sector around a point into result.
	 * @param pos the point to look from
	 * @param enemies the opponent players
	 * @param max_dist opponents at this distance or further are ignored
	 * @param preferd_direction direction used if there is no opponent
	 * @param result the sector to write the widest angle in absolute direction into */
	public void getDirectionOfWidestAngles360(SafeVector2D pos, ArrayList<Player> enemies,
			double max_dist, double preferd_direction, CircularSector result) {

		// here it is 360 degree beyond the effective range of ordinary angles.
		double right_angle_between = 360;

		// (2) put all opponents that are in the area into a list.
		int i=0;
		player_array_[0] = Double.NEGATIVE_INFINITY;
		for(Player player: enemies) {
			if(pos.distance(player.getPosition()) < max_dist) {
				double angle = pos.angleToDestination(player.getPosition());
				// Unlike the bounded variant, filling starts at slot 0 with absolute angles.
				player_array_[i++] = angle;
			}
		}

		int elements = i;
		for(; i<player_array_.length; i++) {
			player_array_[i] = Double.MAX_VALUE;
		}
		Arrays.sort(player_array_);

		if (elements > 1) {
			// left angle is the angle (or "nothing") before itself
			double last_direction = player_array_[0];
			double best_angle = preferd_direction;
			double max_angle_between = Double.NEGATIVE_INFINITY;
			// Appending the first angle again closes the circle, so the gap from the last opponent
			// back to the first is also checked.
			player_array_[elements++] = last_direction; // the last_direction is needed to compare last with first element.
			for(i=1; i<elements; i++) {
				double angle = Calculation.angleBetween(last_direction, player_array_[i]);
				// A special case when the previous angle is exactly 0, shifting the measurement by
				// 1 degree.
				if(last_direction == 0 && player_array_[i] < 0) {
					angle = Calculation.angleBetween(1, player_array_[i]) + 1;
				}

				double mid_direction = Calculation.normalizeAngle(last_direction + (angle / 2.0) );
				if(max_angle_between < angle) {
					max_angle_between = angle;
					best_angle = mid_direction;
				}
				// set new left angle
				last_direction = player_array_[i];
			}
			result.reconfigure(pos, best_angle, max_dist, max_angle_between);
		}else {
			// elements == 0 result implies preferd angle.
			double return_direction = preferd_direction;
			if(elements == 1) {
				// make direction to best side with angle towards opponent as its parameter.
				return_direction = Calculation.normalizeAngle(player_array_[0]+180);
			}
			result.reconfigure(pos, return_direction, max_dist, right_angle_between);
			return;
		}
	}



	/** This method writes a line from a given position to the own goal.
	 * If the position is located below/above a goalpost, the respective goalpost will be
	 * planned as destination point, else the middle of the own goal.
	 * @param origin origin of the line
	 * @param target_line result to write the line into
	 */
	public void getShortestLineToOwnGoal(SafeVector2D origin, Line target_line) {
		SafeVector2D destination = FieldLocations.getOwnGoal();
		SafeVector2D temp = FieldLocations.getRightOwnGoalpost();
		// A point above the right post or below the left post aims at that post. Otherwise it aims
		// at the goal centre.
		if (origin.getY() > temp.getY())
			destination = temp;
		temp = FieldLocations.getLeftOwnGoalpost();
		if (origin.getY() < temp.getY())
			destination = temp;
		destination.writeInto(vec_helper_);
		target_line.reconfigure(origin, vec_helper_);
	}

	/** Fills the given vector with the unit direction from the given position
	 * to the own goal. If the given position lies between the goalposts in y
	 * the direction will point to the middle, else to the nearer
	 * of the own goal posts. */
	public void getDirectionToOwnGoal(SafeVector2D origin, Vector2D target_vec) {
		SafeVector2D destination = FieldLocations.getOwnGoal();
		SafeVector2D temp = FieldLocations.getRightOwnGoalpost();
		if (origin.getY() > temp.getY())
			destination = temp;
		temp = FieldLocations.getLeftOwnGoalpost();
		if (origin.getY() < temp.getY())
			destination = temp;
		destination.writeInto(target_vec);
		target_vec.subtract(origin);
		// A point exactly at the destination would give a zero-length vector.
		target_vec.unitVector();
	}

	/** This method is to estimate how long does the player needs to kick off the ball if he is running to the ball
	 * (only classic fastest to ball)
	 * v   speed of the ball
	 * d   distance of the player position to its projection onto the ball trajectory
	 * a   distance of the ball to that projection
	 *
	 * ranking = v/a + d + a
	 *
	 * @param ws the world state
	 * @param abstraction the player to rank
	 * @return ranking
	 */
	public double getFastestToBallRanking(WorldState ws, int abstraction) {
		double ranking = 0;

		assert ws.getPlayer(abstraction).valid();
		assert ws.getBall().valid();

		// copy to assure range access
		Player player = new Player();
		Ball ball = new Ball();
		ws.getPlayer(abstraction).writeInto(player);
		ws.getBall().writeInto(ball);

		double ball_trajectory_target_x = ws.getBall().getPosition().getX() + ws.getBall().getVelocity().getX();
		double ball_trajectory_target_y = ws.getBall().getPosition().getY() + ws.getBall().getVelocity().getY();

		Line ball_trajectory = new Line(ws.getBall().getPosition(),new SafeVector2D(ball_trajectory_target_x, ball_trajectory_target_y));

		// projection of player onto the ball trajectory
		Vector2D I = new Vector2D();
		ball_trajectory.projectPointOnLine(player.getPosition(), I);
		double d = I.distance(player.getPosition());
		double a = I.distance(ball.getPosition());
		double v = ball.getVelocity().getDistance();

		// The ranking is infinite when the player projects exactly onto the ball position (a is
		// 0).
		ranking = ((v/a)+d+a);

		System.out.println("v/a :"+v/a);
		System.out.println("d   :"+d);
		System.out.println("a   :"+a);
		System.out.println("rank:"+ranking);

		return ranking;
	}



}
