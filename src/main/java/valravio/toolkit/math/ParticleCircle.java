package valravio.toolkit.math;

import java.util.ArrayList;

public class ParticleCircle extends Circle {
	private static final boolean DEBUG = false;
	/**
	 * Grid spacing in the circle's units; a radius of 1 gives a 10 by 10 candidate grid, about 78
	 * particles kept.
	 */
	private static final double INTERVAL = 0.2d;
	
	private ArrayList<Vector2D> particles_;
	
	/**
	 * Constructor: Creates a new circle object with the given 
	 * center and radius
	 * 
	 * @param center
	 * @param radius
	 */
	public ParticleCircle(SafeVector2D center, double radius) {
		super(center, radius);
		
		this.particles_ = new ArrayList<Vector2D>();
	}
	
	/**
	 * Fill the circle with uniformly distributed particles. 
	 * The particles are distance INTERVAL apart from each other
	 */
	public void fill() {
		this.particles_.clear();
		
		// to limit the number of operations, we create a square,
		// which surrounds the circle. Then we can use a distance-approach
		// to eliminate all coordinates outside the range. The 
		// tests are simple distance tests

		double fill_x_start = this.center_.getX() - this.radius_;
		double fill_x_end = this.center_.getX() + this.radius_;
		
		double fill_y_start = this.center_.getY() - this.radius_;
		double fill_y_end = this.center_.getY() + this.radius_;
		
		// Floating-point stepping can add or drop one row or column at the far edge.
		for (double xpos = fill_x_start; xpos < fill_x_end; xpos += INTERVAL) {
			for (double ypos = fill_y_start; ypos < fill_y_end; ypos += INTERVAL) {
				Vector2D particle = new Vector2D(xpos, ypos);
				
				if (this.containsPoint(particle)) {
					this.particles_.add(particle);
				}
			}
		}
	}
	
	/**
	 * Removes all the particles, which are within the given
	 * circle
	 * @param circle
	 */
	public void exclude(Circle circle) {
		// Replacing the list instead of removing in place avoids ConcurrentModificationException
		// during iteration.
		ArrayList<Vector2D> new_particles = new ArrayList<Vector2D>();
		
		for (Vector2D particle : particles_) {
			if (!circle.containsPoint(particle)) {
				new_particles.add(particle);
			}
		}
		
		particles_ = new_particles;
	}
	
	/**
	 * Intersect this particle circle with another circle
	 * @param circle
	 */
	public void include(Circle circle) {
		ArrayList<Vector2D> new_particles = new ArrayList<Vector2D>();
		
		for (Vector2D particle : particles_) {
			if (circle.containsPoint(particle)) {
				new_particles.add(particle);
			}
		}
		
		particles_ = new_particles;
	}
	
	public Vector2D getMean() {
		// With no particles the mean is a division by zero, giving NaN coordinates when assertions
		// are off.
		assert particles_.size() > 0;
		
		Vector2D result = new Vector2D(0, 0);
		
		for (Vector2D particle : particles_) {
			result.add(particle);
		}
		
		result.divide(particles_.size());
		
		return result;
	}
	
	/**
	 * Mean squared distance from the centroid, e.g. particles (0,0) and (2,0) give 1.
	 */
	public double getVariance() {
		assert particles_.size() > 0;
		
		double result = 0d;
		
		Vector2D mean = getMean();
		for (Vector2D particle : particles_) {
			double dist = particle.distance(mean);
			result += dist * dist;
		}
		
		result /= particles_.size();
		
		return result;
	}
}
