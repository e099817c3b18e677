/*
 * Defines public numeric codes and static argument checks for flags and counts, taking the
 * messages those checks throw from the strings array. The static initializer fills strings when
 * the class is loaded, so it is ready before any check runs. Each validate method throws
 * InvalidArgumentException on bad input, and the matching isValid method turns that exception into
 * false. validateFlagFor also requires that an enabled flag match the mode reported by a
 * BlockCipher.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.crypto.BlockCipher;

/**
 * Every member is static, and the class is abstract so it cannot be instantiated.
 */
public abstract class CommandCodes 
{
	/**
	 * Messages indexed 0 to 4 and filled by the static initializer: index 4 is shared by
	 * validateFlag and validateCount, and indexes 0 to 3 are used by validateFlagFor.
	 */
	private static final String[] strings;
	/**
	 * FLAG_OFF and FLAG_ON are the only two values every flag check in this class accepts.
	 */
	public static final int FLAG_OFF = 0;
	/**
	 * FLAG_ON is also the cipher mode validateFlagFor requires when the flag is on.
	 */
	public static final int FLAG_ON = 1;
	/**
	 * CODE_65568 and CODE_65568_B hold the same value, so a comparison against either matches the
	 * same input.
	 */
	public static final int CODE_65568 = 65568;
	public static final int CODE_65568_B = 65568;
	/**
	 * The codes from here on are declared long because each value is above Integer.MAX_VALUE
	 * (2147483647) and would not fit in an int.
	 */
	public static final long CODE_3790071280L = 3790071280L;
	public static final long CODE_3790071281L = 3790071281L;
	public static final long CODE_3790071283L = 3790071283L;
	public static final long CODE_3790071284L = 3790071284L;
	public static final long CODE_3790071285L = 3790071285L;
	public static final long CODE_3790071286L = 3790071286L;
	public static final long CODE_3790071287L = 3790071287L;
	public static final long CODE_3790071288L = 3790071288L;
	public static final long CODE_3790071289L = 3790071289L;
	public static final long CODE_3790071290L = 3790071290L;
	public static final long CODE_3790071294L = 3790071294L;
	public static final long CODE_3790071295L = 3790071295L;
	public static final long CODE_3790071296L = 3790071296L;
	public static final long CODE_3790071297L = 3790071297L;
	public static final long CODE_3790071298L = 3790071298L;
	public static final long CODE_3790071299L = 3790071299L;
	public static final long CODE_3790071300L = 3790071300L;
	public static final long CODE_3790071301L = 3790071301L;
	public static final long CODE_3790071302L = 3790071302L;
	public static final long CODE_3790071303L = 3790071303L;
	public static final long CODE_3790071304L = 3790071304L;
	public static final long CODE_3790071305L = 3790071305L;
	public static final long CODE_3790071306L = 3790071306L;
	public static final long CODE_3790071307L = 3790071307L;
	public static final long CODE_3790071308L = 3790071308L;
	public static final long CODE_3790071309L = 3790071309L;
	public static final long CODE_3790071310L = 3790071310L;
	public static final long CODE_3790071311L = 3790071311L;
	public static final long CODE_3790071312L = 3790071312L;
	public static final long CODE_3790071313L = 3790071313L;
	public static final long CODE_3790071358L = 3790071358L;
	public static final long CODE_3790071359L = 3790071359L;
	public static final long CODE_3790071534L = 3790071534L;
	public static final long CODE_3790071535L = 3790071535L;
	public static final long CODE_3790071536L = 3790071536L;
	public static final long CODE_3790071537L = 3790071537L;
	public static final long CODE_3790071538L = 3790071538L;
	public static final long CODE_3790071539L = 3790071539L;
	public static final long CODE_3790071540L = 3790071540L;
	public static final long CODE_3790072046L = 3790072046L;
	public static final long CODE_3790072047L = 3790072047L;
	public static final long CODE_3790072048L = 3790072048L;
	public static final long CODE_3790072049L = 3790072049L;
	public static final long CODE_3790072050L = 3790072050L;
	public static final long CODE_3790072051L = 3790072051L;
	public static final long CODE_3790072052L = 3790072052L;
	public static final long CODE_3790072053L = 3790072053L;
	public static final long CODE_3790072126L = 3790072126L;
	public static final long CODE_3790072127L = 3790072127L;
	public static final long CODE_3790072128L = 3790072128L;
	public static final long CODE_3790072129L = 3790072129L;
	public static final long CODE_3790072130L = 3790072130L;
	public static final long CODE_3790072131L = 3790072131L;
	public static final long CODE_3790072132L = 3790072132L;
	public static final long CODE_3790071678L = 3790071678L;
	public static final long CODE_3790071679L = 3790071679L;
	public static final long CODE_3790071695L = 3790071695L;
	public static final long CODE_3790071681L = 3790071681L;
	public static final long CODE_3790072558L = 3790072558L;
	public static final long CODE_3790072559L = 3790072559L;
	public static final long CODE_3790072560L = 3790072560L;
	public static final long CODE_3790072561L = 3790072561L;
	public static final long CODE_3790072814L = 3790072814L;
	public static final long CODE_3790073070L = 3790073070L;
	public static final long CODE_3790073071L = 3790073071L;
	public static final long CODE_3790073072L = 3790073072L;
	public static final long CODE_3790073073L = 3790073073L;
	public static final long CODE_3790073058L = 3790073058L;
	public static final long CODE_3790073059L = 3790073059L;
	public static final long CODE_3790073060l = 3790073060L;
	public static final long CODE_3790073086L = 3790073086L;
	public static final long CODE_3790073087L = 3790073087L;
	public static final long CODE_3790072832L = 3790072832L;
	public static final long CODE_3790072833L = 3790072833L;
	public static final long CODE_3790072834L = 3790072834L;
	public static final long CODE_3790072835L = 3790072835L;
	public static final long CODE_3790072836L = 3790072836L;
	public static final long CODE_3790073326L = 3790073326L;
	public static final long CODE_3790073327L = 3790073327L;
	public static final long CODE_3790073328L = 3790073328L;
	public static final long CODE_3790073329L = 3790073329L;
	public static final long CODE_3790073330L = 3790073330L;
	public static final long CODE_3790073331L = 3790073331L;
	public static final long CODE_3790073332L = 3790073332L;
	public static final long CODE_3790073333L = 3790073333L;
	public static final long CODE_3790073334L = 3790073334L;
	public static final long CODE_3790073335L = 3790073335L;
	public static final long CODE_3790073336L = 3790073336L;
	public static final long CODE_3790073337L = 3790073337L;
	public static final long CODE_3790073582L = 3790073582L;
	public static final long CODE_3790073583L = 3790073583L;
	public static final long CODE_3790073584L = 3790073584L;
	public static final long CODE_3790073585L = 3790073585L;
	public static final long CODE_3790073838L = 3790073838L;
	public static final long CODE_3790073839L = 3790073839L;
	public static final long CODE_3790073840L = 3790073840L;
	public static final long CODE_3790073841L = 3790073841L;
	public static final long CODE_3790074094L = 3790074094L;
	public static final long CODE_3790074350L = 3790074350L;
	public static final long CODE_3790074351L = 3790074351L;
	public static final long CODE_3790074352L = 3790074352L;
	public static final long CODE_3790074353L = 3790074353L;
	public static final long CODE_3790074453L = 3790074453L;
	public static final long CODE_3790074454L = 3790074454L;

    
    /**
     * Accepts exactly FLAG_OFF or FLAG_ON; any other int, such as 2 or -1, throws with message 4.
     */
    public static void validateFlag(int flag_) throws InvalidArgumentException
	{
		if (flag_ != FLAG_OFF && flag_ != FLAG_ON) {
		    throw new InvalidArgumentException(CommandCodes.strings[4]);
		}
    }
    
