/*
 * Builds string ids from the current millisecond time written in a 64-character alphabet. The
 * first call within a millisecond returns the bare timestamp; later calls in that millisecond
 * append "." and a counter, so for timestamp T the sequence is T, T.0, T.1.
 */
package ids;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class UniqueIdGenerator {
  private static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
  private static int base = alphabet.length;
  private static Map<Character, Integer> indexByChar = new HashMap<Character, Integer>(base);
  static {
    for (int i = 0; i < base; i++) {
      indexByChar.put(alphabet[i], i);
    }
  }
  
  private static String lastTimestamp; 
  private static int counter = 0; 

  /**
   * Base-64 digits, most significant first; 0 gives "0", 64 gives "10".
   */
  private static String encode(long num) {
    StringBuilder builder = new StringBuilder();
    do {
      builder.insert(0, alphabet[(int) (num % base)]);
      num /= base;
    } while (num > 0);
    return builder.toString();
  }

  public static synchronized String nextId() {
    String timestamp = encode(new Date().getTime());
    if (!timestamp.equals(lastTimestamp)) {
      counter = 0;
      lastTimestamp = timestamp;
      return timestamp;
    }

    // Post-increment makes the first suffix after the bare timestamp "0".
    return timestamp + "." + encode(counter ++);
  }
  
}
