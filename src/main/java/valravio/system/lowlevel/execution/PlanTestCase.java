/*
 * Serves as a base for tests that run plan-based decision makings against world states supplied by
 * a subclass. setUp builds a fresh storage, takes its gateway and server parameters, and loads a
 * game system; it must run before runTest. runTest builds one decision making per player type for
 * each side. For each example and cycle, each own player and then each enemy player is asked to
 * decide. The main command it leaves in the shared container is then simulated on that player and
 * the ball.
 */
package valravio.system.lowlevel.execution;

import java.util.ArrayList;

import junit.framework.TestCase;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstanceStorage;
import valravio.system.highlevel.decisionmaking.MSMDecisionMaking;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * PlanTestCase
 *
 */
 
public abstract class PlanTestCase extends TestCase   {

    private static final String PROJECT_PATH = "./data/standard";
    private static final String ACT = "ACT";
    private static final String NULL = "null";
    private HighLevelGateway gw_;
    private ServerParameters parameters_;

    private SingleInstanceStorage sis_;

    /**
     * Created once with the ACT name and this test as source, then reused for every decision
     * request.
     */
    private DecisionEvent event_ = new DecisionEvent(ACT, this);

    /**
     * CONSTRUCTOR FULL
     */
    public PlanTestCase() {
        super();
    }

    /**
     * CONSTRUCTOR
     * 
     * @param name
     */
    public PlanTestCase (String name) {
        super(name);
    }

    /**
     * [ABSTRACT] provides a world state
     * @param test_id
     * @param example
     * @return WorldState
     */
    public abstract WorldState getNextWS(int test_id, int example);

    /**
     *
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        sis_ = new SingleInstanceStorage();
        this.gw_ = sis_.getHighLevelGateway();
        this.parameters_ = sis_.getServerParameters();
        this.gw_.setInformation(PROJECT_PATH, 2, 0, false);

        // Erstelle das Spielsystem
        sis_.init(new GameSystem("data/game-systems/graz09.xml"));
    }
    
    
    
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     *
     * @param test_id   
     * @param examples  
     * @param length    Länge der Testfälle
     * @param own_game_system
     * @param enemy_game_system
     */

    public void runTest(int test_id, int examples, int length, GameSystem own_game_system, GameSystem enemy_game_system){
        ArrayList<MSMDecisionMaking> own_dm = getDecisionMakings(own_game_system);
        ArrayList<MSMDecisionMaking> enemy_dm = getDecisionMakings(enemy_game_system);
        PlayerCommandContainer container = sis_.getExecute().getPlayerCommandContainer();

        // Each example gets its own world state from the subclass, and that same object is
        // advanced in place over all cycles of the example.
        for (int example = 0; example < examples; example++) {
            
            WorldState ws = getNextWS(test_id, example);
            
            for (int cycle = 0; cycle < length; cycle++) {

                for (int own_player = 0; own_player < own_dm.size(); ++own_player) {
                    // Own players get abstractions 1 to n, and enemy players get -1 to -n; with
                    // three enemy decision makings these are -1, -2 and -3.
                    execute(own_player+1, ws, own_dm.get(own_player), container);
                }
                for (int enemy_player = 0; enemy_player < enemy_dm.size(); ++enemy_player) {
                    execute(-enemy_player-1, ws, enemy_dm.get(enemy_player), container);
                }
            }
        }
    }


    /**
     * @param abstraction
     * @param ws
     * @param dp
     * @param container
     */
    private void execute(int abstraction, WorldState ws, MSMDecisionMaking dp, PlayerCommandContainer container) {
        Player player = ws.getPlayer(abstraction);
        // The game info is pointed at this player before the decision, so the decision is made for
        // the player being executed.
        sis_.getGameInfo().setAbstraction(player.getAbstraction());

        // Emptying the container first keeps commands left by the previous player from being
        // simulated for this one.
        container.resetContainer();

        dp.decisionRequired(event_);

        simulate(player, ws.getBall(), container);

    }

    /**
     * Creates the decision makings for the player types of the given game system.
     */

    public ArrayList<MSMDecisionMaking> getDecisionMakings(GameSystem game_system){
        ArrayList<MSMDecisionMaking> list = new ArrayList<MSMDecisionMaking>();
        MSMDecisionMaking dp;
        int i = 1;
        boolean finished = false;
        // Scans at most eleven player type slots (1 to 11) and stops at the first one whose plan
        // file is the literal "null".
        while (i <= 11 && !finished){
            String plan_name = game_system.getPlayerType(i).getPlanFilename();
            // The index only advances on a real plan, so with plans in slots 1 to 4 and "null" in
            // slot 5 the list holds four entries and slots 6 to 11 are never read.
            if (plan_name.equals(NULL))
                finished = true;
            else {
                dp = new MSMDecisionMaking(sis_.getHighLevelGateway());
                dp.init(ACT, plan_name);
                list.add(dp);
                i++;
            }
        }
        return list;
    }

    private void simulate(Player player, Ball ball, PlayerCommandContainer container) {
        // The ball is simulated while the player still holds its state from before
        // player.simulate, and both are updated only after both simulations.
        ball.simulate(container.getMainCommand(), player, parameters_);
        player.simulate(container.getMainCommand(), parameters_);
        ball.actualize(parameters_);
        player.actualize(parameters_);

        // Leaves the container empty once its main command has been applied.
        container.resetContainer();
    }

}
