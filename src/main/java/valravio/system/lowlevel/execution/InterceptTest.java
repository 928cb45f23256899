/*
 * Compares the execution's intercept with a locally written interceptNew over random player and
 * ball pairs, counting the cycles each needs until the player can kick. The constructor sets the
 * abstraction, builds a game system in which every player type is one element, initialises the
 * shared storage, and takes the low-level calc and execution from it. interceptNew first tries
 * interceptClose. Failing that, it searches for the earliest future ball position the player can
 * reach in time and hands that point to runToPosition, which picks between dashing and turning. A
 * second test replays a recorded situation and checks the cycle count of the execution's
 * intercept.
 */
package valravio.system.lowlevel.execution;

import java.io.File;
import java.util.HashMap;

import valravio.SimpleKickOffTestCase;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.highlevel.gui.ValraVioStorageManager;
import valravio.system.highlevel.xmlhandler.GameSystemXMLHandler;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.tactics.GameSystemPlayerElement;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

public class InterceptTest extends SimpleKickOffTestCase {
    
    private Dribble dribble_;
    private ServerParameters parameters_;
    private GameInfo game_info_;
    private int abstraction_ = 1;
    private Ball dummy_ball_ = new Ball();
    private Player dummy_player_ = new Player();
    private LowlevelCalc lowlevel_calc_;

