package valravio.system.tactics.communication;

import java.math.BigDecimal;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * A message. Offers a basic coding and decoding of bytes. Characters read from
 * a message are capped to the length of the {@link #message_bytes_} array.
 */
public abstract class Message extends Command implements InterPlayerMessageIDs {

  private static final long serialVersionUID = -7764529447586194503L;

  /** ID if the message is no valid message */
  public final static int PLAIN_SAY_ID = -1; 
  
  /** Mask for the lower six bits of a byte. */ 
  public final static int BYTE_MASK = 63; // 111111
  
  public final static int BITS_PER_BYTES = 6;

  /** The say command. */
  private final static String SAY = "say";

  protected static final int MOD_CONSTANT = 4;
  
  /** The message string. */
  protected String message_;
  
  /** the message bytes. */
  protected int[] message_bytes_;

  /** message id. */
  protected int id_;

  /** the cycle the message was sent. */
  protected int cycle_;
  
  /**
   * Instantiates a new message.
   *
   * @param id the id
   * @param length the length
   */
  public Message(int id, int length) {
    super(11);
    message_bytes_ = new int[length];
    id_ = id;
  }

  /**
   * To message.
   *
   * @param message_bytes the message_bytes
   * @return the string
   */
  protected abstract String toMessage(int[] message_bytes);

  /**
   * Update.
   */
  public abstract void updateHook();

  /**
   * Gets the message.
   *
   * @return the message
   */
  public abstract String getMessage();

  /**
   * Pretty print.
   *
   * @return the string
   */
  public abstract String prettyPrint();

  /**
   * Gets the message type.
   *
   * @return the message type
   */
  public int getMessageType() {
    return this.id_;
  }

  public int getCycle() {
    return this.cycle_;
  }
  
  /**
   * Read bytes of the message.
   */
  protected void readMessageBytes() {
    if (message_.startsWith("\"")) {
      // Only the text between the first pair of quotes is kept; a message that is just one quote
      // leaves no m[1] and throws.
      String m[] = message_.split("\"");
      message_ = m[1];
    }
    char[] chars = message_.toCharArray();
    // Copying stops at the shorter of the text and the byte array, so extra characters are dropped
    // and missing ones leave earlier values in place.
    for (int i = 0; i < chars.length && i < message_bytes_.length; i++) {
      message_bytes_[i] = SayCodeLookup.lookup(chars[i]);
    }
  }

  /**
   * set all elements of {@link #message_bytes_} to zero.
   */
  protected void clearMessageBytes() {
    for (int i = 0; i < this.message_bytes_.length; i++) {
      this.message_bytes_[i] = 0;
    }
  }

  /**
   * Returns the message.
   *
   * @param message_bytes the message_bytes
   * @param message the message
   * @return the string
   */
  protected static String toMessage(int[] message_bytes, String message) {
    // Only the lower six bits of the first byte are turned back into a character; the rest of the
    // text is appended unchanged.
    return SayCodeLookup.lookup(message_bytes[0] & BYTE_MASK) + message;
  }
  
  public String toString() {
    return this.createCommand(SAY, this.getMessage());
  }
  
  public void appendCommand(StringBuilder builder) {
    this.createCommand(builder, SAY, this.getMessage());
  }
  
  /**
   * Decodes the message id from the first character of a message.
   *
   * @param message
   * @return decoded
   */
  public static int decodeID(String message) {
    int id = PLAIN_SAY_ID; // no message
    // A leading quote is skipped so the ID comes from the first character of the content.
    if (message.startsWith("\"")) {
      id = SayCodeLookup.lookup(message.charAt(1));
    } else {
      id = SayCodeLookup.lookup(message.charAt(0));
    }
    // The two lowest bits are shifted out, so the ID lives in the upper bits of the first code;
    // for example a code of 9 gives ID 2.
    return (id >>= 2) & BYTE_MASK;
  }

  /**
   * Decode id.
   *
   * @param id the id
   * @return the int
   */
  public static int decodeID(char id) {
    // Same ID rule as the string form: drop the two low bits, then keep six.
    return (SayCodeLookup.lookup(id) >> 2) & BYTE_MASK;
  }
  
  /**
   * Creates a valid double like "4.5".
   *
   * @param pre_comma the pre_comma
   * @param after_comma the after_comma
   * @return the double
   */
  protected double createDouble(int pre_comma, int after_comma) {
    String precomma = Integer.toString(pre_comma);
    String aftercomma = Integer.toString(after_comma);
    String dval = precomma + "." + aftercomma;
    // The digits are joined as text, so pre_comma 4 and after_comma 5 give 4.5, but after_comma 5
    // and 50 both give 4.5 and 05 cannot be expressed.
    return Double.parseDouble(dval);
  }
  
  /**
   * The sign is dropped, so -3.25 and 3.25 both yield 3 for the integer part and 25 for the
   * fraction.
   */
  public static int getExactValue(double value, boolean pre_comma) {
    if (value < 0) {
      value *= -1;
    }
    if (Double.isInfinite(value) || Double.isNaN(value)) return 0;
    String val = BigDecimal.valueOf(value).toPlainString();
    if (val.indexOf('.') < 0) {
      val += ".0";
    }
    if (pre_comma) {
      String rep = val.split("\\.")[0];
      return Integer.parseInt(rep);
    } else {
      // At most two fraction digits are kept, truncated rather than rounded: 3.456 gives 45, 3.5
      // gives 5. createDouble reads a single digit as tenths and six bits hold at most 63, so a
      // pair with a leading zero or above 63 keeps only its first digit: 3.05 gives 0, 3.75
      // gives 7.
      String rep = val.split("\\.")[1];
      if (rep.length() >= 2 && rep.charAt(0) != '0'
          && Integer.parseInt(rep.substring(0, 2)) <= BYTE_MASK) {
        rep = rep.substring(0, 2);       
      } else {
        rep = rep.substring(0, 1);
      }
      return Integer.parseInt(rep);
    }
  }
    
  public static int getLowDetailValue(double value, boolean pre_comma) {
    if (Double.isInfinite(value) || Double.isNaN(value)) return 0;
    if (value < 0) {
      value *= -1;
    }
    String val = BigDecimal.valueOf(value).toPlainString();
    if (val.indexOf('.') < 0) {
      val += ".0";
    }
    int ret_val;
    if (pre_comma) {
      String rep = val.split("\\.")[0];
      ret_val = Integer.parseInt(rep);
    } else {
      String rep = val.split("\\.")[1];
      rep = rep.substring(0, 1);
      ret_val = Integer.parseInt(rep);
    }
    // A single integer digit is the limit; any integer part above 9 is reported as 0.
    if (ret_val > 9) return 0;
    return ret_val;
    
  }
    
  public String getTypeString() {
    return SAY;
  }

  public boolean isExecutable(Player player, Ball ball,
         PlayMode play_mode, ServerParameters parameters) {
    return true;
  }  

}
