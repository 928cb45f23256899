/*
 * Tests how closely BallModel tracks a simulated ball over TEST_COUNT cycles, reporting statistics
 * on position and velocity error. Each cycle, BallTestCase.update moves the true ball, which lives
 * in ball_, by a randomly placed kick. It then sets up a viewer looking at the ball and calls
 * fillWorldStates. That method shifts the world states one cycle back and builds a noisy relative
 * observation through ServerSeeModel. testSee then runs BallModel.sense and BallModel.see on those
 * states and compares the estimate in ws_ with the true ball. The inner class and the test share
 * all outer fields, so update must run before sense and see in each cycle.
 */
package valravio.system.worldmodel.model;

import junit.framework.TestCase;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.PlayerCommandContainer;
import valravio.system.StatisticsCalculationObject;
import valravio.system.command.Kick;
import valravio.system.command.Tackle;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.execution.DummyHighLevelGateway;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeBall;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.tactics.HeterogenousPlayerType;
import valravio.system.worldmodel.ActionCounts;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * The Class BallModelTest.
 */
public class BallModelTest extends TestCase {

    /** The Constant SERVER_NOISE. */
    private final static boolean SERVER_NOISE = true;

    /** The Constant TEST_COUNT. */
    private final static int TEST_COUNT = 100000;

    /** The ball_model_. */
    private BallModel ball_model_;

    /** The ball_. */
    private Ball ball_;

    /** The view_player_. */
    private Player view_player_;

    /** The view_abstraction_. */
    private int view_abstraction_ = 10;

    /** The view_sector_. */
    private CircularSector view_sector_ = new CircularSector( SafeVector2D.ZERO, 0.0, 1.0, 45.0 );

    /** The parameters_. */
    private ServerParameters parameters_;

    /** The gi_. */
    private GameInfo gi_;

    /** The collision_model_. */
    private CollisionModel collision_model_;

    /** The lowlevel_debug_. */
    private LowlevelDebug lowlevel_debug_;

    /** The world_calculation_. */
    private WorldCalculation world_calculation_;

    /** The server_see_model_. */
    private ServerSeeModel server_see_model_;

    /** The pos_error_. */
    StatisticsCalculationObject pos_error_ = new StatisticsCalculationObject( "pos", 100000 );

    /** The vel_error_. */
    StatisticsCalculationObject vel_error_ = new StatisticsCalculationObject( "vel", 100000 );

    /** The impression_. */
    private Impression impression_ = new Impression();

    /** The old_impression_. */
    private Impression old_impression_ = new Impression();

    /** The ac_. */
    ActionCounts ac_ = new ActionCounts();

    /** The si_. */
    SenseInfo si_ = new SenseInfo();

    /** The ws_. */
    private WorldState ws_ = new WorldState();

    /** The rws_. */
    private RelativeWorldState rws_ = new RelativeWorldState();

    /** The last_ws_. */
    private WorldState last_ws_ = new WorldState();

    /** The container_. */
    private PlayerCommandContainer container_ = new PlayerCommandContainer();

    /** The within_visible_distance. */
    private int within_visible_distance = 0;

    /** The kick_player_is_view_player_. */
    private boolean kick_player_is_view_player_ = true;

