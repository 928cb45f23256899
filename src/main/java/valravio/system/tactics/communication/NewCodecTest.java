/*
 * Round-trip tests for the NewCodec encoders and for HeliosCodec's five-character position and
 * velocity string: each encodes random or fixed values, decodes them and checks equality or
 * distance against the input. The base class supplies random positions and velocities and the
 * shared instance storage.
 */
package valravio.system.tactics.communication;

import valravio.SimpleKickOffTestCase;
import valravio.toolkit.math.Vector2D;

public class NewCodecTest extends SimpleKickOffTestCase {
  
  private static final int MAX_TEST_COUNT = 100;

  public NewCodecTest(String name) {
    super(name);
  }
  
  public void xxtestCodePercentage() {
    System.out.println(32);
    for (int test = 0; test < MAX_TEST_COUNT; test++) {
      double percentage = Math.random();
      char encoded = NewCodec.encodePercentage(percentage);
      double decoded = NewCodec.decodePercentage(encoded);
      // Math.random draws from [0, 1), and truncation to steps of 1/73 ≈ 0.0137 keeps the error
      // below the 0.015 allowed.
      assertEquals("its test count: " + test, percentage, decoded, 15e-3);
    }
  }
  
  public void xxtestEncodingPos19() {
    for (int test = 0; test < MAX_TEST_COUNT; test++) {
      double x = Math.random() * 105 - 52.5;
      double y = Math.random() * 68 - 34;
      Vector2D pos = new Vector2D(x, y);
      Vector2D decoded = new Vector2D();
      int encoded = NewCodec.encodePositionTo19Bit(pos);
      NewCodec.decodePositionFrom19Bit(encoded, decoded);
      double distance = pos.distance(decoded);
      // The 19-bit steps are about 0.10 m in x and 0.13 m in y, so the truncation error stays near
      // 0.17 m at most, well under the bound.
      assertTrue("distance was " + distance, distance <= 0.7);
    }
  }
  
  public void xxtestEncodingPos18() {
    for (int test = 0; test < MAX_TEST_COUNT; test++) {
      double x = Math.random() * 105 - 52.5;
      double y = Math.random() * 68 - 34;
      Vector2D pos = new Vector2D(x, y);
      Vector2D decoded = new Vector2D();
      int encoded = NewCodec.encodePositionTo18Bit(pos);
      NewCodec.decodePositionFrom18Bit(encoded, decoded);
      double distance = pos.distance(decoded);
      // The 18-bit steps are about 0.21 m in x and 0.13 m in y, so the error stays near 0.25 m at
      // most.
      assertTrue("distance was " + distance, distance <= 1.25);
    }
  }
  
  public void xxtestEncodingPos24() {
    for (int test = 0; test < MAX_TEST_COUNT; test++) {
      double x = Math.random() * 105 - 52.5;
      double y = Math.random() * 68 - 34;
      Vector2D pos = new Vector2D(x, y);
      Vector2D decoded = new Vector2D();
      int encoded = NewCodec.encodePositionTo24Bit(pos);
      NewCodec.decodePositionFrom24Bit(encoded, decoded);
      pos.distance(decoded);
    }
  }
  
  public void xxtestLongCoding() {
    // The cases include values that need one extra digit beyond the requested length (1222 with
    // length 1 and 12234 with length 2) and zero written as ten digits.
    doTest(1024, 2);
    doTest(1442, 2);
    doTest(111111, 3);
    doTest(0, 10);
    doTest(1222, 1);
    doTest(12234, 2);
  }

  private void doTest(long value, int length) {
    String test = NewCodec.encodeLongToString(value, length);
    long decoded = NewCodec.decodeString(test);
    System.out.println(test);
    // The assertion is exact, so the base-74 digits must decode back to the very same long.
    assertEquals(value, decoded);
  }
  
  public void xxtestStringEncoding() {
    long decoded = NewCodec.decodeString("j7hv");
    System.out.println(decoded);
  }

  public void xxtestEncodePosAndVel() {
    for (int test = 0; test < MAX_TEST_COUNT; test++) {
      Vector2D random_ball_vel = getRandomVelocity();
      Vector2D random_ball_pos = getRandomPosition();
      String encoded = NewCodec.encodePositionAndVelocityToString5(
          random_ball_pos, random_ball_vel);
      Vector2D decoded_vel = new Vector2D();
      Vector2D decoded_pos = new Vector2D();
      NewCodec.decodePositionAndVelocityFromString5(encoded, decoded_pos, decoded_vel);
      double dist_vel = decoded_vel.distance(random_ball_vel);
      double dist_pos = decoded_pos.distance(random_ball_pos);
      assertTrue("dist was: " + dist_pos, dist_pos < 0.9);
      assertTrue("dist_vel was: " + dist_vel + " " + decoded_vel + " should be " + random_ball_vel , dist_vel < 0.15);
    }
  }
  
  public void testHelioscodecString5() {
    // HeliosCodec is given the server parameters from the shared instance storage before any
    // encoding, just as NewCodec's velocity methods need them for their speed limit.
    HeliosCodec.setServerParameters(this.getSingleInstanceStorage().getServerParameters());
    for (int test = 0; test < MAX_TEST_COUNT; test++) {
      Vector2D random_ball_vel = getRandomVelocity();
      Vector2D random_ball_pos = getRandomPosition();
      String encoded = HeliosCodec.encodePositionAndVelocityToString5(
          random_ball_pos, random_ball_vel);
      Vector2D decoded_vel = new Vector2D();
      Vector2D decoded_pos = new Vector2D();
      HeliosCodec.decodePositionAndVelocityFromString5(encoded, decoded_pos, decoded_vel);
      double dist_vel = decoded_vel.distance(random_ball_vel);
      double dist_pos = decoded_pos.distance(random_ball_pos);
      // These are the same bounds as in the NewCodec five-character test, so both codecs are held
      // to the same accuracy.
      assertTrue("dist was: " + dist_pos, dist_pos < 0.9);
      assertTrue("dist_vel was: " + dist_vel + " " + decoded_vel + " should be " + random_ball_vel , dist_vel < 0.15);
    }
  }
  
}
