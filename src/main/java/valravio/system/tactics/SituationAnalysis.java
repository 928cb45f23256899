/*
 * Judges the game situation from a WorldState: a weighted situation value that sorts play into
 * defensive or offensive, summed threat values of enemies, the own defense line, and offside lines
 * and checks. init must run before the instance methods, which need the server parameters and the
 * fastest-to management. The threat and offside helpers are static and use only their arguments
 * and field locations.
 */
package valravio.system.tactics;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class SituationAnalysis implements SingleInstance {
	public final static double THREAT_MAX = 2.0;
	
	private static final double DEFENSIVE_THRESHOLD = 0.5;

	// Weights for the situation value.
	private static final double OWN_TEAM_HAS_BALL_WEIGHT = 0.0;
	/**
	 * With these weights only the fastest-to-ball flag counts, so the situation value is 1.0 or
	 * 0.0 and isDefensive holds exactly when the own team is not fastest to the ball.
	 */
	private static final double OWN_TEAM_FASTEST_TO_BALL_WEIGHT = 1.0;
	private static final double OWN_THREAT_VALUE_WEIGHT = 0.0;
	private static final double ENEMY_THREAT_VALUE_WEIGHT = 0.0;

	// Default threat value if the player is not valid.
	private static final double THREAT_DEFAULT = 0.4;
	
	// Minimal threat value of a dangerous situation.
	private static final double THREAT_DANGEROUS_THRESHOLD = 4.4;

	private static final double THREAT_DISTANCE_TO_GOAL_WEIGHT = -1.0;
	private static final double THREAT_DISTANCE_TO_BALL_WEIGHT = -0.5;	
	private static final double THREAT_GOAL_ANGLE_WEIGHT = 0.5;
	
	/**
	 * Floors the ball distance so its -0.5 power never exceeds 1, and a zero distance cannot blow
	 * the value up.
	 */
	private static final double MIN_DISTANCE_TO_BALL = 1.0;	
	
	private ServerParameters server_parameters_;
	private FastestToManagement fastest_to_management_;
	
	@Override
	public void init(SingleInstanceStorage single_instance_storage) {
		server_parameters_ = single_instance_storage.getServerParameters();
		fastest_to_management_ = single_instance_storage.getFastestToManagement();
	}

	public boolean isDefensive(WorldState ws, int cycle) {
		return getSituationValue(ws, cycle) < DEFENSIVE_THRESHOLD;
	}
	
	public boolean isOffensive(WorldState ws, int cycle) {
		return !isDefensive(ws, cycle);
	}
	
	public boolean isDangerous(WorldState ws) {
		return (getThreatValue(ws.getBall(), ws.getEnemyPlayers()) > THREAT_DANGEROUS_THRESHOLD);
	}
	
	public double getSituationValue(WorldState ws, int cycle) {
		double own_team_has_ball = oneOfPlayersHasBall(ws.getOwnPlayers(), ws.getBall()) ? 1.0 : 0.0;
		double own_team_fastest_to_ball = ownTeamFastestToBall(ws, cycle) ? 1.0 : 0.0;
		// Own threat value is not calculated.
		double own_threat_value = 0.0;
		double enemy_threat_value = getThreatValue(ws.getBall(), ws.getEnemyPlayers());
		
		// The ball-possession and enemy-threat terms are still computed each call even though
		// their weights are zero.
		double situation_value =
			  own_team_has_ball * OWN_TEAM_HAS_BALL_WEIGHT
			+ own_team_fastest_to_ball * OWN_TEAM_FASTEST_TO_BALL_WEIGHT
			+ own_threat_value * OWN_THREAT_VALUE_WEIGHT
			+ enemy_threat_value * ENEMY_THREAT_VALUE_WEIGHT;
		
		return situation_value;
	}
	
	private boolean ownTeamFastestToBall(WorldState ws, int cycle) {
		return fastest_to_management_.getFastestTo(ws.getBall().getAbstraction(), ws, cycle).fastestTeam(true); 
	}
	
	/**
	 * An invalid player counts as THREAT_DEFAULT instead of being skipped, so unseen enemies still
	 * add to the sum.
	 */
	public static double getThreatValueForPlayer(Ball ball, Player player) {
		assert(ball.valid());
		
		if (!player.valid()) {
			return THREAT_DEFAULT;
		}
		
		double distance_to_ball = Math.max(SituationAnalysis.MIN_DISTANCE_TO_BALL, player.getPosition().distance(ball.getPosition()));
		return getThreatValueForPoint(player.getPosition(), distance_to_ball, player.isOwn());
	}
	
	/**
	 * Threat is distance_to_goal^-1 * distance_to_ball^-0.5 * goal_angle^0.5, capped at
	 * THREAT_MAX. An own player is measured against the enemy goal and an enemy against the own
	 * goal. Example: goal distance 10, ball distance 4 and a goal angle of 0.25 (in the units
	 * calculateAngleBetween returns) give 0.1 * 0.5 * 0.5 = 0.025. A point at zero goal distance
	 * yields infinity, which the cap turns into 2.0.
	 */
	public static double getThreatValueForPoint(SafeVector2D point, double distance_to_ball, boolean own) {
		double distance_to_goal = point.distance(own ? FieldLocations.GOAL_ENEMY : FieldLocations.GOAL_OWN);

		Vector2D to_goal_left = new Vector2D(own ? FieldLocations.GOAL_ENEMY_LEFT_POST : FieldLocations.GOAL_OWN_LEFT_POST);
		to_goal_left.subtract(point);
		Vector2D to_goal_right = new Vector2D(own ? FieldLocations.GOAL_ENEMY_RIGHT_POST : FieldLocations.GOAL_OWN_RIGHT_POST);
		to_goal_right.subtract(point);
		
		double goal_angle = to_goal_left.calculateAngleBetween(to_goal_right);
		
		double distance_to_goal_weighted = Math.pow(distance_to_goal, SituationAnalysis.THREAT_DISTANCE_TO_GOAL_WEIGHT);
		double distance_to_ball_weighted = Math.pow(distance_to_ball, SituationAnalysis.THREAT_DISTANCE_TO_BALL_WEIGHT);
		double goal_angle_weighted = Math.pow(goal_angle, SituationAnalysis.THREAT_GOAL_ANGLE_WEIGHT);
		
		double threat_value = distance_to_goal_weighted * distance_to_ball_weighted * goal_angle_weighted;
		return Math.min(threat_value, THREAT_MAX);
	}
	
	public static double getThreatValueForPoint(SafeVector2D point, boolean own) {
		return getThreatValueForPoint(point, MIN_DISTANCE_TO_BALL, own);
	}
	
	/**
	 * An invalid ball returns exactly the dangerous threshold, which isDangerous (strict >) still
	 * treats as not dangerous. An empty enemy array sums to 0.
	 */
	public double getThreatValue(Ball ball, Player[] enemies) {
		double threat_sum = 0.0;
		if (!ball.valid()) {
			return THREAT_DANGEROUS_THRESHOLD;
		}
		for (Player enemie : enemies) {
			threat_sum += getThreatValueForPlayer(ball, enemie);
		}
		return threat_sum;
	}
	
	/**
	 * @return x-value of our defense line; a player is behind line when player_x < defense_line
	 */
	public double getDefenseLine(Player[] own) {
		// Starts at x = 52.5 and keeps the smallest x of any valid non-goalie, so with no such
		// player the line stays at 52.5.
		double defense_line = 52.5;
		for (Player player : own) {
			assert (player.isOwn());
			if (player.valid() && !player.isGoalie()) {
				defense_line = Math.min(player.getPosition().getX(), defense_line);
			}
		}
		return defense_line;
	}
	
	/**
	 * @param ball Ball
	 * @param players Array of the players of one team
	 * @return position of offside line
	 */
	public static double getOffsideLine(Ball ball, Player[] players, PlayMode play_mode, boolean own_team) {
		// Starts at the halfway line (x = 0). For the own team it takes the smallest x, and for
		// the enemies the largest, among valid players passing the FieldAreas check and the ball,
		// then clamps to the team's half. Example for enemies: valid players at 30, 35 and 48,
		// where 48 is the last one and is left out, give 35; the ball at 40 moves it to 40; max(0,
		// 40) keeps 40. When the rule is inactive, the team's own goal x is returned.
		double offside_line = 0.0;
		if (!isOffsideRuleActive(play_mode)) {
			return own_team ? FieldLocations.GOAL_OWN.getX() : FieldLocations.GOAL_ENEMY.getX();
		}
		// The last player of the team is left out of the offside line
		Player last_player_of_team = getLastPlayerOfTeam(players, own_team);
		for (Player enemy : players) {
			// The identity comparison excludes only that one object.
			if (enemy.valid() && FieldAreas.isWithin(enemy.getPosition(), 14) && enemy != last_player_of_team) {
				offside_line = own_team ? Math.min(enemy.getPosition().getX(), offside_line) : Math.max(enemy.getPosition().getX(), offside_line);
			}
		}
		if (ball.valid()) {
			offside_line = own_team ? Math.min(ball.getPosition().getX(), offside_line) : Math.max(ball.getPosition().getX(), offside_line);
		}
		// The clamp keeps the line out of the attacking team's own half, so a position there is
		// never judged offside.
		offside_line = own_team ? Math.min(0.0, offside_line) : Math.max(0.0, offside_line);
		return offside_line;
	}
	public static Player getLastPlayerOfTeam(Player[] players, boolean own_team) {
		// Seeds with players[0], replaced by the first valid player if it is invalid, and an empty
		// array throws. Picks the smallest x for the own team and the largest x for the enemies.
		Player last_player_of_team = players[0];
		for (Player player : players) {
			if (player.valid()) {
				if (!last_player_of_team.valid()) {
					last_player_of_team = player;
				} else if (own_team) {
					if (player.getPosition().getX() < last_player_of_team.getPosition().getX()) {
						last_player_of_team = player;
					}
				} else {						
					if (player.getPosition().getX() > last_player_of_team.getPosition().getX()) {
						last_player_of_team = player;
					}
				}
			}
		}
		return last_player_of_team;
	}
	public static double getOwnOffsideLine(Ball ball, Player[] own_players, PlayMode play_mode) {
		return getOffsideLine(ball, own_players, play_mode, true);
	}
	public static double getEnemiesOffsideLine(Ball ball, Player[] enemies, PlayMode play_mode) {
		return getOffsideLine(ball, enemies, play_mode, false);
	}
	
	/**
	 * A positive tolerance also flags enemies standing up to that distance on the onside of the
	 * line.
	 */
	public static boolean isEnemyOffside(SafeVector2D position, Ball ball, Player[] own_players, PlayMode play_mode, double safety_tolerance) {
		if (isOffsideRuleActive(play_mode)) {
			double offside_line = SituationAnalysis.getOwnOffsideLine(ball, own_players, play_mode);
			// Reverse comparison for enemy offside line
			return position.getX() < offside_line + safety_tolerance;
		}
		else {
			return false;
		}
	}
	public static boolean isOwnOffside(SafeVector2D position, Ball ball, Player[] enemies, PlayMode play_mode, double safety_tolerance) {
		if (isOffsideRuleActive(play_mode)) {
			double offside_line = SituationAnalysis.getEnemiesOffsideLine(ball, enemies, play_mode);
			return position.getX() > offside_line - safety_tolerance;
		}
		else {
			return false;
		}
	}
	public static boolean nearOwnOffside(SafeVector2D position, Ball ball, Player[] enemies, PlayMode play_mode, double safety_tolerance_forward, double safety_tolerance_backward) {
		if (isOffsideRuleActive(play_mode)) {
			double offside_line = SituationAnalysis.getEnemiesOffsideLine(ball, enemies, play_mode);
			return (offside_line - safety_tolerance_backward <= position.getX() && position.getX() <= offside_line + safety_tolerance_forward);
		}
		else {
			return false;
		}
	}
	/**
	 * other_players must be the opponents of player, since their line is the one checked.
	 */
	public static boolean isOffside(Player player, Ball ball, Player[] other_players, PlayMode play_mode, double safety_tolerance) {
		if (player.isEnemy()) {
			return isEnemyOffside(player.getPosition(), ball, other_players, play_mode, safety_tolerance);
		}
		else {
			return isOwnOffside(player.getPosition(), ball, other_players, play_mode, safety_tolerance);
		}
	}
	public static boolean isOffside(Player player, Ball ball, Player[] other_players, PlayMode play_mode) {
			return isOffside(
				player, ball, other_players, play_mode, 0);
	}

	/**
	 * Offside applies in every play mode except kick-ins for either team.
	 */
	private static boolean isOffsideRuleActive(PlayMode play_mode) {
		return !play_mode.isKickInOwn() && !play_mode.isKickInEnemy();
	}
	
	
	
	
	public boolean isBehindDefenseLine(SafeVector2D position, Player[] players) {
		return position.getX() < getDefenseLine(players);
	}
	
	/**
	 * Returns on the first valid player able to kick the ball; an empty array gives false.
	 */
	public boolean oneOfPlayersHasBall(Player[] players, Ball ball) {
		for (Player player : players) {
			if (player.valid() && player.canKick(ball, server_parameters_)) {
				return true;
			}
		}
		return false;
	}
}
