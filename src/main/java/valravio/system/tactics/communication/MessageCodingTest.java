/*
 * Checks that MessageCoding.decode reverses encode for random arrays and for an empty array, and
 * that encode rejects a value above its limit of 63.
 */
package valravio.system.tactics.communication;

import java.util.Random;

import junit.framework.TestCase;

public class MessageCodingTest extends TestCase {

  private static final int RANDOM_TEST_COUNT = 81920;
  private static final int MAX_SIZE = 155; //realistic :)
  protected Random random_;
  
  protected void setUp() throws Exception {
    super.setUp();
    // The seed comes from the clock, so each run draws different data and a failure may not repeat
    // on the next run.
    this.random_ = new Random(System.currentTimeMillis());
  }

  protected void tearDown() throws Exception {
    super.tearDown();
  }

  public void testRandomEncode() {
    for (int i = 0; i < RANDOM_TEST_COUNT; i++) {
      // nextInt(155) gives lengths 0 to 154, and nextInt(MAX_SIZE + 1) gives values 0 to 63, the
      // full range encode accepts, so every array must round trip without an exception.
      int [] data = new int[this.random_.nextInt(MAX_SIZE)];
      for (int index = 0; index < data.length; index++) {
        data[index] = this.random_.nextInt(MessageCoding.MAX_SIZE + 1);
      }
      try {
        String encoded_string = MessageCoding.encode(data);
        int [] decoded_data = MessageCoding.decode(encoded_string);
        assertEquals(data.length, decoded_data.length);
        for (int j=0; j < data.length; j++) {
          assertEquals(data[j], decoded_data[j]);
        }
      } catch (DataOutOfRangeException e) {
        // should never happen
        fail();
        e.printStackTrace();
      }
    }
  }
  
  public void testBorders1() {
    // An empty array must encode to an empty string and decode back to an empty array.
    int [] data = new int[0];
    try {
      String encoded_string = MessageCoding.encode(data);
      int [] decoded_data = MessageCoding.decode(encoded_string);
      assertEquals(data.length, decoded_data.length);
      for (int j=0; j < data.length; j++) {
        assertEquals(data[j], decoded_data[j]);
      }
    } catch (DataOutOfRangeException e) {
      // should never happen
      fail();
      e.printStackTrace();
    }
  }

  public void testBorders2() {
    int [] data = new int[1];
    // 75 is above MessageCoding.MAX_SIZE of 63, so encode must throw before the fail call is
    // reached.
    data[0] = 75;
    try {
      MessageCoding.encode(data);
      // should not reach this
      fail();
    } catch (DataOutOfRangeException e) {
      // expected
    }
  }
  
}
