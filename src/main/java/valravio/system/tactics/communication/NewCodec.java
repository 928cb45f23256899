/*
 * Packs field positions, or a position with a velocity, into fixed bit layouts by clamping each
 * coordinate to its range and scaling it onto an unsigned bit field. The resulting integer is
 * written as base-74 characters through SayCodeLookup, least significant digit first. The String3,
 * String4 and String5 helpers chain a bit encoder with encodeLongToString, and their decoders run
 * decodeString and then the matching bit decoder. Decoding yields the lower edge of the truncated
 * step, not the original value. The velocity layouts read the ball's top speed from the static
 * server parameters, which setServerParameters must fill first.
 */
package valravio.system.tactics.communication;

import java.math.BigInteger;
import java.util.ArrayList;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.MovingObject;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class NewCodec {

  /**
   * These all-ones masks for 6, 9, 10 and 12 bit fields serve as the top scaled value when
   * encoding and to cut fields out when decoding.
   */
  private static final int MASK_6 = 63;
  private static final int MASK_9 = 511;
  private static final int MASK_10 = 1023;
  private static final int MASK_12 = 4095;
  /**
   * These scratch buffers are shared by every call of encodeLongToString, and its synchronized
   * modifier keeps concurrent calls from mixing their digits.
   */
  private static final StringBuilder builder_ = new StringBuilder();
  private static final ArrayList<Long> remainders_ = new ArrayList<Long>();
  /**
   * Stays null until setServerParameters is called, so the velocity methods throw a
   * NullPointerException before then.
   */
  private static ServerParameters server_parameters_;
  
  /**
   * @param parameters the parameters to set
   */
  public static void setServerParameters(ServerParameters parameters) {
    NewCodec.server_parameters_ = parameters;
  }
  
  /**
   * Splits value into length base-74 digits, lowest first, then appends the remaining quotient as
   * one more digit if it is nonzero, or returns null if it is 74 or more. Example: 1024 with
   * length 2 gives 1024 % 74 = 62, then 13 with quotient 0, so two characters; 1222 with length 1
   * gives 38 and then an extra digit 16.
   */
  public static synchronized String encodeLongToString(long value, int length) {
    remainders_.clear();
    long divided = value;
    for (int i = 0; i < length; i++) {
      remainders_.add(divided % 74L);
      divided /= 74L;
    }
    if (divided >= 74L) {
      System.err.println("Error in encoding LongToString:  >= SayCodeLookup.SIZE");
      return null;
    }
    // A zero quotient would only add a most significant zero digit, which does not change the
    // decoded value.
    if (divided != 0) {
      remainders_.add(divided);
    }
    builder_.setLength(0);
    for (Long val : remainders_) {
      builder_.append(SayCodeLookup.lookup(
          Math.abs(BigInteger.valueOf(val).intValue())));
    }
    return builder_.toString();
  }
  
  /**
   * Reads the characters as base-74 digits with the first one least significant, the inverse of
   * encodeLongToString: digits 62 and 13 give 62 + 13 · 74 = 1024.
   */
  public static synchronized long decodeString(String string) {
    long value = 0;
    int digit_count = string.length() - 1;
    for (int index = 0; index <= digit_count; index++) {
      int digit_value = SayCodeLookup.lookup(string.charAt(index));
      value += digit_value * Math.pow(74.0, (double)index);
    }
    return value;
  }

  /**
   * Accepts 0 to 1 within a tolerance of 1e-6 and maps the value onto 0 to 73 by truncation: 0.5
   * gives 365000 / 10000 = 36. Out of range it prints an error and returns the character '0'
   * instead of a looked-up code.
   */
  public static char encodePercentage(double value) {
    if (value < -0.000001 || 1.000001 < value) {
      System.err.println("ERR: encodePercentage value out of bounds");
      return '0';
    }
    int percentage = (int) (value * 73.0 * 10000);
    percentage /= 10000;
    return SayCodeLookup.lookup(percentage);
  }

  /**
   * Divides the looked-up value by 73, so 36 gives about 0.493, up to 1/73 below the encoded
   * percentage.
   */
  public static double decodePercentage(char c) {
    return SayCodeLookup.lookup(c) / 73.0;
  }
  
  /**
   * x:9bits [-52.5, 52.5]
   * y:9bits [-34,34]
   *  
   * @param position
   * @return the encoded position
   */
  public static int encodePositionTo18Bit(SafeVector2D position) {
    int return_value = 0;
    // Clamping keeps each scaled field within 9 bits; x ends up in bits 9 to 17 and y in bits 0 to
    // 8. Example: x = 0 becomes 52.5 · 511 / 105 = 255.5, stored as 255.
    double x = Calculation.minMax(-52.5, position.getX(), 52.5);
    x += 52.5;
    x *= (MASK_9 / 105.0);
    return_value |= (int) x;
    return_value = return_value << 9;
    double y = Calculation.minMax(-34, position.getY(), 34);
    y += 34;
    y *= (MASK_9 / 68.0);
    return_value |= (int) y;
    return return_value;
  }
  
  public static void decodePositionFrom18Bit(int decoded, Vector2D target) {
    int ix = ((decoded >> 9) & MASK_9);
    // Inverts the scale: 255 gives 255 · 105 / 511 − 52.5 ≈ −0.10, so decoded points lie up to one
    // step, about 0.21 m in x and 0.13 m in y, below the originals.
    double x = ix * (105.0 / MASK_9) - 52.5;
    int iy = decoded & MASK_9;
    double y = iy * (68.0 / MASK_9) - 34;
    target.setCoordinates(x, y);
  }

  
  /**
   * x:12bits [-52.5, 52.5]
   * y:12bits [-34,34]
   *  
   * @param position
   * @return the encoded position
   */
  public static int encodePositionTo24Bit(SafeVector2D position) {
    int return_value = 0;
    // Same scheme with 12 bits per axis and x in bits 12 to 23, so the result stays below 2^24 and
    // fits four base-74 digits, since 74^4 = 29986576.
    double x = Calculation.minMax(-52.5, position.getX(), 52.5);
    x += 52.5;
    x *= (MASK_12 / 105.0);
    return_value |= (int) x;
    return_value = return_value << 12;
    double y = Calculation.minMax(-34, position.getY(), 34);
    y += 34;
    y *= (MASK_12 / 68.0);
    return_value |= (int) y;
    return return_value;
  }
  
  public static void decodePositionFrom24Bit(int decoded, Vector2D target) {
    int ix = ((decoded >> 12) & MASK_12);
    double x = ix * (105.0 / MASK_12) - 52.5;
    int iy = decoded & MASK_12;
    double y = iy * (68.0 / MASK_12) - 34;
    target.setCoordinates(x, y);
  }

  
  /**
   * x:10bits [-52.5, 52.5]
   * y:9bits [-34,34]
   * 
   * @param position
   * @return the encoded position
   */
  public static int encodePositionTo19Bit(SafeVector2D position) {
    int return_value = 0;
    // Here x gets 10 bits, steps of about 0.10 m, and y gets 9 bits, about 0.13 m; x sits in bits
    // 9 to 18.
    double x = Calculation.minMax(-52.5, position.getX(), 52.5);
    x += 52.5;
    x *= (MASK_10 / 105.0);
    return_value |= (int) x;
    return_value = return_value << 9;
    double y = Calculation.minMax(-34, position.getY(), 34);
    y += 34;
    y *= (MASK_9 / 68.0);
    return_value |= (int) y;
    return return_value;
  }
  
  public static void decodePositionFrom19Bit(int decoded, Vector2D target) {
    int ix = ((decoded >> 9) & MASK_10);
    // Decoding maps x over 105 m starting at -52.5, matching the encoded scale.
    double x = ix * (105.0 / MASK_10) - 52.5;
    int iy = decoded & MASK_9;
    double y = iy * (68.0 / MASK_9) - 34.0;
    target.setCoordinates(x, y);
  }

  /**
   * x:6bits [-52.5, 52.5]
   * y:6bits [-34,34]
   * 
   * @param position
   * @return the encoded position
   */
  public static int encodePositionTo12Bit(SafeVector2D position) {
    int return_value = 0;
    // With 6 bits per axis a step is 105 / 63 ≈ 1.67 m in x and 68 / 63 ≈ 1.08 m in y.
    double x = Calculation.minMax(-52.5, position.getX(), 52.5);
    x += 52.5;
    x *= (MASK_6 / 105.0);
    return_value |= (int) x;
    return_value = return_value << 6;
    double y = Calculation.minMax(-34, position.getY(), 34);
    y += 34;
    y *= (MASK_6 / 68.0);
    return_value |= (int) y;
    return return_value;
  }
  
  public static void decodePositionFrom12Bit(int decoded, Vector2D target) {
    int ix = ((decoded >> 6) & MASK_6);
    // Same as the 19-bit decoder, x is mapped over 105 m starting at -52.5, as when encoding.
    double x = ix * (105.0 / MASK_6) - 52.5;
    int iy = decoded & MASK_6;
    double y = iy * (68.0 / MASK_6) - 34.0;
    target.setCoordinates(x, y);
  }

  /**
   * 19 BIT for position
   * 12 BIT for velocity (x,y) [-ball_speed_max, ball_speed_max]
   * 
   * @param object
   * @return the encoded position and velocity
   */
  public static int encodePositionAndVelocityTo31Bit(MovingObject object) {
    return encodePositionAndVelocityTo31Bit(object.getPosition(), object.getVelocity());
  }
  /**
   * 19 BIT for position
   * 12 BIT for velocity (x,y) [-ball_speed_max, ball_speed_max]
   * @param position
   * @param velocity
   * @return the encoded position and velocity
   */
  public static int encodePositionAndVelocityTo31Bit(SafeVector2D position, SafeVector2D velocity) {
    // The layout from the top is 19 position bits in 12 to 30, vx in 6 to 11 and vy in 0 to 5, so
    // the int stays below 2^31 and is never negative. Each velocity axis is clamped to plus or
    // minus the maximum and scaled onto 0 to 63; with a maximum of 3, vx = 0 gives 3 · 63 / 6 =
    // 31.5, stored as 31.
    double max_speed = server_parameters_.getBallSpeedMax();
    int return_value = encodePositionTo19Bit(position);
    return_value = return_value << 6;
    double vx = Calculation.minMax(-max_speed, velocity.getX(), max_speed);
    vx += max_speed;
    vx *= (MASK_6 / (max_speed * 2.0));
    return_value |= (int) vx;
    return_value = return_value << 6;
    double vy = Calculation.minMax(-max_speed, velocity.getY(), max_speed);
    vy += max_speed;
    vy *= (MASK_6 / (max_speed * 2.0));
    return_value = return_value | (int) vy;
    return return_value;
  }
  
  /**
   * 19 BIT for position
   * 12 BIT for velocity (x,y) [-ball_speed_max, ball_speed_max]
   * @param decoded
   * @param position
   * @param velocity
   */
  public static void decodePositionAndVelocityFrom31Bit(int decoded, 
      Vector2D position, Vector2D velocity) {
    double max_speed = server_parameters_.getBallSpeedMax();
    // Shifting out the 12 velocity bits leaves the 19-bit position field; with a maximum of 3, a
    // stored 31 decodes to 31 · 6 / 63 − 3 ≈ −0.05.
    decodePositionFrom19Bit(decoded >> 12, position);
    double x = (((decoded >> 6) & MASK_6) * (max_speed * 2.0 / MASK_6) - max_speed);
    double y = ((decoded & MASK_6) * (max_speed * 2.0 / MASK_6) - max_speed);
    velocity.setCoordinates(x, y);
  }
  
  public static String encodePositionAndVelocityToString5(SafeVector2D position,
      SafeVector2D velocity) {
    // 74^5 = 2219006624 exceeds 2^31 − 1, so five digits hold any 31-bit value and no sixth digit
    // is appended.
    long value = encodePositionAndVelocityTo31Bit(position, velocity);
    return encodeLongToString(value, 5);
  }
  
  public static void decodePositionAndVelocityFromString5(String value,
      Vector2D position, Vector2D velocity) {
    long decoded = decodeString(value);
    // For strings made by the encoder the decoded value fits a non-negative int, so intValue and
    // abs leave it unchanged.
    decodePositionAndVelocityFrom31Bit(
        Math.abs(BigInteger.valueOf(decoded).intValue()), position, velocity);
  }
  
  public static String encodePositionToString3(SafeVector2D position) {
    // 2^18 − 1 = 262143 is below 74^3 = 405224, so the result is always three characters.
    long value = encodePositionTo18Bit(position);
    return encodeLongToString(value, 3);
  }
  
  public static String encodePositionToString4(SafeVector2D position) {
    long value = encodePositionTo24Bit(position);
    return encodeLongToString(value, 4);
  }

  
  public static void decodePositionFromString3(String value, Vector2D position) {
    long decoded = decodeString(value);
    decodePositionFrom18Bit(Math.abs(BigInteger.valueOf(decoded).intValue()), position);
  }
  
  public static void decodePositionFromString4(String value, Vector2D position) {
    long decoded = decodeString(value);
    decodePositionFrom24Bit(Math.abs(BigInteger.valueOf(decoded).intValue()), position);
  }

}
