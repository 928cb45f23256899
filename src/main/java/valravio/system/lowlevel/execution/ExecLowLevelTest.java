/*
 * Tests ExecLowLevel's turn, neck, dash and tackle routines by asking for a command, replaying it
 * with the world model's simulate methods, and checking the resulting angle or position. setUp
 * takes the executor and server parameters from the shared single-instance storage. Main commands
 * are read from slot 0 of the PlayerCommandContainer or through getMainCommand, and neck turns are
 * read from slot 1. Most tests run one hand-built case and then thousands of random players and
 * points from ExecutionDebugToolkit. One test loads recorded world states from an XML file and
 * only prints a value from them.
 */
package valravio.system.lowlevel.execution;

import java.util.HashMap;

import valravio.SimpleKickOffTestCase;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Dash;
import valravio.system.command.Tackle;
import valravio.system.command.TurnNeck;
import valravio.system.highlevel.gui.ValraVioStorageManager;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.Vector2D;

public class ExecLowLevelTest extends SimpleKickOffTestCase {
	
	
	/**
	 * Iteration count for the random loops.
	 */
	private static final int TEST_COUNT_SMALL = 10000;
	private ServerParameters parameters_;
	/**
	 * Zero vector used as the starting velocity, and in one test as the position, of the
	 * hand-built players.
	 */
	private Vector2D initial_pos_ = new Vector2D(0,0);
	
	/**
	 * Cycle read from the recorded file in testCatchBallFromFile.
	 */
	private static final int CATCH_BALL_1_CYCLE=1243;
	
	// for test with data

    private static final String CATCH_BALL_1 = "data/execution-test/ValraVio/catch/catch-1.xml";

    // directory for the xml schema files
    private static final String XSD_DIR = "data/xsd";

    /**
     * Built with the schema directory and used to read the recorded world states.
     */
    private ValraVioStorageManager manager_ = new ValraVioStorageManager(XSD_DIR);

	private ExecLowLevel exec_low_level=null;
	
    public ExecLowLevelTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
    	super.setUp();
    	
