// Stand-in for LoggerFactory of the i18n logging library mazz.i18n, which no registry serves: makes
// the loggers, with the bundle a class names by @I18NResourceBundle, and switches what they log to.
package mazz.i18n;

import java.util.Locale;

import mazz.i18n.annotation.I18NResourceBundle;

public class LoggerFactory {
	/**
	 * JDK (java.util.logging) until resetLoggerType switches every logger, made or to be made.
	 */
	public enum LoggerType {
		JDK, LOG4J
	}

	private static volatile LoggerType loggerType = LoggerType.JDK;

	public static Logger getLogger(Class<?> clazz) {
		I18NResourceBundle bundle = clazz.getAnnotation(I18NResourceBundle.class);
		if (bundle == null) {
			return getLogger(clazz.getName());
		}
		return new Logger(clazz.getName(), new Msg.BundleBaseName(bundle.baseName()), Locale.forLanguageTag(bundle.defaultLocale()));
	}

	public static Logger getLogger(String name) {
		return new Logger(name, null, null);
	}

	public static void resetLoggerType(LoggerType type) {
		loggerType = type;
	}

	static LoggerType getLoggerType() {
		return loggerType;
	}
}
