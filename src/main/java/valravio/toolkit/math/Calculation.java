package valravio.toolkit.math;

/**
 * Angles in this class are in degrees unless a name says radiant; the trigonometric wrappers
 * convert with Math.toRadians and Math.toDegrees. The assert checks only run when assertions are
 * enabled (-ea), so without it bad input passes through silently.
 */
public class Calculation
{
    public static final double ZERO = 0.0f; //from binary compatible is zero (0.0 =
    // 0x0000 0000)
    public static final double COMPLEMENT = 90.0f;
    public static final double SUPPLEMENT = 360.0 / 2.0;
    public static final double CIRCLE = 360.0;
    public static final double SQRT_OF_2PI = 2.5066282746310007;

    private Calculation()
    {

    }

    public static double lawOfCosines(double side1, double side2, double angle)
    {
        assert !Double.isNaN(side1) && !Double.isInfinite(side1);
        assert !Double.isNaN(side2) && !Double.isInfinite(side2);
        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        // The third side of a triangle from two sides and their enclosed angle in degrees.
        // Example: 3, 4, 90 gives 5.
        double result = Math.sqrt(Math.pow(side1, 2) + Math.pow(side2, 2) - 2 * side1 *
                side2 * cos(angle));

        assert !Double.isNaN(result) && !Double.isInfinite(result);
        return result;
    }

    public static double lawOfCosinesSide(double side1, double side2, double
            opposite_side)
    {
        // The angle in degrees opposite opposite_side. Example: 3, 4, 5 gives acos((25 - 9 - 16) /
        // -24) = acos(0) = 90. Side lengths that cannot form a triangle push the argument outside
        // [-1, 1].
        return acos((Math.pow(opposite_side, 2) - Math.pow(side1, 2) - Math.pow(side2,
                2)) / (-2 * side1 * side2));
    }

    public static double lawOfSinusesSide(double side1, double angle_side1,
                                          double angle_side2)
    {
        assert !Double.isNaN(side1) && !Double.isInfinite(side1);
        assert !Double.isNaN(angle_side1) && !Double.isInfinite(angle_side1);
        assert !Double.isNaN(angle_side2) && !Double.isInfinite(angle_side2);
        assert (sin(angle_side1) * sin(angle_side2)) != 0.0;

        // The side opposite angle_side2, from side1 / sin(angle_side1) = side2 / sin(angle_side2).
        return (side1 / (sin(angle_side1)) * sin(angle_side2));
    }

    public static double lawOfSinusesAngle(double side1, double side2,
                                           double angle_side1)
    {
        assert side1 != 0.0;
        assert !Double.isNaN(side1) && !Double.isInfinite(side1);
        assert !Double.isNaN(side2) && !Double.isInfinite(side2);
        assert !Double.isNaN(angle_side1) && !Double.isInfinite(angle_side1);

        // asin only returns -90..90 degrees, so an obtuse angle comes back as its supplement. The
        // ratio must stay within [-1, 1].
        return asin((side2 * sin(angle_side1)) / side1);
    }

    public static double lawOfPythagoras(double a, double b)
    {
        assert !Double.isInfinite(a) && !Double.isNaN(a);
        assert !Double.isInfinite(b) && !Double.isNaN(b);

        return Math.sqrt(a * a + b * b);
    }

    public static double cos(double angle)
    {
        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        return Math.cos(Math.toRadians(angle));
    }

    public static double sin(double angle)
    {
        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        return Math.sin(Math.toRadians(angle));
    }

    public static double tan(double angle)
    {
        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        return Math.tan(Math.toRadians(angle));
    }

    public static double acos(double side)
    {
        assert !Double.isNaN(side) && !Double.isInfinite(side) && Math.abs(side) <=
                1.0;

        return Math.toDegrees(Math.acos(side));
    }

    public static double asin(double side)
    {
        assert !Double.isNaN(side) && !Double.isInfinite(side) && Math.abs(side) <=
                1.0;

        return Math.toDegrees(Math.asin(side));
    }

