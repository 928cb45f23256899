package valravio.system.worldmodel.model;

import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeMovingFieldObject;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.Vector2D;

public class WorldCalculation
{
   private ServerParameters parameters_;
   private Vector2D vec_helper_ = new Vector2D();

   private final static double EPSILON = 0.0000000001;

   public WorldCalculation(ServerParameters parameters)
   {
      this.parameters_ = parameters;
   }

   /**
    * calculates the absolute position (and, if changed, the velocity) of
    * <b>object</b> from its polar information relative to <code>self</code>.
    * Results are set into the <code>target</code> object.
    */
   public void calculatePositionAndVelocity(RelativeMovingFieldObject object,
         Player self, MovingObject target)
   {
      double r_distance = object.getDistance();
      double r_angle = Calculation.normalizeAngle(object.getAngle()
            + self.getHeadFacingDirection());
      // The relative angle is added to the head direction to get an absolute angle. The distance
      // is then placed from the player's position.
      vec_helper_.setPolarCoordinates(r_distance, r_angle);
      // absolute
      vec_helper_.add(self.getPosition());
      target.setPosition(vec_helper_);

      // Position is set every time. Velocity is only computed when change information is present.
      if (!object.hasChanged())
      {
         return;
      }

      // parameters
      vec_helper_.subtract(self.getPosition());
      double r = object.getDistance(); // distance from agent to object
      double phi_rad = Math.toRadians(object.getAngle()); // relative direction
      // from agent to object
      double d_r = object.getDistChange(); // rate of change of above distance
      double d_phi_rad = Math.toRadians(object.getDirChange()); // rate of change
      // of
      // above relative
      // direction

      // direction unit vector
      double e_rx = Math.cos(phi_rad);
      double e_ry = Math.sin(phi_rad);

      // velocity relative to agent
      double v_rx = d_r * e_rx - d_phi_rad * r * e_ry;
      double v_ry = d_r * e_ry + d_phi_rad * r * e_rx;

      // convert to "global" velocity
      vec_helper_.setCoordinates(v_rx, v_ry);
      // The velocity is rotated into field coordinates and the observer's velocity is added, since
      // the changes are relative.
      vec_helper_.rotate(self.getHeadFacingDirection());
      vec_helper_.add(self.getVelocity());
      target.setVelocity(vec_helper_);
   }

   public double getQuantizeVarianceDist(double dist)
   {
      // This is the variance of a uniform distribution over the interval (max - min)^2/12, which
      // is then doubled.
      double variance = (getMaximumDistance(dist) - getMinimumDistance(dist))
            * (getMaximumDistance(dist) - getMinimumDistance(dist)) / 12;
      return variance * 2;
   }

   public double getQuantizeVarianceAngleDegree()
   {
      // 1/48 is half of 1/12, the variance of a uniform error across one degree. Doubling it gives
      // 1/24.
      double variance = 1.0 / 48.0;
      return variance * 2;
   }

   public double getQuantizeVarianceAngleRad()
   {
      // 1/48 degree^2 converted to rad^2
      double variance = 6.346196245556428e-06;
      return variance * 2;
   }

   public static double getMaxDistanceNoise(double quant_distance,
         double quant_step)
   {
      // abs min/max:
      double max_distance = getMaximumDistance(quant_distance, quant_step);
      double min_distance = getMinimumDistance(quant_distance, quant_step);
      double delta1 = -min_distance + quant_distance;
      double delta2 = max_distance - quant_distance;
      // This is the larger of the gaps from the perceived value to either bound. The bounds are
      // asymmetric in log space, so the upper gap is usually bigger.
      return Math.max(delta1, delta2) + EPSILON;
   }

   private static double getQuantizeNoise(double quant_angle, double quant_step)
   {
      // abs min/max:
      double max_angle = invQMax(quant_angle, quant_step);
      double min_angle = invQMin(quant_angle, quant_step);
      double delta1 = -min_angle + quant_angle;
      double delta2 = max_angle - quant_angle;
      return Math.max(delta1, delta2) + EPSILON;
   }

   public static double getMaxDistanceChange(double quant_distance,
         double quant_dist_change, double quant_step)
   {
      // normalize
      double value = quant_dist_change / quant_distance;
      // the max absolute distance of the object (related to quant_distance)
      double max_dist = getMaximumDistance(quant_distance, quant_step);
      // max distance change related to norm_distance
      double max_norm = invQMax(value, 0.02);
      return Math.max(max_norm * max_dist,
            max_norm * getMinimumDistance(quant_distance, quant_step));
   }
   
   public static double getMinDistanceChange(double quant_distance,
         double quant_dist_change, double quant_step)
   {
      // normalize
      double value = quant_dist_change / quant_distance;
      // the min absolute distance of the object (related to quant_distance)
      double min_dist = getMinimumDistance(quant_distance, quant_step);
      // min distance change related to norm_distance
      double min_norm = invQMin(value, 0.02);
      return Math.min(min_norm * min_dist,
            min_norm * getMaximumDistance(quant_distance, quant_step));
   }

