/*
 * Drives the low-level dribble and execute code through small simulated scenes and checks or
 * prints what happens to ball and players. Each scene is built by hand, drawn at random, or taken
 * from a state read from a match log. A command is obtained from the dribble code or from a plan
 * action and applied with simulate, and the objects are advanced one cycle with actualize.
 * Conditions, DribbleC and Execute all read the world model held by the shared storage. A scene
 * must therefore be written into it, and the game info abstraction set, before Execute is
 * initialised. Visual scenes store one WorldState snapshot per cycle and display them at the end.
 */
package valravio.system.lowlevel.execution;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.gui.GameVisualisation;
import valravio.highlevel.gui.ServerReaderHandler;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.ValraVioInitialisationException;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Dash;
import valravio.system.command.Kick;
import valravio.system.highlevel.xmlhandler.GameSystemXMLHandler;
import valravio.system.lowlevel.DribbleC;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.FieldLocations;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Among the public scenario methods, only testKickInTime has a name starting with test, so a
 * runner that collects methods by that prefix picks up only that one; the others run when called
 * directly.
 */
public class ExecLowLevelDribbleTest extends SimpleKickOffTestCase {

    Player myplayer_ = new Player();

    Ball myball_ = new Ball();

    ArrayList<Player> enemies_ = new ArrayList<Player>();

    /**
     * Dribble execution object fetched from the shared storage in the constructor. The scenarios
     * call its per-cycle builders (turnWithBall, kickInTime, intercept, waitWithBall and others),
     * each given a container that the caller then reads for the main command.
     */
    private Dribble dribble_;

    /**
     * Server parameters used by every simulate, actualize and kick-range call; the log-based plan
     * scenario replaces them with the ones reported by the log reader.
     */
    private ServerParameters parameters_;

    /**
     * A separate GameInfo that receives abstraction_ in the constructor; the scenarios set the
     * abstraction on the storage's own GameInfo instead, before initialising Execute.
     */
    private GameInfo game_info_;

    private int abstraction_ = 9;

    /**
     * Fetches parameters and the dribble execution from the shared storage, then loads a game
     * system from an XML data file and initialises the storage with it. The path is relative, so
     * it resolves against the working directory, which must contain the data folder.
     */
    public ExecLowLevelDribbleTest(String name) throws ValraVioInitialisationException {
        super(name);
        game_info_ = new GameInfo();
        game_info_.setAbstraction(abstraction_);
        parameters_ = getSingleInstanceStorage().getServerParameters();
        dribble_ = getSingleInstanceStorage().getExecution();
        GameSystem game_system = new GameSystem(new GameSystemXMLHandler(new File(
                "data/game-systems/graz09.xml")));
        getSingleInstanceStorage().init(game_system);

    }

