package nl.talririx.fmcore.data;

public final class BitEncoder {
   // Pairs of (last bit position, mask bit); bits past the last pair are flipped
   private static final int[] ENCODING_TABLE = new int[]{0, 0};

   /**
    * Writes every bit of the string's bytes as '0' or '1', most significant bit first,
    * XOR-ed with the mask bit that the table gives for that bit position.
    */
   public static String toBitString(String msg) {
      // Uses the platform default charset, so the bits for non-ASCII text depend on the device.
      byte[] bytes = msg.getBytes();
      // Eight output characters per byte; for example, a 3-byte string gives 24 characters.
      StringBuilder newMessage = new StringBuilder(bytes.length * 8);
      int tableIndex = 0;
      int position = 0;

      // Bytes are signed, but with shift at most 7, value >> shift & 1 still reads only the byte's
      // own bits.
      for(int byteIndex = 0; byteIndex < bytes.length; ++byteIndex) {
         byte value = bytes[byteIndex];
         for(int shift = 7; shift >= 0; --shift) {
            int output;
            int mask;
            // tableIndex only moves forward, so each table pair is passed at most once across the
            // whole message.
            while(true) {
               int length = ENCODING_TABLE.length;
               output = 1;
               if(tableIndex >= length) {
                  mask = 1;
                  break;
               }
               if(position <= ENCODING_TABLE[tableIndex]) {
                  mask = ENCODING_TABLE[tableIndex + 1];
                  break;
               }
               tableIndex += 2;
            }

            if((mask == 0 ? 1 : 0) != ((value >> shift & 1) > 0 ? 1 : 0)) {
               output = 0;
            }

            newMessage.append(output != 0 ? '1' : '0');
            ++position;
         }
      }

      return newMessage.toString();
   }
}
