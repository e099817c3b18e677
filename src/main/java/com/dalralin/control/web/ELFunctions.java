/*
 * Static lookups for the web UI. Labels and messages are resolved through Msg, with optional
 * parameters, in the session's selected locale or in a locale the caller gives. Image names become
 * PNG paths under /images/ with a size suffix.
 */
package com.dalralin.control.web;

import com.dalralin.control.web.session.SessionUtil;

import java.util.Locale;

import mazz.i18n.Msg;

/**
 * Text and image lookups of the Control server's web UI, called from code and from the pages' EL.
 * Labels and messages are keys of the message bundle, in the locale the session's settings select.
 */
public class ELFunctions {

	private static final String IMAGE_PATH = "/images/";

	private static final String IMAGE_TYPE = ".png";

	public static String getLabel(String key) {
		return getLabel(getLocale(), key);
	}

	public static String getLabel(Locale locale, String key) {
		return Msg.createMsg(locale, key).toString();
	}

	public static String getLabelWithParams(String key, Object... params) {
		return Msg.createMsg(getLocale(), key, params).toString();
	}

	/**
	 * Messages and labels share one bundle and one lookup; the two methods differ only in name.
	 */
	public static String getMessage(String key) {
		return getLabel(key);
	}

	public static String getMessageWithParams(String key, Object... params) {
		return getLabelWithParams(key, params);
	}

	/**
	 * The URL of an image by name and size ("small", "medium", "large", "xl" or "xlarge"), such as
	 * "/images/error-16x16.png"; any other size is used as it stands.
	 */
	public static String getImageURL(String name, String size) {
		return IMAGE_PATH + name + "-" + getImageDimensions(size) + IMAGE_TYPE;
	}

	/**
	 * Maps size words to pixel dimensions. For example, "medium" gives "24x24", while "20x20" is
	 * returned unchanged, giving "/images/name-20x20.png".
	 */
	private static String getImageDimensions(String size) {
		if ("small".equals(size)) {
			return "16x16";
		} else if ("medium".equals(size)) {
			return "24x24";
		} else if ("large".equals(size)) {
			return "32x32";
		} else if ("xl".equals(size) || "xlarge".equals(size)) {
			return "48x48";
		}
		return size;
	}

	private static Locale getLocale() {
		return SessionUtil.getSelectedLocale();
	}
}
