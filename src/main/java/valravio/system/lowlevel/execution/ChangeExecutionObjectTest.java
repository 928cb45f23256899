/*
 * Runs many of the Dribble execution methods on randomly generated players, balls and world
 * states, and asserts that the objects passed in keep their positions, velocities and cycle.
 * testChangeObjects copies a generated world state with writeInto before the calls and afterwards
 * compares the copy with the original through the overloaded checkChange methods.
 * testChangeObjectIntercept steps a player and ball forward with intercept and simulation until
 * the player can kick, checking the ball after every intercept call. The constructor has to run
 * first, because it sets the abstraction level and initialises the shared storage with a game
 * system.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;

import valravio.SimpleKickOffTestCase;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

/**
 * Test case for making sure that the objects passed to execution
 * are not changed.
 */
public class ChangeExecutionObjectTest extends SimpleKickOffTestCase {

    //~ Instance fields ------------------------------------------------------

    private Dribble           execute_;
    private LowlevelCalc      lowlevel_calc_;
    /**
     * Field initialisers run after super(name), so the shared storage is already available here.
     */
    private ServerParameters  parameters_ = getSingleInstanceStorage().getServerParameters();
    private GameInfo game_info_;

    //~ Constructors ---------------------------------------------------------

    public ChangeExecutionObjectTest(String name)
        throws ValraVioInitialisationException
    {
        super(name);
        lowlevel_calc_    =  getSingleInstanceStorage().getLowlevelCalc();
        game_info_        =  getSingleInstanceStorage().getGameInfo();
        // Abstraction level 1 matches the level that each random player gets in testChangeObjects.
        game_info_.setAbstraction(1);
        execute_          =  getSingleInstanceStorage().getExecution();
        // The storage is initialised with this game system file before any test method uses the
        // execution object.
        GameSystem game_system = new GameSystem("data/game-systems/graz09.xml");
        getSingleInstanceStorage().init(game_system);
    }

    //~ Methods --------------------------------------------------------------

    /**
     * Tests that the execution methods do not change the world state.
     */
    public void testChangeObjects () {

        final int TEST_COUNT = 1000;

        // Maximum kick distance, used below to place the ball where the random player can kick it.
        final double dist = parameters_.getDefaultMaxKickDistance();
        // Angle and distance thresholds shared by runToPosition and runToPositionAlongLine.
        final double angle_thr = 18;
        final double dist_thr  = 3.;


        // The loop index serves as both the cycle and the seed for the random world, player and
        // ball.
        for (int i = 0; i< TEST_COUNT; i++) {

            System.out.println("--------------- i " + i + "------------------");

            int cycle = i;
            PlayerCommandContainer container = new PlayerCommandContainer();
            WorldState ws_copy = new WorldState();
            // The copy is taken before any execution call, so it holds the reference values for
            // checkChange at the end of the iteration.
            WorldState ws = ExecutionDebugToolkit.createRandomWorldStatePlayer2CanKick(cycle);
            ws.writeInto(ws_copy);
            Impression impression = new Impression();
            // findBall receives a separate copy inside an Impression, not the world state under
            // test.
            ws.writeInto(impression.getWorldState());

            //copy an array into an Array List
            ArrayList<Player> enemies = new ArrayList<Player>();
            // clearBall and turnWithBall take an ArrayList, but the world state returns an array.
            for (Player dummy : ws.getEnemyPlayers()) {
                enemies.add(dummy);
            }

            Player player   = ExecutionDebugToolkit.createRandomPlayer(i);
            player.setAbstraction(1);
            Ball ball       = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(player, dist, i);
            // The desired speed comes from the effective kick power; for example, an effective
            // power of 0.5 gives a rate of 50.
            double rate     = lowlevel_calc_.effectiveKickPower(player,ball)*100;
            Vector2D vel    = ExecutionDebugToolkit.createDesiredVelocity(rate);
            ball.setVelocity(vel);


            //Test the method accelerateBallToCertainVelocity
            execute_.accelerateBallToCertainVelocity(player, ball, ball.getVelocity(), container);

            execute_.alignNeckWithBody(player, container);
            execute_.catchBall(player, ball, container);
            execute_.clearBall(player, ball, enemies, container, null);

            execute_.collideWithBall(player, ball, container);

            // Players taken from ws are passed in here, so the final check also covers any change
            // that cover makes to them.
            execute_.cover(player, ws.getPlayer(-5), container);
            execute_.cover(player, ws.getPlayer(-5), ws.getPlayer(-6), container);
            // run to the ball
            execute_.dashToPoint(player, ball.getPosition(), container);
            execute_.findBall(player, impression, container);

            execute_.freezeBall(player, ball, container);
            execute_.intercept(player, ball, container);
            execute_.interceptClose(player, ball, container);

            execute_.kickBallCloseToBody(player, ball, 0.6, 0., container);
            execute_.kickBallToCertainSpeed(player, ball, ws.getBall().getPosition(), 1.5, container);
            execute_.kickInTime(player, ball, new Vector2D(0.,0.), 5, 0.4, container);

            execute_.pointtoObject(player, ball, container);
            execute_.runBack(player, container);
            execute_.runToPosition(player, ball.getPosition(), angle_thr, dist_thr, container);
            execute_.runToPositionAlongLine(player, ball.getPosition(),15.,
                                            dist_thr,1, angle_thr, 5.,
                                            container);
            execute_.scoreGoal(player, ball, container, null);
            execute_.turnAround(player, container);
            execute_.turnBackTowardsPoint(player, ball.getPosition(),container);
            execute_.turnBodyTowardsObject(player, ball, container);
            // Both turnBodyTowardsPoint overloads are exercised, one with a relative angle and one
            // with a point.
            execute_.turnBodyTowardsPoint(player,  player.getBodyAngleToPoint(ball.getPosition()), 1, container);
            execute_.turnBodyTowardsPoint(player, ball.getPosition(), 1, container);
            execute_.turnNeckRelativeToBody(player, 50, container);
            execute_.turnNeckTowardsObject(player, ball, container);
            execute_.turnNeckTowardsPoint(player, ball.getPosition(), container);
            execute_.turnWithBall(player, ball, enemies, 25., container);

            // Own players, enemy players, ball and cycle of ws must still equal the copy.
            checkChange(ws_copy, ws);

        }
    }



