package valravio.system.lowlevel.execution;

import valravio.SimpleKickOffTestCase;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Kick;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

/**
 * Class for testing the Method {@link ExecLowLevel#freezeBall(valravio.system.worldmodel.Player, valravio.system.worldmodel.Ball,
 * valravio.system.PlayerCommandContainer)}.
 * The test cases are created randomly with the ExecutionDebugToolkit.
 */
public class ExecLowlevelFreezeTest extends SimpleKickOffTestCase {

    /**
     * One shared instance; freezeBall writes its kick into the container, which the test reads
     * back as command 0.
     */
    private ExecLowLevel exec_lowlevel_   = new ExecLowLevel();
    private ServerParameters parameters_ = new ServerParameters();
    private LowlevelCalc  lowlevel_calc_;

        /**
         * Scratch vector reused on every iteration; its value is overwritten before any read.
         */
        private Vector2D dummy_vector_ = new Vector2D( 0.0, 0.0 );//we need some dummy vector...
        /**
         * Scratch copy of the player so the distance check can advance a copy without moving the
         * player that is later simulated.
         */
        private Player dummy_player_ = new Player();//same here
        private boolean accelerate_ball_;

    public ExecLowlevelFreezeTest( String name ) {
        super( name );
        lowlevel_calc_ = getSingleInstanceStorage().getLowlevelCalc();
    }

    /**
     * Test {@link ExecLowLevel#freezeBall(valravio.system.worldmodel.Player, valravio.system.worldmodel.Ball,
     * valravio.system.PlayerCommandContainer)}.<p>
     *
     * This method tests if the standard case freezeBall works for randomly created players and balls.
     */
    public void testFreezeBall() {

        PlayerCommandContainer container = new PlayerCommandContainer();
        final int TEST_COUNT = 100000;
        int test_cases = 0;
        // 80 percent of the default kickable distance, slightly reduced, so the ball starts inside
        // the freeze radius that checkFreezeBall uses.
        double ball_dist = parameters_.getDefaultMaxKickDistance() * 0.8 - 0.000100;

        Vector2D vel        = null;

		Vector2D help = new Vector2D( 0.0, 0.0 );
        Ball help_ball = new Ball();

        for ( int i = 0; i < TEST_COUNT; i++ ) {
            final Player self = ExecutionDebugToolkit.createRandomPlayer( i );
            final Ball       ball = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity( self, ball_dist, i  );
            // Ball speed scales with the player's effective kick power; freezeBall should be able
            // to stop any speed up to that power.
            final double     rate = lowlevel_calc_.effectiveKickPower( self, ball ) * 100.0;
                                vel  = ExecutionDebugToolkit.createDesiredVelocity( rate  );
            ball.setVelocity( vel );
            // Only fills the scratch vector; the result is not read afterwards.
            Vector2D.vector( ball.getPosition(), self.getPosition(), this.dummy_vector_ );
            // Nothing in this class sets the flag to true, so checkFreezeBall never takes its
            // early return.
            this.accelerate_ball_ = false;
            // Snapshot of the ball before simulation, because checkFreezeBall moves the ball
            // itself.
            ball.writeInto( help_ball );
            exec_lowlevel_.freezeBall( self, ball, container );
            final Kick kick  = (Kick) container.getCommand( 0 );
            if ( checkFreezeBall( i, self, ball, kick ) )
            {
                test_cases++;
                // Only cases where the ball really stopped are printed, as one comma separated row
                // for offline analysis.
                if ( ball.getVelocity().getDistance() < 0.0001 )
                {
                    // Relative ball position from the snapshot; its length and body-relative angle
                    // end the printed row.
                    Vector2D.vector( help_ball.getPosition(), self.getPosition(), help );
					System.out.println( Calculation.round( kick.getPower(), 4 )                                                                           + ", " +
											Calculation.round( kick.getDirection(), 4 )																		  + ", " +
											Calculation.round( help_ball.getPosition().getX(), 4 )                                                            + ", " + //rounded just for readability
											Calculation.round( help_ball.getPosition().getY(), 4 )                                                            + ", " + //rounded just for readability
											Calculation.round( help_ball.getVelocity().getX(), 4 )                                                            + ", " + //rounded just for readability
											Calculation.round( help_ball.getVelocity().getY(), 4 )                                                            + ", " + //rounded just for readability
											Calculation.round( self.getPosition().getX(), 4 )                                                                 + ", " + //rounded just for readability
											Calculation.round( self.getPosition().getY(), 4 )                                                                 + ", " + //rounded just for readability
											Calculation.round( self.getVelocity().getX(), 4 )                                                                 + ", " + //rounded just for readability
											Calculation.round( self.getVelocity().getY(), 4 )                                                                 + ", " + //rounded just for readability
											Calculation.round( self.getBodyFacingDirection(), 4 )											                  + ", " + //rounded just for readability
											Calculation.round( help_ball.getVelocity().getDistance(), 4 )                                                          + ", " + //rounded just for readability
											Calculation.round( help_ball.getVelocity().getAngle(), 4 )                                                              + ", " + //rounded just for readability
											Calculation.round( help.getDistance(), 4 )                            + ", " + //rounded just for readability
											Calculation.round( Calculation.normalizeAngle( help.getAngle() - self.getBodyFacingDirection() ), 4 )  + ";"  ); //rounded just for readability

                }
            }
        }
        System.out.println( "Standard Freeze Ball Testcases: " + test_cases );
    }

