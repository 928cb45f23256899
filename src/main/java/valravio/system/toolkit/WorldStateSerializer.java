/*
 * Writes a map of world states, keyed by cycle, as text log lines. Each cycle with a positive key
 * gets an optional (playmode) line, an optional (team) line, a (timestamps) line and a (show) line
 * holding the ball and every own and enemy player. Both public entry points go through one loop
 * that calls appendWorldState in the key set's iteration order. The v5 variant differs only by
 * adding stamina capacity to each player's stamina block. Score changes are detected against
 * old_state_, a static field shared by all calls, so the first state ever written gets a team line
 * and later calls compare with the state written last, even from an earlier map.
 */
package valravio.system.toolkit;

import java.io.PrintStream;
import java.util.Map;
import java.util.Set;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class WorldStateSerializer
{
    public static int MASK_MODE = 0x0FFFFFFF;
    public static int MASK_BALL_AGE = 0xFF000000;

    /**
     * Last state passed through appendWorldState; it is null until the first state is written,
     * which makes that call emit the team line unconditionally.
     */
    static WorldState old_state_ = null;

    /**
     * Same output as the v5 writer but without stamina capacity in each player's (s ...) block.
     */
    public static void toRCGv4( Map<Integer,WorldState> world_states, PrintStream output, ServerParameters server_parameters  )
    {
        toRCGv4_5( world_states, output, false, server_parameters );
    }

    /**
     * Writes the world states in RCG v5 format, which also logs the stamina capacity.
     */
    public static void toRCGv5( Map<Integer,WorldState> world_states, PrintStream output, ServerParameters server_parameters  )
    {
        toRCGv4_5( world_states, output, true, server_parameters );
    }

    /**
     * Cycles with a key of 0 or below are skipped, and output follows the key set's iteration
     * order, so cycles come out ascending only if the map keeps its keys sorted.
     */
    private static void toRCGv4_5( Map<Integer,WorldState> world_states, PrintStream output, boolean is_five, ServerParameters server_parameters )
    {
        System.out.println( "toRCGv4_5" );

        // start logging world model
        Set<Integer> keys = world_states.keySet();
        for ( Integer i : keys )
        {
            if ( i > 0 )
                appendWorldState( world_states.get( i ), i, output, is_five, server_parameters );
        }
    }

    /**
     * Emits one line of cycle, left name, right name, left score and right score, e.g. (team 12 A
     * B 1 0).
     */
    private static void appendTeamScores( PrintStream output, int cycle, String left_team, String right_team, int left_score, int right_score) {
		output.append( "(team "
				+ Integer.toString( cycle ) + " "
				+ left_team + " "
				+ right_team + " "
				+ Integer.toString( left_score ) + " "
				+ Integer.toString( right_score ) +
				")\n" );
    }

    /**
     * Emits (playmode cycle name), where the name is whatever PlayMode.toString returns.
     */
    private static void appendPlayMode( PrintStream output, int cycle, PlayMode play_mode ) {
		output.append(
					  "(playmode "
					  + Integer.toString( cycle )
					  + " "
					  + play_mode.toString()
					  + ")\n"
					  );
}

    /**
     * Writes the lines for one cycle in a fixed order, and only after the show line is finished
     * does it record this state as old_state_ for the next score comparison. A null state prints
     * an error, writes nothing and leaves old_state_ unchanged. The own team is always written as
     * the left side and the enemy as the right, both in the team line and in the player entries.
     */
    public static void appendWorldState( WorldState world_state, int cycle, PrintStream output, boolean is_five, ServerParameters server_parameters )
    {
        // the (playmode) and (team) lines are logged before the show message
        if ( world_state == null ) {
            System.err.println( String.format( "WorldStateSerializer: WorldState is null at cycle %s.", cycle ) );
            return;
        }
        // if playmode changed
        if ( world_state.getPlayMode().getCycleOfLastPlayModeChange() == cycle ) {
            appendPlayMode( output, cycle, world_state.getPlayMode() );
        }

        // if score changed
        if ( old_state_ == null ) {
		    appendTeamScores( output, cycle, world_state.getOwnTeamName(), world_state.getEnemyTeamName(), world_state.getOwnScore(), world_state.getEnemyScore() );
        }
        else {
            // A difference in either score, up or down, re-emits both names and both scores.
            if ( old_state_.getOwnScore() != world_state.getOwnScore() || old_state_.getEnemyScore() !=  world_state.getEnemyScore() )
                appendTeamScores( output, cycle, world_state.getOwnTeamName(), world_state.getEnemyTeamName(), world_state.getOwnScore(), world_state.getEnemyScore() );
        }

        // time stamps
        appendAgeInfo( world_state, cycle, output );

        // begin world state
        output.append(
                      "(show "
                      + Integer.toString( cycle )
                      + " ((b) "
                      + world_state.getBall().getPosition().toRoundedString( 8 )
                      + " "
                      + world_state.getBall().getVelocity().toRoundedString( 8 )
                      + ")"
                      );

        // for all players
		for ( Player own:world_state.getOwnPlayers() )
		{
			// Own players are tagged l and enemies r; the show line's closing parenthesis and
			// newline follow after both loops.
			appendPlayer( own, output, cycle, true, is_five, server_parameters );
		}
		for ( Player enemy:world_state.getEnemyPlayers() )
		{
			appendPlayer( enemy, output, cycle, false, is_five, server_parameters );
		}
        // end world state
        output.append( ")\n" );

        old_state_ = world_state;
    }

    /**
     * Builds a line like (timestamps 40 ((b) 38) ((l 1) 40) ((r 7) 35)). An invalid ball still
     * reports its timestamp but adds a marker, e.g. ((b) 38 invalid), while players are listed
     * regardless of validity.
     */
    private static void appendAgeInfo( WorldState world_state, int cycle, PrintStream output )
    {
        StringBuilder builder = new StringBuilder();

        builder.append( "(timestamps " );
        builder.append( cycle );
        builder.append( " " );

        Ball ball = world_state.getBall();
        if ( ball.valid() )
        {
            builder.append( "((b) " );
            builder.append( ball.getTimestamp() );
            builder.append( ")" );
        }
        else
        {
            builder.append( "((b) " );
            builder.append( ball.getTimestamp() );
            builder.append( " " );
            builder.append( "invalid)" );
        }

		for ( Player own : world_state.getOwnPlayers() )
		{
            builder.append(" ((l ");
            builder.append(own.getUniformNumber());
            builder.append(") ");
            builder.append(own.getTimestamp());
            builder.append(")");
        }

        for ( Player enemy : world_state.getEnemyPlayers() )
		{
            builder.append(" ((r ");
            builder.append(enemy.getUniformNumber());
            builder.append(") ");
            builder.append(enemy.getTimestamp());
            builder.append(")");
        }

        builder.append( ")\n" );
        output.append( builder );
    }

    /**
     * Appends one entry with a leading space: side and uniform number, hetero type, hex mode,
     * position, velocity, optional body and head angles, optional arm values, view, stamina,
     * optional focus and eleven action counts. Optional parts are dropped rather than padded, so
     * the number of tokens varies between players.
     */
    private static void appendPlayer( Player player, PrintStream output, int cycle, boolean on_left_side, boolean add_cap, ServerParameters server_parameters )
    {
        StringBuilder builder = new StringBuilder();
        builder.append(" ((");
        builder.append(on_left_side ? "l" : "r");
        builder.append(" ");
        builder.append(player.getUniformNumber());
        builder.append(")");
        builder.append(" ");
        builder.append(player.getHeteroPlayerType());
        builder.append(" ");
        // An invalid player gets mode 0x0 and the fixed position 0 -38.0 instead of its stored
        // values, but its velocity is still written from the player.
        if( player.valid())
        {
            builder.append("0x");
            builder.append(Integer.toHexString(player.getMode()));
            builder.append(" ");

        }
        else
        {
            builder.append("0x");
            builder.append(0);
            builder.append(" ");
        }
        if ( player.valid() )
        {
            builder.append(player.getPosition().toRoundedString(8));
        }
        else
        {
            builder.append("0 -38.0");
        }
        builder.append(" ");

        builder.append(player.getVelocity().toRoundedString(8));
        builder.append(" ");

        // Both angles are written only when both are finite; if either is infinite, neither
        // appears.
        if ( ! Double.isInfinite( player.getBodyFacingDirection() ) && ! Double.isInfinite( player.getRelativeHeadFacingDirection() ) )
        {
            builder.append( player.getBodyFacingDirection() );
            builder.append( " " );
            builder.append( player.getRelativeHeadFacingDirection() );
            builder.append( " " );
        }

        // need to check for valid arm distance
        if ( ! Double.isInfinite( player.getArmDirection() ) && ! Double.isInfinite( player.getArmDistance() ) )
        {
            builder.append( player.getArmDirection() );
            builder.append( " " );
            builder.append( player.getArmDistance() );
            builder.append( " " );
        }
        else if ( ! Double.isInfinite( player.getArmDirection() ) && Double.isInfinite( player.getArmDistance() ) )
        {
            builder.append( player.getArmDirection() );
            builder.append( " " );
            builder.append( "1.0" );
            builder.append( " " );
        }

        // view mode quality is always logged as high
        builder.append( "(v " );
        String view_mode = "h";
        if ( player.getViewModeQuality() == 0.0 ) {
        }
        builder.append( view_mode );
        builder.append( " " );
        // An infinite view width falls back to 60.0; otherwise the angle comes from
        // getViewingAngle with the server parameters.
        if ( Double.isInfinite( player.getViewModeWidth() ) )
        {
            builder.append( "60.0" );
        }
        else
        {
            builder.append( player.getViewingAngle(server_parameters) );
        }
        builder.append( ")" );
        builder.append( " " );

        // stamina model
        builder.append( "(s ");
        // Stamina is cast to int, truncating toward zero, e.g. 7999.9 becomes 7999, while effort,
        // recovery and capacity keep their double formatting.
        builder.append((int) player.getStaminaAmount() );
        builder.append(" ");
        builder.append( player.getEffort() );
        builder.append( " " );
        builder.append( player.getRecovery() );
        if ( add_cap )
        {
            builder.append( " " );
            builder.append( player.getStaminaCapacity() );
        }
        builder.append( ")" );
        builder.append( " " );

        // A focus team of 127 suppresses the focus block; otherwise the focus number is written as
        // its absolute value, e.g. -5 becomes 5.
        if ( player.getFocusTeam() != 127 )
        {
            builder.append( "(f " );
            builder.append( player.getFocusTeam() );
            builder.append( " " );
            builder.append( Math.abs( player.getFocusNumber() ) );
            builder.append( ") ");
        }

        builder.append( "(c " );
        // Indices 0 to 10 give eleven counts separated by single spaces, with none after the last.
        for ( int i = 0 ; i < 11 ; i++ )
        {
            builder.append( player.getActionCount( i ) );
            if ( i != 10 )
            {
                builder.append( " " );
            }
        }
        builder.append( ")" );

        builder.append( ")" );

        output.append(builder);
    }
}