    /**
     * Instantiates a new ball model test.
     * 
     * @param name
     *            the name
     */
    public BallModelTest( String name ) {
        super( name );
        parameters_ = new ServerParameters();
        gi_ = new GameInfo();
        // The abstraction value 10 is also the index fillWorldStates uses with ws_.getPlayer to
        // store the viewer, so BallModel finds its own player there.
        gi_.setAbstraction( view_abstraction_ );
        // The collision model, world calculation and ball model all receive the same
        // ServerParameters and GameInfo instances, so any parameter change reaches all of them.
        collision_model_ = new CollisionModel( parameters_, gi_ );
        world_calculation_ = new WorldCalculation( parameters_ );
        lowlevel_debug_ = new LowlevelDebug();
        HighLevelGateway gw = new DummyHighLevelGateway();
        lowlevel_debug_.setHighLevelGateway( gw );
        ball_model_ = new BallModel( lowlevel_debug_, gi_, parameters_, collision_model_, world_calculation_ );
        server_see_model_ = new ServerSeeModel();
        // With server noise on, the relative ball built in fillWorldStates carries noise, so the
        // error statistics measure the model's estimate and not exact copies.
        server_see_model_.setServerNoise( SERVER_NOISE );
        si_.reset();
    }

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Reinitializes the random source that places players, kicks and viewers before each test
        // runs.
        ExecutionDebugToolkit.reInitRandom();
    }

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Test see.
     */
    public void testSee() {
        // Constructing the test case sets the outer fields view_player_ and ball_, so this must
        // happen before the loop reads ball_.
        BallTestCase test_case = new BallTestCase();
        System.out.println( "start" );
        for ( int i = 0; i < TEST_COUNT; i++ ) {
            test_case.update( i );
            // For the first three cycles no estimate is run: ws_ is seeded with a fresh copy of
            // the true ball, so that ws_ never shares the object held in ball_.
            if ( i < 3 ) {
                Ball ball = new Ball();
                ball_.writeInto( ball );
                ws_.setBall( ball );
            } else {
                // The timestamps are saved before sense because the impression's ball, copied into
                // ws_ next, overwrites them; restoring them leaves see with the timestamps left by
                // the previous see.
                int pos_time_stamp = ws_.getBall().getPositionTimestamp();
                int vel_time_stamp = ws_.getBall().getVelocityTimestamp();
                ball_model_.sense( old_impression_, impression_ );
                impression_.getWorldState().getBall().writeInto( ws_.getBall() );
                ws_.getBall().setPositionTimestamp( pos_time_stamp );
                ws_.getBall().setVelocityTimestamp( vel_time_stamp );
                ball_model_.see( rws_, ws_, last_ws_, view_sector_ );
                // Both errors are Euclidean distances between the true and the estimated vectors,
                // for example 0.3 for an estimate at (0.5, 0.3) of a ball at (0.5, 0.0).
                double pos_error = calculatePositionError();
                double vel_error = calculateVelocityError();
                pos_error_.update( pos_error );
                vel_error_.update( vel_error );
            }
        }
        pos_error_.printResult();
        vel_error_.printResult();
        // These counters are read straight from package-visible fields of BallModel.
        System.out.println( "Reset Count:" + ball_model_.reset_count_ );
        System.out.println( "Run Count:" + ball_model_.run_count_ );
        System.out.println( "Avg count:" + ball_model_.av_count_ );
        System.out.println( "within visible distance:" + within_visible_distance );
    }

    /**
     * Calculate position error.
     * 
     * @return the double
     */
    private double calculatePositionError() {
        // Compares the true ball from the test case with the ball that see leaves in ws_.
        return ball_.getPosition().distance( ws_.getBall().getPosition() );
    }

    /**
     * Calculate velocity error.
     * 
     * @return the double
     */
    private double calculateVelocityError() {
        return ball_.getVelocity().distance( ws_.getBall().getVelocity() );
    }

    /**
     * The Class BallTestCase.
     */
    private class BallTestCase {

        // CHECKSTYLE: all

        /** The kick_player_. */
        private Player kick_player_;

        /** The vec_helper_. */
        private Vector2D vec_helper_ = new Vector2D();

        /** The sem_. */
        private ServerSeeModel sem_;

        /**
         * Instantiates a new ball test case.
         */
        public BallTestCase() {
            // Creates the outer test's viewer and its true ball, which starts at (0.5, 0.0).
            view_player_ = new Player();
            kick_player_ = new Player();
            view_player_.setViewModeWidth( 1.0 );
            ball_ = new Ball();
            ball_.setPosition( new Vector2D( 0.5, 0.0 ) );
            sem_ = server_see_model_;
        }

        /**
         * Update.
         * 
         * @param cycle
         *            the cycle
         */
        public void update( int cycle ) {
            int random_num = ExecutionDebugToolkit.randomInt( 50 );
            Command command = null;
            // The viewer's player type is reset to the standard type every cycle, so the kick and
            // view distances below come from that type.
            view_player_.setPlayerType( HeterogenousPlayerType.getStandardType( parameters_ ), parameters_ );
            // A separate kicking player is only created when the viewer is not also the kicker.
            if ( !kick_player_is_view_player_ ) {
                kick_player_ = ExecutionDebugToolkit.createRandomPlayer( cycle );
                kick_player_.setPlayerType( HeterogenousPlayerType.getStandardType( parameters_ ), parameters_ );
            }
            double max_dist2ball = 0.0;
            double min_dist2ball = 0.0;
            random_num = 0;
            // The kick branch places the player within the kick range of the standard type. The
            // tackle branch places it between the maximum kick distance and the maximum tackle
            // distance.
            switch ( random_num ) {
                case 0:
                    double power = ExecutionDebugToolkit.randomDouble( parameters_.getMaxpower() );
                    double direction = ExecutionDebugToolkit.randomDouble( parameters_.getMaxmoment() );
                    command = container_.getAndSetKick();
                    Kick kick = (Kick) command;
                    kick.setPower( power );
                    kick.setDirection( direction );
                    // The kick count raised here reaches the old impression's action counts
                    // through ac_.resetTo in fillWorldStates.
                    si_.setKickCount( si_.getKickCount() + 1 );
                    min_dist2ball = parameters_.getMinKickDistance( view_player_.getPlayerType() );
                    max_dist2ball = parameters_.getMaxKickDistance( view_player_.getPlayerType() );
                    break;
                case 1:
                    min_dist2ball = parameters_.getMaxKickDistance( view_player_.getPlayerType() );
                    max_dist2ball = parameters_.getMaxTackleDist();
                    direction = ExecutionDebugToolkit.randomDouble( parameters_.getMaxmoment() );
                    command = container_.getAndSetTackle();
                    Tackle tackle = (Tackle) command;
                    tackle.setDirection( direction );
                    tackle.setFoulIndention( false );
                    si_.setTackleCount( si_.getTackleCount() + 1 );
                    break;
            }
            Player interacting_player = null;
            // The interacting player is put at a random distance built from the chosen range
            // bounds, in a random direction measured from the ball.
            if ( command != null ) {
                double p2b_kick_dist = ExecutionDebugToolkit.randomPositiveDouble( max_dist2ball - min_dist2ball, -min_dist2ball );
                vec_helper_.setPolarCoordinates( p2b_kick_dist, ExecutionDebugToolkit.randomDouble( 180.0 ) );
                vec_helper_.add( ball_.getPosition() );
                if ( !kick_player_is_view_player_ ) {
                    kick_player_.setPosition( vec_helper_ );
                    interacting_player = kick_player_;
                } else {
                    view_player_.setPosition( vec_helper_ );
                    interacting_player = view_player_;
                }
            }
            // Advances the true ball by the command applied by the interacting player, then
            // actualizes it with the same parameters that the model uses.
            ball_.simulate( command, interacting_player, parameters_ );
            ball_.actualize( parameters_ );
            // When there is no command, or when someone else kicked, the viewer is moved to a
            // random spot between touching distance and the visible distance. Otherwise it stays
            // where it kicked.
            if ( ( command == null ) || !kick_player_is_view_player_ ) {
                double min_view_dist = parameters_.getPlayerSize( view_player_.getPlayerType() )
                        + parameters_.getBallSize();
                double max_view_dist = parameters_.getVisibleDistance();
                double viewer_distance = ExecutionDebugToolkit.randomPositiveDouble( max_view_dist - min_view_dist, -min_view_dist );
                vec_helper_.setPolarCoordinates( viewer_distance, ExecutionDebugToolkit.randomDouble( 180.0 ) );
                vec_helper_.add( ball_.getPosition() );
                view_player_.setPosition( vec_helper_ );
            }
            // The body faces 0, so a relative head direction equal to the absolute angle to the
            // ball points the head at the ball, as long as the viewing angle allows.
            double angle = view_player_.getPosition().angleToDestination( ball_.getPosition() );
            double head_dir = Calculation.normalizeAngle( angle );
            view_player_.setBodyFacingDirection( 0.0 );
            view_player_.setRelativeHeadFacingDirection( head_dir );
            // The view sector is rebuilt around the viewer, using the team-too-far length as its
            // radius and the viewer's viewing angle as its width.
            view_sector_.reconfigure( view_player_.getPosition(), view_player_.getHeadFacingDirection(),
                    parameters_.getTeamTooFarLength(), view_player_.getViewingAngle( parameters_ ) );
            fillWorldStates( cycle );
        }

        /**
         * Fill world states.
         * 
         * @param cycle
         *            the cycle
         */
        private void fillWorldStates( int cycle ) {
            si_.setCycle( cycle );
            // The action counts are taken from the current sense info and copied into the old
            // impression before the states are shifted.
            ac_.resetTo( si_ );
            ac_.writeInto( old_impression_.getActionCounts() );
            // The order matters here. The old impression takes last_ws_ before last_ws_ is
            // overwritten with ws_; swapping these steps would give both the same state.
            last_ws_.writeInto( old_impression_.getWorldState() );
            ws_.writeInto( last_ws_ );
            view_player_.writeInto( ws_.getPlayer( view_abstraction_ ) );
            RelativeBall rball = rws_.getBall();
            // Builds the relative ball that see will read from the true ball, the viewer and the
            // sector, applying the server-noise setting.
            sem_.fillMovingObject( rball, ball_, view_player_, view_sector_, parameters_ );
            // Counts the cycles in which the ball lies inside the visible distance, a figure that
            // testSee prints at the end.
            if ( ball_.getPosition().distance( view_player_.getPosition() ) < parameters_.getVisibleDistance() ) {
                within_visible_distance++;
            }
            if ( view_sector_.isWithin( ball_.getPosition() ) ) {
                rball.setSeen( true );
                double distance2ball = ball_.getPosition().distance( view_player_.getPosition() );
                // Beyond the unum-far length the change values may be missing. Up to the team-far
                // length they are dropped to NaN on a random coin flip, and beyond it they are
                // always dropped, so the model has to handle a seen ball with no distance or
                // direction change.
                if ( distance2ball > parameters_.getUnumFarLength() ) {
                    if ( distance2ball <= parameters_.getTeamFarLength() ) {
                        boolean rand = ExecutionDebugToolkit.randomBoolean();
                        if ( !rand ) {
                            rball.setDirChange( Double.NaN );
                            rball.setDistChange( Double.NaN );
                        }
                    } else {
                        rball.setDirChange( Double.NaN );
                        rball.setDistChange( Double.NaN );
                    }
                }
            }
            // Both states get the cycle number last, after the relative ball has been filled.
            ws_.setCycle( cycle );
            rws_.setCycle( cycle );
        }
    }
}
