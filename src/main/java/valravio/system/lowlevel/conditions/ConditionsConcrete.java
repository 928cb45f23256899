package valravio.system.lowlevel.conditions;

import java.util.ArrayList;

import valravio.highlevel.system.yprolog.IntNumber;
import valravio.highlevel.system.yprolog.Term;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.PredictionScore;
import valravio.system.tactics.SituationAnalysis;
import valravio.system.tactics.clang.RegionBase;
import valravio.system.tactics.clang.RegionList;
import valravio.system.tactics.clang.RegionQuad;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Triangle;
import valravio.toolkit.math.Vector2D;

public class ConditionsConcrete extends ConditionsBase implements SingleInstance {

	// TODO move->decision module
	protected static final double BALL_MOVING = 0.2;
	protected static final double TEAM_FAR = 5.0;

	private static final double OFFSIDE_SAFETY_TOLERANCE = 0;
	// TODO magic numbers are bad!
	private static final double GOAL_WIDTH_THRESHOLD = 2.0;
	private static final double ON_BALL_GOAL_LINE_THRESHOLD = 2.0;

	//// Dummy variables and Caches
	private CircularSector circular_sector_ = new CircularSector( SafeVector2D.ZERO, 0, 1,
																  45 );
	/**
	 * The dummy and cache objects below are shared scratch space for all methods. Calls on one
	 * instance must not interleave, and no method may keep a reference to them after it returns.
	 */
	private Vector2D dummy_vector_ = new Vector2D();
	private Ball dummy_ball_ = new Ball();
	private Player dummy_player_ = new Player();
	private Line dummy_line_ = new Line();
	private WorldState dummy_world_state_ = new WorldState();
	private Triangle dummy_triangle_ = new Triangle( SafeVector2D.LEFT, SafeVector2D.RIGHT,
													 SafeVector2D.DOWN );
	private PlayerCommandContainer dummy_command_container_ = new PlayerCommandContainer();

	/** Defined regions. */
	private RegionList defined_regions_;

	/* (non-Javadoc)
	 * @see valravio.system.lowlevel.conditions.ConditionsBase#init(valravio.system.SingleInstanceStorage)
	 */
	@Override
	public void init( SingleInstanceStorage sis ) {
		super.init( sis );

		defined_regions_ = new RegionList();
		// TODO Add more regions as soon as known logical space.
		defined_regions_.addRegion( new RegionQuad( "our16", new SafeVector2D( -53, -21 ),
													new SafeVector2D( -36, -21 ),
													new SafeVector2D( -36, 21 ),
													new SafeVector2D( -53, 21 ) ) );
	}

	/**
	 * is player last kicking player.
	 * 
	 * @param player
	 * @param own_players
	 * @param enemy_players
	 * @return true if player is last kicking player, false otherwise
	 */
	public boolean lastKickingPlayer( final Player player, final Player[] own_players,
									  final Player[] enemy_players ) {
		if ( enemy_players != null ) {
			for ( Player enemy : enemy_players ) {
				if ( enemy.getAbstraction() == player.getAbstraction() )
					continue;
				// A player counts as last kicker as long as no other player has a strictly later
				// kick timestamp; on ties, both players count as last. The same player is
				// recognised by abstraction and skipped, so it may appear in either array.
				if ( player.getKickTimestamp() < enemy.getKickTimestamp() )
					return false;
			}
		}
		if ( own_players != null ) {
			for ( Player own : own_players ) {
				if ( own.getAbstraction() == player.getAbstraction() )
					continue;
				if ( player.getKickTimestamp() < own.getKickTimestamp() )
					return false;
			}
		}
		return true;
	}

	/**
	 * is player last tackling player.
	 * 
	 * @param player
	 * @param own_players
	 * @param enemy_players
	 * @return true if player is last tackling player, false otherwise
	 */
	public boolean lastTacklingPlayer( final Player player, final Player[] own_players,
									   final Player[] enemy_players ) {
		if ( enemy_players != null ) {
			for ( Player enemy : enemy_players ) {
				if ( enemy.getAbstraction() == player.getAbstraction() )
					continue;
				// Ties count as "last" here too. A player is rejected only if another player has a
				// strictly later tackle timestamp.
				if ( player.getTackleTimestamp() < enemy.getTackleTimestamp() )
					return false;
			}
		}
		if ( own_players != null ) {
			for ( Player own : own_players ) {
				if ( own.getAbstraction() == player.getAbstraction() )
					continue;
				if ( player.getTackleTimestamp() < own.getTackleTimestamp() )
					return false;
			}
		}
		return true;
	}