   public static double getMaxDistanceChangeNoise(double quant_distance,
         double quant_dist_change, double quant_step)
   {
      // abs min/max:
      double max_dist_change = getMaxDistanceChange(quant_distance,
            quant_dist_change, quant_step);
      double min_dist_change = getMinDistanceChange(quant_distance,
            quant_dist_change, quant_step);
      double delta1 = max_dist_change - quant_dist_change;
      double delta2 = -min_dist_change + quant_dist_change;
      return Math.max(delta1, delta2) + EPSILON;
   }

   /**
    * @param quant_angle
    * @return quantize noise of the see information (quantize step 1.0)
    */
   public static double getMaxDirectionNoise(double quant_angle)
   {
      return getQuantizeNoise(quant_angle, 1.0);
   }

   /**
    * @param quant_angle
    * @return quantize noise of the see information
    */
   public static double getMaxDirectionChangeNoise(double quant_angle,
         ServerParameters sp)
   {
      return getQuantizeNoise(quant_angle, sp.getQuantizeStep());
   }

   public double getMinimumDistance(double perceived_distance)
   {
      return getMinimumDistance(perceived_distance, parameters_
            .getQuantizeStepL());
   }

   public static double getMinimumDistance(double perceived_distance, double
         quantize_step)
   {
      // Zero is special-cased because log(0) is undefined.
      if (perceived_distance == 0)
      {
         return 0;
      }
      // inverse of the distance quantization (lower bound)
      return Math
            .exp((invQMin(Math.log(invQMin(perceived_distance, 0.1)), quantize_step)));
   }

   public double getMinimumDistancePart(double perceived_distance)
   {
      return invQMin(Math.exp((invQMin(Math.log(perceived_distance),
            parameters_.getQuantizeStepL()))), 0.1);
   }

   public double getMaximumDistance(double perceived_distance)
   {
      return getMaximumDistance(perceived_distance, parameters_.getQuantizeStepL());
   }

   public static double getMaximumDistance(double perceived_distance, double quantize_step)
   {
      // inverse of the distance quantization (upper bound)
      return Math.exp((invQMax(Math.log(invQMax(perceived_distance, 0.1)),
            quantize_step)));
   }

   public double getMaximumDistancePart(double perceived_distance)
   {
      return invQMax(Math.exp((invQMax(Math.log(perceived_distance),
            parameters_.getQuantizeStepL()))), 0.1);
   }

   /**
    * returns the position of the observer in absolute coordinates, calculated
    * from the see information about a flag with known coordinates. The
    * <code>flag</code> is not touched by the use of this method.
    * 
    * @param flag
    *            the seen flag
    * @param our_abs_head_dir
    *            the absolute head direction of the observer
    * @param target
    *            the result object
    */
   public void calculatePositionSimple(Flag flag, double
         our_abs_head_dir, Vector2D target)
   {
      double rel_angle = flag.getAngle();
      // absolute direction = absolute facing direction of the player + relative
      // direction of the flag (+180 to point from the flag back to the
      // player)
      double direction = Calculation.normalizeAngle(our_abs_head_dir
            + rel_angle + 180);
      target.setPolarCoordinates(flag.getDistance(), direction);
      // absolute
      target.add(flag.getCoordinates());
   }
   
   public static double invQMax(double v, double q)
   {
      return invQMax(v, q, true);
   }
   
   public static double invQMax(double v, double q, boolean epsilon)
   {
      if (epsilon)
      {
         // Returns just under the upper edge of the rounding interval of v. For example, v=2.3 and
         // q=1 gives rint 2, so about 2.5.
         return (Math.rint(v/q)-EPSILON+0.5)*q;
      }
      return (Math.rint(v/q)+0.5)*q;
   }
   
   public static double invQMin(double v, double q)
   {
      return invQMin(v, q, true);
   }
   
   public static double invQMin(double v, double q, boolean epsilon)
   {
      if (epsilon)
      {
         // Returns just above the lower edge of the interval, so values on the boundary count as
         // inside.
         return (Math.rint(v/q)-0.5+EPSILON)*q;
      }
      return (Math.rint(v/q)-0.5)*q;
   }
   
//   The maxPositionError is given by the distance between the observed
//   position and the position with maximum distance and angle error:
//   sqrt(
//         (distance_max*cos(angle_max)-distance_observed*cos(angle_observed))^2 
//         + 
//         (distance_max*sin(angle_max)-distance_observed*sin(angle_observed))^2
//      )
      
      public static double getMaxPositionError(double quant_dist, double quant_angle,
            double quant_step)
      {
         double max_dist_error = getMaxDistanceNoise(quant_dist, quant_step);
         double max_dist = quant_dist + max_dist_error;
         double max_angle_error = getMaxDirectionNoise(quant_angle);
         double max_angle = quant_angle + max_angle_error;
         // This compares the observed point with the point at both maximum distance and maximum
         // angle error. It is one corner of the error region.
         double px1 = Calculation.cos(quant_angle) * quant_dist;
         double py1 = Calculation.sin(quant_angle) * quant_dist;
         double px2 = Calculation.cos(max_angle) * max_dist;
         double py2 = Calculation.sin(max_angle) * max_dist;

         double diffx = px1 - px2;
         double diffy = py1 - py2;

         return Calculation.lawOfPythagoras(diffx, diffy);
      }


}