    public static double atan(double side)
    {
        assert !Double.isNaN(side) && !Double.isInfinite(side);

        return Math.toDegrees(Math.atan(side));
    }

    public static double diffInvertedTangensX(double y, double x)
    {
        // Partial derivative of atan(y / x) with respect to x.
        return -y / (x * x + y * y);
    }

    public static double diffInvertedTangensY(double y, double x)
    {
        // Partial derivative of atan(y / x) with respect to y, which equals x / (x^2 + y^2). x ==
        // 0 divides by zero.
        return 1 / (x + y * y / x);
    }

    public static int divRoundUp(int number, int dividor)
    {
        assert dividor != 0;

        // Integer division truncates; any remainder bumps the result up. Example: 7 / 2 = 3 with
        // remainder 1, so 4.
        int return_value = ((number / dividor));

        if ((number % dividor) != 0)
        {
            return_value++;
        }
        return return_value;
    }

    public static int sign(double number)
    {
        assert !Double.isNaN(number);

        // Zero counts as positive and yields 1, so the result is never 0.
        return number < 0 ? -1 : 1;
    }

    public static int invertedSign(double number)
    {
        return sign(number) * -1;
    }

    public static double scalarProduct(double[] vec1, double[] vec2)
    {
        assert (vec1.length == 2);
        assert (vec2.length == 2);

        double result = (vec1[0] * vec2[0] + vec1[1] * vec2[1]);

        assert !Double.isNaN(result) && !Double.isInfinite(result);

        return result;
    }

    public static void crossProduct(double[] vec1, double[] vec2, double[] result)
    {
        assert (vec1.length == 3);
        assert (vec2.length == 3);

        // result is written one component at a time while the inputs are still being read, so it
        // must not be the same array as vec1 or vec2. It needs at least three entries.
        result[0] = vec1[1] * vec2[2] - vec1[2] * vec2[1];
        result[1] = vec1[2] * vec2[0] - vec1[0] * vec2[2];
        result[2] = vec1[0] * vec2[1] - vec1[1] * vec2[0];
    }

    public static double normRadiant(double radiant)
    {
        assert !Double.isNaN(radiant) && !Double.isInfinite(radiant);

        //Avoid long rotations
        radiant %= 2 * Math.PI;
        if (radiant <= -Math.PI)
        {
            return radiant + 2 * Math.PI;
        }
        else if (radiant > Math.PI)
        {
            return radiant - 2 * Math.PI;
        }

        assert !Double.isNaN(radiant) && !Double.isInfinite(radiant);

        return radiant;
    }

    public static double normalizeAngle(double angle)
    {
        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        // Java's % keeps the sign of the dividend, so the result lies in (-360, 360) and the
        // shifts below map it to (-180, 180]. Example: 370 gives 10; -190 gives -190 + 360 = 170.
        angle %= SUPPLEMENT * 2;

        if (angle <= -SUPPLEMENT)
        {
            return angle + SUPPLEMENT * 2;
        }
        else if (angle > SUPPLEMENT)
        {
            return angle - SUPPLEMENT * 2;
        }

        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        return angle;
    }


