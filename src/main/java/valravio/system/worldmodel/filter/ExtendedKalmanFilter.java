package valravio.system.worldmodel.filter;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

/**
 * A general filter whose state is a column vector and sigma a square covariance; the prediction
 * and measurement objects do the model math on them in place.
 */
public class ExtendedKalmanFilter
{
  public static final String START_PREDICT_POS  = "start predict pos";
  public static final String START_PREDICT_COV  = "start predict cov";
  public static final String END_UPDATE_POS     = "end update pos ";
  public static final String END_UPDATE_COV     = "end update cov ";
  public static final String END_PREDICT_POS    = "end predict pos ";
  public static final String END_PREDICT_COV    = "end predict cov ";
  public static final String END_SET_INITIAL_POS= "end set initial pos ";
  public static final String END_SET_INITIAL_COV= "end set initial cov ";
  
  private int                state_dimension_;
  private DenseDoubleMatrix2D   state_;
  private DenseDoubleMatrix2D   sigma_;
  private StateNormalizer    state_normalizer_;

  /**
   * Create filter of the dimension.
   * The state will be set to zero.
   * The sigma will be set to zero.
   *
   * @param state_dimension dimension of the filter
   */  
  public ExtendedKalmanFilter( int state_dimension )
  {
    state_dimension_ = state_dimension;
    state_ = new DenseDoubleMatrix2D( state_dimension_, 1 );
    // Both matrices start as zeros, so a filter that is never given an initial state predicts from
    // the origin with zero covariance.
    sigma_ = new DenseDoubleMatrix2D( state_dimension, state_dimension_ );
  }  

  /**
   * Give state and sigma to the filter.
   *
   * @param state initial state to set
   * @param sigma initial sigma to set
   */   
  public void setInitialState( DenseDoubleMatrix2D state, DenseDoubleMatrix2D sigma )
  {
    // On a size mismatch only a message and stack are printed and the old state is kept.
    if ( state.rows()    == state_dimension_ &&
         state.columns() == 1                &&
         sigma.rows()    == state_dimension_ &&
         sigma.columns() == state_dimension_ )
    {      
      MatrixCalculation.writeInto( state, state_ );
      MatrixCalculation.writeInto( sigma, sigma_ );
    }
    else
    {
      System.err.println( "Could net set initial state - wrong matrix dimensions" );
      System.err.println( "expected state vector " + state_dimension_ + " 1 " );
      System.err.println( "expected sigma dimensions " + state_dimension_ + " " + state_dimension_ );
      System.err.println( "received state vector " + state.rows()  + " " + state.columns() );
      System.err.println( "received sigma  " + sigma.rows() + " " + sigma.columns() );
      Thread.dumpStack();
    }
  }

  /**
   * @param state matrix that receives the state of the filter
   */
  public void getState( DenseDoubleMatrix2D state )
  {
    // Copies into the caller's matrix, which must be at least state_dimension by 1.
    MatrixCalculation.writeInto( state_, state );
  }  
  
  /**
   * @return state of element i
   */  
  public double getStateElement( int i )
  {
    return state_.get( i, 0 );
  }

  /**
   * @return covariance of element(i,j)
   */  
  public double getCovElement( int i, int j )
  {
    return sigma_.get( i, j );
  }

  /**
   * @param covariance matrix that receives the sigma matrix of the filter
   */  
  public void getCovariance( DenseDoubleMatrix2D covariance )
  {
    MatrixCalculation.writeInto( sigma_, covariance );
  }  
  
  /**
   * Call PredictObject to calculate new state and covariance.
   */  
  public void predict( PredictionObject predict_object )
  {
    // The state is predicted before sigma, so a prediction object that reads the state while
    // computing sigma sees the new state.
    predict_object.calculateNewState( state_ );
    predict_object.calculateNewSigma( sigma_ );
    
    if ( state_normalizer_ != null )
    {
      state_normalizer_.normalizeState( state_ );
    }
  }
  
  public void update( MeasurementObject measurement_object )
  {
    // Untrustworthy measurements are skipped, leaving state and sigma unchanged.
    if ( measurement_object.isTrustworthy() )
    {
      // The new state is computed from the sigma before its update, so these two calls must stay
      // in this order.
      measurement_object.calculateNewState( state_, sigma_ );
      measurement_object.calculateNewSigma( sigma_ );
      
      // Normalization runs after every change of the state, for example to keep angle entries
      // inside their range.
      if ( state_normalizer_ != null )
      {
        state_normalizer_.normalizeState( state_ );
      }
    }
  }
  
  public void printStateCompact( String pos, String cov )
  {
    System.out.print( pos );
    for ( int i = 0; i < state_dimension_; ++i )
    {
      System.out.print( state_.get( i, 0 ) + " " );
    }
    System.out.print( "\n" + cov );
    for ( int i = 0; i < state_dimension_; ++i )
    {
      // Only the variances on the diagonal are printed.
      System.out.print( sigma_.get( i, i ) + " " );
    }
    System.out.println();
  }
  
  /**
   * Prints out the complete state of this filter.
   *
   * @param pos gives a description at the beginning of the position state output
   * @param cov gives a description at the beginning of the covariance state output
   */  
  public void printState( String pos, String cov )
  {
    System.out.print( pos );
    for ( int i = 0; i < state_dimension_; ++i )
    {
      System.out.println( state_.get( i, 0 ) + " " );
      // A NaN in the state is reported on the error stream while printing.
      if( Double.isNaN(state_.get( i, 0 )) )
      {
        System.err.println( "NaN in state element " + i );
      }
    }
    System.out.print( "\n" + cov );
    for ( int i = 0; i < state_dimension_; ++i )
    {
      for ( int j = 0; j < state_dimension_; ++j )
      {
        System.out.print( sigma_.get( i, j ) + " " );
      }
      System.out.println();
    }
  }

  public void setStateNormalizer( StateNormalizer state_normalizer )
  {
    state_normalizer_ = state_normalizer;
  }
}