	/**
	 * whether the player is still blocked by a recent tackle.
	 * 
	 * @param player
	 * @param cycle
	 * @return true if the last tackle is less than the tackle cycles ago
	 */
	public boolean cantMoveHasTackled( final Player player, final int cycle ) {
		// A negative timestamp means no tackle has been recorded. Without this check, the
		// difference to the cycle would be large and the result false anyway, but only if the
		// cycle is non-negative.
		if ( player.getTackleTimestamp() < 0 )
			return false;
		// Example: with 10 tackle cycles and a tackle at cycle 100, the player is blocked from
		// cycle 100 through 109 and free again at cycle 110.
		return cycle - player.getTackleTimestamp() < server_parameters_.getTackleCycles();
	}

	/**
	 * Returns a tri-state: -1 if the player or ball is not valid, 1 if the player can kick the
	 * ball, 0 otherwise.
	 */
	public int hasBall( final Player player, final Ball ball ) {
		if ( !player.valid() || !ball.valid() )
			return -1;
		return ( player.canKick( ball, server_parameters_ ) ? 1 : 0 );
	}

	public boolean hasBallCloseToBody( final Player player, final Ball ball ) {
		assert ( player.valid() );
		assert ( ball.valid() );
		return ( player.getPosition().distance( ball.getPosition() ) <= lowlevel_calc_.getOptimalKickDistance( player.getPlayerType() ) );
	}

	/**
	 * Returns -1 only when the ball is invalid; invalid players are skipped. An empty array gives
	 * 0.
	 */
	public int teamHasBall( final Player[] players, final Ball ball ) {
		if ( !ball.valid() )
			return -1;

		for ( Player player : players ) {
			if ( player.valid() && hasBall( player, ball ) == 1 )
				return 1;
		}
		return 0;
	}

	/**
	 * Returns 1 only if neither team can kick the ball. An invalid ball gives -1, not "nobody".
	 */
	public int nobodyHasBall( final WorldState ws ) {
		Ball ball = ws.getBall();
		if ( !ball.valid() )
			return -1;
		if ( teamHasBall( ws.getOwnPlayers(), ball ) == 1 )
			return 0;
		if ( teamHasBall( ws.getEnemyPlayers(), ball ) == 1 )
			return 0;

		return 1;
	}

	/**
	 * Unlike nobodyHasBall, the ball is not checked for validity here. An invalid ball makes
	 * hasBall return -1 for everyone, so the result becomes 1.
	 */
	public int nobodyHasBallExcept( final WorldState ws, final int abstraction ) {
		Ball ball = ws.getBall();

		for ( Player own : ws.getOwnPlayers() ) {
			if ( abstraction != own.getAbstraction() && hasBall( own, ball ) == 1 )
				return 0;
		}
		for ( Player enemy : ws.getEnemyPlayers() ) {
			if ( abstraction != enemy.getAbstraction() && hasBall( enemy, ball ) == 1 )
				return 0;
		}

		return 1;
	}

	public boolean canTackle( final Player player, final Ball ball, final double tackle_probability ) {
		// The comparison is strict, so a probability exactly equal to the threshold does not
		// count.
		return ( player.getTackleSuccessProbability( ball.getPosition(), server_parameters_ ) > tackle_probability );
	}

	public boolean canFoul( final Player player, final Ball ball, final double foul_probability ) {
		return ( player.getFoulSuccessProbability( ball.getPosition(), server_parameters_ ) > foul_probability );
	}
	
	/**
	 * 
	 * @param self
	 * @param ball
	 * @param nearest_enemy
	 * @return
	 */
	public boolean canSaveBallFromNearestEnemy( final Player self, final Ball ball,
                                                final Player nearest_enemy ) {
		return execution_.saveBallFromNearestEnemy( self, ball, nearest_enemy,
											 	    dummy_command_container_ );
	}

	/**
	 * the intercept positions are not tested.
	 * 
	 * @param player
	 * @param ball
	 * @return true if player can tackle in the next cycle
	 */
	public boolean canTackleNextCycle( final Player player, final Ball ball,
									   final double tackle_probability ) {
		// 1) cache or copy relevant variables
		player.writeInto( dummy_player_ );
		// ball is cached and written into variable. See later in the code.

		// 2) simulate the player and then the ball
		// configure player command container.
		execution_.intercept( player, ball, dummy_command_container_ );
		// The player is advanced by the intercept command first and then by one cycle. The ball is
		// advanced by one cycle too, so both end up at the next cycle.
		dummy_player_.simulate( dummy_command_container_.getMainCommand(), server_parameters_ );
		dummy_player_.actualize( server_parameters_ );

		// The ball is copied only after execution_.intercept has run, so that call sees the real
		// ball and the simulation starts from its unmodified state.
		ball.writeInto(dummy_ball_);
		dummy_ball_.actualize( server_parameters_ );

		// 3) check if tackles are possible
		// 3.1) player in tackle distance of ball
		if ( dummy_player_.getPosition().distance(dummy_ball_.getPosition())
						< ( server_parameters_.getMaxTackleDist() ) ) {
			return true;
		}

		// 3.2) simulated player can tackle ball
		return ( canTackle( dummy_player_, dummy_ball_, tackle_probability ) || dummy_player_
						.canKick( dummy_ball_, server_parameters_ ) );
	}

