package valravio.system.worldmodel.filter;

/**
 * Interface for a Kalman-Filter. To be implemented by all Kalman-Filters that are intended to run
 * within the brain for any object inside the world-model that needs a filtering of received data.
 *
 * @param <S> Type of State used by the filter
 * @param <V> Type of Variance used by the filter (normally type S if no special structure like a
 * complex data-structure is used to define the error-covariance.
 */
public interface KalmanFilter<S, V>
{
      /**
   * Initializes the Kalman Filter with the provided values for the state and the variance.
   * 
   * @param state value of the state initialized to
   * @param variance variance of the state initialized to
   */
   public abstract void init( S state, V variance );
   
   /**
    * Used to add the input values(movement) to the state of the Filter.
    * 
    * @param move value that is added to the state of the Kalman Filter
    * @param movement_error residual error of movement
    */
   public abstract void move( S move, V movement_error );
   
   /**
    * Used to updated the Kalman Filter (and implicit also the state of it).
    * 
    * @param measurement provided measurement to adapt the filter
    * @param measurement_error variance of the new measurement
    */
   public abstract void update( S measurement, V measurement_error );
   
   /**
    * Get the state (value) of the Kalman Filter.
    * 
    * @return state of the Kalman Filter
    */
   public abstract S getState();
   
   /**
    * Get the variance of the State value of the Kalman Filter.
    * 
    * @return variance of the state value of the Kalman Filter
    */
   public abstract V getVariance();
   
   /**
    * Kill (reset) the Kalman Filter. After the killing of the filter it has to be re-initialized
    * before any update or move step should happen.
    */
   public abstract void reset();
}
