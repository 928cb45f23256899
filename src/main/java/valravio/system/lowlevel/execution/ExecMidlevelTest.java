/*
 * Tests the midlevel execution layer by letting it fill a PlayerCommandContainer for a player,
 * casting the first command in the container to the expected Dash or Turn, and playing that
 * command on the player with the server parameters. The player's new position or body facing is
 * then asserted. setUp must run before each test, because it creates the ServerParameters and
 * fetches the execution object from the shared storage. The run tests loop over generated players,
 * while the turn tests use fixed positions and facings.
 */
package valravio.system.lowlevel.execution;

import valravio.SimpleKickOffTestCase;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Dash;
import valravio.system.command.Turn;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * Testklasse für das Interface ExecMidlevel.
 */

public class ExecMidlevelTest extends SimpleKickOffTestCase {

	/* Constants */
	private static final int TEST_COUNT_SMALL = 100;

	/* Instance Variables */
	private ExecMidlevel exec_midlevel_ = null;
        /**
         * Created anew in setUp and passed to every simulate and actualize call, so all tests use
         * default server values.
         */
        private ServerParameters parameters_;

	/**
	 * Konstruktor.
	 * @param name name
	 */
	public ExecMidlevelTest(final String name) {
		super(name);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
                parameters_ = new ServerParameters();
		// The execution under test comes from the shared single-instance storage rather than being
		// built here, so its setup follows that storage.
		exec_midlevel_ = getSingleInstanceStorage().getExecution();
	}

    /**
     * {@inheritDoc}
     */
	@Override
	protected void tearDown() throws Exception {
		// Drops the reference before the superclass tear-down, so no test reuses this object.
		this.exec_midlevel_ = null;
		super.tearDown();
	}

    public void testCollideWithBall() {
        final double expected = 1.0;
        final double actual = 1.0;
        assertEquals( "testCollideWithBall ", expected, actual, 0.01 );
    }

    public void testInterceptClose() {

    }

    public void testKickBallToCertainSpeed() {

    }

    public void testKickInTime() {

    }

    public void testPointtoObject() {

    }


    public void testRunBack() {

        for ( int loop_ctr=0; loop_ctr < TEST_COUNT_SMALL; loop_ctr++ ) {
            final Player player = ExecutionDebugToolkit.createRandomPlayerWithoutVelocity( 0 );
            final PlayerCommandContainer container = new PlayerCommandContainer();
            final Vector2D vel_vec = new Vector2D( 0.0, 0.0 );
            player.setVelocity( vel_vec );
            final Vector2D old_player_position = new Vector2D( 0.0, 0.0 );
            player.getPosition().writeInto( old_player_position );

            // A body facing between 162 and 180 degrees in absolute value counts as already facing
            // backwards, so one runBack call must give a Dash. Any other facing must first give a
            // Turn and then, after the turn is played, a Dash. A command of another type fails the
            // cast with a ClassCastException.
            if ( ( Math.abs( player.getBodyFacingDirection() ) <= 180.0 ) && ( Math.abs( player.getBodyFacingDirection() ) >= 162.0 ) ) {
                // run back
                exec_midlevel_.runBack( player, container );
                final Dash dash = (Dash)container.getCommand( 0 );
                player.simulateDash( dash, parameters_ );
                player.actualize( parameters_ );
            }
            else{
                // turn first
                exec_midlevel_.runBack( player, container );
                Turn turn = (Turn)container.getCommand( 0 );
                player.simulateTurn( turn, parameters_ );
                player.actualize( parameters_ );
                // run back
                exec_midlevel_.runBack( player, container );
                final Dash dash = (Dash)container.getCommand( 0 );
                player.simulateDash( dash, parameters_ );
                player.actualize( parameters_ );
            }
            final boolean expected = true;
            // Running back is judged only along x: the test passes when x after the dash is
            // strictly smaller than before it.
            final boolean actual = old_player_position.getX() > player.getPosition().getX();

            assertEquals( "testRunBack on loop: " + loop_ctr, expected, actual );
        }
    }

