package valravio.system.worldmodel.filter;

import java.util.Random;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Flag;
import valravio.toolkit.math.Vector2D;

/**
 * Position estimate from up to 50 particles drawn inside a flag-based area, narrowed by
 * intersecting later areas and refilled by resampling.
 */
public class ParticleFilter {
	private static final boolean RESAMPLING_ON             = true;
	
	/* CONSTANTS OF PARTICLE FILTER */
	private static final int NUMBER_OF_PARTICLES           = 50;

	
	/* ARRAY OF PARTICLES */
	private Area current_area_ = null;
	private Vector2D cartesian_buffer_ = null;
	private double[] particles_x_ = new double[NUMBER_OF_PARTICLES];
	private double[] particles_y_ = new double[NUMBER_OF_PARTICLES];
	
	/* MEAN OF PARTICLES AND ITS VALIDITY - SAVED FOR FASTER CALCULATION */
	private boolean mean_valid_ = false;
	private double mean_x_;
	private double mean_y_;
	private double variance_;
	
	/* RANDOM POINT BUFFER */
	private Vector2D random_point_ = new Vector2D();
	
	/* NUMBER OF VALID PARTICLES */
	private int valid_ = 0;
	
	/* RANDOM GENERATOR */
	private Random random_ = new Random(123456);
	
	public ParticleFilter(ServerParameters sp) {
		current_area_ = new Area(new Flag(), 0.0, sp);
		cartesian_buffer_ = new Vector2D();
	}
	
	public void initFilter(Flag flag, double our_abs_head_dir) {
		resetFilter();
		
		current_area_.reconfigure(flag, our_abs_head_dir);
		
		for(int i = 0; i < NUMBER_OF_PARTICLES; i++) {
			current_area_.getRandomPointInsideArea(random_point_);
			particles_x_[i] = random_point_.getX();
			particles_y_[i] = random_point_.getY();
			
			mean_x_ += random_point_.getX();
			mean_y_ += random_point_.getY();
			
			valid_++;
		}
		
		// valid_ is always NUMBER_OF_PARTICLES here, so the division is never by zero.
		mean_x_ /= valid_;
		mean_y_ /= valid_;
		
		// The variance has not been computed for these particles yet.
		mean_valid_ = false;
	}
	
	public void resetFilter() {
		valid_ = 0;
		mean_x_ = 0.0;
		mean_y_ = 0.0;
		mean_valid_ = false;
	}
	
	/**
	 * Keeps only particles inside the new area, compacting them to the front of the arrays in
	 * their old order.
	 */
	public void overlap(Flag flag, double our_abs_head_dir) {
		current_area_.reconfigure(flag, our_abs_head_dir);
		
		mean_x_ = 0.0;
		mean_y_ = 0.0;
		
		int j = 0;
		
		/* sweep through all positions and store valid positions in arrays */
		for(int i = 0; i < valid_; i++) {
			cartesian_buffer_.setCoordinates(particles_x_[i], particles_y_[i]);
			if(current_area_.contains(cartesian_buffer_)) {
				particles_x_[j] = cartesian_buffer_.getX();
				particles_y_[j] = cartesian_buffer_.getY();
				mean_x_ += cartesian_buffer_.getX();
				mean_y_ += cartesian_buffer_.getY();
				j++;
			}
		}
		
		// If no particle lies in the new area, valid_ and the old particles are left as they were,
		// but the mean stays zeroed while mean_valid_ keeps its old value.
		if(j > 0) {
			valid_ = j;
			mean_x_ /= valid_;
			mean_y_ /= valid_;
			mean_valid_ = true;
		}
		resample();
	}
	
	private void resample() {
		if(valid_ > 0) {		
			/* RESAMPLING: Create new particle set out of remaining particles */
			if (RESAMPLING_ON) {
				/* calculate standard deviation */
				calculateMean();
				double dev = 0;
				for (int i = 0; i < valid_; i++) {
					double deltax = particles_x_[i] - mean_x_;
					double deltay = particles_y_[i] - mean_y_;
					dev += deltax * deltax + deltay * deltay;
				}
				dev /= valid_;
				dev = Math.sqrt(dev);
	
				/* bandwidth d = sd(x) / alpha * N^(-1/6)
				 * N = number of particles
				 */
				dev = dev / 12.0;   // 12.0 is "alpha" for bandwidth
				// Example: sd 6.0 with 50 particles gives 6.0 / 12 = 0.5, times 50^(-1/6) (about
				// 0.52), so about 0.26.
				dev = dev * Math.pow((1.0 / valid_), 1 / 6.0);
	
				/* bandwidth distribution, add gaussian random to each particle */
				
				for (int i = valid_; i < NUMBER_OF_PARTICLES; i++) {
					int randindex = random_.nextInt(valid_);     // pick randomly from existing particles
					double samplex = particles_x_[randindex]; 
					double sampley = particles_y_[randindex];
					samplex = samplex + (random_.nextGaussian() * dev);
					sampley = sampley + (random_.nextGaussian() * dev);
					particles_x_[i] = samplex;
					particles_y_[i] = sampley;
				}
	
				valid_ = NUMBER_OF_PARTICLES;
				// The new particles move the mean, so it must be recalculated on next request.
				mean_valid_ = false;
			}			
		}
	}
	
	public void getMeanOfAllParticles(Vector2D target) {
		calculateMean();
		target.setCoordinates(mean_x_, mean_y_);
	}
	
	public double getVariance() {
		calculateMean();
		return variance_;
	}
	
	private void calculateMean() {
		// With no particles the last stored mean and variance are returned unchanged.
		if(valid_ == 0) {
			return;
		}
		
		/* still up-to-date? */
		if(!mean_valid_) {
			/* if not, do it again */
			mean_x_ = 0.0;
			mean_y_ = 0.0;
			for(int i = 0; i < valid_; i++) {
				mean_x_ += particles_x_[i];
				mean_y_ += particles_y_[i];
			}
			mean_x_ /= valid_;
			mean_y_ /= valid_;
			
			/* calculate the variance, too */
			double deviation_x = 0.0;
			double deviation_y = 0.0;
			double value;
			for(int i = 0; i < valid_; i++) {
				value = mean_x_ - particles_x_[i];
				deviation_x += value * value;
				value = mean_y_ - particles_y_[i];
				deviation_y += value * value;
			}
			deviation_x /= valid_;			
			deviation_y /= valid_;
			
			// This combines the per-axis mean squared deviations, not a plain sum, so the unit is
			// squared distance.
			variance_ = Math.sqrt(deviation_x * deviation_x + deviation_y * deviation_y);
			
			mean_valid_ = true;
		}
	} 
	
	public int validParticles() {
		return valid_;
	}
}