    /**
     * Check a testcase for freezeBall (Standard Case).
     * @param test_case testcase number
     * @param player player to test
     * @param ball ball to act on
     * @param kick kick command
     * @return true if the test case was checked
     */
    private boolean checkFreezeBall( int test_case, Player player, Ball ball, Kick kick ) {

        // Early exit kept for symmetry with the flag; it stays false in this class.
        if ( this.accelerate_ball_ ) return true;
        double ball_speed = ball.getVelocity().getDistance();
        // The maximum speed change one kick can give; faster balls cannot be stopped in a single
        // cycle.
        double max_kick = lowlevel_calc_.getMaxEffectiveKick( player, ball );
        // Predicts the player's position after one cycle without moving the real player.
        player.writeInto( this.dummy_player_ );
        this.dummy_player_.actualize( parameters_ );
        double dist_player_ball = this.dummy_player_.getPosition().distance( ball.getPosition() );
        // Same 0.8 factor as the test setup, but taken from this player's type instead of the
        // default.
        double freeze_dist = 0.8 * parameters_.getMaxKickDistance( player.getPlayerType() );

        //now we simulate with the real player to check if everything worked
        ball.simulateKick( kick, player, parameters_ );
        // The order matters: apply the kick, then move ball and player one cycle, so both are
        // compared at the same time.
        ball.actualize( parameters_ );
        player.actualize( parameters_ );

        // A stoppable, close ball must end with near-zero speed and stay within the freeze radius.
        if ( ball_speed < max_kick  && dist_player_ball <= freeze_dist) {//now test the important things for the standard case and take the real player for distance
            // Distance is recomputed with the real player after simulation.
            dist_player_ball = player.getPosition().distance( ball.getPosition() );
            String output = "Freeze ball standard case " + test_case + "\n";
            output += "ball vel " + ball.getVelocity();
            output += "\ndistance " + dist_player_ball;
            assertEquals( output + " check dist ", true, dist_player_ball <= freeze_dist );
            assertEquals( output + " check vel ", 0, ball.getVelocity().getDistance(),0.00001 );
            return true;
        }
        else {
            String output = "case " + test_case + "\n";
            output += "max kick " + max_kick + " ball speed " + ball_speed;

            // Otherwise the only way to fail the standard case is a ball too fast to stop.
            assertEquals( "ball speed too high " + output, true, ball_speed >= max_kick );
            assertEquals( "check dist speed " + output, true, dist_player_ball <= freeze_dist );
            return true;
        }

    }

}
