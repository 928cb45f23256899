/*
 * Turns an array of values from 0 to 63 into a string with one SayCodeLookup character per value,
 * and turns such a string back into values; decode does no range check.
 */
package valravio.system.tactics.communication;

public class MessageCoding {
  public static int MAX_SIZE = 63;
  
  public static String encode(int [] data) 
  throws DataOutOfRangeException {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < data.length; i++) {
      // The whole call fails on the first value outside 0 to 63, so no partial string is returned.
      if (data[i] > MAX_SIZE || data[i] < 0) {
        throw new DataOutOfRangeException("input out of range: " + data[i]); 
      }
      builder.append(SayCodeLookup.lookup(data[i]));
    }
    return builder.toString();
  }
  
  public static int [] decode(String encoded_string) {
    int [] decoded_string = new int[encoded_string.length()];
    char [] chars = encoded_string.toCharArray();
    for (int i = 0; i < decoded_string.length; i++) {
      decoded_string[i] = SayCodeLookup.lookup(chars[i]);
    }
    return decoded_string;
    
  }
}
