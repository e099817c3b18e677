package com.dalralin.rest;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class Utility {
	

    /**
     * Get a localized message
     *
     * @param key  - The i18n key for a specific locale
     * @param args - The optional parameters for the i18n message
     * @return The formatted message
     */
    public static String getMessage(String key, Object... args) {
        return I18NUtil.getLocalizedMessage(key, args);
    }
    
	/**
	 * Get the stacktrace for an exception, followed by the stacktraces of
	 * all its causes, each introduced by "Caused by:".
	 */
	public static String getStackTrace(Throwable e) {
		// StringWriter.close has no effect, so the close below only satisfies the try/finally
		// pattern.
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			joinStackTrace(e, writer);
			return writer.toString();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException exception) {
				}
			}
		}
	}

	/**
	 * Create stacktrace for ex and all causes by it
	 */
	private static void joinStackTrace(Throwable t, StringWriter writer) {
		PrintWriter printer = null;
		try {
			printer = new PrintWriter(writer);
			while (t != null) {
				printer.println(t);
				StackTraceElement[] trace = t.getStackTrace();
				for (int i = 0; i < trace.length; i++)
					printer.println("\tat " + trace[i]);

				// Each cause is printed after its effect, so the chain reads from outermost to
				// root cause.
				t = t.getCause();
				if (t != null)
					printer.println("Caused by:\r\n");
			}
		} finally {
			if (printer != null) {
				printer.close();
			}
		}
	}

	/**
	 * Returns null when the parameter is missing or not a decimal integer. For example "42" gives
	 * 42 and "4x" gives null.
	 */
	public static Integer getIntUrlParameter(Map map, String key) {
		Integer value = null;
		String tmp = Utility.getUrlParameter(map, key);
		if (tmp == null) {
			return null;
		}

		try {
			value = Integer.parseInt(tmp);
		} catch (NumberFormatException e) {
			return null;
		}

		return value;
	}

	@SuppressWarnings({ "SuspiciousMethodCalls", "unchecked" })
	public static String getUrlParameter(Map map, String key) {
		// Map values must be String[], as in a servlet parameter map. Only the all-lowercase and
		// all-uppercase forms of the key are tried: key "Id" matches map keys "id" or "ID" but not
		// "Id". Lowercase wins if both exist, and only the first value is returned.
		String[] lowerKey = (String[]) (map.get(key.toLowerCase()));
		String[] upperKey = (String[]) (map.get(key.toUpperCase()));
		if ((lowerKey) == null && upperKey == null) {
			return null;
		}

		if (lowerKey != null) {
			return lowerKey[0];
		}
		return upperKey[0];
	}

}