    /**
     * Reports validity by catching the exception from validateFlag, so it accepts exactly the
     * values validateFlag accepts.
     */
    public static boolean isValidFlag(int flag_)
	{
		try {
		    CommandCodes.validateFlag(flag_);
		}
		catch (InvalidArgumentException e_) {
		    return false;
		}
		return true;
    }
    
    /**
     * Accepts 1 through 9 inclusive: for example 0 and 10 throw with message 4, while 1 and 9
     * pass.
     */
    public static void validateCount(int count_) throws InvalidArgumentException
	{
		if (count_ < 1 || count_ > 9) {
		    throw new InvalidArgumentException(CommandCodes.strings[4]);
		}
    }
    
    /**
     * Returns false where validateCount would throw, and true otherwise.
     */
    public static boolean isValidCount(int count_)
	{
		try {
		    CommandCodes.validateCount(count_);
		}
		catch (InvalidArgumentException e_) {
		    return false;
		}
		return true;
    }
    
    /**
     * Checks the flag range first with its own message (index 1), so an out-of-range flag is
     * rejected before the cipher is looked at.
     */
    public static void validateFlagFor(final int flag_, final BlockCipher xcipher_) throws InvalidArgumentException
	{
		if (flag_ != FLAG_OFF && flag_ != FLAG_ON) {
		    throw new InvalidArgumentException(CommandCodes.strings[1]);
		}
		// Only FLAG_ON reaches this branch; FLAG_OFF needs no cipher, and xcipher_ may then be
		// null.
		if (flag_ != FLAG_OFF) {
		    if (xcipher_ == null) {
				throw new InvalidArgumentException(CommandCodes.strings[2]);
		    }
		    // With flag_ 1, a cipher whose getMode() returns 0 is rejected, and the message is
		    // message 0, then the flag value, then message 3.
		    if (xcipher_.getMode() != flag_) {
				throw new InvalidArgumentException(String.valueOf(CommandCodes.strings[0]) + flag_ + CommandCodes.strings[3]);
		    }
		}
    }
    
    /**
     * Performs the same test as isValidFlag directly, without raising and catching an exception.
     */
    public static boolean isFlag(final int value_)
	{
		return value_ == CommandCodes.FLAG_OFF || value_ == CommandCodes.FLAG_ON;
    }
    
    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
		// One entry per message; the length of this array sets the size of strings and so the
		// valid message indexes.
		final String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; ++n) {
		    final char[] ch = encoded[n].toCharArray();
		    for (int j = 0; j < ch.length; ++j) {
				int key;
				// The key for a character depends only on its position modulo 5, so positions 0, 5
				// and 10 share a key.
				switch (j % 5) {
				    case 0:
						key = 50;
						break;
				    case 1:
						key = 127;
						break;
				    case 2:
						key = 98;
						break;
				    case 3:
						key = 72;
						break;
				    default:
						key = 47;
						break;
				}
				// XOR with the same key undoes itself, so applying the table to an encoded
				// character gives back the plain one.
				ch[j] = (char) (ch[j] ^ key);
		    }
		    // Interning makes each decoded message share the single pooled instance of an equal
		    // string.
		    final String decrypted = new String(ch).intern();
		    strings[n] = decrypted;
		}
    }
}
