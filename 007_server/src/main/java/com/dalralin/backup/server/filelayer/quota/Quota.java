package com.dalralin.backup.server.filelayer.quota;

import com.dalralin.backup.server.filelayer.InvalidQuotaException;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;

/**
 * Helper class for dealing with/converting disk quota values
 * 
 */
public class Quota implements Serializable {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(Quota.class.getName());

	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/** The quota value of unlimited */
	public static final long QUOTA_UNLIMITED = -1L;

	/** Max quota value allowed */
	public static final long MAX_QUOTA = Long.MAX_VALUE;

	/** The min value a quota can be */
	public static final long MIN_QUOTA = 0L;

	/** Quota factor - measurement unit */
	public static final int IN_BYTES = 0;
	/** Quota factor - measurement unit */
	public static final int IN_KB = 1;
	/** Quota factor - measurement unit */
	public static final int IN_MB = 2;
	/** Quota factor - measurement unit */
	public static final int IN_GB = 3;
	/** Quota factor - measurement unit */
	public static final int IN_TB = 4;
	/** Factor to use when looking to find an initial factor */
	public static final int DEFAULT_SELECT_FACTOR = IN_BYTES;

	public static final String BYTES_LABEL = decode("");
	public static final String KB_LABEL = decode("");
	public static final String MB_LABEL = decode("");
	public static final String GB_LABEL = decode("");
	public static final String TB_LABEL = decode("");
	public static final String QUOTA_UNLIMITED_LABEL = decode("");

	/** The number of bytes which fit into a kilobyte: (1kb = 1024b) */
	public static final long BYTES_PER_KB = 1024L;
	/** The number of bytes which fit into a megabyte: (1mb = 1048576b) */
	public static final long BYTES_PER_MB = BYTES_PER_KB * 1024L;
	/** The number of bytes which fit into a gigabyte: (1gb = 1073741824b) */
	public static final long BYTES_PER_GB = BYTES_PER_MB * 1024L;
	/**
	 * The number of bytes which fit into a tera-byte: (1tb = 1099511627776b)
	 */
	public static final long BYTES_PER_TB = BYTES_PER_GB * 1024L;

	public static final String BPS_LABEL = decode("");
	public static final String KBPS_LABEL = decode("");
	public static final String MBPS_LABEL = decode("");
	public static final String GBPS_LABEL = decode("");
	public static final String TBPS_LABEL = decode("");

	private long quota;

	public Quota(long quota) {
		this.quota = quota;
	}

	/** Constructor - Sets the quota to {@link #QUOTA_UNLIMITED} */
	public Quota() {
		this(QUOTA_UNLIMITED);
	}

	/**
	 * Use to take a decimal number and "factor" it, using the supplied factor
	 * unit value. Will return a "long" quota.
	 * <p>
	 * See {@link #_factorQuota(int, double)}
	 */
	public static long factorQuota(final int quotaFactorUnit, final double quotaValue)
			throws InvalidQuotaException {
		if (!isValid(quotaFactorUnit, quotaValue)) {
			throw new InvalidQuotaException(strings[11]);
		}
		return _factorQuota(quotaFactorUnit, quotaValue);
	}

	/**
	 * Use to take a decimal number and "factor" it, using the supplied factor
	 * unit value. Will return a "long" quota.
	 * 
	 * @param quotaFactorUnit
	 *            the factor unit of the quota value
	 * @param quotaValue
	 *            the quota value
	 * @return the result, based on quotaValue * quotaFactorUnit
	 */
	private static long _factorQuota(final int quotaFactorUnit, final double quotaValue) {
		if (quotaFactorUnit == IN_KB)
			return (long) (quotaValue * BYTES_PER_KB);

		if (quotaFactorUnit == IN_MB)
			return (long) (quotaValue * BYTES_PER_MB);

		if (quotaFactorUnit == IN_GB)
			return (long) (quotaValue * BYTES_PER_GB);

		if (quotaFactorUnit == IN_TB)
			return (long) (quotaValue * BYTES_PER_TB);

		return (long) quotaValue;
	}