    	parameters_=getSingleInstanceStorage().getServerParameters();
    	exec_low_level=getSingleInstanceStorage().getExecution();
    }

    protected void tearDown() throws Exception {
    	exec_low_level=null;
        super.tearDown();
    }

    public void testAlignNeckWithBody() {
        Player player = new Player();

        // The later call overrides this one, so the case starts with the head 2.0 off the body.
        player.setRelativeHeadFacingDirection(0.0);
        player.setBodyFacingDirection(12.0);
    	player.setRelativeHeadFacingDirection(2.0);

    	PlayerCommandContainer container=new PlayerCommandContainer();

    	exec_low_level.alignNeckWithBody(player,container);
    	// The neck turn sits in slot 1. After replaying it, head and body must face exactly the
    	// same way.
    	player.simulateTurnNeck((TurnNeck)container.getCommand(1));
    		

    	assertEquals("alignNeckWithBody normal",player.getBodyFacingDirection(),player.getHeadFacingDirection());
    	
    	// Each random player must end with a relative head direction of 0 within 0.01.
    	for (int i=0;i<TEST_COUNT_SMALL;i++){
    		Player player_random=ExecutionDebugToolkit.createRandomPlayer(0);
    		
    		exec_low_level.alignNeckWithBody(player_random,container);
    		player_random.simulateTurnNeck((TurnNeck)container.getCommand(1));
    		
    		assertEquals("alignNeckWithBody random "+i,0.0,player_random.getRelativeHeadFacingDirection(),0.01);
    	}
    	// Special case with body direction zero, run again on the player aligned above.
    	player.setBodyFacingDirection(0.0);
    	exec_low_level.alignNeckWithBody(player,container);
    	player.simulateTurnNeck((TurnNeck)container.getCommand(1));

    	assertEquals("alignNeckWithBody special",player.getBodyFacingDirection(),player.getHeadFacingDirection());
    	
    }
    
	/**
	 * Loads the recorded states keyed by cycle, takes player 1 and the ball at CATCH_BALL_1_CYCLE,
	 * and prints the body angle to the ball. It asserts nothing.
	 */
	public void testCatchBallFromFile(){
        HashMap<Integer, Object> world_states = manager_
		.getWorldStates(CATCH_BALL_1);
        
		WorldState ws=((WorldState)world_states.get(CATCH_BALL_1_CYCLE));
		Player player=ws.getPlayer(1);
		Ball ball=ws.getBall();
		
		System.out.println(player.getBodyAngleToPoint(ball.getPosition()));
	}
    
    
    
    
    
	/**
	 * The test expects a player starting at rest to end at run_to projected onto the line through
	 * the player along its body direction. Dashes are repeated until the player stops, and the
	 * projection must then be met within 1e-4.
	 */
	public void testDashToPoint(){
    	for (int loop_ctr=0;loop_ctr < TEST_COUNT_SMALL;loop_ctr++ ){
	    	PlayerCommandContainer container=new PlayerCommandContainer();
		    Player random_player=ExecutionDebugToolkit.createRandomPlayerWithoutVelocity(0);
		    Vector2D run_to=ExecutionDebugToolkit.createRandomCartesian();
		    	    
		    //zielvector
		    Vector2D perfect_result=new Vector2D(0,0);
		    //ausgangsposition
		    Vector2D old_player_position=new Vector2D(0,0);
		    //neueposition nach dash
		    Vector2D new_player_position=new Vector2D(0,0);
		    
		    
			random_player.getPosition().writeInto(old_player_position);
		    //gerade durch player
		    Vector2D direction_vector=new Vector2D(1.0,random_player.getBodyFacingDirection(),true);
		    direction_vector.add(random_player.getPosition());
		    Line my_line=new Line(random_player.getPosition(),direction_vector);
		    //you projected punkt auf gerade
		    my_line.projectPointOnLine(run_to,perfect_result);
		    
			// Each pass replays one dash plus one predicted cycle. The loop ends only when a pass
			// leaves the position unchanged.
			do{
				random_player.getPosition().writeInto(old_player_position);
				exec_low_level.dashToPoint(random_player,run_to,container);
				random_player.simulateDash((Dash)container.getCommand(0),parameters_);
				random_player.predict(parameters_,1);
				random_player.getPosition().writeInto(new_player_position);
				
				
			}while (!old_player_position.isEqual(random_player.getPosition()));
			
			assertEquals("testDashToPoint X "+loop_ctr,perfect_result.getX(),random_player.getPosition().getX(),0.0001);
			assertEquals("testDashToPoint Y "+loop_ctr,perfect_result.getY(),random_player.getPosition().getY(),0.0001);
    	}
    }
    
    
    public void testMoveToSetupPosition(){
    }
    
    
    /**
     * A player at the origin facing 0, with the point at (3,4), must have a body angle to the
     * point of exactly 180 after one turn.
     */
    public void testTurnBackTowardsPoint(){
    	Player player = new Player();

    	Vector2D point=new Vector2D(3.0,4.0);
    	
    	PlayerCommandContainer container=new PlayerCommandContainer();
    	player.setVelocity(initial_pos_);
    	Vector2D player_pos=new Vector2D(0,0);
    	player.setPosition(player_pos);
        player.setRelativeHeadFacingDirection(0.0);
        player.setBodyFacingDirection(0.0);
    	player.setRelativeHeadFacingDirection(0.0);

    	exec_low_level.turnBackTowardsPoint(player,point,container);
		player.simulate(container.getCommand(0),parameters_);
		
		
		assertEquals("testTurnBackTowardsPoint normal",180.0,player.getBodyAngleToPoint(point));
		exec_low_level.turnBackTowardsPoint(player,point,container);
		player.simulate(container.getCommand(0),parameters_);

			
		for (int i=0;i<TEST_COUNT_SMALL;i++){
			Player random_player=ExecutionDebugToolkit.createRandomPlayerWithoutVelocity(0);
			Vector2D random_point=ExecutionDebugToolkit.createRandomCartesian();				
			// A point equal to the player's position has no direction and is skipped. Otherwise
			// +180 and -180 both pass, hence the absolute value with a 0.01 tolerance.
			if (!random_player.getPosition().isEqual(random_point)){
			exec_low_level.turnBackTowardsPoint(random_player,random_point,container);
			random_player.simulate(container.getCommand(0),parameters_);
			assertEquals(" testTurnBackTowardsPoint random  "+i,180.0,Math.abs(random_player.getBodyAngleToPoint(random_point)),0.01);
			}
		}
    }
    
    /**
     * A player at (-3,-4) facing 0 must face (4,1), an offset of (7,5), after one replayed turn.
     * The body angle to the point must be 0 within 1e-5.
     */
    public void testTurnBodyTowardsPoint(){
    	Player player = new Player();
    	Vector2D point=new Vector2D(4.0,1.0);
    	Vector2D player_pos=new Vector2D(-3.0,-4.0);
    	
    	PlayerCommandContainer container=new PlayerCommandContainer();
    	player.setVelocity(initial_pos_);
    	player.setPosition(player_pos);
        player.setRelativeHeadFacingDirection(0.0);
        player.setBodyFacingDirection(0.0);
    	player.setRelativeHeadFacingDirection(0.0);

    	exec_low_level.turnBodyTowardsPoint(player,point,0,container);
		player.simulate(container.getCommand(0),parameters_);


		assertEquals("testTurnBodyTowardsPoint NORMAL",0.0,player.getBodyAngleToPoint(point),0.00001);
			

		// Random players run the same check with the same 1e-5 tolerance.
		for (int i=0;i<TEST_COUNT_SMALL;i++){
			Player random_player=ExecutionDebugToolkit.createRandomPlayerWithoutVelocity(0);
			Vector2D random_point=ExecutionDebugToolkit.createRandomCartesian();
			Player copy_player=new Player();
			random_player.writeInto(copy_player);	
			
			exec_low_level.turnBodyTowardsPoint(random_player,random_point,0,container);
			random_player.simulate(container.getCommand(0),parameters_);
			assertEquals("testTurnBodyTowardsPoint random  "+i,0.0,random_player.getBodyAngleToPoint(random_point),0.00001);
		}
    }
    
    
        
    public void testTurnNeckTowardsPoint(){
    	Player player = new Player();
    	Vector2D point=new Vector2D(4.0,4.0);
    	
    	PlayerCommandContainer container=new PlayerCommandContainer();
    	player.setVelocity(initial_pos_);
    	player.setPosition(initial_pos_);
        player.setRelativeHeadFacingDirection(0.0);
        player.setBodyFacingDirection(3.0);
    	player.setRelativeHeadFacingDirection(2.0);

    	//Angle to point = 45
    	double assert_angle;
    	exec_low_level.turnNeckTowardsPoint(player,point,container);
		player.simulate(container.getCommand(1),parameters_);
		// The head must point at the target, so the body angle to the point minus the relative
		// head direction must be zero. For example, body 3 and a point at 45 give a body angle of
		// 42, so the relative head direction must become 42.
		assert_angle=player.getBodyAngleToPoint(point)-player.getRelativeHeadFacingDirection();
		assertEquals("testTurnNeckTowardsPoint normal ",0.0,assert_angle,0.0001);
		
		for (int i=0;i<TEST_COUNT_SMALL;i++){
			Player random_player=ExecutionDebugToolkit.createRandomPlayerWithoutVelocity(0);
			Vector2D random_point=ExecutionDebugToolkit.createRandomCartesian();
			exec_low_level.turnNeckTowardsPoint(random_player,random_point,container);
			random_player.simulate(container.getCommand(1),parameters_);
			assert_angle=random_player.getBodyAngleToPoint(random_point)-random_player.getRelativeHeadFacingDirection();
			// Beyond 90 degrees from the body, the test expects slot 1 to hold an illegal command
			// instead of a neck turn.
			if (Math.abs(random_player.getBodyAngleToPoint(random_point))>90.0){
				assertEquals("testTurnNeckTowardsPoint random illegal command "+i,false,Command.isLegalCommand(container.getCommand(1)));
			}
			else
				assertEquals("testTurnNeckTowardsPoint random "+i,0.0,assert_angle,0.0001);
		}
    }
    
    public void testTackleToDirection(){
    	for (int i=0;i<1000;i++){
    		// Requested directions are random values bounded by the maximum moment.
    		double direction=ExecutionDebugToolkit.randomDouble(parameters_.getMaxmoment());
    		PlayerCommandContainer container=new PlayerCommandContainer();
    		Player player=ExecutionDebugToolkit.createRandomPlayer(0);
    		boolean foul_intention=false;
    		int cycle=i;
    		double max_dist=parameters_.getMaxTackleDist();
    		
    		// The ball is placed no farther than the maximum tackle distance. It is redrawn with
    		// the next cycle value until the tackle success probability reaches 0.5.
    		Ball ball=ExecutionDebugToolkit.createRandomBallMaxDistance(cycle,max_dist,player);
    		Ball dummy_ball_=new Ball();
    		while (player.getTackleOrFoulSuccessProbability(ball.getPosition(),parameters_,foul_intention)<0.5){
    			cycle++;
    			ball=ExecutionDebugToolkit.createRandomBallMaxDistance(cycle,max_dist,player);
    		}
    		// Zero ball velocity makes the simulated velocity come from the tackle alone.
    		ball.setVelocity(new Vector2D(0.0,0.0));
    		
    		System.out.println("---------------------------------");
    		exec_low_level.tackleToDirection(player,ball,direction,foul_intention,container);
    		// The tackle is replayed on a copy, which is then actualized for one step before its
    		// velocity angle is read.
    		ball.writeInto(dummy_ball_);
    		dummy_ball_.simulateTackle((Tackle)container.getMainCommand(),player,parameters_);
    		dummy_ball_.actualize(parameters_);
    		System.out.println("Ball vel:"+ball.getVelocity().getAngle());
    		System.out.println("Sim Vel Angle:"+dummy_ball_.getVelocity().getAngle());
    		System.out.println("Vel Angle:"+direction);
    		// The resulting velocity angle must lie within 1.0 of the requested direction,
    		// comparing the difference after normalizeAngle.
    		assertTrue(Math.abs(Calculation.normalizeAngle(dummy_ball_.getVelocity().getAngle()-direction))<1.0);
    	}
    }

    

    
}
