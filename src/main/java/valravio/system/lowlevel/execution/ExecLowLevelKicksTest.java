/*
 * Randomized tests for the kicking routines of ExecLowLevel, run on players and kickable balls
 * that ExecutionDebugToolkit builds from the loop index. setUp takes the LowlevelCalc and
 * ExecLowLevel instances from the shared single-instance storage, and both tests use them. One
 * test asks for a target ball velocity and checks that the kick stays within the maximum moment.
 * It then replays the kick and compares the outcome with a geometric prediction from LowlevelCalc.
 * The other test runs freeze, accelerate and close-to-body kicks and requires that none of them
 * moves the player or ball it was given.
 */
package valravio.system.lowlevel.execution;

import valravio.SimpleKickOffTestCase;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.PlayerCommandContainer;
import valravio.system.command.Kick;
import valravio.system.lowlevel.LowlevelCalc;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.position.PositionCalculation;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Circle;
import valravio.toolkit.math.Vector2D;

public class ExecLowLevelKicksTest extends SimpleKickOffTestCase {
	
	
	private ExecLowLevel exec_low_level_=null;
	/**
	 * A fresh ServerParameters object, not the storage's instance, supplies the ball acceleration
	 * limit, kick distances and maximum moment used here.
	 */
	private ServerParameters parameters_ =new ServerParameters();
	private PositionCalculation position_ =null;
	private LowlevelCalc lowlevel_calc_;
	
	
    public ExecLowLevelKicksTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
    	super.setUp();
    	
		HighLevelGateway gw = new DummyHighLevelGateway();
		LowlevelDebug lowlevel_debug = new LowlevelDebug();
		lowlevel_debug.setHighLevelGateway(gw);
    	
