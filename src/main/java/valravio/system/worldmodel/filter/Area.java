package valravio.system.worldmodel.filter;

import java.util.Random;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Flag;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.RingSector;
import valravio.toolkit.math.Vector2D;

/**
 * A ring sector around a seen flag in which our position may lie, bounded by the quantized
 * distance range of the flag.
 */
public class Area extends RingSector
{
  private static final long serialVersionUID = -6615992924322515179L;

  /**
   * Size of angle in which the min and max directions are possible to lay
   */
  protected static final int POSSIBLE_ANGLE = 2;   

  /**
   * Random generator with a fixed seed used to generate random positions.
   */
  private Random random_ = new Random( 123456);

  /**
   * Used to calculate the random position. Here is the rad-offset of the new position to the
   * smallest radius stored.
   */
  private double dist_offset_;

  /**
   * Used to calculate the random position. Here is the direction offset of the new position to
   * the middle direction of the sector.
   */
  private double dir_offset_;

  /**
   * Used to save the distance of the random position from the origin.
   */
  private double dist_;

  /**
   * Used to save the direction of the random position from the origin.
   */
  private double dir_;

  private ServerParameters parameters_;

  /**
   * Constructor of the class.
   * 
   * @param flag the seen flag
   * @param our_abs_head_dir the absolute head direction of the body.
   * @param parameters the server parameters providing the quantize steps
   */
  public Area( Flag flag, double our_abs_head_dir, ServerParameters parameters ) 
  {
    // The temporary radii 1.0 and 0.0 are overwritten by reconfigure right after, which needs
    // parameters_ to be set first.
    super( flag.getCoordinates(),
           Calculation.normalizeAngle( (our_abs_head_dir+ flag.getAngle()+180) ),
           1.0, 0.0, POSSIBLE_ANGLE);
    parameters_ = parameters;   
    reconfigure( flag, our_abs_head_dir );
  }

  public void reconfigure( Flag flag, double our_abs_head_dir )
  {
    // The direction is turned by 180 degrees because the sector points from the flag back towards
    // us; the maximum distance is the outer radius and the minimum the inner one.
    super.reconfigure( flag.getCoordinates(),
                       Calculation.normalizeAngle( (our_abs_head_dir+ flag.getAngle()+180) ),
                       getMaximumDistance(flag.getDistance()), getMinimumDistance(flag.getDistance()),
                       POSSIBLE_ANGLE);
  }
  
  /**
   * Fill-up the random position-object by a random position inside the area.
   * 
   * @param normal_random_position output argument
   */
  public void getRandomPointInsideArea( Vector2D normal_random_position )
  {
    // The fixed seed makes the sequence of sampled points the same on every run.
    dist_offset_ = ( radius_ - min_radius_ ) * random_.nextDouble();
    dir_offset_ = this.angle_ * random_.nextDouble();
    // Maps the offset into the range from -angle/2 to +angle/2 around the middle direction.
    dir_offset_ = this.angle_ / 2. - dir_offset_;
    dist_ = min_radius_ + dist_offset_;
    dir_ = Calculation.normalizeAngle( mid_direction_ + dir_offset_ );
    vec_helper_.setPolarCoordinates( dist_, dir_ );
    vec_helper_.add( origin_ );
    vec_helper_.writeInto( normal_random_position );
  }
  
  /**
   * Returns the minimum distance of the object quantized with quantize_step_l factor as specified
   * in the serve_paramerter.conf file. The quantisize formula is: <BR>
   * exp( invQ_min(ii_Log(dist),quantstep) ), with<BR>
   * invQ_min(x,Q) = <BR>(rint(x/Q) - 0.5)*Q<BR>
   * and rint(x) is the rounding to the nearest within toward -oo for x.5 as specified in the man
   * pages of rint().
   * 
   * @param dist the distance to make the minimum from (quantized).
   * @return minimum quantized distance value
   */
  private double getMinimumDistance( double dist )
  {
    // minimum L distance is not specified in parameters, thus using 0.1
    return Math.exp( invQMin( Math.log( invQMin( dist, 0.1 ) ), parameters_.getQuantizeStepL() ) );
  }

