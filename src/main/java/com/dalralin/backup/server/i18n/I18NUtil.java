/*
 * Turns message keys into text using the "messages" resource bundle, and uses MessageFormat to
 * fill in any arguments. The overload without a locale always uses English. A null key, or a key
 * absent from the bundle, gives a marked placeholder string that holds the key and the arguments,
 * rather than an exception.
 */
package com.dalralin.backup.server.i18n;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class I18NUtil {

	private static final String MISSING_RESOURCE_FORMAT = "!!! missing resource message key=[%s] args=%s";

	public static String getLocalizedMessage(String messageKey, Object... args) {
		Locale locale = Locale.ENGLISH;
		return getLocalizedMessage(locale, messageKey, args);
	}

	public static String getLocalizedMessage(Locale locale, String messageKey, Object... args) {
		String message = null;

		if (messageKey != null) {
			ResourceBundle resourceBundle = getResourceBundle(locale);

			if (resourceBundle != null) {
				try {
					message = resourceBundle.getObject(messageKey).toString();
				} catch (MissingResourceException e) {
					// Do nothing
				}
			}
		}

		if (message == null) {
			// Example: key "X" with args 1 and 2 gives "!!! missing resource message key=[X]
			// args=[1, 2]".
			message = String.format(MISSING_RESOURCE_FORMAT, messageKey, Arrays.asList(args));
		} else if (args.length > 0) {
			// Formatting runs only when there are arguments, so a message without args keeps its
			// quotes and braces as stored.
			message = new MessageFormat(message, locale).format(args);
		}

		return message;
	}

	public static ResourceBundle getResourceBundle(Locale locale) {
		// Loads through the system class loader, so the bundle must be on the application class
		// path. If no bundle is found, getBundle throws MissingResourceException, and the caller
		// above does not catch it.
		return ResourceBundle.getBundle("messages", locale, ClassLoader.getSystemClassLoader());
	}
}
