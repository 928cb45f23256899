/*
 * Packs field positions and velocities into integers of fixed bit widths, turns those integers
 * into short strings of base-74 digits from HeliosSayCodeLookup, and reverses both steps. Position
 * encoders clamp to the field, shift the value to be non-negative, scale it to the bit range and
 * truncate; decoders undo the scale. The String3, String4 and String5 helpers chain a bit encoder
 * with encodeLongToString, and decodeString with the matching bit decoder. setServerParameters
 * must be called before the 31-bit velocity methods, which read the maximum ball speed from it.
 */
package valravio.system.tactics.communication;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.MovingObject;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class HeliosCodec {
	private static final int MASK_6 = 0x3F;
	private static final int MASK_9 = 0x1FF;
	private static final int MASK_10 = 0x3FF;
	private static final int MASK_12 = 0xFFF;
	
	/**
	 * Shared buffers for encodeLongToString; the synchronized methods keep concurrent callers from
	 * interleaving on them.
	 */
	private static final StringBuilder builder_ = new StringBuilder();
	private static final ArrayList<Long> remainders_ = new ArrayList<Long>();

	private static ServerParameters server_parameters_;

	public static void setServerParameters(ServerParameters server_parameters) {
		server_parameters_  = server_parameters;
	}
	
	/**
	 * Writes x as exactly length base-74 digits, most significant first, or returns null if x
	 * needs more. For x = 100 and length 3, the remainders are 26 and 1, then the leftover 0;
	 * reversed they give digits 0, 1, 26, which is "01q".
	 */
	public static synchronized String encodeLongToString(long x, int length) {
		remainders_.clear();

		long divided = x;
		for (int i=0; i<(length-1); ++i) {
			remainders_.add(divided % HeliosSayCodeLookup.SIZE);
			divided /= HeliosSayCodeLookup.SIZE;
		}
		// After length-1 divisions, the leftover must itself fit in one digit.
		if (divided >= HeliosSayCodeLookup.SIZE) {
			System.err.println("Error in encoding LongToString:  >= SayCodeLookup.SIZE");
			return null;
		}
		remainders_.add(divided);

		builder_.setLength(0);
		Collections.reverse(remainders_);
		for (Long val:remainders_) {
			builder_.append(HeliosSayCodeLookup.lookup(Math.abs(BigInteger.valueOf(val).intValue())));
		}

		return builder_.toString();
	}

	public static synchronized long decodeString(String string) {
		long value = 0;

		// Digit i has weight 74^j, where j counts down from length-1, so "01q" gives 0*5476 + 1*74
		// + 26 = 100. Characters not in the table count as 0.
		for (int i = 0, j=string.length()-1; i <= string.length()-1; i++, j--) {
			final int digit_value = HeliosSayCodeLookup.lookup(string.charAt(i));
			value += digit_value * Math.pow(HeliosSayCodeLookup.SIZE, j);
		}

		return value;
	}

	public static char encodePercentage(double percentage) {
		// A small tolerance lets values just outside [0, 1] from rounding through; out-of-range
		// values return '0', which decodes to 0.
		if (percentage < -0.000001 || 1.000001 < percentage) {
			System.err.println("ERR: encodePercentage value out of bounds");
			return '0';
		}
		
		// Maps [0, 1] onto 0..73, where multiplying and dividing by 10000 leaves
		// floor(percentage*73). For example, 0.5 gives 36.5, stored as 36, which is char 'A' and
		// decodes to 36/73 ≈ 0.493.
		int tmp = (int) (percentage * (HeliosSayCodeLookup.SIZE - 1) * 10000);
		tmp /= 10000;
		
		return HeliosSayCodeLookup.lookup(tmp);
	}
	
	public static double decodePercentage(char character) {
		int number = HeliosSayCodeLookup.lookup(character);
		return (double) number / (HeliosSayCodeLookup.SIZE-1);
	}
	
	/**
	 * Compressed using 18 bit
	 */
	public static int encodePositionTo18Bit(SafeVector2D position) {
		int return_value = 0; 
		
		// x maps from [-52.5, 52.5] onto 0..511 in 9 bits and is shifted above y's 9 bits. The
		// centre (0, 0) gives 255.5 on each axis, truncated to 255, so the result is 255<<9 | 255
		// = 130815.
		double x = Calculation.minMax(-52.5,position.getX(),52.5);
		x = x+52.5;
		x = x* (511.0/105.0);
		int xInt = (int) x;
		return_value|= xInt;
		return_value<<=9;
		
		double y = Calculation.minMax(-34.0,position.getY(),34.0);
		y = y+34;
		y =y * (511.0/68.0);
		int yInt = (int) y;
		return_value|= yInt;
		return return_value;		
		
	}

	/**
	 * Compressed 18 Bit message will be converted back to a position vector
	 */
	public static void decodePositionFrom18Bit(int coded_position, Vector2D position) {
		// Decoding 130815 gives about (-0.103, -0.067): truncation moves points toward the
		// negative corner by up to one step, which is 105/511 ≈ 0.21 m in x.
		int xInt = (coded_position>>9) & MASK_9;
		// The encoder scales by 105/511 and this decodes with the same 105/511.
		double x =  xInt* (105.0/511.0)-52.5;
		int yInt = (coded_position) & MASK_9;
		double y = yInt * (68.0/511.0) -34.0;
		position.setCoordinates(x, y);
	}
	
	/**
	 * Compressed using 24 bit
	 */
	public static int encodePositionTo24Bit(SafeVector2D position) {
		int return_value = 0; 
		
		double x = Calculation.minMax(-52.5,position.getX(),52.5);
		x = x+52.5;
		// 12 bits per axis; one step is 105/4095 ≈ 0.026 m in x and 68/4095 ≈ 0.017 m in y.
		x = x* (4095.0/105.0);
		int xInt = (int) x;
		return_value|= xInt;
		return_value<<=12;
		
		double y = Calculation.minMax(-34.0,position.getY(),34.0);
		y = y+34;
		y =y * (4095.0/68.0);
		int yInt = (int) y;
		return_value|= yInt;
		return return_value;		
		
	}

	
	public static void decodePositionFrom24Bit(int coded_position, Vector2D position) {
		int xInt = (coded_position>>12) & MASK_12 ;
		double x =  xInt* (105.0/4095.0) -52.5;
		int yInt = (coded_position) & MASK_12;
		double y = yInt * (68.0 /4095.0)-34.0;
		position.setCoordinates(x, y);
	}
	/**
	 * Compressed using 19 bit
	 */
	public static int encodePositionTo19Bit(SafeVector2D position) {
		int return_value = 0; 
		
		double x = Calculation.minMax(-52.5,position.getX(),52.5);
		x = x+52.5;
		// x gets 10 bits (0..1023) and y gets 9, so x sits 9 bits up for 19 bits in all;
		// decodePositionFrom19Bit masks with MASK_10 and MASK_9 to match.
		x = x* (1023.0/105.0);
		int xInt = (int) x;
		return_value|= xInt;
		return_value<<=9;
	
		
		double y = Calculation.minMax(-34.0,position.getY(),34.0);
		y = y+34;
		y =y * (511.0/68.0);
		int yInt = (int)y;
		return_value|= yInt;
		return return_value;		
		
	}
	
	
	/**
	 * Compressed using 12 bit
	 */
	public static int encodePositionTo12Bit(SafeVector2D position) {
		int return_value = 0; 
		
		double x = Calculation.minMax(-52.5,position.getX(),52.5);
		x = x+52.5;
		// 6 bits per axis (0..63); one step is about 1.67 m in x and 1.08 m in y.
		x = x* (63/105.0);
		int xInt = (int) x;
		return_value|= xInt;
		return_value<<=6;
	
		
		double y = Calculation.minMax(-34.0,position.getY(),34.0);
		y = y+34;
		y =y * (63/68.0);
		int yInt = (int) y;
		return_value|= yInt;
		return return_value;		
		
	}
	
	public static void decodePositionFrom19Bit(int coded_position, Vector2D position) {
		int xInt = (coded_position>>9) & MASK_10;
		double x =  xInt* (105.0/1023.0) -52.5;
		int yInt = (coded_position) & MASK_9;
		double y = yInt * (68.0 / 511.0) -34.0;
		position.setCoordinates(x, y);
	}

	public static void decodePositionFrom12Bit(int coded_position, Vector2D position) {
		int xInt = (coded_position>>6) & MASK_6;
		// The decoder offsets x by -52.5 and scales with 105, as the encoder does.
		double x =  xInt* (105.0 / 63.0) -52.5;
		int yInt = (coded_position) & MASK_6;
		double y = yInt * (68.0 / 63.0) -34.0;
		position.setCoordinates(x, y);
	}

	public static int encodePositionAndVelocityTo31Bit(MovingObject object) {
		return encodePositionAndVelocityTo31Bit(object.getPosition(), object.getVelocity());
	}

	public static int encodePositionAndVelocityTo31Bit(SafeVector2D position, SafeVector2D velocity) {
		final double max_speed = server_parameters_.getBallSpeedMax();
		
		// Layout is 19 position bits, then 6 bits of vx, then 6 bits of vy, 31 bits in all, so the
		// value stays non-negative in an int.
		int return_value = encodePositionTo19Bit(position);
		return_value <<= 6;
		
		double vx = Calculation.minMax(-max_speed, velocity.getX(), max_speed);
		vx += max_speed;
		// Velocity is clamped to ±max_speed and mapped onto 0..63; a zero velocity gives 31.5,
		// stored as 31.
		vx *= 63/(max_speed*2);
		return_value |= (int) vx;
		return_value <<= 6;
		
		double vy = Calculation.minMax(-max_speed, velocity.getY(), max_speed);
		vy += max_speed;
		vy *= 63/(max_speed*2);
		return_value |= (int) vy;
		
		return return_value;
	}

	public static void decodePositionAndVelocityFrom31Bit(int coded_position, Vector2D position, Vector2D velocity) {
		final double max_speed = server_parameters_.getBallSpeedMax();
		
		// Shifting off the 12 velocity bits leaves the 19-bit position word.
		decodePositionFrom19Bit(coded_position >> 12, position);
		
		final double vx = ((coded_position >> 6) & MASK_6) * (max_speed*2/63.0) - max_speed;
		final double vy = ((coded_position) & MASK_6) * (max_speed*2/63.0) - max_speed;
		velocity.setCoordinates(vx, vy);
	}

	public static String encodePositionAndVelocityToString5(SafeVector2D position, SafeVector2D velocity) {
		final long value = encodePositionAndVelocityTo31Bit(position, velocity);
		
		// 74^5 = 2219006624 exceeds 2^31, so five digits hold any 31-bit value.
		return encodeLongToString(value, 5);
	}

	public static void decodePositionAndVelocityFromString5(String string, Vector2D position, Vector2D velocity) {
		final long value = decodeString(string);
		// The long is narrowed to its low 32 bits and made non-negative before the bit decoder
		// reads it.
		decodePositionAndVelocityFrom31Bit(Math.abs(BigInteger.valueOf(value).intValue()), position, velocity);
	}
	
	/**
	 * Encodes a position to a string.
	 * Mapping to String with length 3. 
	 */
	public static String encodePositionToString3(SafeVector2D position) {
		long value = encodePositionTo18Bit(position);
		
		// 74^3 = 405224 exceeds the 18-bit maximum of 262143, so three digits suffice.
		return encodeLongToString(value, 3);
	}
	
	public static String encodePositionToString4(SafeVector2D position) {
		long value = encodePositionTo24Bit(position);
		
		// 74^4 = 29986576 exceeds the 24-bit maximum of 16777215, so four digits suffice.
		return encodeLongToString(value, 4);
	}

	/**
	 * Decodes a string to a position.
	 * Mapping from String with length 3. 
	 */
	public static void decodePositionFromString3(String string, Vector2D position) {
		final long value = decodeString(string);
		decodePositionFrom18Bit(Math.abs(BigInteger.valueOf(value).intValue()), position);

	}
	public static void decodePositionFromString4(String string, Vector2D position) {
		final long value = decodeString(string);
		decodePositionFrom24Bit(Math.abs(BigInteger.valueOf(value).intValue()), position);

	}


	
}
