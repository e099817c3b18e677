/*
 * Passes a label key to I18NUtil.getLocalizedMessage; the private constructor keeps the class to
 * its static method.
 */
package com.dalralin.backup.server.i18n;

/**
 * Text of the labels that the core shows (units and the like), from the messages bundle.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * The localized text of a label key, such as "KB" for "Labels.UI.kb".
	 */
	public static String getLabel(String key) {
		return I18NUtil.getLocalizedMessage(key);
	}
}
