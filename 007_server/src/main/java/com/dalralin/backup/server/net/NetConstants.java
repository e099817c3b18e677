/*
 * Shared numeric constants and static argument checks for the net package. The static initializer
 * fills a message table once, at class load, and the require methods take their
 * InvalidArgumentException messages from it; the JVM runs that initializer before any of these
 * static methods can execute. Each require method has a boolean companion that returns false
 * instead of throwing, either by catching that exception or by repeating the test directly.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.crypto.BlockCipher;

public abstract class NetConstants {
   /**
    * FLAG_MASK and LEVEL_MASK are declared with the same int value, so a test against one gives
    * the same result as a test against the other.
    */
   public static final int FLAG_MASK = 65568;
   public static final int LEVEL_MASK = 65568;
   /**
    * Each CODE_ constant is named after its own value. All of them exceed Integer.MAX_VALUE, so
    * they need the long type and the L suffix, and narrowing one to int would change it. The list
    * is not in numeric order, so neighbouring declarations are not always adjacent values.
    */
   public static final long CODE_3790071280 = 3790071280L;
   public static final long CODE_3790071281 = 3790071281L;
   public static final long CODE_3790071283 = 3790071283L;
   public static final long CODE_3790071284 = 3790071284L;
   public static final long CODE_3790071285 = 3790071285L;
   public static final long CODE_3790071286 = 3790071286L;
   public static final long CODE_3790071287 = 3790071287L;
   public static final long CODE_3790071288 = 3790071288L;
   public static final long CODE_3790071289 = 3790071289L;
   public static final long CODE_3790071290 = 3790071290L;
   public static final long CODE_3790071294 = 3790071294L;
   public static final long CODE_3790071295 = 3790071295L;
   public static final long CODE_3790071296 = 3790071296L;
   public static final long CODE_3790071297 = 3790071297L;
   public static final long CODE_3790071298 = 3790071298L;
   public static final long CODE_3790071299 = 3790071299L;
   public static final long CODE_3790071300 = 3790071300L;
   public static final long CODE_3790071301 = 3790071301L;
   public static final long CODE_3790071302 = 3790071302L;
   public static final long CODE_3790071303 = 3790071303L;
   public static final long CODE_3790071304 = 3790071304L;
   public static final long CODE_3790071305 = 3790071305L;
   public static final long CODE_3790071306 = 3790071306L;
   public static final long CODE_3790071307 = 3790071307L;
   public static final long CODE_3790071308 = 3790071308L;
   public static final long CODE_3790071309 = 3790071309L;
   public static final long CODE_3790071310 = 3790071310L;
   public static final long CODE_3790071311 = 3790071311L;
   public static final long CODE_3790071312 = 3790071312L;
   public static final long CODE_3790071313 = 3790071313L;
   public static final long CODE_3790071358 = 3790071358L;
   public static final long CODE_3790071359 = 3790071359L;
   public static final long CODE_3790071534 = 3790071534L;
   public static final long CODE_3790071535 = 3790071535L;
   public static final long CODE_3790071536 = 3790071536L;
   public static final long CODE_3790071537 = 3790071537L;
   public static final long CODE_3790071538 = 3790071538L;
   public static final long CODE_3790071539 = 3790071539L;
   public static final long CODE_3790071540 = 3790071540L;
   public static final long CODE_3790072046 = 3790072046L;
   public static final long CODE_3790072047 = 3790072047L;
   public static final long CODE_3790072048 = 3790072048L;
   public static final long CODE_3790072049 = 3790072049L;
   public static final long CODE_3790072050 = 3790072050L;
   public static final long CODE_3790072051 = 3790072051L;
   public static final long CODE_3790072052 = 3790072052L;
   public static final long CODE_3790072053 = 3790072053L;
   public static final long CODE_3790072126 = 3790072126L;
   public static final long CODE_3790072127 = 3790072127L;
   public static final long CODE_3790072128 = 3790072128L;
   public static final long CODE_3790072129 = 3790072129L;
   public static final long CODE_3790072130 = 3790072130L;
   public static final long CODE_3790072131 = 3790072131L;
   public static final long CODE_3790072132 = 3790072132L;
   public static final long CODE_3790071678 = 3790071678L;
   public static final long CODE_3790071679 = 3790071679L;
   public static final long CODE_3790071695 = 3790071695L;
   public static final long CODE_3790071681 = 3790071681L;
   public static final long CODE_3790072558 = 3790072558L;
   public static final long CODE_3790072559 = 3790072559L;
   public static final long CODE_3790072560 = 3790072560L;
   public static final long CODE_3790072561 = 3790072561L;
   public static final long CODE_3790072814 = 3790072814L;
   public static final long CODE_3790073070 = 3790073070L;
   public static final long CODE_3790073071 = 3790073071L;
   public static final long CODE_3790073072 = 3790073072L;
   public static final long CODE_3790073073 = 3790073073L;
   public static final long CODE_3790073058 = 3790073058L;
   public static final long CODE_3790073059 = 3790073059L;
   public static final long CODE_3790073060 = 3790073060L;
   public static final long CODE_3790073086 = 3790073086L;
   public static final long CODE_3790073087 = 3790073087L;
   public static final long CODE_3790072832 = 3790072832L;
   public static final long CODE_3790072833 = 3790072833L;
   public static final long CODE_3790072834 = 3790072834L;
   public static final long CODE_3790072835 = 3790072835L;
   public static final long CODE_3790072836 = 3790072836L;
   public static final long CODE_3790073326 = 3790073326L;
   public static final long CODE_3790073327 = 3790073327L;
   public static final long CODE_3790073328 = 3790073328L;
   public static final long CODE_3790073329 = 3790073329L;
   public static final long CODE_3790073330 = 3790073330L;
   public static final long CODE_3790073331 = 3790073331L;
   public static final long CODE_3790073332 = 3790073332L;
   public static final long CODE_3790073333 = 3790073333L;
   public static final long CODE_3790073334 = 3790073334L;
   public static final long CODE_3790073335 = 3790073335L;
   public static final long CODE_3790073336 = 3790073336L;
   public static final long CODE_3790073337 = 3790073337L;
   public static final long CODE_3790073582 = 3790073582L;
   public static final long CODE_3790073583 = 3790073583L;
   public static final long CODE_3790073584 = 3790073584L;
   public static final long CODE_3790073585 = 3790073585L;
   public static final long CODE_3790073838 = 3790073838L;
   public static final long CODE_3790073839 = 3790073839L;
   public static final long CODE_3790073840 = 3790073840L;
   public static final long CODE_3790073841 = 3790073841L;
   public static final long CODE_3790074094 = 3790074094L;
   public static final long CODE_3790074350 = 3790074350L;
   public static final long CODE_3790074351 = 3790074351L;
   public static final long CODE_3790074352 = 3790074352L;
   public static final long CODE_3790074353 = 3790074353L;
   public static final long CODE_3790074453 = 3790074453L;
   public static final long CODE_3790074454 = 3790074454L;
   /**
    * These two values are exactly the ones that requireBoolFlag, isBoolFlag, requireFlagMatch and
    * isValidFlag accept.
    */
   public static final int STATE_OFF = 0;
   public static final int STATE_ON = 1;
   /**
    * The checks below read indexes 0 to 4, so this table must keep at least five entries.
    */
   private static final String[] flagStrings;

   // Decodes the XOR-obfuscated message strings.
   static {
      String[] encoded = new String[]{"", "", "", "", ""};
      // The loop indexes this key with pos % 5, so the key length and that modulus must change
      // together.
      int[] key = new int[]{127, 118, 2, 52, 52};
      flagStrings = new String[encoded.length];
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; ++pos) {
            // For example, position 7 uses key[7 % 5], which is key[2] and holds 2 here. The key
            // repeats every five characters.
            chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
         }
         flagStrings[index] = new String(chars).intern();
      }
   }

   /**
    * Only 0 and 1 pass. Any other int, negative or large, throws with flagStrings[0].
    */
   public static void requireBoolFlag(int value) throws InvalidArgumentException {
      if(value != 0 && value != 1) {
         throw new InvalidArgumentException(flagStrings[0]);
      }
   }

   /**
    * Gives the same answer as isValidFlag, but it gets there by catching the exception, so each
    * rejected value costs one exception construction.
    */
   public static boolean isBoolFlag(int value) {
      try {
         requireBoolFlag(value);
         return true;
      } catch (InvalidArgumentException e) {
         return false;
      }
   }

   /**
    * The range is inclusive, so 1 and 9 pass while 0 and 10 throw. The message is the same
    * flagStrings[0] that requireBoolFlag uses, so the text alone does not tell the two failures
    * apart.
    */
   public static void requireLevel(int value) throws InvalidArgumentException {
      if(value < 1 || value > 9) {
         throw new InvalidArgumentException(flagStrings[0]);
      }
   }

   public static boolean isValidLevel(int value) {
      try {
         requireLevel(value);
         return true;
      } catch (InvalidArgumentException e) {
         return false;
      }
   }

   /**
    * A value of 0 passes without touching the cipher, so a null cipher is accepted in that case. A
    * value of 1 requires a non-null cipher whose getFlag() returns 1.
    */
   public static void requireFlagMatch(int value, BlockCipher cipher) throws InvalidArgumentException {
      // The range test runs first, so a value such as 2 is reported with flagStrings[4] even when
      // the cipher is null.
      if(value != 0 && value != 1) {
         throw new InvalidArgumentException(flagStrings[4]);
      } else {
         if(value != 0) {
            // This null test must come before the getFlag() call. Otherwise a null cipher with
            // value 1 would end in a NullPointerException rather than an InvalidArgumentException.
            if(cipher == null) {
               throw new InvalidArgumentException(flagStrings[1]);
            }

            // Only value 1 can reach this line, so the message always embeds 1 between
            // flagStrings[2] and flagStrings[3].
            if(cipher.getFlag() != value) {
               throw new InvalidArgumentException(flagStrings[2] + value + flagStrings[3]);
            }
         }

      }
   }

   /**
    * Tests directly, without an exception: it returns true for 0 and 1 and false for every other
    * int.
    */
   public static boolean isValidFlag(int flag) {
      return !(flag != 0 && flag != 1);
   }
}