    public static double cartesianToPolarAngle(double x, double y)
    {
        assert !Double.isNaN(x) && !Double.isInfinite(x);
        assert !Double.isNaN(y) && !Double.isInfinite(y);

        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * @param angle The (absolute) angle to normalize in degree.
     * @return The angle normalized in degree to 0..360.
     */
    public static double normalizeAngleTo360(double angle)
    {
        assert !Double.isNaN(angle) && !Double.isInfinite(angle);

        // Zero is returned directly; otherwise the result lies in [0, 360). Example: -30 % 360 =
        // -30, plus 360 gives 330; 720 gives 0.
        if (angle == 0)
        {
            return 0;
        }

        double result = angle % (SUPPLEMENT * 2);

        if (result < 0)
        {
            result += SUPPLEMENT * 2;
        }

        return result;
    }

    public static double normalize(double value, double max_value)
    {
        return normalize(value, ZERO, max_value, ZERO, 1.f);
    }

    public static double normalize(double value, double current_min,
                                   double current_max, double norm_interval_min,
                                   double norm_interval_max)
    {
        // Equal bounds would divide by zero, so this case is rejected.
        if (current_max == current_min)
        {
            throw new IllegalArgumentException("current_min == current_max: do you wan't to normalize that?");
        }

        // Linear mapping from [current_min, current_max] onto the norm interval. Values outside
        // the range are not clamped. Example: 5 in 0..10 mapped to 0..1 gives 0.5.
        return ((value - current_min) / (current_max - current_min) * (norm_interval_max - norm_interval_min)) + norm_interval_min;
    }

    public static double gauss(double dist, double sigma)
    {
        return gauss(dist, sigma, 0.0f);
    }

    public static double gauss(double dist, double sigma, double mu)
    {
        // Normal density with mean mu and deviation sigma. sigma == 0 gives NaN or infinity.
        double exp = -0.5f * ((dist - mu) / sigma) * ((dist - mu) / sigma);
        double gauss = 1.0f / (sigma * SQRT_OF_2PI) * Math.exp(exp);

        assert !Double.isNaN(gauss);

        return gauss;
    }

    public static double gaussMu(double max, double min)
    {
        // Midpoint of the range, used as mu.
        return (max - min) / 2.0f + min;
    }

    public static double gaussSigma(double max, double min)
    {
        // A quarter of the range, so min..max spans mu +/- 2 sigma.
        return Math.abs(max - min) / 4.0f;
    }

    public static int round(double value)
    {
        assert !Double.isNaN(value) && !Double.isInfinite(value);

        return (int)Math.round(value);
    }

    public static double round(double number, int position)
    {
        assert !Double.isNaN(number) && !Double.isInfinite(number);
        assert position > 0;

        // Example: 3.14159 with position 2 becomes 314.159, rounds to 314, and yields 3.14.
        double factor = Math.pow(10, position);

        number *= factor;
        number = Math.round(number);
        return number / factor;
    }


    public static double sumOfGeometricSequence(double start_vel, double decay,
                                                int cycles)
    {
        assert (cycles >= 0);
        assert !Double.isNaN(start_vel) && !Double.isInfinite(start_vel);
        assert decay != 1.0;
        assert !Double.isNaN(decay) && !Double.isInfinite(decay);

        // Sum of the first cycles terms start_vel * decay^i for i = 0..cycles-1. Example: 1, 2, 3
        // gives 1 + 2 + 4 = 7; cycles == 0 gives 0. decay == 1 would divide by zero.
        double result = start_vel * ((Math.pow(decay, cycles) - 1) / (decay - 1));

        assert !Double.isNaN(result) && !Double.isInfinite(result);

        return result;
    }

    /**
     * This calculates the number of cycles of a geometric sequence, so that the last
     * element matches __distance__. The geometric sequence is defined by the steps/
     * offsets __start_vel__ and the decay rate __decay__, so that (in the 3rd cycle):
     * dist = sum_(i = 0)^(3) _ _start_vel_ * _decay_^i
     *
     * Then this method gives back the size of s. A cycles == 0, means solely the
     * start_vel.
     *
     * @param start_vel The start_vel of the geometric sequence (aka first element).
     * @param decay The decay rate of the geometric sequence.
     * @param distance The distance of the geometric sequence.
     *
     * @return The size of the geometric sequence so that the sum matches __distance__.
     *
     * @see {sumOfGeometricSequence}
     */
    public static double cyclesOfGeometricSequence(double start_vel, double decay,
                                                   double distance)
    {
        assert start_vel != 0.0;
        assert !Double.isNaN(start_vel) && !Double.isInfinite(start_vel);
        assert decay > 0; //if this is smaller zero, there is no possible solution!
        assert Math.log(decay) != 0.0; //if this is zero, there is no possible
        // solution!
        assert !Double.isNaN(decay) && !Double.isInfinite(decay);
        assert !Double.isNaN(distance) && !Double.isInfinite(distance);

        // Solves the sum formula for the number of terms: decay^n = distance * (decay - 1) /
        // start_vel + 1. Example: start 1, decay 2, distance 7 gives log(8) / log(2) = 3. The
        // result may be fractional.
        double result = ((Math.log((decay * distance - distance + start_vel) /
                start_vel)) / Math.log(decay));

        assert !Double.isNaN(result) && !Double.isInfinite(result);

        return result;
    }

    /**
     * This calculates the number of cycles of a geometric sequence, so that the last
     * element matches __end_vel__. The geometric sequence is defined by the start
     * velocity/ offset __start_vel__ and the decay rate __decay__, so that (in the 3rd
     * cycle): end_vel = __start vel__ * __decay__^3
     *
     * Then this method gives back the size of s. A cycles == 0, means solely the
     * start_vel.
     *
     * @param start_vel The start velocity of the geometric sequence (aka first element).
     * @param decay The decay rate of the geometric sequence.
     * @param end_vel The end velocity of the geometric sequence.
     *
     * @return The size of the geometric sequence so that the last element matches
     * __end_vel__.
     *
     * @see {factorOfGeometricSequence}
     */
    public static double cyclesOfGeometricSequenceWithEndVel(double start_vel, double
            decay, double end_vel)
    {
        assert start_vel != 0.0;
        assert !Double.isNaN(start_vel) && !Double.isInfinite(start_vel);
        assert decay > 0; //if this is smaller zero, there is no possible solution!
        assert Math.log(decay) != 0.0; //if this is zero, there is no possible
        // solution!
        assert !Double.isNaN(decay) && !Double.isInfinite(decay);
        assert !Double.isNaN(end_vel) && !Double.isInfinite(end_vel);

        // Solves end_vel = start_vel * decay^n for n. Example: 1, 2, 8 gives 3. end_vel /
        // start_vel must be positive or the log is NaN.
        double result = Math.log(end_vel / start_vel) / Math.log(decay);

        assert !Double.isNaN(result) && !Double.isInfinite(result);

        return result;
    }

    /**
     * This calculates the element of a geometric sequence in the given cycle. The
     * geometric sequence is defined by the first element __start_vel__ and the decay
     * rate __decay__, so that (in the 3rd cycle):
     * element = __start_vel__ * __decay__^3
     *
     * @param start_vel The start_vel of the geometric sequence (aka first element).
     * @param decay The decay rate of the geometric sequence.
     * @param cycles The cycle of the _products_ of the geometric sequence.
     *
     * @return The product of the corresponding geometric sequence of the i-th cycle.
     * (So cycle == 0 means, the return value is __start_vel__).
     *
     * @see {sumOfGeometricSequence}
     * @see {cyclesOfGeometricSequence}
     */
    public static double factorOfGeometricSequence(double start_vel, double decay,
                                                   int cycles)
    {
        assert (cycles >= 0);
        assert !Double.isNaN(start_vel) && !Double.isInfinite(start_vel);
        assert !Double.isNaN(decay) && !Double.isInfinite(decay);

        return start_vel * Math.pow(decay, cycles);
    }

    public static double  firstFactorOfGeometricSequence(double dist, double decay,
                                                         int cycles)
    {
        // Inverse of sumOfGeometricSequence, giving the first term for a known sum. Example: dist
        // 7, decay 2, cycles 3 gives 7 / 7 * 1 = 1.
        return dist / (Math.pow(decay, cycles) - 1) * (decay - 1);
    }

    public static double[] firstFactorOfGeometricSequence(double[] dist,
                                                          double decay, int cycles)
    {
        // Only the first two components are processed, so dist needs at least two entries.
        double[] vector = new double[2];

        vector[0] = firstFactorOfGeometricSequence(dist[0], decay, cycles);
        vector[1] = firstFactorOfGeometricSequence(dist[1], decay, cycles);

        return vector;
    }

    public static double lastFactorOfGeometricSequence(double dist, double decay,
                                                       int cycles)
    {
        // Running the sequence backwards with 1 / decay makes its first term the last term going
        // forward. Example: dist 7, decay 2, cycles 3 gives 7 / (0.125 - 1) * (-0.5) = 4.
        return firstFactorOfGeometricSequence(dist, 1 / decay, cycles);
    }

    public static double[] lastFactorOfGeometricSequence(double[] dist, double
            decay, int cycles)
    {
        return firstFactorOfGeometricSequence(dist, 1 / decay, cycles);
    }

    /**
     * This method calculates the distances between a line defined by the points l1 and
     * l2 and the point p.
     *
     * @param l1_x The first point defining the line.
     * @param l1_y The first point defining the line.
     * @param l2_x The second point defining the line.
     * @param l2_y The second point defining the line.
     * @param p_x The point where we want to calculate the distance to.
     * @param p_y The point where we want to calculate the distance to.
     *
     * @return The distance between the point p and the line defined by the points l1
     * and l2.
     */
    public static double distancePointToLine(double l1_x, double l1_y, double l2_x,
                                             double l2_y, double p_x, double p_y)
    {
        assert !Double.isNaN(l1_x) && !Double.isInfinite(l1_x);
        assert !Double.isNaN(l1_y) && !Double.isInfinite(l1_y);
        assert !Double.isNaN(l2_x) && !Double.isInfinite(l2_x);
        assert !Double.isNaN(l2_y) && !Double.isInfinite(l2_y);
        assert !Double.isNaN(p_x) && !Double.isInfinite(p_x);
        assert !Double.isNaN(p_y) && !Double.isInfinite(p_y);
        // (n_x, n_y) is the direction l1 -> l2 turned by 90 degrees, and c places the line as n .
        // x = c. The distance is then |n . p - c| / |n|. If l1 equals l2, n has zero length.
        double n_x = -l2_y + l1_y; //normal of the line
        double n_y = l2_x - l1_x; //normal of the line

        double c = n_x * l1_x + n_y * l1_y;
        double scalar = n_x * p_x + n_y * p_y;
        double norm_n = lawOfPythagoras(n_x, n_y);

        assert norm_n != 0;

        return Math.abs(scalar - c) / norm_n;
    }

    /**
     * This method calculates the angle between the angle __first__ and __second__.
     * Positive values mean, that the angle goes right. Be aware, this method differs
     * from angleBetween by the coomplement option.
     *
     * The angle goes right as the following example shows:
     * e.g.: minAngleBetween(180, -170) is 10, cause that goes to the right;
     * or: minAngleBetween(180, 170) is -10,.
     *
     * @param first The angle that should be compare to __second__ in degree.
     * @param second The other angle in degree.
     *
     * @return The angle between __first__ and __second_.
     */
    public static double minAngleBetween(double first, double second)
    {
        // res1 is the turn going right, res2 the turn going left as a negative value. The smaller
        // magnitude wins; on a tie (for example 180 apart) res2 is returned.
        double res1 = angleBetween(first, second);
        double res2 = -angleBetween(second, first);

        return Math.abs(res1) < Math.abs(res2) ? res1 : res2;
    }

    public static double minMax(double min, double value, double max)
    {
        // Clamps value into [min, max]. If min > max, max wins.
        return Math.min(Math.max(min, value), max);
    }

    /**
     * This method calculates the angle going right from __left__ to __right__.
     *
     * e.g.: angleBetween(10, 20) is 10;
     * or: angleBetween(20, 10) is 350.
     *
     * @param left The start angle in degree.
     * @param right The end angle in degree.
     *
     * @return The angle going right from __left__ to __right__ in degree (0..360).
     */
    public static double angleBetween(double left, double right)
    {
        assert !Double.isNaN(left) && !Double.isInfinite(left);
        assert !Double.isNaN(right) && !Double.isInfinite(right);

        // The special cases run before normalizing because normalizeAngle maps -180 to 180. After
        // that step the two cases below could no longer be told apart.
        if(left == right)
        {
            return 0.0;
        }

        // 180 and -180 point the same way, so going right from 180 to -180 takes no turn.
        if(left == SUPPLEMENT && right == -SUPPLEMENT)
        {
            return 0.0;
        }

        // Going right from -180 to 180 returns a full circle, not 0, so the result can be 360 here
        // although the range is otherwise 0..360.
        if(right == SUPPLEMENT && left == -SUPPLEMENT)
        {
            return CIRCLE;
        }

        // After this step both angles lie in (-180, 180], so the sign tests below cover every case
        // except left == 0.
        left = normalizeAngle(left);
        right = normalizeAngle(right);

        if (left > ZERO)
        {
            if (right > ZERO)
            {
                if (right > left)
                {
                    return right - left;
                }
                else
                {
                    return CIRCLE - left + right;
                }
            }
            else if (right < ZERO)
            {
                return CIRCLE - left + right;
            }
            else if (right == ZERO)
            {
                return CIRCLE - left;
            }
        }
        else if (left < ZERO)
        {
            if (right > ZERO)
            {
                return right - left;
            }
            else if (right < ZERO)
            {
                if (left < right)
                {
                    return Math.abs(left - right);
                }
                else
                {
                    return CIRCLE - left + right;
                }
            }
            else if (right == ZERO)
            {
                return -left;
            }
        }
        return right < ZERO ? CIRCLE + right : right;

    }

    /**
     * Computes the determinate.
     * If the result is non-zero, the vector line of start+mid and start+end and start+
     * other
     * build a triangle. So the determinate tells us ...
     * |...if the other point is left than bigger than 0;
     * |...if the other point is on the line, than 0;
     * |...if the other point is right, than smaller than 0;
     *
     * @param start The start point of the original vector.
     * @param end The end point of the original vector.
     * @param point The point to test against the vector.
     *
     * @return The determinate of start+end and start+other. If the result is non-zero,
     * the vector line of start+mid and start+end and start+other build a triangle. So
     * the determinate tells us ...
     * |...if the other point is left than bigger than 0;
     * |...if the other point is on the line, than 0;
     * |...if the other point is right, than smaller than 0;
     */
    public static double determinant(SafeVector2D start, SafeVector2D end,
                                     SafeVector2D point)
    {
        if(start.isEqual(end))
        {
            return 0;
        }

        // Expansion of the 3x3 determinant over the three points. Its sign tells on which side of
        // start -> end the point lies, and it is 0 when the points are collinear. Equal start and
        // end define no line, so 0 is returned.
        return point.getX() * start.getY() +
                point.getY() * end.getX() +
                start.getX() * end.getY() - /*  1 2 3 1 2*/
                start.getY() * end.getX() -
                point.getY() * start.getX() -
                point.getX() * end.getY() ;
    }

    /**
     * This method calculated the angle between the two absolute angles __main_direction__
     * and __other_angle__. Both are measured into the same direction.
     *
     * @param main_direction The absolute main direction in degree (e.g. driving
     *                       direction of a bot).
     * @param other_angle The other absolute direction we want to relativate to __main_
     *                   direction__.
     *
     * @return The direction of __other_angle__ in relation to __main_direction__.
     */
    public static double relativeAngleTo(double main_direction, double other_angle)
    {
        //The angle is measured in the same direction

        double norm_abs = normalizeAngleTo360(other_angle);
        double norm_body = normalizeAngleTo360(main_direction);

        return normalizeAngle(norm_abs - norm_body);
    }

    /**
     * Works like value % modulo, but the result of the modulo always lies between
     * 0 and modulo.
     *
     * @param value The value to take the modulo of.
     * @param modulo The modulus.
     * @return The non-negative remainder of value and modulo.
     */
    public static int modulo(int value, int modulo)
    {
        // % keeps the sign of value, so modulo is added back only for negative values. Example: -7
        // % 3 = -1, plus 3 gives 2.
        return (value % modulo < 0 ? modulo : 0) + (value % modulo);
    }
}
