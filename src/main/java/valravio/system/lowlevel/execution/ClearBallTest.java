/*
 * Scenario tests for the older ClearBall execution, run as JUnit 3 style test* methods. Each test
 * loads a recorded world from a training XML file, lets player 1 clear the ball toward a corner,
 * rolls the ball forward cycle by cycle and checks its final y. The constructor prepares server
 * parameters, a debug helper tied to a dummy gateway, and the execution taken from the shared
 * storage. doTestCorner and simulateBallOutOfField are the two steps each test runs, in that
 * order.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.PlayerCommandContainer;
import valravio.system.highlevel.gui.TrainingsFileReader;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class ClearBallTest extends SimpleKickOffTestCase {

    private ClearBall clear_ball_;
    private static final String DAI_FOLDER = "data/execution-test/Dai/clearball/";
    private static final String GOAL_KICK_CORNER = "goalkickcorner.xml";
    private static final String GOAL_KICK_CORNER_LEFT = "goalkickcornerleft.xml";
    private ServerParameters server_parameters_;

    
    public ClearBallTest(String name) {
        super(name);
        server_parameters_ = new ServerParameters();
        LowlevelDebug lowlevel_debug = new LowlevelDebug();
        HighLevelGateway gw = new DummyHighLevelGateway();
        lowlevel_debug.setHighLevelGateway(gw);
        clear_ball_ = getSingleInstanceStorage().getExecution();
    }

    
    /**
     * Drops enemies whose valid() is false before they reach the clearing code.
     */
    private ArrayList<Player> getEnemies(WorldState ws) {
        ArrayList<Player> enemies = new ArrayList<Player>();
        Player[] orig = ws.getEnemyPlayers();
        for (Player enemy : orig) {
            if (enemy.valid()) {
                enemies.add(enemy);
            }
        }
        return enemies;
    }
    
    
    public void testGoalieCornerKickRight() {
        String file_name = DAI_FOLDER + GOAL_KICK_CORNER;
        PlayerCommandContainer container = new PlayerCommandContainer();
        int own_abstraction = 1;
        // Right-side case: when the roll stops, the ball's y must lie strictly between 9.01 and
        // 34.0.
        WorldState ws = doTestCorner(file_name, container, own_abstraction, true);
        simulateBallOutOfField(ws, container, own_abstraction);
        Ball ball = ws.getBall();
        assertTrue(ball.getPosition().getY() > 9.01);
        assertTrue(ball.getPosition().getY() < 34.0);
    }

    
    public void testGoalieCornerKickLeft() {
        String file_name = DAI_FOLDER + GOAL_KICK_CORNER_LEFT;
        PlayerCommandContainer container = new PlayerCommandContainer();
        int own_abstraction = 1;
        WorldState ws = doTestCorner(file_name, container, own_abstraction, true);
        simulateBallOutOfField(ws, container, own_abstraction);
        Ball ball = ws.getBall();
        // Mirror of the right-side test, with the y range negated.
        assertTrue(ball.getPosition().getY() < -9.01);
        assertTrue(ball.getPosition().getY() > -34.0);
    }
    
    
    /**
     * With to_corner false, the general clearBall path is taken with null as its last argument.
     * Both variants write their command into the given container.
     */
    private WorldState doTestCorner(String file_name, PlayerCommandContainer container, int own_abstraction, boolean to_corner) {
        TrainingsFileReader reader = new TrainingsFileReader(file_name);
        WorldState ws = reader.getWorldState();
        assertNotNull(ws);
        if (to_corner) {
            clear_ball_.clearBallToCorner(ws.getPlayer(own_abstraction), ws.getBall(), getEnemies(ws), container);
        } else {
            clear_ball_.clearBall(ws.getPlayer(own_abstraction), ws.getBall(), getEnemies(ws), container, null);
        }
        return ws;
    }

    /**
     * Applies the chosen main command once, then steps the ball until it leaves area 14 or its
     * speed drops to 0.05 or less. The world's ball changes in place, which is what the callers
     * assert on.
     */
    private void simulateBallOutOfField(WorldState ws, PlayerCommandContainer container, int own_abstraction) {
        Ball ball = ws.getBall();
        ball.simulate(container.getMainCommand(), ws.getPlayer(own_abstraction), server_parameters_);
        while (FieldAreas.isWithin(ball.getPosition(), 14) && ball.getVelocity().getDistance() > 0.05) {
            ball.actualize(server_parameters_);
        }
        System.out.println("WS " + ball.getPosition());
    }
    
}