    	lowlevel_calc_=getSingleInstanceStorage().getLowlevelCalc();
    	exec_low_level_=getSingleInstanceStorage().getExecution();
    	


    }

    protected void tearDown() throws Exception {
    	exec_low_level_=null;
        super.tearDown();
    }
    
    public void testStandardAccelerateBallToCertainVelocity(){
    	PlayerCommandContainer container=new PlayerCommandContainer();
    	int test_cases=0;
    	final int TEST_COUNT=100000;
    	// The index goes to every toolkit creator and into each assertion message, so a failing
    	// case can be found by its number.
    	for (int i=0;i<TEST_COUNT;i++){
    		Player player=ExecutionDebugToolkit.createRandomPlayer(i);
    		Ball ball=ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(player,parameters_.getMaxKickDistance(player.getPlayerType()),i);
    		Vector2D vel=ExecutionDebugToolkit.createDesiredVelocity(parameters_.getBallAccelMax());
    		// The ball starts with a random velocity, so the routine must correct existing motion
    		// and not only accelerate from rest.
    		ball.setVelocity(vel);
    		Vector2D desired_vel=ExecutionDebugToolkit.createDesiredVelocity(parameters_.getBallAccelMax());
    		exec_low_level_.accelerateBallToCertainVelocity(player,ball ,desired_vel,container);
        	// Slot 0 of the container holds the kick produced by the call above.
        	Kick kick=(Kick)container.getCommand(0);
        	// The kick is replayed on a copy so that checkAccelerateBall receives the ball in its
        	// pre-kick state and applies the kick itself.
        	Ball help=new Ball();
        	ball.writeInto(help);
        	help.simulate(kick,player,parameters_);
        	assertTrue("kick direction  "+kick.getDirection()+" in "+i,Math.abs(kick.getDirection())<=parameters_.getMaxmoment());

        	
        	// Only cases that checkAccelerateBall reports as true are counted in the printed
        	// total.
        	if (checkAccelerateBall(i,player,ball,desired_vel,kick)){
        		test_cases++;
        	}
    	}
    	System.out.println("Standard AccelerateBall test cases: "+test_cases);
    }
    
    /**
     * Asserts the outcome of one kick and returns whether it is counted, which is false only when
     * the target is out of reach and no intersection point exists. It calls simulateKick on the
     * passed ball, so every pre-kick value it needs is copied first.
     */
    private boolean checkAccelerateBall(int test_case,Player player,Ball ball,Vector2D desired_vel,Kick kick){
    	boolean possible=accelerateBallPossible(player,ball,desired_vel);
    	// Radius of the reachable velocity change: effective kick power times maximum power.
    	double radius=lowlevel_calc_.effectiveKickPower(player,ball)*parameters_.getMaxpower();
    	Vector2D orig_ball_pos=new Vector2D(ball.getPosition().getX(),ball.getPosition().getY());
    	Vector2D orig_ball_vel=new Vector2D(ball.getVelocity().getX(),ball.getVelocity().getY());
    	Vector2D target=new Vector2D(desired_vel.getX(),desired_vel.getY());
    	
    	// x1 to x2 is the line from the pre-kick position along the desired velocity, or along the
    	// current velocity when the desired one is near zero. An unreachable target must still
    	// leave the ball on this line.
    	Vector2D x1=new Vector2D(ball.getPosition().getX(),ball.getPosition().getY());
    	Vector2D x2=new Vector2D(ball.getPosition().getX(),ball.getPosition().getY());
    	if (!desired_vel.isZeroThreshold())
    		x2.add(desired_vel);
    	else
    		x2.add(orig_ball_vel);
    	   
    	// The center is where the ball would be next cycle without a kick. For example, position
    	// (1,0) and velocity (0.5,0.5) give center (1.5,0.5).
    	Vector2D center=new Vector2D(0,0);
    	ball.getPosition().writeInto(center);
    	center.add(ball.getVelocity());
    	
		// Taken before simulateKick changes the ball.
		final double orig_max_kick=lowlevel_calc_.getMaxEffectiveKick(player,ball);
		ball.simulateKick(kick,player,parameters_);

    	
    	String output="Testcase "+test_case+" \n"+
					"des vel "+target+"\n"+
					"res vel "+ball.getVelocity()+"\n";
    	output+=kick.toString()+"\n";
    	
    	    	
    	if (!possible){
    		Circle circle=new Circle(center,radius);
    		Vector2D end=new Vector2D(orig_ball_pos.getX(),orig_ball_pos.getY());
    		if (!desired_vel.isZeroThreshold())
    			end.add(desired_vel);
    		else
    			end.add(orig_ball_vel);
    		
    		Vector2D pos=new Vector2D(Double.NaN,Double.NaN);
    		
    		lowlevel_calc_.optimalIntersectionPointAccelerateBall(circle,orig_ball_pos , end,pos );
    		if (!pos.isValid()){
    			double max_kick=orig_max_kick;
    			output+="\n"+pos;
    			// With no intersection, the new speed must equal the old speed minus the original
    			// maximum effective kick. For example, 2.0 - 0.7 = 1.3.
    			assertEquals(output,ball.getVelocity().getDistance(),orig_ball_vel.getDistance()-max_kick,0.0000001);
    			return false;
    		}
    		else{
    			final Vector2D p=new Vector2D(ball.getPosition().getX(),ball.getPosition().getY());
    			final double dist=Calculation.distancePointToLine(x1.getX(),x1.getY(),x2.getX(),x2.getY(),p.getX(),p.getY());
    		
    			output+="x1 "+x1+"\nx2 "+x2+"\np "+p;
    			
    			// With an intersection, the ball's new position must lie within 0.001 of the line
    			// x1 to x2.
    			assertEquals(output,0.0,dist,0.001);
    	    	return true;
    		}
    	}
    	else{
    		// A reachable target must be matched within 1e-5.
    		assertEquals(output,0.0,target.distance(ball.getVelocity()),0.00001);
    		return true;
    	}
    }

    
    /**
     * The target counts as reachable when its gap to the current velocity is below effective kick
     * power times 100. For example, power 0.02 gives a rate of 2.0, so a gap of 1.5 passes and a
     * gap of 2.0 does not. An exact match returns true at once.
     */
    private boolean accelerateBallPossible(Player self,Ball ball,Vector2D desired_vel){
    	if (desired_vel.distance(ball.getVelocity())==0.0)
    		return true;
    	Vector2D target=new Vector2D(desired_vel.getX(),desired_vel.getY());
    	Vector2D compare_help=new Vector2D(ball.getVelocity().getX(),ball.getVelocity().getY());
    	double rate=lowlevel_calc_.effectiveKickPower(self,ball)*100.0;
    	double distance=target.distance(compare_help);
    	if (distance>=rate)
    		return false;
    	return true;
    }
    
    
    public void testChangeObjects(){
    	// These NaN fillers are overwritten by writeInto on every iteration before they are read.
    	Vector2D self_pos=new Vector2D(Double.NaN,Double.NaN);
    	Vector2D ball_pos=new Vector2D(Double.NaN,Double.NaN);
    	Vector2D self_vel=new Vector2D(Double.NaN,Double.NaN);
    	Vector2D ball_vel=new Vector2D(Double.NaN,Double.NaN);
    	
    	final int TEST_COUNT=1000;
    	PlayerCommandContainer container=new PlayerCommandContainer();
    	double dist=parameters_.getDefaultMaxKickDistance();
    	// The target distance for kickBallCloseToBody comes from the standard player type, not
    	// from the random player's type.
    	double wanted_dist=lowlevel_calc_.getOptimalKickDistance(parameters_.getStandardPlayerType());
    	for (int i=0;i<TEST_COUNT;i++){
    		Player self=ExecutionDebugToolkit.createRandomPlayer(i);
    		self.getPosition().writeInto(self_pos);
    		self.getVelocity().writeInto(self_vel);
    		
    		Ball ball=ExecutionDebugToolkit.createRandomKickableBallWithoutVelocity(self,dist,i);
    		ball.getPosition().writeInto(ball_pos);
    		
    		// The random ball velocity is scaled by the same rate that accelerateBallPossible
    		// uses.
    		double rate=lowlevel_calc_.effectiveKickPower(self,ball)*100.0;
    		Vector2D vel=ExecutionDebugToolkit.createDesiredVelocity(rate);
    		ball.setVelocity(vel);
    		ball.getVelocity().writeInto(ball_vel);
    		
    		// The three calls only fill the container. The assertions require each one to leave
    		// the player's and ball's position and velocity unchanged within 0.001.
    		exec_low_level_.freezeBall(self,ball,container);
    		exec_low_level_.accelerateBallToCertainVelocity(self,ball,ball.getVelocity(),container);
    		exec_low_level_.kickBallCloseToBody(self,ball,wanted_dist,ExecutionDebugToolkit.randomDouble(180.0),container);
    		
    		assertEquals("self pos",0.0,self_pos.distance(self.getPosition()),0.001);
    		assertEquals("self vel",0.0,self_vel.distance(self.getVelocity()),0.001);
    		assertEquals("ball pos",0.0,ball_pos.distance(ball.getPosition()),0.001);
    		assertEquals("ball vel",0.0,ball_vel.distance(ball.getVelocity()),0.001);
    		
    	}
    }
    
    
}