    public InterceptTest(String name) throws ValraVioInitialisationException {
        super(name);
        this.game_info_ = this.getSingleInstanceStorage().getGameInfo();
        this.game_info_.setAbstraction(this.abstraction_);
        this.parameters_ = this.getSingleInstanceStorage().getServerParameters();
        GameSystem game_system = new GameSystem(this.getGameSystemXMLHandler());
        // The calc and execution are fetched after init, so they come from the initialised
        // storage.
        this.getSingleInstanceStorage().init(game_system);
        this.lowlevel_calc_ = this.getSingleInstanceStorage().getLowlevelCalc();
        this.dribble_ = this.getSingleInstanceStorage().getExecution();
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    private GameSystemXMLHandler getGameSystemXMLHandler() {
        File xsd_file = new File("data/xsd/game-system.xsd");
        String folder = "data/game-systems";
        GameSystemXMLHandler handler = new GameSystemXMLHandler(xsd_file, folder);

        // set all player types to same nick
        String plan = "plan";
        String nick = "nick";
        GameSystemPlayerElement element = 
            new GameSystemPlayerElement(plan, nick, "LeftWingDefender", null, null);
        
        for (int i=1; i<=11; i++) {
            handler.setPlayerType(i, element);
        }
        
        return handler;
    }

    public void testIntercept() {
        final int TEST_COUNT = 15000;
        
        Player player = new Player();
        Ball ball = new Ball();
        Player orig_player = new Player();
        Player new_player = new Player();
        Ball orig_ball = new Ball();
        Ball new_ball = new Ball();
    
        int orig_algo_counter = 0;
        int new_algo_counter = 0;
        
        // One container is reused by both algorithms across all samples; each call writes the
        // command that the following simulate reads.
        PlayerCommandContainer container = new PlayerCommandContainer();
        
        int more_counter = 0;
        int less_counter = 0;
        int orig_sum = 0;
        int new_sum = 0;
        
        for (int i = 0; i < TEST_COUNT; i++) {
            orig_algo_counter = 0;
            new_algo_counter = 0;
            
            player = ExecutionDebugToolkit.createRandomPlayer(i);
            ball = ExecutionDebugToolkit.createRandomBallMaxDistance(i, 20.0, player);
            
            // Both runs start from identical copies so their cycle counts are comparable.
            player.writeInto(orig_player);
            player.writeInto(new_player);
            
            ball.writeInto(orig_ball);
            ball.writeInto(new_ball);
            
            // original algorithm
           while(!orig_player.canKick(orig_ball, this.parameters_)) {
                this.dribble_.intercept(orig_player, orig_ball, container);
                orig_ball.actualize(this.parameters_);
                orig_player.simulate(container.getMainCommand(), this.parameters_);
                orig_player.actualize(this.parameters_);
                orig_algo_counter++;
            }
           orig_sum += orig_algo_counter;
            
            // new algorithm from code
           while (!new_player.canKick(new_ball, this.parameters_)) {
               this.interceptNew(new_player, new_ball, container);
               new_ball.actualize(this.parameters_);
               new_player.simulate(container.getMainCommand(), this.parameters_);
               new_player.actualize(this.parameters_);
               new_algo_counter++;
           }
           new_sum += new_algo_counter;

            // more_counter counts samples where the new algorithm needed more cycles, less_counter
            // those where it needed fewer; ties are not counted.
            if (new_algo_counter < orig_algo_counter) {
                less_counter++;
            }
            else if (orig_algo_counter < new_algo_counter) {
                more_counter++;
            }
        }
        
        System.out.println("more " + more_counter + " less " + less_counter);
        System.out.println("old sum " + orig_sum + " new sum " + new_sum);
    }
    
    /**
     * Writes one intercept command for this cycle into container and tags it with intention 2.
     */
    public void interceptNew(Player player, Ball ball, PlayerCommandContainer container) {
        this.dribble_.interceptClose(player, ball, container);
        
        // close intercept produced a command
        if (Command.isLegalCommand(container.getMainCommand())) {
            container.getMainCommand().setIntention(2);
            return;
        }
        
        // Reach threshold: the catchable area for goalies, the maximum kick distance otherwise. It
        // is passed to the cycle prediction below.
        double dist_thr; 
        
        if (player.isGoalie()) {
            dist_thr = this.parameters_.getCatchableAreaL();
        }
        else {
            dist_thr = this.parameters_.getMaxKickDistance(player.getPlayerType());
        }
        
        int cycles = 0;
        final int MAX_CYCLES = 300;
        
        int pred_cycles_to_pos = 0;
        
        ball.writeInto(this.dummy_ball_);
        
        // At look-ahead k the dummy ball has moved k cycles, and predictExactCyclesToPoint gives
        // P, the cycles the player needs to reach that position. The loop stops once P <= k or
        // after 300 look-aheads, and the later cycles-- leaves that k. Example: P values 3, 3, 2
        // stop at k = 2, because the condition compares P with k + 1.
        while (pred_cycles_to_pos >= cycles && cycles < MAX_CYCLES) {
            // The dummy ball is loaded from the real ball before the loop, so cycle zero uses the
            // current ball state.
            if (cycles > 0) {
                this.dummy_ball_.actualize(this.parameters_);
            }
            
            pred_cycles_to_pos = 0; 
            
            player.writeInto(this.dummy_player_);
            
            pred_cycles_to_pos = 
                this.lowlevel_calc_.predictExactCyclesToPoint(player, this.dummy_ball_.getPosition(), 
                    cycles-1, 18.0, 3.0, dist_thr);
            cycles++;
        }
        
        cycles--;
        
        // The ball is re-predicted from the real state so the target is its position after exactly
        // k cycles.
        ball.writeInto(this.dummy_ball_);
        this.dummy_ball_.predict(this.parameters_, cycles);
        
        if (cycles < Integer.MAX_VALUE) {
            // 18.0 degrees and 3.0 units are the same angle and distance limits given to the
            // prediction.
            this.runToPosition(player, this.dummy_ball_.getPosition(), 18.0, 3.0, 
                    container);
        }
        else {
            container.setIllegalCommand(0);
        }
        
        container.getMainCommand().setIntention(2);
    }
    
    /**
     * Dashes straight to dst when the body already points within angle of it, or when dst lies
     * nearly behind the body and closer than distance. Otherwise it issues a turn towards dst.
     */
    public void runToPosition(Player player, SafeVector2D dst, double angle, 
            double distance, PlayerCommandContainer container) {
        SafeVector2D own_pos = player.getPosition();
        player.writeInto(this.dummy_player_);
        this.dummy_player_.actualize(this.parameters_);
        double actual_angle = player.getBodyAngleToPoint(dst);
        double actual_distance = own_pos.distance(dst);
        //interval check to see whether we can safely reach point
        double supp_angle = Calculation.normalizeAngle(angle + 180.0);
        if (Math.abs(actual_angle) < angle ||
                    (Math.abs(supp_angle) < Math.abs(actual_angle) &&
                    actual_distance < distance)) {
            
            this.dribble_.dashToPoint(player, dst, container);
        } else {
            // turn needed before dashing
            double cycles = 
                this.lowlevel_calc_.predictApproximateCyclesToPoint(player, dst);
            double running_out_cycles = 
                Calculation.cyclesOfGeometricSequenceWithEndVel(
                            player.getVelocity().getDistance(), 
                            this.parameters_.getPlayerDecay(player.getPlayerType()),
                            0.1);
            cycles = Math.min(cycles, running_out_cycles);
            cycles = Math.max(1.0, cycles);
            // always turn for a single cycle
            cycles = 1.0;
            this.dribble_.turnBodyTowardsPoint(player, dst, 
                    Calculation.round(cycles), container);
        }
    }
    
    /**
     * Test the intercept behavior in a specific situation.
     */
    public void testSpecificSituation() {
        String file = "data/component-test/ValraVio_7.xml";
        
        // World states keyed by cycle are loaded from a recorded file, and each value is cast from
        // Object.
        HashMap<Integer, WorldState> world_states = new HashMap<>();
        
        int cycle = 171;
        int abstraction = 7;
        
        ValraVioStorageManager manager = new ValraVioStorageManager(null);
        HashMap<Integer, Object> object_world_states = 
            manager.getWorldStates(file);
        
        for (Integer key: object_world_states.keySet()) {
            world_states.put(key, (WorldState) object_world_states.get(key));
        }
        
        ServerParameters parameters = new ServerParameters();
        Dribble dribble = this.getSingleInstanceStorage().getExecution();
        WorldState ws = world_states.get(cycle);
        Player player = new Player();
        Ball ball = new Ball();
        
        // The player with abstraction 7 at cycle 171 is copied, and its effort is reset to 1.0
        // before simulating.
        ws.getPlayer(abstraction).writeInto(player);
        player.setEffort(1.0);
        ws.getBall().writeInto(ball);
        
        PlayerCommandContainer container = new PlayerCommandContainer();
        
        int i = 0;
        // At most 15 cycles run. i is incremented inside the println, so removing that print would
        // stop the bound from advancing.
        while (!player.canKick(ball, parameters) && i < 15) {
            System.out.println("run ----------------------- " + i++);
            dribble.intercept(player, ball, container);
            player.simulate(container.getMainCommand(), parameters);
            System.out.println("resulting command " + container.getMainCommand());
            player.actualize(parameters);
            ball.actualize(parameters);
        }
        
        // Passes only when the player first can kick after exactly five cycles of intercept.
        assertTrue("not as important", i == 5);
    }
}
