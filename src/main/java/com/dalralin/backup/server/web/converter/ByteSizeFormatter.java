package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Formatter;
import java.util.Locale;

/**
 * Formats byte counts and rates with binary (1024-based) units to one decimal place, in the
 * number format and unit labels of a locale (the session's where none is given).
 */
public class ByteSizeFormatter {

	protected static final String displayFormat = "%.1f %s";

	protected static final String[] BIT_RATE_UNITS = { "bit/s", "Kbit/s", "Mbit/s", "Gbit/s", "Tbit/s", "Pbit/s" };

	/**
	 * The largest unit not above the magnitude of the bytes; below 1 KiB, bytes.
	 */
	public static ByteUnit getDisplayUnit(double bytes) {
		ByteUnit unit = ByteUnit.BYTES;
		for (ByteUnit candidate : ByteUnit.values()) {
			if (Math.abs(bytes) >= candidate.getNumberOfBytes()) {
				unit = candidate;
			} else {
				break;
			}
		}
		return unit;
	}

	/**
	 * The bytes counted in their display unit, such as 1.5 for 1536.
	 */
	public static Double getDisplayBytes(double bytes) {
		return bytes / getDisplayUnit(bytes).getNumberOfBytes();
	}

	public static String getFriendlyString(double bytes) {
		return getFriendlyString(bytes, SessionUtil.getSelectedLocale());
	}

	public static String getFriendlyString(double bytes, Locale locale) {
		ByteUnit unit = getDisplayUnit(bytes);
		return format(locale, bytes / unit.getNumberOfBytes(), ELFunctions.getLabel(locale, unit.getLabel()));
	}

	public static String getFriendlyPerSecondString(double bytes) {
		return getFriendlyPerSecondString(bytes, SessionUtil.getSelectedLocale());
	}

	public static String getFriendlyPerSecondString(double bytes, Locale locale) {
		ByteUnit unit = getDisplayUnit(bytes);
		return format(locale, bytes / unit.getNumberOfBytes(), ELFunctions.getLabel(locale, unit.getPerSecondLabel()));
	}

	/**
	 * A rate in bits per second, with binary (1024-based) bit units.
	 */
	public static String getFriendlyBitsPerSecondString(double bits) {
		int index = 0;
		double value = bits;
		while (Math.abs(value) >= 1024 && index < BIT_RATE_UNITS.length - 1) {
			value /= 1024;
			index++;
		}
		return format(SessionUtil.getSelectedLocale(), value, BIT_RATE_UNITS[index]);
	}

	private static String format(Locale locale, double value, String unitLabel) {
		Formatter formatter = (locale == null) ? new Formatter() : new Formatter(locale);
		try {
			return formatter.format(displayFormat, value, unitLabel).toString();
		} finally {
			formatter.close();
		}
	}
}
