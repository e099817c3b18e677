package com.dalralin.util;

import java.util.Formatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats byte counts with binary (1024-based) units and parses them back. The number is printed
 * with one decimal through a default java.util.Formatter, so its decimal separator follows the
 * default format locale; unit labels are fixed English strings.
 */
public class NonLocalizedByteSizeFormatter {
	public static enum NonLocalizedByteUnit {
		BYTES(0, "bytes","b/s"), 
		KB(10, "KB","KB/s"), 
		MB(20, "MB","MB/s"), 
		GB(30, "GB","GB/s"), 
		TB(40, "TB","TB/s"), 
		PB(50, "PB","PB/s"), 
		EB(60, "EB","EB/s"), 
		ZB(70, "ZB","ZB/s"),
		YB(80, "YB","YB/s");
		
		private double numberOfBytes;
		private String label;
		private String perSecondLabel;

		private NonLocalizedByteUnit(int exponent, String label,String perSecondLabel) {
			// Each unit is 2^exponent bytes, e.g. KB = 2^10 = 1024 and MB = 2^20 = 1048576; stored
			// as double because ZB and YB exceed long range.
			this.numberOfBytes = Math.pow(2, exponent);
			this.label = label;
			this.perSecondLabel =perSecondLabel;
		}

		public Double getNumberOfBytes() {
			return numberOfBytes;
		}

		public String getLabel() {
			return label;
		}
		
		public String getPerSecondLabel() {
			return perSecondLabel;
		}

		public static NonLocalizedByteUnit fromLabel(String label) {
			NonLocalizedByteUnit unit = null;
			for (NonLocalizedByteUnit candidate : values()) {
				// Accepts either the plain or the per-second label, so "KB" and "KB/s" both map to
				// KB; returns null when nothing matches.
				if (candidate.getLabel().equals(label) || candidate.getPerSecondLabel().equals(label)) {
					unit = candidate;
					break;
				}
			}

			return unit;
		}
	}

	protected static final String displayFormat = "%.1f %s";

	/**
	 * Only an unsigned decimal, at least one whitespace, and one label token match, e.g. "1.5 KB"
	 * gives 1.5 * 1024 = 1536.0.
	 */
	protected static final Pattern parsePattern = Pattern.compile("^(\\d+(?:\\.\\d+)?)\\s+(\\S+)$");

	/**
	 * Determines the appropriate NonLocalizedByteUnit to use
	 */
	public static NonLocalizedByteUnit getDisplayUnit(Double bytes) {
		NonLocalizedByteUnit unit = NonLocalizedByteUnit.BYTES;
		for (NonLocalizedByteUnit candidate : NonLocalizedByteUnit.values()) {
			// values() is in ascending size order, so the loop keeps the largest unit not above
			// |bytes| and stops at the first larger one. Example: 1536 picks KB and shows "1.5
			// KB". Negative values use their magnitude; values below 1, including 0, stay in
			// BYTES.
			if (Math.abs(bytes) >= candidate.getNumberOfBytes()) {
				unit = candidate;
			} else {
				break;
			}
		}

		return unit;
	}

	/**
	 * Get a user readable string representation of the given integer bytes
	 */
	public static String getFriendlyString(Integer bytes) {
		return getFriendlyString(bytes.doubleValue());
	}

	/**
	 * Get a user readable string representation of the given long bytes
	 */
	public static String getFriendlyString(Long bytes) {
		return getFriendlyString(bytes.doubleValue());
	}

	/**
	 * Get a user readable string representation of the given double bytes to a
	 * single decimal place, localized for the current Locale
	 */
	public static String getFriendlyString(Double bytes) {
		Formatter formatter = new Formatter();

		try {
			NonLocalizedByteUnit displayUnit = getDisplayUnit(bytes);
			Double converted = bytes / displayUnit.getNumberOfBytes();

			return formatter.format(displayFormat, converted, displayUnit.getLabel()).toString();
		} finally {
			formatter.close();
		}
	}
	/**
	 * Get a user readable string for speeds representation of the given long bytes
	 */
	public static String getFriendlyPerSecondString(Long bytes) {
		return getFriendlyPerSecondString(bytes.doubleValue());
	}

	/**
	 * Get a user readable string for speeds representation of the given double bytes to a
	 * single decimal place, localized for the current Locale
	 */
	public static String getFriendlyPerSecondString(Double bytes) {
		Formatter formatter = new Formatter();

		try {
			NonLocalizedByteUnit displayUnit = getDisplayUnit(bytes);
			Double converted = bytes / displayUnit.getNumberOfBytes();
			return formatter.format(displayFormat, converted, displayUnit.getPerSecondLabel()).toString();
		} finally {
			formatter.close();
		}
	}
	/**
	 * Get a byte count for a user readable byte count string
	 */
	public static Double getBytes(String friendly) {
		Matcher m = parsePattern.matcher(friendly);
		Double value;
		NonLocalizedByteUnit units;

		if (m.matches()) {
			value = Double.valueOf(m.group(1));
			units = NonLocalizedByteUnit.fromLabel(m.group(2));
			try {
				// A recognized number with an unknown label fails here, before units is
				// dereferenced.
				if (units == null) {
					throw new IllegalArgumentException("Invalid units specified");
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}

			return value.doubleValue() * units.getNumberOfBytes();
		} else {
			throw new IllegalArgumentException("Invalid friendly byte string specified");
		}

	}

}