    /**
     * Tests that intercepting does not change the passed ball.
     */
    public void testChangeObjectIntercept () {

        // Each iteration builds a fresh random world, so more iterations cover more starting
        // situations.
        final int TEST_COUNT = 10000;
        //only the method intercept is tested
        Player working_player      = new Player();
        // Player, ball, copy and container are allocated once and refilled with writeInto, so no
        // iteration leaves state behind.
        Ball   working_ball        = new Ball();
        Ball   ball_copy        = new Ball();
        PlayerCommandContainer container = new PlayerCommandContainer();



        for (int i = 0; i < TEST_COUNT ; i++) {

           WorldState ws =  ExecutionDebugToolkit.createRandomWorldState(i);
           ws.getPlayer(1).writeInto(working_player);
           ws.getBall().writeInto(working_ball);

           // Intercept as long as we cannot kick
           while (!working_player.canKick(working_ball, parameters_)) {

               // Snapshot of the ball, taken right before intercept, that checkChange compares
               // against.
               working_ball.writeInto(ball_copy);
               execute_.intercept(working_player, working_ball, container);
               checkChange(working_ball, ball_copy);

               // The ball is simulated first, using the player as it was when intercept chose the
               // command; then both are actualised for the next cycle.
               working_ball.simulate(container.getMainCommand(), working_player, parameters_);
               working_player.simulate(container.getMainCommand(), parameters_);
               working_ball.actualize(parameters_);
               working_player.actualize(parameters_);
           }
        }
    }

    /**
     * Compares the player arrays in order, then the ball, then the cycle number.
     */
    private void checkChange(WorldState original, WorldState world_state) {
        checkChange(original.getOwnPlayers(), world_state.getOwnPlayers());
        checkChange(original.getEnemyPlayers(), world_state.getEnemyPlayers());
        checkChange(original.getBall(), world_state.getBall());
        assertEquals("Cycle changed", original.getCycle(), world_state.getCycle());

    }

    private void checkChange(Player[] original, Player[] players) {
        // Indexes by the length of the second array, so the original array must be at least as
        // long.
        for (int index = 0; index < players.length; index++) {
            checkChange(original[index], players[index]);
        }
    }

    private void checkChange(MovingObject original, MovingObject moving_object) {
        // Positions count as equal when they are less than 0.001 apart; velocities use the same
        // tolerance.
        assertEquals("Position changed", 0.0, original.getPosition().distance(moving_object.getPosition()), 0.001);
        assertEquals("Velocity changed", 0.0, original.getVelocity().distance(moving_object.getVelocity()), 0.001);
        // The two arguments must be distinct objects, otherwise the comparison would pass
        // trivially.
        assertTrue(original != moving_object);
    }

}