	/** Checks that the value, once factored, fits into a non-negative long */
	public static boolean isValid(final int quotaFactorUnit, final double quotaValue) {
		long higherLimit = Long.MAX_VALUE;
		if (quotaFactorUnit == IN_KB)
			higherLimit = (long) (Long.MAX_VALUE / BYTES_PER_KB);
		else if (quotaFactorUnit == IN_MB)
			higherLimit = (long) (Long.MAX_VALUE / BYTES_PER_MB);
		else if (quotaFactorUnit == IN_GB)
			higherLimit = (long) (Long.MAX_VALUE / BYTES_PER_GB);
		else if (quotaFactorUnit == IN_TB)
			higherLimit = (long) (Long.MAX_VALUE / BYTES_PER_TB);

		if (quotaValue > higherLimit)
			return false;

		if (_factorQuota(quotaFactorUnit, quotaValue) < MIN_QUOTA)
			return false;

		return true;
	}

	/** Returns the quota set by user (in bytes): <b>Note:</b> may be -1 */
	public long getQuota() {
		return quota;
	}

	public void setQuota(long quota) {
		this.quota = quota;
	}

	/**
	 * This method reads the value supplied to it, and returns the unit quota
	 * factor. Good to use in the case of display. <b>Note:</b> will return the
	 * factor for bytes if value is less than 1 kb.
	 * <p>
	 * 
	 * Example: <code>
	 * Quota.findFactor(1024*1024*2);
	 * 2 mb = IN_MB
	 * </code>
	 * <p>
	 * 
	 * @param value
	 *            the number of bytes
	 * @return the factor unit (1 = KB, 2 = MB, 3 = GB, 4 = TB, any else = BYTES)
	 */

	public static int findFactor(double value) {

		double factoredValue = 0;
		if ((factoredValue = (value / BYTES_PER_TB)) > 1) {
			if (logger.isDebugEnabled())
				logger.debug(strings[6] + value + strings[8] + factoredValue
						+ strings[10]);
			return IN_TB;
		} else if ((factoredValue = (value / BYTES_PER_GB)) > 1) {
			if (logger.isDebugEnabled())
				logger.debug(strings[6] + value + strings[8] + factoredValue
						+ strings[9]);
			return IN_GB;
		} else if ((factoredValue = (value / BYTES_PER_MB)) > 1) {
			if (logger.isDebugEnabled())
				logger.debug(strings[6] + value + strings[8] + factoredValue
						+ strings[5]);
			return IN_MB;
		} else if ((factoredValue = (value / BYTES_PER_KB)) > 1) {
			if (logger.isDebugEnabled())
				logger.debug(strings[6] + value + strings[8] + factoredValue
						+ strings[4]);
			return IN_KB;
		}

		if (logger.isDebugEnabled())
			logger.debug(strings[6] + value + strings[8] + factoredValue
					+ strings[7]);
		return IN_BYTES;
	}

	/** Returns the value of this quota's factor code */
	public int findFactor() {
		return findFactor(quota);
	}

	/**
	 * Use to un-factor a quota entry based on the results from findFactor
	 */
	public static double unFactor(double quota) {
		int factor = findFactor(quota);
		if (factor == IN_TB) {
			return (quota / BYTES_PER_TB);
		} else if (factor == IN_GB) {
			return (quota / BYTES_PER_GB);
		} else if (factor == IN_MB) {
			return (quota / BYTES_PER_MB);
		} else if (factor == IN_KB) {
			return (quota / BYTES_PER_KB);
		}
		return quota;
	}

	/**
	 * Use to un-factor this quota entry based on the results from findFactor
	 */
	public double unFactor() {
		return Quota.unFactor(quota);
	}

	/**
	 * Creates a "friendly" version of the value supplied, using the "factor"
	 * unit value as suffix (MB, GB, KB, ...), and returns a string
	 * representation of the value.<br>
	 * <i>Example: if the value supplied is 1024*1024<br>
	 * return value = "1 MB"</i>
	 * 
	 */
	public static String getFriendlyString(long value) {
		if (value == QUOTA_UNLIMITED)
			return QUOTA_UNLIMITED_LABEL;

		DecimalFormat format = new DecimalFormat(strings[3]);
		StringBuffer b = new StringBuffer();

		int quotaFactorUnit = findFactor(value);

		b.append(format.format(unFactor(value)));
		b.append(" ");
		b.append(getFactorLabelForDisk(quotaFactorUnit));

		return b.toString();
	}