  /**
   * Returns the maximum distance of the object quantized with quantize_step_l factor as specified
   * in the serve_paramerter.conf file. The quantisize formula is: <BR>
   * exp( invQ_max(ii_Log(dist),quantstep) ), with<BR>
   * invQ_max(x,Q) =<BR>(rint(x/Q) + 0.5)*Q<BR>
   * and rint(x) is the rounding to the nearest within toward -oo for x.5 as specified in the man
   * pages of rint().
   * 
   * @param dist the distance to make the maximum from (quantized).
   * @return maximum quantized distance value
   */  
  private double getMaximumDistance( double dist )
  {
    // minimum L distance is not specified in parameters, thus using 0.1
    return Math.exp( invQMax( Math.log( invQMax( dist, 0.1 ) ), parameters_.getQuantizeStepL() ) );
  }

  /**
   * Returns the minimum distance of the object quantized with
   * quantize_step factor as specified in the serve_paramerter.conf file.
   * The quantisize formula is:
   *   exp( invQ_min(ii_Log(dist),quantstep) ), with
   *   invQ_min(x,Q) =
   *   (rint(x/Q) - 0.5)*Q
   * and rint(x) is the rounding to the nearest within toward
   * -oo for x.5 as specified in the man pages of rint().
   * @return minimum quantized distance value
   */
  public double getMinimumObjectDistance( double dist )
  {
    // Quantization is undone in two steps: first the 0.1 rounding of the distance, then the step
    // in log space, giving the lower bound of the interval.
    return Math.exp( invQMin( Math.log( invQMin( dist, 0.1 ) ), parameters_.getQuantizeStep() ) );
  }
  
  /**
   * Returns the maximum distance of the object quantized with
   * quantize_step factor as specified in the serve_paramerter.conf file.
   * The quantisize formula is:
   *   exp( invQ_max(ii_Log(dist),quantstep) ), with
   *   invQ_max(x,Q) =
   *   (rint(x/Q) + 0.5)*Q
   * and rint(x) is the rounding to the nearest within toward
   * -oo for x.5 as specified in the man pages of rint().
   * @return maximum quantized distance value
   */
  public double getMaximumObjectDistance( double dist )
  {
    // The upper bound of the same two-step interval as getMinimumObjectDistance.
    return Math.exp( invQMax( Math.log( invQMax( dist, 0.1 ) ), parameters_.getQuantizeStep() ) );
  }	
  
  /**
   * Returns a minimum value of q.
   * Function: invQmin(q)=(rint(q/Q)-0.5)*Q
   *
   * @param q value
   * @param Q server parameter for step (l or normal)
   * @return (double) the minimum value of q.
   */
  private double invQMin( double q, double Q )
  {
    // With q 3.04 and Q 0.1: rint(30.4) is 30, so the result is (30 - 0.5) * 0.1 = 2.95.
    return ( Math.rint( q / Q ) - 0.5 ) * Q;
  }

  /**
   * Returns a maximum value of q.
   * Function: invQmax(q)=(rint(q/Q)+0.5)*Q
   *
   * @param q value
   * @param Q server parameter for step (l or normal)
   * @return (double) the maximum value of q.
   */
  private double invQMax( double q, double Q )
  {
    // With q 3.04 and Q 0.1: rint(30.4) is 30, so the result is (30 + 0.5) * 0.1 = 3.05.
    return ( Math.rint( q / Q ) + 0.5 ) * Q;
  }
  
  /**
   * Returns the given angle reduced by one degree, normalized.
   * @return minimum angle
   */
  public double getMinimumAngle( double angle )
  {
    return Calculation.normalizeAngle( angle - 1.0 );
  }
     
  /**
   * Returns the given angle increased by one degree, normalized.
   * @return maximum angle
   */
  public double getMaximumAngle( double angle )
  {
    return Calculation.normalizeAngle( angle + 1.0 );
  }

  /**
   * Returns a string-representation of the area.
   * 
   * @return string-representation of the area
   */
  @Override
  public String toString()
  {
    StringBuilder result = new StringBuilder( "Area: \n" );
    result.append( super.toString() + "\n" );
    return result.toString();
  }
}
