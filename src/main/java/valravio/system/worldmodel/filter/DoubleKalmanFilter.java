package valravio.system.worldmodel.filter;

import valravio.toolkit.math.Calculation;

/**
 * Class used to filter double values. Implementation of a Kalman Filter for simple objects of type
 * 'Double'.
 */
public class DoubleKalmanFilter implements KalmanFilter<Double, Double>
{
  /**
   * The state vector (in our case here the value) stored inside the double filter. This attribute
   * is private. Derived classes should use the public method getState() to retrieve the type-cast
   * value needed for it.
   */
  private double state_;

  /**
   * Variance of the state as internally saved dynamically.
   */
  private double variance_;

  /**
   * Determines whether the filter is initialized or not.
   */
  private boolean init_;

  /**
   * Determines whether the values being handled by this filter are angles or not.
   */
  private boolean angle_;
  
  /**
   * Simple Kalman Filter to filter double values. Here a simple value or angle is
   * filtered(represented by double values). To define whether the values should be treated as
   * angles, the boolean parameter angle has to be set correspondingly. Otherwise angles are
   * possibly not interpolated correctly!
   * 
   * @param angle defines whether the values are angles
   */
  public DoubleKalmanFilter( boolean angle )
  {
    this.angle_ = angle;
    // Infinity marks a state with no value yet; update skips the state blend while the state is
    // infinite.
    state_ = Double.POSITIVE_INFINITY;
    variance_ = Double.POSITIVE_INFINITY;
    this.init_ = false;
  }

  /**
   * Get the state (double value) of the Kalman Filter.
   * 
   * @return state (double value) of the Kalman Filter
   */
  @Override
  public Double getState()
  {
    return state_;
  }

  /**
   * Get the variance of the Double value of the Kalman Filter.
   * 
   * @return variance of the double value of the Kalman Filter
   */
  @Override
  public Double getVariance()
  {
    return variance_;
  }

  /**
   * Set the variance of the Double value of the Kalman Filter.
   * 
   * @param variance
   */
  public void setVariance( Double variance )
  {
    variance_ = variance;
  }

  /**
   * Initializes the Kalman Filter with the provided values for the state and the variance.
   * 
   * @param state value of the state initialized to
   * @param variance variance of the state initialized to
   */
  @Override
  public void init( Double state, Double variance )
  {
    this.state_ = state;
    this.variance_ = variance;
    this.init_ = true;
  }

  /**
   * Used to add the input values(movement) to the state of the Filter. Simply adds the provided
   * values to the filters current state.
   * 
   * @param move value that is added to the state of the Kalman Filter and its variance
   * @param movement_error residual error of movement
   */
  @Override
  public void move( Double move, Double movement_error )
  {
    // Moves are dropped while the filter is not initialized, including after reset.
    if ( init_ )
    {
      this.state_ += move;
      this.variance_ += movement_error;
    }
  }

  /**
   * Kill (reset) the Kalman Filter. Move steps are ignored until the filter is initialized
   * again; the next update re-initializes it with the given measurement.
   */
  @Override
  public void reset()
  {
    // Only the flag is cleared; state and variance keep their old values until the next update
    // overwrites them through init.
    init_ = false;
  }

  /**
   * Used to updated the Kalman Filter (and implicit also the state of it). If the filter has not
   * been initialized yet, the given value of the state is used to initialize it. If the filter is
   * initialized already, a new state is calculated based on the state and variance of the filter
   * and the given measurement and the provided variance of the measurement.
   * 
   * @param measurement provided measurement to adapt the filter
   * @param measuring_error variance of the new measurement
   */
  @Override
  public void update( Double measurement, Double measuring_error )
  {
    if ( init_ )
    {
      // The gain k weighs the filter variance against the measurement variance: variance 1 and
      // error 3 give k = 0.25, so a quarter of the difference is applied.
      double k = variance_ / ( variance_ + measuring_error );
      if ( !Double.isInfinite( state_ ) )
      {
        if ( this.angle_ )
        {
          // The difference is normalized first, so the step goes the short way around the angle
          // range instead of across the wrap.
          this.state_ += k * ( Calculation.normalizeAngle( measurement - state_ ) );
          this.state_ = Calculation.normalizeAngle( this.state_ );
        }
        else
        {
          this.state_ += k * ( measurement - state_ );
        }
      }
      // The variance always shrinks by the factor (1 - k), even when the state was not blended
      // because it was infinite.
      this.variance_ = ( 1 - k ) * variance_;
    }
    else
    {
      // An uninitialized filter takes the measurement and its error as they are.
      init( measurement, measuring_error );
    }
  }
}
