/*
 * Static helpers that turn message bundle keys into localized text and build image paths. The
 * locale-less overloads call getSessionLocale, which reads the settings stored in the current ZK
 * session. The message methods run the same lookups as the label methods under another name.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import mazz.i18n.Msg;

import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

/**
 * Text and image lookups of the web UI, called from code and from the pages' EL. Labels and
 * messages are keys of the message bundle; without a locale, the one chosen in the session's
 * settings is used, else the JVM's.
 */
public class ELFunctions {

	private static final String IMAGE_PATH = "/images/";

	private static final String IMAGE_TYPE = ".png";

	public static String getLabel(String key) {
		return getLabel(getSessionLocale(), key);
	}

	public static String getLabel(Locale locale, String key) {
		return Msg.createMsg(locale, key).toString();
	}

	/**
	 * The params are filled into the message's placeholders in order.
	 */
	public static String getLabelWithParams(String key, Object... params) {
		return getLabelWithParams(getSessionLocale(), key, params);
	}

	public static String getLabelWithParams(Locale locale, String key, Object... params) {
		return Msg.createMsg(locale, key, params).toString();
	}

	/**
	 * Labels and messages come from the same bundle, so this is the label lookup.
	 */
	public static String getMessage(String key) {
		return getLabel(getSessionLocale(), key);
	}

	public static String getMessage(Locale locale, String key) {
		return getLabel(locale, key);
	}

	public static String getMessageWithParams(String key, Object... params) {
		return getLabelWithParams(getSessionLocale(), key, params);
	}

	public static String getMessageWithParams(Locale locale, String key, Object... params) {
		return getLabelWithParams(locale, key, params);
	}

	/**
	 * The URL of an image by name and size ("small", "medium", "large", "xl" or "xlarge"), such as
	 * "/images/error-16x16.png"; an unknown size is used as it stands.
	 */
	public static String getImageURL(String name, String size) {
		// Example: name "error" with size "small" gives "/images/error-16x16.png"; size "64x64"
		// gives "/images/error-64x64.png".
		return IMAGE_PATH + name + "-" + getImageDimensions(size) + IMAGE_TYPE;
	}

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

	/**
	 * The locale of the current session's settings; null (the JVM's) outside a session or before
	 * one is chosen.
	 */
	private static Locale getSessionLocale() {
		// Null when no ZK session belongs to the current thread, such as on a background thread.
		Session session = Sessions.getCurrent();
		if (session == null) {
			return null;
		}
		// The settings object is found under the "userSessionSettings" session attribute.
		UserSessionSettings settings = (UserSessionSettings) session.getAttribute("userSessionSettings");
		return (settings == null) ? null : settings.getSelectedLocale();
	}
}