	/**
	 * Same as {@link #getFriendlyString()}, but uses a double value
	 */
	public static String getFriendlyDiskString(double value) {
		if (value == QUOTA_UNLIMITED)
			return QUOTA_UNLIMITED_LABEL;

		DecimalFormat format = new DecimalFormat(strings[2]);
		StringBuffer b = new StringBuffer();

		int quotaFactorUnit = findFactor(value);

		b.append(format.format(unFactor(value)));
		b.append(" ");
		b.append(getFactorLabelForDisk(quotaFactorUnit));

		return b.toString();
	}

	/**
	 * Same as {@link #getFriendlyString()}, but uses a "bits-per-second" format
	 * pattern
	 * 
	 */
	public static String getFriendlyBPSString(double value) {
		if (value == QUOTA_UNLIMITED)
			return QUOTA_UNLIMITED_LABEL;

		DecimalFormat format = new DecimalFormat(strings[0]);
		StringBuffer b = new StringBuffer();

		int quotaFactorUnit = findFactor(value);

		b.append(format.format(unFactor(value)));
		b.append(" ");
		b.append(getFactorLabelForNetwork(quotaFactorUnit));

		return b.toString();
	}

	/**
	 * Same as {@link #getFriendlyString()}, but uses a "blocks-per-second"
	 * format pattern (instead of bytes)
	 * <p>
	 * This has no friendly backing to it, it returns back the value just
	 * like it is
	 */
	public static String getFriendlyBlockPerSecondString(double value) {

		DecimalFormat format = new DecimalFormat(strings[0]);
		StringBuffer b = new StringBuffer();

		b.append(format.format(value));
		b.append(strings[1]);

		return b.toString();
	}

	/**
	 * Same as {@link #getFriendlyString()}, but uses the current set quota
	 * value
	 */
	public String getFriendlyString() {
		if (quota == QUOTA_UNLIMITED)
			return QUOTA_UNLIMITED_LABEL;
		return getFriendlyString(quota);
	}

	/**
	 * Same as {@link #getFriendlyDiskString()}, but uses the current set quota
	 * value
	 */
	public String getFriendlyDiskString() {
		return getFriendlyDiskString(quota);
	}

	/**
	 * Same as {@link #getFriendlyBPSString()}, but uses the current set quota
	 * value
	 */
	public String getFriendlyBPSString() {
		return getFriendlyBPSString(quota);
	}

	/**
	 * Use to return the quota/limit-byte measurement label for the factor units
	 * used in <b>network conversion</b>. Returns based on given factor.
	 * <p>
	 * Example usage: "GBPS"
	 * 
	 */
	public static String getFactorLabelForNetwork(int factor) {
		String label = BPS_LABEL;
		if (factor == IN_TB)
			label = TBPS_LABEL;
		else if (factor == IN_GB)
			label = GBPS_LABEL;
		else if (factor == IN_MB)
			label = MBPS_LABEL;
		else if (factor == IN_KB)
			label = KBPS_LABEL;
		return label;
	}

	/**
	 * Use to return the quota/limit-byte measurement label for the factor units
	 * used in <b>hard disk storage conversion</b>. Returns based on given
	 * factor.
	 * <p>
	 * Example usage: "GB"
	 * 
	 */
	public static String getFactorLabelForDisk(int factor) {
		String label = BYTES_LABEL;
		if (factor == IN_TB)
			label = TB_LABEL;
		else if (factor == IN_GB)
			label = GB_LABEL;
		else if (factor == IN_MB)
			label = MB_LABEL;
		else if (factor == IN_KB)
			label = KB_LABEL;
		return label;
	}

	public String toString() {
		return Long.toString(quota);
	}

    public boolean isUnlimited() {
        return quota == QUOTA_UNLIMITED;
    }

    public Quota copyInto(Quota target) {
        target.quota = this.quota;
        return target;
    }

	/** Decodes an XOR-encoded string constant. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
