package valravio.system.lowlevel.execution;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Kick;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class ExecLowlevelKickBallCloseTest extends SimpleKickOffTestCase {

	/**
	 * Subclass whose freeze and accelerate methods only set flags, so those branches are skipped
	 * and not checked.
	 */
	private ExecLowlevelKickClose exec_lowlevel_;

        private boolean freeze_ball_ = false;
        private boolean  accelerate_ball_ = false;
        private StringBuilder builder_ = new StringBuilder();
        private ServerParameters parameters_ = new ServerParameters();
        private LowlevelCalc  lowlevel_calc_;

        /**
         * NaN start values make any read before write visible in the results.
         */
        private Vector2D dummy_vector_ = new Vector2D( Double.NaN, Double.NaN );//we need some dummy vector...

    /**
     * {@inheritDoc}
     */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
                // The debug object gets a gateway, but is not kept after this method.
                HighLevelGateway gw = new DummyHighLevelGateway();
                LowlevelDebug lowlevel_debug = new LowlevelDebug();
                lowlevel_debug.setHighLevelGateway( gw );
                lowlevel_calc_ = getSingleInstanceStorage().getLowlevelCalc();
                exec_lowlevel_ = new ExecLowlevelKickClose();
        }

    /**
     * {@inheritDoc}
     */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

        /**
     * Test for Method
     * {@link ExecLowLevel#kickBallCloseToBody(valravio.system.worldmodel.Player, valravio.system.worldmodel.Ball, double, double, valravio.system.PlayerCommandContainer)}
     * .<p>
     *
     * Tests if standard case kickBallCloseToBody is completed for random relative angles.
     */
    public void testStandardKickBallCloseToBody() {

        PlayerCommandContainer container = new PlayerCommandContainer();
        Vector2D rel_target = new Vector2D( Double.NaN, Double.NaN );
        Vector2D vel        = new Vector2D( Double.NaN, Double.NaN );
        Vector2D target       = new Vector2D( Double.NaN, Double.NaN );

        // Target radius: one sixth of the kickable margin beyond touching distance, which keeps
        // the target inside the kickable area.
        final double ball_dist = parameters_.getDefaultKickableMargin() / 6.0 + parameters_.getDefaultPlayerSize() + parameters_.getBallSize();
        

        final int TEST_COUNT = 100000;
        int test_cases = 0;
        double angle = Double.NaN;//wanted angle
        double wanted_dist = Double.NaN;//wanted distance
        double help_angle = Double.NaN;
        // A tiny margin below the default kickable distance keeps the random ball kickable.
        double max_dist = parameters_.getDefaultMaxKickDistance() - 0.000010;
        for ( int i = 0; i < TEST_COUNT; i++ ) {
            final Player player = ExecutionDebugToolkit.createRandomPlayer( i );
            // Passed to kickBallCloseToBody, while the check compares against target, built from
            // ball_dist.
            wanted_dist = lowlevel_calc_.getOptimalKickDistance( player.getPlayerType() );
            final Ball ball = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity( player, max_dist, i );
            vel  = ExecutionDebugToolkit.createDesiredVelocity( parameters_.getBallAccelMax() );
            ball.setVelocity( vel );
            // Random relative angle, converted to absolute by adding the body direction.
            angle = ExecutionDebugToolkit.randomDouble( 180.0 );
            final double abs_angle = Calculation.normalizeAngle( player.getBodyFacingDirection() + angle );
            help_angle = angle;//at this point, angle is relative, maybe we make it absolute later
            rel_target.setPolarCoordinates( ball_dist, abs_angle );//later it is checked if the target leaves the field
            player.getPosition().writeInto( target );
            target.add( rel_target );
            // The expected ball spot is relative to where the player will be after moving one
            // cycle, so its velocity is added.
            target.add( player.getVelocity() );//our target is the ball position we want to have after the next cycle
            // Off-field targets are clamped and their relative angle recomputed; the check then
            // skips them because within_field is false.
            if ( !FieldAreas.isWithin( target, 14 ) )//if target is not within the field
            {
                FieldAreas.setWithinInnerField( target, 0.0 );//set the ball to this position
                target.subtract( player.getPosition() );
                // Position and velocity are removed, then added back, so the new angle is measured
                // from the player's next-cycle position.
                target.subtract( player.getVelocity() );
                help_angle = target.getAngle();//this is the new angle at this point we return to the normal configuration
                help_angle = Calculation.normalizeAngle( help_angle - player.getBodyFacingDirection() );
                target.add( player.getVelocity() );
                target.add( player.getPosition() );//this is the absolute target
            }
            // Both flags are reset each iteration because the overrides only ever set them to
            // true.
            this.freeze_ball_ = false; // set false
            this.accelerate_ball_ = false;
            exec_lowlevel_.kickBallCloseToBody( player, ball, wanted_dist, angle, container );
            final Kick kick  = (Kick) container.getCommand( 0 );
            if ( checkKickBallCloseToBody( i, player, ball, kick, target, help_angle ) ) test_cases++;
        }

        System.out.println( "Standard Kick Ball close to body Test cases: " + test_cases );

    }

    /**
     * Check if the Kick passes all tests.
     * @param test_case testcase number
     * @param player player
     * @param ball ball
     * @param kick kick
     * @param target target
     * @param angle desired angle
     * @return true if the test case was checked
     */
    private boolean checkKickBallCloseToBody( int test_case, Player player, Ball ball, Kick kick, Vector2D target, double angle ) {

        // Reused buffer; cleared so each message holds only one case.
        this.builder_.delete( 0, this.builder_.length() );
        ball.getPosition().writeInto( this.dummy_vector_ );
        this.dummy_vector_.add( ball.getVelocity() );

        // Checked before the simulation, so a skipped case leaves the ball and player unchanged.
        if ( this.freeze_ball_ ) return false;//frozen ball is not checked here
        if ( this.accelerate_ball_ ) return false;//accelerated ball is not checked here
        //now simulate again with player
        ball.simulateKick( kick, player, parameters_ );
        ball.actualize( parameters_ );
        player.actualize( parameters_ );

        double result_angle = player.getBodyAngleToPoint( ball.getPosition() );
        result_angle = Calculation.normalizeAngle( result_angle );
        final boolean within_field = FieldAreas.isWithin( target, 14 );
        this.builder_.append( "case " ).append( test_case ).append( "\n" );
        this.builder_.append( kick );
        this.builder_.append( "\n" ).append( "wanted angle " ).append( angle );
        this.builder_.append( "\n" ).append( "resulting angle " ).append( result_angle );
        this.builder_.append( "\n" ).append( "target " ).append( target );
        this.builder_.append( "\n" ).append( "resulting target " ).append( ball.getPosition() );

        if ( within_field ) {
                    // The ball must land on the target within 1e-7.
                    assertEquals( this.builder_.toString(), 0.0, target.distance( ball.getPosition() ), 0.0000001   );

            // -- angle tests --
            result_angle = Calculation.normalizeAngle( Calculation.round( result_angle, 2 ) );
            // Both angles are rounded to two decimals before comparing, so tiny numerical
            // differences at the wrap point do not fail.
            angle = Calculation.normalizeAngle( Calculation.round( angle, 2 ) );//round for dangerous arc
            if ( within_field ) assertEquals( this.builder_.toString(), result_angle, angle, 0.000100 );

            return true;
        }

        return false;

    }

    private class ExecLowlevelKickClose extends ExecLowLevel {

        protected ExecLowlevelKickClose() {
            super();
        }

        @Override
        public void freezeBall( Player player, Ball ball, PlayerCommandContainer container ) {
            // Records the call only; no command is queued.
            freeze_ball_ = true;
        }

        @Override
        public void accelerateBallToCertainVelocity( Player player, Ball ball, SafeVector2D desired_velocity, PlayerCommandContainer container ) {
            accelerate_ball_ = true;
        }

    }

}