	public int facingForward( final Player player ) {
		final double dir = player.getBodyAngleToPoint( FieldLocations.GOAL_ENEMY );
		// TODO: Magic number.
		return ( ( Math.abs( Calculation.normalizeAngle( dir ) ) <= 25 ) ? 1 : 0 );
	}

	/**
	 * The goalie can catch?
	 * 
	 * @param goalie
	 * @param ball
	 * @return
	 */
	public boolean ballCatchable( final Player goalie, final Ball ball ) {
		return goalie.canCatch( ball, server_parameters_ );
	}
	
	/**
	 * Rules out unsafe catching.
	 * 
	 * @param goalie
	 * @param ball
	 * @param probability
	 * @return
	 */
	public boolean canCatchSafe( final Player goalie, final Ball ball,
								 final double probability ) { //TODO HACK move parameter "probability" to goalie-methods?
		
		// Optimistic: next catch probability avouches for a safe catch.
		if( getCatchProbabilityNextCycle( goalie, ball ) >= 0.5 ) {
			return true;
		}
		
		// Cautious: current catch probability is high enough.
		if( goalie.getCatchProbability( ball, server_parameters_ )
			>= goalie.getTackleSuccessProbability( ball.getPosition(), server_parameters_ ) ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The catch probability next cycle when simulating goalies intercept position.
	 * 
	 * @param goalie
	 * @param ball
	 * @return
	 */
	public double getCatchProbabilityNextCycle( final Player goalie, final Ball ball ) {
		// 1) cache or copy relevant variables
		ball.writeInto( dummy_ball_ );
		
		// Initialize the resulting catch probability.
		double next_cycle_catch_probability = 0;
		
		// Configure player simulations. 
		goalie.writeInto( dummy_player_ );

		// 2) simulate player
		// ball position is cached and written into variable. See later in the code.	
		execution_.intercept( goalie, ball, dummy_command_container_ );
		dummy_player_.simulate( dummy_command_container_.getMainCommand(), server_parameters_ );
		dummy_player_.actualize( server_parameters_ );

		// This copy overwrites the one made at the start of the method, so the ball state used
		// here is the one after execution_.intercept has run.
		ball.writeInto( dummy_ball_ );
		dummy_ball_.actualize( server_parameters_ );
		
		// Get the resulting catch probability.
		next_cycle_catch_probability = dummy_player_.getCatchProbability( dummy_ball_, server_parameters_ );
		
		return next_cycle_catch_probability;
	}

	public boolean ballVelocityInDirectionOfGoal( final Ball ball, final boolean own_goal ) {
		if ( ball.getVelocity().isZeroThreshold() ) {
			return false;
		}
		// TODO magic numbers suck
		if ( own_goal && ball.getVelocity().getX() > 0 )
			return false;
		if ( !own_goal && ball.getVelocity().getX() < 0 )
			return false;

		// direction line of velocity vector
		ball.getVelocity().writeInto( dummy_vector_ );
		dummy_vector_.add( ball.getPosition() );
		dummy_line_.reconfigure( ball.getPosition(), dummy_vector_ );
		
		boolean found_intersection;
		if ( own_goal ) {
			// On success, dummy_vector_ is overwritten with the intersection point on the goal
			// line.
			found_intersection = dummy_line_.intersect( FieldLocations.GOAL_LINE_OWN, dummy_vector_ );
		} else {
			found_intersection = dummy_line_.intersect( FieldLocations.GOAL_LINE_ENEMY, dummy_vector_ );
		}
		
		if( !found_intersection ) {
			return false;
		}
		
		// TODO refactor magic number
		return ( Math.abs( dummy_vector_.getY() ) < 9.01 );

	}

	/**
	 * 
	 * @param own_player
	 * @param enemy_players
	 * @param max_allowed_enemies
	 * @return
	 */
	public boolean freeWayToEnemyGoal( final Player own_player, final Player[] enemy_players,
									   final int max_allowed_enemies ) {
		if ( !own_player.valid() ) {
			return false;
		}
		
		// TODO refactor magic number
		if ( own_player.getPosition().getX() > 44.25 ) {
			return false;
		}
		
		int enemies_within_area = 0;
		
		// Get the playerGoal area.
		Triangle player_goal_area = dummy_triangle_;
		// The triangle runs from the player to both enemy corners, so it covers the whole open
		// field in front of the player toward the enemy goal line.
		player_goal_area.reconfigure( own_player.getPosition(),
									  FieldLocations.CORNER_ENEMY_LEFT,
									  FieldLocations.CORNER_ENEMY_RIGHT);
		
		// Invalid enemies are counted too, at whatever position they hold.
		for( Player enemy : enemy_players ) {
			if( player_goal_area.isWithin( enemy.getPosition() ) ) {
				enemies_within_area++;
			}			
		}
		
		return enemies_within_area <= max_allowed_enemies; 
	}

	public boolean playerBetween( final CircularSector sector, final Player player ) {
		return sector.contains( player.getPosition() );
	}

	public int directPassingTo( final int p_from, final int p_to, final WorldState ws ) {
		ws.getBall().writeInto( dummy_ball_ );
		dummy_ball_.getPosition().writeInto( dummy_vector_ );
		// Slow balls, under 0.3 per cycle, are not treated as passes. This check uses the copied
		// velocity before advancing the ball.
		if ( dummy_ball_.getVelocity().getDistance() < 0.3 )
			return 0;
		dummy_ball_.actualize( server_parameters_ );
		// The line runs through the ball's position now and after one cycle, so it approximates
		// the current pass direction.
		dummy_line_.reconfigure( dummy_vector_, dummy_ball_.getPosition() );
		Player self = ws.getPlayer( p_from );
		Player target = ws.getPlayer( p_to );
		// A target counts as hit when it is within the passer's kickable distance plus 0.5 of the
		// pass line.
		final double DIST_THR = server_parameters_.getMaxKickDistance( self.getPlayerType() ) + 0.5;
		if ( target.valid() && target.getAbstraction() != p_from ) {
			double dist = target.getPosition().distance( self.getPosition() );
			// Only targets between 4.5 and 40 units from the passer count; closer or farther ones
			// always give 0.
			if ( dist >= 4.5 && dist <= 40.0 ) {
				if ( dummy_line_.getDistance( target.getPosition() ) < DIST_THR )
					return 1;
				else
					return 0;
			} else
				return 0;
		} else
			return 0;
	}

	public int directPassing( final int player, final WorldState ws ) {
		ws.getBall().writeInto( dummy_ball_ );
		dummy_ball_.getPosition().writeInto( dummy_vector_ );
		if ( dummy_ball_.getVelocity().getDistance() < 0.3 )
			return 0;
		dummy_ball_.actualize( server_parameters_ );
		dummy_line_.reconfigure( dummy_vector_, dummy_ball_.getPosition() );
		Player self = ws.getPlayer( player );
		final double DIST_THR = server_parameters_.getMaxKickDistance( self.getPlayerType() ) + 0.5;
		// Returns 1 for the first valid teammate in range near the pass line. The passer itself is
		// excluded by abstraction.
		for ( Player own : ws.getOwnPlayers() ) {
			if ( own.valid() && own.getAbstraction() != player ) {
				double dist = own.getPosition().distance( self.getPosition() );
				if ( dist >= 4.5 && dist <= 40.0 ) {
					if ( dummy_line_.getDistance( own.getPosition() ) < DIST_THR )
						return 1;
				}
			}
		}
		return 0;

	}

	public int receivingPass( final int abstraction, final int target, final int timestamp,
							  final int current_cycle ) {
		// A pass counts as received only when this player is the target and fewer than 7 cycles
		// have passed since the timestamp. Example: a pass at cycle 100 counts through cycle 106.
		if ( abstraction == target && ( current_cycle - timestamp ) < 7 )
			return 1;
		else
			return 0;
	}

	public boolean canReachPositionWithinCycles( final Player player,
                                                 final SafeVector2D position, final int cycles ) {
		return lowlevel_calc_.predictApproximateCyclesToPoint( player, position ) <= cycles;
	}

	/**
	 * calculates if there is an active offside situation.
	 * 
	 * @param player
	 * @param ball
	 * @param other_players
	 * @param play_mode
	 * @return true if there is offside, false otherwise
	 */
	public boolean isOffside( Player player, Ball ball, Player[] other_players, PlayMode play_mode ) {
		return SituationAnalysis.isOffside( player, ball, other_players, play_mode, OFFSIDE_SAFETY_TOLERANCE );
	}

	// TODO destroy ;)
	public int freeSpace( final SafeVector2D vec1, final SafeVector2D vec2, final MovingObject mo ) {
		if ( !mo.valid() )
			return -1;

		final double distance = vec1.distance( vec2 );
		double direction = vec1.angleToDestination( vec2 );

		// TODO better use stochastics for magic number
		circular_sector_.reconfigure( vec1, direction, distance, 10 );
		if ( circular_sector_.contains( mo.getPosition() ) )
			return 0;
		else
			return 1;
	}

	// TODO destroy ;)
	public int pointToBall( final SafeVector2D player_vector, final double direction, final Ball ball ) {
		// TODO better use stochastics for magic number
		circular_sector_.reconfigure( player_vector, direction, 25.0, 10.0 );
		if ( circular_sector_.contains( ball.getPosition() ) )
			return 1;
		else
			return 0;
	}

	protected boolean responsibleToMark( PlayerRole role, Player enemy, WorldState ws ) {
		position_.getStrategicPositionForGameMode( dummy_vector_, ws, role );

		// Both operands read the same field of dummy_vector_, so delta is always 0 and the
		// accepted y band collapses to the strategic position's exact y coordinate.
		double delta = dummy_vector_.getY() - dummy_vector_.getY();
		delta = Math.abs( delta ) / 2;

		double min_y = dummy_vector_.getY() - delta;
		double max_y = dummy_vector_.getY() + delta;
		double min_x = -FieldLocations.HALF_FIELD_LENGTH;
		double max_x = Double.MAX_VALUE;
		for ( Player player : ws.getOwnPlayers() ) {
			if ( !player.isGoalie() && player.valid() ) {
				max_x = Math.min( max_x, player.getPosition().getX() );
			}
		}
		// The limit is the x of our rearmost valid non-goalie plus 4.5. If no such player exists,
		// max_x stays at Double.MAX_VALUE and the addition changes nothing.
		max_x += 4.5; // TODO better use max_x += max_tackling_dist
		double x = enemy.getPosition().getX();
		double y = enemy.getPosition().getY();
		if ( x >= min_x && x <= max_x && y >= min_y && y <= max_y ) {
			return true;
		} else {
			return false;
		}
	}

	//todo gather the angular box between each attacking enemy and the goal
	//keep the player that has the biggest box
	/**
	 *
	 * @param role
	 * @param ws
	 * @param target
	 * @return
	 */
	public int manToBeManMarked( final PlayerRole role, final WorldState ws, final Term target ) {
		position_.getStrategicPositionForGameMode( dummy_vector_, ws, role );

		// Both operands read the same field of dummy_vector_, so delta is always 0 and only
		// enemies lying exactly on the strategic y line can fall inside the band.
		double delta = dummy_vector_.getY() - dummy_vector_.getY();
		delta = Math.abs( delta ) / 2;

		double min_y = dummy_vector_.getY() - delta;
		double max_y = dummy_vector_.getY() + delta;
		double min_x = -FieldLocations.HALF_FIELD_LENGTH;
		double max_x = Double.MAX_VALUE;
		for ( Player player : ws.getOwnPlayers() ) {
			if ( !player.isGoalie() && player.valid() ) {
				max_x = Math.min( max_x, player.getPosition().getX() );
			}
		}
		max_x += 4.5; // TODO better use max_x += max_tackling_dist
		double most_dangerous_x = Double.MAX_VALUE;
		// 101 marks "no candidate found"; the check after the loop relies on no real abstraction
		// having this value.
		int most_dangerous_player = 101;
		for ( Player player : ws.getEnemyPlayers() ) {
			if ( player.valid() ) {
				double x = player.getPosition().getX();
				double y = player.getPosition().getY();
				if ( x >= min_x && x <= max_x && y >= min_y && y <= max_y ) {
					// The smallest x wins, that is the enemy closest to our own goal line; on
					// equal x the first one in the enemy array is kept.
					if ( x < most_dangerous_x ) {
						most_dangerous_x = x;
						most_dangerous_player = player.getAbstraction();
					}
				}
			}
		}
		if ( most_dangerous_player != 101 ) {
			target.bind( new IntNumber( most_dangerous_player ) );
			// -2 tells the caller that the result is delivered through the bound Term, not through
			// the return code.
			return -2;
		} else {
			return 0;
		}
	}

	/**
	 * 
	 * @param vec1
	 * @return
	 */
	public int nearOut( SafeVector2D vec1 ) {
		// TODO y to 28 seems more justified than +3 ><
		final double width = FieldLocations.HALF_FIELD_WIDTH;
		final double y = vec1.getY();
		// With a half width of 34, any point whose |y| is above 31 counts as near the side line.
		if ( y > 0 && y > ( width - 3.0 ) )
			return 1;
		else if ( y < 0 && y < ( -width + 3.0 ) )
			return 1;
		else
			return 0;
	}

	public int interceptPointOutsideField( Player player, Ball ball ) {
		final double safety_distance = 18.0;
		final double safety_distance_to_goallines = 3.0;
		
		// The ball is predicted forward by the intercept cycles, and then the field area 14 is
		// tested at that point.
		final int cycles = lowlevel_calc_.calculateInterceptCycles( player, ball, safety_distance, safety_distance_to_goallines );
		
		// Predict ball.
		ball.writeInto( dummy_ball_ );
		dummy_ball_.predict( server_parameters_, cycles );
		
		return FieldAreas.isWithin( dummy_ball_.getPosition(), 14 ) ? 0 : 1;
	}

	/**
	 * sanfter Pass (kont. Passlinie, damit man nach vorn passen kann!)
	 * 
	 * @param ball_holder
	 * @param pass_partner
	 * @param ws
	 * @return 1 if passing possible
	 */
	protected int safePassPossible( final Player ball_holder, final Player pass_partner,
									final WorldState ws ) {
		direct_pass_.reset( ws, ball_holder.getAbstraction() );
		return direct_pass_.safePassPossible( pass_partner.getAbstraction(),
						getRole( pass_partner.getAbstraction() ), 0, ws.getPlayMode() ) ? 1 : 0;
	}

	/**
	 * guter Pass
	 * 
	 * @param ball_holder
	 * @param pass_partner
	 * @param ws
	 * @return 1 if passing possible
	 */
	protected int passPossible( final Player ball_holder, final Player pass_partner,
								final WorldState ws ) {
		direct_pass_.reset( ws, ball_holder.getAbstraction() );
		return direct_pass_.passPossible( pass_partner.getAbstraction(),
						getRole( pass_partner.getAbstraction() ), 0, ws.getPlayMode() ) ? 1 : 0;
	}

	/**
	 * also a good pass but only to nearby partner
	 * 
	 * @param ball_holder
	 * @param pass_partner
	 * @param ws
	 * @return 1 if passing possible
	 */
	protected int tightPassPossible( final Player ball_holder, final Player pass_partner,
									 final WorldState ws ) {
		direct_pass_.reset( ws, ball_holder.getAbstraction() );
		return direct_pass_.tightPassPossible( pass_partner.getAbstraction(),
						getRole( pass_partner.getAbstraction() ), 0, ws.getPlayMode() ) ? 1 : 0;
	}

	/**
	 * Calculates a position suitable to disturb an enemy pass from one player to another.
	 * 
	 * @param disturbing_player_abstraction The abstraction of the disturbing player.
	 * @param ball_holder_abstraction
	 * @param pass_partner_abstraction
	 * @param world_state
	 * @param target the target position
	 * @return true if possible, false otherwise
	 */
	protected boolean getDisturbEnemyPassPosition( final int disturbing_player_abstraction,
												   final int ball_holder_abstraction,
												   final int pass_partner_abstraction,
												   final WorldState world_state,
												   final Vector2D target ) {
		// The scratch world state is cleared before being filled, so nothing from an earlier call
		// leaks into this prediction.
		dummy_world_state_.reset();
		position_.getPredictedWorldStateAtNextIntercept( dummy_world_state_, world_state );
		
		final Player disturbing_player = dummy_world_state_.getPlayer( disturbing_player_abstraction );
		final Player ball_holder = dummy_world_state_.getPlayer( ball_holder_abstraction );
		final Player pass_partner = dummy_world_state_.getPlayer( pass_partner_abstraction );
		
		if( !disturbing_player.valid() || !ball_holder.valid() ||  !pass_partner.valid() ) {
			return false;
		}
		
		// Vertex 0 is the disturbing player. An angle above 100 degrees there means the player
		// stands roughly between passer and receiver, and the centre is returned as the target.
		final Triangle triangle = new Triangle( disturbing_player.getPosition(), ball_holder.getPosition(), pass_partner.getPosition() );
		
		if( triangle.getAngleAtVertex( 0 ) > 100 ) {
			triangle.getCenter( target );
			return true;
		}
		
		return false;
	}

	/**
	 * 
	 * @param ball_holder
	 * @param pass_partner
	 * @param world_state
	 * @return
	 */
	protected int passPartnerCanScore( final Player ball_holder, final Player pass_partner,
									   final WorldState world_state ) {
		direct_pass_.reset( world_state, ball_holder.getAbstraction() );
		return direct_pass_.passPartnerCanScore( pass_partner.getAbstraction(),
						getRole( pass_partner.getAbstraction() ), 0, world_state.getPlayMode() ) ? 1 : 0;
	}

	/**
	 * 
	 * @param ball_holder
	 * @param pass_partner
	 * @param world_state
	 * @param pass_type
	 * @return
	 */
	protected boolean passPartnerMoreDangerous( final Player ball_holder,
                                                final Player pass_partner,
												final WorldState world_state, int pass_type ) {
		// Inside field area 12, a partner is "more dangerous" only if it is at least 5 in front of
		// the ball holder; no threat level is computed there.
		if( FieldAreas.isWithin( pass_partner.getPosition(), 12 ) ) {
			return inMinFrontOf( pass_partner.getPosition(), ball_holder.getPosition(), 5 );
		}
		direct_pass_.reset( world_state, ball_holder.getAbstraction() );
		return direct_pass_.passPartnerHasHigherThreatLevel( pass_partner.getAbstraction(), 
				getRole( pass_partner.getAbstraction() ), pass_type, world_state.getPlayMode() );
	}
	
	protected int strongTightPassPossible( final Player ball_holder, final Player pass_partner,
										   final WorldState world_state ) {
		direct_pass_.reset( world_state, ball_holder.getAbstraction() );
		return direct_pass_.tightPassPossible( pass_partner.getAbstraction(),
						getRole( pass_partner.getAbstraction() ), 2, world_state.getPlayMode() ) ? 1 : 0;
	}

	/**
	 * Checks if from_regpos is the nearest regular position in formation to to
	 * 
	 * @param from_regpos
	 * @param to
	 * @param all_other_positions others regpos, where only to avoid returning "false" positive
	 * @return 1, if from_regpos is the nearest of the parsed regularpositions to the to-vec, 0 otherwise
	 */
	public int nearestRegularPositionTo( final SafeVector2D from_regpos, final SafeVector2D to,
										 final SafeVector2D[] all_other_positions ) {
		double ref_distance = to.distance( from_regpos );
		for ( int i = 0; i < all_other_positions.length; i++ ) {
			if ( all_other_positions[i] != null && all_other_positions[i].isValid()
							&& !all_other_positions[i].equals( from_regpos ) ) {
				double distance = to.distance( all_other_positions[i] );
				// Any other valid position that is strictly closer gives 0, so a tie still counts
				// as nearest. Null and invalid entries, and entries equal to from_regpos, are
				// skipped.
				if ( ref_distance > distance ) {
					return 0;
				}
			}
		}
		return 1;
	}

	/*
	 * Prediction-based Goalscoring Evaluation
	 */

	/**
	 * Evaluates if a goal from the situation described by the parameters is possible.
	 * 
	 * @param ball
	 * @param self
	 * @param others
	 * @param left_team
	 * @param cycle
	 * @param min_score
	 * @return -1 ball or self not trustful, 0 goal can't be scored, 1 goal can be scored
	 */
	public int canScore( Ball ball, Player self, Player[] others, boolean left_team, int cycle, double min_score ) {
		// get goal
		SafeVector2D goal;
		if ( left_team ) {
			goal = FieldLocations.getEnemyGoal();
		} else {
			goal = FieldLocations.getOwnGoal();
		}

		// check if ball is known
		if ( isTrustful( ball, cycle ) == 0 )
			return -1;
		if ( isTrustful( self, cycle ) == 0 )
			return -1;

		return ( prediction_score_.canScore( ball, self, others, left_team, cycle, min_score ) ? 1 : 0 );
	}

	/**
	 * calculate the scoring angles and return them
	 */
	protected ArrayList<PredictionScore.ScoringAngle> getScoringAngles( Ball ball, Player self,
			Player[] others, boolean left_team, int cycle, double min_score ) {
		return prediction_score_.evaluateScoringAngles( ball, self, others, left_team, cycle, min_score );
	}

	protected int canScore( ArrayList<PredictionScore.ScoringAngle> angles ) {
		return ( prediction_score_.canScore( angles ) ? 1 : 0 );
	}

	public int inSectorBehindBall( SafeVector2D player_pos, SafeVector2D ball_pos ) {
		// Returns 1 if the ball is in area 17 while the player is not, or if the ball is in area
		// 18 while the player is outside at least one of 17 or 18.
		if ( within( ball_pos, 17 ) == 1 && within( player_pos, 17 ) == 0 )
			return 1;
		else if ( within( ball_pos, 18 ) == 1
						&& ( within( player_pos, 17 ) == 0 || within( player_pos, 18 ) == 0 ) )
			return 1;
		return 0;
	}

	public boolean behindEnemyOffsideLine( double x, double tolerance ) {
		return x > SituationAnalysis.getEnemiesOffsideLine( getBall(),
						getWorldState().getEnemyPlayers(), getPlayMode() ) - tolerance;
	}

	public boolean behindOwnOffsideLine( double x, double tolerance ) {
		return x < SituationAnalysis.getOwnOffsideLine( getBall(), getWorldState().getOwnPlayers(),
						getPlayMode() ) + tolerance;
	}

	public boolean withinDistanceFromStrategicPosition( final PlayerRole role,
														final SafeVector2D target,
														final WorldState world_state,
														final double distance ) {
		final Vector2D strategic_position = dummy_vector_;

		// calculate strategic position
		position_.getStrategicPositionForGameMode( strategic_position, world_state, role );
		// This reads dummy_vector_, which strategic_position refers to.
		return withinDistance( dummy_vector_, target, distance ) == 1;
	}

	public int withinDefinedRegion( SafeVector2D position, String region_name ) {
		RegionBase region = defined_regions_.getRegion( region_name );
		// Unknown region names give -1 rather than 0, so callers can tell them apart from
		// "outside".
		if ( region == null )
			return -1;
		return region.within( position ) ? 1 : 0;
	}

	public int standardSituationWaitingTime( Term time, final int current_cycle ) {
		time.bind( new IntNumber( getStandardSituationWaitingTime( current_cycle ) ) );
		return -2;
	}

	public int goalKickWaitingTime( Term time, final int current_cycle ) {
		time.bind( new IntNumber( getGoalKickWaitingTime( current_cycle ) ) );
		return -2;
	}

	public int standardSituationWaitingTimeForPositioning( Term time, final int current_cycle ) {
		time.bind( new IntNumber(
						getStandardSituationWaitingTimeForPositioning( current_cycle ) ) );
		return -2;
	}

	public int goalKickWaitingTimeForPositioning( Term time, final int current_cycle ) {
		time.bind( new IntNumber(
						getGoalKickWaitingTimeForPositioning( current_cycle ) ) );
		return -2;
	}

	public int standardSituationSendWorldStateTime( Term time, final int current_cycle ) {
		// During an enemy standard kick the world state is sent right away, at 0. Otherwise it is
		// sent one cycle before the waiting time ends.
		if ( getPlayMode().isStandardKickEnemy() ) {
			time.bind( new IntNumber( 0 ) );
			return -2;
		} else {
			time.bind( new IntNumber(
							getStandardSituationWaitingTime( current_cycle ) - 1 ) );
			return -2;
		}
	}
	
	/**
	 * Checks if the player is less than ON_BALL_GOAL_LINE_THRESHOLD away from the ball goal line.
	 * 
	 * @param abstraction
	 * @param ws
	 * @return
	 */
	public int onBallGoalLine( final int abstraction, final WorldState ws ) {
		position_.getBallGoalLine( dummy_line_, ws, abstraction, true );
		dummy_line_.projectPointOnLine( ws.getPlayer( abstraction ).getPosition(), dummy_vector_ );
		
		if( dummy_vector_.distance( ws.getPlayer( abstraction ).getPosition() )
				< ON_BALL_GOAL_LINE_THRESHOLD ) {
			return 1;
		}
		
		// TODO FIXME BUG: if ball_position < own goal line: break out of formation.

		return 0;
	}

	protected double getAttackDistance( SafeVector2D target_position ) {
		if ( target_position.getX() < -36 ) {
			// The value depends on whether the target lies behind x = -36: 9.6 there, 6.0
			// elsewhere.
			return 15.0 * 0.64; // TODO: Magic number
		} else {
			return 10 * 0.6; // TODO: Magic number
		}
	}
	
	/**
	 * Checks if the player is able to turn his neck at least ~ 90 degree towards the given point.
	 * 
	 * @param player
	 * @param point
	 * @param container
	 * @return
	 */
	protected int canTurnNeckTowardsPoint( final Player player, final SafeVector2D point, final PlayerCommandContainer container ) {
		
		player.writeInto( dummy_player_ );
		dummy_player_.simulate( container.getMainCommand(), server_parameters_ );
		dummy_player_.actualize( server_parameters_ );
		
		// Check the angle to the point.
		final double angle = dummy_player_.getBodyAngleToPoint( point );
		
		// The body angle to the point is used as it is here, while canTurnNeckInDirection
		// normalises its angle first; both accept the range -90 to 90 inclusive.
		if( (angle > 90) || (angle < -90) ) {
			return 0;
		}
		
		return 1;
	}
	
	protected int canTurnNeckTowardsBall( final Player player, final Ball ball, final PlayerCommandContainer container ) {
		// A fresh Ball is used here because canTurnNeckTowardsPoint overwrites dummy_player_ but
		// not the ball scratch objects, so either way would work; this one allocates.
		final Ball actualized_ball = new Ball();
		ball.writeInto( actualized_ball );
		actualized_ball.actualize( server_parameters_ );
		return canTurnNeckTowardsPoint( player, actualized_ball.getPosition(), container );
	}
	
	protected int canTurnNeckInDirection( final Player player, double angle, final PlayerCommandContainer container ) {

		player.writeInto( dummy_player_ );
		dummy_player_.simulate( container.getMainCommand(), server_parameters_ );
		dummy_player_.actualize( server_parameters_ );
		
		// Check the angle relative to the body.
		final double body_angle = dummy_player_.getBodyFacingDirection();
		
		// The wanted direction is made relative to the body after the simulated command and then
		// normalised, so, for example, 350 relative to a body at 10 gives -20, which is accepted.
		angle -= body_angle;
		
		angle = Calculation.normalizeAngle( angle );
		
		if( (angle > 90) || (angle < -90) ) {
			return 0;
		}
		
		return 1;
	}

}
