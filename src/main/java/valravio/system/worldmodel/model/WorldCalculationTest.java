/*
 * Checks that the inverse-quantization and maximum-noise bounds in WorldCalculation enclose what
 * the quantization and noise functions of ServerSeeModel really produce. Each test sweeps a grid
 * of true values and applies the server-side quantization to each one. It then asserts that the
 * true value lies within the bound computed from the observed value. The tests share no state;
 * each builds its own ServerParameters, ball, player or vectors.
 */
package valravio.system.worldmodel.model;

import junit.framework.TestCase;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class WorldCalculationTest extends TestCase{

	
	
	/**
	 * With step 0.1, the angles 0.32 and 0.36 quantize to 0.3 and 0.4. invQMin and invQMax give
	 * the interval of raw values that map back to that quantized value.
	 */
	public void testInvQ(){
		double q = 0.1;
		double angle1 = 0.32;
		double angle2 = 0.36;
		double qangle1 = ServerSeeModel.quantize(angle1, q);
		double qangle2 = ServerSeeModel.quantize(angle2, q);
		
		assertTrue(Math.abs(qangle1-0.3)<0.00000001);
		assertTrue(Math.abs(qangle2-0.4)<0.00000001);
		
		double max1 = WorldCalculation.invQMax(qangle1,q);
		double max2 = WorldCalculation.invQMax(qangle2,q);
		
		double min1 = WorldCalculation.invQMin(qangle1,q);
		double min2 = WorldCalculation.invQMin(qangle2,q);
		
		double step = 0.01;
		// The sweep starts one step below min1 and ends one step above max1, so values on both
		// sides of the interval are tested. Inside, the value must quantize to qangle1; outside,
		// it must not.
		for(double value=min1-step; value<=max1+step; value+=step){
			double qvalue = ServerSeeModel.quantize(value, q);
			if(value < min1){
				assertTrue(qvalue != qangle1);
			}else if(value > max1){
				assertTrue(qvalue != qangle1);
			}else{
				assertEquals(Double.valueOf(qvalue), Double.valueOf(qangle1));
			}
		}
		
		assertTrue(max1>=angle1);
		assertTrue(max2>=angle2);
		assertTrue(min1<=angle1);
		assertTrue(min2<=angle2);
		
		// These checks are one-sided: the interval width may exceed q only by the tolerance, and
		// the upper end may lie at most q/2 above the quantized value.
		assertTrue(max1-min1-q < 0.000001);
		assertTrue(max2-min2-q < 0.000001);
		
		assertTrue(max1-qangle1-q/2 < 0.000001);
		assertTrue(max2-qangle2-q/2 < 0.000001);
	}
	
	/**
	 * Repeats the interval sweep for distances, using the distance quantization with the
	 * getQuantizeStepL step around 100.22345.
	 */
	public void testInvQuantize(){
		ServerParameters sp = new ServerParameters();
		double distance = 100.22345;
		double qdistance = ServerSeeModel.noisyDistance(distance, sp.getQuantizeStepL());
		
		double max = WorldCalculation.getMaximumDistance(distance, sp.getQuantizeStepL());
		double min = WorldCalculation.getMinimumDistance(distance, sp.getQuantizeStepL());
		
		double step = 0.1;
		for(double value=min-step; value<=max+step; value+=step){
			double qvalue = ServerSeeModel.noisyDistance(value, sp.getQuantizeStepL());
			if(value < min){
				assertTrue(qvalue != qdistance);
			}else if(value > max){
				assertTrue(qvalue != qdistance);
			}else{
				assertEquals(Double.valueOf(qvalue), Double.valueOf(qdistance));
			}
		}
	}
	
	/**
	 * The bound is computed from the quantized angle, because that is the only value a receiver
	 * observes; about 100 angles from 0 to 10 are tried.
	 */
	public void testMaxAngleError(){
		for(double angle=0; angle<10; angle+=0.1){
			double quant_angle = ServerSeeModel.noisyAngle(angle);
			double diff = quant_angle-angle;
			double delta = WorldCalculation.getMaxDirectionNoise(quant_angle);
			assertTrue(Math.abs(diff)<=delta);
		}
	}
	
	/**
	 * Roughly 20000 distances from 0 to 200 are tried; any error larger than the bound from the
	 * quantized distance fails the test.
	 */
	public void testMaxDistanceError(){	
		ServerParameters sp = new ServerParameters();
		double start_value = 0;
		double step = 0.01;
		
		for(double distance=start_value; distance < 200; distance += step){			
			double quant_distance = ServerSeeModel.noisyDistance(distance, sp.getQuantizeStepL());
			double diff = quant_distance - distance;
			double delta = WorldCalculation.getMaxDistanceNoise(quant_distance , sp.getQuantizeStepL());
			if(Math.abs(diff)>delta){
				fail();
			}
		}
	}
	
	/**
	 * The ball sits at (10, 0) and the player rests at the origin. The ball velocity sweeps [0, 1)
	 * on both axes in steps of 0.001, about one million cases.
	 */
	public void testMaxDirectionChangeError(){
		ServerParameters sp = new ServerParameters();
		double start_value = 0;
		double step = 0.001;
		Ball ball = new Ball();
		Player player = new Player();
		player.setPosition(new Vector2D(0, 0));
		player.setVelocity(new Vector2D(0, 0));
		double distance = 10;
		ball.setPosition(new Vector2D(distance, 0));
		
		for(double vely=start_value; vely < 1; vely+=step){
			for(double velx=start_value; velx < 1; velx+=step){
				
				ball.setVelocity(new Vector2D(velx, vely));			
				
				double dir_change = ServerSeeModel.calculatDirectionChange(ball, player);
				
				double quant_dir_change = ServerSeeModel.noisyDistanceChange(distance, dir_change, sp.getQuantizeStep());
				
				double diff = quant_dir_change - dir_change;
				
				double quant_distance = ServerSeeModel.noisyDistance(distance, sp.getQuantizeStep());
				
				// The bound takes the quantized distance and the quantized change, as a receiver
				// would see them.
				double delta = WorldCalculation.getMaxDistanceChangeNoise(quant_distance, quant_dir_change, sp.getQuantizeStep());
				if(Math.abs(diff) > delta){
					fail();
				}				
			}
		}
	}

	/**
	 * Same setup as the direction-change test, but velocities span [0, 2) in steps of 0.01, about
	 * 40000 cases, and the radial distance change is checked.
	 */
	public void testMaxDistanceChangeError(){
		ServerParameters sp = new ServerParameters();
		double start_value = 0;
		double step = 0.01;
		Ball ball = new Ball();
		Player player = new Player();
		player.setPosition(new Vector2D(0, 0));
		player.setVelocity(new Vector2D(0, 0));
		double distance = 10;
		ball.setPosition(new Vector2D(distance, 0));
		
		for(double vely=start_value; vely < 2; vely+=step){
			for(double velx=start_value; velx < 2; velx+=step){
				
				ball.setVelocity(new Vector2D(velx, vely));			
				
				double dist_change = ServerSeeModel.calculateDistanceChange(ball, player);
				
				double quant_dist_change = ServerSeeModel.noisyDistanceChange(distance, dist_change, sp.getQuantizeStep());
				
				double diff = quant_dist_change - dist_change;
				
				double quant_distance = ServerSeeModel.noisyDistance(distance, sp.getQuantizeStep());
				
				double delta = WorldCalculation.getMaxDistanceChangeNoise(quant_distance, quant_dist_change, sp.getQuantizeStep());
				
				if(Math.abs(diff) > delta){
					fail();
				}		
			}
		}
	}
	
	/**
	 * Sweeps a 1000 by 1000 grid over [0, 100) squared. It rebuilds each point from its quantized
	 * polar distance and angle, and requires the Euclidean gap to the true point to stay within
	 * getMaxPositionError.
	 */
	public void testMaxPositionError(){
		ServerParameters sp = new ServerParameters();
		// Both vectors are reused; each iteration overwrites their coordinates.
		Vector2D pos = new Vector2D(0,0);
		Vector2D noisy_pos = new Vector2D(0,0);
		double quant_step = sp.getQuantizeStep();
		for(double x=0; x<100; x+=0.1){
			for(double y=0; y<100; y+=0.1){
				pos.setCoordinates(x, y);
				double quant_dist = ServerSeeModel.noisyDistance(pos.getDistance(), quant_step);
				double quant_angle = ServerSeeModel.noisyAngle(pos.getAngle());
				
				noisy_pos.setPolarCoordinates(quant_dist, quant_angle);
				
				double pos_error = WorldCalculation.getMaxPositionError(quant_dist, quant_angle, quant_step);
				
				double diff = noisy_pos.distance(pos);
				if(diff > pos_error){
					fail();
				}
			}
		}
	}
	
	
}
