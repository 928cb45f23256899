/*
 * Prints, for a grid of angular gaps and two distances, the variance a ParticleCircle reports
 * after combining four circles, next to a closed-form estimate and their absolute difference.
 * getCircle builds each circle from distance bounds given by WorldCalculation, and
 * testSpecificPositioning works on the primary circle in a fixed order; the test has no assertions
 * and only writes lines to standard output.
 */
package valravio.toolkit.math;

import junit.framework.TestCase;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.model.WorldCalculation;

public class ParticleCircleTest extends TestCase
{
	private static final int LEFT_CLOSER = 0;
	private static final int LEFT_FARTHER = 1;
	private static final int RIGHT_CLOSER = 2;
	private static final int RIGHT_FARTHER = 3;
	private ServerParameters sp_ = new ServerParameters();
	private WorldCalculation wcalc_ = new WorldCalculation(sp_);
	
	public ParticleCircleTest(String name)
	{
		super(name);
	}

	public void testSpecificPositioning()
	{
		// diff runs 1 to 90 in steps of 1 and each distance runs 1, 6, ..., 56, so 90 × 12 × 12 =
		// 12960 lines are printed.
		for (double diff = 1.0; diff < 90.1; diff += 1.0)
		{
			for (double l_dist = 1.0; l_dist < 60.0; l_dist += 5.0)
			{
				for (double r_dist = 1.0; r_dist < 60.0; r_dist += 5.0)
				{
					ParticleCircle primary = (ParticleCircle) getCircle(diff, l_dist, r_dist, LEFT_CLOSER);
					Circle lf = getCircle(diff, l_dist, r_dist, LEFT_FARTHER);
					Circle rc = getCircle(diff, l_dist, r_dist, RIGHT_CLOSER);
					Circle rf = getCircle(diff, l_dist, r_dist, RIGHT_FARTHER);
					
					// The primary is the left circle at the minimum distance; both farther circles
					// are excluded from it and the right closer one included.
					primary.fill();
					primary.exclude(lf);
					primary.exclude(rf);
					primary.include(rc);
					
					// Closed-form estimate set against the measured variance; at diff = 1 the
					// denominator is 0.0051 + 0.0023 = 0.0074, giving about 25.68.
					double fastvar = 0.19 / (0.0051 * Math.pow(diff, 1.7165) + 0.0023);
					double var = primary.getVariance();
					System.out.println("" + diff + " " + l_dist + " " + r_dist + " " + var + " " + fastvar + " " + Math.abs(fastvar - var));
				}
			}
		}
		
	}

	/**
	 * Returns a ParticleCircle whose radius is the unmodified distance and whose centre takes the
	 * minimum or maximum bound from WorldCalculation; left circles use angle -diff/2 and right
	 * ones +diff/2, so the two sides lie diff apart. An unknown selector returns null.
	 */
	private Circle getCircle(double diff, double l_dist, double r_dist, int which)
	{
		double l_dist_max = wcalc_.getMaximumDistance(l_dist);
		double l_dist_min = wcalc_.getMinimumDistance(l_dist);
		double r_dist_max = wcalc_.getMaximumDistance(r_dist); 
		double r_dist_min = wcalc_.getMinimumDistance(r_dist);
	
		Vector2D center = null;
		
		switch (which)
		{
		case LEFT_CLOSER:
			center = new Vector2D(l_dist_min, - (diff / 2.0), true);
			return new ParticleCircle(center, l_dist); 
		case LEFT_FARTHER:
			center = new Vector2D(l_dist_max, - (diff / 2.0), true);
			return new ParticleCircle(center, l_dist);
		case RIGHT_CLOSER:
			center = new Vector2D(r_dist_min, diff / 2.0, true);
			return new ParticleCircle(center, r_dist);
		case RIGHT_FARTHER:
			center = new Vector2D(r_dist_max, diff / 2.0, true);
			return new ParticleCircle(center, r_dist);
		default:
			return null;
		}
	}
	
}