    public void testRunToPosition() {

        for ( int loop_ctr=0; loop_ctr < TEST_COUNT_SMALL; loop_ctr++ ) {
            final Player player = ExecutionDebugToolkit.createRandomPlayerWithoutVelocity( 0 ); // reset velocity to 0
            final PlayerCommandContainer container = new PlayerCommandContainer();
            final Vector2D point = ExecutionDebugToolkit.createRandomCartesian();
            final double angle = 5.0;
            final double d_dst = 10.0;
            final Vector2D old_player_position = new Vector2D( 0.0, 0.0 );
            final Vector2D new_player_position = new Vector2D( 0.0, 0.0 );
            double old_player_body_direction;
            double new_player_body_direction;
            // Repeats runToPosition one cycle at a time, playing whichever command it gave, until
            // a cycle changes neither position nor facing. The player must then stand on the point
            // within 0.0001 on each axis.
            do {
                player.getPosition().writeInto( old_player_position );
                old_player_body_direction = player.getBodyFacingDirection();
                exec_midlevel_.runToPosition( player, point, angle, d_dst, container );
                final SafeVector2D own_pos = player.getPosition();
                final double actual_angle = player.getBodyAngleToPoint( point );
                final double actual_distance = own_pos.distance( point );
                final double supp_angle = Calculation.normalizeAngle( angle + 180.0 );
                // Mirrors the choice runToPosition is expected to make. With angle 5, supp_angle
                // is normalizeAngle(185) = -175. The result is a dash when the point lies within 5
                // degrees of the body direction, or when it lies more than 175 degrees off (almost
                // straight behind) and closer than 10. Every other case expects a turn.
                if (    ( Math.abs( actual_angle ) < angle )
                        ||  ( ( Math.abs( supp_angle ) < Math.abs( actual_angle ) ) && ( actual_distance < d_dst ) ) ) {
                    // dash to point ------------------------------------
                    final Dash dash = (Dash)container.getCommand( 0 );
                    player.simulateDash( dash, parameters_ );
                }
                else {
                    // turn towards point -------------------------------
                    final Turn turn = (Turn)container.getCommand( 0 );
                    player.simulateTurn( turn, parameters_ );
                }
                player.actualize( parameters_ );
                player.getPosition().writeInto( new_player_position );
                new_player_body_direction = player.getBodyFacingDirection();
            } while ( ( !old_player_position.isEqual( player.getPosition() ) ) || ( new_player_body_direction != old_player_body_direction ) );

            double expected = point.getX();
            double actual = player.getPosition().getX();
            assertEquals( "testDashToPoint X " + loop_ctr, expected, actual, 0.0001 );
            expected = point.getY();
            actual = player.getPosition().getY();
            assertEquals( "testDashToPoint Y " + loop_ctr, expected, actual, 0.0001 );
        }

    }

    public void testRunToPositionAlongLine() {

    }

    public void testScoreGoal() {

    }

    public void testTurnAround() {

        final Vector2D pos = new Vector2D( 0.0, 0.0 );
        final Vector2D vel = new Vector2D( 0.0, 0.0 );

        final Player player = new Player( pos, vel );
        player.setBodyFacingDirection( 0.0 );
        // View width 2.0 and quality 1.0 are set before the call, and then one turn from facing 0
        // is expected to end at 90 degrees.
        player.setViewModeWidth( 2.0 );
        player.setViewModeQuality( 1.0 );

        final PlayerCommandContainer container = new PlayerCommandContainer();

        exec_midlevel_.turnAround( player, container );
        // Applies only the turn, with no actualize, so the facing is read straight after the
        // command.
        player.simulate( (Turn) (container.getCommand( 0 )), parameters_ );

        final double result = player.getBodyFacingDirection();

        assertEquals( "testTurnAround: ", 90.0, result, 0.001 );
    }

    public void testTurnBodyTowardsObject() {

        final Vector2D pos = new Vector2D( 0.0, 0.0 );
        final Vector2D vel = new Vector2D( 0.0, 0.0 );
        // At (-5, 0) the ball lies straight behind a player at the origin facing 0, so a single
        // turn must bring the facing to 180 degrees.
        final Vector2D obj_pos = new Vector2D( -5.0, 0.0 );

        final Player player = new Player( pos, vel );
        player.setBodyFacingDirection( 0.0 ); // initial direction
        final Ball object = new Ball();
        object.setPosition( obj_pos ); // initial position

        final PlayerCommandContainer container = new PlayerCommandContainer();

        exec_midlevel_.turnBodyTowardsObject( player, object, container );
        player.simulate( (Turn) container.getCommand( 0 ), parameters_ );

        final double result = player.getBodyFacingDirection();

        assertEquals( "testTurnBodyTowardsObject: ", 180.0, result, 0.001 );
    }

    public void testTurnNeckTowardsObject() {

    }

    public void testTurnWithBall() {

    }

    public void testExecMidlevel() {

    }

}
