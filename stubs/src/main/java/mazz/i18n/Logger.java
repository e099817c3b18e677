// Stand-in for Logger of the i18n logging library mazz.i18n, which no registry serves: logs a
// message key, looked up and formatted by Msg, through log4j (java.util.logging before
// LoggerFactory.resetLoggerType).
package mazz.i18n;

import java.util.Locale;

import org.apache.log4j.Level;

public class Logger {
	private static volatile boolean dumpLogKeys = true;
	private static volatile boolean dumpStackTraces = false;

	private final String name;
	private final Msg.BundleBaseName bundleBaseName;
	private final Locale locale;

	Logger(String name, Msg.BundleBaseName bundleBaseName, Locale locale) {
		this.name = name;
		this.bundleBaseName = bundleBaseName;
		this.locale = locale;
	}

	/**
	 * When on, each logged message starts with its key in braces.
	 */
	public static void setDumpLogKeys(boolean dump) {
		dumpLogKeys = dump;
	}

	/**
	 * When off, a logged throwable shows as its chain of messages instead of its stack trace.
	 */
	public static void setDumpStackTraces(boolean dump) {
		dumpStackTraces = dump;
	}

	public String getMsgString(String key, Object... args) {
		return Msg.createMsg(bundleBaseName, locale, key, args).toString();
	}

	public boolean isDebugEnabled() {
		return isEnabled(Level.DEBUG);
	}

	public void trace(String key, Object... args) {
		log(Level.TRACE, null, key, args);
	}

	public void trace(Throwable t, String key, Object... args) {
		log(Level.TRACE, t, key, args);
	}

	public void debug(String key, Object... args) {
		log(Level.DEBUG, null, key, args);
	}

	public void debug(Throwable t, String key, Object... args) {
		log(Level.DEBUG, t, key, args);
	}

	public void info(String key, Object... args) {
		log(Level.INFO, null, key, args);
	}

	public void info(Throwable t, String key, Object... args) {
		log(Level.INFO, t, key, args);
	}

	public void warn(String key, Object... args) {
		log(Level.WARN, null, key, args);
	}

	public void warn(Throwable t, String key, Object... args) {
		log(Level.WARN, t, key, args);
	}

	public void error(String key, Object... args) {
		log(Level.ERROR, null, key, args);
	}

	public void error(Throwable t, String key, Object... args) {
		log(Level.ERROR, t, key, args);
	}

	private boolean isEnabled(Level level) {
		if (LoggerFactory.getLoggerType() == LoggerFactory.LoggerType.LOG4J) {
			return org.apache.log4j.Logger.getLogger(name).isEnabledFor(level);
		}
		return java.util.logging.Logger.getLogger(name).isLoggable(toJdk(level));
	}

	private void log(Level level, Throwable t, String key, Object[] args) {
		if (!isEnabled(level)) {
			return;
		}
		String message = getMsgString(key, args);
		if (dumpLogKeys) {
			message = "{" + key + "} " + message;
		}
		if (t != null && !dumpStackTraces) {
			for (Throwable cause = t; cause != null; cause = cause.getCause()) {
				message += " -> " + cause;
			}
			t = null;
		}
		if (LoggerFactory.getLoggerType() == LoggerFactory.LoggerType.LOG4J) {
			org.apache.log4j.Logger.getLogger(name).log(level, message, t);
		} else {
			java.util.logging.Logger.getLogger(name).logp(toJdk(level), name, null, message, t);
		}
	}

	private static java.util.logging.Level toJdk(Level level) {
		if (level.isGreaterOrEqual(Level.ERROR)) {
			return java.util.logging.Level.SEVERE;
		} else if (level.isGreaterOrEqual(Level.WARN)) {
			return java.util.logging.Level.WARNING;
		} else if (level.isGreaterOrEqual(Level.INFO)) {
			return java.util.logging.Level.INFO;
		} else if (level.isGreaterOrEqual(Level.DEBUG)) {
			return java.util.logging.Level.FINE;
		}
		return java.util.logging.Level.FINEST;
	}
}