    protected void setUp() throws Exception {
        super.setUp();

    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Advances one cycle for a single player and ball. The ball is simulated first because
     * Ball.simulate takes the player, so it works from the player's state before Player.simulate
     * applies the same command. Both are then actualized, and the container is reset so it can be
     * reused for the next cycle.
     */
    private void simulation(Player player, Ball ball, PlayerCommandContainer container) {

        ball.simulate(container.getMainCommand(), player, parameters_);
        player.simulate(container.getMainCommand(), parameters_);
        ball.actualize(parameters_);
        player.actualize(parameters_);
        container.resetContainer();
    }

    /**
     * Tests the turnWithBall method
     *
     * Turns with ball always at the same point
     */
    public void stestturnwithBall() {

        // Player random number
        int cycle = ExecutionDebugToolkit.randomInt(3000);
        // The same random cycle number is passed to both factory calls, giving a player at rest
        // and a ball at rest within that player's maximum kick distance.
        Player player = ExecutionDebugToolkit.createRandomPlayerWithoutVelocity(cycle);
        // get a kickable
        Ball ball = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(player, parameters_
                .getMaxKickDistance(player.getPlayerType()), cycle);
        // turn player to 10 degree
        player.setBodyFacingDirection(10);

        PlayerCommandContainer container = new PlayerCommandContainer();
        ArrayList<Player> enemies = new ArrayList<Player>();
        double angle = ExecutionDebugToolkit.randomDouble(180);
        Vector2D direction = new Vector2D();
        direction.setCoordinates(100, 0);
        // The angle handed to turnWithBall is the direction from the player's position to the
        // point (100, 0), computed here from the player's position; the random value drawn above
        // does not reach the call.
        angle = player.getPosition().angleToDestination(direction);
        dribble_.turnWithBall(player, ball, enemies, angle, container);

        simulation(player, ball, container);

        // Boxed Double equality leaves no tolerance, so one simulated cycle must turn the body to
        // exactly the requested angle, with no rounding difference.
        assertEquals(Double.valueOf(angle), Double.valueOf(player.getBodyFacingDirection()));
    }

    /**
     * Checks kickInTime over horizons of 10 to 39 cycles. For each horizon a kick toward (20, 0)
     * is planned from the same ball state: position (0.5, 0), velocity (1, -0.3). Whenever the
     * resulting command is legal, the ball is rolled forward that many cycles and must end within
     * 0.5 of the target. Illegal commands count as tries but are not checked, so counter ends at
     * 30 and counter_success shows how many horizons produced a legal kick.
     */
    public void testKickInTime() {
        Player player = new Player();
        Ball ball = new Ball();
        ball.setPosition(new Vector2D(0.5, 0.0));
        ball.setVelocity(new Vector2D(1.0, -0.3));

        PlayerCommandContainer container = new PlayerCommandContainer();
        Vector2D target = new Vector2D(20, 0.0);
        Ball dummy_ball = new Ball();
        double error = 0.5;
        int counter = 0;
        int counter_success = 0;
        for (int cycles = 10; cycles < 40; cycles++) {
            counter++;
            // Copies the starting ball into dummy_ball on each pass, so every horizon is tried
            // from the same state rather than from wherever the previous trial left the ball.
            ball.writeInto(dummy_ball);
            dribble_.kickInTime(player, dummy_ball, target, cycles, error, container);

            if (Command.isLegalCommand(container.getMainCommand())) {
                // simulate applies the main command to the ball once. The following actualize
                // calls then move it through cycles steps before the distance check, for example
                // 10 steps for the first horizon.
                dummy_ball.simulate(container.getMainCommand(), player, parameters_);
                for (int i = 0; i < cycles; i++)
                    dummy_ball.actualize(parameters_);

                counter_success++;
                System.out.println("error:" + dummy_ball.getPosition().distance(target));
                assertTrue(dummy_ball.getPosition().distance(target) < error);
            }
        }

        System.out.println("counter success:" + counter_success);
        System.out.println("counter:" + counter);

    }


    /**
     * Replays a plan-driven dribble from a state read from a match log. The state at index 2890 is
     * written into the world model and player 9 becomes the acting player. For up to 199 cycles,
     * the first plan action whose conditions hold is executed whenever the player can kick;
     * otherwise the player intercepts. Each cycle a scaled copy of the ball velocity is added to
     * the ball, and every played cycle's world state is stored and shown at the end.
     */
    public void stestPlanWithGivenStartWorldStateRCG() throws SecurityException,
            IllegalArgumentException, ParserConfigurationException, SAXException, IOException,
            ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {

        DribbleC dribbleC = getSingleInstanceStorage().getDribble();
        int own_player = 9;

        HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();

        //!!!!////!!! USE A RCG file with standard plan!!!////!!!!
        String file_rcg = "C:/robocup/local/200904141112/match_7/200904141238-Monitor_5374_3-vs-DAInamite_2.rcg";

        String file_rcl = "C:/robocup/local/200904141112/match_7/200904141238-Monitor_5374_3-vs-DAInamite_2.rcl";

        // The reader is asked for the server parameters, which replace parameters_ for every
        // simulation and kick check in the rest of this scenario.
        ServerReaderHandler server_log_reader = new ServerReaderHandler(file_rcg, file_rcl, false);
        parameters_ = server_log_reader.getServerParameters();

        // loadRCGFile opens the log through a second reader, this time for the world states keyed
        // by index.
        java.util.Map<Integer, WorldState> world_states1 = loadRCGFile(file_rcg);

        HashMap<Integer, WorldState> hash_world_states = new HashMap<Integer, WorldState>();
        for (int i = 0; i < world_states1.size(); i++)
            hash_world_states.put(i, world_states1.get(i));
        PlayerCommandContainer econtainer = new PlayerCommandContainer();
        int i = 2890;
        WorldState ws = world_states1.get(i);
        // writeInto copies the chosen log state into the storage's world state. The player and
        // ball are then read from the world model rather than from ws, and the snapshots below are
        // also written from the world model.
        ws.writeInto(getSingleInstanceStorage().getWorldModel().getWorldState());

        Player player = getSingleInstanceStorage().getWorldModel().getWorldState().getPlayer(
                own_player);
        Ball ball = getSingleInstanceStorage().getWorldModel().getWorldState().getBall();

        // The abstraction is set to the acting player before Execute.init receives the storage,
        // the same order used in setStartWordState.
        getSingleInstanceStorage().getGameInfo().setAbstraction(own_player);
        getSingleInstanceStorage().getExecute().init(getSingleInstanceStorage());

        Player[] ownplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getOwnPlayers();
        Player[] enemyplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getEnemyPlayers();

        Conditions cond = getSingleInstanceStorage().getConditions();

        WorldState temp_world = new WorldState();
        temp_world = new WorldState();

        // Snapshot 0 holds the start state. Each later cycle stores its own new WorldState, so the
        // map entries do not share one object.
        getSingleInstanceStorage().getWorldModel().getWorldState().writeInto(temp_world);
        world_states.put(0, temp_world);
        Player dummy_player_ = new Player();
        Ball dummy_ball_ = new Ball();
        System.out.println("player can kick:" + player.canKick(ball, parameters_));
        System.out.println("Ball Vel:" + ball.getVelocity());
        for (int cycle = 1; cycle < 200; cycle++) {
            // dummy_player_ and dummy_ball_ are copies advanced one cycle without any command, a
            // preview of where both drift if nothing is done; the live player and ball are not
            // touched by this.
            player.writeInto(dummy_player_);
            ball.writeInto(dummy_ball_);
            dummy_player_.actualize(parameters_);
            dummy_ball_.actualize(parameters_);
            int slow = cond.setSaveDribbling();
            int save = cond.enemyTeamCanNotInterceptWithinCycles(3);
            // A cycle is played only when canScore reports 0 and the results of setSaveDribbling
            // and enemyTeamCanNotInterceptWithinCycles(3) sum to 2, as when each returns 1.
            // Otherwise only Precondition false is printed, nothing moves in that cycle, and the
            // snapshot map gets no entry for it.
            if (cond.canScore(player.getAbstraction()) == 0)
                if (slow + save == 2) {
                    int slowdown = cond.setSaveDribbling();

                    System.out.println("-----------------------------");
                    System.out.println("Cycle:" + cycle);
                    System.out.println("player pos:" + player.getPosition().getX() + ","
                            + player.getPosition().getY());
                    System.out.println("player veL:" + player.getVelocity().getX() + ","
                            + player.getVelocity().getY());
                    System.out.println("Player Facing:" + player.getBodyFacingDirection());
                    System.out.println("Par:" + parameters_.getStaminaMax());

                    System.out.println("ball pos:" + ball.getPosition().getX() + ","
                            + ball.getPosition().getY());
                    System.out.println("ball vel:" + ball.getVelocity().getX() + ","
                            + ball.getVelocity().getY());
                    System.out.println("playerType:" + player.getPlayerType());
                    PlayerCommandContainer container = null;
                    // The noise vector is taken from the ball velocity before the command and
                    // added to the velocity after it. Example: with (1, 0) before, (2, 0) after a
                    // kick and a ball rand of 0.05, the ball moves on at (2.05, 0).
                    Vector2D vel_rand = getRandomVel(ball);
                    // Only a kickable ball triggers plan selection. Afterwards the container is
                    // always taken from Execute's getPlayerCommandContainer, so a kickable ball
                    // reaches the intercept branch only if that getter returns null.
                    if (player.canKick(ball, parameters_)){

                        container = getAndExecuteAction(own_player);
                        System.out.println("parameters_.getBallRand():"+parameters_.getBallRand());
                        container = getSingleInstanceStorage().getExecute()
                                .getPlayerCommandContainer();
                    }
                    if (container != null) {
                        System.out.println("container Main:" + container.getMainCommand());
                        // Ball before player, as in simulation(), so the ball is simulated from
                        // the player's state before its own command is applied.
                        ball.simulate(container.getMainCommand(), player, parameters_);
                        player.simulate(container.getMainCommand(), parameters_);
                        System.out.println("ende:" + ball.getVelocity());
                    } else {
                        // Without a kickable ball the player chases it: intercept fills the
                        // separate econtainer and only the player is simulated, while the ball
                        // just rolls on when actualized below.
                        dribble_.intercept(player, ball, econtainer);
                        player.simulate(econtainer.getMainCommand(), parameters_);
                    }

                    vel_rand.add(ball.getVelocity());
                    ball.setVelocity(vel_rand);
                    ball.actualize(parameters_);
                    System.out.println("Vel rand:" + vel_rand);

                    // All own and enemy players are advanced one cycle. The acting player gets no
                    // separate actualize call in this loop, so its movement depends on it being
                    // among getOwnPlayers().
                    for (int k = 0; k < ownplayers.length; k++)
                        ownplayers[k].actualize(parameters_);
                    boolean enemy_can_kick = false;
                    for (int k = 0; k < enemyplayers.length; k++) {
                        enemyplayers[k].actualize(parameters_);

                        if (enemyplayers[k].canKick(ball, parameters_))
                            enemy_can_kick = true;
                    }

                    temp_world = new WorldState();
                    temp_world = new WorldState();

                    getSingleInstanceStorage().getWorldModel().getWorldState().writeInto(temp_world);
                    world_states.put(cycle, temp_world);

                } else
                    System.out.println("Precondition false");
        }

        visualizeTestCase(world_states, own_player, "");

    }

    /**
     * Shows up to 200 consecutive log states starting at index i, renumbered from key 0 for the
     * visualisation. With 3000 states and i = 2890, all 110 remaining states are shown. With i =
     * 100 the window stops at index 300, giving keys 0 to 199.
     */
    private void showRCG(java.util.Map<Integer, WorldState> world_states1, int i, int own_player)
            throws IOException {
        HashMap<Integer, WorldState> hash_world_states = new HashMap<Integer, WorldState>();

        int max_cycle = world_states1.size();
        if (max_cycle - i > 200)
            max_cycle = 200 + i;
        System.out.println("maxcycle:" + max_cycle);
        int k = 0;
        for (; i < max_cycle; i++) {
            System.out.println(i);
            hash_world_states.put(k, world_states1.get(i));
            k++;
        }
        visualizeTestCase(hash_world_states, own_player, "");

    }

    /**
     * Builds a controlled scene in the world model and returns whether the dribbling player can
     * kick the ball. All 11 own players (abstraction i) and 11 enemies (abstraction -i) are first
     * parked away from the origin. The ball is then placed at rest at (0.4, 0), and the chosen
     * player at rest at the origin facing 0. A non-zero enemy_player moves that enemy to (1.5, 0),
     * facing 180, just ahead of the player.
     */
    private boolean setStartWordState(int dribble_player_num, int enemy_player) {
        WorldState ws = getSingleInstanceStorage().getWorldModel().getWorldState();

        // create some dummy players to fill the ws.
        for (int i = 1; i <= 11; i++) {
            Player player = ExecutionDebugToolkit.createCentralPlayer();
            Player enemy = ExecutionDebugToolkit.createCentralPlayer();
            enemy.setAbstraction(-i);
            player.setAbstraction(i);
            // The parking points (300, 300 + i) and (300 + i, 300) give every player a distinct
            // spot far from the scene at the origin.
            player.setPosition(new Vector2D(300.0, 300 + i));
            enemy.setPosition(new Vector2D(300 + i, 300.0));
            ws.setPlayer(enemy);
            ws.setPlayer(player);

        }

        Ball ball = new Ball();
        ball.setPosition(new Vector2D(0.4, 0));
        ball.setVelocity(new Vector2D(0.0, 0));
        ws.setBall(ball);

        Player dribble_player = ws.getPlayer(dribble_player_num);

        dribble_player.setPosition(new Vector2D(0.0, 0));
        dribble_player.setVelocity(new Vector2D(0.0, 0));
        dribble_player.setBodyFacingDirection(0);
        ws.setPlayer(dribble_player);

        getSingleInstanceStorage().getGameInfo().setAbstraction(dribble_player.getAbstraction());
        // The abstraction is set and Execute initialised before the optional enemy is moved; the
        // enemy is then changed on the world state object itself.
        getSingleInstanceStorage().getExecute().init(getSingleInstanceStorage());

        if (enemy_player != 0) {
            Player enemy = ws.getPlayer(-enemy_player);
            enemy.setPosition(new Vector2D(1.50, 0));
            enemy.setVelocity(new Vector2D(0.0, 0));
            enemy.setBodyFacingDirection(180.0);
        }
        if (dribble_player.canKick(ball, parameters_)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the text of the first method element inside the first exec element of an action
     * file; that text names a method of Execute to call. The file must contain both elements with
     * text content, otherwise item(0) yields null and the call chain throws.
     */
    private String getActionMehtodName(String actionPath, int dribble_player)
            throws SAXException, IOException, ParserConfigurationException {

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // resolve no external entities
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(new File(actionPath));

        // normalize text representation
        doc.getDocumentElement().normalize();

        NodeList nodeLst = doc.getElementsByTagName("exec");
        Node fstNode = nodeLst.item(0);
        if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

            Element fstElmnt = (Element) fstNode;
            NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("method");
            Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
            NodeList fstNm = fstNmElmnt.getChildNodes();
            return fstNm.item(0).getNodeValue();
        }
        return "";
    }

    /**
     * Same plan-driven loop as the log-based scenario, but started from the scene built by
     * setStartWordState with player 9 and no nearby enemy. A cycle is played when setSaveDribbling
     * and saveBallDribble for the player sum to 2; there is no canScore check and no ball noise.
     */
    public void stestPlanWithGivenStartWorldState() throws SecurityException,
            IllegalArgumentException, ParserConfigurationException, SAXException, IOException,
            ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {

        HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();

        DribbleC dribbleC = getSingleInstanceStorage().getDribble();

        int own_player = 9;
        // The loop checks kickability itself each cycle.
        setStartWordState(own_player, 0);

        Conditions cond = getSingleInstanceStorage().getConditions();
        WorldState ws = getSingleInstanceStorage().getWorldModel().getWorldState();
        Player player = ws.getPlayer(own_player);
        Ball ball = ws.getBall();

        PlayerCommandContainer econtainer = new PlayerCommandContainer();
        Player[] ownplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getOwnPlayers();
        Player[] enemyplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getEnemyPlayers();

        Player dummy_player_ = new Player();
        Ball dummy_ball_ = new Ball();

        WorldState temp_world = new WorldState();
        temp_world = new WorldState();

        getSingleInstanceStorage().getWorldModel().getWorldState().writeInto(temp_world);
        world_states.put(0, temp_world);

        for (int cycle = 1; cycle < 200; cycle++) {
            player.writeInto(dummy_player_);
            ball.writeInto(dummy_ball_);
            dummy_player_.actualize(parameters_);
            dummy_ball_.actualize(parameters_);

            int slow = cond.setSaveDribbling();
            int save = cond.saveBallDribble(player.getAbstraction());
            if (slow + save == 2) {
                int slowdown = cond.setSaveDribbling();

                System.out.println("-----------------------------");
                System.out.println("Cycle:" + cycle);
                PlayerCommandContainer container = null;

                // Prints whether the one-cycle preview of player and ball without any command
                // would still be kickable, next to the kickability of the live pair.
                System.out.println("NP ck NB:" + dummy_player_.canKick(dummy_ball_, parameters_));
                System.out.println("player can kick:" + player.canKick(ball, parameters_));
                System.out.println("pl"
                        + player.getPosition()
                                .distance(FieldLocations.getEnemyGoal()));

                if (player.canKick(ball, parameters_)) {
                    container = getAndExecuteAction(own_player);
                    container = getSingleInstanceStorage().getExecute()
                            .getPlayerCommandContainer();
                }
                if (container != null) {
                    // Here the player is simulated before the ball, the reverse of the log-based
                    // scenario, so ball.simulate receives the player after player.simulate has
                    // run.
                    player.simulate(container.getMainCommand(), parameters_);
                    ball.simulate(container.getMainCommand(), player, parameters_);
                } else {
                    dribble_.intercept(player, ball, econtainer);
                    player.simulate(econtainer.getMainCommand(), parameters_);

                }

                // These distances are printed before the ball is actualized, comparing the live
                // pair with the preview pair.
                System.out.println("Ball Vel:" + ball.getVelocity().getDistance());
                System.out.println("Ball fail dif:"
                        + (ball.getPosition().distance(player.getPosition())));
                System.out.println("2Ball fail dif:"
                        + (dummy_ball_.getPosition().distance(dummy_player_.getPosition())));
                ball.actualize(parameters_);

                for (int k = 0; k < ownplayers.length; k++)
                    ownplayers[k].actualize(parameters_);
                boolean enemy_can_kick = false;
                for (int k = 0; k < enemyplayers.length; k++) {
                    enemyplayers[k].actualize(parameters_);

                    if (enemyplayers[k].canKick(ball, parameters_))
                        enemy_can_kick = true;

                }

                temp_world = new WorldState();
                temp_world = new WorldState();

                getSingleInstanceStorage().getWorldModel().getWorldState().writeInto(temp_world);
                world_states.put(cycle, temp_world);

            } else
                System.out.println("Precondition false");
        }

        visualizeTestCase(world_states, own_player, "");
    }

    /**
     * Chooses an action for the player from the plan and runs it on the shared Execute by
     * reflection. getMethod with a null parameter array looks up a public method with no
     * parameters, and invoke with a null argument list calls it; the method named in the action
     * file must have that shape. Returns Execute's command container after the call, or null when
     * no action qualifies. Reflection failures surface as the declared checked exceptions.
     */
    private PlayerCommandContainer getAndExecuteAction(int dribble_player)
            throws SecurityException, IllegalArgumentException, ParserConfigurationException,
            SAXException, IOException, ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        String actionPath = searchDribblePlan(dribble_player);

        if (!actionPath.equals("")) {

            String actionName = getActionMehtodName(actionPath, dribble_player);
            System.out.println("ActionName:" + actionName);

            String executeClass = " valravio.system.lowlevel.execution.Execute";

            Execute exec = getSingleInstanceStorage().getExecute();
            Class c = exec.getClass();
            Class[] param = null;
            Object[] arglist = null;
            Method meth = c.getMethod(actionName, param);
            Object retobj = meth.invoke(exec, arglist);

            return exec.getPlayerCommandContainer();
        }
        return null;
    }

    /**
     * Walks the plan-element names in document order and returns the path of the first action
     * whose conditions all hold, or an empty string when none does; the entry named root is
     * skipped. Conditions named true, self or false are not evaluated and never block an action.
     * Every other condition is checked with its parameters, and the inner loop stops at the first
     * that fails. Example: for names root, A, B, where A has !enemiesNear and enemiesNear returns
     * 1, A is rejected and B is returned if its conditions pass.
     */
    private String searchDribblePlan(int player_num) throws ParserConfigurationException,
            SAXException, IOException, ClassNotFoundException, SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {

        // for standard plans
        DribbleC dribbleC = getSingleInstanceStorage().getDribble();
        // DribbleC is initialised from the storage each time a plan is searched, before any
        // condition is evaluated.
        dribbleC.init(getSingleInstanceStorage());

        String planPath = new String();
        String actionPath = new String();
        // Plan and action paths are relative to the working directory; each action name maps to a
        // file of that name plus .xml in the action folder.
        planPath = ".//data//standard//plans//subDribbleTest.xml";

        ArrayList<String> actions = getActions(planPath);

        for (int i = 0; i < actions.size(); i++) {
            String action = actions.get(i);
            ArrayList<String> conditions = null;

            if (!action.equals("root")) {
                actionPath = ".//data//standard//actions//action//";
                actionPath = actionPath + action + ".xml";
                // check whether the conditions are true
                conditions = getConditions(actionPath);
                boolean baction = true;
                for (int k = 0; k < conditions.size(); k++) {
                    if ((!(conditions.get(k).equals("true") || conditions.get(k).equals("self") || conditions
                            .get(k).equals("false")))) {
                        // getParam parses the action file again for every evaluated condition,
                        // gathering the param values of the condition with that name.
                        ArrayList<String> param = getParam(actionPath, conditions.get(k));
                        baction &= checkCondition(conditions.get(k), param, player_num);
                        if (!baction)
                            break;
                    }
                }
                if (baction) {
                    System.out.println("Action Choosen:" + action);
                    return actionPath;
                }
            }

        }
        System.out.println("Finish");
        return "";

    }

    /**
     * Evaluates one condition by calling the public method of that name on the shared Conditions
     * object. A leading ! is stripped and inverts the result, so the name must be at least one
     * character long. If any parameter equals S, the method is looked up with one int argument and
     * given player_num; otherwise it is called with no arguments, and other parameter values are
     * ignored. The method must return an Integer: 0 means false, any other value true. Example:
     * !enemiesNear with parameter S and a return of 1 gives true, then false after negation.
     */
    private boolean checkCondition(String condition, ArrayList<String> parameters, int player_num)
            throws ClassNotFoundException, SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        String conditionClass = "valravio.system.lowlevel.conditions.Conditions";

        Conditions cond = getSingleInstanceStorage().getConditions();
        Class c = cond.getClass();
        Class[] param = null;
        Object[] arglist = null;

        char first = condition.charAt(0);
        boolean negate = false;
        if (first == '!') {
            negate = true;
            condition = condition.substring(1);
        }
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i).equals("S")) {
                param = new Class[1];
                param[0] = Integer.TYPE;
                arglist = new Object[1];
                arglist[0] = new Integer(player_num);
            }
        }
        Method meth = c.getMethod(condition, param);
        // Extra console output for this one condition, showing which parameter types and argument
        // list are used for it.
        if (condition.equals("inDirectionPosToGo")) {
            System.out.println("condition:" + condition);
            System.out.println("condition:" + param);
            System.out.println("condition:" + arglist);
        }
        Object retobj = meth.invoke(cond, arglist);

        Integer retval = (Integer) retobj;

        boolean condret = true;
        if (retval.intValue() == 0)
            condret = false;

        if (negate)
            condret = !condret;
        return condret;
    }

    /**
     * Collects, in document order, the text of the first name element under each plan-element. A
     * plan-element without a name child, or with an empty name, makes the lookup throw.
     */
    private ArrayList<String> getActions(String planPath) throws ParserConfigurationException,
            SAXException, IOException {
        ArrayList<String> actions = new ArrayList<String>();

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // resolve no external entities
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(new File(planPath));

        // normalize text representation
        doc.getDocumentElement().normalize();

        NodeList nodeLst = doc.getElementsByTagName("plan-element");
        for (int s = 0; s < nodeLst.getLength(); s++) {
            Node fstNode = nodeLst.item(s);
            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                Element fstElmnt = (Element) fstNode;
                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");
                Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                NodeList fstNm = fstNmElmnt.getChildNodes();
                String action = fstNm.item(0).getNodeValue();
                actions.add(action);

            }
        }
        return actions;
    }

    /**
     * Same extraction as getActions but for the condition elements of an action file. The list
     * keeps duplicates and document order, and names may carry a leading ! for checkCondition.
     */
    private ArrayList<String> getConditions(String actionPath) throws ParserConfigurationException,
            SAXException, IOException {
        ArrayList<String> conditions = new ArrayList<String>();

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // resolve no external entities
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(new File(actionPath));

        // normalize text representation
        doc.getDocumentElement().normalize();

        NodeList nodeLst = doc.getElementsByTagName("condition");
        for (int s = 0; s < nodeLst.getLength(); s++) {
            Node fstNode = nodeLst.item(s);
            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                Element fstElmnt = (Element) fstNode;
                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");
                Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                NodeList fstNm = fstNmElmnt.getChildNodes();
                String condition = fstNm.item(0).getNodeValue();
                conditions.add(condition);

            }
        }
        return conditions;
    }

    /**
     * Returns the text of every param element under each condition whose name equals
     * conditionName. If the name occurs twice, both sets of values are appended in document order.
     * getElementsByTagName searches all descendants, so param elements nested deeper under the
     * condition are included too. An empty list makes checkCondition call the method without
     * arguments.
     */
    private ArrayList<String> getParam(String actionPath, String conditionName)
            throws ParserConfigurationException, SAXException, IOException {
        ArrayList<String> param = new ArrayList<String>();

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // resolve no external entities
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(new File(actionPath));

        // normalize text representation
        doc.getDocumentElement().normalize();

        NodeList nodeLst = doc.getElementsByTagName("condition");
        for (int s = 0; s < nodeLst.getLength(); s++) {
            Node fstNode = nodeLst.item(s);
            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                Element fstElmnt = (Element) fstNode;
                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("name");
                Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                NodeList fstNm = fstNmElmnt.getChildNodes();
                String condition = fstNm.item(0).getNodeValue();
                if (conditionName.equals(condition)) {
                    String parameter = new String();
                    NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("param");
                    for (int k = 0; k < lstNmElmntLst.getLength(); k++) {
                        Element lstNmElmnt = (Element) lstNmElmntLst.item(k);
                        NodeList lstNm = lstNmElmnt.getChildNodes();
                        parameter = lstNm.item(0).getNodeValue();
                        param.add(parameter);
                    }

                }
            }
        }
        return param;
    }

    /**
     * Reads a log with ServerReaderHandler and returns its world states as the reader keyed them;
     * the putAll of a newly created, empty HashMap adds no entries.
     */
    public java.util.Map<Integer, WorldState> loadRCGFile(String file_name) throws IOException {

        java.util.Map<Integer, WorldState> serverstates = new ServerReaderHandler(file_name, false)
                .getWorldStates();
        HashMap<Integer, WorldState> h_serverstates = new HashMap<Integer, WorldState>();
        serverstates.putAll(h_serverstates);
        return serverstates;
    }

    /**
     * Opens a GameVisualisation over the stored states for player self, with an empty map of extra
     * points. It then blocks on System.in.read() until one byte of console input arrives, so the
     * calling scenario does not return while the window is in use. action only feeds the window
     * title.
     */
    public void visualizeTestCase(HashMap<Integer, WorldState> world_states, int self, String action) {
        HashMap<Integer, ArrayList<SafeVector2D>> points = new HashMap<Integer, ArrayList<SafeVector2D>>();

        new GameVisualisation("Action:" + action, self, world_states, points);
        try {
            System.in.read();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads state 92 of a log into the world model with player 8 acting and moves the first valid
     * enemy 3 units ahead along x. For 40 cycles, waitWithBall then chooses the command. At least
     * one valid enemy is needed, otherwise get(0) throws. Each cycle prints the command, ball
     * distance and body direction and stores a snapshot for display.
     */
    public void stestWaitWithBall() throws SecurityException, IllegalArgumentException,
            ParserConfigurationException, SAXException, IOException, ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        getSingleInstanceStorage().getDribble();

        int own_player = 8;

        HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();

        java.util.Map<Integer, WorldState> world_states1 = loadRCGFile("C:/robocup/tester/200903190900/match_1/200903190903-Monitor_5018_0-vs-HELIOS_base_2.rcg");

        HashMap<Integer, WorldState> hash_world_states = new HashMap<Integer, WorldState>();
        for (int i = 0; i < world_states1.size(); i++)
            hash_world_states.put(i, world_states1.get(i));

        int i = 92;
        WorldState ws = world_states1.get(i);
        ws.writeInto(getSingleInstanceStorage().getWorldModel().getWorldState());

        Player player = getSingleInstanceStorage().getWorldModel().getWorldState().getPlayer(
                own_player);
        Ball ball = getSingleInstanceStorage().getWorldModel().getWorldState().getBall();

        getSingleInstanceStorage().getGameInfo().setAbstraction(own_player);
        getSingleInstanceStorage().getExecute().init(getSingleInstanceStorage());

        Player[] ownplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getOwnPlayers();
        Player[] enemyplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getEnemyPlayers();
        ArrayList<Player> enemies = new ArrayList<Player>();
        PlayerCommandContainer container = new PlayerCommandContainer();

        ws.setPlayer(player);
        ws.setBall(ball);

        for (Player enemy : ws.getEnemyPlayers()) {
            if (enemy.valid())
                enemies.add(enemy);

        }
        Player enemy0 = enemies.get(0);
        // place enemy0 3 units from the player along the x axis
        enemy0.setPosition(new Vector2D(player.getPosition().getX() + 3, player.getPosition()
                .getY()));

        for (int cycle = 0; cycle < 40; cycle++) {

            System.out.println("-----ball w:"
                    + FieldAreas.isWithin(ball.getPosition(), 14));
            dribble_.waitWithBall(player, ball, false, enemies, container);
            System.out.println("Command:" + container.getMainCommand().getTypeString());
            System.out.println("Ball dist:" + player.getPosition().distance(ball.getPosition()));

            // Here the player is simulated before the ball, the reverse of simulation(), so
            // ball.simulate receives the player after player.simulate has run.
            player.simulate(container.getMainCommand(), parameters_);
            ball.simulate(container.getMainCommand(), player, parameters_);
            player.actualize(parameters_);
            ball.actualize(parameters_);
            System.out.println("Player body:" + player.getBodyFacingDirection());

            WorldState temp_world = new WorldState();
            temp_world = new WorldState();

            // Snapshots are written from ws, the log state the player and ball were set into, not
            // from the storage's world model.
            ws.writeInto(temp_world);

            world_states.put(cycle, temp_world);

        }

        visualizeTestCase(world_states, own_player, "");

    }

    /**
     * Prints the same distance three ways: to vec1, to its copy vec3, and as the length of vec1
     * minus the ball position. With dx = 13.867 - 13.282 = 0.585 and dy = 10.948 - 9.680 = 1.268,
     * all three should print about 1.396. subtract changes vec1 in place, so it comes after the
     * two distance calls.
     */
    public void stestCalculation() {
        Vector2D vec1 = new Vector2D(13.867, 10.948);
        Vector2D vec3 = new Vector2D();
        vec1.writeInto(vec3);
        Ball ball = new Ball();
        ball.setPosition(new Vector2D(13.282, 9.680));
        System.out.println("Distance:" + ball.getPosition().distance(vec1));
        System.out.println("Distance:" + ball.getPosition().distance(vec3));
        vec1.subtract(ball.getPosition());
        System.out.println("Distance:" + vec1.getDistance());

    }

    /**
     * Places player 9 at the origin with the ball at (0.4, 0) and enemy 9 at (1.5, 0). The enemy
     * then intercepts, while Execute runs saveBallDribble whenever that condition reports 1. Up to
     * 199 cycles are played, and the run stops as soon as the enemy can kick the ball, printing
     * how far the ball lies inside the enemy's kick range.
     */
    public void stestSaveDribbleBall() throws SecurityException, IllegalArgumentException,
            ParserConfigurationException, SAXException, IOException, ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();

        getSingleInstanceStorage().getDribble();
        int own_player = 9;

        int enemy_player = 9;

        setStartWordState(own_player, enemy_player);

        Conditions cond = getSingleInstanceStorage().getConditions();
        WorldState ws = getSingleInstanceStorage().getWorldModel().getWorldState();
        Player player = ws.getPlayer(own_player);
        Ball ball = ws.getBall();

        PlayerCommandContainer econtainer = new PlayerCommandContainer();
        Player[] ownplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getOwnPlayers();
        Player[] enemyplayers = getSingleInstanceStorage().getWorldModel().getWorldState()
                .getEnemyPlayers();

        Player dummy_player_ = new Player();
        Ball dummy_ball_ = new Ball();

        WorldState temp_world = new WorldState();
        temp_world = new WorldState();

        getSingleInstanceStorage().getWorldModel().getWorldState().writeInto(temp_world);
        world_states.put(0, temp_world);

        for (int cycle = 1; cycle < 200; cycle++) {
            System.out.println("-----------------------------");
            System.out.println("Cycle:" + (cycle - 1));

            System.out.println("Player can kick:" + player.canKick(ball, parameters_));
            // setSaveDribbling is called before the saveBallDribble check on every cycle, in the
            // same order as in the plan scenarios.
            cond.setSaveDribbling();
            int save = cond.saveBallDribble(player.getAbstraction());
            if (save == 1) {
                System.out.println("save ball");
                getSingleInstanceStorage().getExecute().saveBallDribble();
            }
            // The enemy is taken from array index enemy_player - 1 (index 8 for enemy 9) and
            // written back after its intercept command is simulated.
            Player en = enemyplayers[enemy_player - 1];
            dribble_.intercept(en, ball, econtainer);
            en.simulate(econtainer.getMainCommand(), parameters_);

            // Execute's getCommandContainer is read every cycle, whether or not saveBallDribble
            // ran in it. A null container leaves the player and ball without a command for this
            // cycle.
            PlayerCommandContainer cont = getSingleInstanceStorage().getExecute().getCommandContainer();
            if (cont != null) {
                player.simulate(cont.getMainCommand(), parameters_);
                ball.simulate(cont.getMainCommand(), player, parameters_);
            }
            enemyplayers[enemy_player - 1] = en;

            ball.actualize(parameters_);
            for (int k = 0; k < ownplayers.length; k++)
                ownplayers[k].actualize(parameters_);
            for (int k = 0; k < enemyplayers.length; k++) {
                enemyplayers[k].actualize(parameters_);

            }
            temp_world = new WorldState();

            getSingleInstanceStorage().getWorldModel().getWorldState().writeInto(temp_world);
            world_states.put(cycle, temp_world);

            en = enemyplayers[enemy_player - 1];
            if (en.canKick(ball, parameters_)) {
                // Printed margin = max kick distance minus distance to the ball. For example, a
                // range of 1.085 and a distance of 0.9 prints 0.185.
                System.out.println("pball  fail  dist:"
                        + (-en.getPosition().distance(ball.getPosition()) + parameters_
                                .getMaxKickDistance(en.getPlayerType())));
                break;
            }
        }

        visualizeTestCase(world_states, own_player, "");
    }
    /**
     * Replays one fixed dribble state for up to 20 cycles. Each cycle it chooses a dash when the
     * ball lies in the body direction and a dribble dash is possible, and otherwise a kick toward
     * a point 10 units ahead of the starting body direction. It stops and prints how far the ball
     * is beyond kick range as soon as the player loses it.
     */
    public void stestTestCalculateVel() {

        PlayerCommandContainer container = new PlayerCommandContainer();
        Player player = ExecutionDebugToolkit.createCentralPlayer();

        // get the ball
        WorldState ws = new WorldState();
        // ws is a fresh local WorldState whose ball is used here. dribbleDashPossible is later
        // given this local ws, while the world model receives the same ball object through
        // setBall.
        Ball ball = ws.getBall();
        Vector2D destination = new Vector2D();
        player.setPosition(new Vector2D(-12.30769067693775,-21.72945307599008));
        player.setVelocity(new Vector2D(0.44119580034814987,-0.024207063852501685));
        player.setBodyFacingDirection(3.2999134237520455);
        ball.setPosition(new Vector2D(-13.045781129198238,-21.921610767693895));
        ball.setVelocity(new Vector2D(-2.021428661265742,0.7374733259463605));

        DribbleC dribbleC = getSingleInstanceStorage().getDribble();
        dribbleC.init(getSingleInstanceStorage());

        System.out.println("+++++++++ Start +++++++++");
        // destination in front of player
        destination.setPolarCoordinates(10.0, player.getBodyFacingDirection());
        destination.add(player.getPosition());
        if (player.canKick(ball, parameters_) == false) {
            System.out.println("player can not kick ball:");
        }
        else {
            getSingleInstanceStorage().getWorldModel().getWorldState().setBall(ball);

            for (int i = 1; i <= 20; i++) {
                if (player.canKick(ball, parameters_) == false) {
                    // Prints distance minus max kick distance, the amount by which the ball is out
                    // of reach.
                    System.out.println("ERROR:"+(player.getPosition().distance(ball.getPosition())-parameters_.getMaxKickDistance(player
                            .getPlayerType())));
                    break;
                }

                Conditions cond = getSingleInstanceStorage().getConditions();
                // The dash branch simulates only the player and the kick branch only the ball;
                // both objects are actualized afterwards in either case.
                if (cond.ballInDirectionBDF(player.getAbstraction()) == 1
                        && dribbleC.dribbleDashPossible(1, ws)) {
                    dribble_.doDribbleDashA(player, ball, container);
                    player.simulate(container.getMainCommand(), parameters_);
                    Dash dash = (Dash)container.getMainCommand();

                    System.out.println("dash: dist:"
                            + ball.getPosition().distance(player.getPosition()) + "angle:"
                            + (ball.getVelocity().getAngle() - player.getBodyFacingDirection())
                            + " ball angle:" + player.getBodyAngleToPoint(ball.getPosition()));
                } else {
                    // setDirbbleKickVel stores a desired ball velocity in dribbleC, and
                    // accelerateBallToCertainVelocity turns it into a kick. The printed value is
                    // desired minus achieved speed after the kick, 0 when the kick hit the target
                    // speed exactly.
                    dribbleC.setDirbbleKickVel(player, ball, destination, false);

                    dribble_.accelerateBallToCertainVelocity(player, ball, dribbleC
                            .getDesiredVelocity(), container);
                    ball.simulate(container.getMainCommand(), player, parameters_);
                    System.out.println("kick:"
                            + (dribbleC.getDesiredVelocity().getDistance() - ball.getVelocity()
                            .getDistance()));

                }

                player.actualize(parameters_);
                ball.actualize(parameters_);

            }
        }

    }
    /**
     * Runs the same dash-or-kick dribble over 10000 random starts with slow dribbling enabled.
     * Each start draws a player and a kickable ball whose random velocity is bounded by a third of
     * the maximum ball speed. Starts judged to be bad ball positions are skipped; the rest play 20
     * cycles toward a point 100 units ahead. It accumulates per-cycle speeds, kick and dash counts
     * and powers, kick speed errors and ball-loss distances, and prints averages at the end.
     */
    public void stestradomTestCalculateVel() {
        PlayerCommandContainer container = new PlayerCommandContainer();
        Player player = ExecutionDebugToolkit.createCentralPlayer();
        Player start_player = new Player();
        Player player_before = new Player();

        // get the ball
        WorldState ws = new WorldState();
        Ball ball = ws.getBall();
        Ball start_ball = new Ball();
        Ball ball_before = new Ball();
        // Per-cycle sums of player and ball speed, one slot for each of cycles 1 to 20, later
        // divided by the number of runs played.
        Double[] player_v = new Double[20];
        Double[] ball_v = new Double[20];
        for (int k = 0; k < 20; k++) {
            player_v[k] = 0.0;
            ball_v[k] = 0.0;
        }
        Vector2D destination = new Vector2D();

        DribbleC dribbleC = getSingleInstanceStorage().getDribble();
        dribbleC.init(getSingleInstanceStorage());
        dribbleC.setSlowDribbling(true);

        double max_error = 0.0;
        int errors = 0;
        double error = 0.0;
        double accel_error = 0.0;
        double current_accel_error = 0.0;

        int accel_count = 0;
        int dash_count = 0;
        boolean was_false = false;
        double dash_power = 0.0;
        double kick_power = 0.0;
        double min_vel = 0.0;
        double max_fail_dist = 0.0;
        double badPosCount = 0.0;
        int test_num = 10000;
        // Minimum trackers start at Double.MAX_VALUE so the first recorded case replaces them.
        double min_fail_angle = Double.MAX_VALUE;
        double max_fail_angle = 0.0;
        double min_ball_dist = Double.MAX_VALUE;
        double running_dist = 0.0;
        double ball_speed = 0.0;

        int counter = 0;
        System.out.println("+++++++++ Start +++++++++");
        for (int k = 0; k < test_num; k++) {

            System.out.println("---------------------");
            System.out.println("run:" + k);
            // Player random number
            int cycle = ExecutionDebugToolkit.randomInt(6000);
            player = ExecutionDebugToolkit.createRandomPlayer(cycle);

            // get a kickable
            ball = ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(player, parameters_
                    .getMaxKickDistance(player.getPlayerType()), cycle);

            // give the ball a random velocity
            ball.setVelocity(ExecutionDebugToolkit.createRandomVelocity(parameters_
                    .getBallSpeedMax() / 3));
            player.setAbstraction(1);

            // destination in front of player
            destination.setPolarCoordinates(100.0, player.getBodyFacingDirection());
            destination.add(player.getPosition());

            if (player.canKick(ball, parameters_) == false) {
                System.out.println("player can not kick ball:");
                // break ends the whole series, not just this run, so the remaining runs are not
                // played.
                break;
            }

            ball.writeInto(start_ball);
            player.writeInto(start_player);
            // Bad starts are only counted: they add nothing to counter, the speed sums or
            // running_dist.
            if (dribbleC.badDribbleBallPosition(player, ball)) {
                badPosCount++;
            }
            else {
                for (int i = 1; i <= 20; i++) {

                    player_v[i - 1] += player.getVelocity().getDistance();
                    ball_v[i - 1] += ball.getVelocity().getDistance();
                    if (player.canKick(ball, parameters_) == false) {
                        errors++;
                        double fail_dist = player.getPosition().distance(ball.getPosition())
                                - parameters_.getMaxKickDistance(player.getPlayerType());
                        error += fail_dist;

                        // The angle and start-distance extremes are updated only when a new
                        // largest loss distance is seen, so they describe the starts behind
                        // successive record losses, not every loss.
                        if (fail_dist > max_fail_dist) {
                            max_fail_dist = fail_dist;
                            min_fail_angle = Math.min(min_fail_angle, Math.abs(start_player
                                    .getBodyAngleToPoint(start_ball.getPosition())));
                            max_fail_angle = Math.max(max_fail_angle, Math.abs(start_player
                                    .getBodyAngleToPoint(start_ball.getPosition())));
                            min_ball_dist = Math.min(min_ball_dist, start_player.getPosition()
                                    .distance(start_ball.getPosition()));
                        }

                        // A loss fails the test only when the last kick's speed error was below
                        // 0.01, so a loss after an accurate kick is a failure, while losses after
                        // less accurate kicks are only counted. current_accel_error keeps the last
                        // kick's value, also across runs, and starts at 0, so a loss before any
                        // kick also fails.
                        if (Math.abs(current_accel_error) < 0.01) {
                            System.out.println("player pos:" + start_player.getPosition().getX()
                                    + " ," + start_player.getPosition().getY());
                            System.out.println("ball pos:" + start_ball.getPosition().getX() + " ,"
                                    + start_ball.getPosition().getY());
                            System.out.println("ball vel:" + start_ball.getVelocity().getX() + " ,"
                                    + start_ball.getVelocity().getY());
                            System.out.println("player vel:" + start_player.getVelocity().getX()
                                    + "," + start_player.getVelocity().getY());
                            System.out.println("player body angle:" + player.getBodyFacingDirection());

                            fail("Not can kick ball:" + fail_dist + "    cycle" + i
                                    + "accel error:" + current_accel_error);
                        }
                    }

                    Conditions cond = getSingleInstanceStorage().getConditions();
                    // The current ball is set into the world model's state on every cycle before
                    // the condition check.
                    getSingleInstanceStorage().getWorldModel().getWorldState().setBall(ball);

                    ball.writeInto(ball_before);

                    // ws here is the WorldState created before the runs; ball was replaced by the
                    // random one from the factory, so ws does not hold it.
                    if (cond.ballInDirectionBDF(player.getAbstraction()) == 1
                            && dribbleC.dribbleDashPossible(player.getAbstraction(), ws)) {
                        dribble_.doDribbleDashA(player, ball, container);

                        player.simulate(container.getMainCommand(), parameters_);

                        // The cast holds only if doDribbleDashA puts a Dash as main command; any
                        // other type throws ClassCastException, as does the Kick cast in the other
                        // branch.
                        Dash dash = (Dash)container.getMainCommand();
                        dash_power += dash.getPower();
                        dash_count++;

                        System.out.println("dash: dist:"
                                + ball.getPosition().distance(player.getPosition()) + "angle:"
                                + (ball.getVelocity().getAngle() - player.getBodyFacingDirection())
                                + " ball angle:" + player.getBodyAngleToPoint(ball.getPosition()));

                    } else {
                        dribbleC.setDirbbleKickVel(player, ball, destination, false);
                        dribble_.accelerateBallToCertainVelocity(player, ball, dribbleC
                                .getDesiredVelocity(), container);

                        ball.simulate(container.getMainCommand(), player, parameters_);
                        System.out.println("kick:" + dribbleC.getDesiredVelocity().getDistance());
                        Kick kick = (Kick)container.getMainCommand();
                        kick_power += kick.getPower();
                        accel_count++;
                        accel_error += (dribbleC.getDesiredVelocity().getDistance() - ball
                                .getVelocity().getDistance());
                        current_accel_error = (dribbleC.getDesiredVelocity().getDistance() - ball
                                .getVelocity().getDistance());
                        // The comparison uses the absolute error but max_error stores the signed
                        // value, so a largest miss of -0.2 is kept as -0.2.
                        if (max_error < Math.abs((dribbleC.getDesiredVelocity().getDistance() - ball
                                .getVelocity().getDistance()))) {
                            max_error = (dribbleC.getDesiredVelocity().getDistance() - ball
                                    .getVelocity().getDistance());
                        }
                        // Counts kicks whose desired ball speed was exactly zero.
                        if (dribbleC.getDesiredVelocity().getDistance() == 0)
                            min_vel += 1;

                    }
                    ball_speed += ball.getVelocity().getDistance();

                    player.actualize(parameters_);
                    ball.actualize(parameters_);

                }
                counter++;
                // Distance from the start position to the position after 20 cycles, summed over
                // the runs played.
                running_dist += start_player.getPosition().distance(player.getPosition());

            }
        }

        for (int i = 0; i < 20; i++) {
            player_v[i] /= counter;
            ball_v[i] /= counter;

        }

        // Most averages use double division, so a zero count yields NaN or Infinity instead of an
        // exception. dash_count / accel_count below is integer division: it truncates (30 dashes
        // over 20 kicks prints 1) and throws ArithmeticException when no kick was made.
        error /= errors;
        accel_error /= accel_count;
        kick_power /= accel_count;
        dash_power /= dash_count;
        running_dist /= counter;
        ball_speed /= counter;
        System.out.println("--- Summary ---");

        // Percentage of all 10000 starts; 250 bad starts print 2.5 %.
        System.out.println("Started With Bad Ball Pos: " + (badPosCount / test_num * 100) + " %");
        System.out.println("Test Num:" + test_num);
        System.out.println("Average Running Distance:" + running_dist);
        System.out.println("Average Running Distance per cycle:" + (running_dist / 20.0));
        System.out.println("Average Ball Vel:" + ball_speed);
        System.out.println("--Movement--");
        System.out.println("Accel Count:" + accel_count);
        System.out.println("Dash Count:" + dash_count);
        System.out.println("Dash per Acceleration:" + dash_count / accel_count);
        System.out.println("----");
        System.out.println("Average Dash Power" + dash_power);
        System.out.println("Average Kick Power" + kick_power);
        System.out.println("----");
        System.out.println(" Vel is min count:" + min_vel);
        System.out.println("Bad Pos Count:" + badPosCount);
        System.out.println("----Fail Analyse-----");
        System.out.println("Min Fail Angle:" + min_fail_angle);
        System.out.println("Max Fail Angle:" + max_fail_angle);
        System.out.println("Min Fail Ball Distance:" + min_ball_dist);
        System.out.println("Fails calculate Vel:");
        System.out.println("\tFail Count:" + errors);
        System.out.println("\tFail Dist:" + error);
        System.out.println("\tMax Fail Distance:" + max_fail_dist);
        System.out.println("Accel Error:");
        System.out.println("\tAccel_Error Dist:" + accel_error);
        System.out.println("\tAccel Error Max:" + max_error);

        System.out.println("-----------------------------");
        System.out.println("Ball Vel:");
        for (int i = 0; i < 20; i++) {

            System.out.println(ball_v[i]);
        }
        System.out.println("player Vel:");
        for (int i = 0; i < 20; i++) {

            System.out.println(player_v[i]);
        }

    }
    /**
     * Finds the kick range along x in 0.1 steps, then checks that the player can still kick a ball
     * that starts inside the range and rolls away along x, after one intercept command. The 101
     * cases split the measured distance into position and velocity. With dist 1.0 and i = 30, the
     * ball starts at 0.7 moving 0.3, so pos + vel always equals dist.
     */
    public void atestintercept() {

        PlayerCommandContainer container = new PlayerCommandContainer();
        Player player = ExecutionDebugToolkit.createCentralPlayer();

        // get the ball
        Ball ball = new Ball();
        player.setPosition(new Vector2D(0, 0));
        player.setVelocity(new Vector2D(0, 0));
        player.setBodyFacingDirection(2);

        double dist;
        for (dist = 0; dist < 3; dist += 0.1) {
            ball.setPosition(new Vector2D(dist, 0));
            if (player.canKick(ball, parameters_) == false)
                break;

        }
        // The loop leaves dist at the first step out of range; subtracting 0.1 gives the last
        // kickable step, for example 1.0 when 1.1 is the first out of range. The repeated addition
        // of 0.1 can leave small floating-point offsets.
        dist -= 0.1;

        System.out.println("Distance:" + dist);
        ball.setPosition(new Vector2D(dist, 0));
        for (int i = 0; i <= 100; i++) {
            double vel = dist * i / 100;
            double pos = dist - vel;
            System.out.println("-------------------------");
            System.out.println("VelX:" + vel);
            System.out.println("PosX:" + pos);

            ball.setPosition(new Vector2D(pos, 0));
            ball.setVelocity(new Vector2D(vel, 0));
            // Player state is reset for every case, so each one starts from the same standstill at
            // the origin.
            player.setPosition(new Vector2D(0, 0));
            player.setVelocity(new Vector2D(0, 0));
            player.setBodyFacingDirection(2);

            dribble_.intercept(player, ball, container);
            player.simulate(container.getMainCommand(), parameters_);
            ball.simulate(container.getMainCommand(), player, parameters_);
            player.actualize(parameters_);
            ball.actualize(parameters_);
            assertTrue(player.canKick(ball, parameters_));
        }

    }

    /**
     * Draws r in [-1, 1) and prints the ball speed scaled by getBallRand() * r. It returns the
     * velocity scaled by getBallRand() alone, the largest magnitude of that range. The ball's own
     * velocity is copied first and left unchanged.
     */
    private Vector2D getRandomVel(Ball ball) {
        Vector2D ball_vel = new Vector2D();
        ball.getVelocity().writeInto(ball_vel);

        double r = Math.random();
        r = r * 2 - 1; // from -1 to +1
        ball_vel.multiply(parameters_.getBallRand() * r);
        System.out.println("Ball VelD:" + ball_vel.getDistance());
        Vector2D dummy = new Vector2D();
        ball.getVelocity().writeInto(dummy);
        dummy.multiply(parameters_.getBallRand());
        System.out.println("Ball VelD Max:" + dummy.getDistance());

        return dummy;
    }

    /**
     * Single fixed state passed to getBallBetterToPlayerA with null as its third argument; only
     * the resulting command is printed.
     */
    public void stestKickBallBetterToPlayer() {
        Player player = ExecutionDebugToolkit.createCentralPlayer();
        Ball ball = new Ball();
        player.setAbstraction(9);
        player.setPosition(new Vector2D(11.1562, -29.7803));
        player.setVelocity(new Vector2D(0.3002, -0.0874));
        player.setBodyFacingDirection(-25.190174791113908);
        ball.setPosition(new Vector2D(11.6172, -29.0392));
        ball.setVelocity(new Vector2D(0.4441, 0.1729));

        PlayerCommandContainer container = new PlayerCommandContainer();

        dribble_.getBallBetterToPlayerA(player, ball, null, container);

        System.out.println("Command:" + container.getMainCommand());

    }
    /**
     * Runs a dribble decision tree for a player at the origin facing 0, with one enemy 2 units
     * ahead, another 2 units behind, and the ball behind the player 0.1 inside kick range. Each
     * cycle a command is chosen from backward dash, dribble back, extreme dodge and dodge, then
     * forward dash or dribble as fallback, and it is simulated, for 60 cycles. The enemies are
     * never simulated, so they stay where they were placed.
     */
    public void stestDribbleBack() {

        int abstraction = 1;

        HashMap<Integer, WorldState> world_states = new HashMap<Integer, WorldState>();

        WorldState ws = getSingleInstanceStorage().getWorldModel().getWorldState();
        Conditions cond = getSingleInstanceStorage().getConditions();

        Player enemy = ExecutionDebugToolkit.createCentralPlayer();
        enemy.setPosition(new Vector2D(2, 0));
        enemy.setBodyFacingDirection(0);
        enemy.setVelocity(new Vector2D(0, 0));
        enemy.setAbstraction(-abstraction);

        Player enemy1 = ExecutionDebugToolkit.createCentralPlayer();
        enemy1.setPosition(new Vector2D(-2, 0));
        enemy1.setBodyFacingDirection(0);
        enemy1.setVelocity(new Vector2D(0, 0));
        enemy1.setAbstraction(-abstraction - 1);

        Player player = ExecutionDebugToolkit.createCentralPlayer();
        player.setPosition(new Vector2D(0, 0));
        player.setBodyFacingDirection(0);
        player.setVelocity(new Vector2D(0, 0));
        player.setAbstraction(abstraction);

        Ball ball = new Ball();
        // x = -(max kick distance) + 0.1, for example -0.985 for a range of 1.085, so the ball
        // starts behind the player just inside reach.
        ball.setPosition(new Vector2D(-parameters_.getMaxKickDistance(player.getPlayerType()) + 0.1, 0));
        ball.setVelocity(new Vector2D(0, 0));

        // Enemies with abstraction -1 and -2 receive the two prepared enemies; every other enemy
        // is moved to (100, 100).
        for (Player ep : ws.getEnemyPlayers()) {
            if (ep.getAbstraction() == -abstraction)
                enemy.writeInto(ep);
            else if (ep.getAbstraction() == -abstraction - 1)
                enemy1.writeInto(ep);
            else ep.setPosition(new Vector2D(100, 100));
        }

        DribbleC dribbleC = getSingleInstanceStorage().getDribble();

        PlayerCommandContainer container = new PlayerCommandContainer();
        // setPosToGo gives DribbleC the target (100, 0), straight ahead of the player.
        dribbleC.setPosToGo(100,0);
        for (int i = 0; i < 60; i++) {

            System.out.println("-------- " + i + " --------");

            // Conditions and the DribbleC checks below are given only the abstraction and ws, so
            // the current ball and player are written into ws first.
            ws.setBall(ball);
            player.writeInto(ws.getPlayer(abstraction));

            // The reset means that a null main command afterwards shows no branch chose an action.
            container.resetContainer();

            // With an enemy very near and none very near behind, a backward dash is tried, then
            // dribble back; with one behind, only the extreme dodge is tried. Otherwise a near
            // enemy allows an ordinary dodge.
            if (cond.enemiesVeryNear(abstraction) == 1) {
                if (cond.enemiesVeryNearBehind(abstraction) != 1) {
                    if (dribbleC.dribbleDashBackwardPossible(abstraction, ws)) {
                        System.out.println("Dash back");
                        dribble_.doDribbleDashA(player, ball, container);
                    }
                    else if (dribbleC.checkDribbleBack(abstraction, ws)) {
                        System.out.println("Dribble back");
                        dribble_.doDribbleKick(player, ball, container);
                    }
                } else if (dribbleC.checkDribbleExtremDodge(abstraction, ws)) {
                    System.out.println("Dribble extrem dodge");
                    dribble_.doDribbleKick(player, ball, container);
                }
            } else if (cond.enemiesNear(abstraction) == 1 &&
                    dribbleC.checkDribbleDodge(abstraction, ws)) {
                System.out.println("dodge");
                dribble_.doDribbleKick(player, ball, container);
            }

            // Fallback when nothing above set a command: a forward dash if one is possible,
            // otherwise a dribble kick in the body direction.
            if (container.getMainCommand() == null) {
                if (dribbleC.dribbleDashPossible(abstraction, ws)) {
                    System.out.println("Dash BFD");
                    dribble_.doDribbleDashA(player, ball, container);
                } else if (dribbleC.checkDribbleBFD(abstraction, ws)) {
                    System.out.println("Dribble bfd");
                    dribble_.doDribbleKick(player, ball, container);
                }
            }

            // simulate is called even when no branch set a command, in which case it receives
            // null.
            ball.simulate(container.getMainCommand(), player, parameters_);
            player.simulate(container.getMainCommand(), parameters_);
            player.actualize(parameters_);
            ball.actualize(parameters_);

            System.out.println("Command:" + container.getMainCommand());

            System.out.println("Ball Pos:" + ball.getPosition());
            System.out.println("Player Pos:" + player.getPosition());
            System.out
                    .println("distance to enemy:" + enemy.getPosition().distance(player.getPosition()));

            WorldState temp = new WorldState();
            ws.writeInto(temp);

            world_states.put(i, temp);
        }

        visualizeTestCase(world_states, abstraction, "");
    }

    /**
     * Calls dribbleSidewards for up to 10 cycles with the ball at (0.5, 0) rolling at (1, 0), one
     * enemy 2 units ahead and the other ten at (100, 100). It stops at the first cycle for which
     * the method returns false, before simulating anything for that cycle.
     */
    public void stestDribbleSidewards() {
        // Fetches the Dribble from storage again through getExecution(), the same call that filled
        // dribble_.
        Dribble dribble = getSingleInstanceStorage().getExecution();
        Player player = new Player();
        Ball ball = new Ball();

        ball.setPosition(new Vector2D(0.5, 0.0));
        ball.setVelocity(new Vector2D(1, 0.0));
        Player[] enemies = new Player[11];
        PlayerCommandContainer container = new PlayerCommandContainer();
        for (int i = 0; i < 11; i++) {
            enemies[i] = new Player();
            enemies[i].setPosition(new Vector2D(100, 100));
        }
        enemies[0].setPosition(new Vector2D(2, 0.0));
        enemies[0].setBodyFacingDirection(-0.0);

        for (int i = 0; i < 10; i++) {

            boolean result = dribble.dribbleSidewards(player, ball, enemies, container);
            if (result == false) break;

            ball.simulate(container.getMainCommand(), player, parameters_);
            player.simulate(container.getMainCommand(), parameters_);

            ball.actualize(parameters_);
            player.actualize(parameters_);

            System.out.println("result:" + result);
            System.out.println("Command:" + container.getMainCommand());
            System.out.println("Player pos:" + player.getPosition());
            System.out.println("Ball pos:" + ball.getPosition());
            System.out.println("Player can Kick:" + player.canKick(ball, parameters_));

        }

    }
}
